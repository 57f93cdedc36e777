/*
 * Builds a notice dialog for an upcoming course: the Builder inflates dialog_next_course_notice
 * once in its constructor, gathers name, time, date, address and listeners through chained
 * setters, and createNextCourseDialog copies them into the layout's TextViews and returns the
 * dialog. The setters only store values, so they must all be called before createNextCourseDialog;
 * later calls reach the views only if it is run again. Each Builder owns exactly one dialog
 * instance.
 */
package fenlatro.oep.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenlatro.oep.R;

public class DialogNextCourseNotice extends Dialog
{
    /**
     * Takes a style resource id; the Builder passes R.style.Dialog.
     */
    public DialogNextCourseNotice(@NonNull Context context, @StyleRes int themeResId)
    {
        super(context, themeResId);
    }


    /**
     * 创建下一节课程弹框
     */
    public static class Builder
    {
        private String courseName;
        private String courseTime;
        private String courseDate;

        private String courseAddress;
        /**
         * Created in the constructor so that the default negative listener can close this same
         * instance.
         */
        private DialogNextCourseNotice dialog;
        private View layout;
        private View.OnClickListener positiveButtonClickListener;//确定按钮
        private View.OnClickListener negativeButtonClickListener;//取消按钮


        public Builder(Context context)
        {
            dialog = new DialogNextCourseNotice(context, R.style.Dialog);
            //创建dialog布局界面
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//加载界面布局
            layout = inflater.inflate(R.layout.dialog_next_course_notice, null);
            // Attaches the inflated view at full width and content height; createNextCourseDialog
            // later sets it again as the content view.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        /**
         * 设置课程名称
         */
        public Builder setCourseName(String courseName)
        {
            this.courseName = courseName;
            return this;
        }

        /**
         * 设置课程开始时间
         */
        public Builder setCourseTime(String courseTime)
        {
            this.courseTime = courseTime;
            return this;
        }

        /**
         * 设置上课日期
         */
        public Builder setCourseDate(String courseDate)
        {
            this.courseDate = courseDate;
            return this;
        }

        /**
         * 设置上课地点
         */
        public Builder setCourseAddress(String courseAddress)
        {
            this.courseAddress = courseAddress;
            return this;
        }

        /**
         * 设置确定按钮及其点击事件
         */
        public Builder setPositiveButton(View.OnClickListener listener)
        {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮及其点击事件
         */
        public Builder setNegativeButton(View.OnClickListener listener)
        {
            // A null listener is replaced with one that only dismisses the dialog, so passing null
            // still gives a close action.
            if (listener == null)
            {
                listener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                };
            }
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 创建下一节课提示框
         */
        public DialogNextCourseNotice createNextCourseDialog()
        {
            // The exit view ig_exit_dialog runs the stored negative listener, which
            // setNegativeButton(null) turns into a plain dismiss.
            layout.findViewById(R.id.ig_exit_dialog).setOnClickListener(negativeButtonClickListener);

            //课程相关内容设置
            TextView courseNameView = (TextView) layout.findViewById(R.id.tv_course_name);
            TextView courseTimeView = (TextView) layout.findViewById(R.id.tv_course_time);
            TextView courseDateView = (TextView) layout.findViewById(R.id.tv_course_date);
            TextView courseAddressView = (TextView) layout.findViewById(R.id.tv_course_address);
            // Fields left unset are null, and setText(null) leaves that view empty.
            courseNameView.setText(courseName);
            courseTimeView.setText(courseTime);
            courseDateView.setText(courseDate);
            courseAddressView.setText(courseAddress);
            dialog.setContentView(layout);
            // The back key may cancel the dialog, but taps outside it do not close it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
