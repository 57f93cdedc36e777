/*
 * Shows the classes headed by the teacher id from preferences, each expandable to the courses
 * planned for it. onRefresh runs once from onCreate and again on each pull, and starts
 * TaskGetClassAndCourse unless one is still running. The task fetches the classes, then each
 * class's courses, and passes the ordered map to rows() to build the list rows in the background.
 * Subclasses change the title through titleId() and the row shape through rows().
 */
package fenlatro.oep.module.oep.course;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.SelfStudyCourseAdapter;
import fenlatro.oep.bll.EduClassesBLL;
import fenlatro.oep.bll.EduCoursePropertyBLL;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.EduSelfStudyCourseVirtual;
import fenlatro.oep.entity.ExpParent.ExpChild;
import fenlatro.oep.entity.ExpParent.ExpParent;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 班级与课程：当前教师（班主任）的班级，点开一个班级列出其教学计划中的课程
 */
public class Teacher_ClassAndCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Protected so the rows() of subclasses can read its row type constants.
     */
    protected SelfStudyCourseAdapter mAdapter;
    private TaskGetClassAndCourse taskGetClassAndCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_recycler_list);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tvTitle.setText(titleId());

        mAdapter = new SelfStudyCourseAdapter();
        // Set before any data arrives, so the empty placeholder shows whenever the list has no
        // rows, including after a load that found no classes.
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
        // 点班级右边的箭头（或课程的班级数量）：展开或收起该行
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The cast assumes the clicked row is a parent row; its current expanded state picks
            // collapse or expand.
            ExpParent parent = (ExpParent) mAdapter.getItem(position);
            if (parent.isExpanded()) mAdapter.collapse(position);
            else mAdapter.expand(position);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Starts the first load directly, without switching the pull spinner on.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A new task is made only when none exists or the last one has finished, so pulling again
        // mid-load sends no second request; the running task stops the spinner.
        if (taskGetClassAndCourse == null || taskGetClassAndCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetClassAndCourse = new TaskGetClassAndCourse();
            AddTask(taskGetClassAndCourse);
            ExecutePendingTask();
        }
    }

    protected int titleId() {
        return R.string.class_and_course;
    }

    /**
     * 列表的行：每个班级一行，展开为该班的课程
     */
    protected ArrayList<MultiItemEntity> rows(LinkedHashMap<EduClassesVirtual, ArrayList<EduSelfStudyCourseVirtual>> plans) {
        ArrayList<MultiItemEntity> rows = new ArrayList<>();
        for (Map.Entry<EduClassesVirtual, ArrayList<EduSelfStudyCourseVirtual>> plan : plans.entrySet()) {
            // One parent row per class, with that class's courses wrapped as children; e.g. class
            // A with 3 courses and class B with none give two rows, and B expands to nothing.
            ExpParent<EduClassesVirtual> row = new ExpParent<>(plan.getKey(), mAdapter.typeTeacherClassHead);
            row.setSubItems(new ArrayList<ExpChild>(ExpChild.createList(plan.getValue(), mAdapter.typeTeacherClassItem)));
            rows.add(row);
        }
        return rows;
    }

    /**
     * 班级及各班的课程；任一请求失败为 null
     */
    private class TaskGetClassAndCourse extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            HashMap<String, Object> mapWhere = new HashMap<>();
            mapWhere.put("HeadTeacherID", PreferencesUtils.getTeacherID());
            ArrayList<EduClassesVirtual> classes = new EduClassesBLL().GetTeacherCurriculumScheduleClassAllListWhere(mapWhere);
            // Any failed request abandons the whole load and returns null, so partial data is
            // never shown.
            if (classes == null) return null;
            EduCoursePropertyBLL courseBLL = new EduCoursePropertyBLL();
            // Insertion order keeps the classes in the order the class request returned them.
            LinkedHashMap<EduClassesVirtual, ArrayList<EduSelfStudyCourseVirtual>> plans = new LinkedHashMap<>();
            for (EduClassesVirtual cls : classes) {
                HashMap<String, Object> classWhere = new HashMap<>();
                classWhere.put("ClassID", cls.getSysID());
                ArrayList<EduSelfStudyCourseVirtual> courses = courseBLL.GetClassCourseAllListWhere(classWhere);
                if (courses == null) return null;
                plans.put(cls, courses);
            }
            // rows() runs on the background thread, so overrides must not touch views.
            return rows(plans);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Stops the spinner on every outcome, failure included.
            mSwipeRefreshLayout.setRefreshing(false);
            // On failure a toast is shown and the previous rows stay in the list.
            if (result == null) {
                showToast(R.string.data_error);
                return;
            }
            mAdapter.setNewData((ArrayList<MultiItemEntity>) result);
        }
    }
}
