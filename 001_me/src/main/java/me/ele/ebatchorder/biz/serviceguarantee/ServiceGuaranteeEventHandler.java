/*
 * Handles the popupSelectServiceGuarantee checkout event by copying the payload's isChecked flag,
 * as 1 or 0, into the phoneSelectState field of the component whose id matches the open popup,
 * then asking the writebacker to adjust that component. Events without a usable context are logged
 * and dropped.
 */
package me.ele.ebatchorder.biz.serviceguarantee;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.component.magex2.event.MagexEvent;
import me.ele.component.magex2.model.EventParams;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.base.BaseEventHandler;
import me.ele.echeckout.ultronage.base.UltronContext;
import me.ele.echeckout.utils.JsonUtils;

public class ServiceGuaranteeEventHandler extends BaseEventHandler {
    public static final String LOG_TAG = "PopupSelectServiceGuaranteeEventHandler";

    public static final String EVENT_NAME = "popupSelectServiceGuarantee";

    private static final String CHECKED_KEY = "isChecked";

    public ServiceGuaranteeEventHandler(@NonNull UltronContext ultronContext) {
        super(ultronContext);
    }

    @Override
    protected void onEvent(MagexEvent.ContextProvider aURLProvider, View aView, String aMajorParam, EventParams aParams, JSONObject oJSON) {
        CheckoutLogger.debug(LOG_TAG, "onEvent data=" + JsonUtils.toJSONString(oJSON));
        // Returns before any presenter call, so a missing context only produces an error log.
        if (aURLProvider == null || aURLProvider.getContext() == null) {
            CheckoutLogger.error(LOG_TAG, "onEvent error null pointer contextProvider=" + aURLProvider);
            return;
        }
        // The current popup id names the component for both the write and the adjust below.
        final String key = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
        if (oJSON != null && oJSON.containsKey(CHECKED_KEY)) {
            getAlscUltronPresenter().getWritebacker().writebackComponent(key, new HashMap<String, Object>() {{
                // For example, isChecked true is stored as 1 and false as 0.
                put("phoneSelectState", oJSON.getBoolean(CHECKED_KEY) ? 1 : 0);
            }});
            // Runs after the write, for the same key, once phoneSelectState is set.
            getAlscUltronPresenter().getWritebacker().adjust(key);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

}
