/*
 * Sharing for web pages: share takes a url and the share object as a string, and answers through a
 * callback with a JSObject2.
 */
package me.ele.component.web.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.model.JSObject2;
import me.ele.jsbridge.ResponseCallback;

public interface ShareApi {

    void setActivity(WeakReference<Activity> weakReference);

    void share(String url, String shareObj, ResponseCallback<JSObject2> callback);

}
