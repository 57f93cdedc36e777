/*
 * Department row that forms the expandable top level of a user picker, with
 * EduUserInOrganizationVirtual users as its sub items. Its level is fixed at 0, but the caller
 * sets its item type. The type defaults to 0, which matches the department type that user rows, of
 * type 1, expect beside them.
 */
package fenlatro.oep.entity.ExpParent;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import fenlatro.oep.entity.EduUserInOrganizationVirtual;

/**
 * 部门（可展开的一级项，itemType 0），子项为部门中的用户
 */
public class Organization extends AbstractExpandableItem<EduUserInOrganizationVirtual> implements MultiItemEntity {
    private Integer OrganizationID;
    private String OrganizationFullName;
    /**
     * Left at 0 unless setItemType is called.
     */
    private int itemType;

    public Integer getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(Integer organizationID) {
        OrganizationID = organizationID;
    }

    public String getOrganizationFullName() {
        return OrganizationFullName;
    }

    public void setOrganizationFullName(String organizationFullName) {
        OrganizationFullName = organizationFullName;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
