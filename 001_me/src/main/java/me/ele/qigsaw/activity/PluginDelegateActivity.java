/*
 * Shows a redirect screen that makes sure the on-demand "elive" module is installed and then
 * forwards the launching intent's data and extras to the activity inside it. onCreate prepares the
 * shared QigsawManager, reusing or creating its SplitInstallManager, and either launches at once
 * or starts an install request. Progress and results then reach the two onEvent methods: download
 * events drive a progress dialog, and install events either launch the target or close this
 * screen. launchLiveActivity always finishes this activity after starting the target, so the
 * delegate never stays in the back stack.
 */
package me.ele.qigsaw.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.log.BaseLogger;
import me.ele.base.ui.BaseActivity;
import me.ele.qigsaw.PluginLoader;
import me.ele.qigsaw.QigsawManager;
import me.ele.qigsaw.event.PluginDownloadEvent;
import me.ele.qigsaw.event.PluginInstallEvent;
import me.ele.qigsaw.stats.QigsawStats;

public class PluginDelegateActivity extends BaseActivity {

    /**
     * When this holds a patch that supports a method's key, each method below forwards its call
     * there and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "PluginDelegateActivity";
    /**
     * The launching intent's URI and extras, captured in onCreate and copied unchanged onto the
     * forwarded intent.
     */
    private Uri data;
    private Bundle extras;
    private ProgressDialog progressDialog;

    /**
     * Time the install request was started; the same value is recorded in QigsawStats under
     * "elive".
     */
    private long startTime;

    static {
        ReportUtil.addClassCallTime(-764343878);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32058")) {
            ipChange.ipc$dispatch("32058", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        QigsawStats.flags.put("qigsaw_elive_create", "1");
        progressDialog = new ProgressDialog(this);
        BaseLogger.log("qigsaw", "PluginDelegateActivity  onCreate");
        data = getIntent().getData();
        extras = getIntent().getExtras();
        QigsawManager qigsawManager = QigsawManager.getInstance();
        // Module info is loaded only when the list is null or empty, so an earlier load is reused.
        if (qigsawManager.getModuleInfos() == null || qigsawManager.getModuleInfos().size() == 0) {
            qigsawManager.initModuleInfo();
            BaseLogger.e("qigsaw", "PluginDelegateActivityinitModuleInfo");
        }
        // Reuses the manager held by QigsawManager when one exists, so a second delegate screen
        // shares the same install session state.
        SplitInstallManager
            splitInstallManager =
            qigsawManager.getSplitInstallManager() == null ? SplitInstallManagerFactory.create(BaseApplication.get()) : qigsawManager.getSplitInstallManager();
        // The install listener is registered only when the manager is newly created here;
        // registering again on a reused manager could report each event twice.
        if (qigsawManager.getSplitInstallManager() == null) {
            splitInstallManager.registerListener(qigsawManager.getInstallListener());
            qigsawManager.setSplitInstallManager(splitInstallManager);
            BaseLogger.e("qigsaw", "PluginDelegateActivitycreate splitInstallManager");
        }

        // If the module is already installed, no request or dialog is needed and the screen
        // forwards at once.
        if (splitInstallManager.getInstalledModules().contains("elive")) {
            QigsawStats.flags.put("qigsaw_elive_installed", "1");
            BaseLogger.log("qigsaw", "contain elive plugin startActivity");
            launchLiveActivity();
            return;
        }
        startTime = System.currentTimeMillis();
        QigsawStats.installStartTimes.put("elive", startTime);
        SplitInstallRequest splitInstallRequest = SplitInstallRequest.newBuilder().addModule("elive").build();
        BaseLogger.log("qigsaw", "start to install elive");
        splitInstallManager.startInstall(splitInstallRequest);
    }

    /**
     * The thread name is logged because the event may arrive off the main thread. The dialog is
     * only touched inside a Runnable posted to the main looper. A finished event hides the dialog;
     * otherwise a progress of 40 shows the message "进度 40%" under the "正在安装" title.
     */
    public void onEvent(final PluginDownloadEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32068")) {
            ipChange.ipc$dispatch("32068", new Object[]{this, event});
            return;
        }
        if (progressDialog != null) {
            BaseLogger.log("qigsaw", "PluginDownloadEvent thread: " + Thread.currentThread().getName());
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-95057977);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "32181")) {
                        ipChange.ipc$dispatch("32181", new Object[]{this});
                        return;
                    }
                    if (event.finished) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.setTitle("正在安装");
                        // The dialog can be cancelled by the user, but that only hides it; the
                        // install keeps running and a later install event can still launch the
                        // target.
                        progressDialog.setCancelable(true);
                        progressDialog.setMessage("进度 " + event.progress + "%");
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Events for other module names are ignored, as is any status other than INSTALLED or FAILED,
     * such as downloading or pending. On FAILED the screen simply closes.
     */
    public void onEvent(PluginInstallEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32070")) {
            ipChange.ipc$dispatch("32070", new Object[]{this, event});
            return;
        }
        if (TextUtils.equals(event.moduleName, "elive")) {
            if (event.status == SplitInstallSessionStatus.INSTALLED) {
                BaseLogger.log("qigsaw", "install elive finish, start");
                // The loader is run before launching, so the new module's classes are loaded
                // before the class is resolved by name.
                PluginLoader.getInstance().load(getContext());
                launchLiveActivity();
            } else if (event.status == SplitInstallSessionStatus.FAILED) {
                finish();
            }
        }
    }

    private void launchLiveActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32072")) {
            ipChange.ipc$dispatch("32072", new Object[]{this});
            return;
        }
        QigsawStats.flags.put("qigsaw_elive_start", "1");
        // The target is named by a class-name string because it sits in the separately installed
        // module. Extras are copied only when present, since putExtras is skipped for a launch
        // intent without them.
        Intent intent = new Intent();
        intent.setData(data);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClassName(this, "me.ele.live.TaoLiveVideoActivity");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32064")) {
            ipChange.ipc$dispatch("32064", new Object[]{this});
            return;
        }
        // The dialog is dismissed here so a dialog still showing is not left attached to a
        // destroyed activity.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }
}
