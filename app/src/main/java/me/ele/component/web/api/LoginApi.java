/*
 * Declares a login entry bound to an Activity that takes config and data strings and replies
 * through a JsObject callback.
 */
package me.ele.component.web.api;

import android.app.Activity;

import me.ele.component.web.api.model.JsObject;
import me.ele.jsbridge.ResultCallback;

public interface LoginApi {

    @SuppressWarnings("unused")
    void setActivity(Activity activity);

    void callNative(String config, String data, ResultCallback<JsObject> callback);

}
