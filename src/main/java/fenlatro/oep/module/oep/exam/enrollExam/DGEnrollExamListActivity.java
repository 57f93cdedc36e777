/*
 * Lets the student whose id is in preferences enroll in or withdraw from exams that kick off in
 * the current semester. TaskGetExam reads the semester start and fetches the enrolled and
 * unenrolled exams since then. It builds ExamList with one type-0 row per exam, sorted, under a
 * type-3 header at index 0. A row click opens ExamInfoActivity. The row's button checks the
 * unfinished-enrollment cap, then runs TaskSetExam to toggle enrollment. Each task allows only one
 * running instance, and both read and change the shared ExamList the adapter shows.
 */
package fenlatro.oep.module.oep.exam.enrollExam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CommonConvertor;
import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.Interface.OnRecyclerItemClickListener;
import fenlatro.oep.R;
import fenlatro.oep.adapter.Student_ApplyExamAdapter;
import fenlatro.oep.bll.EduRegisterForExamBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.ApplyType;
import fenlatro.oep.entity.EduExamResults;
import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.entity.SchoolYearMonthInfo;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oep.exam.BaseExamListActivity;
import fenlatro.oep.module.info.ExamInfoActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 明德考试：当前学生本学期的考试，已报考的显示“已报考”（点击取消报考），未报考的点击报考；
 * 未完成的考试最多报考 MAXNUM 门。点一行进入考试详情
 */
