/*
 * Checks drawer settings shared by several home variants. The notification switch must stay off
 * once turned off, even when the home is built again. The navigation icon must switch to the "new"
 * drawable only when the server reports a version code above the build's. exp2's update dialog
 * must open a download progress dialog with storage permission and end in a refusal toast without
 * it. startWithVersion restarts the server with one extra AppVersionInfo record, and every home is
 * reached through signInAndOpen from HomeTestSupport.
 */
package fenlatro.oep.module.main.oep;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.kyleduo.switchbutton.SwitchButton;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import fenlatro.oep.BuildConfig;
import fenlatro.oep.R;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.utils.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer settings of the other homes: the kept notification switch, the update icon, exp2's update download. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest extends HomeTestSupport {

    /**
     * Variants whose simple name starts with "Teacher" sign in as teacher chen; every other
     * variant signs in as student wxm.
     */
    private static String user(Class<?> home) {
        return home.getSimpleName().startsWith("Teacher") ? "chen" : "wxm";
    }

    /** The shipped records with one AppVersionInfo of that version code. */
    private void startWithVersion(int code) throws Exception {
        // Any running server is stopped first, so the next startServer serves only the edited
        // records.
        if (server != null) server.stop();
        // replaceFirst takes a regex, so the brace is escaped; it inserts the AppVersionInfo table
        // right after DATA's opening brace, leaving the other tables in place as later keys of the
        // same object.
        startServer(DATA.replaceFirst("\\{", "{\"AppVersionInfo\":[{\"AppVersionCode\":" + code
                + ",\"AppVersionName\":\"2.5.0\",\"AppDownloadURL\":\"http://127.0.0.1:1/oep.apk\",\"IsCoerceUpdate\":false}],"));
    }

    @Test
    public void notificationSwitchStaysOffWhenTheHomeOpensAgain() throws Exception {
        for (Class<? extends Activity> home : Arrays.asList(Student_MainActivity_Total.class, Student_MainActivity_Total_DongGuan.class,
                Teacher_MainActivity_Total.class, Student_MainActivity_oep.class, Student_MainActivity_oep_new.class, Teacher_MainActivity_oep.class)) {
            // Clearing the saved SystemSettingInfo before each variant makes the switch start from
            // its default, which the next assertion expects to be on.
            SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, null);
            SwitchButton notice = signInAndOpen(user(home), home).findViewById(R.id.sb_notice);
            assertTrue(home.getSimpleName(), notice.isChecked());
            notice.setChecked(false);
            // A second instance of the same variant is built without signing in again; it must
            // read the switch state kept by the first.
            assertFalse(home.getSimpleName(), ((SwitchButton) open(home, new Intent()).findViewById(R.id.sb_notice)).isChecked());
        }
    }

    @Test
    public void drawerIconShowsANewerVersion() throws Exception {
        // Two passes: one code one above the build's version, one equal to it.
        for (int code : new int[]{BuildConfig.VERSION_CODE + 1, BuildConfig.VERSION_CODE}) {
            startWithVersion(code);
            // The comparison is strict, so an equal code must leave the plain drawer icon.
            int expected = code > BuildConfig.VERSION_CODE ? R.drawable.main_setting_new : R.drawable.main_setting;
            for (Class<? extends Activity> home : Arrays.asList(Student_MainActivity_Total.class, Student_MainActivity_Total_DongGuan.class,
                    Teacher_MainActivity_Total.class, Student_MainActivity_exp2.class)) {
                Toolbar toolbar = signInAndOpen(user(home), home).findViewById(R.id.toolbar);
                // getCreatedFromResId names the drawable resource the toolbar's icon was loaded
                // from.
                assertEquals(home.getSimpleName(), expected, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void exp2DownloadsTheUpdateOnlyWithStorage() throws Exception {
        startWithVersion(BuildConfig.VERSION_CODE + 1);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Student_MainActivity_exp2 main = signInAndOpen("wxm", Student_MainActivity_exp2.class);
        // Storage is granted before the click, so the update button goes straight to the download.
        shadowOf(main.getApplication()).grantPermissions(storage);
        // Binding to the library's separate-process download service is made to fail, so no real
        // service is started under the test runner.
        shadowOf(main.getApplication()).declareComponentUnbindable(new ComponentName(main, FileDownloadService.SeparateProcessService.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 立即更新
        idle();
        // A showing ProgressDialog is taken as the sign that the download began.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());

        // A fresh exp2 home shows the update dialog again; permissions are denied on the shared
        // application before its button is clicked.
        Student_MainActivity_exp2 refused = signInAndOpen("wxm", Student_MainActivity_exp2.class);
        shadowOf(main.getApplication()).denyPermissions(storage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The refused click must ask for storage with request code 130.
        assertEquals(130, shadowOf(refused).getLastRequestedPermission().requestCode);
        // Both permissions come back denied, as if the user refused the system prompt, which must
        // produce the refusal toast.
        refused.onRequestPermissionsResult(130, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.NotPermissible_UpdateVersion), ShadowToast.getTextOfLatestToast());
    }
}
