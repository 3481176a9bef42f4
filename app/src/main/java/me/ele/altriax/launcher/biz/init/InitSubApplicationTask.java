/*
 * Calls onAttachBaseContext on the cart sub-bridge during launch, handing it the Application that
 * execute receives. The bridge is read from BridgeRegistry.cartSubBridge through
 * createInitializer, which both execute and resolveBridge use, so they see the same object. Each
 * guarded method first offers its own key to the static $ipChange hook.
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
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;

/**
 * Sub application init
 */

public class InitSubApplicationTask extends InitTask {
    /**
     * Static hook given to AndroidInstantRuntime.support at the top of each guarded method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(486404886);
    }

    public InitSubApplicationTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return createInitializer(application);
    }

    @Nullable
    public CartSubBridge createInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154226")) {
            return (CartSubBridge) change.ipc$dispatch("154226", new Object[]{this, application});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // On an accepted key, this, the application and params go to ipc$dispatch, and the method
        // returns without touching the bridge.
        if (AndroidInstantRuntime.support(change, "154220")) {
            change.ipc$dispatch("154220", new Object[]{this, application, params});
            return;
        }
        CartSubBridge initializer = createInitializer(application);
        // The Application given to execute is forwarded as is. A null registry entry skips the
        // call instead of throwing.
        if (initializer != null) {
            initializer.onAttachBaseContext(application);
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154235")) {
            return (String) change.ipc$dispatch("154235", new Object[]{this});
        }
        // Fixed id that does not depend on the constructor argument, and it carries an
        // OnAttachBaseContext suffix that the class name lacks.
        return "InitSubApplicationOnAttachBaseContext";
    }
}
