/*
 * Defines a startup task that passes the Application to attachBaseContext on the
 * AppSubApplicationBridge stored in BridgeRegistry.liberationProvider, if that field is set.
 * runTask gets the bridge through createDelegate, and taskName gives
 * InitSubApplicationOnAttachBaseContext. Each overriding method checks
 * AndroidInstantRuntime.support with $ipChange and forwards its receiver and arguments to
 * ipc$dispatch when the check returns true.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * 子应用初步初始化
 */
public class SubApplicationOnAttachInit extends DelegateTask {

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap params) {
        AppSubApplicationBridge appSubApplicationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231442")) {
            ipChange.ipc$dispatch("231442",new Object[]{this,application,params});
            return;
        }
        // The same Application the task receives is the one handed to the bridge. The params map
        // is not used, and a null bridge ends the run without a call.
        if ((appSubApplicationBridge = this.createDelegate(application)) != null) {
            appSubApplicationBridge.attachBaseContext(application);
        }
    }

    public SubApplicationOnAttachInit(@NonNull String name) {
        super(name);
    }

    @Override
    @Nullable
    public AppSubApplicationBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The dispatched value is cast to AppSubApplicationBridge. Otherwise the
        // liberationProvider field is returned unchanged, possibly null.
        return (AndroidInstantRuntime.support(ipChange,"231449")) ? (AppSubApplicationBridge) ipChange.ipc$dispatch("231449",new Object[]{this,application}) :BridgeRegistry.liberationProvider;
    }

    /**
     * The constant label differs from the class name by its Init prefix and BaseContext suffix.
     */
    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231475")) ? (String) ipChange.ipc$dispatch("231475",new Object[]{this}) :"InitSubApplicationOnAttachBaseContext";
    }

    private static transient IpChange $ipChange;
}
