/*
 * SNS authorization and binding for web pages. Each takes JSObject2 options and answers through a
 * callback with a JSObject2, and the activity arrives as a WeakReference.
 */
package me.ele.component.web.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.model.JSObject2;
import me.ele.jsbridge.ResponseCallback;

public interface SnsApi {
    void setActivity(WeakReference<Activity> weakReference);

    void authBySNS(JSObject2 options, ResponseCallback<JSObject2> callback);

    void bindSNS(JSObject2 options, ResponseCallback<JSObject2> callback);

}
