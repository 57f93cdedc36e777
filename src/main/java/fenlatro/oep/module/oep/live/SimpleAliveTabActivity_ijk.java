/*
 * Starts this subclass of the live tab screen, which adds only a launcher, passing the course id
 * as the int extra "CourseID".
 */
package fenlatro.oep.module.oep.live;

import android.content.Context;
import android.content.Intent;

/**
 * 观看直播：直播课堂，只取 CourseID 这门课的直播课
 */
public class SimpleAliveTabActivity_ijk extends AliveTabActivity_ijk {

    public static void startSimpleAliveTabActivity_ijk(Context context, int courseId) {
        Intent intent = new Intent(context, SimpleAliveTabActivity_ijk.class);
        intent.putExtra("CourseID", courseId);
        context.startActivity(intent);
    }
}
