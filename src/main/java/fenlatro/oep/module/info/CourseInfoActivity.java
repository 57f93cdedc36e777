/*
 * Shows a course's name, code, credit, nature and type. onCreate reads the three IDs from the
 * intent, using 0 for any missing extra, and queues one background task through the base task
 * list. The task fetches the course detail and fills the text views on the UI thread. If nothing
 * comes back, it shows a data-error toast instead.
 */
package fenlatro.oep.module.info;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.EduCoursePropertyBLL;
import fenlatro.oep.entity.EduCoursePropertyVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.CommonHelper;

/**
 * 课程详情：extras MajoringRuleId、ModuleRuleId、CourseId 所指的课程
 */
public class CourseInfoActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tvCourseName)
    private TextView tvCourseName;
    @ViewInject(R.id.tvCourseCredit)
    private TextView tvCourseCredit;
    @ViewInject(R.id.tvCourseNature)
    private TextView tvCourseNature;
    @ViewInject(R.id.tvCourseType)
    private TextView tvCourseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        // Injection must come after setContentView so the annotated views exist; before it they
        // are null.
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tvTitle.setText(R.string.course_info);

        // Missing extras become 0 and are passed to the query unchanged.
        AddTask(new TaskGetCourse(getIntent().getIntExtra("MajoringRuleId", 0),
                getIntent().getIntExtra("ModuleRuleId", 0), getIntent().getIntExtra("CourseId", 0)));
        ExecutePendingTask();
    }

    private class TaskGetCourse extends CustomAsyncTask {
        private final int majoringRuleId, moduleRuleId, courseId;

        TaskGetCourse(int majoringRuleId, int moduleRuleId, int courseId) {
            this.majoringRuleId = majoringRuleId;
            this.moduleRuleId = moduleRuleId;
            this.courseId = courseId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new EduCoursePropertyBLL().GetCoursePropertyDetail(majoringRuleId, moduleRuleId, courseId);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result means the fetch returned no course.
            EduCoursePropertyVirtual course = (EduCoursePropertyVirtual) result;
            if (course == null) {
                // Returns after the toast, so the labels keep the text from the layout.
                showToast(R.string.data_error);
                return;
            }
            // The code is added in brackets only when it is present, so name Math with code M01
            // gives Math(M01), and an empty code gives just Math.
            tvCourseName.setText(CommonHelper.getVal(course.getCourseName(), "")
                    + (TextUtils.isEmpty(course.getCourseCode()) ? "" : String.format("(%s)", course.getCourseCode())));
            // A credit of 3.5 reads 学分：3.5分, and getVal is given 0.0 as its second argument for
            // the credit.
            tvCourseCredit.setText(String.format("学分：%s分", CommonHelper.getVal(course.getCredit(), 0.0)));
            tvCourseNature.setText(String.format("课程性质：%s", CommonHelper.getVal(course.getCourseNatureName(), "")));
            tvCourseType.setText(String.format("课程类型：%s", CommonHelper.getVal(course.getCourseTypeName(), "")));
        }
    }
}
