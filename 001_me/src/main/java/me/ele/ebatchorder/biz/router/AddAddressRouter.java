/*
 * Serves the batch_order_addAddress route. It checks that the request carries an Activity context,
 * reads onlyUsePoi and the component key, and asks the place-order presenter found for the request
 * to open the add-address page. When that page reports an address id, a callback writes the id
 * into the component through BatchOrderHelper. The callback reaches the presenter only through a
 * weak reference, so if the presenter has been collected by then, the writeback does nothing.
 */
package me.ele.ebatchorder.biz.router;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.echeckout.placeorder.api.AlscPlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.subpage.address.IntWrapper;
import me.ele.ebatchorder.helper.BatchOrderHelper;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * 集团选地址组件 新建维度填写地址页面.
 */
@Routable
@RouterAlias("eleme://batch_order_addAddress")
public class AddAddressRouter implements RouteHandler {
    private static transient IpChange $ipChange;
    private static final String TAG = "BatchOrderAddAddressRouter";

    static {
        ReportUtil.addClassCallTime(-344791381);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest request) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the whole call goes to the installed
        // change object and the routing below is skipped.
        if (AndroidInstantRuntime.support(change, "13113")) {
            Object[] objArray = new Object[]{this, request};
            change.ipc$dispatch("13113", objArray);
            return;
        }
        LogUtils2.infoTracked(TAG, "execute scheme=" + request);
        // Both the request and its context must be non-null; otherwise no page opens and an error
        // is logged.
        if (request == null || request.getContext() == null) {
            LogUtils2.errorTracked(TAG, "execute error null pointer");
            return;
        }
        // The page is opened from an Activity, so any other kind of context is rejected here.
        if (!(request.getContext() instanceof Activity)) {
            LogUtils2.errorTracked(TAG, "execute error context is not activity");
            return;
        }

        // This defaults to 1 when the parameter is absent, unlike AddressRouter, which defaults to
        // 0. The value is wrapped in an IntWrapper for the subpage API.
        int onlyUsePoi = request.getInt("onlyUsePoi", 1);

        // The key is passed on as is to the writeback callback, even if it is null.
        String componentKey = request.getString("dynamicComponentKey");
        LogUtils2.i(TAG, "execute componentKey=" + componentKey + " onlyUsePoi=" + onlyUsePoi);
        this.openAddAddressPage((Activity) request.getContext(), request, onlyUsePoi, componentKey);
    }


    private void openAddAddressPage(Activity activity, UriRequest request, int onlyUsePoi, final String componentKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13127")) {
            Object[] objArray = new Object[]{this, activity, request, onlyUsePoi, componentKey};
            change.ipc$dispatch("13127", objArray);
            return;
        }
        // If no presenter is found for the request, the page is not opened and only an info log is
        // written.
        PlaceOrderApi placeOrderPresenter = AlscPlaceOrderLauncher.getPresenter(request);
        if (placeOrderPresenter != null) {
            // Only this weak reference is captured by the callback, so a pending page result does
            // not keep the presenter alive.
            WeakReference<PlaceOrderApi> weakReference = new WeakReference<>(placeOrderPresenter);
            placeOrderPresenter.getSubpageApi().openAddAddressPage(activity, new IntWrapper(onlyUsePoi), (addressId) ->
                    writeBackAddress(weakReference, componentKey, addressId));
        } else {
            LogUtils2.i(TAG, "execute null pointer alscPlaceOrderPresenter");
        }
    }

    /**
     * Callback target: it resolves the presenter and writes back only while the presenter still
     * exists. The id is unboxed, so the page must report a non-null id.
     */
    private static void writeBackAddress(WeakReference<PlaceOrderApi> weakReference, final String componentKey, Long addressId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13120")) {
            Object[] objArray = new Object[]{weakReference, componentKey, addressId};
            change.ipc$dispatch("13120", objArray);
            return;
        }
        PlaceOrderApi presenter = weakReference.get();
        if (presenter != null) {
            BatchOrderHelper.writebackAddress(presenter.getWritebacker(), componentKey, addressId.longValue());
        }

    }
}
