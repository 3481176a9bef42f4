/*
 * Handles closing a recommended address in a batch-order component. It takes the component key
 * from the event model and writes back an address id of 0 for that component through
 * BatchOrderHelper and the presenter's writebacker. getEventName supplies the event name that
 * links the handler to its event.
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
 * 关闭掉推荐的地址.
 */
public class CloseRecommendAddressHandler extends BasePlaceOrderPresenter {
    private static transient IpChange $ipChange;

    public static final String eventName = "closeRecommondAddress";
    private static final String TAG = "BOCloseRecommondAddressEventHandler";

    static {
        ReportUtil.addClassCallTime(198082292);
    }

    public CloseRecommendAddressHandler(@NonNull PlaceOrderApi presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View v, String eventName, final BaseModel2 model, final JSONObject data) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the call is handed to the installed
        // change object and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "13134")) {
            Object[] objArray = new Object[]{this, eventHost, v, eventName, model, data};
            change.ipc$dispatch("13134", objArray);
            return;
        }
        LogUtils2.infoTracked(TAG, "onEvent data=" + JsonUtils2.toJsonString(data, ""));
        // A null model or a missing component leaves the key null, and the check below then skips
        // the writeback.
        String componentKey = model != null && model.component != null ? model.component.getKey() : null;
        LogUtils2.i(TAG, "onEvent componentKey=" + componentKey);
        if (StringUtils2.isNotEmpty(componentKey)) {
            // The value is 0 whatever the event data holds; the data is only logged.
            BatchOrderHelper.writebackAddress(getPresenter().getWritebacker(), componentKey, 0L);
        }
    }

    @Override
    protected String getEventName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13126")) {
            Object[] objArray = new Object[]{this};
            return (String) change.ipc$dispatch("13126", objArray);
        }
        return eventName;
    }
}
