/*
 * Opens an address-list dialog from a route request. The request must come from an Activity, or
 * nothing happens. A request without a dynamicComponentKey is rebuilt from its URI with a default
 * key. An intent is then built with a JSON extra that sets either a height or a top margin.
 * WMAddressListDialog shows that intent through DialogDisplayer, followed by a fade transition.
 */
package me.ele.newbooking.address;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.wm.utils.WmLogger;

//改地址框
@RouterAlias("eleme://wmCheckoutAddressList")
@Params({
        ":S{requestParams}",
        ":S{dynamicComponentKey}",
        ":S{dynamicNativeExtraParams}",
        ":S{skipValidateList}",
        ":S{height}"})
public class WMAddressListRouter implements Executor2 {

    private String TAG = "WMAddressListRouter";

    @Override
    public void execute(RouteRequest request) throws Exception {

        WmLogger.log(TAG, "execute");
        // The dialog constructor and the transition call below both need an Activity, so a null
        // request or non-Activity context ends the route silently.
        if (request == null
                || request.getContext() == null
                || !(request.getContext() instanceof Activity)) {
            return;
        }
        // Rebuilding from the same URI keeps its query values and adds the default key, so
        // createIntent below always sees a dynamicComponentKey.
        if (!request.hasParam("dynamicComponentKey")) {

            Uri uri = request.getUri();
            RouteRequest.Builder builder = RouteRequest.newBuilder(request.getContext(), uri);
            builder.appendParam("dynamicComponentKey", "elemeCheckoutTakeout_elemeCheckoutTakeout");
            request = builder.build();
        }
        Intent intent = request.createIntent(this);

        // Height has priority: with height=500 the extra is {"height":500.0}; with height absent
        // or 0 it falls back to {"topMarginRpx":94.0}, or whatever topMarginRpx the request gives.
        float topMargin = request.getFloat("topMarginRpx", 94);
        float height = request.getFloat("height", 0F);
        Map<String, Object> params = new HashMap<>();
        if (height > 0) {
            params.put("height", height);
        } else {
            params.put("topMarginRpx", topMargin);
        }
        intent.putExtra("dynamicOpenUrlParams", JSON.toJSONString(params));

        DialogDisplayer.showDialog(new WMAddressListDialog((Activity) request.getContext(), intent));
        if (request.getContext() instanceof Activity) {
            ((Activity) request.getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }
}
