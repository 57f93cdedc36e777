package fenlatro.oep.module.oep.exam.questionnaireSurvey.questionnaireStatistics.fgm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.QuestionnaireStatisticsMultiAdapter;
import fenlatro.oep.bll.ExQuestionPaperSettingsBLL;
import fenlatro.oep.entity.ExQuestionPaperSettingUsingObjectsVirtual;
import fenlatro.oep.entity.ExpParent.ExpChild;
import fenlatro.oep.entity.enums.UsingObjectTypeKeyItem;
import fenlatro.oep.module.oep.exam.questionnaireSurvey.BaseCommonQuestionnaireFgm;
import fenlatro.oep.utils.NotNullValueMap;

/**
 * 问卷调查统计：一个使用对象的提交详情（应提交人数，及该使用对象一行；未给使用对象时为问卷的全部使用对象）
 */
public class QuestionnaireStatisticsQuestionPaperSettingsDetailsFgm extends BaseCommonQuestionnaireFgm {
    private int mQuestionPaperSettingUsingObjectID;
    private int mQuestionPaperSettingID;
    private int mUserCount;

    private QuestionnaireStatisticsMultiAdapter mAdapter;
    private View notDataView;
    private View errorView;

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
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        notDataView = inflater.inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        errorView = inflater.inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        mAdapter = new QuestionnaireStatisticsMultiAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        AddTask(new TaskGetUsingObjects());
        ExecutePendingTask();
        return view;
    }

    /**
     * 问卷的使用对象，留下 SysID 为给定使用对象的（未给时全部）；请求失败为 null
     */
    private class TaskGetUsingObjects extends CustomAsyncTask<Object, Void, ArrayList<ExQuestionPaperSettingUsingObjectsVirtual>> {
        @Override
        protected ArrayList<ExQuestionPaperSettingUsingObjectsVirtual> doInBackground(Object... params) {
            NotNullValueMap values = new NotNullValueMap();
            values.put("QuestionPaperSettingID", mQuestionPaperSettingID);
            return new ExQuestionPaperSettingsBLL().GetTeacherQuestionPaperSettingUsingObjectsAllListWhere(values);
        }

        @Override
        protected void onPostExecute(ArrayList<ExQuestionPaperSettingUsingObjectsVirtual> result) {
            super.onPostExecute(result);
            ArrayList<MultiItemEntity> rows = new ArrayList<>();
            if (result != null) {
                for (ExQuestionPaperSettingUsingObjectsVirtual o : result) {
                    if (mQuestionPaperSettingUsingObjectID != 0 && !Integer.valueOf(mQuestionPaperSettingUsingObjectID).equals(o.getSysID()))
                        continue;
                    // 班级为类型 2，课程为类型 3，同 QuestionnaireStatisticsUsingObjectFgm
                    if (UsingObjectTypeKeyItem.DesignatedClass.value().equals(o.getUsingObjectTypeKeyItem()))
                        rows.add(new ExpChild<>(o, QuestionnaireStatisticsMultiAdapter.TYPE_CLASS));
                    else if (UsingObjectTypeKeyItem.DesignatedCourse.value().equals(o.getUsingObjectTypeKeyItem()))
                        rows.add(new ExpChild<>(o, QuestionnaireStatisticsMultiAdapter.TYPE_COURSE));
                }
            }
            mAdapter.setEmptyView(result != null ? notDataView : errorView);
            mAdapter.setNewData(rows);
        }
    }

    @Override
    public String getTitle() {
        return "问卷调查统计";
    }
}
