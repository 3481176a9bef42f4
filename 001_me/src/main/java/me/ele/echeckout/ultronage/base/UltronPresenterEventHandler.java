/*
 * Abstract template event handler bound to one event name, built on TemplateEventHandler, that
 * logs each event it handles and passes it to the subclass. The event-center dispatch checks
 * availableForEvent, then calls handleEvent with a NodeCallbackWrapper. Both methods are final, so
 * subclasses only supply getEventName and onEvent. The wrapper goes through unchanged and is
 * marked non-null for the subclass. The event name also serves as the log tag, and all logging
 * goes through the logger of the page host given at construction.
 */
package me.ele.echeckout.ultronage.base;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.actions.mistevent.NodeCallbackWrapper;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.event.TemplateEventHandler;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.util.JsonUtils2;

public abstract class UltronPresenterEventHandler extends TemplateEventHandler {
    @NonNull protected UltronPageHost ultronPresenter;

    public UltronPresenterEventHandler(@NonNull final UltronPageHost ultronPresenter) {
        this.ultronPresenter = ultronPresenter;
    }

    @Override
    public final boolean availableForEvent(String eventName) {
        // Matching uses TextUtils.equals, so a null getEventName would also match a null incoming
        // event name.
        return TextUtils.equals(eventName, getEventName());
    }

    protected abstract String getEventName();

    @Override
    public final void handleEvent(EventCenter.EventHost callback, View sender, String eventName, BaseModel2 data, JSONObject params,@NonNull NodeCallbackWrapper wrapper) {
        // Logging runs before onEvent, so the event name, component key and serialized params are
        // recorded even if the subclass fails afterwards.
        logI_r("EventHandler invoke"
            + " eventName=" + eventName
            + " componentKey=" + componentKey(data)
            + " data=" + JsonUtils2.toJsonString(params));
        // Each argument, including the wrapper, is passed on as received. Any use of the wrapper
        // is up to onEvent.
        onEvent(callback, sender, eventName, data, params,wrapper);
    }

    protected abstract void onEvent(EventCenter.EventHost callback, View sender, String eventName, BaseModel2 model,
                                    JSONObject params,@NonNull NodeCallbackWrapper wrapper);

    @NonNull
    public UltronPageHost getUltronPresenter() {
        return ultronPresenter;
    }

    @NonNull
    protected static String fixNullString(String text) {
        return text == null ? "" : text;
    }

    @NonNull
    protected static String componentKey(BaseModel2 model) {
        // Model, component and key are each checked for null, so an absent model or component
        // yields "" rather than throwing.
        return fixNullString(model != null && model.component != null && model.component.getKey() != null ? model.component.getKey() : null);
    }

    protected String logTag() {
        // A null event name becomes an empty tag for every log call below.
        return fixNullString(getEventName());
    }

    protected void logI(final String log) {
        ultronPresenter.getLogger().logI(logTag(), log);
    }

    protected void logW(final String log) {
        ultronPresenter.getLogger().logW(logTag(), log);
    }

    protected void logE(final String log) {
        ultronPresenter.getLogger().logE(logTag(), log);
    }

    protected void logI_r(final String log) {
        ultronPresenter.getLogger().logI_r(logTag(), log);
    }

    protected void logW_r(final String log) {
        ultronPresenter.getLogger().logW_r(logTag(), log);
    }

    protected void logE_r(final String log) {
        ultronPresenter.getLogger().logE_r(logTag(), log);
    }
}
