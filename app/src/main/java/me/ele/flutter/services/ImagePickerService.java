/*
 * Starts a picker activity when Dart sends a non-empty "source" argument, and holds that call's
 * channel result until deliverResult is given a path. The result sits in a static field shared
 * with deliverResult, so Dart gets its reply only when the activity side passes a path back. An
 * empty or absent source replies null at once and starts nothing.
 */
package me.ele.flutter.services;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorlaro.flutter.flutterpage.module.PluginService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.ele.base.BaseApplication;
import me.ele.flutter.services.imagepicker.ImagePickerServiceActivity;
import me.ele.flutter.utils.FlutterLogger;
import me.ele.flutter.utils.MethodCallArgs;

public class ImagePickerService extends PluginService {


    public static final String CHANNEL = "eleme.imagePicker";
    /**
     * Set before the activity starts and cleared after the one reply, so each stored result is
     * answered at most once.
     */
    static MethodChannel.Result pendingResult;
    private static final String TAG = "ImagePickerService";

    public ImagePickerService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Intent intent = new Intent(BaseApplication.get(), ImagePickerServiceActivity.class);
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String source = MethodCallArgs.getString(call, "source");
        FlutterLogger.logInfo(TAG, "onDartCallNative source=" + source );
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("source", source);
            // Stored before startActivity so a path coming back cannot arrive before there is a
            // result to answer.
            pendingResult = result;
            BaseApplication.get().startActivity(intent);
        } else {
            result.success(null);
        }
    }

    /**
     * Does nothing while no result is pending, and clearing the field makes any later call with no
     * new request a no-op.
     */
    public static void deliverResult(String path) {
        if (pendingResult != null) {
            pendingResult.success(path);
            pendingResult = null;
        }
    }
}
