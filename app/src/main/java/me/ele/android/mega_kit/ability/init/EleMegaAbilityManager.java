/*
 * Offers a process-wide singleton that starts the Mega ability framework once. init runs initMega
 * under a double-checked flag. initMega gives MegaUtils the application context, activates
 * dark-mode config and installs an InitMgr executor whose callback runs EleAbilityEntrance.init.
 * It also subscribes to EConfig updates for the "eleme_mega_android" namespace. Both that listener
 * and a direct call at the end refresh UniapiStatConfig, so the stat config loads at once and
 * reloads on each update.
 */
package me.ele.android.mega_kit.ability.init;

import android.app.Application;

import androidx.annotation.Nullable;

import com.alibaba.ability.IInitExecutor;
import com.alibaba.ability.InitMgr;
import com.alibaba.ability.MegaUtils;
import com.alibaba.fastjson.JSON;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.mega_kit.ability.darkmode.ELMDarkModeConfigUtil;
import me.ele.android.mega_kit.ability.inject.UniapiStatConfig;
import me.ele.android.mega_kit.ability.utils.LogUtil;
import me.ele.base.DebugConfig;

public class EleMegaAbilityManager {
    private static transient IpChange $ipChange;

    private static final String TAG = "EleMegaAbilityManager";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile EleMegaAbilityManager instance;

    /**
     * Static, so the flag is shared by all instances. It is set only after initMega returns
     * normally.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    public static EleMegaAbilityManager getInstance() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73200")) {
            return (EleMegaAbilityManager) iPatchFlag.ipc$dispatch("73200", new Object[0]);
        }
        if (null == instance) {
            synchronized (EleMegaAbilityManager.class) {
                if (null == instance) {
                    instance = new EleMegaAbilityManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app) {
        IpChange iPatchFlag = $ipChange;
        if (!AndroidInstantRuntime.support(iPatchFlag, "73230")) {
            // The unlocked read skips the monitor once init is done. The second read inside the
            // lock stops two threads that both saw false from running initMega twice. If initMega
            // throws, the flag stays false and a later call tries again.
            if (!isInit.get()) {
                synchronized (this) {
                    if (!isInit.get()) {
                        initMega(app);
                        isInit.set(true);
                    }
                }
            }
        } else {
            iPatchFlag.ipc$dispatch("73230", new Object[]{this, app});
        }
    }

    private void initMega(Application app) {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73245")) {
            iPatchFlag.ipc$dispatch("73245", new Object[]{this, app});
            return;
        }
        // A null app skips the context and dark-mode steps but still installs the executor and the
        // config listener.
        if (app != null) {
            MegaUtils.setAppContext(app.getApplicationContext());
            ELMDarkModeConfigUtil.activate(app);
        }
        // The application and map handed to this callback are ignored. EleAbilityEntrance.init has
        // its own once-only guard, so repeated callbacks do no further setup.
        InitMgr.setupExecutor(new IInitExecutor() {
            private static transient IpChange $ipChange;

            @Override
            public void init(@Nullable Application application, @Nullable HashMap<String, Object> hashMap) {
                IpChange iPatchFlag = $ipChange;
                if (AndroidInstantRuntime.support(iPatchFlag, "73171")) {
                    iPatchFlag.ipc$dispatch("73171", new Object[]{this, application, hashMap});
                    return;
                }
                EleAbilityEntrance.init();
            }
        }, null, null);

        // Every update for this namespace triggers a refresh. In debug builds the namespace and
        // its entries are first logged as JSON.
        EConfig.instance().registerListener(new String[]{"eleme_mega_android"}, new EConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> info) {
                IpChange iPatchFlag = $ipChange;
                if (AndroidInstantRuntime.support(iPatchFlag, "73140")) {
                    iPatchFlag.ipc$dispatch("73140", new Object[]{this, namespace, info});
                    return;
                }
                if (DebugConfig.DEBUG) {
                    LogUtil.e(TAG, "initMega EConfig onConfigUpdate namespace=" + namespace + " info=" + JSON.toJSONString(info));
                }
                UniapiStatConfig.refresh();
            }
        }, true);

        // Refreshes once now, so the config applies without waiting for the first update event.
        UniapiStatConfig.refresh();
    }
}
