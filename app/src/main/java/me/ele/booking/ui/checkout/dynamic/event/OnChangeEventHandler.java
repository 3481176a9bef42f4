/*
 * Handles "onChange" events from a checkout phone input. The entered text is written back into the
 * component's data under its bizId key, or under "phone" when bizId is empty, and the component
 * key is set on the same WritebackActionCodeEvent. Depending on phoneType, either the giver-phone
 * model read from the component or the raw number is stored in the shared OrderCache. The event is
 * posted on the event bus only when the payload has request equal to 1 and the number passes
 * validate. Other edits update local data without posting.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.regex.Pattern;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.event.helper.GiverPhoneHelper;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.wm.utils.WmLogger;

public class OnChangeEventHandler extends EventHandler {
    public static final String EVENT_NAME = "onChange";

    public static final String TAG = "OnChangeEventHandler";

    public static final String PICKUP_PHONE = "pickupPhone";
    public static final String GIVER_PHONE = "giverPhone";

    /**
     * Shared cache from OrderCache.getInstance(); invoke stores the giver or pickup phone here for
     * later checkout steps.
     */
    protected OrderCache orderCache;

    public OnChangeEventHandler() {
        orderCache = OrderCache.getInstance();
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String s) {
        return EVENT_NAME.equals(s);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        CheckoutEventUtils.logEvent(s, jsonObject);
        // Nothing happens without a host context and a payload, but the logging call above still
        // runs for every event.
        if (eventHost != null && eventHost.getContext() != null && jsonObject != null) {
            String phoneNumber = jsonObject.getString("inputText");
            String bizId = jsonObject.getString("bizId");
            // 这里需要写回元数据
            WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
            if (StringUtils2.isNotEmpty(bizId)) {
                writebackActionCodeEvent.writeback(bizId, phoneNumber);
            } else {
                // 默认值
                writebackActionCodeEvent.writeback("phone", phoneNumber);
            }
            // The component is updated before the giver-phone branch reads it through
            // GiverPhoneHelper, so this order must be kept.
            writebackActionCodeEvent.writeDataBackToComponent(baseModel2.idmComponent);
            writebackActionCodeEvent.setComponentKey(baseModel2.idmComponent.getKey());
            String type = jsonObject.getString("phoneType");
            // phoneType is compared ignoring case; any other or missing value leaves OrderCache
            // unchanged.
            if (GIVER_PHONE.equalsIgnoreCase(type)) {
                GiverPhone giverPhone = GiverPhoneHelper.getGiverPhone(baseModel2.idmComponent);
                orderCache.setGiverPhone(giverPhone);
                WmLogger.log(TAG, "write greeting phoneNum");
            } else if (PICKUP_PHONE.equalsIgnoreCase(type)) {
                orderCache.setReservePhone(phoneNumber);
            }
            // getIntValue yields 0 for a missing key, so only an explicit request of 1 can post
            // the event.
            if (jsonObject.getIntValue("request") == 1) {
                if (validate(phoneNumber)) {
                    // 只支持手机号码格式
                    EventBusWrapper.getDefault().post(writebackActionCodeEvent);
                }
            }
        }

    }

    /**
     * Accepts a non-empty number that StringUtils2.isPhoneNumber accepts, or a masked form of 1,
     * two digits, four asterisks and four digits, e.g. "138****5678"; "138****567" fails on the
     * last digit count.
     */
    private boolean validate(String number) {
        if (StringUtils2.isEmpty(number)) {
            return false;
        }
        if (StringUtils2.isPhoneNumber(number) || Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", number)) {
            return true;
        }
        return false;
    }

}
