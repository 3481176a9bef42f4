/*
 * Camera operations for web pages: checking and granting permission, scanning codes, saving images
 * and taking photos. Each reports a String through a ResponseCallback, and the activity arrives
 * through setActivity as a WeakReference.
 */
package me.ele.component.web.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.model.JSObject2;
import me.ele.jsbridge.ResponseCallback;

public interface CameraApi {

    void setActivity(WeakReference<Activity> weakReference);

    void checkCameraPermission(ResponseCallback<String> callback);

    void grantCameraPermission(ResponseCallback<String> callback);

    void scanCode(JSObject2 options, ResponseCallback<String> callback);

    void saveImage(JSObject2 options, ResponseCallback<String> callback);

    void takePhoto(JSObject2 options, ResponseCallback<String> callback);

}
