/*
 * Base class for the app's screens. It keeps a list of background tasks that subclasses add, start
 * and remove, and it cancels any unfinished ones when the screen is destroyed. It also offers
 * helpers for network checks, toasts, starting screens and a single loading dialog. Subclasses
 * call AddTask and then ExecutePendingTask. Only tasks that are still pending are started, so
 * tasks that are already running are not started again.
 */
package fenlatro.oep.module.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.view.FilterPopupWindow;
import fenlatro.oep.view.LoadingDialog;

/**
 * 所有界面的基类：后台任务队列、网络判断、提示框
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the simple name of the concrete subclass, for example CourseInfoActivity.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Set in onCreate to this activity, so it is null before that.
     */
    public Context mContext;
    /**
     * 课程查询的“线上课程”条件，null 表示不限
     */
    public Boolean OnlineCourse = null;
    /**
     * Only one loading dialog is tracked, and each new one replaces this reference.
     */
    public Dialog dialog;
    /**
     * 列表的筛选弹窗
     */
    public FilterPopupWindow popupWindow;

    /**
     * Tasks stay in this list until RemoveTask or onDestroy, so finished tasks remain listed until
     * then.
     */
    private final ArrayList<CustomAsyncTask> lsTask = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        // 界面关闭时取消未完成的后台任务
        for (CustomAsyncTask task : lsTask) {
            // Only unfinished tasks are cancelled. Finished ones are simply dropped by the clear
            // below.
            if (task.getStatus() != CustomAsyncTask.Status.FINISHED) task.cancel(true);
        }
        lsTask.clear();
        // The dialog is dismissed before super.onDestroy so it does not outlive the screen's
        // window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void AddTask(CustomAsyncTask task) {
        lsTask.add(task);
    }

    public void RemoveTask(CustomAsyncTask task) {
        lsTask.remove(task);
    }

    /**
     * 执行队列中尚未开始的任务
     */
    public void ExecutePendingTask() {
        // Loops over a copy, so a task that adds or removes tasks while it starts does not cause a
        // concurrent-modification error.
        for (CustomAsyncTask task : new ArrayList<>(lsTask)) {
            // Running and finished tasks are skipped, so each task is executed at most once from
            // here.
            if (task.getStatus() == CustomAsyncTask.Status.PENDING) task.execute();
        }
    }

    public boolean IsNetWorkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as
        // disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showLoadingDialog() {
        // The cast selects the String overload rather than the int one, and passes a null message.
        showLoadingDialog((String) null);
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    public void showLoadingDialog(String message) {
        // Closes any dialog that is already showing, so repeated calls leave only one visible.
        dismissLoadingDialog();
        dialog = new LoadingDialog(this, message);
        dialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when there is no dialog or it is already hidden, and the reference is kept
        // either way.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 标题栏返回键
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
