package me.ele.shopdetail.router;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.shopdetailv2.workers.WMPreloadManager;

@Route
@Params(value = ":S{restaurant_id}+")
@RouterAlias(value = "eleme://jumpToShop")
public class JumpToShopRouter implements Executor2 {
    private static transient IpChange $ipChange;

    private static final String JUMP_SHOP_URL = "eleme://jumpToShop";
    private static final String CATERING_V3_URL = "eleme://cateringV3";
    private static final String TOAST_MSG = "toastMsg";

    @Override
    public void execute(RouteRequest req) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26070")) {
            ipChange.ipc$dispatch("26070", new Object[]{this, req});
            return;
        }
        jumpToShop(req);
    }

    private void jumpToShop(RouteRequest req) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26060")) {
            ipChange.ipc$dispatch("26060", new Object[]{this, req});
            return;
        }
        String destination = WMPreloadManager.isEnableShop3() ? "eleme://catering" : CATERING_V3_URL;
        String url = req.toString().replace(JUMP_SHOP_URL, destination);

        String shopId = req.getParam("restaurant_id");
        String msg = req.getParam(TOAST_MSG);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity in the task
        // and clears the activities above it instead of stacking a new copy.
        ActivitySchemeRequest.create(req.getContext(), url)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(TOAST_MSG, msg)
                .putExtra("restaurant_id", shopId)
                .start();
    }
}
