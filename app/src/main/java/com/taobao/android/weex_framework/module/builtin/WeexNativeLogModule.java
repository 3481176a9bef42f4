/*
 * Forwards log strings from a Weex instance to RVLLog under the tag "Weex/NativeLog", capping each
 * module instance at 524288 (512K) characters in total, after which writes return false.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.weex.inspector.WeexInspector;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class WeexNativeLogModule extends MUSModule {

    public static final String NAME = "nativeLog";

    private static transient IpChange $ipChange;

    /**
     * 已写入的日志字符数，超过 512K 后不再写入
     */
    private int _logSize = 0;

    public WeexNativeLogModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }


    @MUSMethod(uiThread = false)
    public boolean write(String logStr) {

        IpChange ipChange = $ipChange;
        // If a hot patch handles this method, its result replaces the body below.
        if (AndroidInstantRuntime.support(ipChange, "107558")) {
            return (boolean)ipChange.ipc$dispatch("107558", new Object[]{this, logStr});
        }

        // The length is added before the check, so a string that crosses the cap still counts:
        // with 524000 written, a 300-character string makes 524300, is rejected, and every later
        // call is rejected too.
        _logSize += logStr.length();
        if (_logSize > 1024 * 512) {
            return false;
        }

        // The session id is looked up by this instance's id.
        RVLLog.log("Weex/NativeLog", WeexInspector.getSessionId(getInstance().getInstanceId()), logStr);

        return true;
    }
}
