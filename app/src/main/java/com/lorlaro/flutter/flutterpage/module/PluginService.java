/*
 * Base for native modules that talk to Dart over one MethodChannel: callDartFunction sends calls
 * out on it, and onDartCallNative is the hook a subclass overrides to answer incoming calls. As a
 * Registry.IRegistryModule it gets onModuleAttach right after Registry.PluginModule creates it,
 * and onModuleDetach when that entry's module is destroyed.
 */
package com.lorlaro.flutter.flutterpage.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorlaro.flutter.flutterpage.registry.Registry;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PluginService implements Registry.IRegistryModule {
    private static transient IpChange $ipChange;

    /**
     * Assigned only by the constructor; there is no setter, so the channel is fixed for the life
     * of the instance.
     */
    private MethodChannel channel;

    public PluginService(MethodChannel channel) {
        this.channel = channel;
    }

    public MethodChannel getChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130592")) {
            return (MethodChannel) ipChange.ipc$dispatch("130592", new Object[]{this});
        }
        return channel;
    }

    public final void callDartFunction(String name, @Nullable Object params,
                                       MethodChannel.Result callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130582")) {
            ipChange.ipc$dispatch("130582", new Object[]{this, name, params, callback});
            return;
        }
        // The Dart reply arrives through callback, not as a return value; a null channel at this
        // point throws NullPointerException.
        channel.invokeMethod(name, params, callback);
    }

    /**
     * Unless a replacement is reported, the default body does nothing, so an incoming call is
     * never answered unless a subclass overrides this and uses result.
     */
    public void onDartCallNative(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "130597")) {
            return;
        }
        ipChange.ipc$dispatch("130597", new Object[]{this, methodCall, result});
    }

    /**
     * Empty by default, so subclasses can override these lifecycle hooks without calling super.
     */
    @Override
    public void onModuleAttach() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "130607")) {
            return;
        }
        ipChange.ipc$dispatch("130607", new Object[]{this});
    }

    @Override
    public void onModuleDetach() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "130612")) {
            return;
        }
        ipChange.ipc$dispatch("130612", new Object[]{this});
    }
}
