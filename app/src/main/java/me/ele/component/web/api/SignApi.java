/*
 * signUrl synchronously turns JSObject2 options into a map of string pairs. The activity arrives
 * as a WeakReference.
 */
package me.ele.component.web.api;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.component.web.api.model.JSObject2;

public interface SignApi {
    void setActivity(WeakReference<Activity> weakReference);

    Map<String, String> signUrl(JSObject2 options);
}
