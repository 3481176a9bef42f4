/*
 * localPush takes JSObject2 data and answers with a boolean, and sendUBT takes a raw Map. The
 * activity arrives as a WeakReference.
 */
package me.ele.component.web.api;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.component.web.api.model.JSObject2;

public interface PushApi {
    void setActivity(WeakReference<Activity> weakReference);

    boolean localPush(JSObject2 jsonData);

    void sendUBT(Map scm);
}
