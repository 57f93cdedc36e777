/*
 * Shows confirmation dialogs for binding or unbinding, keeping at most one dialog at a time in the
 * dialog field. Confirming only shows a toast. The owning activity should call onDestroy so that a
 * dialog still on screen is dismissed.
 */
package fenlatro.oep.utils

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.widget.Toast

/**
 * 微信绑定、解绑。
 *
 * 微信登录服务没有接入本程序：这里只给出提示对话框，确认后报告微信服务不可用，
 * 绑定状态不变，所以 onFinish（绑定或解绑完成后刷新界面）不会被调用。
 */
class WXBindHelper(private val activity: Activity) {

    private var dialog: AlertDialog? = null

    fun onResume() {
    }

    fun onDestroy() {
        // Dismissing here keeps a dialog from outliving its activity's window.
        dialog?.dismiss()
        dialog = null
    }

    /**
     * 提示绑定微信
     *
     * @param onFinish 绑定完成后调用
     */
    fun showBindWXHintDialog(onFinish: () -> Unit) {
        showHintDialog("绑定微信", "绑定微信后，可以使用微信登录。是否绑定？", "绑定")
    }

    /**
     * 提示解除微信绑定
     *
     * @param onFinish 解绑完成后调用
     */
    fun showUnBindWXHintDialog(onFinish: () -> Unit) {
        showHintDialog("解除绑定", "解除绑定后，将不能使用微信登录。是否解除绑定？", "解除绑定")
    }

    private fun showHintDialog(title: String, message: String, positive: String) {
        // A dialog still showing is closed first, so opening a second prompt replaces the first.
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消") { d, _ -> d.dismiss() }
                .setPositiveButton(positive) { d, _ ->
                    d.dismiss()
                    Toast.makeText(activity, "微信服务不可用，请稍后再试", Toast.LENGTH_SHORT).show()
                }
                .create()
        dialog?.show()
    }
}
