/*
 * Handles the updateUltStatus event by writing an updateParams map into the event's component. The
 * action entry is removed before the write. When action equals "adjust", the writebacker is asked
 * to adjust the component; if that reports failure, a Boolean checked entry is flipped and written
 * again. If any value in the map is phoneProtectiong, the map's isEnabled entry is stored in every
 * cache scope as ALSC_NINJA_ORDER. Events without a host context are rejected before any of this,
 * and exceptions are logged, not rethrown.
 */
package me.ele.newretail.submit.biz.ultstatus;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.base.AbstractAlscUltronBiz;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.tracking.JsonMapUtils;

import org.jetbrains.annotations.NotNull;

public class UpdateUltStatusEventHandler extends AbstractAlscUltronBiz {
    public static final String EVENT_NAME = "updateUltStatus";
    private static final String TAG = "RetailUpdateUltStatusEventHandler";

    public UpdateUltStatusEventHandler(@NonNull @NotNull PlaceOrderApi presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 model, JSONObject data) {

        // Only the host and its context are checked here. The model and data are used inside the
        // try, where any exception is caught and logged.
        if (eventHost == null || eventHost.getHostContext() == null) {
            Logger2.error(TAG, "invoke error null pointer contextProvider=" + eventHost);
            return;
        }

        try {
            String componentKey = model.idmComponent.getKey();
            final Map<String, Object> params = JsonMapUtils.jsonToMap(data.getJSONObject("updateParams"));
            if (params != null) {
                // Removed so the action entry is not written into the component along with the
                // other parameters.
                Object action = params.remove("action");

                getPresenter().getWritebacker().updateComponent(componentKey, params);
                getPresenter().getWritebacker().writebackComponent(componentKey, params);
                if ("adjust".equals(action)) {
                    getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean adjusted) {
                            // revert the checked state when the adjust call failed
                            if (!adjusted) {
                                // The callback reads the same map that was written, so the revert
                                // writes every earlier parameter again with only checked inverted.
                                // For example, {checked:true} becomes {checked:false}.
                                Object checked = params.get("checked");
                                if (checked instanceof Boolean) {
                                    boolean checkedValue = (Boolean) checked;
                                    params.put("checked", !checkedValue);
                                    getPresenter().getWritebacker().updateComponent(componentKey, params);
                                    getPresenter().getWritebacker().writebackComponent(componentKey, params);
                                }
                            }
                        }
                    });
                }

                // containsValue tests every value in the map, not a particular key, against this
                // string.
                if (params.containsValue("phoneProtectiong")) {
                    CacheManager.getInstance().putCacheAllScopes("ALSC_NINJA_ORDER", params.get("isEnabled"));
                }
            }
            Logger2.info(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
            Logger2.infoAlt(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
        } catch (Exception e) {
            Logger2.error(TAG, "invoke error, e=" + e);
        }

    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
