/*
 * Generic, non-expandable list row that pairs any entity with an item type chosen by the caller,
 * so one adapter can show several kinds of entity. createList turns a plain list into rows that
 * all share a single type.
 */
package fenlatro.oep.entity.ExpParent;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * 列表中的一行：包装一个实体，itemType 为行的类型
 */
public class ExpChild<T> implements MultiItemEntity {
    private final T entity;
    private final int itemType;

    public ExpChild(T entity, int itemType) {
        this.entity = entity;
        this.itemType = itemType;
    }

    /**
     * 把每个实体包装为 itemType 类型的一行
     */
    public static <T> ArrayList<ExpChild<T>> createList(ArrayList<T> list, int itemType) {
        // The output keeps the input's order and size; an empty input gives an empty list, and a
        // null input throws when the loop starts.
        ArrayList<ExpChild<T>> rows = new ArrayList<>();
        for (T entity : list) {
            rows.add(new ExpChild<>(entity, itemType));
        }
        return rows;
    }

    public T getEntity() {
        return entity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
