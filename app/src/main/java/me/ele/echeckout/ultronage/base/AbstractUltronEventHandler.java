/*
 * Base class for event handlers that each answer one event name. The dispatcher asks
 * availableForEvent, which compares against getEventName. handle then logs the event, runs the
 * subclass's onEvent and, only when the presenter is an AlscUltronBasePresenter, passes an
 * UltronEvent to onHandleEvent. The logging helpers all write through the presenter's logger,
 * tagged with the event name. Every method first checks the static $ipChange hook and, if it
 * supports that method's id, hands the call to ipc$dispatch instead of running its own body.
 */
package me.ele.echeckout.ultronage.base;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.events.AbstractEventHandler;
import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;

public abstract class AbstractUltronEventHandler extends AbstractEventHandler {
    /**
     * Static hook checked at the top of every method; no shown code assigns it.
     */
    private static transient IpChange $ipChange;

    /**
     * The presenter must be non-null, because every log helper calls getLogger on it without a
     * check.
     */
    public AbstractUltronEventHandler(@NonNull CheckoutPage presenter) {
        this.presenter = presenter;
    }

    @NonNull

    protected CheckoutPage presenter;


    /**
     * 处理的事件名
     *
     * @return Event name
     */
    protected abstract String getEventName();


    /**
     * Final, so a subclass picks its event only through getEventName; TextUtils.equals treats two
     * nulls as equal, so a null event name matches a handler whose name is null.
     */
    @Override

    public final boolean availableForEvent(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42121")) {
            return ((Boolean) ipChange.ipc$dispatch("42121", new Object[] {this, eventName}));
        } else {
            return TextUtils.equals(eventName, getEventName());
        }

    }

    /**
     * Final, so the order is fixed: log, then onEvent, then notify the presenter. The presenter
     * therefore sees the event after the subclass has acted, and callbackWrapper goes only to
     * onEvent.
     */
    @Override

    public final void handle(EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject data, @NonNull CallbackWrapper callbackWrapper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42140")) {
            ipChange.ipc$dispatch("42140", new Object[] {this, eventHost, view, eventName, model, data, callbackWrapper});
        } else {
            // The key and data are rendered here for the log; a missing model gives an empty key
            // rather than "null".
            logI_r("EventHandler invoke eventName=" + eventName + " componentKey=" + componentKeyFromModel(model) + " data=" + JsonUtils2.toJsonString(data));

            onEvent(eventHost, view, eventName, model, data, callbackWrapper);
            //onEvent 后再通知 presenter
            if (this.presenter instanceof AlscUltronBasePresenter) {
                UltronEvent ultronEvent = new UltronEvent(eventHost, view, eventName, model, data);
                ((AlscUltronBasePresenter)this.presenter).onHandleEvent(ultronEvent);
            }
        }

    }

    /**
     * Subclass work for the matched event.
     */
    protected abstract void onEvent(EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject data, @NonNull CallbackWrapper callbackWrapper);

    @NonNull
    public CheckoutPage getPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42136")) {
            return (CheckoutPage)ipChange.ipc$dispatch("42136", new Object[] {this});
        } else {
            return presenter;
        }

    }

    @NonNull
    protected static String componentKeyFromModel(BaseModel2 model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42126")) {
            return ((String)ipChange.ipc$dispatch("42126", new Object[] {model}));
        } else {
            // For example, a null model or component gives "", and a component whose key is "cart"
            // gives "cart".
            return fixNullString(model != null && model.idmComponent != null && model.idmComponent.getKey() != null ? model.idmComponent.getKey() : null);
        }

    }

    protected String logTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42194")) {
            return ((String)ipChange.ipc$dispatch("42194", new Object[] {this}));
        } else {
            // A null event name yields an empty tag.
            return fixNullString(getEventName());
        }

    }

    protected void logI(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42178")) {
            ipChange.ipc$dispatch("42178", new Object[] {this, message});
        } else {
            presenter.getLogger().logInfo(logTag(), message);
        }

    }

    protected void logW(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42204")) {
            ipChange.ipc$dispatch("42204", new Object[] {this, message});
        } else {
            presenter.getLogger().logWarning(logTag(), message);
        }

    }

    protected void logE(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42158")) {
            ipChange.ipc$dispatch("42158", new Object[] {this, message});
        } else {
            presenter.getLogger().logException(logTag(), message);
        }

    }

    /**
     * Makes the same logger call as logI.
     */
    protected void logI_r(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42185")) {
            ipChange.ipc$dispatch("42185", new Object[] {this, message});
        } else {
            presenter.getLogger().logInfo(logTag(), message);
        }

    }

    protected void logW_r(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42214")) {
            ipChange.ipc$dispatch("42214", new Object[] {this, message});
        } else {
            presenter.getLogger().logWarning(logTag(), message);
        }

    }

    protected void logE_r(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42168")) {
            ipChange.ipc$dispatch("42168", new Object[] {this, message});
        } else {
            presenter.getLogger().logException(logTag(), message);
        }

    }

    @NonNull
    protected static String fixNullString(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42132")) {
            return ((String)ipChange.ipc$dispatch("42132", new Object[] {string}));
        } else {
            return string == null ? "" : string;
        }

    }
}
