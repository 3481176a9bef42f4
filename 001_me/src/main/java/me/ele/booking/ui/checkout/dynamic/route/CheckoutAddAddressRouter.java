package me.ele.booking.ui.checkout.dynamic.route;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.address.util.AddressActionUtils;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.ui.CheckoutDeliverAddressEditActivity2V3;
import me.ele.performance.core.AppMethodBeat;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.Router;
import me.ele.router.UrlRouter;

@RouterAlias("eleme://checkoutAddAddress")
@Routable
public class CheckoutAddAddressRouter implements Router {
    private static transient IpChange $ipChange;

    /**
     * Set by execute before onAddDeliveryAddress is called, and read inside the Runnable for
     * come_from and key_from_list; the Runnable reads its other URL values from the scheme
     * parameter, which is the same object.
     */
    private UrlRouter mScheme;

    static {
        AppMethodBeat.i(30037);
        ReportUtil.addClassCallTime(-411533340);
        ReportUtil.addClassCallTime(96549022);
        AppMethodBeat.o(30037);
    }

    @Override
    public void execute(UrlRouter scheme) throws Exception {
        AppMethodBeat.i(30035);
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the call and its arguments go to the
        // dispatcher and the rest of the body is skipped; every return path closes AppMethodBeat.i
        // with a matching o.
        if (AndroidInstantRuntime.support(change, "21008")) {
            change.ipc$dispatch("21008", new Object[]{this, scheme});
            AppMethodBeat.o(30035);
            return;
        }
        // A null scheme, or one without a context, ends the route silently, since the intent needs
        // a context to start from.
        if (scheme == null || scheme.getContext() == null) {
            AppMethodBeat.o(30035);
            return;
        }
        this.mScheme = scheme;
        // Stays 0 unless dynamicOpenUrlParams is present and contains onlyUsePoi; for example
        // {"onlyUsePoi":1} gives 1, while an object without that key leaves 0.
        int onlyUsePoi = 0;
        JSONObject dynamicOpenUrlParams = scheme.getObject("dynamicOpenUrlParams", JSONObject.class);
        if (dynamicOpenUrlParams != null && dynamicOpenUrlParams.containsKey("onlyUsePoi")) {
            onlyUsePoi = dynamicOpenUrlParams.getIntValue("onlyUsePoi");
        }
        scheme.getInt("newApi", 0);
        String key = scheme.getString("dynamicComponentKey");
        onAddDeliveryAddress(scheme.getContext(), scheme, onlyUsePoi, key);
        AppMethodBeat.o(30035);
    }

    private void onAddDeliveryAddress(Context context, UrlRouter scheme, int onlyUsePoi, String key) {
        AppMethodBeat.i(30036);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21022")) {
            change.ipc$dispatch("21022", new Object[]{this, context, scheme, onlyUsePoi, key});
            AppMethodBeat.o(30036);
            return;
        }
        AddressActionUtils.runWithCheck(context, false, "WAIMAI_SUBMIT_ORDER", new Runnable() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(30034);
                ReportUtil.addClassCallTime(-346547343);
                ReportUtil.addClassCallTime(-1390502639);
                AppMethodBeat.o(30034);
            }

            @Override
            public void run() {
                AppMethodBeat.i(30033);
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "21059")) {
                    runChange.ipc$dispatch("21059", new Object[]{this});
                    AppMethodBeat.o(30033);
                    return;
                }
                // The shop id comes from the CheckoutManager singleton's current checkout info,
                // not from the URL.
                Intent addressIntent = new Intent(context, CheckoutDeliverAddressEditActivity2V3.class);
                addressIntent.putExtra("shop_id", CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId());
                addressIntent.putExtra("from_add_address", true);
                addressIntent.putExtra("source_from", "2");
                addressIntent.putExtra("bizType", "WAIMAI_SUBMIT_ORDER");
                addressIntent.putExtra("come_from", mScheme.getInt("come_from", 0));
                addressIntent.putExtra("key_from_list", mScheme.getBoolean("key_from_list", false));
                addressIntent.putExtra("ComponentKey", key);
                // With newApi equal to 1 this value is replaced below by the top-level onlyUsePoi
                // URL parameter, because a second putExtra with the same key overwrites the first;
                // for example, dynamicOpenUrlParams giving 1 and no top-level value sends 0.
                addressIntent.putExtra("onlyUsePoi", onlyUsePoi);
                int newApi = scheme.getInt("newApi", 0);
                // Only newApi 1 forwards the restaurant and pricing fields; any other value,
                // including the default 0, leaves them off and does not set the newApi extra at
                // all.
                if (1 == newApi) {
                    addressIntent.putExtra("newApi", newApi);
                    addressIntent.putExtra("onlyUsePoi", scheme.getInt("onlyUsePoi", 0));
                    addressIntent.putExtra("restaurantId", scheme.getString("restaurantId"));
                    addressIntent.putExtra("comeFrom", scheme.getString("comeFrom"));
                    addressIntent.putExtra("totalWeight", scheme.getDouble("totalWeight", 0d));
                    addressIntent.putExtra("deliveryAmount", scheme.getDouble("deliveryAmount", 0d));
                    addressIntent.putExtra("minDeliveryAmount", scheme.getDouble("minDeliveryAmount", 0d));
                    addressIntent.putExtra("agentFee", scheme.getDouble("agentFee", 0d));
                    addressIntent.putExtra("subChannel", scheme.getString("subChannel"));
                }
                context.startActivity(addressIntent);
                AppMethodBeat.o(30033);
            }
        });
        AppMethodBeat.o(30036);
    }
}
