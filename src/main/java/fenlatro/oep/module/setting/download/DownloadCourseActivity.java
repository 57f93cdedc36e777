/*
 * Shows the courses stored in the local course database and opens a detail screen for the tapped
 * one. loadData clears the adapter, queries every course, marks each with item type 0 and adds
 * them, or sets the empty view when none exist. It runs from onCreate and again from onStart, so
 * the list is rebuilt whenever the screen becomes visible, including after returning from the
 * detail screen.
 */
package fenlatro.oep.module.setting.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.adapter.DownloadAdapter;
import fenlatro.oep.db.CourseDaoDB;
import fenlatro.oep.entity.table.Course;
import fenlatro.oep.module.base.BaseActivity;

/**
 * 下载管理
 */
public class DownloadCourseActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    Toolbar mToolbar;
    @ViewInject(R.id.tv_title)
    TextView mTvTitle;

    @ViewInject(R.id.recycler)
    RecyclerView mRecycler;

    private View mEmptyView;
    private View mErrorView;

    private DownloadAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_course);
        x.view().inject(this);
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecycler.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecycler.getParent(), false);

        initToolBar();
        initRecyclerView();
        loadData();
    }

    private void initToolBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);   //设置返回箭头可用
            actionBar.setDisplayHomeAsUpEnabled(true);//设置返回箭头显示
            actionBar.setTitle(null);
        }
        mTvTitle.setText("下载管理");
    }

    private void initRecyclerView() {
        // Created with no data; loadData supplies the courses.
        mAdapter = new DownloadAdapter(null, null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                Course course = (Course) adapter.getData().get(position);
                Intent intent = new Intent(DownloadCourseActivity.this, DownloadDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets the course's ID as a long and its name, under the keys
                // CourseID and CourseName.
                bundle.putLong("CourseID", course.getCourseID());
                bundle.putString("CourseName", course.getCourseName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadData() {
        // Clearing first keeps each reload from appending a second copy of the courses.
        mAdapter.setNewData(null);
        List<Course> list = CourseDaoDB.queryAll(this);
        if (list != null && list.size() > 0) {
            for (Course course : list) {
                // Item type 0 is set on every course before it is added, so every row carries the
                // same item type.
                course.setItemType(0);
            }
            mAdapter.addData(list);
        } else {
            // A null or empty query result shows the empty view.
            mAdapter.setEmptyView(mEmptyView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also runs right after onCreate's call on first launch, so the database is queried twice
        // then.
        loadData();
    }
}
