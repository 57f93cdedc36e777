package fenlatro.oep.module.oep.live;

import android.content.Context;
import android.content.Intent;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 观看直播（待实现）
 */
public class SimpleAliveTabActivity_ijk extends BaseActivity {

    public static void startSimpleAliveTabActivity_ijk(Context context, int courseId) {
        Intent intent = new Intent(context, SimpleAliveTabActivity_ijk.class);
        intent.putExtra("CourseID", courseId);
        context.startActivity(intent);
    }
}
