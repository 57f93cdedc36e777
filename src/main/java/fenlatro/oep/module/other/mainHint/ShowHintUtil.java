/*
 * Runs queued hint requests one at a time on one host activity. runTask records whether the user
 * started the run and calls runNext, which takes the head of the queue and passes this helper to
 * that hint's show method. When a hint hands a dialog to showDialog, the dialog's dismiss listener
 * calls runNext again, so the next hint starts only after the previous dialog closes. All hints of
 * one run share the queue and the manual flag.
 */
package fenlatro.oep.module.other.mainHint;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 主界面提示：按顺序执行提示请求（下次课程等），一个提示框关闭后再执行下一个
 */
public class ShowHintUtil {
    private final BaseActivity activity;
    private final LinkedList<BaseHint> requestQueue = new LinkedList<>();
    /**
     * Set on each runTask call and read by hints through isManual(), so every hint in the same run
     * sees the same value.
     */
    private boolean isManual;
    /**
     * Kept so the next showDialog call can check whether the previous dialog is still on screen.
     */
    private Dialog showingDialog;

    public ShowHintUtil(BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * 是否为用户手动发起的请求
     */
    public boolean isManual() {
        return isManual;
    }

    public void clearRequestQueue() {
        requestQueue.clear();
    }

    /**
     * 追加提示请求
     */
    public ShowHintUtil addRequest(BaseHint hint) {
        requestQueue.add(hint);
        return this;
    }

    /**
     * 只执行这一个提示请求
     */
    public ShowHintUtil setRequest(BaseHint hint) {
        requestQueue.clear();
        requestQueue.add(hint);
        return this;
    }

    /**
     * 只执行这一个提示请求；手动请求无内容时提示noDataText
     */
    public ShowHintUtil setRequest(BaseHint hint, String noDataText) {
        hint.setNoDataText(noDataText);
        return setRequest(hint);
    }

    /**
     * 自动执行（启动时），无内容时不提示
     */
    public void runTask() {
        runTask(false);
    }

    /**
     * @param isManual 是否为用户手动发起
     */
    public void runTask(boolean isManual) {
        this.isManual = isManual;
        runNext();
    }

    /**
     * 执行队列中的下一个请求
     */
    public void runNext() {
        // poll removes the request before it runs, so each request runs at most once. On an empty
        // queue poll returns null, which ends the chain.
        BaseHint hint = requestQueue.poll();
        if (hint != null) hint.show(this);
    }

    /**
     * 显示提示框，关闭后执行下一个请求；已有提示框显示时不再叠加
     */
    public void showDialog(Dialog dialog) {
        // If the activity is finishing, or another dialog is still showing, this dialog is skipped
        // and the queue moves on. So dialogs never stack, and a closing activity gets none.
        if (activity.isFinishing() || (showingDialog != null && showingDialog.isShowing())) {
            runNext();
            return;
        }
        showingDialog = dialog;
        // The dismiss listener is what advances the queue. Without it, hints after the first one
        // shown would never run.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                runNext();
            }
        });
        dialog.show();
    }
}
