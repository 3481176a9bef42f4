/*
 * Handles the third_party_maps route: execute copies the route parameters into fields, then either
 * opens AMap's web walking navigation when no map app is installed or shows a bottom sheet of the
 * installed map apps, and finally records page and click tracking events. The fields context,
 * comeFrom, orderId and shopId are shared state that execute fills before openAmapNavigation and
 * showMapAppsDialog read them, so those helpers rely on being called from execute. The start and
 * dest values are URL-decoded "longitude,latitude" text.
 */
package me.ele.order.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.foundation.Application;
import me.ele.order.ui.detail.dialog.MapAppsBottomSheetDialog;
import me.ele.order.utils.MapAppUtils;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;

@Route
@Params(value = {":S{start}", ":S{dest}", ":i{come_from}", ":S{order_id}", ":S{shop_id}"})
@RouterAlias(value = "eleme://third_party_maps")
public class ThirdPartyMapsRoute implements Executor2 {

    private static final String START_PARAM = "start";
    private static final String DEST_PARAM = "dest";
    private static final String COME_FROM_PARAM = "come_from";
    private static final String ORDER_ID_PARAM = "order_id";
    private static final String SHOP_ID_PARAM = "shop_id";

    // Filled by execute from the request and read by both navigation helpers and the tracking
    // calls.
    private Context context;
    private int comeFrom;
    private String orderId;
    private String shopId;
    protected AccountFacade accountService;

    public ThirdPartyMapsRoute() {
        LeakWatcher.watchObject(this);
        accountService = BaseApplication.getInstance(AccountFacade.class);
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        context = request.getContext();
        // come_from falls back to 0 when the request does not carry it.
        comeFrom = request.getInt(COME_FROM_PARAM, 0);
        orderId = request.getString(ORDER_ID_PARAM);
        shopId = request.getString(SHOP_ID_PARAM);
        List<MapAppUtils.MapApp> apps = MapAppUtils.getInstalledMapApps();
        // Decoded once here: openAmapNavigation puts the decoded text straight into its query
        // string, while showMapAppsDialog parses it into coordinates.
        String mStart = Uri.decode(request.getString(START_PARAM));
        String mDest = Uri.decode(request.getString(DEST_PARAM));
        // Without an installed map app, fall back to the AMap web navigation
        if (CollectionUtils2.isCollectionEmpty(apps)) {
            openAmapNavigation(mStart, mDest);
        } else {
            showMapAppsDialog(mStart, mDest);
        }
        // Tracking runs after either branch, including when no dialog appeared because parsing
        // failed.
        String userId = accountService.getUserId();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("restaurant_id", shopId);
        // order_id is left out when empty, while restaurant_id is put even if shop_id is null.
        if (StringUtils2.isNotEmpty(orderId)) {
            params.put("order_id", orderId);
        }
        params.put("come_from", comeFrom);
        EventTracker2.trackPageEventWithMap(ViewUtils5.getActivity(context), 105674, params);
        UTTrackerUtil.trackClick("button-navigation", new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "navigation";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void openAmapNavigation(String mStart, String mDest) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://uri.amap.com/navigation?mode=walk&from=" + mStart + "&to=" + mDest));
        // The browser intent is started only if some activity can handle it, but the navigation
        // tracker below fires either way.
        if (intent.resolveActivity(Application.getApplicationContext().getPackageManager()) != null) {
            context.startActivity(intent);
        }
        MapAppsBottomSheetDialog.NavigationTracker.track(context,
                6, comeFrom, orderId, accountService.getUserId(), shopId);
    }

    private void showMapAppsDialog(String mStart, String mDest) {
        LatLng startPoint;
        LatLng destPoint;
        // A parse failure such as non-numeric coordinates throwing NumberFormatException is caught
        // here, so no dialog appears and execute still goes on to its tracking.
        try {
            startPoint = parseLatLng(mStart);
            destPoint = parseLatLng(mDest);
            MapAppsBottomSheetDialog dialog = new MapAppsBottomSheetDialog(context);
            dialog.show(startPoint, destPoint, comeFrom, orderId, shopId);
            DialogDisplayer.showDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parses "longitude,latitude"
    private LatLng parseLatLng(String lngLat) {
        // Empty or comma-less text yields null rather than an exception, and that null is passed
        // on to the dialog unchanged.
        if (StringUtils2.isEmpty(lngLat) || !lngLat.contains(",")) {
            return null;
        }

        String[] info = lngLat.split(",");
        if (info.length < 2) {
            return null;
        }

        // LatLng takes latitude first, so the second field goes first: "120.15,30.28" becomes
        // LatLng(30.28, 120.15). Any fields after the second are ignored.
        return new LatLng(Double.parseDouble(info[1]), Double.parseDouble(info[0]));
    }
}
