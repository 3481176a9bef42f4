/*
 * Keeps one shared instance that caches two runtime flags, debug mode and main-process status,
 * each read once from kernel utilities and reused afterwards; each field holds -1 until read, then
 * 1 for true or 0 for false.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Title: 预定义一些Runtime才用到的静态变量
 * 平时开发的同学要小心这个使用的方式和使用的时机
 */
public final class RuntimeConstants {

    public static final RuntimeConstants INSTANCE = new RuntimeConstants();


    /**
     * 调试模式（-1 表示尚未读取）
     */
    private int mDebug = -1;

    /**
     * 是否主进程（-1 表示尚未读取）
     */
    private int mMainProcess = -1;
    private static transient IpChange $ipChange;

    private RuntimeConstants() {
    }

    public boolean isDebug() {
        IpChange change = $ipChange;
        // When the hook reports support for this id, its dispatched result is returned directly,
        // so the cached field is neither read nor filled on that call.
        if (AndroidInstantRuntime.support(change, "251962")) {
            return ((Boolean) change.ipc$dispatch("251962", new Object[]{this})).booleanValue();
        } else if (this.mDebug == -1) {
            this.mDebug = RVKernelUtils.isDebug() ? 1 : 0;
        }
        return this.mDebug == 1;
    }

    public boolean isMainProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "251976")) {
            return ((Boolean) change.ipc$dispatch("251976", new Object[]{this})).booleanValue();
        } else if (this.mMainProcess == -1) {
            // Only the first call without the hook queries the process, so a later change in the
            // process check's result is never seen.
            this.mMainProcess = ProcessUtils.isMainProcess() ? 1 : 0;
        }
        return this.mMainProcess == 1;
    }
}
