/*
 * Change-password screen. submit checks the three fields locally, then starts a TaskChangePassword
 * through the base activity's task queue. In the background the task sends the stored user ID with
 * the old and new passwords. onPostExecute then shows the server's message and closes the screen
 * only on success. A null result is shown as a network error.
 */
package fenlatro.oep.module.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 修改密码：旧密码、新密码、确认新密码
 */
public class ChangePwdActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.et_old_pwd)
    private EditText etOldPwd;
    @ViewInject(R.id.et_new_pwd)
    private EditText etNewPwd;
    @ViewInject(R.id.et_confirm_pwd)
    private EditText etConfirmPwd;
    @ViewInject(R.id.btn_submit)
    private Button btnSubmit;

    /**
     * Kept so submit can tell whether a change request is still pending or running.
     */
    private TaskChangePassword taskChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tvTitle.setText(R.string.change_pwd);
        btnSubmit.setOnClickListener(view -> submit());
    }

    private void submit() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        // Only the old and new fields are checked for emptiness. The confirm field need not be,
        // because it must then equal the non-empty new password.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            showToast(R.string.change_pwd_empty);
            return;
        }
        // The comparison is exact and case-sensitive, with no trimming. "abc " and "abc" count as
        // different.
        if (!newPwd.equals(etConfirmPwd.getText().toString())) {
            showToast(R.string.change_pwd_not_same);
            return;
        }
        // Only one request at a time. A tap while the previous task has not finished does nothing,
        // and gives no toast.
        if (taskChangePassword == null || taskChangePassword.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskChangePassword = new TaskChangePassword(oldPwd, newPwd);
            AddTask(taskChangePassword);
            ExecutePendingTask();
        }
    }

    private class TaskChangePassword extends CustomAsyncTask {
        private final String oldPwd;
        private final String newPwd;

        TaskChangePassword(String oldPwd, String newPwd) {
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The numeric user ID is turned into the string the BLL call takes by joining it with
            // an empty string.
            return new StdUserBLL().ChangePassword(PreferencesUtils.getUserID() + "", oldPwd, newPwd);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // doInBackground returns either the ChangePassword result or null, so only those two
            // cases are handled here.
            HttpResponseMessage<Boolean, String> result = (HttpResponseMessage<Boolean, String>) o;
            if (result == null) {
                showToast(R.string.login_network_error);
            } else {
                showToast(result.getMessage());
                // On failure the screen stays open with its input, so the user can correct it and
                // submit again.
                if (result.getSuccess()) finish();
            }
        }
    }
}
