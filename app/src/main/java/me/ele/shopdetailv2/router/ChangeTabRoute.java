package me.ele.shopdetailv2.router;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@Route
@Params(value = {
    ":S{restaurantId}",
    ":i{select}"
})
@RouterAlias(value = "eleme://wm_change_tab")
public class ChangeTabRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        Intent intent = request.createIntent(this);
        intent.setAction("WMShopDetailClickItem");
        HashMap<String, Object> params = new HashMap<>();
        // Without a restaurant id nothing is broadcast; the intent built above is simply dropped.
        if (TextUtils.isEmpty(request.getString("restaurantId"))) {
            return;
        }
        params.put("restaurantId", request.getString("restaurantId"));
        // A missing select value falls back to 0.
        params.put("select", request.getInt("select", 0));
        // The HashMap is serializable, so it travels as one extra and receivers must read the
        // "params" extra as a map.
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(request.getContext()).sendBroadcast(intent);
    }
}
