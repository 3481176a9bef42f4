/*
 * Runs the install step of an upgrade on Android O and later. start() launches it with an ApkInfo
 * extra, and onCreate reads that extra and builds a chain of two checks. The chain, the pending
 * APK and this activity are then handed to the upgrade task group. The first check opens the
 * system screen for allowing unknown app sources. The second asks InstallPermissions to proceed
 * only if the package manager now allows install requests. Finishing the chain closes the
 * activity, and onResume also closes it whenever the chain reports it has not passed.
 */
package me.ele.upgrademanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedList;

@RequiresApi(api = Build.VERSION_CODES.O)
public class InstallPackageActivity extends Activity {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    /**
     * Extra key shared by start() and onCreate; the value is read back with getSerializableExtra.
     */
    private static final String EXTRA_APK = "extra_apk";
    private ApkInfo pendingApk;
    private CheckChain checkChain;

    static {
        ReportUtil.addClassCallTime(1229901776);
    }

    /**
     * Static accessor the anonymous check uses to reach the pending APK.
     */
    public static ApkInfo getPendingApk(InstallPackageActivity ctx) {
        return ctx.pendingApk;
    }

    public static void start(Context context, ApkInfo apkInfo) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/content/Context;Lme/ele/upgrademanager/e;)V", new Object[]{context, apkInfo});
            return;
        }
        Intent intent = new Intent(context, InstallPackageActivity.class);
        // NEW_TASK lets start() be called with a non-Activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_APK, apkInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (!($ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            if (getIntent() != null) {
                pendingApk = (ApkInfo) getIntent().getSerializableExtra(EXTRA_APK);
                if (pendingApk != null) {
                    startInstallFlow();
                    return;
                }
            }
            // Without an intent or an APK extra there is nothing to install, so the activity
            // closes at once.
            finish();
            return;
        }
        // When $ipChange is set, the call is forwarded to it and none of the body above runs,
        // including super.onCreate.
        $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    private void startInstallFlow() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        LaunchTaskGroup taskGroup = UpgradeHub.getTaskGroup();
        // Checks are added in this order and passed to CheckChain as one list.
        LinkedList<CheckChain.Check> checkChecks = new LinkedList();
        checkChecks.add(new CheckChain.Check() {
            public static transient volatile /* synthetic */ IpChange $ipChange;

            @Override
            public boolean execute() {
                if ($ipChange instanceof IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("a.()Z", new Object[]{this})).booleanValue();
                }
                // Opens the unknown-sources settings screen and returns true. The user's choice
                // there is only seen later, by the next check or by onResume.
                InstallPackageActivity.this.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
                return true;
            }
        });
        checkChecks.add(new CheckChain.Check() {
            public static transient volatile /* synthetic */ IpChange $ipChange;

            @Override
            public boolean execute() {
                if ($ipChange instanceof IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("a.()Z", new Object[]{this})).booleanValue();
                }
                // Returns false whether or not the request was made. If installs are still not
                // allowed, nothing is requested.
                if (InstallPackageActivity.this.getPackageManager().canRequestPackageInstalls()) {
                    InstallPermissions.request(InstallPackageActivity.this, InstallPackageActivity.getPendingApk(InstallPackageActivity.this));
                }
                return false;
            }
        });
        // The completion Runnable closes the activity once the chain is done.
        this.checkChain = new CheckChain(checkChecks, new Runnable() {
            public static transient volatile /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    InstallPackageActivity.this.finish();
                }
            }
        });
        taskGroup.launch(this, this.pendingApk, this.checkChain);
    }

    @Override
    public void onResume() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // checkChain is non-null here because onCreate either built it or called finish(), and a
        // finish() from onCreate skips onResume.
        if (!this.checkChain.passed()) {
            finish();
        }
    }

    /**
     * Routes named super calls, chosen by the hash of the name string, to the private super$
     * helpers. An unknown name throws InstantReloadException.
     */
    public static /* synthetic */ Object ipc$super(InstallPackageActivity instance, String sFunc, Object... args)
            throws InstantReloadException {
        switch (sFunc.hashCode()) {
            case -1512649357:
                instance.super$onResume();
                return null;
            case -641568046:
                instance.super$onCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", sFunc, Integer.valueOf(sFunc.hashCode()), "me/ele/upgrademanager/InstallPackageActivity"));
        }
    }

    /**
     * Gives ipc$super a way to reach the Activity implementation.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
