package fenlatro.oep.module.oep.exam.questionnaireSurvey.questionnaireStatistics.fgm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenlatro.oep.R;
import fenlatro.oep.module.oep.exam.questionnaireSurvey.BaseCommonQuestionnaireFgm;

/**
 * 问卷调查统计：一个使用对象的提交详情（待实现，现只显示应提交人数）
 */
public class QuestionnaireStatisticsQuestionPaperSettingsDetailsFgm extends BaseCommonQuestionnaireFgm {
    private int mQuestionPaperSettingUsingObjectID;
    private int mQuestionPaperSettingID;
    private int mUserCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQuestionPaperSettingUsingObjectID = getArguments().getInt("QuestionPaperSettingUsingObjectID", 0);
            mQuestionPaperSettingID = getArguments().getInt("QuestionPaperSettingID", 0);
            mUserCount = getArguments().getInt("UserCount", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_questionnaire_statistics_details, container, false);
        ((TextView) view.findViewById(R.id.tvUserCount)).setText(String.format("应提交人数：%s", mUserCount));
        return view;
    }

    @Override
    public String getTitle() {
        return "问卷调查统计";
    }
}
