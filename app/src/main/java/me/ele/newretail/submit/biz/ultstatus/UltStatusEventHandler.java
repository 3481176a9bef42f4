/*
 * Handles the "updateUltStatus" event. It takes the updateParams object from the event data and
 * writes its fields into the component that raised the event. It can also request an adjust, and
 * it reverts a Boolean "checked" field if the adjust reports failure. A field with a particular
 * marker value also copies isEnabled into the shared cache. Invocations that finish are logged
 * locally and remotely, while any exception is logged instead of thrown.
 */
package me.ele.newretail.submit.biz.ultstatus;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.MapUtils2;

import org.jetbrains.annotations.NotNull;

public class UltStatusEventHandler extends BaseUltronPresenter {

    /**
     * Tag shared by the local, remote and error log entries of this handler.
     */
    private static final String TAG = "RetailUpdateUltStatusEventHandler";

    /**
     * Returned by getEventName as the event this handler answers.
     */
    public static final String EVENT_NAME = "updateUltStatus";

    public UltStatusEventHandler(@NonNull @NotNull PlaceOrderDelegate presenter) {
        super(presenter);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        // A missing host or host context stops the event before any component is touched, and the
        // host is included in the error log.
        if (host == null || (host.getContext() == null)) {
            NrLog.error(TAG,
                "invoke error null pointer contextProvider=" + host);
            return;
        }
        try {
            String componentKey = model.idmComponent.getKey();
            // A null map means there is nothing to apply, but the event is still logged below.
            Map fields = MapUtils2.toMap(data.getJSONObject("updateParams"));
            if (fields != null) {
                // The action entry is removed so it is not written into the component; its value
                // only decides whether adjust follows.
                Object action = fields.remove("action");
                getUltronPresenter().getWritebacker().updateComponent(componentKey, fields);
                getUltronPresenter().getWritebacker().writebackComponent(componentKey, fields);
                // Only the exact string "adjust" triggers it; any other action, or none, just
                // keeps the written fields.
                if ("adjust".equals(action)) {
                    getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            onAdjustResult((Boolean) value);
                        }

                        public void onAdjustResult(Boolean value) {
                            // adjust failed: revert the "checked" state
                            if (!value) {
                                // On failure, a Boolean checked is flipped and written again, so
                                // true becomes false; a non-Boolean or absent checked is left as
                                // written.
                                Object checked = fields.get("checked");
                                if (checked instanceof Boolean) {
                                    fields.put("checked", !((Boolean) checked).booleanValue());
                                    getUltronPresenter().getWritebacker().updateComponent(componentKey, fields);
                                    getUltronPresenter().getWritebacker().writebackComponent(componentKey, fields);
                                }
                            }
                        }
                    });
                }

                // The check is on values, not keys: if any field value equals this literal,
                // isEnabled is copied to every cache scope.
                if (fields.containsValue("phoneProtectiong")) {
                    CacheManager.getInstance().putValueForAllScopes("ALSC_NINJA_ORDER", fields.get("isEnabled"));
                }
            }
            NrLog.info(TAG,
                "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
            // The same message is sent to the remote log as well.
            NrLog.remoteInfo(TAG,
                "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);

        } catch (Exception e) {
            // Any exception is logged with the tag instead of propagating, which also skips the
            // info logs above.
            NrLog.error(TAG, "invoke error, e=" + e);
        }
    }
}
