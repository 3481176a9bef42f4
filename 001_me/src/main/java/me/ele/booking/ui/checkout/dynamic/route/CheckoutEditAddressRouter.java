package me.ele.booking.ui.checkout.dynamic.route;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.ui.CheckoutDeliverAddressEditActivity2V3;
import me.ele.performance.core.AppMethodBeat;
import me.ele.router.Routable;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.service.booking.model.DeliverAddress;

@RouterAlias("eleme://checkoutEditAddress")
@Route(value = ":S{bizCustomInfos}")
@Routable
public class CheckoutEditAddressRouter implements Executor2 {
    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(30046);
        ReportUtil.addClassCallTime(908422347);
        ReportUtil.addClassCallTime(96549022);
        AppMethodBeat.o(30046);
    }

    @Override
    public void execute(RouteRequest scheme) throws Exception {
        AppMethodBeat.i(30044);
        IpChange change = $ipChange;
        // If a dispatch handler is installed for this id, the call is forwarded and nothing below
        // runs.
        if (AndroidInstantRuntime.support(change, "21034")) {
            change.ipc$dispatch("21034", new Object[]{this, scheme});
            AppMethodBeat.o(30044);
            return;
        }
        if (scheme == null || scheme.getContext() == null) {
            AppMethodBeat.o(30044);
            return;
        }
        onAddDeliveryAddress(scheme.getContext(), scheme);
        AppMethodBeat.o(30044);
    }

    private void onAddDeliveryAddress(Context context, RouteRequest scheme) {
        AppMethodBeat.i(30045);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21046")) {
            change.ipc$dispatch("21046", new Object[]{this, context, scheme});
            AppMethodBeat.o(30045);
            return;
        }
        // onlyUsePoi comes only from dynamicOpenUrlParams and defaults to 0; a top-level
        // onlyUsePoi in the request is not read.
        int onlyUsePoi = 0;
        JSONObject dynamicOpenUrlParams = scheme.getObject("dynamicOpenUrlParams", JSONObject.class);
        if (dynamicOpenUrlParams != null && dynamicOpenUrlParams.containsKey("onlyUsePoi")) {
            onlyUsePoi = dynamicOpenUrlParams.getIntValue("onlyUsePoi");
        }
        int newApi = scheme.getInt("newApi", 0);
        DeliverAddress deliverAddress = null;
        String key = scheme.getString("deliver_address");
        // A null or empty deliver_address leaves deliverAddress null, and non-empty text is parsed
        // as DeliverAddress JSON.
        if (StringUtils2.isNotEmpty(key)) {
            deliverAddress = JSON.parseObject(key, DeliverAddress.class);
        }

        // A non-zero addressId replaces the parsed id, or creates an empty DeliverAddress when
        // none was parsed. For example, no JSON and addressId=12 gives a new address with id 12.
        Long addressId = scheme.getLong("addressId", 0L);
        if (addressId != 0) {
            deliverAddress = deliverAddress == null ? new DeliverAddress() : deliverAddress;
            deliverAddress.setId(addressId);
        }
        // uicAddressId goes to setAddressId, a separate field from setId, so both can be set on
        // the same object.
        Long uicAddressId = scheme.getLong("uicAddressId", 0L);
        if (uicAddressId != 0) {
            deliverAddress = deliverAddress == null ? new DeliverAddress() : deliverAddress;
            deliverAddress.setAddressId(uicAddressId);
        }
        Intent intent = new Intent(context, CheckoutDeliverAddressEditActivity2V3.class);
        // deliverAddress is still null here when the request has no JSON, addressId or
        // uicAddressId.
        intent.putExtra("deliver_address", deliverAddress);
        intent.putExtra("shop_id", scheme.getString("restaurantId"));
        intent.putExtra("source_from", "2");
        intent.putExtra("bizType", "WAIMAI_SUBMIT_ORDER");
        intent.putExtra("ComponentKey", scheme.getString("dynamicComponentKey"));
        intent.putExtra("bizCustomInfos", scheme.getString("bizCustomInfos"));
        intent.putExtra("autoCheck", scheme.getInt("autoCheck", 0));
        intent.putExtra("newApi", newApi);
        intent.putExtra("onlyUsePoi", onlyUsePoi);
        // These fixed markers are sent whatever the request holds, along with source_from "2".
        intent.putExtra("come_from", 1);
        intent.putExtra("comeFromAddressPopup", 1);
        context.startActivity(intent);
        AppMethodBeat.o(30045);
    }
}
