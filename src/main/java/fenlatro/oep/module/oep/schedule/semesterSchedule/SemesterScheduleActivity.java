/*
 * Shows a whole semester's schedule, either for a student or for a teacher viewing it by role.
 * onCreate reads the optional extras, sets up the toolbar and an empty adapter, shows a loading
 * dialog and starts one TaskGetSemesterSchedule. The task fills in the current semester if none
 * was passed. It then runs the student query, or a teacher query that getTeacherWhere builds from
 * TYPE, class and course. onPostExecute picks a title from the class name, course name or
 * semester, then shows the rows, a no-schedule hint or an error hint.
 */
package fenlatro.oep.module.oep.schedule.semesterSchedule;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.ScheduleInfoAdapter;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.EduSemesterBLL;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.EduSemesterVirtual;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 整个学期的课表；可选的 extras：ClassID、ClassName、EduSemesterVirtual、TYPE、CourseName、CourseID
 * （TYPE 同 ScheduleActivityNew：1 普通教师，2 班主任，3 学生，4 教研组，5 课程组）
 */
public class SemesterScheduleActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.nothing)
    private TextView tvHint;

    private EduSemesterVirtual mSemester; //没有传入时取当前学期
    /**
     * Role code string from the TYPE extra; null or an unlisted value falls to the
     * ordinary-teacher filter.
     */
    private String mScheduleType;
    /**
     * 0 when the ClassID extra is absent; only the head-teacher query ("2") uses it.
     */
    private int mClassID = 0;
    private String mClassName;
    /**
     * Read with getStringExtra, and used only by the course query ("5").
     */
    private String mCourseID;
    private String mCourseName;
    private ScheduleInfoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_info);
        x.view().inject(this);
        // Extras must be read before the task starts, because the task and getTeacherWhere read
        // these fields.
        getIntentData();
        initView();
        showLoadingDialog(R.string.loading);
        AddTask(new TaskGetSemesterSchedule());
        ExecutePendingTask();
    }

    private void getIntentData() {
        mSemester = (EduSemesterVirtual) getIntent().getSerializableExtra("EduSemesterVirtual");
        mScheduleType = getIntent().getStringExtra("TYPE");
        mClassID = getIntent().getIntExtra("ClassID", 0);
        mClassName = getIntent().getStringExtra("ClassName");
        mCourseID = getIntent().getStringExtra("CourseID");
        mCourseName = getIntent().getStringExtra("CourseName");
    }

    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScheduleInfoAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 教师的查询条件，与 ScheduleActivityNew 的 put*Filter 相同，另加学期
     */
    private HashMap<String, Object> getTeacherWhere() {
        // Requires mSemester to be non-null, which the task ensures before calling this.
        HashMap<String, Object> where = new HashMap<>();
        where.put("SemesterID", mSemester.getSysID());
        int teacherID = PreferencesUtils.getTeacherID();
        // A null TYPE is mapped to "" because a switch on a null String throws; it then lands in
        // default.
        switch (mScheduleType == null ? "" : mScheduleType) {
            case "2": //班主任：所选班级的课
                where.put("TeacherClassType", 2);
                where.put("ClassID", mClassID);
                where.put("TeacherID", teacherID);
                break;
            case "4": //教研组
                where.put("TeachingTeamTeacherID", teacherID);
                break;
            // Only the course and the semester filter the query; no teacher id is added.
            case "5": //课程
                where.put("CourseID", mCourseID);
                break;
            default: //普通教师
                where.put("TeacherClassType", 1);
                where.put("TeacherID", teacherID);
                break;
        }
        return where;
    }

    private class TaskGetSemesterSchedule extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread and assigns the field, so onPostExecute can build the title
            // from the fetched semester.
            if (mSemester == null) {
                mSemester = new EduSemesterBLL().GetSemesterDetail();
            }
            // Neither the extra nor the server gave a semester: returning null makes onPostExecute
            // show the no-schedule hint rather than an error.
            if (mSemester == null) {
                return null;
            }
            EduCurriculumScheduleBLL scheduleBLL = new EduCurriculumScheduleBLL();
            int userType = PreferencesUtils.getUserType();
            // Students are queried by semester id, student id and the semester's begin and end
            // dates; teachers by the role-based map.
            if (userType == UserType.Student.value()) {
                return scheduleBLL.GetStudentCurriculumScheduleAllListWhere("" + mSemester.getSysID(), "" + PreferencesUtils.getStudentID(),
                        mSemester.getSemesterBegin(), mSemester.getSemesterEnd(), OnlineCourse);
            } else if (userType == UserType.Teacher.value()) {
                return scheduleBLL.GetTeacherCurriculumScheduleAllListWhere(getTeacherWhere());
            }
            // Any other user type gets null, which shows the data-error hint because a semester
            // exists at this point.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissLoadingDialog();
            ArrayList<EduCurriculumScheduleVirtual> list = (ArrayList<EduCurriculumScheduleVirtual>) result;
            // Title precedence is class name, then course name, then school year plus term name;
            // e.g. a launch with only CourseName set uses the course as the title.
            if (!TextUtils.isEmpty(mClassName)) {
                tvTitle.setText(mClassName);
            } else if (!TextUtils.isEmpty(mCourseName)) {
                tvTitle.setText(mCourseName);
            } else if (mSemester != null) {
                tvTitle.setText(mSemester.getSchoolYear() + mSemester.getSchoolMonthName() + "学期");
            }
            // No semester, or an empty list, gives the no-schedule hint; a null list with a
            // semester gives the data-error hint; otherwise the rows show and the hint is hidden.
            if (mSemester == null || (list != null && list.isEmpty())) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.today_schedule_empty);
            } else if (list == null) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.data_error);
            } else {
                tvHint.setVisibility(View.GONE);
                mAdapter.setNewData(list);
            }
        }
    }
}
