/*
 * Handles "clickBusinessType" events. It logs the event data and component key both locally and
 * remotely. When updateParams contains businessType, it updates the CacheManager cache and active
 * indexes, saves the type, and rebuilds in dialog scope. No earlier value is kept, so this path
 * has no error rollback.
 */
package me.ele.newretail.submit.biz.addbuildparams;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.cache.CheckoutCacheHelper;

import org.jetbrains.annotations.NotNull;

public class BusinessTypeEventHandler extends BaseUltronPresenter {

    public static final String TAG = "RetailBusinessTypeEventHandler";
    public static final String CLICK_BUSINESS_TYPE = "clickBusinessType";

    public BusinessTypeEventHandler(@NonNull @NotNull PlaceOrderDelegate delegate) {
        super(delegate);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String type,
                           BaseModel2 model, JSONObject eventData) {
        if (contextProvider == null || contextProvider.getContext() == null) {
            CheckoutLogger.reportError(TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        if (eventData == null) {
            return;
        }

        try {
            // The key stays empty when the model or its idmComponent is missing; it is used only
            // in the log lines.
            String engineType = "";
            if (model != null && model.idmComponent != null) {
                engineType = model.idmComponent.getKey();
            }
            NrLog.info(TAG, "invoke data=" + JsonUtils2.toJsonString(eventData) + " componentKey=" + engineType);
            NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(eventData) +" componentKey=" + engineType);

            JSONObject params = eventData.getJSONObject("updateParams");
            // If updateParams or its businessType is missing, the event is logged but nothing
            // changes and no rebuild runs.
            if (params != null && params.containsKey("businessType")) {
                int businessType = params.getInteger("businessType");
                // Same mapping as the add-build-params handler: businessType 0 gives active index
                // 1, and anything else gives 0.
                int index = businessType == 0 ? 1 : 0;
                CacheManager.getInstance().setCacheIndex(businessType);
                CacheManager.getInstance().setActiveIndex(index);
                CheckoutCacheHelper.saveBusinessType(businessType);
                // 重新build
                getUltronPresenter().getBuilder().build(BuildScope.DIALOG, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        onBusinessTypeApplied((Boolean) o);
                    }

                    public void onBusinessTypeApplied(Boolean aBoolean) {
                    }
                });
            }
        } catch (Exception e) {
            // Failures, including a null businessType that fails when unboxed, are logged with the
            // tag and the event is dropped.
            NrLog.error(TAG, "invoke error, e=" + e);
        }

    }

    @Override
    protected String getEventName() {
        // This shared constant is the event name that routes clicks to onEvent.
        return CLICK_BUSINESS_TYPE;
    }
}
