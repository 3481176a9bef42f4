/*
 * Handles the retail order "address suggested" event for the place-order presenter. It ignores the
 * event if the host, its context or the JSON payload is missing. Otherwise it turns the payload
 * into a map, shows a blocking loading dialog and writes the map back into the component keyed by
 * the model's component key. It then asks the writebacker to adjust that component. When the
 * adjust callback reports true, it copies the payload's addressId into every checkout step. The
 * dialog is dismissed after either result.
 */
package me.ele.newretail.submit.biz.address;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.utils.DialogDisplayer;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.ultronage.ui.EccBlackLoadingDialog;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Reacts to one named event and reuses a single loading dialog across events.
 */
public class AddressSuggestedEventHandler extends BasePlaceOrderPresenter {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "RetailAddressSuggestedEventHandler";
    private static final String EVENT_NAME = "retailOrderAddressSuggested";
    /**
     * Created on the first event that yields a usable map, then reused; it is dismissed only from
     * the adjust callback.
     */
    private EccBlackLoadingDialog loadingDialog;

    static {
        ReportUtil.addClassCallTime(1564803516);
    }

    public AddressSuggestedEventHandler(@NonNull @NotNull PlaceOrderApi placeOrderApi) {
        super(placeOrderApi);
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View view, String str, BaseModel2 baseModel2, final JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        // When dispatch is supported for this method, the whole call goes to ipc$dispatch and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "16216")) {
            ipChange.ipc$dispatch("16216", new Object[]{this, eventHost, view, str, baseModel2, jSONObject});
            return;
        }
        // The component key keeps this default when the model or its idmComponent is null, and it
        // is still used for writeback and adjust.
        String str2 = "";
        // A missing host or host context is logged as an error and nothing else happens. A null
        // payload is dropped without any log.
        if (eventHost == null || eventHost.getHostContext() == null) {
            RetailLogUtils.error(LOG_TAG, "invoke error null pointer contextProvider=" + eventHost);
        } else if (jSONObject == null) {
        } else {
            if (!(baseModel2 == null || baseModel2.idmComponent == null)) {
                str2 = baseModel2.idmComponent.getKey();
            }
            String str3 = str2;
            RetailLogUtils.info(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(jSONObject) + " componentKey=" + str3);
            // Logs the same payload and key a second time, this time through the reporting logger.
            RetailLogUtils.infoWithReport(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(jSONObject) + " componentKey=" + str3);
            final Map map = JsonMapUtils.toMap(jSONObject);
            // If the payload cannot be converted, no dialog is shown and no writeback happens.
            if (map != null) {
                if (this.loadingDialog == null) {
                    this.loadingDialog = new EccBlackLoadingDialog(eventHost.getHostContext());
                    // The dialog cannot be cancelled by back or an outside touch, so it stays up
                    // until the adjust callback dismisses it.
                    this.loadingDialog.setCancelable(false);
                    this.loadingDialog.setCanceledOnTouchOutside(false);
                }
                this.loadingDialog.showMessage("加载中");
                // The map is written back first, then adjust is requested for the same key.
                getPresenter().getWritebacker().writebackComponent(str3, map);
                getPresenter().getWritebacker().adjust(str3, new ValueCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(537626441);
                        ReportUtil.addClassCallTime(2046855177);
                    }

                    @Override
                    public void onReceiveValue(Object obj) {
                        onAddressAdjusted((Boolean) obj);
                    }

                    public void onAddressAdjusted(Boolean bool) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16192")) {
                            ipChange.ipc$dispatch("16192", new Object[]{this, bool});
                            return;
                        }
                        // Only a true result stores the addressId, read from the payload map
                        // captured above, in all checkout steps. On false the cache is left
                        // unchanged.
                        if (bool.booleanValue()) {
                            CheckoutCache.getInstance().putParamInAllSteps("addressId", map.get("addressId"));
                        }
                        // Dismissal runs whatever the result, so the blocking dialog does not
                        // outlive the adjust call.
                        DialogDisplayer.dismissDialog(AddressSuggestedEventHandler.this.loadingDialog);
                    }
                });
            }
        }
    }

    @Override
    protected String getEventName() {
        // Without dispatch this returns the fixed event name the handler is registered under.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16206") ? (String) ipChange.ipc$dispatch("16206", new Object[]{this}) : EVENT_NAME;
    }
}
