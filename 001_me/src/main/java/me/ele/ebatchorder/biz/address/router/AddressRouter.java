package me.ele.ebatchorder.biz.address.router;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ebatchorder.common.BatchOrderUtil;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.PresenterRegistry;
import me.ele.echeckout.placeorder.api.presenter.AlscPlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.subpage.address.AddressSubPage;
import me.ele.router.Routable;
import me.ele.router.Route;
import me.ele.router.RouteHandler;
import me.ele.router.Scheme;

@Routable
@Route(value = "eleme://batch_order_address")
public class AddressRouter implements RouteHandler {

    private static final String TAG = "BatchOrderAddressRouter";

    @Override
    public void execute(Scheme scheme) {
        CheckoutLog.debug(TAG, "execute scheme=" + scheme);

        // Each failed guard logs an error and returns before any presenter lookup.
        if (scheme == null || scheme.getContext() == null) {
            CheckoutLog.error(TAG, "execute error null pointer");
            return;
        }

        if (!(scheme.getContext() instanceof Activity)) {
            CheckoutLog.error(TAG, "execute error context is not activity");
            return;
        }

        Activity activity = (Activity) scheme.getContext();
        String componentKey = scheme.getString("dynamicComponentKey");
        // addressId and onlyUsePoi default to 0 when the scheme omits them, and they are passed
        // straight to the AddressSubPage constructor along with storeRequest.
        long addressId = scheme.getLong("addressId", 0L);
        String storeRequest = scheme.getString("storeRequest");
        int onlyUsePoi = scheme.getInt("onlyUsePoi", 0);

        AlscPlaceOrderPresenter alscPlaceOrderPresenter = PresenterRegistry.find(scheme);
        if (alscPlaceOrderPresenter != null) {
            // A weak reference in the callback lets the presenter be collected while the sub page
            // is still open.
            WeakReference<AlscPlaceOrderPresenter> weak = new WeakReference<>(alscPlaceOrderPresenter);
            alscPlaceOrderPresenter.getSubPageLauncher().launch(activity, new AddressSubPage(addressId, storeRequest, onlyUsePoi),
                (booking) -> writebackResult(weak, componentKey, booking));
        } else {
            // Without a presenter nothing is launched, and the request is only logged as an error.
            CheckoutLog.error(TAG, "execute null pointer alscPlaceOrderPresenter");
        }
    }

    private static void writebackResult(WeakReference<AlscPlaceOrderPresenter> weak,
                                        String componentKey, Long booking) {
        // A cleared reference means the presenter is gone, and the result is then discarded.
        AlscPlaceOrderPresenter alscPlaceOrderPresenter = weak.get();
        if (alscPlaceOrderPresenter != null) {
            BatchOrderUtil.writebackAddress(alscPlaceOrderPresenter.getWritebacker(), componentKey, booking);
        }
    }
}
