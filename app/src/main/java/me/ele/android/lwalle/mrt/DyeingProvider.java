/*
 * Tags crash reports with the MRT task that is running on the current thread. dyeingMRTRunningInfo
 * takes the "name" value from the info map and writes it, keyed by the thread's name, into two
 * headers: the Motu native crash header and the TCrashSDK native-only uncaught crash header.
 * unDyeingTaskName overwrites the same key with "ok". Each header write catches and logs any
 * Throwable, so a crash-reporter failure does not propagate to the MRT caller.
 */
package me.ele.android.lwalle.mrt;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tcrash.TCrashSDK;
import com.taobao.android.tcrash.UncaughtCrashHeader;
import com.taobao.android.tcrash.UncaughtCrashType;
import com.taobao.mrt.service.MRTDyeingService;

import java.util.Map;

import me.ele.android.lwalle.util.WalleLog;

public class DyeingProvider implements MRTDyeingService {
    private static transient IpChange $ipChange;

    private static final String TAG = "MRTDyeingProvider";

    @Override
    public void dyeingMRTRunningInfo(Map info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145493")) {
            ipChange.ipc$dispatch("145493", new Object[]{this, info});
            return;
        }
        // Nothing is tagged when info is null or lacks a "name" key; a key that is present with a
        // null value is still written, as the string "null" produced by the concatenation.
        if (!(info == null || !info.containsKey("name"))) {
            // Keying by thread name ties the tag to this thread, so tagging and untagging must run
            // on the same thread to overwrite the same entry.
            Thread currentThread = Thread.currentThread();
            String name = currentThread.getName();
            String str = "" + info.get("name");
            addNativeHeader(name, str);
            addCrashHeader(name, str);
        }
    }

    @Override
    public void unDyeingTaskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145498")) {
            ipChange.ipc$dispatch("145498", new Object[]{this});
            return;
        }
        Thread currentThread = Thread.currentThread();
        String name = currentThread.getName();
        addNativeHeader(name, "ok");
        addCrashHeader(name, "ok");
    }

    private void addNativeHeader(String threadName, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145360")) {
            ipChange.ipc$dispatch("145360", new Object[]{this, threadName, name});
            return;
        }
        try {
            MotuCrashReporter.getInstance().addNativeHeaderInfo(threadName, name);
        } catch (Throwable e) {
            WalleLog.warnThrowable(TAG, e);
        }
    }

    private void addCrashHeader(String threadName, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145364")) {
            ipChange.ipc$dispatch("145364", new Object[]{this, threadName, name});
            return;
        }
        try {
            UncaughtCrashHeader crashHeader = TCrashSDK.instance().getCrashCaughtHeaderByType(
                UncaughtCrashType.NATIVE_ONLY);
            // getCrashCaughtHeaderByType can return null, and the tag is then skipped for this
            // reporter while the Motu header has already been written.
            if (crashHeader != null) {
                crashHeader.addHeaderInfo(threadName, name);
            }
        } catch (Throwable e) {
            WalleLog.warnThrowable(TAG, e);
        }
    }

}
