/*
 * Shows the signed-in student's finished courses in a vertical list and opens the course detail
 * screen when a row is tapped. onCreateView reads the student ID from stored user settings and
 * queues a TaskFinishedCourse through the base class's task list. The task fetches the list in the
 * background, but only when the network is connected. onPostExecute stores the result in mCourse
 * and binds it, or queues a fresh task when the result is null. The click handler reads the same
 * mCourse list that was handed to the adapter, so the tapped positions match the rows shown.
 */
package fenlatro.oep.module.oep.course.finishCourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.R;
import fenlatro.oep.adapter.LearningSituationAdapter;
import fenlatro.oep.bll.EduCoursePropertyBLL;
import fenlatro.oep.entity.EduCoursePropertyVirtual;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.module.base.BaseFragment;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.utils.SharedPreferencesHelper;

/**
 *
 * 已修课程
 */

public class Student_FinishCourseFragment extends BaseFragment {

    /**
     * Cached root view. Because later onCreateView calls return it unchanged, inflation, injection
     * and the fetch happen once per fragment instance.
     */
    private View view;

    /**
     * Filled in by x.view().inject in onCreateView and null before that call.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private LearningSituationAdapter adapter;

    //存放已修课程的
    private ArrayList<EduCoursePropertyVirtual> mCourse = new ArrayList<>();

    /**
     * Falls back to 0 when the settings lack a student ID. It is sent to the server as a decimal
     * string, so 1234 becomes "1234".
     */
    private int StudentID;

    /**
     * Handle to the current fetch, kept so that onCreateView does not start a second fetch while
     * one is queued or running.
     */
    private TaskFinishedCourse taskFinishedCourse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null)
            return view;
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.learningsituations_item, container, false);
        // Injection has to run before recyclerView is used below.
        x.view().inject(this, view);

        // The anonymous JSONTypeToken subclass captures the full generic type, so the helper can
        // rebuild UserSettingInfo<StudentDetailsVirtual> rather than a raw object.
        UserSettingInfo<StudentDetailsVirtual> userSettings = (UserSettingInfo<StudentDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() { }.getType());// 这里是固定写法
        // Each link of the chain may be missing; any null along it leaves StudentID at 0.
        if (userSettings != null && userSettings.getUserInfo() != null
                && userSettings.getUserInfo().getStdStudents() != null &&
                userSettings.getUserInfo().getStdStudents().getSysID() != null) {
            StudentID = userSettings.getUserInfo().getStdStudents().getSysID();
        } else {
            StudentID = 0;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A new task is created only when none exists or the previous one has finished.
        if (taskFinishedCourse == null || taskFinishedCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskFinishedCourse = new TaskFinishedCourse();
            AddTask(taskFinishedCourse);
            ExecutePendingTask();
        }
        return view;
    }


    /**
     * Builds a new adapter on each call, replacing any earlier one.
     */
    private void BinderListData(ArrayList<EduCoursePropertyVirtual> data) {
        adapter = new LearningSituationAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LearningSituationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EduCoursePropertyVirtual item = null;
                // An out-of-range position leaves item null, and the tap is then ignored.
                if (position >= 0 && position < mCourse.size()) {
                    item = mCourse.get(position);
                }
                if (item == null) return;
                int MajoringRuleId = item.getMajoringRuleID();
                int ModuleRuleId = item.getModuleRuleID();
                int CourseId = item.getSysID();

                Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
                Bundle bundle = new Bundle();
                // These extra keys are what CourseInfoActivity receives for the rule IDs and the
                // course ID.
                bundle.putInt("MajoringRuleId",MajoringRuleId);
                bundle.putInt("ModuleRuleId",ModuleRuleId);
                bundle.putInt("CourseId",CourseId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            // Long presses are deliberately left without an action.
            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
    }

    /**
     * 获取已修课程信息
     */

    private class TaskFinishedCourse extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            EduCoursePropertyBLL eduCoursePropertyBLL = new EduCoursePropertyBLL();
            // When offline no request is made and null is returned, which onPostExecute treats as
            // "fetch again".
            if (IsNetWorkConnected()) {
                return eduCoursePropertyBLL.GetStudentFinishedCourseAllListWhere("" + StudentID);
            } else return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null result replaces mCourse with null, so no list is bound on this pass.
            mCourse = (ArrayList<EduCoursePropertyVirtual>) o;
            // The finished task is taken off the base list before any replacement is added.
            RemoveTask(this);
            if (mCourse == null) {
                // On a null result a fresh task is queued with AddTask; this method does not call
                // ExecutePendingTask itself.
                taskFinishedCourse = new TaskFinishedCourse();
                AddTask(taskFinishedCourse);
            } else {
                BinderListData(mCourse);
            }
        }
    }

}
