/*
 * Handles the "openInputPopupRetailWindow" event on the order page by opening an input popup and
 * writing the entered text back into the component that fired the event. onEvent checks the
 * context and model, builds an InputPopupConfig from the event data, then hands the sub-page a
 * callback that runs with the user's string. The callback writes the value through the presenter's
 * writebacker under the event's "key", merging any "writeback" fields. Some keys also store the
 * value in CacheManager.
 */
package me.ele.newretail.submit.biz.inputpopup;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.toast.AlscToast;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.MapUtils2;

import org.jetbrains.annotations.NotNull;

public class InputPopupRetailHandler extends BaseUltronPresenter {

    public static final String OPEN_INPUT_POPUP_EVENT = "openInputPopupRetailWindow";

    private static final String TAG = "RetailInputEventHandler";

    public InputPopupRetailHandler(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
    }

    @Override
    protected String getEventName() {
        // Returns the public constant, so other code can raise this same event by name.
        return OPEN_INPUT_POPUP_EVENT;
    }

    @Override
    protected void onEvent(
            EventDispatcher2.EventHost contextProvider,
            View view,
            String event,
            BaseModel2 model,
            final JSONObject data) {
        try {
            // Computed before the null checks so that both log lines can show it; it is empty when
            // the model or its component is missing.
            String componentKey =
                    model == null || model.idmComponent == null ? "" : model.idmComponent.getKey();

            NrLog.info(TAG,
                    "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
            NrLog.remoteInfo(TAG,
                    "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);

            // The popup and the toast both need an Android Context, so without one nothing opens.
            if (contextProvider == null || contextProvider.getContext() == null) {
                NrLog.error(TAG, "invoke null pointer contextProvider=" + contextProvider);
                return;
            }

            if (model == null || model.idmComponent == null) {
                NrLog.error(TAG, "invoke null pointer model=" + model);
                return;
            }

            // The whole event object is parsed as the popup config; if parsing gives null, a
            // fallback config carries only the "allowEmpty" flag.
            InputPopupConfig config = JsonUtils2.toJavaObject(data, InputPopupConfig.class);
            if (config == null) {
                config = new InputPopupConfig();
                config.setAllowEmpty(data.getBoolean("allowEmpty"));
            }
            JSONObject extInfo = JsonUtils2.getJsonObject(data, "extInfo");
            // Empty when "extInfo" is absent, which turns off the duplicate-phone check below.
            final String addressPhone = extInfo != null ? JsonUtils2.getString(extInfo, "addressPhone") : "";

            // The anonymous callback reads this copy of the component key.
            final String finalComponentKey = componentKey;
            getAlscUltronPresenter().getAlscUltronSubPage().openInputPopup(contextProvider.getContext(), config, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    // The cast expects the sub-page to deliver the entered text as a String.
                    String s = (String) value;
                    handleValue(s);
                }

                public void handleValue(String result) {
                    // A null result writes nothing back and caches nothing.
                    if (result == null) {
                        return;
                    }

                    String key = data.getString("key");
                    // Without a "key" in the event data, nothing is written back or cached.
                    if (StringUtils2.isNotEmpty(key)) {
                        // 备用联系人手机号与收货地址手机号相同时提示
                        if ("backupPhone".equals(key)
                                && StringUtils2.isNotEmpty(addressPhone)
                                && addressPhone.equals(result)) {
                            String toast = JsonUtils2.getString(data, "toast");
                            if (StringUtils2.isEmpty(toast)) {
                                toast = "请填写正确的备用联系人手机号";
                            }
                            // Only a toast is shown; the flow goes on and the same value is still
                            // written back.
                            AlscToast.showText(contextProvider.getContext(),toast);

                        }
                        // The map starts with the event key mapped to the entered text, for
                        // example {"remark": "abc"}.
                        Map<String, Object> toWriteBackMap = new HashMap<String, Object>() {
                            {
                                this.put(data.getString("key"), result);
                            }
                        };
                        // With "writeback" {"flag": 1} the map becomes {"remark": "abc", "flag":
                        // 1}; putAll runs after the key, so a writeback entry with the same name
                        // replaces the entered text. This branch writes back and then adjusts; the
                        // other branch updates and then writes back.
                        JSONObject writeBackObj = data.getJSONObject("writeback");
                        if (writeBackObj != null) {
                            toWriteBackMap.putAll(MapUtils2.toMap(writeBackObj));
                            getUltronPresenter()
                                    .getWritebacker()
                                    .writebackComponent(finalComponentKey, toWriteBackMap);
                            getUltronPresenter().getWritebacker().adjust(finalComponentKey);
                        } else {
                            getUltronPresenter()
                                    .getWritebacker()
                                    .updateComponent(finalComponentKey, toWriteBackMap);
                            getUltronPresenter()
                                    .getWritebacker()
                                    .writebackComponent(finalComponentKey, toWriteBackMap);
                        }
                        // Gifter phones are cached under "ALSC_GIFTER_PHONE", and reserve phones
                        // are cached under "reservePhone".
                        if (StringUtils2.isNotEmpty(key) && ("gifterPhone".equals(key))) {
                            CacheManager.getInstance().putValue("ALSC_GIFTER_PHONE", (Object) result);
                        }
                        if (StringUtils2.isNotEmpty(key) && "reservePhone".equals(key)) {
                            CacheManager.getInstance().putValue("reservePhone", (Object) result);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while reading the data or opening the popup are logged and
            // dropped, so the event fails quietly.
            NrLog.error(TAG, "invoke error, e=" + e);
        }
    }
}
