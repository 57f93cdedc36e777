/*
 * Shows a loading dialog in loadingDialogStyle whose optional message is handled in onCreate: a
 * non-empty string is shown, while a null or empty one hides the text view entirely, leaving only
 * the rest of login_alert_dialog.
 */
package fenlatro.oep.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenlatro.oep.R;

public class LoadingDialog extends Dialog
{
    private TextView tv;
    private String strMessage;

    public LoadingDialog(Context context, String strMessage)
    {
        super(context, R.style.loadingDialogStyle);
        this.strMessage = strMessage;
    }

    public LoadingDialog(Context context)
    {
        super(context, R.style.loadingDialogStyle);
    }

    private LoadingDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_alert_dialog);
        tv = (TextView) findViewById(R.id.tv);
        // Example: new LoadingDialog(ctx) leaves strMessage null, so this takes the GONE branch;
        // passing "" does the same.
        if (strMessage != null && !strMessage.isEmpty())
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText(strMessage);
        }
        else
        {
            // GONE, unlike INVISIBLE, also frees the text's space in the layout.
            tv.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
        linearLayout.getBackground().setAlpha(210);//0~255透明度值
    }
}
