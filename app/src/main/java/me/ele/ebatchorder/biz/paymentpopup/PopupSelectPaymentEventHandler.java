/*
 * Handles the popupSelectPayment event from a popup by storing the chosen payment method code in
 * the popup's component and closing the popups. onEvent first checks that the event data carries
 * methodCode. It wraps that single code in a JSON array string and writes it under
 * selectedPayMethodCodeListStr into the component whose key is the current popup id. It then calls
 * adjust on that key and clears all popups.
 */
package me.ele.ebatchorder.biz.paymentpopup;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;

public class PopupSelectPaymentEventHandler extends UltronEventHandler {

    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "PopupSelectPaymentEventHandler";

    public static final String EVENT_NAME = "popupSelectPayment";

    /**
     * 事件数据中付款方式编码的字段名
     */
    public static final String METHOD_CODE_KEY = "methodCode";

    static int eventCounter = 0;

    static {
        ReportUtil.addClassCallTime(511520734);
    }


    public PopupSelectPaymentEventHandler(@NonNull UltronPageHost host) {
        super(host);
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View view, String eventType, BaseModel2 baseModel, JSONObject data) {
        // When the runtime reports a replacement for this method, the call goes to it and the body
        // is skipped; getEventName starts with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "13178")) {
            $ipChange.ipc$dispatch("13178", new Object[]{this, eventHost, view, eventType, baseModel, data});
            return;
        }
        try {
            LogUtils2.d2(LOG_TAG, "onEvent data=" + JsonUtils2.toJsonString(data, ""));
            // Event data without a methodCode key is rejected with a tracked log, and the popups
            // are left open.
            if (data == null || !data.containsKey(METHOD_CODE_KEY)) {
                LogUtils2.errorTracked(LOG_TAG, "onEvent data error");
                return;
            }
            String methodCode = data.getString(METHOD_CODE_KEY);
            // The field stores a list as a string, so a code CARD is written as ["CARD"].
            final JSONArray jsonArray = new JSONArray();
            jsonArray.add(methodCode);
            // The current popup id doubles as the component key for both the write-back and
            // adjust.
            String key = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();

            getAlscUltronPresenter().getWritebacker().writebackComponent(key, new HashMap<String, Object>() {
                static {
                    ReportUtil.addClassCallTime(1945154795);
                }

                {
                    put("selectedPayMethodCodeListStr", jsonArray.toJSONString());
                }
            });
            getAlscUltronPresenter().getWritebacker().adjust(key);
            // Popups are cleared only after the write-back and adjust have completed; an exception
            // in either skips this step.
            getAlscUltronPresenter().getPopupPresenter().clearPopups();

        } catch (Exception e) {
            // Any Exception from the steps above is logged here instead of leaving onEvent.
            LogUtils2.errorTracked(LOG_TAG, "onEvent error, e=" + e);
        }

    }

    @Override
    protected String getEventName() {
        if (AndroidInstantRuntime.support($ipChange, "13166")) {
            return (String) $ipChange.ipc$dispatch("13166", new Object[]{this});
        }
        return EVENT_NAME;
    }
}
