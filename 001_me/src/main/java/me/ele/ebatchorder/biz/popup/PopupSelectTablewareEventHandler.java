/*
 * Handles a selection tap inside the tableware popup. It copies the event data into a map and
 * writes it back to the component keyed by the current popup id. It then asks the writebacker to
 * adjust that component, closing the popup only when the callback passes true.
 */
package me.ele.ebatchorder.biz.popup;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.component.magex2.event.MagexEvent;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.ultronage.base.AlscUltronPresenter;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.util.JsonUtils;

public class PopupSelectTablewareEventHandler extends UltronEventHandler {

    public static final String EVENT_NAME = "popupSelectTableware";

    private static final String TAG = "PopupSelectTablewareEventHandler";

    public PopupSelectTablewareEventHandler(@NonNull AlscUltronPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(MagexEvent.Type eventType, View view, String eventDescription, ComponentModel component, JSONObject data) {
        CheckoutLog.debug(TAG, "onEvent data=" + JsonUtils.toJsonString(data, ""));
        String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
        if (data != null) {
            // The anonymous HashMap copies the JSONObject's entries, so writeback gets a separate
            // plain map.
            getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, new HashMap<String, Object>() {
                {
                    putAll(data);
                }
            });
        }
        // Adjust still runs when data is null, so the popup can close even without a writeback.
        getAlscUltronPresenter().getWritebacker().adjust(componentKey, this::closePopup);
    }

    private void closePopup(Boolean closePopupWindow) {
        if (closePopupWindow) {
            getAlscUltronPresenter().getPopupPresenter().dismiss();
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
