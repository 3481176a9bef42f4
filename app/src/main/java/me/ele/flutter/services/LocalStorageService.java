/*
 * Gives Dart get and put access to Hawk key-value storage, picked by the "method" argument, with
 * keys and values handled as strings. Put replies with the boolean Hawk returns, and get replies
 * with the stored value or the "defValue" argument.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.orhanobut.hawk.Hawk;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.ele.base.utils.StringUtils2;
import me.ele.flutter.utils.MethodCallArgs;

public class LocalStorageService extends PluginService {

    public static final String CHANNEL = "eleme.localStorage";

    public LocalStorageService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (StringUtils2.equalsIgnoreNull("put", MethodCallArgs.getString(call, "method"))) {
            result.success(Hawk.put(MethodCallArgs.getString(call, "key"), MethodCallArgs.getString(call, "value")));
        } else if (StringUtils2.equalsIgnoreNull("get", MethodCallArgs.getString(call, "method"))) {
            result.success(Hawk.get(MethodCallArgs.getString(call, "key"), MethodCallArgs.getString(call, "defValue")));
        }else {
            // Any method other than put or get still replies, with an empty string, so the Dart
            // call completes.
            result.success("");
        }
    }
}
