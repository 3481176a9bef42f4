/*
 * Gives a Runnable a fixed thread name while it runs and turns any error from its work into a log
 * entry. The name is built once in the constructor; run, which is final, switches the current
 * thread to it, calls execute and always restores the previous name.
 */
package me.ele.android.network.dispatcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Checks;
import me.ele.android.network.log.NetworkLog;

/**
 * <pre>
 *     desc:  在Runnable接口的基础上添加 线程命名、日志收集功能
 * </pre>
 */
public abstract class NamedRunnable implements Runnable {
    private static transient IpChange $ipChange;

    private static final String TAG = "NamedRunnable";

    protected final String name;

    public NamedRunnable(String name, Object... args) {
        this.name = Checks.format(name, args);
    }

    @Override
    public final void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166658")) {
            ipChange.ipc$dispatch("166658", new Object[]{this});
            return;
        }
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            execute();
        } catch (Throwable e) {
            Map<String, String> extra = new HashMap<>();
            extra.put("tag", TAG);
            Map<String, Object> params = new HashMap<>();
            params.put("err_msg", e.getMessage());
            NetworkLog.logWithParams(TAG, params, extra);
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    /**
     * 线程执行的方法实体
     */
    protected abstract void execute();
}
