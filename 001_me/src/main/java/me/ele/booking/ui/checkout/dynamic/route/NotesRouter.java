package me.ele.booking.ui.checkout.dynamic.route;

import android.app.Activity;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.ui.checkout.dynamic.CheckoutContext;
import me.ele.booking.ui.checkout.dynamic.ui.RemarksActivity2;
import me.ele.m.RouteComponent;
import me.ele.m.RouteHandler;
import me.ele.m.RouteMapping;
import me.ele.m.RouteRequest;
import me.ele.wm.utils.Logger;

@RouteComponent
@RouteMapping(path = "eleme://checkoutNotes")
public class NotesRouter implements RouteHandler {

    private static transient IpChange $ipChange;

    /**
     * Extra keys under which execute stores its values in the intent.
     */
    public static final String REMARK_BUSINESS_TYPE = "business_type";
    public static final String REMARK_HINT = "remark_hint";
    public static final String REMARK_ST_GEOHASH = "remark_st_geohash";
    public static final String RESTAURANT_ID = "restaurant_id";
    static {
        ReportUtil.addClassCallTime(-366002968);
        ReportUtil.addClassCallTime(96549022);
    }

    /**
     * Used only as the tag for the log line that records the request.
     */
    private String TAG = "NotesRouter";

    public NotesRouter() {
    }


    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1308078340")) {
            ipChange.ipc$dispatch("1308078340", new Object[]{this, request});
            return;
        }
        // Starting the activity below needs an Activity context
        if (request == null || request.getContext() == null || !(request.getContext() instanceof Activity)) {
            return;
        }
        Logger.log(TAG, "scheme=" + request.toString());
        // Query names differ from the extra keys they end up under: orderNoteHint is stored as
        // remark_hint and geohash as remark_st_geohash, while dynamicComponentKey keeps its own
        // name.
        String hint = request.getParam("orderNoteHint");
        String geo = request.getParam("geohash");
        String dynamicComponentKey = request.getParam("dynamicComponentKey");

        Intent intent = new Intent(request.getContext(), RemarksActivity2.class);
        // Restaurant id and business type come from the CheckoutContext singleton, not from the
        // request, so the checkout model must already be set when this route runs.
        intent.putExtra(NotesRouter.RESTAURANT_ID, CheckoutContext.getInstance().getCheckoutModel().getRestaurantId());
        intent.putExtra(NotesRouter.REMARK_HINT, hint);
        intent.putExtra(NotesRouter.REMARK_ST_GEOHASH, geo);
        intent.putExtra(NotesRouter.REMARK_BUSINESS_TYPE, CheckoutContext.getInstance().getCheckoutModel().getBusinessType());
        intent.putExtra("dynamicComponentKey", dynamicComponentKey);

        // Started from the requesting Activity, which the early check has already confirmed.
        request.getContext().startActivity(intent);
    }
}
