/*
 * Base class for fragments. It records the host activity and context on attach and forwards task
 * and network calls to the host BaseActivity. Fragment tasks therefore share the host's list and
 * are cancelled when the host is destroyed.
 */
package fenlatro.oep.module.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;

/**
 * 所有 Fragment 的基类，后台任务交给宿主界面的任务队列
 */
public abstract class BaseFragment extends Fragment {
    public Activity mActivity;
    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    public BaseActivity getAty() {
        // The cast fails if the host is not a BaseActivity, and mActivity is null before onAttach,
        // so the forwarding methods below work only while attached.
        return (BaseActivity) mActivity;
    }

    public void AddTask(CustomAsyncTask task) {
        getAty().AddTask(task);
    }

    public void RemoveTask(CustomAsyncTask task) {
        getAty().RemoveTask(task);
    }

    public void ExecutePendingTask() {
        getAty().ExecutePendingTask();
    }

    public boolean IsNetWorkConnected() {
        return getAty().IsNetWorkConnected();
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
