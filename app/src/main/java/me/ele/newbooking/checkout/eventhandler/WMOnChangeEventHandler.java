/*
 * Handles "onChange" input from phone fields on the checkout page. Depending on phoneType it
 * stores a giver phone or a self-pickup phone in OrderCache. It then writes the component's
 * writebackParams and optional fieldsParams through the page writebacker. When the event sets
 * request to 1 and the text passes validate, it calls adjust on the component, passing the
 * callback given at construction.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.regex.Pattern;

import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.event.helper.GiverPhoneHelper;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

public class WMOnChangeEventHandler extends AlscTradeEventHandler {
    private static final String EVENT_NAME = "onChange";
    private static final String TAG = "WMOnChangeEventHandler";
    /**
     * Called directly in the giver-phone case and also passed as the adjust callback, so both
     * paths depend on it being set.
     */
    private CheckoutCallback mAlscUltronMtopRendererCallback;
    protected OrderCache orderCache = OrderCache.getInstance();

    public WMOnChangeEventHandler(@NonNull CheckoutPage checkoutPage, CheckoutCallback mAlscUltronMtopRendererCallback) {
        super(checkoutPage);
        this.mAlscUltronMtopRendererCallback = mAlscUltronMtopRendererCallback;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        if (fields != null) {
            WmLogger.log(TAG, "onEvent");
            String inputText = fields.getString("inputText");
            // getIntValue gives 0 when the key is absent, so only an explicit 1 triggers the
            // adjust request.
            int request = fields.getIntValue("request");
            String phoneType = fields.getString("phoneType");
            WmLogger.log(TAG, "userPhone=" + inputText);

            Map<String, Object> writeBackFiled = fields.getObject("writebackParams", Map.class);
            Map updateFieldsWriteBackFiled = fields.getObject("fieldsParams", Map.class);

            // Calling equalsIgnoreCase on the literal tolerates a null phoneType. Any other value
            // skips both branches but still reaches the writeback below.
            if ("giverPhone".equalsIgnoreCase(phoneType)) {
                GiverPhone giverPhone = GiverPhoneHelper.getGiverPhone(baseModel.idmComponent);
                giverPhone.setUserPhone(inputText);
                orderCache.setGiverPhone(giverPhone);
                WmLogger.log(TAG, "save greeting");
                // The giver phone is only cached locally, and the renderer callback is notified at
                // once without a server call.
                mAlscUltronMtopRendererCallback.onRendererSuccess();
            } else if ("pickupPhone".equalsIgnoreCase(phoneType)) {
                orderCache.setReservePhone(inputText);

                // Merges writebackParams into the component's existing "selfTake" object and
                // stores that object back whole, so its other keys are kept. Nothing is merged
                // when selfTake or writebackParams is missing.
                JSONObject prestData = alscUltronPresenter.getWritebacker().queryComponentFields(baseModel.idmComponent.getKey());
                JSONObject selfTakeJsonObject = prestData.getJSONObject("selfTake");
                if (selfTakeJsonObject != null && writeBackFiled != null) {
                    selfTakeJsonObject.putAll(writeBackFiled);
                    JSONObject tempFiledsJsonObject = new JSONObject();
                    tempFiledsJsonObject.put("selfTake", selfTakeJsonObject);
                    alscUltronPresenter.getWritebacker().updateFields(baseModel.idmComponent.getKey(), tempFiledsJsonObject);
                }
            }

            // Runs for every phone type, including unknown ones.
            alscUltronPresenter.getWritebacker().writebackComponent(baseModel.idmComponent.getKey(), writeBackFiled);
            if (updateFieldsWriteBackFiled != null) {
                alscUltronPresenter.getWritebacker().updateFields(baseModel.idmComponent.getKey(), updateFieldsWriteBackFiled);
            }

            // Validation only gates the adjust request. The writebacks above have already
            // happened, even for invalid text.
            if (request == 1 && validate(inputText)) {
                alscUltronPresenter.getWritebacker().adjust(baseModel.idmComponent.getKey(), mAlscUltronMtopRendererCallback);
            }
        }
    }

    /**
     * 校验手机号
     */
    private boolean validate(String inputText) {
        //手机号校验
        if (StringUtils2.isEmpty(inputText)) {
            // Null or empty text is rejected before either format check runs.
            return false;
        }
        //普通手机号校验
        boolean isPhoneNumber = StringUtils2.isPhoneNumber(inputText);
        // This is the masked form: a leading 1, two digits, four asterisks and four digits. For
        // example "138****5678" matches here, while unmasked numbers are left to isPhoneNumber.
        String pattern = "^1\\d{2}\\*{4}\\d{4}$";
        //打码手机号校验
        boolean isSafetyShipperSafeguardPhone = Pattern.matches(pattern, inputText);
        return isPhoneNumber || isSafetyShipperSafeguardPhone;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
