/*
 * Handles a click on a recommended address inside a batch-order component. It reads the component
 * key from the event model and the chosen address id from the event data, then writes that id back
 * through the presenter's writebacker via BatchOrderHelper. getEventName supplies the name that
 * links this handler to the event it receives.
 */
package me.ele.ebatchorder.biz.recommend;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.ebatchorder.helper.BatchOrderHelper;
import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;

/**
 * 点击推荐的地址.
 */
public class ClickRecommendAddressHandler extends BasePlaceOrderPresenter {
    private static transient IpChange $ipChange;

    /**
     * Event name this handler answers to; getEventName returns it unless the installed change
     * object takes over that method.
     */
    public static final String eventName = "clickRecommondAddress";
    private static final String TAG = "BOClickRecommondAddressEventHandler";

    static {
        ReportUtil.addClassCallTime(2070834820);
    }

    public ClickRecommendAddressHandler(@NonNull PlaceOrderApi presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View v, String eventName, final BaseModel2 model, final JSONObject data) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the whole call goes to the installed
        // change object with the same arguments, and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "13136")) {
            Object[] objArray = new Object[]{this, eventHost, v, eventName, model, data};
            change.ipc$dispatch("13136", objArray);
            return;
        }
        LogUtils2.infoTracked(TAG, "invoke data=" + JsonUtils2.toJsonString(data, ""));
        // A null model or a model without a component gives a null key, which the emptiness check
        // below treats like an empty key, so nothing is written back.
        String componentKey = model != null && model.component != null ? model.component.getKey() : null;
        LogUtils2.i(TAG, "invoke componentKey=" + componentKey);
        if (StringUtils2.isNotEmpty(componentKey)) {
            // If the data has no eleAddressId, 0 is written back, which is the same value the
            // close handler always sends.
            BatchOrderHelper.writebackAddress(getPresenter().getWritebacker(), componentKey, JsonUtils2.getLong(data, "eleAddressId", 0L));
        }
    }

    @Override
    protected String getEventName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13124")) {
            Object[] objArray = new Object[]{this};
            return (String) change.ipc$dispatch("13124", objArray);
        }
        return eventName;
    }
}
