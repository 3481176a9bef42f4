/*
 * Launch step that can warm up CepManager. preloadCep reads an OrangeConfig switch. When the
 * switch is on, it initialises CepManager with the application if CEP is enabled, or releases it
 * if not. A static flag limits this to the first call. Both getInstance overloads hand out one
 * shared task object.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.WmDynamicBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.BaseApplication;
import me.ele.wmdynamic.data.CepManager;

public class WmDynamicTask extends TraceStarter implements WmDynamicBridge {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-590743999);
        ReportUtil.addClassCallTime(375134857);
    }

    private static WmDynamicTask instance;

    public static WmDynamicTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108527")) {
            return (WmDynamicTask) change.ipc$dispatch("108527", new Object[]{context});
        }
        if (instance == null) {
            instance = new WmDynamicTask(context);
        }
        return instance;
    }

    public static WmDynamicTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108530")) {
            return (WmDynamicTask) change.ipc$dispatch("108530", new Object[]{application});
        }
        // If the Application is not an ApplicationContext, the cast throws and the exception is
        // dropped. The existing instance, or null, is returned.
        try {
            if (instance == null) {
                instance = new WmDynamicTask((ApplicationContext) application);
            }
        } catch (Exception ignored) {
        }
        return instance;
    }

    public WmDynamicTask(@NonNull ApplicationContext context) {
        super(context);
    }

    private static final AtomicBoolean cepPreLoadStarted = new AtomicBoolean(false);

    @Override
    public void preloadCep() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108534")) {
            change.ipc$dispatch("108534", new Object[]{this});
            return;
        }
        // The flag is set before the config is read, so later calls do nothing even if this one
        // found the switch off.
        if (cepPreLoadStarted.compareAndSet(false, true)) {
            // Reads key "enable" in group "android_cep_pre_load", defaulting to "0". Only the
            // exact string "1" goes on, so a missing value, "true" or "0" skips both init and
            // release.
            String cepPreLoad = OrangeConfig.getInstance().getConfig("android_cep_pre_load", "enable", "0");
            if (TextUtils.equals(cepPreLoad, "1")) {
                if (CepManager.getInstance().isCepEnabled()) {
                    CepManager.getInstance().init(BaseApplication.get());
                } else {
                    CepManager.getInstance().release();
                }
            }
        }
    }
}
