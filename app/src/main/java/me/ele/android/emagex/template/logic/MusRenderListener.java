/*
 * Receives lifecycle events from a script-render instance and turns them into logs and tracking
 * events tagged with the url and scene given at construction. Render success and render failure
 * each send one timing event named "runLogicMethod" with point "render" and code "0" or "-9999".
 * Script, fatal and refresh failures are only written to the error log. Foreground, prepare and
 * destroy events log at level 4, and refresh success does nothing beyond the hook.
 */
package me.ele.android.emagex.template.logic;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.HashMap;

import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MusRenderListener implements IMUSRenderListener {
    /**
     * Same runtime hook as in the other classes: a supported method id forwards the call to
     * ipc$dispatch and skips the body.
     */
    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;
    /**
     * Set once by the constructor and attached to every tracking event and log this listener
     * sends.
     */
    private final String url;
    private final String scene;

    public MusRenderListener(String str, String str2) {
        this.url = str;
        this.scene = str2;
    }

    @Override
    public void onForeground(MUSInstance mUSInstance) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64581")) {
            ipChange.ipc$dispatch("64581", new Object[]{this, mUSInstance});
            return;
        }
        LogUtil2.log("emagex", "MusRender", 4, "onForeground");
    }

    @Override
    public void onPrepareSuccess(MUSInstance mUSInstance) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64607")) {
            ipChange.ipc$dispatch("64607", new Object[]{this, mUSInstance});
            return;
        }
        LogUtil2.log("emagex", "MusRender", 4, "onPrepareSuccess");
    }

    @Override
    public void onRenderSuccess(MUSInstance mUSInstance) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64645")) {
            ipChange.ipc$dispatch("64645", new Object[]{this, mUSInstance});
            return;
        }
        // The first map carries the url, and the second carries the point, code and scene strings.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("url", this.url);
        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("point", "render");
        hashMap2.put("code", "0");
        hashMap2.put("scene", this.scene);
        // Success and failure use the same event name; they differ in the numeric argument, the
        // code and the log level.
        APFAnswers.getInstance()
                .trackTimingWithBuilder("runLogicMethod", 1L, hashMap, hashMap2, "logicEngine", LogLevel2.Info);
        LogUtil2.log("emagex", "MusRender", 4, "onRenderSuccess");
    }

    @Override
    public void onRenderFailed(MUSInstance mUSInstance, int i, String str, boolean z) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64638")) {
            ipChange.ipc$dispatch("64638", new Object[]{this, mUSInstance, new Integer(i), str, new Boolean(z)});
            return;
        }
        // Only the fixed text "render fail" goes into tracking; the renderer's message str goes to
        // the error log below.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("errorMsg", "render fail");
        hashMap.put("url", this.url);
        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("point", "render");
        hashMap2.put("code", "-9999");
        hashMap2.put("scene", this.scene);
        APFAnswers.getInstance()
                .trackTimingWithBuilder("runLogicMethod", 0L, hashMap, hashMap2, "logicEngine", LogLevel2.Error);
        // A new Exception is created here only to attach the current stack to the log entry.
        LogUtil2.logError2("emagex", "logicEngine", str, new Exception());
    }

    /**
     * Apart from the hook there is no body, so the missing return after dispatch has no effect.
     */
    @Override
    public void onRefreshSuccess(MUSInstance mUSInstance) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64630")) {
            ipChange.ipc$dispatch("64630", new Object[]{this, mUSInstance});
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance mUSInstance, int i, String str, boolean z) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64616")) {
            ipChange.ipc$dispatch("64616", new Object[]{this, mUSInstance, new Integer(i), str, new Boolean(z)});
            return;
        }
        // The message is wrapped in an Exception so that the log entry carries a stack trace.
        LogUtil2
                .logError2("emagex", "logicEngine", "onRefreshFailed", new Exception(str));
    }

    @Override
    public void onJSException(MUSInstance mUSInstance, int i, String str) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64593")) {
            ipChange.ipc$dispatch("64593", new Object[]{this, mUSInstance, new Integer(i), str});
            return;
        }
        // Only the message is logged; the integer code i is dropped.
        LogUtil2.logError2("emagex", "logicEngine", "onJSException",
                new Exception(str));
    }

    @Override
    public void onFatalException(MUSInstance mUSInstance, int i, String str) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64567")) {
            ipChange.ipc$dispatch("64567", new Object[]{this, mUSInstance, new Integer(i), str});
            return;
        }
        // As with onJSException, only the message str reaches the log, wrapped in an Exception.
        LogUtil2
                .logError2("emagex", "logicEngine", "onFatalException", new Exception(str));
    }

    @Override
    public void onDestroyed(MUSDKInstance mUSDKInstance) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange, "64564")) {
            ipChange.ipc$dispatch("64564", new Object[]{this, mUSDKInstance});
            return;
        }
        // Destruction is only logged; this listener holds no state to release.
        LogUtil2.log("emagex", "MusRender", 4, "onDestroyed");
    }
}
