/*
 * Shows one exam. onCreate reads the exam and student IDs, replaces a zero student ID with the
 * stored one, and queues a task that looks the exam up among enrolled exams first and then among
 * unenrolled ones. The first entry of the result fills the name and start time. The enrollment
 * state, and the score once the exam is finished, appear only when a student ID is known. The
 * time, finished check and score text come from static helpers in BaseExamListActivity.
 */
package fenlatro.oep.module.info;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.EduRegisterForExamBLL;
import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oep.exam.BaseExamListActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 考试详情：考试名称、开考时间；已知学生时还有是否已报考，考完（进度 100）时有成绩。
 * extras：ExamID、StudentID（int；StudentID 为 0 或没有时为当前学生，教师则不按学生查）
 */
public class ExamInfoActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.text)
    private TextView text;
    @ViewInject(R.id.tvExamName)
    private TextView tvExamName;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvState)
    private TextView tvState;
    @ViewInject(R.id.tvScore)
    private TextView tvScore;

    private int ExamID;
    private int StudentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        tv_title.setText("考试详情");

        ExamID = getIntent().getIntExtra("ExamID", 0);
        StudentID = getIntent().getIntExtra("StudentID", 0);
        // If the stored ID is also 0, which the class comment gives as the teacher case, no
        // student filter is used and the state line stays hidden.
        if (StudentID == 0) StudentID = PreferencesUtils.getStudentID();
        AddTask(new TaskGetExam());
        ExecutePendingTask();
    }

    /**
     * 先在已报考的考试中找，找不到再在未报考的中找；结果为找到的列表，请求失败为 null
     */
    private class TaskGetExam extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            HashMap<String, Object> where = new HashMap<>();
            where.put("SysID", ExamID);
            // Without a student ID, the query matches on the exam ID alone.
            if (StudentID != 0) where.put("StudentID", StudentID);
            EduRegisterForExamBLL bll = new EduRegisterForExamBLL();
            ArrayList<EduStudentExamsVirtual> exams = bll.GetStudentEnrollExamAllListWhere(where);
            // A null list means the request failed, so the unenrolled lookup is skipped and the
            // screen shows a data error.
            if (exams == null) return null;
            for (EduStudentExamsVirtual exam : exams) exam.setApply(true);
            // Only an empty enrolled list triggers the second lookup, and its result is returned
            // as is, even when null. For example, no enrolled match followed by one unenrolled
            // match returns that single unenrolled exam.
            return exams.isEmpty() ? bll.GetStudentUnEnrollExamAllListWhere(where) : exams;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The task returns only such a list or null, so this cast holds.
            ArrayList<EduStudentExamsVirtual> exams = (ArrayList<EduStudentExamsVirtual>) result;
            if (exams == null || exams.isEmpty()) {
                text.setVisibility(View.VISIBLE);
                // null means a failed request and an empty list means no such exam, and each case
                // gets its own message.
                text.setText(exams == null ? R.string.data_error : R.string.data_empty);
                return;
            }
            // Only the first match is shown.
            EduStudentExamsVirtual exam = exams.get(0);
            tvExamName.setText(exam.getExamName());
            tvTime.setText(BaseExamListActivity.kickoff(exam));
            if (StudentID != 0) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(exam.isApplyExam() ? "已报考" : "未报考");
                if (BaseExamListActivity.isFinished(exam)) {
                    tvScore.setVisibility(View.VISIBLE);
                    tvScore.setText(BaseExamListActivity.score(exam));
                }
            }
        }
    }
}
