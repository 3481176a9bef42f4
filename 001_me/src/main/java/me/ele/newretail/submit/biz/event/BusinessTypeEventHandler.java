/*
 * Handles "clickBusinessType" events by reading extData.updateParams.businessType, storing it as
 * the scope id with a derived index in CacheManager, persisting it through CheckoutDataHelper, and
 * then rebuilding the checkout in dialog mode. Unlike AddBuildParamEventHandler, it takes no
 * snapshot and has no rollback path, and the callback does nothing with the rebuild result.
 * Without updateParams or its businessType key, the event only gets logged.
 */
package me.ele.newretail.submit.biz.event;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.base.AbstractAlscUltronBiz;
import me.ele.echeckout.ultronage.base.BuildMode;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.cache.CheckoutDataHelper;

import org.jetbrains.annotations.NotNull;

public class BusinessTypeEventHandler extends AbstractAlscUltronBiz {

    public static final String LOG_TAG = "RetailBusinessTypeEventHandler";

    public BusinessTypeEventHandler(@NonNull @NotNull PlaceOrderApi api) {
        super(api);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel2, JSONObject extData) {
        if (eventHost == null || eventHost.getHostContext() == null) {
            EcheckoutLog.errorAndTrack(LOG_TAG, "invoke error null pointer contextProvider=" + eventHost);
            return;
        }

        // Null extData returns silently, before the logging below.
        if (extData == null) return;

        try {

            // componentKey stays empty when the model or its component is missing, and it is used
            // only in the log lines.
            String componentKey = "";
            if (baseModel2 != null && baseModel2.idmComponent != null)
                componentKey = baseModel2.idmComponent.getKey();
            Logger2.info(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(extData) + " componentKey=" + componentKey);
            // The same message is written through both info and infoAlt.
            Logger2.infoAlt(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(extData) + " componentKey=" + componentKey);

            JSONObject updateParams = extData.getJSONObject("updateParams");
            if (updateParams != null && updateParams.containsKey("businessType")) {
                // A null value under a present key fails unboxing, and the outer catch logs it
                // before any state changes.
                int businessType = updateParams.getInteger("businessType");
                // Same mapping as the other handler: type 0 gives index 1, and any other type
                // gives index 0.
                int currentIndex = businessType == 0 ? 1 : 0;
                CacheManager.getInstance().setScopeId(businessType);
                CacheManager.getInstance().setCurrentIndex(currentIndex);
                CheckoutDataHelper.saveBusinessType(businessType);
                getPresenter().getBuilder().build(BuildMode.DIALOG, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        // The value is cast to Boolean and handed to handleResult, whose body is
                        // empty.
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean value) {
                    }
                });
            }

        } catch (Exception e) {
            Logger2.error(LOG_TAG, "invoke error, e=" + e);
        }

    }

    @Override
    protected String getEventName() {
        // Returns the public constant, so the name this handler is registered under matches
        // CLICK_EVENT_NAME.
        return CLICK_EVENT_NAME;
    }

    public static final String CLICK_EVENT_NAME = "clickBusinessType";
}
