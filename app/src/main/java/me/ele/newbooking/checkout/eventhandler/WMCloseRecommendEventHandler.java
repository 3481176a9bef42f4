/*
 * Reacts to the user closing the recommended-address bubble. It tracks the event, sets a static
 * flag and writes addressCloseClick=true into the hidden input module's writeback. Other code can
 * read or reset the flag through getClosed and setClosed.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

/**
 * 地址栏关闭推荐地址事件处理
 */
public class WMCloseRecommendEventHandler extends AlscTradeEventHandler {

    public static final String EVENT_NAME = "closeRecommendAddress";

    private String TAG = "WMCloseRecommendEventHandler";

    /**
     * 是否关闭地址推荐气泡
     */
    private static boolean isClosed = false;


    /**
     * 获取是否关闭地址推荐气泡
     */
    public static boolean getClosed() {
        return isClosed;
    }

    /**
     * 设置是否关闭地址推荐气泡
     */
    public static void setClosed(boolean closed) {
        WMCloseRecommendEventHandler.isClosed = closed;
    }

    public WMCloseRecommendEventHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        WmLogger.log(TAG, "onEvent");
        CheckoutEventUtils.trackEvent(eventName, fields);
        // The flag and the writeback are only set when the host, its context and fields are all
        // present. Otherwise the event is only tracked.
        if (null != eventHost && null != eventHost.getContext() && null != fields) {
            isClosed = true;
            Map<String, Object> writebackParams = new HashMap<>();
            writebackParams.put("addressCloseClick", isClosed);
            // Targets the hidden input component by its full key. The value written is the flag
            // just set, so it is always true here.
            alscUltronPresenter.getWritebacker().updateFieldsWriteback("elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule", writebackParams);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
