/*
 * Handles the NNRClickItem checkout event by turning the clicked red-package data into component
 * fields and writing them back to the checkout page. onEvent picks the target component key, drops
 * a removed promo from the selected coupon ids, and passes the payload to RedPackageDataMerger. It
 * then builds the field map from the writeback object plus the selection under the name in
 * data.key. After the fields are written back it asks the writebacker to adjust that component,
 * and a successful adjust passes the saved window object to CouponClickHandler, so the window
 * field is shared between onEvent and that callback.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.util.JsonMapUtils;

import org.jetbrains.annotations.NotNull;

public class NnrClickItemHandler extends AlscTradeEventHandler {


    private static final String EVENT_NAME = "NNRClickItem";

    private static final String TAG = "RetailNNRClickItemEventHandler";

    private RedPackageDataMerger itemHelper = new RedPackageDataMerger();
    /**
     * Holds the window object of the latest event; the adjust callback reads this field when it
     * fires rather than a value captured per call.
     */
    private JSONObject window;
    private CouponClickHandler remarkPresenter;


    public NnrClickItemHandler(@NonNull @NotNull CheckoutPage contextProvider, Activity activity) {
        super(contextProvider);
        // Built from the same page plus the given activity; it only receives the window data after
        // a successful adjust.
        remarkPresenter = new CouponClickHandler(activity, contextProvider);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String eventType, BaseModel2 model, final JSONObject data) {
        // When AndroidInstantRuntime reports support for this IpChange under this method's id, the
        // receiver and arguments go to ipc$dispatch and nothing below runs.
        final IpChange $ipChange = NnrClickItemHandler.ipChange;
        final boolean b = AndroidInstantRuntime.support($ipChange, "9945");
        if (b) {
            final Object[] p = {this, contextProvider, view, eventType, model, data};
            $ipChange.ipc$dispatch("9945", p);
            return;
        }
        // Without a host or its context the event is logged remotely and dropped.
        if (contextProvider == null || contextProvider.getContext() == null) {
            NrLog.remoteError(TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        if (data != null) {
            try {
                // The default target is the popup's current component; a non-empty
                // curItem.attachKey replaces it, e.g. attachKey "x" sends every field to component
                // "x".
                String componentKey = this.getAlscUltronPresenter().getPopupPresenter().getCurrentComponentKey();
                final JSONObject curItem = JsonUtils2.getJsonObject(data, "curItem");
                final String str = JsonUtils2.getString(curItem, "attachKey");
                if (!TextUtils.isEmpty(str)) {
                    componentKey = str;
                }

                NrLog.info(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
                NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);

                window = JsonUtils2.getJsonObject(data, "window");
                JSONObject removeArr = JsonUtils2.getJsonObject(data, "removeArr");

                // A removeArr with a non-empty promoId removes the first equal entry from
                // selectedCouponIdArr (List.remove(Object)); a missing array or empty id leaves
                // the ids unchanged.
                if (removeArr != null) {
                    String promoId = JsonUtils2.getString(removeArr, "promoId");
                    if (StringUtils2.isNotEmpty(promoId)) {
                        JSONArray selectedCouponIdArr = JsonUtils2.getJsonArray(data, "selectedCouponIdArr");
                        if (selectedCouponIdArr != null) {
                            selectedCouponIdArr.remove(promoId);
                        }
                    }
                }
                // Called after the removal, on the same payload that the field map is built from
                // next.
                itemHelper.mergeSelectedCoupons(data, false, "");

                // Starts empty so the selection is still written when the payload has no writeback
                // object; otherwise the writeback entries form the base map.
                Map<String, Object> fields = new HashMap<>();
                final JSONObject writeback = data.getJSONObject("writeback");
                if (writeback != null) {
                    fields = JsonMapUtils.toMap(writeback);
                }
                if (fields != null) {
                    final JSONArray selectedCoupon = JsonUtils2.getJsonArray(data, "selectedCoupon");
                    if (selectedCoupon != null) {
                        // The selection is stored as a JSON string when present, but as an empty
                        // JSONArray object when selectedCoupon is absent.
                        fields.put(data.getString("key"), selectedCoupon.toJSONString());
                    } else {
                        fields.put(data.getString("key"), new JSONArray());
                    }
                }
                // Reached only when JsonMapUtils.toMap returned null; nothing is then written back
                // or adjusted.
                if (fields == null) {
                    return;
                }

                //回写组件数据
                this.getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, fields);
                // Requested after writebackComponent for the same component key; the Boolean
                // outcome arrives through onReceiveValue.
                this.getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback<Boolean>() {
                    private static transient IpChange ipChange;

                    @Override
                    public void onReceiveValue(Boolean value) {
                        onAdjusted(value);
                    }

                    public void onAdjusted(Boolean success) {
                        final IpChange $ipChange = ipChange;
                        final boolean b = AndroidInstantRuntime.support($ipChange, "9962");
                        if (b) {
                            final Object[] p = {this, success};
                            $ipChange.ipc$dispatch("9962", p);
                            return;
                        }
                        // A false result skips the coupon update; success is unboxed here, so a
                        // null Boolean would throw.
                        if (success && remarkPresenter != null) {
                            remarkPresenter.updateNrCouponError(window);
                        }
                    }
                });
            } catch (
                    Exception e) {
                // Any exception while reading the payload or writing back is logged remotely and
                // the event ends there.
                NrLog.remoteError(TAG, "invoke error, e=" + e);
            }
        }
    }

    @Override
    protected String getEventName() {
        IpChange $ipChange = NnrClickItemHandler.ipChange;
        boolean b = AndroidInstantRuntime.support($ipChange, "9938");
        if (b) {
            return (String) $ipChange.ipc$dispatch("9938", new Object[]{this});
        }
        // Same value as EVENT_NAME; returned when no runtime dispatch takes over.
        return "NNRClickItem";
    }

    private static transient IpChange ipChange;
}
