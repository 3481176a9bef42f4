/*
 * Screen that installs an APK whose path arrives as an intent extra, optionally flagged as opened
 * from a notification. onCreate logs events and, on API 26+ without the remote A/B switch, checks
 * the unknown-sources permission first, routing through a dialog and the settings screen when it
 * is missing. installApk hands the file to the system installer for a result. onResume and
 * onActivityResult finish the screen once the target package is found installed.
 */
package com.taobao.android.evocation.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.taobao.android.evocation.Tracker;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallApkActivity extends AppCompatActivity {
    static {
        ReportUtil.addClassCallTime(-531111138);
    }

    public static final String KEY_APK_FILE_PATH = "APK_FILE_PATH";
    public static final String KEY_NOTIFICATION = "NOTIFICATION";

    private static final String PACKAGE_NAME = "com.taobao.live";
    private static final int SETTINGS_REQUEST_CODE = 100;
    private static final int INSTALL_REQUEST_CODE = 102;

    private String mApkFilePath;
    private boolean mIsNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tap anywhere on the content root closes the screen and records that the user dismissed
        // it.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstallApkActivity.this.finish();
                // Zero animations after finish make the screen vanish with no exit transition.
                overridePendingTransition(0, 0);

                Tracker.commitClickEvent(Tracker.NO_CLOSE_Activity, null);
            }
        });

        mApkFilePath = getIntent().getStringExtra(KEY_APK_FILE_PATH);
        mIsNotification = getIntent().getBooleanExtra(KEY_NOTIFICATION, false);
        // With no path there is nothing to install, so the screen closes before any tracking.
        if (TextUtils.isEmpty(mApkFilePath)) {
            finish();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("notification", String.valueOf(mIsNotification));
        params.put("apkPath", mApkFilePath);

        // NOTIFICATION is logged only for notification launches, while INSTALL_PAGE is logged on
        // every launch with a path.
        if (mIsNotification) {
            Tracker.commitClickEvent(Tracker.NOTIFICATION, params);
        }
        Tracker.commitClickEvent(Tracker.INSTALL_PAGE, params);

        // Below API 26, or with the A/B switch on, it installs directly. Otherwise it checks the
        // permission first. For example, API 30 with the switch returning "false" and no
        // permission goes to the dialog.
        if (Build.VERSION.SDK_INT >= 26) {
            if (!enabledNewInstall()) {
                if (hasInstallPermission()) {
                    //有安装未知来源应用权限
                    installApk(mApkFilePath);
                } else {
                    //没有安装未知来源应用权限,弹出对话框
                    showAlertDialog();
                }
            } else {
                installApk(mApkFilePath);
            }
        } else {
            installApk(mApkFilePath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the installer. Once the target package
        // exists, it logs INSTALL_PAGE again and closes.
        if (checkAppInstalled(this, PACKAGE_NAME)) {
            Tracker.commitClickEvent(Tracker.INSTALL_PAGE, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, and the permission is re-read, because the user may leave
        // settings without enabling it. Without it, the screen logs PERMISSION_ERROR and closes.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (hasInstallPermission()) {
                    installApk(mApkFilePath);
                } else {
                    Tracker.commitClickEvent(Tracker.PERMISSION_ERROR, null);
                    finish();
                }
            }
        } else if (requestCode == INSTALL_REQUEST_CODE) {
            // The screen closes whatever the installer result. INSTALL_SUCCESS is logged only if
            // the package lookup now succeeds.
            if (checkAppInstalled(this, PACKAGE_NAME)) {
                Tracker.commitClickEvent(Tracker.INSTALL_SUCCESS, null);
            }
            finish();
        }
    }

    /**
     * 8.0以上申请安装应用的权限
     */
    @RequiresApi(api = 26)
    private boolean hasInstallPermission() {
        // Reflects this app's own "install unknown apps" setting.
        return getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    @RequiresApi(api = 26)
    private void startInstallPermissionSettingActivity() {
        // The package: URI opens the settings page scoped to this app instead of the full list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
        Tracker.commitClickEvent(Tracker.PERMISSION, null);
    }

    /**
     * 弹出对话框提示用户安装未知应用
     */
    @RequiresApi(api = 26)
    private void showAlertDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable and offering only the settings button, so back presses and outside taps
        // do not dismiss it.
        dialogBuilder.setCancelable(false).setTitle("安装权限")
                .setMessage("安装淘宝直播App，需要打开允许来自此来源，请去设置中开启此权限")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startInstallPermissionSettingActivity();
                        dialog.dismiss();
                    }
                });
        dialogBuilder.create().show();
    }

    /**
     * 开始安装app
     */
    private void installApk(String apkFilePath) {
        File file = new File(apkFilePath);
        // A missing file returns without launching or tracking, and the screen stays open.
        if (!file.exists()) {
            return;
        }

        // 跳转到新版本应用安装页面
        Intent install = new Intent(Intent.ACTION_VIEW);

        try {
            if (Build.VERSION.SDK_INT >= 24) {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(FileProvider.getUriForFile(this, "com.taobao.taobao.update.provider", file), "application/vnd.android.package-archive");
            } else {
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            List<ResolveInfo> list = getPackageManager().queryIntentActivities(install, 0);
            // When nothing can handle the intent, no installer starts, but START_INSTALL is still
            // logged below.
            if (list.size() > 0) {
                startActivityForResult(install, INSTALL_REQUEST_CODE);
            }

            Map<String, String> params = new HashMap<>();
            params.put("version", String.valueOf(Build.VERSION.SDK_INT));
            params.put("notification", String.valueOf(mIsNotification));
            Tracker.commitClickEvent(Tracker.START_INSTALL, params);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // A missing package throws NameNotFoundException, which leaves packageInfo null, so
            // the method returns false.
            packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    private boolean enabledNewInstall() {
        // The remote switch defaults to "false". Only a value equal to "true" ignoring case, such
        // as "TRUE", enables direct install.
        return "true".equalsIgnoreCase(TLiveAdapter.getInstance()
                .getAbTestAdapter().activate("taobaolive", "installapk", "enabled", "false"));

    }
}
