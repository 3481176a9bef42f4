/*
 * Handles the clickBusinessType checkout event. It reads updateParams.businessType from the event
 * data, stores that value and a matching step index in CheckoutCache, and updates the
 * business-type config through CheckoutHelper. It then rebuilds the page with DIALOG scope, and
 * when the rebuild reports a change a toast tells the user that the delivery method and fee were
 * adjusted. A missing host, context or data ends the call early, and exceptions inside the
 * handling are logged, not rethrown.
 */
package me.ele.newretail.submit.biz.businesstype;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.ultronage.base.UpdateScope;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.action.CheckoutHelper;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

public class BusinessTypeHandler extends BasePlaceOrderPresenter {
    public final static String CLICK_BUSINESS_TYPE = "clickBusinessType";
    public final static String TAG = "RetailBusinessTypeEventHandler";

    public BusinessTypeHandler(@NonNull @NotNull PlaceOrderApi api) {
        super(api);
    }

    /**
     * 处理 CLICK_BUSINESS_TYPE 的方法调用
     */
    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String type, BaseModel2 model, JSONObject data) {
        // A missing host or context is tracked as an error, whereas null data below returns
        // silently.
        if (host == null || host.getHostContext() == null) {
            LogUtils2.errorTracked(TAG, "invoke error null pointer contextProvider=" + host);
            return;
        }

        if (data == null) {
            // 没有返回信息，直接过。 不能报错
            return;
        }
        try {
            String componentKey = "";
            // componentKey is used only in the log lines here.
            if (model != null && model.idmComponent != null) {
                componentKey = model.idmComponent.getKey();
            }

            RetailLogUtils.info(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
            RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);

            JSONObject updateParams = data.getJSONObject("updateParams");
            // Events without a businessType key change nothing; only the logging above has run.
            if (updateParams != null && updateParams.containsKey("businessType")) {
                Integer businessType = updateParams.getInteger("businessType");
                // Business type 0 maps to step 1 and every other value maps to step 0; for
                // example, businessType 2 gives stepIndex 0.
                int stepIndex = (businessType == 0) ? 1 : 0;

                // 缓存最新的 buiness type
                CheckoutCache.getInstance().setBusinessType(businessType);
                CheckoutCache.getInstance().setStepIndex(stepIndex);
                CheckoutHelper.updateBusinessTypeConfig(businessType);


                // Type, step and config are all set before the rebuild starts, so anything reading
                // CheckoutCache during the rebuild sees the new values.
                getPresenter().getBuilder().build(UpdateScope.DIALOG, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        // The callback value is cast to Boolean, and the toast appears only when
                        // it is true.
                        Boolean changed = (Boolean) o;
                        showChangeNotice(changed);
                    }

                    public void showChangeNotice(Boolean changed) {
                        if (changed) {
                            IconToast.showText(host.getHostContext(), "送货方式已发生变化\n已为您调整配送费用");
                        }
                    }
                });
            }

        } catch (Exception e) {
            RetailLogUtils.error(TAG, "invoke error, e=" + e);
        }
    }

    @Override
    protected String getEventName() {
        return CLICK_BUSINESS_TYPE;
    }
}
