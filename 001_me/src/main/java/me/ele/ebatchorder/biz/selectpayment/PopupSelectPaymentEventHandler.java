/*
 * Handles the "popupSelectPayment" event. It reads methodCode from the event data and writes it,
 * as a one-element JSON array string, into the selectedPayMethodCodeListStr field of the component
 * that owns the current popup. It then asks the writebacker to adjust that component and dismisses
 * the popup. Any exception is logged and swallowed, so a failing step leaves the popup open.
 */
package me.ele.ebatchorder.biz.selectpayment;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.ComponentGroup;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.ultronage.base.AlscUltronPresenter;
import me.ele.echeckout.ultronage.base.BaseUltronEventHandler;
import me.ele.echeckout.util.JsonUtils;

public class PopupSelectPaymentEventHandler extends BaseUltronEventHandler {
    private static final String LOG_TAG = "PopupSelectPaymentEventHandler";

    public static final String EVENT_NAME = "popupSelectPayment";
    public static final String METHOD_CODE_KEY = "methodCode";

    static int handledCount;

    public PopupSelectPaymentEventHandler(@NonNull AlscUltronPresenter alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventCenter.Source source, View v, String type, ComponentGroup componentGroup, JSONObject data) {
        try {
            CheckoutLog.debug(LOG_TAG, "onEvent data=" + JsonUtils.toJsonOrDefault(data, ""));

            // Data without the methodCode key is logged and ignored, with no writeback.
            if (data == null || !data.containsKey(METHOD_CODE_KEY)) {
                CheckoutLog.error(LOG_TAG, "onEvent data error");
                return;
            }

            String selectedMethodCode = data.getString(METHOD_CODE_KEY);

            // Wrapped in a list, so methodCode "X" is written as ["X"].
            final JSONArray selectedMethodCodeArray = new JSONArray();
            selectedMethodCodeArray.add(selectedMethodCode);

            // The owner name is read before the popup is dismissed below.
            String name = getAlscUltronPresenter().getPopupPresenter().getDialogName();
            getAlscUltronPresenter().getWritebacker().writebackComponent(name, new HashMap<String, Object>() {
                {
                    //回写字段：selectedPayMethodCodeListStr
                    put("selectedPayMethodCodeListStr", selectedMethodCodeArray.toJSONString());
                }
            });
            getAlscUltronPresenter().getWritebacker().adjust(name);
            // Dismissal comes last, only after writeback and adjust return without throwing.
            getAlscUltronPresenter().getPopupPresenter().dismissPopup();
        } catch (Exception e) {
            CheckoutLog.error(LOG_TAG, "onEvent error, e=" + e);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
