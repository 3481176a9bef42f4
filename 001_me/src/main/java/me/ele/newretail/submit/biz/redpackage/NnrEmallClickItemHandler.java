/*
 * Handles the NNREmallClickItem event by writing the clicked items back into the popup's current
 * component and then asking the writebacker to adjust it. The field map starts from the payload's
 * writeback object and receives curItems under the name in data.key. A successful adjust hands the
 * saved window object to CouponClickHandler, so window is shared between onEvent and the callback.
 * Unlike NnrClickItemHandler there is no attachKey override, promo removal or coupon merge, yet
 * both handlers log under the same tag.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.app.Activity;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.util.JsonMapUtils;

import org.jetbrains.annotations.NotNull;

public class NnrEmallClickItemHandler extends AlscTradeEventHandler {


    private static final String EVENT_NAME = "NNREmallClickItem";

    private static final String TAG = "RetailNNRClickItemEventHandler";

    /**
     * Window object of the latest event; read when the adjust callback fires, not captured per
     * call.
     */
    private JSONObject window;
    private CouponClickHandler remarkPresenter;


    public NnrEmallClickItemHandler(@NonNull @NotNull CheckoutPage contextProvider, Activity activity) {
        super(contextProvider);
        remarkPresenter = new CouponClickHandler(activity, contextProvider);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String eventType, BaseModel2 model, final JSONObject data) {
        // When AndroidInstantRuntime reports support for this method's id, the call and its
        // arguments go to ipc$dispatch and the body is skipped.
        final IpChange $ipChange = NnrEmallClickItemHandler.ipChange;
        final boolean b = AndroidInstantRuntime.support($ipChange, "9928");
        if (b) {
            final Object[] p = {this, contextProvider, view, eventType, model, data};
            $ipChange.ipc$dispatch("9928", p);
            return;
        }
        // A missing host or context is logged remotely and the event is ignored.
        if (contextProvider == null || contextProvider.getContext() == null) {
            NrLog.remoteError(TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        if (data != null) {
            try {
                // The target is always the popup's current component.
                String componentKey = this.getAlscUltronPresenter().getPopupPresenter().getCurrentComponentKey();

                NrLog.info(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
                NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);

                window = JsonUtils2.getJsonObject(data, "window");

                // An empty map is the base when the payload has no writeback object; otherwise
                // JsonMapUtils.toMap converts it.
                Map<String, Object> fields = new HashMap<>();
                final JSONObject writeback = data.getJSONObject("writeback");
                if (writeback != null) {
                    fields = JsonMapUtils.toMap(writeback);
                }
                if (fields != null) {
                    final JSONArray curItems = JsonUtils2.getJsonArray(data, "curItems");
                    if (curItems != null) {
                        // For example curItems ["a","b"] is stored as the string ["a","b"];
                        // without curItems an empty JSONArray object is stored instead.
                        fields.put(data.getString("key"), curItems.toJSONString());
                    } else {
                        fields.put(data.getString("key"), new JSONArray());
                    }
                }
                // Only a null result from toMap ends here, before any writeback.
                if (fields == null) {
                    return;
                }

                //回写组件数据
                this.getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, fields);
                // Adjust is requested after the fields are written back, for the same component
                // key.
                this.getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback<Boolean>() {
                    private static transient IpChange ipChange;

                    @Override
                    public void onReceiveValue(Boolean value) {
                        onAdjusted(value);
                    }

                    public void onAdjusted(Boolean success) {
                        final IpChange $ipChange = ipChange;
                        final boolean b = AndroidInstantRuntime.support($ipChange, "9949");
                        if (b) {
                            final Object[] p = {this, success};
                            $ipChange.ipc$dispatch("9949", p);
                            return;
                        }
                        // Only a true result refreshes the coupon error view with the stored
                        // window.
                        if (success && remarkPresenter != null) {
                            remarkPresenter.updateNrCouponError(window);
                        }
                    }
                });
            } catch (
                    Exception e) {
                // Exceptions from parsing or writeback are logged remotely and swallowed.
                NrLog.remoteError(TAG, "invoke error, e=" + e);
            }
        }
    }

    @Override
    protected String getEventName() {
        IpChange $ipChange = NnrEmallClickItemHandler.ipChange;
        boolean b = AndroidInstantRuntime.support($ipChange, "9927");
        if (b) {
            return (String) $ipChange.ipc$dispatch("9927", new Object[]{this});
        }
        return "NNREmallClickItem";
    }

    private static transient IpChange ipChange;
}
