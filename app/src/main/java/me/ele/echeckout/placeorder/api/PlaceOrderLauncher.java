/*
 * Opens the place-order page through UltronRouter and later looks up that page's presenter as a
 * PlaceOrderDelegate. Both launch methods hand the activity class and build request to
 * UltronRouter.openPage with the fixed Constants.PLACE_ORDER_MTOP_DOMAIN, and they differ only in
 * the last two arguments. Every method first checks the static $ipChange dispatcher. When
 * AndroidInstantRuntime.support accepts it for the method's key, the method forwards its arguments
 * there and skips its own body.
 */
package me.ele.echeckout.placeorder.api;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.utils.Constants;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.entrypoint.UltronRouter;
import me.ele.router.RouteRequest;
import me.ele.wm.preload.CacheConfig;

public class PlaceOrderLauncher {

    private static transient IpChange $ipChange;

    public static void launch(@NonNull Class<? extends AlscPlaceOrderActivity> cls, @NonNull PlaceOrderBuildRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32373")) {
            change.ipc$dispatch("32373", new Object[]{cls, request});
            return;
        }
        // Passes an empty requestMember and a null CacheConfig, so a plain launch carries neither.
        UltronRouter.openPage(cls, request, Constants.PLACE_ORDER_MTOP_DOMAIN, "", null);
    }

    public static void launchWithHandler(@NonNull Class<? extends AlscPlaceOrderActivity> cls,
                                         @NonNull PlaceOrderBuildRequest request, String requestMember, CacheConfig cacheConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32377")) {
            change.ipc$dispatch("32377", new Object[]{cls, request, requestMember, cacheConfig});
            return;
        }
        // Takes the same route as launch, but passes the caller's requestMember and cacheConfig
        // through unchanged, nulls included.
        UltronRouter.openPage(cls, request, Constants.PLACE_ORDER_MTOP_DOMAIN, requestMember, cacheConfig);
    }

    public static PlaceOrderDelegate getPlaceOrderDelegate(@NonNull RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32366")) {
            return (PlaceOrderDelegate) change.ipc$dispatch("32366", new Object[]{request});
        }
        CheckoutPage checkoutPage = UltronRouter.getPresenterByRequest(request);
        // A missing presenter and a presenter that is not a PlaceOrderDelegate both give null,
        // because instanceof is false for null.
        if (checkoutPage instanceof PlaceOrderDelegate) {
            return (PlaceOrderDelegate) checkoutPage;
        }
        return null;
    }
}
