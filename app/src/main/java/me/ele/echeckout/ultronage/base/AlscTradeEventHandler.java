/*
 * Base class for EventHandler2 handlers bound to one event name. invoke reads the component key
 * and the magexPlaceholder and bizType values from data, logs the call and runs the subclass's
 * onEvent. It then notifies an AlscUltronBasePresenter with an UltronEvent and finally sends a
 * "LUCTradeSLS" tracking record through the presenter's logger. The logging helpers are tagged
 * with the event name, and each method first defers to the static $ipChange hook when it supports
 * that method's id.
 */
package me.ele.echeckout.ultronage.base;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;

public abstract class AlscTradeEventHandler implements EventHandler2 {
    private static transient IpChange $ipChange;

    /**
     * Must be non-null: the log helpers and the tracking call in invoke dereference it directly.
     */
    public AlscTradeEventHandler(@NonNull CheckoutPage alscUltronPage) {
        this.alscUltronPresenter = alscUltronPage;
    }

    @NonNull
    protected CheckoutPage alscUltronPresenter;


    /**
     * 处理的事件名
     *
     * @return Event name
     */
    protected abstract String getEventName();


    /**
     * Matching is an exact, null-tolerant string comparison with getEventName.
     */
    @Override

    public final boolean availableForEvent(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42124")) {
            return ((Boolean) ipChange.ipc$dispatch("42124", new Object[] {this, eventName}));
        } else {
            return TextUtils.equals(eventName, getEventName());
        }

    }

    /**
     * Final, so the order is fixed: log, subclass handling, presenter notification and then
     * tracking. The tracking record is sent only after onEvent returns normally.
     */
    @Override

    public final void invoke(EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42137")) {
            ipChange.ipc$dispatch("42137", new Object[] {this, eventHost, view, eventName, model, data});
        } else {
            String componentKey = componentKeyFromModel(model);
            // Both default to empty when data is null; fastjson getString returns null for a
            // missing key, and the isEmpty checks below cover that.
            String magexPlaceholder = "";
            String bizType = "";
            if (data != null) {
                magexPlaceholder = data.getString("magexPlaceholder");
                bizType = data.getString("bizType");
            }
            logI_r("EventHandler invoke eventName=" + eventName + " componentKey=" + componentKey + " data=" + JsonUtils2.toJsonString(data));
            // Subclass logic runs before the presenter hears of the event.
            onEvent(eventHost, view, eventName, model, data);

            //onEvent 后再通知 presenter
            if (this.alscUltronPresenter instanceof AlscUltronBasePresenter) {
                UltronEvent ultronEvent = new UltronEvent(eventHost, view, eventName, model, data);
                ((AlscUltronBasePresenter)this.alscUltronPresenter).onHandleEvent(ultronEvent);
            }
            // eventHost and its context must be non-null here, unlike model and data. The page
            // name is the context's simple class name, for example "CheckoutActivity".
            Map<String, String> args = new HashMap<>();
            args.put("AlscTradePageName", eventHost.getContext().getClass().getSimpleName());
            args.put("action", "AlscTradeEventHandler");
            Map<String, Object> detailMap = new HashMap<>();
            // Only non-empty values are added, so an event with no model and no data sends an
            // empty detail map.
            if (!TextUtils.isEmpty(componentKey)) {
                detailMap.put("componentKey", componentKey);
            }
            if (!TextUtils.isEmpty(magexPlaceholder)) {
                detailMap.put("magexPlaceHolder", magexPlaceholder);
            }
            if (!TextUtils.isEmpty(bizType)) {
                detailMap.put("bizType", bizType);
            }
            // The third argument is passed as null; args holds the page name and action, and
            // detailMap holds whatever optional fields were found.
            this.alscUltronPresenter.getLogger().track("LUCTradeSLS", args, (Map)null, detailMap);
        }

    }

    /**
     * Subclass work for the matched event.
     */
    protected abstract void onEvent(EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject data);

    @NonNull
    public CheckoutPage getAlscUltronPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42133")) {
            return (CheckoutPage)ipChange.ipc$dispatch("42133", new Object[] {this});
        } else {
            return alscUltronPresenter;
        }

    }

    @NonNull
    protected static String componentKeyFromModel(BaseModel2 model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42125")) {
            return ((String)ipChange.ipc$dispatch("42125", new Object[] {model}));
        } else {
            // For example, a null model gives "", and a component keyed "shop" gives "shop".
            return fixNullString(model != null && model.idmComponent != null && model.idmComponent.getKey() != null ? model.idmComponent.getKey() : null);
        }

    }

    protected String logTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42200")) {
            return ((String)ipChange.ipc$dispatch("42200", new Object[] {this}));
        } else {
            // A null event name yields an empty tag.
            return fixNullString(getEventName());
        }

    }

    protected void logI(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42186")) {
            ipChange.ipc$dispatch("42186", new Object[] {this, message});
        } else {
            alscUltronPresenter.getLogger().logInfo(logTag(), message);
        }

    }

    protected void logW(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42218")) {
            ipChange.ipc$dispatch("42218", new Object[] {this, message});
        } else {
            alscUltronPresenter.getLogger().logWarning(logTag(), message);
        }

    }

    protected void logE(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42161")) {
            ipChange.ipc$dispatch("42161", new Object[] {this, message});
        } else {
            alscUltronPresenter.getLogger().logException(logTag(), message);
        }

    }

    /**
     * Makes the same logger call as logI.
     */
    protected void logI_r(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42195")) {
            ipChange.ipc$dispatch("42195", new Object[] {this, message});
        } else {
            alscUltronPresenter.getLogger().logInfo(logTag(), message);
        }

    }

    protected void logW_r(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42222")) {
            ipChange.ipc$dispatch("42222", new Object[] {this, message});
        } else {
            alscUltronPresenter.getLogger().logWarning(logTag(), message);
        }

    }

    protected void logE_r(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42175")) {
            ipChange.ipc$dispatch("42175", new Object[] {this, message});
        } else {
            alscUltronPresenter.getLogger().logException(logTag(), message);
        }

    }

    /**
     * Turns null into "" so callers can concatenate or test the result safely.
     */
    @NonNull
    protected static String fixNullString(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42131")) {
            return ((String)ipChange.ipc$dispatch("42131", new Object[] {string}));
        } else {
            return string == null ? "" : string;
        }

    }
}
