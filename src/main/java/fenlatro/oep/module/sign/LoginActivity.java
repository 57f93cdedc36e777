/*
 * Start screen that either skips straight to a main screen or lets the user log in. onCreate reads
 * the saved SystemSettingInfo and access token. If the user has not logged out and a token is
 * stored, it opens the main screen for the saved user type. Otherwise login validates the fields
 * and runs TaskLogin, which logs in and, on success, fetches student or teacher details in the
 * background. onPostExecute stores those details and the login state in shared preferences, then
 * opens the main screen.
 */
package fenlatro.oep.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.R;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.bll.StdTeachersBLL;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.utils.SharedPreferencesHelper;

/**
 * 登录界面（启动页）：已登录的用户直接进入对应的主界面
 */
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_username)
    private EditText etUsername;
    @ViewInject(R.id.et_password)
    private EditText etPassword;
    @ViewInject(R.id.btn_login)
    private Button btnLogin;

    private TaskLogin taskLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemSettingInfo systemSetting = (SystemSettingInfo) SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        // 已登录（未退出且令牌仍在）时跳过登录
        if (systemSetting != null && !systemSetting.getIsUnLogin()
                && SharedPreferencesHelper.GetSharedPreferences(AccessTokenSoapHeader.class) != null) {
            // On this path no layout is inflated and no views are injected. startMainActivity
            // finishes this activity right away.
            startMainActivity(systemSetting.getUserType());
            return;
        }
        setContentView(R.layout.activity_login);
        x.view().inject(this);
        btnLogin.setOnClickListener(view -> login());
    }

    private void login() {
        // Only the user name is trimmed. The password is sent exactly as typed, spaces included.
        String userName = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.login_username_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_password_empty);
            return;
        }
        // A new task starts only when none exists or the previous one has finished. Together with
        // the disabled button, this prevents parallel logins.
        if (taskLogin == null || taskLogin.getStatus() == CustomAsyncTask.Status.FINISHED) {
            // Re-enabled in onPostExecute whatever the outcome.
            btnLogin.setEnabled(false);
            taskLogin = new TaskLogin(userName, password);
            AddTask(taskLogin);
            ExecutePendingTask();
        }
    }

    /**
     * 学生进入学生主界面，其他用户进入教师主界面
     */
    private void startMainActivity(Integer userType) {
        // Null, or any type other than Student, goes to the teacher screen. Example: userType null
        // gives isStudent false, which opens Teacher_MainActivity_DongGuan.
        boolean isStudent = userType != null && userType == UserType.Student.value();
        startActivity(new Intent(this, isStudent ? Student_MainActivity_DongGuan.class : Teacher_MainActivity_DongGuan.class));
        // Finishing removes the login screen, so going back from the main screen does not return
        // here.
        finish();
    }

    private class TaskLogin extends CustomAsyncTask {
        private final String userName;
        private final String password;
        /**
         * Written in doInBackground and read in onPostExecute. It stays null when login fails,
         * when the detail call returns null, or when the type is neither student nor teacher.
         */
        private Object userInfo;

        TaskLogin(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            HttpResponseMessage<Boolean, AccessTokenSoapHeader> result = new StdUserBLL().Login(userName, password);
            if (result != null && result.getSuccess()) {
                AccessTokenSoapHeader token = result.getExtraContent();
                // Students are looked up by StudentID and teachers by TeacherID, each sent as a
                // string. Other user types log in with no details fetched.
                if (token.getUserType() == UserType.Student.value()) {
                    userInfo = new StdStudentsBLL().GetStudentDetail(token.getStudentID() + "");
                } else if (token.getUserType() == UserType.Teacher.value()) {
                    userInfo = new StdTeachersBLL().GetTeacherDetail(token.getTeacherID() + "");
                }
            }
            // The login response itself is the task's result. The fetched details travel
            // separately through userInfo.
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            btnLogin.setEnabled(true);
            HttpResponseMessage<Boolean, AccessTokenSoapHeader> result = (HttpResponseMessage<Boolean, AccessTokenSoapHeader>) o;
            // Null means the login call returned nothing, reported as a network error. A false
            // success flag shows the server's own message.
            if (result == null) {
                showToast(R.string.login_network_error);
                return;
            }
            if (!result.getSuccess()) {
                showToast(result.getMessage());
                return;
            }
            // The user type comes from the login token, not from userInfo, so it is saved even
            // when no details were fetched.
            Integer userType = result.getExtraContent().getUserType();
            // Storing one kind of details clears the other kind with null, so a previous user of
            // the other type leaves no stale profile. When userInfo is null, both stored entries
            // are left as they were.
            if (userInfo instanceof StudentDetailsVirtual) {
                SharedPreferencesHelper.SaveSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() {
                }.getType(), new UserSettingInfo<>((StudentDetailsVirtual) userInfo));
                SharedPreferencesHelper.SaveSharedPreferences(new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>() {
                }.getType(), null);
            } else if (userInfo instanceof TeacherDetailsVirtual) {
                SharedPreferencesHelper.SaveSharedPreferences(new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>() {
                }.getType(), new UserSettingInfo<>((TeacherDetailsVirtual) userInfo));
                SharedPreferencesHelper.SaveSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() {
                }.getType(), null);
            }
            // Existing settings are reused so their other fields survive. A new object is created
            // only when none was saved.
            SystemSettingInfo systemSetting = (SystemSettingInfo) SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
            if (systemSetting == null) {
                systemSetting = new SystemSettingInfo();
            }
            // The logged-in flag and user type saved here are what onCreate checks next launch,
            // together with a stored access token, to skip this screen.
            systemSetting.setIsUnLogin(false);
            systemSetting.setUserType(userType);
            SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSetting);
            startMainActivity(userType);
        }
    }
}
