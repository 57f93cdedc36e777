/*
 * Shows questionnaire usage objects as class or course rows sharing one layout; each row is an
 * ExpChild wrapper whose entity supplies the name, teacher and submission counts.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import fenlatro.oep.R;
import fenlatro.oep.entity.ExQuestionPaperSettingUsingObjectsVirtual;
import fenlatro.oep.entity.ExpParent.ExpChild;
import fenlatro.oep.utils.CommonHelper;

/**
 * 问卷的使用对象：班级（类型 2）或课程（类型 3），及其提交人数
 */
public class QuestionnaireStatisticsMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_COURSE = 3;

    public QuestionnaireStatisticsMultiAdapter() {
        // Starts with null data, and both types map to the same layout, so only convert tells them
        // apart.
        super(null);
        addItemType(TYPE_CLASS, R.layout.item_questionnaire_statistics_using_object);
        addItemType(TYPE_COURSE, R.layout.item_questionnaire_statistics_using_object);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every item must be an ExpChild that wraps this entity type; any other MultiItemEntity
        // fails this cast.
        ExQuestionPaperSettingUsingObjectsVirtual entity = ((ExpChild<ExQuestionPaperSettingUsingObjectsVirtual>) item).getEntity();
        if (item.getItemType() == TYPE_CLASS) {
            helper.setText(R.id.tvName, String.format("班级：%s", CommonHelper.getVal(entity.getClassName(), "")));
        } else {
            helper.setText(R.id.tvName, String.format("课程：%s", CommonHelper.getVal(entity.getCourseName(), "")))
                    .setText(R.id.tvTeacherName, String.format("授课教师：%s", CommonHelper.getVal(entity.getTeacherName(), "")));
        }
        // The teacher line is visible only on course rows, which hides stale teacher text when a
        // recycled course row is rebound as a class row.
        helper.setGone(R.id.tvTeacherName, item.getItemType() == TYPE_COURSE);
        // Shows committed over total users: 12 of 40 gives "提交人数：12/40".
        helper.setText(R.id.tvCount, String.format("提交人数：%s/%s",
                CommonHelper.getVal(entity.getCommitUserCount(), 0), CommonHelper.getVal(entity.getUserCount(), 0)));
    }
}
