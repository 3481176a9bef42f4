/*
 * Serves the "eleme.pops" channel, where Dart asks native code to display or close a pop page or
 * to show a toast. The "method" argument picks the action. display and close look up the
 * FlutterBoost container by "uniqueId" and act on its Activity. Each handled path ends in
 * result.success(true). Unsupported methods get notImplemented, and any Throwable is caught and
 * reported as error "403".
 */
package me.ele.flutter.services;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorlaro.flutter.flutterpage.module.PluginService;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.interfaces.IFlutterViewContainer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.ele.flutter.pops2.PopFlutterActivity;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

public class PopPlugin extends PluginService {

    public static final String TAG = "FlutterPop";
    public static final String CHANNEL = "eleme.pops";
    public static final String METHOD_DISPLAY = "display";
    public static final String METHOD_CLOSE = "close";
    public static final String METHOD_TOAST = "toast";

    public PopPlugin(MethodChannel methodChannel) {
        super(methodChannel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            String method = MethodCallArgs.getStringOrDefault(call, "method", "");
            LogUtil2.log("Pops2", TAG, 4, "onDartCallNative method:" + method);
            if (TextUtils.equals(METHOD_DISPLAY, method) || TextUtils.equals(METHOD_CLOSE, method)) {
                final String uniqueId = MethodCallArgs.getStringOrDefault(call, "uniqueId", "");
                IFlutterViewContainer fwc = FlutterBoost.instance().findContainerById(uniqueId);
                // A missing container yields "401" and a container without an Activity yields
                // "402", so Dart can tell which lookup failed.
                if (fwc == null) {
                    LogUtil2.log("Pops2", TAG, 4, "onDartCallNative method: ifwc null");
                    result.error("401", "Android:can not found attach view or activity", null);
                    return;
                }

                Activity activity = fwc.getContextActivity();
                if (activity == null) {
                    LogUtil2.log("Pops2", TAG, 4, "onDartCallNative method: activity null");
                    result.error("402", "Android:activity is null", null);
                    return;
                }

                if (TextUtils.equals(METHOD_DISPLAY, method)) {
                    if (activity instanceof PopFlutterActivity) {
                        ((PopFlutterActivity) activity).getAccessibilityWhiteList();
                    }
                } else {
                    String code = MethodCallArgs.getStringOrDefault(call, "code", "");
                    String message = MethodCallArgs.getStringOrDefault(call, "message", "");

                    // A PopFlutterActivity closes itself with the Dart-supplied code and message,
                    // which default to ""; any other Activity is simply finished.
                    if (activity instanceof PopFlutterActivity) {
                        ((PopFlutterActivity) activity).closePop(code, message);
                    } else {
                        activity.finish();
                    }
                    LogUtil2.log("Pops2", TAG, 6, "onDartCallNative method:" + method + ",code:" + code + ",message:" + message);
                }
                result.success(true);
            } else if (TextUtils.equals(METHOD_TOAST, method)) {
                // A missing "content" argument becomes an empty string.
                String content = MethodCallArgs.getStringOrDefault(call, "content", "");
                NaiveToast.makeText(content, 1500).cancel();
                result.success(true);
            } else {
                LogUtil2.log("Pops2", TAG, 6, "onDartCallNative method:" + method + " not support");
                result.notImplemented();
            }
        } catch (Throwable t) {
            LogUtil2.e("Pops2", TAG, "onDartCallNative throw", t);
            result.error("403", "Android:onDartCallNative throw exception", null);
        }
    }
}