public class DGEnrollExamListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.text)
    private TextView text;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;

    private static final int MAXNUM = 6; //最多报考未完成考试6门

    /**
     * Passed to the adapter at construction and afterwards only cleared and refilled in place,
     * never reassigned, with a notify call after each change.
     */
    private final ArrayList<ApplyType> ExamList = new ArrayList<>();
    private Student_ApplyExamAdapter adapter;
    /**
     * Read once in onCreate and used by both tasks and the detail intent.
     */
    private int StudentID;
    private TaskGetExam taskGetExam;
    private TaskSetExam taskSetExam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_applyexam);
        x.view().inject(this);
        StudentID = PreferencesUtils.getStudentID();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        tv_title.setText(R.string.main_enroll_exam);

        adapter = new Student_ApplyExamAdapter(ExamList, this);
        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DGEnrollExamListActivity.this, ExamInfoActivity.class);
                // position indexes ExamList, whose index 0 is the header row whenever the list is
                // not empty, so exam rows start at 1.
                intent.putExtra("ExamID", ExamList.get(position).getExam().getSysID());
                intent.putExtra("StudentID", StudentID);
                startActivity(intent);
            }

            @Override
            public void butClick(View view, int position) {
                EduStudentExamsVirtual exam = ExamList.get(position).getExam();
                // Only a new enrollment in an unfinished exam is capped; withdrawing, or enrolling
                // in a finished exam, skips this check. E.g. with six unfinished exams enrolled, a
                // seventh unfinished one is refused.
                if (!exam.isApplyExam() && !BaseExamListActivity.isFinished(exam) && enrolledUnfinishedCount() >= MAXNUM) {
                    showToast(getString(R.string.applyat_toast1) + MAXNUM + getString(R.string.applyat_toast2));
                    return;
                }
                // One toggle at a time; a click while one runs only shows the loading toast and is
                // dropped.
                if (taskSetExam == null || taskSetExam.getStatus() == CustomAsyncTask.Status.FINISHED) {
                    taskSetExam = new TaskSetExam(position);
                    AddTask(taskSetExam);
                    ExecutePendingTask();
                } else {
                    showToast(R.string.applyExam_loading);
                }
            }

            // This screen does not use the map-based callback of the listener.
            @Override
            public void butClick(HashMap<String, Object> item, View view, int position) {
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (taskGetExam == null || taskGetExam.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetExam = new TaskGetExam();
            AddTask(taskGetExam);
            ExecutePendingTask();
        }
    }

    /** 已报考且未完成的考试数 */
    private int enrolledUnfinishedCount() {
        int count = 0;
        for (ApplyType row : ExamList) {
            // The type check skips the header row, which carries no exam; the count reflects the
            // list as last loaded plus any local toggles since.
            if (row.getType() == 0 && row.getExam().isApplyExam() && !BaseExamListActivity.isFinished(row.getExam())) count++;
        }
        return count;
    }

    /**
     * 本学期（开考时间在本学期开始之后）已报考和未报考的考试，按开考时间排序；请求失败为 null
     */
    private class TaskGetExam extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            SchoolYearMonthInfo semester = new StdSystemBLL().GetSchoolYearMonth();
            // Without a current semester the whole load fails.
            if (semester == null || semester.getCurrent() == null) return null;
            String current = CommonConvertor.DateTimeToString(semester.getCurrent().getSchoolDateTime());
            EduRegisterForExamBLL bll = new EduRegisterForExamBLL();

            HashMap<String, Object> applyWhere = new HashMap<>();
            applyWhere.put("StudentID", StudentID);
            applyWhere.put("ActualKickoffDateTime", current);
            applyWhere.put("ActualKickoffDateTimeInUnEnroll", current);
            ArrayList<EduStudentExamsVirtual> applied = bll.GetStudentEnrollExamAllListWhere(applyWhere);

            HashMap<String, Object> unApplyWhere = new HashMap<>();
            unApplyWhere.put("StudentID", StudentID);
            unApplyWhere.put("ActualKickoffDateTime", current);
            unApplyWhere.put("ExcludeActualKickoffDateTimeInEnroll", current); //排除本学期报名过的
            ArrayList<EduStudentExamsVirtual> unApplied = bll.GetStudentUnEnrollExamAllListWhere(unApplyWhere);
            // Both requests are made before this check, and either one failing fails the load.
            if (applied == null || unApplied == null) return null;

            ArrayList<ApplyType> exams = new ArrayList<>();
            // Marked before the merge so only enrolled exams get the applied flag; unenrolled ones
            // keep the flag the server returned.
            for (EduStudentExamsVirtual exam : applied) exam.setApply(true);
            applied.addAll(unApplied);
            for (EduStudentExamsVirtual exam : applied) {
                ApplyType row = new ApplyType();
                row.setType(0);
                row.setExam(exam);
                exams.add(row);
            }
            // Sorted by ApplyType's own ordering, and before the header is inserted, so the header
            // stays first.
            Collections.sort(exams);
            // No header for an empty result, so onPostExecute still sees an empty list and shows
            // the empty message.
            if (!exams.isEmpty()) {
                ApplyType head = new ApplyType();
                head.setType(3);
                head.setHead_tv(getString(R.string.applyat_item_cur));
                exams.add(0, head);
            }
            return exams;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            swipeRefreshLayout.setRefreshing(false);
            ArrayList<ApplyType> exams = (ArrayList<ApplyType>) result;
            // Cleared on every outcome, so a failed reload empties the screen instead of leaving
            // old rows.
            ExamList.clear();
            if (exams == null) {
                text.setVisibility(View.VISIBLE);
                text.setText(R.string.data_error);
            } else if (exams.isEmpty()) {
                text.setVisibility(View.VISIBLE);
                text.setText(R.string.data_empty);
            } else {
                text.setVisibility(View.GONE);
                ExamList.addAll(exams);
            }
            // Redraws the whole list after the in-place change.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 报考或取消报考第 position 行的考试
     */
    private class TaskSetExam extends CustomAsyncTask {
        private final int position;
        /**
         * Captured when the click builds the task, so the exam toggled is the one clicked even if
         * ExamList is reloaded meanwhile.
         */
        private final EduStudentExamsVirtual exam;

        TaskSetExam(int position) {
            this.position = position;
            this.exam = ExamList.get(position).getExam();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            EduExamResults result = new EduExamResults();
            result.setExamID(exam.getSysID());
            result.setStudentID(StudentID);
            // The student is also recorded as the record's creator.
            result.setCreatedBy(StudentID);
            ArrayList<EduExamResults> list = new ArrayList<>();
            list.add(result);
            EduRegisterForExamBLL bll = new EduRegisterForExamBLL();
            // The exam's current flag picks the call: enrolled means remove, otherwise set.
            return exam.isApplyExam() ? bll.RemoveStudentExamResults(list) : bll.SettingStudentExamResults(list);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Anything but Boolean TRUE, null included, counts as failure.
            if (Boolean.TRUE.equals(result)) {
                // On success the flag is flipped locally and only that row is redrawn; the list is
                // not reloaded.
                exam.setApply(!exam.isApplyExam());
                adapter.notifyItemChanged(position);
            } else {
                // The flag is still unflipped here, so an enrolled exam means the removal failed
                // and an unenrolled one means enrolling failed.
                showToast(exam.isApplyExam() ? R.string.applyExam_Toast_reomve_error : R.string.applyExam_Toast_setting_error);
            }
        }
    }
}
