/*
 * Lists the files saved for one course in the folder download/<CourseID> under the app's external
 * files directory, shown through a FileAdapter. The CourseName extra becomes the title. A missing
 * CourseID extra defaults to 0, so the folder read is then download/0.
 */
package fenlatro.oep.module.setting.download;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.adapter.FileAdapter;
import fenlatro.oep.module.base.BaseActivity;

/**
 * 一门课程的离线下载：本机保存的该课程文件；extras：CourseID（long）、CourseName
 */
public class DownloadDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView mTvTitle;
    @ViewInject(R.id.recycler)
    RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_course);
        x.view().inject(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回箭头显示
        getSupportActionBar().setTitle(null);
        mTvTitle.setText(getIntent().getStringExtra("CourseName"));

        // 该课程的下载目录；没有目录时listFiles为null
        File[] files = new File(getExternalFilesDir(null), "download/" + getIntent().getLongExtra("CourseID", 0)).listFiles();
        List<Object> data = new ArrayList<>();
        // Files are added in the order listFiles returns them, which is not sorted. When the
        // folder is missing, files is null and the list stays empty.
        if (files != null) data.addAll(Arrays.asList(files));
        FileAdapter adapter = new FileAdapter(data);
        // An empty list, whether the folder is missing or has no files, gets the placeholder view.
        // A non-empty list gets none.
        if (data.isEmpty()) {
            // The view is inflated against the RecyclerView's parent for its layout params but is
            // not attached (false). The adapter decides where to place it.
            adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecycler.getParent(), false));
        }
        mRecycler.setAdapter(adapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
    }
}
