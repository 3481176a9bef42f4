/*
 * Does the same dispatch as the Alsc handler, but on the callback-based AbstractEventHandler.
 * handle logs the call, passes the event and a non-null ActionResultCallback to the subclass's
 * onEvent, and then passes a CheckoutEvent on when the presenter is an AlscUltronPresenter. Unlike
 * the other base, it sends no report.
 */
package me.ele.echeckout.ultronage.base;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.AbstractEventHandler;
import me.ele.component.magex2.event.EventHost;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.mist.action.ActionResultCallback;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronPresenter;
import me.ele.echeckout.util.JsonUtils2;

public abstract class BaseEventHandler extends AbstractEventHandler {

    /**
     * 强持有
     */
    @NonNull
    protected MapUtils2 presenter;

    public BaseEventHandler(@NonNull MapUtils2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean availableForEvent(String event) {
        return TextUtils.equals(event, getEventName());
    }

    @Override
    public final void handle(EventHost host, View view, String event, BaseModel2 model, JSONObject data, @NonNull ActionResultCallback callback) {
        // componentKey never returns null, so a missing component appears as an empty key in this
        // line.
        logDebug("EventHandler invoke eventName=" + event + " componentKey=" + componentKey(model) + " data=" + JsonUtils2.toJsonString(data));
        // The callback goes straight to the subclass, and this method never invokes it, so
        // completing it is left to onEvent.
        onEvent(host, view, event, model, data, callback);
        if (presenter instanceof AlscUltronPresenter) {
            ((AlscUltronPresenter)presenter).onHandleEvent(new CheckoutEvent(host, view, event, model, data));
        }
    }


    @NonNull
    public MapUtils2 getPresenter() {
        return presenter;
    }

    protected abstract String getEventName();

    protected abstract void onEvent(EventHost host, View view, String event, BaseModel2 model, JSONObject data, @NonNull ActionResultCallback callback);

    /**
     * Logger Utils
     */

    @NonNull
    protected static String componentKey(BaseModel2 model) {
        return fixNullString(model != null && model.component != null  && model.component.getKey() != null ? model.component.getKey() : null);
    }

    protected String logTag() {
        // Empty when getEventName returns null, so log calls never receive a null tag.
        return fixNullString(getEventName());
    }
    protected void logInfo(String msg) {
        presenter.getLogger().info(logTag(), msg);
    }

    protected void logWarning(String msg) {
        presenter.getLogger().warn(logTag(), msg);
    }

    protected void logError(String msg) {
        presenter.getLogger().error(logTag(), msg);
    }

    /**
     * These helper names differ from the logger methods they call: logDebug uses infoR, logVerbose
     * uses warnR and logFatal uses errorR.
     */
    protected void logDebug(String msg) {
        presenter.getLogger().infoR(logTag(), msg);
    }

    protected void logVerbose(String msg) {
        presenter.getLogger().warnR(logTag(), msg);
    }

    protected void logFatal(String msg) {
        presenter.getLogger().errorR(logTag(), msg);
    }

    @NonNull
    protected static String fixNullString(String src) {
        return src == null ? "" : src;
    }
}
