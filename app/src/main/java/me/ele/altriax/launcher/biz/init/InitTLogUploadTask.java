/*
 * Launch task that calls initUpload on the TLog bridge kept in BridgeRegistry. createInitializer
 * performs the registry read used by both execute and resolveBridge. createInitializer, execute
 * and getName each let the static $ipChange hook take over first when it accepts their key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.TLogBridge;

public class InitTLogUploadTask extends InitTask {
    /**
     * Shared static hook passed to AndroidInstantRuntime.support at the top of each guarded
     * method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-192772187);
    }

    public InitTLogUploadTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return createInitializer(application);
    }

    @Nullable
    public TLogBridge createInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        // An accepted key routes this and the application to ipc$dispatch, and the cast result is
        // returned instead of the registry field.
        if (AndroidInstantRuntime.support(change, "154439")) {
            return (TLogBridge) change.ipc$dispatch("154439", new Object[]{this, application});
        }
        return BridgeRegistry.tLogBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154430")) {
            change.ipc$dispatch("154430", new Object[]{this, application, params});
            return;
        }
        TLogBridge initializer = createInitializer(application);
        // Skipped when the registry holds no TLog bridge. The application and params are not
        // handed on.
        if (initializer != null) {
            initializer.initUpload();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154462")) {
            return (String) change.ipc$dispatch("154462", new Object[]{this});
        }
        // Constant id, unaffected by the constructor argument.
        return "InitTLogUpload";
    }
}
