package me.ele.booking.ui.checkout.dynamic.route;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.ui.CheckoutDeliverAddressListActivity2;
import me.ele.performance.core.AppMethodBeat;
import me.ele.router.Routable;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.wm.utils.WmLogger;

@RouterAlias("eleme://checkoutAddress")
@Route(value = ":S{addressId}")
@Routable
public class CheckoutAddressRouter implements Executor2 {
    private static transient IpChange $ipChange;

    /**
     * Tag under which execute logs the full incoming scheme.
     */
    private String TAG = "CheckoutAddressRouter";

    static {
        // Runs once at class load; the i and o calls with the same id bracket the ReportUtil
        // registrations.
        AppMethodBeat.i(30043);
        ReportUtil.addClassCallTime(657454773);
        ReportUtil.addClassCallTime(96549022);
        AppMethodBeat.o(30043);
    }

    @Override
    public void execute(RouteRequest scheme) throws Exception {
        AppMethodBeat.i(30041);
        IpChange change = $ipChange;
        // When AndroidInstantRuntime reports support for this id, the call goes to
        // change.ipc$dispatch and the body below is skipped; each exit path still closes the
        // AppMethodBeat bracket opened above.
        if (AndroidInstantRuntime.support(change, "21055")) {
            change.ipc$dispatch("21055", new Object[]{this, scheme});
            AppMethodBeat.o(30041);
            return;
        }
        // A null request or context opens nothing, but o is still called so the method bracket
        // stays balanced.
        if (scheme == null || scheme.getContext() == null) {
            AppMethodBeat.o(30041);
            return;
        }
        WmLogger.log(TAG, "scheme=" + scheme.toString());
        // Stays 0 when dynamicOpenUrlParams is absent or has no onlyUsePoi key; for example
        // {"onlyUsePoi":1} gives 1.
        int onlyUsePoi = 0;
        JSONObject dynamicOpenUrlParams = scheme.getObject("dynamicOpenUrlParams", JSONObject.class);
        if (dynamicOpenUrlParams != null && dynamicOpenUrlParams.containsKey("onlyUsePoi")) {
            onlyUsePoi = dynamicOpenUrlParams.getIntValue("onlyUsePoi");
        }
        String key = scheme.getString("dynamicComponentKey");
        // The context is cast to Activity, so a non-Activity context makes execute throw
        // ClassCastException to its caller.
        onSelectDeliveryAddress((Activity) scheme.getContext(), scheme, onlyUsePoi, key);
        AppMethodBeat.o(30041);
    }

    private void onSelectDeliveryAddress(Activity activity, RouteRequest scheme, int onlyUsePoi, String key) {
        AppMethodBeat.i(30042);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21071")) {
            change.ipc$dispatch("21071", new Object[]{this, activity, scheme, onlyUsePoi, key});
            AppMethodBeat.o(30042);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, CheckoutDeliverAddressListActivity2.class));
        intent.putExtra("bizType", "WAIMAI_SUBMIT_ORDER");
        // A request without addressId sends 0L.
        intent.putExtra("addressId", scheme.getLong("addressId", 0L));
        intent.putExtra("onlyUsePoi", onlyUsePoi);
        intent.putExtra("ComponentKey", key);
        // With newApi equal to 1, the extras below are added, and onlyUsePoi is overwritten by the
        // top-level request value. For example, dynamicOpenUrlParams onlyUsePoi=1 with no
        // top-level onlyUsePoi ends up as 0.
        int newApi = scheme.getInt("newApi", 0);
        if (1 == newApi) {
            intent.putExtra("newApi", newApi);
            intent.putExtra("onlyUsePoi", scheme.getInt("onlyUsePoi", 0));
            intent.putExtra("restaurantId", scheme.getString("restaurantId"));
            intent.putExtra("comeFrom", scheme.getString("comeFrom"));
            intent.putExtra("totalWeight", scheme.getDouble("totalWeight", 0d));
            intent.putExtra("deliveryAmount", scheme.getDouble("deliveryAmount", 0d));
            intent.putExtra("minDeliveryAmount", scheme.getDouble("minDeliveryAmount", 0d));
            intent.putExtra("agentFee", scheme.getDouble("agentFee", 0d));
            intent.putExtra("subChannel", scheme.getString("subChannel"));
        }
        // Tracking happens only after startActivity returns, so an exception while starting skips
        // the click event.
        activity.startActivity(intent);

        Map<String, String> properties = new HashMap<>(3);
        properties.put("restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId());
        // The business type is shifted by one for reporting; a type of 0 is sent as "1".
        properties.put("biz_type", String.valueOf(CheckoutManager.getInstance().getCheckoutInfo().getBusinessType() + 1));
        // The anonymous SpmProvider fixes the spm c and d parts of the click to "adress" and "1",
        // unless a dispatch handler overrides them.
        UTTrackerUtil.trackClick("Button-adress", properties, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(30040);
                ReportUtil.addClassCallTime(453845506);
                ReportUtil.addClassCallTime(974942724);
                AppMethodBeat.o(30040);
            }

            @Override
            public String getSpmc() {
                AppMethodBeat.i(30038);
                IpChange spmChange = $ipChange;
                if (AndroidInstantRuntime.support(spmChange, "21001")) {
                    String str = (String) spmChange.ipc$dispatch("21001", new Object[]{this});
                    AppMethodBeat.o(30038);
                    return str;
                }
                AppMethodBeat.o(30038);
                return "adress";
            }

            @Override
            public String getSpmd() {
                AppMethodBeat.i(30039);
                IpChange spmChange = $ipChange;
                if (AndroidInstantRuntime.support(spmChange, "21018")) {
                    String str = (String) spmChange.ipc$dispatch("21018", new Object[]{this});
                    AppMethodBeat.o(30039);
                    return str;
                }
                AppMethodBeat.o(30039);
                return "1";
            }
        });
        AppMethodBeat.o(30042);
    }
}
