/*
 * Displays a loading dialog in the loadingDialogStyle theme whose text is always the fixed label
 * "正在加载..."; its views are bound in onCreate, which Dialog runs when the dialog is first created
 * or shown.
 */
package fenlatro.oep.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenlatro.oep.R;

public class CourseLoadingDialog extends Dialog
{
    private TextView tv;

    public CourseLoadingDialog(Context context)
    {
        super(context, R.style.loadingDialogStyle);
    }

    private CourseLoadingDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_alert_dialog);
        // This lookup must follow setContentView, which supplies the view it finds.
        tv = (TextView) findViewById(R.id.tv);
        tv.setText("正在加载...");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
        linearLayout.getBackground().setAlpha(210);//0~255透明度值
    }
}
