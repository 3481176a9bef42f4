/*
 * Preloads the CEP engine for the Muise launch task once per process and, two seconds later,
 * reports a cep_initial event through UEF. The OrangeConfig value android_cep_pre_load/enable
 * decides whether the engine is touched at all, and the engine's own isEnabled flag then chooses
 * between init and stop. getInstance keeps one lazily created delegate, and each method defers to
 * a dispatched replacement when AndroidInstantRuntime reports one.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralrolia.android.uef.UEF;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.MuiseTaskBridge;
import me.ele.base.BaseApplication;
import me.ele.base.looper.BackgroundHandler;
import me.ele.wmdynamic.engine.CepEngine;

public class MuiseDelegate extends TraceHelper implements MuiseTaskBridge {
    private static transient IpChange $ipChange;
    private static final String TAG = "MuiseDelegateX";
    /**
     * Set by the first preloadMuise call and never cleared in this class, so every later call does
     * nothing, the delayed event included.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static MuiseDelegate instance;

    public MuiseDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Lazy singleton: the first caller's context builds the instance and later contexts are
     * ignored.
     */
    public static MuiseDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange $ipChange = MuiseDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100357")) {
            return (MuiseDelegate) $ipChange.ipc$dispatch("100357", new Object[]{context});
        }
        if (instance == null) {
            instance = new MuiseDelegate(context);
        }
        return instance;
    }

    /**
     * The cast works only when the application is an ApplicationContext; otherwise the exception
     * is swallowed and the current instance, possibly null, is returned.
     */
    public static MuiseDelegate getInstance(@NonNull Application context) {
        IpChange $ipChange = MuiseDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100363")) {
            return (MuiseDelegate) $ipChange.ipc$dispatch("100363", new Object[]{context});
        }
        try {
            if (instance == null) {
                instance = new MuiseDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {

        }
        return instance;
    }



    @Override
    public void preloadMuise() {
        IpChange $ipChange = MuiseDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100374")) {
            $ipChange.ipc$dispatch("100374", new Object[]{this});
            return;
        }

        if (initialized.compareAndSet(false, true)) {
            // The default "1" turns preloading on when the config holds no value; any other value
            // skips both init and stop, but the event below is still scheduled.
            if (TextUtils.equals(OrangeConfig.getInstance().getConfig("android_cep_pre_load", "enable", "1"), "1")) {
                if (CepEngine.getInstance().isEnabled()) {
                    CepEngine.getInstance().init(BaseApplication.get());
                } else {
                    CepEngine.getInstance().stop();
                }
            }

            // Posted whether or not the engine was started, after a 2000 ms delay on
            // BackgroundHandler, so the caller never waits for it.
            BackgroundHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "100294")) {
                        ipChange.ipc$dispatch("100294", new Object[]{this});
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("_uef_id", "9008276");
                    map.put("spm", "cep_initial");
                    UEF.sendEvent("cep_initial", "", map);
                    Log.e(TAG, "initMuise finish: ");
                }
            }, 2000L);
        }
    }

}
