/*
 * Dispatches method-channel calls from Dart by the string in their "method" argument, and answers
 * each call through the result with success, an error or notImplemented. Display and close first
 * look up the FlutterBoost container named by "uniqueId" and then its activity, and reply with
 * error 401 or 402 if either is missing. Close then dismisses the pop with a code and message, or
 * finishes a plain activity. Toast shows the "content" text, unknown actions get notImplemented,
 * and any throwable is logged and reported as error 403.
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
import me.ele.flutter.utils.MethodCallUtils;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;

public class PopsPlugin extends PluginService {
    public static final String CHANNEL_NAME = "eleme.pops";
    public static final String ACTION_DISPLAY = "display";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_TOAST = "toast";
    public static final String LOG_TAG = "FlutterPop";

    public PopsPlugin(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            // A missing "method" argument becomes the empty string, which matches no action and so
            // falls through to notImplemented.
            String action = MethodCallUtils.getString(call, "method", "");
            LogFacade.log("Pops2", LOG_TAG, 4, "onDartCallNative method:" + action);
            if (TextUtils.equals(ACTION_DISPLAY, action) || TextUtils.equals(ACTION_CLOSE, action)) {
                // An absent "uniqueId" is looked up as the empty string; if no container matches,
                // the call ends with error 401 before any activity is touched.
                final String uniqueId = MethodCallUtils.getString(call, "uniqueId", "");
                IFlutterViewContainer container = FlutterBoost.instance().findContainerById(uniqueId);
                if (container == null) {
                    LogFacade.log("Pops2", LOG_TAG, 4, "onDartCallNative method: ifwc null");
                    result.error("401", "Android:can not found attach view or activity", null);
                    return;
                }
                Activity activity = container.getContextActivity();
                if (activity == null) {
                    LogFacade.log("Pops2", LOG_TAG, 4, "onDartCallNative method: activity null");
                    result.error("402", "Android:activity is null", null);
                    return;
                }
                // Display does nothing with the activity beyond the PopFlutterActivity check, so
                // its true reply only confirms that the container and activity were found.
                if (TextUtils.equals(ACTION_DISPLAY, action)) {
                    if (activity instanceof PopFlutterActivity) {
                        ((PopFlutterActivity) activity).getAccessibilityWhiteList();
                    }

                } else {
                    final String popCode = MethodCallUtils.getString(call, "code", "");
                    final String popMessage = MethodCallUtils.getString(call, "message", "");
                    // A PopFlutterActivity is closed through dismissWithReason so the
                    // Dart-supplied code and message go with it; any other container activity is
                    // simply finished.
                    if (activity instanceof PopFlutterActivity) {
                        ((PopFlutterActivity) activity).dismissWithReason(popCode, popMessage);
                    } else {
                        activity.finish();
                    }
                    LogFacade.log("Pops2", LOG_TAG, 6, "onDartCallNative method:" + action + ",code:" + popCode + ",message:" + popMessage);
                }
                result.success(true);
            } else if (TextUtils.equals(ACTION_TOAST, action)) {
                final String content = MethodCallUtils.getString(call, "content", "");
                // An absent "content" argument still queues a toast, with empty text, shown for
                // the 1500 passed as its duration.
                NaiveToast.makeText(content, 1500).enqueue();
                result.success(true);
            } else {
                LogFacade.log("Pops2", LOG_TAG, 6, "onDartCallNative method:" + action + " not support");
                result.notImplemented();
            }
        } catch (Throwable throwable) {
            LogFacade.error("Pops2", LOG_TAG, "onDartCallNative throw", throwable);
            result.error("403", "Android:onDartCallNative throw exception", null);
        }
    }
}
