/*
 * Extends the sign-in record with the student's name, student number and user name. It also lets
 * the same object act as one row in a multi-type BaseRecyclerViewAdapterHelper list. The item
 * type, hint text and group flag are view state that the caller sets, not record data.
 */
package fenlatro.oep.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 学生听课签到记录（含学生信息），也作列表的一行：itemType 为行的类型，itemDescription 为提示行的文字
 */
public class EduStudentLearnToSignInLogsVirtual extends EduStudentLearnToSignInLogs implements MultiItemEntity {
    private String StudentName; //学生姓名
    private String StudentNo; //学号
    private String UserName; //用户名称

    /**
     * These three fields are marked transient, so serializers that honour that modifier leave them
     * out of the record's data.
     */
    private transient int itemType;
    private transient String itemDescription;
    private transient boolean existsLearnToSign; //是否属于已签到的一组

    public String getStudentName() {
        return StudentName;
    }

    public String getStudentNo() {
        return StudentNo;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * The adapter uses this value to pick the row layout; it stays 0 until setItemType is called.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setExistsLearnToSign(boolean existsLearnToSign) {
        this.existsLearnToSign = existsLearnToSign;
    }
}
