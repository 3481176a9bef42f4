/*
 * Gives place-order handlers a base that passes a PlaceOrderApi to the UltronEventHandler
 * constructor and returns it from getPresenter, cast back to PlaceOrderApi.
 */
package me.ele.echeckout.placeorder.biz.order;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.UltronEventHandler;

public abstract class BasePlaceOrderPresenter extends UltronEventHandler {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1247955480);
    }

    public BasePlaceOrderPresenter(@NonNull PlaceOrderApi presenter) {
        super(presenter);
    }

    @NonNull
    public PlaceOrderApi getPresenter() {
        IpChange ipChange = $ipChange;
        // When the static $ipChange hook is set and reports support for this method, the call goes
        // through the hook and the hook's result is returned instead.
        if (AndroidInstantRuntime.support(ipChange, "23338")) {
            return (PlaceOrderApi) ipChange.ipc$dispatch("23338", new Object[]{this});
        }
        return (PlaceOrderApi) getAlscUltronPresenter();
    }
}
