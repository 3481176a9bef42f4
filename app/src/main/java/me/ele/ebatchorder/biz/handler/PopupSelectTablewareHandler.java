/*
 * Handles a tableware selection inside the popup by copying the event's entries into a new map and
 * writing them back to the component keyed by the current popup id. Adjust runs even when the
 * event is null, so the component is re-adjusted without new data. When adjust reports true, the
 * callback calls clearPopups rather than the single dismiss used by the confirm handler.
 */
package me.ele.ebatchorder.biz.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;

public class PopupSelectTablewareHandler extends UltronEventHandler {

    public static final String eventName = "popupSelectTableware";
    private static final String logTag = "PopupSelectTablewareEventHandler";

    public PopupSelectTablewareHandler(@NonNull UltronPageHost pageHost) {
        super(pageHost);
    }

    @Override
    protected String getEventName() {
        return eventName;
    }

    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String eventType, final BaseModel2 component, JSONObject event) {
        LogUtils2.infoTracked(logTag, "onEvent data=" + JsonUtils2.toJsonString((Object) event, ""));

        final String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
        if (event != null) {
            // The double-brace HashMap copies the JSONObject's entries, so the writebacker
            // receives a separate map from the event.
            getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, new HashMap<String, Object>() {{
                putAll(event);
            }});
        }
        getAlscUltronPresenter().getWritebacker().adjust(componentKey, this::dismissOnConfirm);
    }

    private void dismissOnConfirm(Boolean confirm) {
        if (confirm) {
            // Reached only when adjust reports true; otherwise the popups remain shown.
            getAlscUltronPresenter().getPopupPresenter().clearPopups();
        }
    }
}
