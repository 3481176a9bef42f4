/*
 * Declares UI actions bound to an Activity: toast and loading take a JsObject config, while dialog
 * reports a WebResult<Void> through a callback.
 */
package me.ele.component.web.api;

import android.app.Activity;

import me.ele.component.web.api.model.JsObject;
import me.ele.component.web.api.model.WebResult;
import me.ele.jsbridge.ResultCallback;

public interface UiApi {

    @SuppressWarnings("unused")
    void setActivity(Activity activity);

    void toast(JsObject config);

    void loading(JsObject config);

    void dialog(JsObject obj, ResultCallback<WebResult<Void>> callback);

}
