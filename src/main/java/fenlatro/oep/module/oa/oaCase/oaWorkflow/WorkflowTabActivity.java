package fenlatro.oep.module.oa.oaCase.oaWorkflow;

import android.content.Context;
import android.content.Intent;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 我的事务（待实现）
 */
public class WorkflowTabActivity extends BaseActivity {

    public static void intentTo(Context context) {
        context.startActivity(new Intent(context, WorkflowTabActivity.class));
    }
}
