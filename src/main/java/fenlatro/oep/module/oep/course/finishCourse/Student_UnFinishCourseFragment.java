/*
 * Lists the courses the signed-in student has not yet finished and opens the course detail screen
 * on tap. The flow mirrors the finished-course screen. onCreateView resolves the student ID from
 * the stored settings and queues a TaskUnfinishedCourse with AddTask and ExecutePendingTask. The
 * task asks the business layer for the list only while the network is connected. On success it
 * binds the list; on a null result it queues another task. The click listener indexes into
 * educourpro, the list bound to the adapter.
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
 * 未修课程
 */
public class Student_UnFinishCourseFragment extends BaseFragment {

    /**
     * Stays null until x.view().inject runs in onCreateView, so it must not be touched earlier.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Keeps the inflated layout so that re-creating the view returns it without inflating again or
     * refetching.
     */
    private View view;

    private LearningSituationAdapter adapter;

    /**
     * Replaced by each fetch result. It may become null when a fetch yields nothing.
     */
    private ArrayList<EduCoursePropertyVirtual> educourpro = new ArrayList<>();

    /**
     * Stays 0 when no student ID can be read from the stored settings. It is turned into a string
     * for the request, so 56 is sent as "56".
     */
    private int StudentID;

    /**
     * Tracks the fetch so that a queued or running task is not duplicated.
     */
    private TaskUnfinishedCourse taskUnfinishedCourse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view skips injection, settings lookup and the fetch.
        if (view != null)
            return view;
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.learningsituations_item, container, false);
        x.view().inject(this,view);

        // The type token keeps the generic parameter StudentDetailsVirtual, so the stored JSON is
        // read back as the full settings type.
        UserSettingInfo<StudentDetailsVirtual> userSettings = (UserSettingInfo<StudentDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() { }.getType());// 这里是固定写法
        // Guards every step of the chain before reading the ID.
        if (userSettings != null && userSettings.getUserInfo() != null
                && userSettings.getUserInfo().getStdStudents() != null &&
                userSettings.getUserInfo().getStdStudents().getSysID() != null) {
            StudentID = userSettings.getUserInfo().getStdStudents().getSysID();
        } else {
            StudentID = 0;
        }
        //显示结果
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A fetch starts only if there is no task yet or the last one has reached FINISHED.
        if (taskUnfinishedCourse == null || taskUnfinishedCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskUnfinishedCourse = new TaskUnfinishedCourse();
            AddTask(taskUnfinishedCourse);
            ExecutePendingTask();
        }
        return view;
    }


    /**
     * Each call swaps in a new adapter and listener built over data.
     */
    private void BinderListData(ArrayList<EduCoursePropertyVirtual> data) {
        adapter = new LearningSituationAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LearningSituationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EduCoursePropertyVirtual item = null;
                // Positions outside the list are ignored instead of throwing.
                if (position >= 0 && position < educourpro.size()) {
                    item = educourpro.get(position);
                }
                if (item == null) return;
                int MajoringRuleId = item.getMajoringRuleID();
                int ModuleRuleId = item.getModuleRuleID();
                int CourseId = item.getSysID();

                Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
                Bundle bundle = new Bundle();
                // Extra keys read by CourseInfoActivity to locate the course and its rule context.
                bundle.putInt("MajoringRuleId",MajoringRuleId);
                bundle.putInt("ModuleRuleId",ModuleRuleId);
                bundle.putInt("CourseId",CourseId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            // Long presses have no action.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 获取未修课程信息
     */

    private class TaskUnfinishedCourse extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            EduCoursePropertyBLL eduCoursePropertyBLL = new EduCoursePropertyBLL();
            // Without a connection the task returns null and no request is sent.
            if (IsNetWorkConnected()) {
                return eduCoursePropertyBLL.GetStudentUnfinishedCourseAllListWhere("" + StudentID);
            } else return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The cast accepts null, which happens when offline or when the business layer returns
            // nothing.
            educourpro = (ArrayList<EduCoursePropertyVirtual>) o;
            // Removed from the base task list before a replacement is added.
            RemoveTask(this);
            if (educourpro == null) {
                // A null result queues a new task instead of binding an empty list;
                // ExecutePendingTask is not called here.
                taskUnfinishedCourse = new TaskUnfinishedCourse();
                AddTask(taskUnfinishedCourse);
            } else {
                BinderListData(educourpro);
            }
        }
    }

}
