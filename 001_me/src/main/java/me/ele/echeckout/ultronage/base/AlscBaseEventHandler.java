/*
 * Dispatches one named page event to a subclass and then reports it. The framework calls
 * availableForEvent, which matches only the name from getEventName. invoke then logs the call,
 * runs the subclass's onEvent, and passes a CheckoutEvent on when the presenter is an
 * AlscUltronPresenter. It then reports the page class, component key, placeholder and business
 * type through the presenter's logger. Every log helper tags its message with the event name and
 * writes to that presenter's logger.
 */
package me.ele.echeckout.ultronage.base;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHost;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronPresenter;
import me.ele.echeckout.util.JsonUtils2;

public abstract class AlscBaseEventHandler implements EventHandler {

    /**
     * 强持有
     */
    @NonNull
    protected MapUtils2 alscUltronPresenter;

    /**
     * The presenter is held for the handler's whole life, and every log call and the final report
     * dereference it.
     */
    public AlscBaseEventHandler(@NonNull MapUtils2 alscUltronPresenter) {
        this.alscUltronPresenter = alscUltronPresenter;
    }

    @Override
    public final boolean availableForEvent(String event) {
        // TextUtils.equals treats two nulls as equal, so a null getEventName would match a null
        // event.
        return TextUtils.equals(event, getEventName());
    }

    @Override
    public final void invoke(EventHost host, View view, String event, BaseModel2 model, JSONObject data) {
        String componentKey = componentKeyFromModel(model);
        String magexPlaceholder = "";
        String bizType = "";
        // Without data, the placeholder and business type stay empty and are left out of the
        // report below.
        if (data != null) {
            magexPlaceholder = data.getString("magexPlaceholder");
            bizType = data.getString("bizType");
        }
        logI_r("EventHandler invoke eventName=" + event + " componentKey=" + componentKey + " data=" + JsonUtils2.toJsonString(data));
        // The subclass runs before the presenter is notified and before the report, so if onEvent
        // throws, neither of them happens.
        onEvent(host, view, event, model, data);
        if (alscUltronPresenter instanceof AlscUltronPresenter) {
            ((AlscUltronPresenter)alscUltronPresenter).onHandleEvent(new CheckoutEvent(host, view, event, model, data));
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("AlscTradePageName", host.getContext4().getClass().getSimpleName());
        paramMap.put("action", "AlscTradeEventHandler");
        HashMap<String, Object> contentMap = new HashMap<>();
        // fastjson's getString gives null for an absent key, and TextUtils.isEmpty drops both null
        // and empty values, so the report carries only fields that have a value.
        if (!TextUtils.isEmpty(componentKey)) {
            contentMap.put("componentKey", componentKey);
        }
        if (!TextUtils.isEmpty(magexPlaceholder)) {
            contentMap.put("magexPlaceHolder", magexPlaceholder);
        }
        if (!TextUtils.isEmpty(bizType)) {
            contentMap.put("bizType", bizType);
        }


        alscUltronPresenter.getLogger().report("LUCTradeSLS", paramMap, null, contentMap);

    }


    @NonNull
    public MapUtils2 getAlscUltronPresenter() {
        return alscUltronPresenter;
    }

    protected abstract String getEventName();

    protected abstract void onEvent(EventHost host, View view, String event, BaseModel2 model, JSONObject data);

    /**
     * Logger Utils
     */

    @NonNull
    protected static String componentKeyFromModel(BaseModel2 model) {
        // For example, a component keyed "cart" gives "cart", while a null model, component or key
        // gives "", so callers can concatenate the result without null checks.
        return fixNullString(model != null && model.component != null  && model.component.getKey() != null ? model.component.getKey() : null);
    }

    protected String logTag() {
        return fixNullString(getEventName());
    }
    protected void logI(String msg) {
        alscUltronPresenter.getLogger().info(logTag(), msg);
    }

    protected void logW(String msg) {
        alscUltronPresenter.getLogger().warn(logTag(), msg);
    }

    protected void logE(String msg) {
        alscUltronPresenter.getLogger().error(logTag(), msg);
    }

    protected void logI_r(String msg) {
        alscUltronPresenter.getLogger().infoR(logTag(), msg);
    }

    protected void logW_r(String msg) {
        alscUltronPresenter.getLogger().warnR(logTag(), msg);
    }

    protected void logE_r(String msg) {
        alscUltronPresenter.getLogger().errorR(logTag(), msg);
    }

    @NonNull
    protected static String fixNullString(String src) {
        return src == null ? "" : src;
    }
}
