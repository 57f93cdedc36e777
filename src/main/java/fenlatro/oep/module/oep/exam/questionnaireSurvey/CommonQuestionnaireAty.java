package fenlatro.oep.module.oep.exam.questionnaireSurvey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.module.base.BaseActivity;

/**
 * 问卷调查的通用界面：显示 startAty 给出的 Fragment（带参数）
 */
public class CommonQuestionnaireAty extends BaseActivity {
    private static final String EXTRA_FRAGMENT = "FragmentClass";
    private static final String EXTRA_ARGS = "FragmentArgs";

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    public static void startAty(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, CommonQuestionnaireAty.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        intent.putExtra(EXTRA_ARGS, args);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_questionnaire);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
        }
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
