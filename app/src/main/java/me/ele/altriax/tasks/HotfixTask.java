/*
 * Starts the native library loader and the remote library setup through a lazily created shared
 * instance, each at most once per process. The one-shot flags are static, so they hold across
 * instances. Both steps run only when BuildFlags.isRemoteSo() is true. initHotfix also reads a
 * stored patch version and reports it through LogFacade. Each method other than the constructor
 * first asks AndroidInstantRuntime.support about its key; if accepted, the call goes to
 * ipc$dispatch and the local body never runs.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.PaymentGateway;
import me.ele.base.RemoteSoManager;
import me.ele.device.BuildFlags;
import me.ele.log.LogFacade;

public class HotfixTask extends AggregationTracer implements PaymentGateway {
    private static transient IpChange $ipChange;
    private static HotfixTask instance;
    /**
     * Set by the first loadSoLoader call whether or not the remote-library flag is on, so a later
     * call never retries the init.
     */
    private static final AtomicBoolean soLoaderInitialized = new AtomicBoolean(false);
    /**
     * Claimed by the first initHotfix call. compareAndSet is evaluated before
     * BuildFlags.isRemoteSo(), so the flag is used up even when that check is false.
     */
    private static final AtomicBoolean hotfixVersionLogged = new AtomicBoolean(false);

    public static HotfixTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84448")) {
            return (HotfixTask)change.ipc$dispatch("84448", new Object[]{context});
        } else {
            // Lazy creation with a plain null check: the first context passed is kept and later
            // contexts are ignored.
            if (instance == null) {
                instance = new HotfixTask(context);
            }

            return instance;
        }
    }

    public static HotfixTask getInstance(@NonNull Application context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84458")) {
            return (HotfixTask)change.ipc$dispatch("84458", new Object[]{context});
        } else {
            // The cast throws ClassCastException when the Application is not an
            // ApplicationContext. The catch then returns the existing instance, which is null if
            // none was made earlier.
            try {
                if (instance == null) {
                    instance = new HotfixTask((ApplicationContext)context);
                }
            } catch (Exception ignored) {
                // not an ApplicationContext: keep the current instance
            }

            return instance;
        }
    }

    public HotfixTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void loadSoLoader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84473")) {
            change.ipc$dispatch("84473", new Object[]{this});
        } else {
            if (soLoaderInitialized.compareAndSet(false, true)) {
                if (BuildFlags.isRemoteSo()) {
                    SoLoaderManager soLoaderManager = SoLoaderManager.getInstance();
                    soLoaderManager.init(this.context);
                }
            }
        }
    }

    @Override
    public void initSoLoader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84478")) {
            change.ipc$dispatch("84478", new Object[]{this});
        } else {
            // Shares loadSoLoader's one-shot flag, so calling both methods initializes the loader
            // only once.
            this.loadSoLoader();
        }
    }

    @Override
    public void initHotfix() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84468")) {
            change.ipc$dispatch("84468", new Object[]{this});
        } else {
            if (hotfixVersionLogged.compareAndSet(false, true) && BuildFlags.isRemoteSo()) {
                RemoteSoManager.initRemoteSo(this.context);
                // Mode 0 is the private mode. When the key was never written the default -1 is
                // used, so a stored 7 is reported as "7" and a missing value as "-1".
                int instantPatchVersion = this.context.getSharedPreferences("instant_patch", 0).getInt("instant_patch_version", -1);
                String instantPatchVersionStr = String.valueOf(instantPatchVersion);
                LogFacade.logWithReport("HOTFIX", "VERSION", 4, instantPatchVersionStr, true);
            }
        }
    }
}
