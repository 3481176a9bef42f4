package me.ele.ebatchorder.biz.address.router;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ebatchorder.common.BatchOrderUtil;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.PresenterRegistry;
import me.ele.echeckout.placeorder.api.presenter.AlscPlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.subpage.address.AddAddressSubPage;
import me.ele.router.Routable;
import me.ele.router.Route;
import me.ele.router.RouteHandler;
import me.ele.router.Scheme;

@Routable
@Route(value = "eleme://batch_order_addAddress")
public class AddAddressRouter implements RouteHandler {

    private static final String TAG = "BatchOrderAddAddressRouter";

    @Override
    public void execute(Scheme scheme) {
        CheckoutLog.debug(TAG, "execute scheme=" + scheme);

        // Both guards log and return early, so a null scheme, a null context or a non-Activity
        // context launches nothing.
        if (scheme == null || scheme.getContext() == null) {
            CheckoutLog.error(TAG, "execute error null pointer");
            return;
        }

        if (!(scheme.getContext() instanceof Activity)) {
            CheckoutLog.error(TAG, "execute error context is not activity");
            return;
        }

        // Defaults to 1 when the scheme omits onlyUsePoi, whereas AddressRouter defaults the same
        // parameter to 0.
        int onlyUsePoi = scheme.getInt("onlyUsePoi", 1);
        String componentKey = scheme.getString("dynamicComponentKey");
        CheckoutLog.info(TAG, "execute componentKey=" + componentKey + " onlyUsePoi=" + onlyUsePoi);

        launchAddressPage((Activity) scheme.getContext(), scheme, onlyUsePoi, componentKey);
    }

    private void launchAddressPage(Activity activity, Scheme scheme, int onlyUsePoi, String componentKey) {
        AlscPlaceOrderPresenter alscPlaceOrderPresenter = PresenterRegistry.find(scheme);
        if (alscPlaceOrderPresenter != null) {
            // The result callback holds only a weak reference, so an open sub page does not keep
            // the presenter reachable.
            WeakReference<AlscPlaceOrderPresenter> weak = new WeakReference<>(alscPlaceOrderPresenter);
            alscPlaceOrderPresenter.getSubPageLauncher().launch(activity, new AddAddressSubPage(onlyUsePoi),
                (booking) -> writebackResult(weak, componentKey, booking));
        } else {
            // With no registered presenter there is no launcher or writebacker, so the request is
            // only logged.
            CheckoutLog.info(TAG, "execute null pointer alscPlaceOrderPresenter");
        }
    }

    private static void writebackResult(WeakReference<AlscPlaceOrderPresenter> weak,
                                        String componentKey, Long booking) {
        // If the presenter was collected while the sub page was open, the result is dropped and
        // nothing is written back.
        AlscPlaceOrderPresenter alscPlaceOrderPresenter = weak.get();
        if (alscPlaceOrderPresenter != null) {
            BatchOrderUtil.writebackAddress(alscPlaceOrderPresenter.getWritebacker(), componentKey, booking);
        }
    }
}
