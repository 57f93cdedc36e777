/*
 * Static helper that builds a two-button support AlertDialog from a title, message, button labels
 * and listeners. It does not show the dialog; the caller calls show on the result.
 */
package fenlatro.oep.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 简单的确认对话框
 */
public class SimpleAlertDialog {

    public static Dialog createConfirmDialog(Context context, String title, String message, String positiveText, String negativeText,
                                             DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // AlertDialog buttons close the dialog after their listener runs, so a null listener just
        // closes it.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .create();
    }
}
