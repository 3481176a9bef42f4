/*
 * Dialog, loading and toast display driven by JSObject2 options. Only dialog reports back, through
 * a callback carrying an ApiResult with no payload.
 */
package me.ele.component.web.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.model.ApiResult;
import me.ele.component.web.api.model.JSObject2;
import me.ele.jsbridge.ResponseCallback;

public interface DialogApi {
    void setActivity(WeakReference<Activity> weakReference);

    void dialog(JSObject2 options, ResponseCallback<ApiResult<Void>> callback);

    void loading(JSObject2 options);

    void toast(JSObject2 options);

}
