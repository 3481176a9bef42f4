/*
 * Applies the updateParams map from an updateUltStatus event to the clicked component through the
 * writebacker. The action entry is taken out of the map first and only controls what happens next.
 * When action is "adjust", the writebacker is asked to adjust the component; on a false result the
 * checked flag is flipped back and the component is written again. If any param value equals
 * "phoneProtectiong", isEnabled is copied into every checkout step under ALSC_NINJA_ORDER. Errors
 * are logged and never thrown.
 */
package me.ele.newretail.submit.biz.ultstatus;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

public class UpdateUltStatusHandler extends BasePlaceOrderPresenter {

    public static final String EVENT_NAME = "updateUltStatus";

    private static final String TAG = "RetailUpdateUltStatusEventHandler";

    public UpdateUltStatusHandler(@NonNull @NotNull PlaceOrderApi api) {
        super(api);
    }

    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String event, BaseModel2 data, JSONObject args) {
        // Only host and context are checked here; a null data or args throws inside the try below
        // and is only logged.
        if (host == null || host.getHostContext() == null) {
            RetailLogUtils.error(TAG, "invoke error null pointer contextProvider=" + host);
            return;
        }
        try {
            String componentKey = data.idmComponent.getKey();
            Map<String, Object> updateParams = JsonMapUtils.toMap(args.getJSONObject("updateParams"));

            if (updateParams != null) {
                // Removing action first keeps it out of the component update, and the removed
                // value is kept for the adjust check.
                Object action = updateParams.remove("action");
                getPresenter().getWritebacker().updateComponent(componentKey, updateParams);
                getPresenter().getWritebacker().writebackComponent(componentKey, updateParams);

                //调整失败时还原 checked 开关
                if ("adjust".equals(action)) {
                    getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object response) {
                            revertChecked((Boolean) response);
                        }

                        public void revertChecked(Boolean response) {
                            // For example, sending checked true and getting false back writes
                            // checked false. Only a Boolean checked is flipped; otherwise nothing
                            // is written again.
                            if (!response) {
                                Object checked = updateParams.get("checked");
                                if (checked instanceof Boolean) {
                                    boolean isChecked = (boolean) checked;
                                    updateParams.put("checked", !isChecked);
                                    getPresenter().getWritebacker().updateComponent(componentKey, updateParams);
                                    getPresenter().getWritebacker().writebackComponent(componentKey, updateParams);
                                }
                            }
                        }
                    });
                }

                // containsValue looks at the values, not the keys, so any parameter whose value is
                // that string triggers the copy.
                if (updateParams.containsValue("phoneProtectiong")) {
                    //号码保护开关写入所有步骤参数
                    CheckoutCache.getInstance().putParamInAllSteps("ALSC_NINJA_ORDER", updateParams.get("isEnabled"));
                }
            }
            // Reached only when the updates above threw no exception; a failure logs the error
            // line instead.
            RetailLogUtils.info(TAG, "invoke data=" + JsonUtils2.toJsonString(args) + " componentKey=" + componentKey);
            RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils2.toJsonString(args) + " componentKey=" + componentKey);
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "invoke error, e=" + e);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

}
