/*
 * Generic expandable parent row that wraps an entity. Its sub items are ExpChild rows, it always
 * reports level 0, and its item type is fixed when it is constructed.
 */
package fenlatro.oep.entity.ExpParent;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 可展开的一行：包装一个实体，展开后为 ExpChild 行
 */
public class ExpParent<T> extends AbstractExpandableItem<ExpChild> implements MultiItemEntity {
    private final T entity;
    private final int itemType;

    public ExpParent(T entity, int itemType) {
        this.entity = entity;
        this.itemType = itemType;
    }

    public T getEntity() {
        return entity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Level 0 marks this as a top row, so its ExpChild sub items appear beneath it when it is
     * expanded.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
