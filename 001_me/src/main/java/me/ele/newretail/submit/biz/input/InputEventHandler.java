/*
 * Handles the "openInputPopupRetailWindow" checkout event by opening an input popup and writing
 * the entered text back into the component that raised the event. onEvent checks the host and
 * model, builds an InputPopupConfig from the event data and opens the sub-page with a callback.
 * That callback stores the text under the data's "key", merges any "writeback" entries, pushes the
 * map through the presenter's writebacker and copies certain keys into CheckoutCache. getEventName
 * ties this handler to EVENT_NAME.
 */
package me.ele.newretail.submit.biz.input;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

public class InputEventHandler extends BasePlaceOrderPresenter {

    private static transient IpChange $ipChange;

    private static final String TAG = "RetailInputEventHandler";
    /**
     * Returned by getEventName below.
     */
    public static final String EVENT_NAME = "openInputPopupRetailWindow";

    static {
        ReportUtil.addClassCallTime(-1541170381);
    }

    public InputEventHandler(@NonNull @NotNull PlaceOrderApi placeOrderApi) {
        super(placeOrderApi);
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View sender, String eventName, BaseModel model, JSONObject data) {
        // When the runtime reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16317")) {
            ipChange.ipc$dispatch("16317", new Object[]{this, eventHost, sender, eventName, model, data});
            return;
        }
        // Stays empty when the model or its component is null, so the logs below, which run before
        // the null checks, print an empty key.
        String componentId = "";
        try {
            if (model != null && model.component != null) {
                componentId = model.component.getKey();
            }

            RetailLogUtils.info(TAG, "invoke " + "data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentId);
            // Logs the same text again through the reporting variant.
            RetailLogUtils.infoWithReport(TAG, "invoke " + "data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentId);

            // The host context is required both to open the popup and to show the toast inside the
            // callback.
            if (eventHost == null || eventHost.getHostContext() == null) {
                RetailLogUtils.error(TAG, "invoke null pointer " + "contextProvider=" + eventHost);
                return;
            }

            if (model == null || model.component == null) {
                RetailLogUtils.error(TAG, "invoke null pointer " + "model=" + model);
                return;
            }

            // If conversion yields null, a default config is used that carries only "allowEmpty"
            // from the data.
            InputPopupConfig config = JsonUtils2.toJavaObject(data, InputPopupConfig.class);
            if (config == null) {
                config = new InputPopupConfig();
                config.setAllowEmpty(data.getBoolean("allowEmpty"));
            }
            // Effectively final copy so the anonymous callback can capture the key.
            final String finalComponentKey = componentId;

            final JSONObject extInfo = JsonUtils2.getJsonObject(data, "extInfo");
            // Empty when the data has no "extInfo", which turns off the backup-phone check below.
            final String addressPhone = extInfo != null ? JsonUtils2.getString(extInfo, "addressPhone") : "";
            getAlscUltronPresenter().getAlscUltronSubPage().open(eventHost.getHostContext(), config, new ValueCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(698982144);
                    ReportUtil.addClassCallTime(2046855177);
                }

                @Override // android.webkit.ValueCallback
                public void onReceiveValue(Object obj) {
                    // The cast expects the sub-page to deliver a String.
                    handleValue((String) obj);
                }

                public void handleValue(String text) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16400")) {
                        ipChange.ipc$dispatch("16400", new Object[]{this, text});
                    } else if (text != null) {
                        final String key = data.getString("key");
                        if (StringUtils2.isNotEmpty(key)) {
                            // warn when the backup phone is the same as the address phone
                            if ("backupPhone".equals(key) && StringUtils2.isNotEmpty(addressPhone) && addressPhone.equals(text)) {
                                String backUpPhoneToast = JsonUtils2.getString(data, "toast");
                                if (StringUtils2.isEmpty(backUpPhoneToast)) {
                                    // Fixed fallback message used when the data has no "toast".
                                    // The toast is only a warning: there is no return, so the
                                    // duplicate phone is still written back.
                                    backUpPhoneToast = "请填写正确的备用联系人手机号";
                                }
                                IconToast.showText(eventHost.getHostContext(), backUpPhoneToast);
                            }
                            // Starts with one entry mapping the data's "key" to the typed text,
                            // e.g. key "reservePhone" and text "x" give {reservePhone: x}.
                            Map<String, Object> dateMaps = new HashMap<String, Object>() {
                                static {
                                    ReportUtil.addClassCallTime(1706943373);
                                }

                                {
                                    put(data.getString("key"), text);
                                }
                            };
                            JSONObject writeBackMap = data.getJSONObject("writeback");
                            if (writeBackMap != null) {
                                // putAll runs after the typed entry is in place, so a writeback
                                // entry with the same key replaces the typed text.
                                dateMaps.putAll(JsonMapUtils.toMap(writeBackMap));
                                // With writeback data the component is written back and then
                                // adjusted; without it, it is updated and then written back.
                                getPresenter().getWritebacker().writebackComponent(finalComponentKey, dateMaps);
                                getPresenter().getWritebacker().adjust(finalComponentKey);
                            } else {
                                getPresenter().getWritebacker().updateComponent(finalComponentKey, dateMaps);
                                getPresenter().getWritebacker().writebackComponent(finalComponentKey, dateMaps);
                            }
                            if (StringUtils2.isNotEmpty(key) && "gifterPhone".equals(key)) {
                                // Only the phone keys are stored with putParam; the blessing word
                                // below goes to all steps.
                                CheckoutCache.getInstance().putParam("ALSC_GIFTER_PHONE", text);
                            }
                            if (StringUtils2.isNotEmpty(key) && "reservePhone".equals(key)) {
                                CheckoutCache.getInstance().putParam("reservePhone", text);
                            }
                            if (StringUtils2.isNotEmpty(key) && "blessingWord".equals(key)) {
                                // Reads the value from dateMaps, so a "blessingWord" entry from
                                // writeback wins over the typed text.
                                CheckoutCache.getInstance().putParamInAllSteps("ALSC_GIFTER_BLESSING", dateMaps.get("blessingWord"));
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Failures while setting up the popup are only logged; the event is not rethrown.
            RetailLogUtils.error(TAG, "invoke error, " + "e=" + e);
        }
    }

    @Override // me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        // Same forwarding check as in onEvent, otherwise the fixed event name.
        return AndroidInstantRuntime.support(ipChange, "16311") ? (String) ipChange.ipc$dispatch("16311", new Object[]{this}) : EVENT_NAME;
    }
}
