/*
 * Serves the batch_order_address route. After checking for an Activity context, it reads the
 * component key, the current address id, a store request string and onlyUsePoi. It bundles the
 * last three into an AddressEditRequest and asks the request's place-order presenter to open the
 * address page. The id the page returns is written back to the component through BatchOrderHelper.
 * The presenter is reached through a weak reference, so a collected presenter skips the writeback.
 */
package me.ele.ebatchorder.biz.router;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.echeckout.placeorder.api.AlscPlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.subpage.address.AddressEditRequest;
import me.ele.ebatchorder.helper.BatchOrderHelper;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * 集团选地址组件 地址页面.
 */
@Routable
@RouterAlias("eleme://batch_order_address")
public class AddressRouter implements RouteHandler {
    private static transient IpChange $ipChange;
    private static final String TAG = "BatchOrderAddressRouter";

    static {
        ReportUtil.addClassCallTime(691625294);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest request) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the call is handed to the installed
        // change object and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "13112")) {
            Object[] objArray = new Object[]{this, request};
            change.ipc$dispatch("13112", objArray);
            return;
        }
        LogUtils2.infoTracked(TAG, "execute scheme=" + request);
        if (request == null || request.getContext() == null) {
            LogUtils2.errorTracked(TAG, "execute error null pointer");
            return;
        }
        if (!(request.getContext() instanceof Activity)) {
            LogUtils2.errorTracked(TAG, "execute error context is not activity");
            return;
        }
        Activity activity = (Activity) request.getContext();

        // 组件key
        String componentKey = request.getString("dynamicComponentKey");

        // A missing addressId defaults to 0, and a missing onlyUsePoi below also defaults to 0.
        // The add-address route instead defaults onlyUsePoi to 1.
        long addressId = request.getLong("addressId", 0L);
        String storeRequest = request.getString("storeRequest");
        final int onlyUsePoi = request.getInt("onlyUsePoi", 0);
        // Without a presenter, no page opens and an error is logged.
        PlaceOrderApi placeOrderPresenter = AlscPlaceOrderLauncher.getPresenter(request);
        if (placeOrderPresenter != null) {
            // The callback holds only this weak reference, so a page result does not keep the
            // presenter alive.
            WeakReference<PlaceOrderApi> weakReference = new WeakReference<>(placeOrderPresenter);
            placeOrderPresenter.getSubpageApi().openAddressPage(activity, new AddressEditRequest(addressId, storeRequest, onlyUsePoi), addressId2 ->
                    writeBackAddress(weakReference, componentKey, addressId2));
        } else {
            LogUtils2.errorTracked(TAG, "execute null pointer alscPlaceOrderPresenter");
        }
    }

    /**
     * Callback target: the write happens only if the presenter has not been collected. The id is
     * unboxed, so the page must report a non-null id.
     */
    private static void writeBackAddress(WeakReference<PlaceOrderApi> weakReference, final String componentKey, Long addressId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13121")) {
            Object[] objArray = new Object[]{weakReference, componentKey, addressId};
            change.ipc$dispatch("13121", objArray);
            return;
        }
        PlaceOrderApi presenter = weakReference.get();
        if (presenter != null) {
            BatchOrderHelper.writebackAddress(presenter.getWritebacker(), componentKey, addressId.longValue());
        }

    }
}
