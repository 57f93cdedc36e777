/*
 * Drives an in-app update. The host sets the server's AppVersionInfo, compares it with
 * BuildConfig.VERSION_CODE and shows the notice dialog. Accepting asks for storage permission;
 * once the host gets it and calls showDownloadDialog, FileDownloader saves the APK into a cache
 * folder while a progress dialog tracks it. On completion, checkIsAndroidO either asks for install
 * permission or opens the system installer. The version info, downloading flag, progress dialog
 * and finished file live on the instance, so the host must keep the same instance through the
 * permission callbacks.
 */
package fenlatro.oep.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Date;

import kr.co.namee.permissiongen.PermissionGen;

import fenlatro.oep.BuildConfig;
import fenlatro.oep.R;
import fenlatro.oep.entity.AppVersionInfo;

/**
 * 检查更新：比较服务器版本号与当前版本号，提示、下载并安装新版本
 * 与宿主界面的约定：下载前用PermissionGen请求存储权限（请求码130，成功后宿主调用showDownloadDialog()），
 * 安装前在Android 8.0以上请求“安装未知应用”权限（请求码110，成功后宿主调用checkIsAndroidO()）
 */
public class CheckAppUpdateUtils {
    /**
     * The host compares incoming PermissionGen results against these two codes to know which step
     * to resume.
     */
    public static final int REQUEST_CODE_STORAGE = 130;
    public static final int REQUEST_CODE_INSTALL = 110;

    private static final String PREFERENCES_NAME = "CheckAppUpdate";
    /**
     * The stored value is a "yyyy-MM-dd" string, written when the user picks the negative button.
     */
    private static final String KEY_IGNORE_DATE = "IgnoreDate";   //用户选择“以后再说”的日期

    private final Activity activity;
    private AppVersionInfo appVersionInfo;
    /**
     * True from the start of a download until it completes or fails. It keeps repeated
     * showDownloadDialog calls from starting a second download.
     */
    private boolean downloading = false;
    private ProgressDialog downloadDialog;
    /**
     * Set only when a download completes, so checkIsAndroidO does nothing until then.
     */
    private File apkFile;                                          //下载完成的安装包

    public CheckAppUpdateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 旧界面的写法：runInBackground为后台检查（宿主界面自行决定是否提示），这里只需要宿主界面
     */
    public CheckAppUpdateUtils(Activity activity, Boolean runInBackground) {
        this(activity);
    }

    /**
     * 当前安装的版本号
     */
    public int getCurrentVersion() {
        return BuildConfig.VERSION_CODE;
    }

    public void setAppVersionInfo(AppVersionInfo appVersionInfo) {
        this.appVersionInfo = appVersionInfo;
    }

    /**
     * 服务器版本号大于当前版本号时有更新
     */
    public boolean hasUpdateVersion() {
        // Example: server code 12 with installed code 11 gives true. Equal codes, a lower server
        // code, or a null code give false.
        return appVersionInfo != null && appVersionInfo.getAppVersionCode() != null
                && appVersionInfo.getAppVersionCode() > BuildConfig.VERSION_CODE;
    }

    /**
     * 是否强制更新
     */
    public boolean isCoerceUpdate() {
        // A null flag counts as not forced.
        return appVersionInfo != null && Boolean.TRUE.equals(appVersionInfo.getIsCoerceUpdate());
    }

