/*
 * Reports whether a module's resource folder, found through TradeResourceManager, exists as a
 * directory holding the expected entry count, and answers false on any exception. When
 * AndroidInstantRuntime.support accepts the key, the call and its result go through $ipChange
 * instead of the body.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

import me.ele.order.utils.TradeResourceManager;

public class CacheFileChecker {
    static transient private IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1018692397);
    }

    private CacheFileChecker() {
    }

    // Complete only when the resource directory holds exactly 36 entries
    public static boolean isCacheComplete(String moduleName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39685")) {
            return ((Boolean) ipChange.ipc$dispatch("39685", new Object[]{moduleName})).booleanValue();
        } else {
            try {
                File moduleFile = TradeResourceManager.getInstance().getResourceFile(moduleName);
                if (!moduleFile.exists() || !moduleFile.isDirectory()) {
                    return false;
                }
                // listFiles returns null on an I/O error; the NullPointerException that follows is
                // caught below and reported as false, just as a missing path or a plain file is.
                return moduleFile.listFiles().length == 36;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
