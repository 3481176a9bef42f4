/*
 * Starts monitoring for an application: it stores the application in Global, then, if a random
 * draw falls under a sampling rate read through DiskSwitcher, runs the configuration launcher and
 * the white-page monitor launcher. A static AtomicInteger shared by all instances lets the
 * configuration launcher run at most once, while the white-page launcher runs on every sampled
 * init.
 */
package com.taobao.monitor.terminator;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.DiskSwitcher;
import com.taobao.monitor.terminator.logger.Logger;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class ApmGodEyeLauncher {

    private static transient IpChange $ipChange;

    private final static String TAG = "ApmGodEyeLauncher";

    private final static AtomicInteger INIT_TB_CONFIG = new AtomicInteger(0);

    /**
     * 初始化入口，里面主要进行 GodEye 相关初始化
     *
     * @param application 全局 application，不能为空
     * @param map         传给白屏监控的附加信息，可为空
     */
    public void init(@NonNull Application application, @Nullable Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102418")) {
            change.ipc$dispatch("102418", new Object[]{this, application, map});
            return;
        }
        Global.instance().setContext(application);

        // 按磁盘上保存的采样率决定是否启动
        float disk = DiskSwitcher.value(TAG, 1.0f);
        // nextFloat returns a value in [0, 1), so the default 1.0 always passes, 0 never does, and
        // 0.3 passes about 30% of calls.
        if (new Random().nextFloat() < disk) {
            initTBConfigureLauncher();
            new WhitePageMonitorLauncher(map).execute();
            Logger.e(TAG, "init success");
        }
    }

    public void initTBConfigureLauncher() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102433")) {
            change.ipc$dispatch("102433", new Object[]{this});
            return;
        }
        // Only the first caller moves the flag from 0 to 1 and goes on; every later call returns
        // here.
        if (!INIT_TB_CONFIG.compareAndSet(0, 1)) {
            return;
        }
        new TBConfigureLauncher().execute();
    }

}