    /**
     * 后台检查时是否提示：用户当天选择过“以后再说”则不再提示
     */
    public boolean shouldCheckVersion() {
        String ignoreDate = getPreferences().getString(KEY_IGNORE_DATE, null);
        // Today's date is formatted the same way and compared as text. With nothing stored, the
        // lookup returns null, which never matches, so the prompt shows. A date saved on an
        // earlier day no longer matches either.
        return !DateUtils.dateToString(new Date(), "yyyy-MM-dd").equals(ignoreDate);
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * 显示更新提示框
     */
    public void showBoticeDialog() {
        // Without version info there is nothing to show, so no dialog appears.
        if (appVersionInfo == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("")
                .setMessage(activity.getString(R.string.updateversion) + "\n\n" + appVersionInfo.getAppVersionName())
                .setPositiveButton(activity.getString(R.string.updateversion_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 取得存储权限后由宿主界面调用showDownloadDialog()
                        PermissionGen.with(activity).addRequestCode(REQUEST_CODE_STORAGE)
                                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request();
                    }
                });
        // In a forced update the dialog cannot be cancelled and has no negative button, so only
        // accepting closes it.
        if (isCoerceUpdate()) {
            // 强制更新：不能取消
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(activity.getString(R.string.updateversion_cancal), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Saves today's date, which shouldCheckVersion reads. "Later" therefore
                    // silences background prompts only until the date changes.
                    getPreferences().edit().putString(KEY_IGNORE_DATE, DateUtils.dateToString(new Date(), "yyyy-MM-dd")).apply();
                }
            });
        }
        // Skipped when the activity is finishing, so no dialog is attached to a closing screen.
        if (!activity.isFinishing()) builder.show();
    }

    /**
     * 显示下载进度框；未在下载时开始下载
     */
    public void showDownloadDialog() {
        // Built once and reused. Later calls show the same dialog with the progress it already
        // has.
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(activity);
            downloadDialog.setTitle(R.string.updateversion_downloading);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setMax(100);
            // 关闭进度框不影响下载，再次检查更新时重新显示
            downloadDialog.setCancelable(!isCoerceUpdate());
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        // While a download is running, this call only re-shows the dialog and never starts a
        // parallel download.
        if (!downloading) startDownload();
        if (!activity.isFinishing()) downloadDialog.show();
    }

    /**
     * 旧界面的写法：下载给定的版本
     */
    public void showDownloadDialog(AppVersionInfo appVersionInfo) {
        setAppVersionInfo(appVersionInfo);
        showDownloadDialog();
    }

    private void startDownload() {
        // Nothing is downloaded without version info.
        if (appVersionInfo == null) return;
        // 存放在缓存目录（FileProvider的provider_paths中已共享）
        File dir = activity.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache folder is used instead.
        if (dir == null) dir = activity.getCacheDir();
        // The name carries the server version code. For example, code 12 gives oep_12.apk.
        final File file = new File(dir, "oep_" + appVersionInfo.getAppVersionCode() + ".apk");
        // Set before the download starts, so a call that arrives while it runs sees it as already
        // downloading.
        downloading = true;
        // Reset because the reused dialog may still show the progress of an earlier attempt.
        downloadDialog.setProgress(0);
        FileDownloader.getImpl().create(appVersionInfo.getAppDownloadURL())
                .setPath(file.getAbsolutePath())
                .setForceReDownload(true)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A long product avoids int overflow on large files. Example: 1,500,000 of
                        // 6,000,000 bytes gives 150,000,000 / 6,000,000 = 25. An unknown total (0
                        // or less) leaves the bar unchanged.
                        if (totalBytes > 0) downloadDialog.setProgress((int) (soFarBytes * 100L / totalBytes));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Clearing the flag lets a later showDownloadDialog start a fresh
                        // download. Because a re-download is forced, that fetches the file again.
                        downloading = false;
                        downloadDialog.setProgress(100);
                        downloadDialog.dismiss();
                        apkFile = file;
                        // The installer is started automatically as soon as the file is ready.
                        checkIsAndroidO();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On failure the flag is cleared so the user can retry. apkFile is not
                        // changed.
                        downloading = false;
                        downloadDialog.dismiss();
                        Toast.makeText(activity, R.string.updateversion_download_error, Toast.LENGTH_SHORT).show();
                    }
                }).start();
    }

    /**
     * 安装前检查：Android 8.0以上没有“安装未知应用”权限时向宿主界面请求（请求码110），否则安装
     */
    public void checkIsAndroidO() {
        if (apkFile == null) return;
        // canRequestPackageInstalls exists only from API 26, which the version check guards. When
        // permission is missing, the host calls checkIsAndroidO again after it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            PermissionGen.with(activity).addRequestCode(REQUEST_CODE_INSTALL)
                    .permissions(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    .request();
        } else {
            installApk();
        }
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 a file URI cannot be passed to another app, so a content URI from the
        // FileProvider registered as <package>.provider is used. Read permission on it is granted
        // to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    private SharedPreferences getPreferences() {
        // A private preferences file used only for the "later" date.
        return activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
