/*
 * Subclasses supply only doInBackground. The callback is read once, in onPostExecute, so it must
 * be set before the task finishes for its result to be delivered.
 */
package fenlatro.oep.task;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;

/**
 * 把结果交给 TaskCallBack 的后台任务：结果不为 null 调 onResponse，为 null 调 onFail
 */
public abstract class CallBackTask<T> extends CustomAsyncTask<Object, Void, T> {
    private TaskCallBack<T> callBack;

    public void setCallBack(TaskCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        // With no callback set, the result is dropped without notice.
        if (callBack == null) return;
        if (result != null) {
            callBack.onResponse(result);
        } else {
            callBack.onFail();
        }
    }
}
