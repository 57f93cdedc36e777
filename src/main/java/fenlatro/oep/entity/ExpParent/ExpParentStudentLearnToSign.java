package fenlatro.oep.entity.ExpParent;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import fenlatro.oep.entity.EduStudentLearnToSignInLogsVirtual;

/**
 * 签到学生的一组（已签到/未签到），展开后为该组的学生
 */
public class ExpParentStudentLearnToSign extends AbstractExpandableItem<EduStudentLearnToSignInLogsVirtual> implements MultiItemEntity {
    private int itemType;
    private int level;
    private boolean existsLearnToSign; //true 为已签到的一组
    private String itemDescription; //组名
    private int studentNum; //组内学生数

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExistsLearnToSign(boolean existsLearnToSign) {
        this.existsLearnToSign = existsLearnToSign;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
}
