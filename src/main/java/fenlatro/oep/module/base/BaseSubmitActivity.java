/*
 * Subclasses call initToolbar and setSubmit, then implement check to validate input and save to
 * write it in the background. A tap runs check on the UI thread. Only when check passes and no
 * earlier submit is pending or running is a new task queued through the base task list. The result
 * then decides between a success toast that closes the screen and a failure toast.
 */
package fenlatro.oep.module.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;

/**
 * 填写后提交的界面：按下提交，先在界面线程检查输入，再在后台保存；成功时提示并关闭，否则提示失败
 */
public abstract class BaseSubmitActivity extends BaseActivity {
    private TaskSubmit taskSubmit;
    private String mSuccess;
    private String mFailure;

    /** The toolbar as the action bar, with the back arrow and no title of its own. */
    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
    }

    /** The button submits; success and failure are the messages after saving. */
    protected void setSubmit(View button, String success, String failure) {
        mSuccess = success;
        mFailure = failure;
        button.setOnClickListener(v -> {
            String wrong = check();
            if (wrong != null) {
                showToast(wrong);
            } else if (taskSubmit == null || taskSubmit.getStatus() == CustomAsyncTask.Status.FINISHED) {
                taskSubmit = new TaskSubmit();
                AddTask(taskSubmit);
                ExecutePendingTask();
            }
        });
    }

    /**
     * 提交前（界面线程）检查输入并记下要提交的值：有误时返回提示，否则 null
     */
    protected abstract String check();

    /**
     * 在后台保存：成功 true，失败 false，连不上 null
     */
    protected abstract Boolean save();

    private class TaskSubmit extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return save();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // equals handles null, so an unreachable server (null) shows the failure message just
            // like false does.
            if (Boolean.TRUE.equals(result)) {
                showToast(mSuccess);
                // The screen closes only on success, and the finished task stays in the base list
                // until onDestroy.
                finish();
            } else {
                showToast(mFailure);
            }
        }
    }
}
