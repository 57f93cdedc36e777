/*
 * Binds questionnaire survey settings to list rows: title, survey time window, target (class,
 * course or activity), last-submitted progress, a countdown to the end time and an answer or view
 * button. Every time-dependent choice reads getServerTime. That method refreshes mServerTime from
 * the hosting QuestionnaireSurveyActivity when mContext is one, and otherwise falls back to the
 * device clock. convert runs the helpers once per bound row. Taps on tvAnswer and tvLook go to the
 * host through the adapter's child click listeners.
 */
package fenlatro.oep.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

import fenlatro.oep.R;
import fenlatro.oep.entity.ExQuestionPaperSettingsVirtual;
import fenlatro.oep.entity.enums.UsingObjectTypeKeyItem;
import fenlatro.oep.module.oep.exam.questionnaireSurvey.QuestionnaireSurveyActivity;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.ExamUtil;

public class QuestionnaireSurveyAdapter extends BaseQuickAdapter<ExQuestionPaperSettingsVirtual, BaseViewHolder> {

    /**
     * Last server time handed out by getServerTime. When the host is not a
     * QuestionnaireSurveyActivity, the first device-clock fallback is stored here and reused for
     * every later row.
     */
    private Date mServerTime;

    public QuestionnaireSurveyAdapter() {
        super(R.layout.fragment_questionnaire_survey_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExQuestionPaperSettingsVirtual item) {
        setName(helper, item);
        setExamTime(helper, item);
        setItemNameUI(helper, item);

        // A null question count becomes 0, which sends the row to the branch that shows 0% instead
        // of dividing by zero.
        Integer questionsCount=CommonHelper.getVal(item.getQuestionsCount(),0);
        if(questionsCount<=0){
            helper.setText(R.id.tvQuestionPaperSettingStatus,"上次提交进度："+0+"%");
        }else {
            // The float cast avoids integer division, which would give 0 for any partial answer.
            // The result is truncated, not rounded: 7 of 20 gives 35, and 2 of 3 gives 66.6…,
            // shown as 66.
            int percent =(int) ((float)CommonHelper.getVal(item.getQuestionsCountOfAnswered(),0)/questionsCount*100);
            helper.setText(R.id.tvQuestionPaperSettingStatus,String.format("上次提交进度：%s",percent+"%"));
        }
        // Only the first row gets an 8 top margin. Other rows are set back to 0 explicitly because
        // view holders are recycled and would otherwise keep the margin.
        if(helper.getLayoutPosition()==0) {
            CommonHelper.setViewMargin(helper.itemView,null,8,null,null);
        }else {
            CommonHelper.setViewMargin(helper.itemView,null,0,null,null);
        }
        // The countdown and the buttons both depend on the current server time, so they are
        // refreshed on every bind.
        setTvCountDownTimerStart(helper,getServerTime(),item.getExamEndTime());
        setBtnByExamTime(helper, item);
    }

    /**
     * Chooses the label text from the target type. A code is appended in parentheses only when it
     * is non-empty, e.g. class name "A" with code "01" gives "班级：A(01)", and an empty code gives
     * "班级：A".
     */
    private void setItemNameUI(BaseViewHolder helper,ExQuestionPaperSettingsVirtual item){
        if (UsingObjectTypeKeyItem.DesignatedClass.value().equals(item.getUsingObjectTypeKeyItem())) {
            helper.setGone(R.id.tvItemName1,true);
            helper.setGone(R.id.tvItemName2,false);
            //教学班
            String classCode=TextUtils.isEmpty(item.getClassCode())?null:"("+item.getClassCode()+")";
            helper.setText(R.id.tvItemName1, "班级："+CommonHelper.getVal(item.getClassName(),"")+ CommonHelper.getVal(classCode,""));
        } else if (UsingObjectTypeKeyItem.DesignatedCourse.value().equals(item.getUsingObjectTypeKeyItem())) {
            helper.setGone(R.id.tvItemName1,true);
            //课程
            String courseCode=TextUtils.isEmpty(item.getCourseCode())?null:"("+item.getCourseCode()+")";
            helper.setText(R.id.tvItemName1, "课程："+CommonHelper.getVal(item.getCourseName(),"")+CommonHelper.getVal(courseCode,""));
            if(!TextUtils.isEmpty(item.getTeacherName())) {
                helper.setGone(R.id.tvItemName2,true);
                helper.setText(R.id.tvItemName2, "授课教师：" + CommonHelper.getVal(item.getTeacherName(), ""));
            }else {
                helper.setGone(R.id.tvItemName2,false);
            }
        } else if (UsingObjectTypeKeyItem.DesignatedActivity.value().equals(item.getUsingObjectTypeKeyItem())) {
            helper.setGone(R.id.tvItemName1,true);
            helper.setGone(R.id.tvItemName2,false);
            //活动
            String campaignCode=TextUtils.isEmpty(item.getCampaignCode())?null:"("+item.getCampaignCode()+")";
            helper.setText(R.id.tvItemName1, "活动："+CommonHelper.getVal(item.getCampaignName(),"")+CommonHelper.getVal(campaignCode,""));
        } else {
            helper.setGone(R.id.tvItemName1,false);
            helper.setGone(R.id.tvItemName2,false);
        }
    }

    /**
     * Button choice: if the survey is in progress, answer when canAnswer holds and otherwise view;
     * if it has finished, view; if it has not started, neither button is shown.
     */
    private void setBtnByExamTime(BaseViewHolder helper, ExQuestionPaperSettingsVirtual item) {
        CommonHelper.setViewShape(helper.getView(R.id.tvAnswer),R.color.colorPrimary,18);
        CommonHelper.setViewShape(helper.getView(R.id.tvLook),R.color.orange,18);
        Date examS = item.getExamStartTime();
        Date examE = item.getExamEndTime();
        if(ExamUtil.isStart(examS,examE,getServerTime())){
            if(canAnswer(item)){
                helper.setGone(R.id.tvAnswer,true);
                helper.setGone(R.id.tvLook,false);
            }else {
                helper.setGone(R.id.tvAnswer,false);
                helper.setGone(R.id.tvLook,true);
            }
        }else{
            if(ExamUtil.isFinished(examE,getServerTime())){
                helper.setGone(R.id.tvAnswer,false);
                helper.setGone(R.id.tvLook,true);
            }else {
                helper.setGone(R.id.tvAnswer,false);
                helper.setGone(R.id.tvLook,false);
            }
        }

        // Listeners are registered whether or not the buttons are visible, and the host tells the
        // two apart by view id.
        helper.addOnClickListener(R.id.tvAnswer);
        helper.addOnClickListener(R.id.tvLook);
    }

    /**
     * Answering needs a commit left (a missing or 0 limit means no limit, a missing answer count
     * means none yet) and time left (an exam duration of 0 or less means no limit). The exam
     * duration is multiplied by 60 before the answer duration is subtracted, e.g. 30 and 1500
     * leave 300.
     */
    private boolean canAnswer(ExQuestionPaperSettingsVirtual item){

        // Both the commit condition and the time condition must hold; e.g. a limit of 3 with 2
        // commits and duration 0 returns true, while 3 commits of 3 returns false whatever the
        // time.
        if(
                ((item.getMaxCommitCount()==null||item.getMaxCommitCount()==0)
                        ||(item.getMaxCommitCount()!=null&&item.getMaxCommitCount()>CommonHelper.getVal(item.getAnswerCommitCount(),0))
                )&&(CommonHelper.getVal(item.getExamDuration(),0)<=0
        ||(CommonHelper.getVal(item.getExamDuration(),0)*60-CommonHelper.getVal(item.getAnswerDuration(),0)>0))){
            return true;
        }else {
            return false;
        }
    }

    /**
     * The countdown is hidden once the end time has passed or when there is none. Otherwise the
     * remaining milliseconds are converted to whole days. Under one day, the finer span from
     * getTimeExpend is shown; otherwise only the day count, e.g. "距离结束还剩：3天".
     */
    private void setTvCountDownTimerStart(BaseViewHolder viewHolder,Date serverTime, Date end) {
        if(ExamUtil.isFinished(end,getServerTime())||end==null){
            viewHolder.setGone(R.id.tvCountDown,false);
        }else {
            viewHolder.setGone(R.id.tvCountDown,true);
            int time=CommonHelper.getDayByMillisecond(end.getTime()-serverTime.getTime());
            if (time<1){
                viewHolder.setText(R.id.tvCountDown,String.format("距离结束还剩：%s",
                        CommonHelper.getTimeExpend(serverTime,end,false)));
            }else {
                viewHolder.setText(R.id.tvCountDown,String.format("距离结束还剩：%s天",time));
            }
        }
    }

    private void setExamTime(BaseViewHolder helper, ExQuestionPaperSettingsVirtual item) {
        helper.setText(R.id.tvExamTime, ExamUtil.getExamTimeStr("调查时间：",item.getExamStartTime(),item.getExamEndTime()));
    }

    private void setName(BaseViewHolder helper, ExQuestionPaperSettingsVirtual item) {
        // The displayed name is built from the exam name, its start and end times and the current
        // server time, so the title can change as time passes.
        helper.setText(R.id.tvTitle, ExamUtil.getExamName(mContext,item.getExamName(),item.getExamStartTime(),item.getExamEndTime(),getServerTime()));
    }

    private Date getServerTime() {
        if(mContext instanceof QuestionnaireSurveyActivity){
            mServerTime = ((QuestionnaireSurveyActivity) mContext).getServerTime();
        }
        if(mServerTime == null)
            mServerTime = new Date();
        return mServerTime;
    }
}
