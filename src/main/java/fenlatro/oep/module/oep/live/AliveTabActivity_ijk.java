package fenlatro.oep.module.oep.live;

import android.content.Context;
import android.content.Intent;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 直播课堂（待实现）
 */
public class AliveTabActivity_ijk extends BaseActivity {

    public static void intentTo(Context context, int scheduleId, int courseId, String title) {
        Intent intent = new Intent(context, AliveTabActivity_ijk.class);
        intent.putExtra("ScheduleID", scheduleId);
        intent.putExtra("CourseID", courseId);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }
}
