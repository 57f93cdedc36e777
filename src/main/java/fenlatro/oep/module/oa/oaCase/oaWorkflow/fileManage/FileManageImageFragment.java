/*
 * Shows the device's image folders in a list. Unlike the other two tabs, onCreateView sets up the
 * adapter and fetches the folders itself, with no background task, so the list is filled before
 * the view is returned.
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

import fenlatro.oep.R;
import fenlatro.oep.adapter.FileAdapter;
import fenlatro.oep.entity.file.ImgFolderBean;
import fenlatro.oep.module.base.BaseFragment;
import fenlatro.oep.utils.FileManager;

public class FileManageImageFragment extends BaseFragment {

    @ViewInject(R.id.layout_recyclerview)
    private RecyclerView mRecyclerView;

    private FileAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;

    public static FileManageImageFragment newInstance() {
        return new FileManageImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        x.view().inject(this,view);
        mEmptyView = inflater.inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = inflater.inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FileAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(null);

        // The folder lookup runs on the calling thread inside onCreateView, so its time adds
        // directly to building this tab.
        List<ImgFolderBean> list = FileManager.getInstance(getActivity()).getImageFolders();
        // Null shows the error view and an empty list shows the empty view; otherwise the
        // ImgFolderBean rows are appended to the adapter, which started empty.
        if (list == null) {
            mAdapter.setEmptyView(mErrorView);
        } else if (list.size() == 0) {
            mAdapter.setEmptyView(mEmptyView);
        }else {
            mAdapter.addData(list);
        }

        return view;
    }

}
