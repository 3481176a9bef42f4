/*
 * Routes a launch into a dynamically installed feature module, installing the module first when
 * needed and showing install progress in a dialog. onCreate reads the launch intent's data and
 * extras and picks a path: a restore flag finishes at once, extras naming a module with
 * show_loading install that module through SplitPluginManager and then merge its scheme and build
 * a route request for the given schema, and missing extras fall to checkAndInstallElive, which
 * installs "elive" or launches its video activity directly. Download callbacks and install-state
 * listeners both feed updateProgress, which applies dialog changes on the main looper.
 */
package me.ele.dynamic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.split.SplitFileInfo;
import com.alibaba.android.split.core.splitinstall.SplitInstallManager;
import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallRequest;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActivity;
import me.ele.dynamic.DynamicRegistryHelper;
import me.ele.dynamic.FeaturePluginInfo;
import me.ele.dynamic.download.SplitDownloadListener;
import me.ele.dynamic.download.SplitXcdnDownloader;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.router.RouteRequest;

public class PluginDelegateActivity extends BaseActivity {
    /**
     * When support() reports a replacement registered for a method's key, each method forwards its
     * arguments to $ipChange and skips its own body; every method below starts with this check.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PluginDelegateActivity";
    /**
     * Flipped by compareAndSet in the module install listener, so the scheme merge, route request
     * and finish run at most once even when several state updates report the module as installed.
     */
    private final AtomicBoolean navigated = new AtomicBoolean(false);
    /**
     * Created in onCreate before any listener is registered, so the null check in updateProgress
     * passes for every later callback; dismissed in onDestroy.
     */
    private ProgressDialog progressDialog;
    private long startTime;
    /**
     * Captured in onCreate together with extras and forwarded unchanged by launchLiveActivity.
     */
    private Uri launchUri;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "65075")) {
            $ipChange.ipc$dispatch("65075", new Object[]{this, bundle});
            return;
        }
        // Passing null instead of the saved bundle means the base class restores no saved state on
        // re-creation.
        super.onCreate(null);
        LogUtil2.error(TAG, "onCreate: ");
        this.progressDialog = new ProgressDialog(this);
        AppLogger.logInfo("dynamicfeature", "PluginDelegateActivity", true, "PluginDelegateActivity  onCreate");
        this.launchUri = getIntent().getData();
        this.extras = getIntent().getExtras();
        Bundle bundle2 = this.extras;
        // getInt returns 0 for a missing key, so only an explicit restore value of 1 skips to the
        // finish at the end of onCreate.
        if (bundle2 == null || bundle2.getInt("restore") != 1) {
            Bundle bundle3 = this.extras;
            // Extras present without restore 1 take the named-module path; no extras at all take
            // the elive path below.
            if (bundle3 != null) {
                final String string = bundle3.getString("need_install_name");
                boolean z = this.extras.getBoolean("show_loading");
                final String string2 = this.extras.getString("schema");
                LogUtil2.error(TAG, "onCreate name: " + string + " schema: " + string2);
                // When show_loading is false, onCreate returns with no install started and the
                // activity left open.
                if (z) {
                    // The listener ignores events for other split names; code 7 shows the dialog
                    // at 0% and unregisters this listener, and code 9 shows the second int as the
                    // percentage, e.g. i2 = 40 gives the message "安装进度 40%".
                    SplitXcdnDownloader.addCallback(new SplitDownloadListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onEvent(SplitFileInfo splitFileInfo, int i, int i2, String str) {
                            if (AndroidInstantRuntime.support($ipChange, "65100")) {
                                $ipChange.ipc$dispatch("65100", new Object[]{this, splitFileInfo, Integer.valueOf(i), Integer.valueOf(i2), str});
                            } else if (TextUtils.equals(splitFileInfo.splitName, string)) {
                                if (i == 7) {
                                    PluginDelegateActivity.this.updateProgress(0, false);
                                    SplitXcdnDownloader.removeCallback(this);
                                } else if (i == 9) {
                                    PluginDelegateActivity.this.updateProgress(i2, false);
                                }
                            }
                        }
                    });
                    // The callback checks isModuleInstalled instead of reading the session status,
                    // so any update arriving after the module is installed can trigger navigation,
                    // with the navigated flag keeping it to one.
                    SplitPluginManager.getInstance().installModule(getContext(), string, new SplitInstallStateUpdatedListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onStateUpdate(SplitInstallSessionState obj) {
                            onStateChanged((SplitInstallSessionState) obj);
                        }

                        public void onStateChanged(SplitInstallSessionState splitInstallSessionState) {
                            if (AndroidInstantRuntime.support($ipChange, "65038")) {
                                $ipChange.ipc$dispatch("65038", new Object[]{this, splitInstallSessionState});
                            } else if (SplitPluginManager.getInstance().isModuleInstalled(string) && PluginDelegateActivity.this.navigated.compareAndSet(false, true)) {
                                // Passing true dismisses the dialog instead of updating its
                                // message.
                                PluginDelegateActivity.this.updateProgress(100, true);
                                DynamicRegistryHelper.mergeScheme(PluginDelegateActivity.this.getContext(), string);
                                RouteRequest.newBuilder(PluginDelegateActivity.this.getContext(), string2).build();
                                PluginDelegateActivity.this.finish();
                            }
                        }
                    });
                    return;
                }
                return;
            }
            checkAndInstallElive();
            return;
        }
        // A restore launch only logs and finishes without installing anything.
        LogUtil2.error(TAG, "onCreate to home: " + bundle);
        finish();
    }

    /**
     * Makes sure module info is loaded and the plugin layer initialized, then asks the install
     * manager whether "elive" is installed: if so it launches the video activity at once,
     * otherwise it registers a download callback and a state listener and starts an install
     * request for that single module.
     */
    private void checkAndInstallElive() {
        if (AndroidInstantRuntime.support($ipChange, "65072")) {
            $ipChange.ipc$dispatch("65072", new Object[]{this});
            return;
        }
        FeaturePluginInfo instance = FeaturePluginInfo.getInstance();
        // Module info is loaded only when the scheme map is null or empty, so a map that is
        // already filled is not reloaded.
        if (instance.getSchemeMap() == null || instance.getSchemeMap().size() == 0) {
            instance.loadModuleInfo();
        }
        SplitPluginManager.getInstance().initFlexa(getApplicationContext());
        SplitInstallManager create = SplitInstallManagerFactory.create(BaseApplication.get());
        if (create == null || !create.getInstalledModules().contains("elive")) {
            SplitXcdnDownloader.addCallback(new SplitDownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onEvent(SplitFileInfo splitFileInfo, int i, int i2, String str) {
                    if (AndroidInstantRuntime.support($ipChange, "64983")) {
                        $ipChange.ipc$dispatch("64983", new Object[]{this, splitFileInfo, Integer.valueOf(i), Integer.valueOf(i2), str});
                    } else if (TextUtils.equals(splitFileInfo.splitName, "elive")) {
                        if (i == 7) {
                            PluginDelegateActivity.this.updateProgress(0, false);
                            SplitXcdnDownloader.removeCallback(this);
                        } else if (i == 9) {
                            PluginDelegateActivity.this.updateProgress(i2, false);
                        }
                    }
                }
            });
            AppLogger.logInfo("dynamicfeature", "PluginDelegateActivity", true, "not install elive, start to install");
            SplitInstallRequest build = SplitInstallRequest.newBuilder().addModule("elive").build();
            // The listener is registered before startInstall so the session's first state updates
            // reach it.
            create.registerListener(new SplitInstallStateUpdatedListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onStateUpdate(SplitInstallSessionState obj) {
                    onStateChanged((SplitInstallSessionState) obj);
                }

                public void onStateChanged(SplitInstallSessionState splitInstallSessionState) {
                    if (AndroidInstantRuntime.support($ipChange, "65033")) {
                        $ipChange.ipc$dispatch("65033", new Object[]{this, splitInstallSessionState});
                        return;
                    }
                    // Every module in the session is logged, but only sessions that include
                    // "elive" are acted on.
                    Iterator<String> it = splitInstallSessionState.moduleNames().iterator();
                    while (it.hasNext()) {
                        AppLogger.logInfo("dynamicfeature", "PluginDelegateActivity", true, "installed module " + it.next());
                    }
                    if (splitInstallSessionState.moduleNames().contains("elive")) {
                        int status = splitInstallSessionState.status();
                        // Status 5 is logged as installed and leads to dismissing the dialog and
                        // launching; status 6 is logged as failed and changes nothing else, so the
                        // dialog stays as it was.
                        if (status == 5) {
                            PluginDelegateActivity.this.updateProgress(100, true);
                            AppLogger.logInfo("dynamicfeature", "PluginDelegateActivity", true, "elive installed");
                            PluginDelegateActivity.this.launchLiveActivity();
                        } else if (status == 6) {
                            AppLogger.logInfo("dynamicfeature", "PluginDelegateActivity", true, "elive install failed");
                        }
                    }
                }
            });
            create.startInstall(build);
            return;
        }
        AppLogger.logInfo("dynamicfeature", "PluginDelegateActivity", true, "already install elive, start activity");
        launchLiveActivity();
    }

    /**
     * Shows or updates the install dialog with percentage i when z is false, and dismisses it when
     * z is true. Posting to the main looper lets download and install callbacks call this from any
     * thread, since the dialog must be changed on the UI thread.
     */
    public void updateProgress(final int i, final boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "65082")) {
            $ipChange.ipc$dispatch("65082", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
        } else if (this.progressDialog != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "65042")) {
                        $ipChange.ipc$dispatch("65042", new Object[]{this});
                    } else if (z) {
                        if (PluginDelegateActivity.this.progressDialog.isShowing()) {
                            PluginDelegateActivity.this.progressDialog.dismiss();
                        }
                    } else {
                        // The dialog is cancelable, so the user can dismiss it; the next progress
                        // update finds it not showing and shows it again.
                        PluginDelegateActivity.this.progressDialog.setTitle("正在安装");
                        PluginDelegateActivity.this.progressDialog.setCancelable(true);
                        PluginDelegateActivity.this.progressDialog.setMessage("安装进度 " + i + "%");
                        if (!PluginDelegateActivity.this.progressDialog.isShowing()) {
                            PluginDelegateActivity.this.progressDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds an explicit intent from a class name string, so no compile-time reference to the
     * video activity is needed, copies the original URI and extras onto it, and finishes so this
     * delegate does not stay in the back stack.
     */
    private void launchLiveActivity() {
        if (AndroidInstantRuntime.support($ipChange, "65090")) {
            $ipChange.ipc$dispatch("65090", new Object[]{this});
            return;
        }
        Intent intent = new Intent();
        intent.setData(this.launchUri);
        Bundle bundle = this.extras;
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClassName(this, "me.ele.live.TaoLiveVideoActivity");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "65081")) {
            $ipChange.ipc$dispatch("65081", new Object[]{this});
            return;
        }
        super.onDestroy();
        ProgressDialog progressDialog2 = this.progressDialog;
        // Dismissing here keeps a showing dialog from outliving its activity window.
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    @Nullable
    @Override
    public Object getLastNonConfigurationInstance() {
        // Returning null means no object is retained for the activity across a configuration
        // change.
        if (AndroidInstantRuntime.support($ipChange, "65057")) {
            return $ipChange.ipc$dispatch("65057", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getPageName() {
        // Constant page name reported to the base activity.
        if (AndroidInstantRuntime.support($ipChange, "65064")) {
            return (String) $ipChange.ipc$dispatch("65064", new Object[]{this});
        }
        return "PluginDelegateActivity";
    }

    @Override
    public String getSpmb() {
        // Constant identifier returned to the base activity.
        if (AndroidInstantRuntime.support($ipChange, "65068")) {
            return (String) $ipChange.ipc$dispatch("65068", new Object[]{this});
        }
        return "1145380";
    }
}
