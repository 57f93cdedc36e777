/*
 * Shows local videos in a list. onCreateView inflates the layout, sets up an empty adapter and
 * queues a background Task that asks FileManager for videos; onPostExecute fills the adapter or
 * shows the empty or error view.
 */
package fenlatro.oep.module.oa.oaCase.oaWorkflow.fileManage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.FileAdapter;
import fenlatro.oep.module.base.BaseFragment;
import fenlatro.oep.utils.FileManager;

public class FileManageVideoFragment extends BaseFragment {
    @ViewInject(R.id.layout_recyclerview)
    private RecyclerView mRecyclerView;

    private FileAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;

    public static FileManageVideoFragment newInstance() {
        return new FileManageVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        x.view().inject(this,view);
        // Inflated against the recycler's parent for its layout params, but not attached; the
        // adapter shows one of them only when there are no rows to show.
        mEmptyView = inflater.inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = inflater.inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FileAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(null);

        // Queued from onCreateView, after the adapter is set, so onPostExecute always finds
        // mAdapter ready.
        Task task = new Task();
        AddTask(task);
        ExecutePendingTask();

        return view;
    }


    private class Task extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // The video lookup runs in doInBackground, off the thread that built the view.
            return FileManager.getInstance(getActivity()).getVideos();

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            List list = (List) o;
            // Null shows the error view and an empty list shows the empty view; otherwise the
            // videos are appended to the adapter, which holds no rows before this.
            if (list == null) {
                mAdapter.setEmptyView(mErrorView);
            } else if (list.size() == 0) {
                mAdapter.setEmptyView(mEmptyView);
            }else {
                mAdapter.addData(list);
            }
        }
    }

}
