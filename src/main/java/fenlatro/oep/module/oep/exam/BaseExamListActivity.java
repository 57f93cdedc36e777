/*
 * Base for exam lists whose subclasses supply the title, a background load() and two text lines
 * per row. onCreate builds a two-line adapter over rowTexts and calls onRefresh, which starts
 * TaskGetExams unless one is running. The task calls load() off the main thread. onPostExecute
 * then stops the spinner, shows the error or empty message when needed and replaces the list. The
 * static helpers and enrolled() are shared pieces for subclasses and other screens.
 */
package fenlatro.oep.module.oep.exam;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CommonConvertor;
import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.EduRegisterForExamBLL;
import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.CommonHelper;

/**
 * 考试列表（考试通知、考试安排、考试成绩、班级考试成绩、报考学生）的父类：后台加载并筛选，每行两行文字；
 * 筛选后为空显示“暂无数据”，请求失败显示“数据错误”；下拉刷新
 */
public abstract class BaseExamListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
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

    /**
     * Shared by load() implementations; enrolled() uses it for the enrolled-exam query.
     */
    protected final EduRegisterForExamBLL bll = new EduRegisterForExamBLL();
    protected BaseQuickAdapter<EduStudentExamsVirtual, BaseViewHolder> adapter;
    private TaskGetExams taskGetExams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_applyexam);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        tv_title.setText(getListTitle());

        adapter = new BaseQuickAdapter<EduStudentExamsVirtual, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, EduStudentExamsVirtual item) {
                String[] texts = rowTexts(item);
                // rowTexts must return at least two strings; only the first two are shown.
                helper.setText(android.R.id.text1, texts[0]).setText(android.R.id.text2, texts[1]);
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
        swipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    protected abstract CharSequence getListTitle();

    /**
     * 后台执行：取考试并筛选出要显示的行；请求失败为 null
     */
    protected abstract ArrayList<EduStudentExamsVirtual> load();

    /**
     * 一行的两行文字
     */
    protected abstract String[] rowTexts(EduStudentExamsVirtual row);

    @Override
    public void onRefresh() {
        // Starts a new load only if none has run yet or the last one has finished, so repeated
        // pulls never overlap.
        if (taskGetExams == null || taskGetExams.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetExams = new TaskGetExams();
            AddTask(taskGetExams);
            ExecutePendingTask();
        }
    }

    public static boolean isFinished(EduStudentExamsVirtual exam) {
        // Finished only when the progress percent is present and equals 100; a null or lower
        // value, e.g. 99, counts as unfinished.
        return exam.getProcessExamPercent() != null && exam.getProcessExamPercent().equals(100);
    }

    public static String kickoff(EduStudentExamsVirtual exam) {
        // Formats the actual kickoff time with the pattern yyyy-MM-dd HH:mm, down to minutes.
        return "开考时间：" + CommonConvertor.DateTimeToString(exam.getActualKickoffDateTime(), "yyyy-MM-dd HH:mm");
    }

    public static String score(EduStudentExamsVirtual exam) {
        return "成绩：" + CommonHelper.getVal(exam.getScore(), "");
    }

    /**
     * 已报考的考试中按是否完成筛选，按开考时间排序；请求失败为 null
     */
    protected ArrayList<EduStudentExamsVirtual> enrolled(String key, int id, boolean finished) {
        HashMap<String, Object> where = new HashMap<>();
        where.put(key, id);
        ArrayList<EduStudentExamsVirtual> exams = bll.GetStudentEnrollExamAllListWhere(where);
        if (exams == null) return null;
        ArrayList<EduStudentExamsVirtual> rows = new ArrayList<>();
        for (EduStudentExamsVirtual exam : exams) {
            // Keeps exams whose finished state matches the flag: true keeps only rows at 100
            // percent, and false keeps all the others.
            if (isFinished(exam) == finished) rows.add(exam);
        }
        // Sorted ascending by actual kickoff time, earliest first.
        Collections.sort(rows, (a, b) -> a.getActualKickoffDateTime().compareTo(b.getActualKickoffDateTime()));
        return rows;
    }

    private class TaskGetExams extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return load();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            swipeRefreshLayout.setRefreshing(false);
            // null means load() failed; an empty list means it succeeded with nothing to show.
            ArrayList<EduStudentExamsVirtual> rows = (ArrayList<EduStudentExamsVirtual>) result;
            if (rows == null || rows.isEmpty()) {
                text.setVisibility(View.VISIBLE);
                text.setText(rows == null ? R.string.data_error : R.string.data_empty);
            } else {
                text.setVisibility(View.GONE);
            }
            // A failed load still replaces the data with a fresh empty list, so rows from an
            // earlier load don't stay beside the error message.
            adapter.setNewData(rows == null ? new ArrayList<>() : rows);
        }
    }
}
