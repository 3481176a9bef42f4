/*
 * Sample PluginService that answers every Dart call on its channel with the same fixed string,
 * whatever the method name and arguments, and logs its attach, its detach and each call.
 */
package com.lorlaro.flutter.flutterpage.module;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.ele.base.log.LogUtil2;

public class PluginNetworkDemo extends PluginService {
    private static transient IpChange $ipChange;

    private final String TAG = getClass().getName();

    /**
     * Registry.PluginModule looks for a constructor whose parameter type is exactly the runtime
     * class of the value it is given, so this class is built only when that value's class is
     * MethodChannel itself.
     */
    public PluginNetworkDemo(MethodChannel channel) {
        super(channel);
        LogUtil2.error(TAG, "PluginNetwork");
    }

    @Override
    public void onModuleAttach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130590")) {
            ipChange.ipc$dispatch("130590", new Object[]{this});
            return;
        }
        LogUtil2.error(TAG, "onModuleAttach");
    }

    @Override
    public void onModuleDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130615")) {
            ipChange.ipc$dispatch("130615", new Object[]{this});
            return;
        }
        LogUtil2.error(TAG, "onModuleDetach");
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130583")) {
            ipChange.ipc$dispatch("130583", new Object[]{this, methodCall, result});
            return;
        }
        LogUtil2.error(TAG, "onDartCallNative");
        // Replies success with the fixed value for every method; no call ever gets an error or
        // notImplemented reply.
        result.success("xxxxxx");
    }
}
