/*
 * Lets the user write a memo and save it to the server. The save text in the toolbar trims the
 * content, rejects it with a toast when blank, and otherwise builds a one-item OAMemo list in
 * lsEntity with the current user as creator. settingOAMemo then starts TaskSettingOAMemo, which
 * sends lsEntity through OAMemoBLL in the background and reports the outcome by toast, closing the
 * screen on success.
 */
package fenlatro.oep.module.oa.oaMemo;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.OAMemoBLL;
import fenlatro.oep.entity.OAMemo;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

public class EditMemoActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_condition)
    private TextView tvAddMemo;
    @ViewInject(R.id.content)
    EditText mEtContent;

    /**
     * Rebuilt on each accepted save tap and read by the task's doInBackground, so it must be set
     * before settingOAMemo starts the task.
     */
    ArrayList<OAMemo> lsEntity;
    TaskSettingOAMemo taskSettingOAMemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_memo);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tv_title.setText("添加便签");
        tvAddMemo.setText("保存");
        tvAddMemo.setVisibility(View.VISIBLE);
        tvAddMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means content made only of spaces counts as empty and gets the
                // toast instead of a save.
                if (!TextUtils.isEmpty(mEtContent.getText().toString().trim()))
                {
                    lsEntity = new ArrayList<OAMemo>();

                    OAMemo vTemp = new OAMemo();
                    vTemp.setContent(mEtContent.getText().toString().trim());
                    // The creator is the user id stored in preferences, so the memo belongs to
                    // whoever is logged in.
                    vTemp.setCreatedBy(PreferencesUtils.getUserID());
                    lsEntity.add(vTemp);
                    settingOAMemo();
                }
                else{
                    Toast.makeText(EditMemoActivity.this,"内容不能为空哦",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private void settingOAMemo() {
        // A new task starts only when none exists yet or the last one has finished, so taps while
        // a save is running send no second request.
        if (taskSettingOAMemo == null || taskSettingOAMemo.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskSettingOAMemo = new TaskSettingOAMemo();
            AddTask(taskSettingOAMemo);
            ExecutePendingTask();
        }
    }

    /**
     * 添加便签
     */
    private class TaskSettingOAMemo extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return new OAMemoBLL().SettingOAMemo(lsEntity);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The result pairs a success flag with a message; only the flag is read here.
            Pair<Boolean, String> result = (Pair<Boolean, String>) o;
            Boolean isSuccess = result != null ? result.first : null;
            // Stays as the error text when the result or its flag is null; true and false replace
            // it with the success and failure texts.
            String text = "很抱歉,添加便签出错";
            if (isSuccess != null) {
                if (isSuccess) {
                    text = "添加便签成功";
                    // The toast below still shows after this call, because finish only schedules
                    // the close.
                    finish();
                } else {
                    text = "很抱歉,添加便签失败";
                }
            }
            Toast.makeText(EditMemoActivity.this, text, Toast.LENGTH_SHORT).show();
        }
    }
}
