/*
 * Decides whether an exam or survey has not started, is running or has finished, and builds its
 * display text. getExamName tests finished before started, using the server time, then appends a
 * colored state tag to the name. isStart itself requires not isFinished, so a finished exam is
 * never also reported as started.
 */
package fenlatro.oep.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Date;

import fenlatro.oep.R;

/**
 * 考试、问卷的时间与状态
 */
public class ExamUtil {

    /**
     * prefix + "开始时间 ~ 结束时间"（yyyy-MM-dd HH:mm）
     */
    public static String getExamTimeStr(String prefix, Date start, Date end) {
        return prefix + DateUtils.dateToString(start, "yyyy-MM-dd HH:mm") + " ~ " + DateUtils.dateToString(end, "yyyy-MM-dd HH:mm");
    }

    /**
     * 已开始：now 不早于 start，且未结束
     */
    public static boolean isStart(Date start, Date end, Date now) {
        // A null start or now counts as not started, so getExamName falls to the not-started tag.
        // A null end never finishes, so an exam with no end time stays in progress once it has
        // begun.
        return start != null && now != null && !now.before(start) && !isFinished(end, now);
    }

    /**
     * 已结束：now 晚于 end
     */
    public static boolean isFinished(Date end, Date now) {
        return end != null && now != null && now.after(end);
    }

    /**
     * 名称后加上按 serverTime 算出的状态：[未开始] 橙色，[进行中] 主色，[已结束] 灰色
     */
    public static SpannableString getExamName(Context context, String name, Date start, Date end, Date serverTime) {
        String state;
        int color;
        if (isFinished(end, serverTime)) {
            state = "[已结束]";
            color = R.color.text_gray;
        } else if (isStart(start, end, serverTime)) {
            state = "[进行中]";
            color = R.color.colorPrimary;
        } else {
            state = "[未开始]";
            color = R.color.orange;
        }
        String text = CommonHelper.getVal(name, "");
        // The color span covers only the appended tag. For the name "Quiz", text has length 4, so
        // the color runs from index 4 to the end of the string.
        SpannableString spannable = new SpannableString(text + state);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), text.length(), spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
