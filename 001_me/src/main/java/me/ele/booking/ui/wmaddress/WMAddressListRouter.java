/*
 * Opens the checkout address list for the wmCheckoutAddressList route. It needs an Activity
 * context, adds a default dynamicComponentKey if there is none, and then either shows
 * WMAddressListDialog or starts WMAddressListActivity, depending on an experiment switch. The fade
 * transition is applied afterwards in both cases.
 */
package me.ele.booking.ui.wmaddress;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ExperimentUtils;
import me.ele.newbooking.address.WMAddressListDialog;
import me.ele.performance.core.AppMethodBeat;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.Router;
import me.ele.router.UrlRouter;

/**
 * The four route parameters are carried as strings into the target intent; WMAddressListActivity
 * reads requestParams and height from it.
 */
@Route(value = {":S{requestParams}", ":S{dynamicComponentKey}", ":S{dynamicNativeExtraParams}", ":S{height}"})
@RouterAlias("eleme://wmCheckoutAddressList")
public class WMAddressListRouter implements Router {

    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(31070);
        ReportUtil.addClassCallTime(-1862226089);
        ReportUtil.addClassCallTime(96549022);
        AppMethodBeat.o(31070);
    }

    @Override
    public void execute(UrlRouter request) throws Exception {
        AppMethodBeat.i(31069);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21615")) {
            ipChange.ipc$dispatch("21615", new Object[]{this, request});
            AppMethodBeat.o(31069);
            return;
        }
        // Without an Activity context nothing is opened, because both the dialog and the
        // transition need one.
        if (request == null || request.getContext() == null || !(request.getContext() instanceof Activity)) {
            AppMethodBeat.o(31069);
            return;
        }
        if (!request.hasParam("dynamicComponentKey")) {
            UrlRouter.RouteRequestBuilder builder = UrlRouter.newBuilder(request.getContext(), request.getUri());
            builder.putParam("dynamicComponentKey", "elemeCheckoutTakeout_elemeCheckoutTakeout");
            // The request is rebuilt from its own URI with the default key added, so later steps
            // see the parameter.
            request = builder.build();
        }
        if (ExperimentUtils.isEnabled("useUnionContainer", "enable", "1", "1")) {
            Intent intent = request.createIntent(this);
            // A positive height wins, otherwise the top margin is used. For example, height 0.6
            // gives {"height":0.6}, and no height gives {"topMarginRpx":94.0}.
            float topMarginRpx = request.getFloat("topMarginRpx", 94.0f);
            float heightLimit = request.getFloat("height", 0.0f);
            Map<String, Object> params = new HashMap<>();
            if (heightLimit > 0.0f) {
                params.put("height", Float.valueOf(heightLimit));
            } else {
                params.put("topMarginRpx", Float.valueOf(topMarginRpx));
            }
            intent.putExtra("dynamicOpenUrlParams", JSON.toJSONString(params));
            DialogUtils.show(new WMAddressListDialog((Activity) request.getContext(), intent));
        } else {
            // With the switch off, the activity version is started, and it parses requestParams
            // and height from its intent.
            Router.RouteNavigator.startActivity(request, this, WMAddressListActivity.class);
        }
        if (request.getContext() instanceof Activity) {
            ((Activity) request.getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        AppMethodBeat.o(31069);
    }
}
