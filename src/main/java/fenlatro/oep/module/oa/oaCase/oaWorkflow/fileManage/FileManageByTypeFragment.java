/*
 * Shows local documents in a list. onCreateView inflates the list layout and its empty and error
 * views; onActivityCreated sets up the adapter and starts a background Task that asks FileManager
 * for files of type 0. onPostExecute then chooses among the error view, the empty view and the
 * file rows.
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

public class FileManageByTypeFragment extends BaseFragment {

    @ViewInject(R.id.layout_recyclerview)
    private RecyclerView mRecyclerView;

    private FileAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;

    public static FileManageByTypeFragment newInstance() {
        return new FileManageByTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        x.view().inject(this,view);
        // Inflated against the recycler's parent so they get fitting layout params, but left
        // detached until the adapter shows one.
        mEmptyView = inflater.inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = inflater.inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FileAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Starts with no rows; the Task adds them once the lookup finishes.
        mAdapter.setNewData(null);

        Task task = new Task();
        AddTask(task);
        ExecutePendingTask();
    }

    private class Task extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // The FileManager lookup runs in doInBackground, off the thread that builds the views.
            return FileManager.getInstance(getActivity()).getFilesByType(0);

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            List list = (List) o;
            // Null shows the error view and an empty list shows the empty view; otherwise the
            // files are appended to the initially empty adapter.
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
