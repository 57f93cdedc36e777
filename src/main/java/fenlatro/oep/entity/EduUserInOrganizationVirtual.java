/*
 * Represents one user in a department as a selectable row in an expandable list whose parents are
 * Organization rows. The user ID, name and department come with the data, while itemType and
 * checked are row state. The read time is shown only when listing readers who have already been
 * chosen for a circulation.
 */
package fenlatro.oep.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.Date;

/**
 * 部门中的用户（itemType 1；部门为 ExpParent.Organization，itemType 0）
 */
public class EduUserInOrganizationVirtual implements MultiItemEntity {
    private Integer UserID; //用户
    private String UserName; //姓名
    private Integer OrganizationID; //部门
    private String OrganizationFullName; //部门名称
    private Date ReadTime; //阅读签名时间（显示已选传阅人员时）

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        this.UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public Integer getOrganizationID() {
        return OrganizationID;
    }

    public String getOrganizationFullName() {
        return OrganizationFullName;
    }

    public Date getReadTime() {
        return ReadTime;
    }

    public void setReadTime(Date readTime) {
        this.ReadTime = readTime;
    }

    /**
     * Defaults to 1, the user-row type, so these rows need no setItemType call to sit under an
     * Organization parent of type 0.
     */
    private int itemType = 1;
    /**
     * Starts false and is changed only through setChecked as users are picked, so the selection
     * travels with the row object.
     */
    private boolean checked; //是否选中

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
