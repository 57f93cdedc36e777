/*
 * Shared base for the case-creation forms. onCreate inflates one layout holding content, amount,
 * spinner and a clickable row, then injects the views. It reads the case, workflow and start-node
 * IDs from the intent (0 when absent) and wires the commit button through setSubmit. Subclasses
 * call super.onCreate first so the injected views exist, then retitle, re-hint and hide what they
 * do not use, and implement check and save.
 */
package fenlatro.oep.module.oa.oaCase.oaCaseMM;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.module.base.BaseSubmitActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 新建事务的表单（文件传阅、差旅费、借款）：Bundle 的 OACaseID（0 为新建）、OAWorkflowID、StartNodeID；
 * 提交时新事务停在开始节点，由发起人跟进。各表单隐藏用不到的输入。
 */
public abstract class MMCaseFormActivity extends BaseSubmitActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    protected TextView tv_title;
    @ViewInject(R.id.tvCommit)
    private TextView tvCommit;
    @ViewInject(R.id.et_content)
    protected EditText etContent;
    @ViewInject(R.id.et_amount)
    protected EditText etAmount;
    @ViewInject(R.id.spinner)
    protected AppCompatSpinner mSpinner;
    @ViewInject(R.id.ll_row)
    protected LinearLayout llRow;
    @ViewInject(R.id.tv_row)
    protected TextView tvRow;

    protected int mOACaseID;
    protected int mWorkflowID;
    protected int mStartNodeID;
    /**
     * Current user's ID, read once at creation; subclasses use it as both creator and follow-up
     * user, so a new case stays with the user who started it.
     */
    protected int mUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_case_form);
        x.view().inject(this);
        Bundle bundle = getIntent().getExtras();
        mOACaseID = bundle.getInt("OACaseID", 0);
        mWorkflowID = bundle.getInt("OAWorkflowID", 0);
        mStartNodeID = bundle.getInt("StartNodeID", 0);
        mUserID = PreferencesUtils.getUserID();
        initToolbar(toolbar);
        setSubmit(tvCommit, "提交成功", "提交失败");
    }

    /** Hides the inputs a form does not have. */
    protected void hide(View... views) {
        for (View view : views) view.setVisibility(View.GONE);
    }
}
