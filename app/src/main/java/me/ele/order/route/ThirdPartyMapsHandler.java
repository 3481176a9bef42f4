/*
 * A route handler that offers navigation between a start and a destination point. It stores the
 * request context, source, order and shop on the instance and lists installed navigation apps.
 * With none installed, it opens a walking route through a web map intent; otherwise it shows a
 * bottom-sheet chooser with the parsed coordinates. Either way, it then sends an analytics event
 * carrying user, shop, optional order and source, plus a UT click. The injected account service
 * must be set before execute runs, because both the tracking and the fallback path read the user
 * id.
 */
package me.ele.order.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewHelper;
import me.ele.foundation.Application;
import me.ele.order.ui.detail.dialog.MapAppsBottomSheetDialog;
import me.ele.order.utils.NavigationApps;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;

/**
 * 用来处理第三方地图。
 */
@Routable
@RouterAlias("eleme://third_party_maps")
@RouteKeys(names = {":S{start}", ":S{dest}", ":i{come_from}", ":S{order_id}", ":S{shop_id}"})
public class ThirdPartyMapsHandler implements RouteHandler {

    private static final String startKey = "start";
    private static final String destKey = "dest";
    private static final String comeFromKey = "come_from";
    private static final String orderIdKey = "order_id";
    private static final String shopIdKey = "shop_id";

    // Set at the start of execute and read by startAmapNavigation and showMapAppsDialog, so those
    // helpers depend on execute having filled them first.
    private Context context;
    private int comeFrom;
    private String orderId;
    private String shopId;

    @Inject
    protected AccountFacade accountService;

    public ThirdPartyMapsHandler() {
        // Registers each new instance with ObjectWatcherUtils at construction.
        ObjectWatcherUtils.watchObject(this);
    }

    @Override
    public void execute(UriRequest request) throws Exception {
        this.context = request.getContext();
        // come_from defaults to 0 when the request lacks it.
        this.comeFrom = request.getInt(comeFromKey, 0);
        this.orderId = request.getString(orderIdKey);
        this.shopId = request.getString(shopIdKey);

        List<NavigationApps.NavigationApp> mapApps = NavigationApps.listInstalledApps();
        String start = request.getString(startKey);
        // start and dest arrive URI-encoded. Decoding turns, for example, "121.47%2C31.23" into
        // "121.47,31.23", so parseLatLng can split on the comma.
        start = Uri.decode(start);
        String dest = request.getString(destKey);
        dest = Uri.decode(dest);

        // 显示多地图APP
        if (CollectionUtils2.isEmpty(mapApps)) {
            startAmapNavigation(start, dest);
        } else {
            showMapAppsDialog(start, dest);
        }

        // Read after either navigation path has run, so the user id is fetched even when the
        // dialog step threw and was swallowed.
        String userId = accountService.getUserId();

        Map<String, Object> data = new HashMap<>();
        data.put("user_id", userId);
        data.put("restaurant_id", shopId);
        // order_id is added only when non-empty, while restaurant_id is always put, even when
        // shopId is null.
        if (StringUtils2.isNotEmpty(orderId)) {
            data.put("order_id", orderId);
        }
        data.put("come_from", comeFrom);
        AnalyticsTracker.trackEvent(ViewHelper.getActivity(context), 105674, data);

        UTTrackerUtil.trackClick("button-navigation", new UTTrackerUtil.SpmProvider() {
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

    private void startAmapNavigation(String start, String dest) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // The decoded strings go into the from and to parameters in the same longitude-first order
        // they arrived in.
        String uri = "https://uri.amap.com/navigation?mode=walk&from=" + start + "&to=" + dest;
        i.setData(Uri.parse(uri));
        // The activity starts only if some installed app resolves the view intent. Otherwise
        // nothing opens, but the tracking call below still runs.
        if (i.resolveActivity(Application.getApplicationContext().getPackageManager()) != null) {
            context.startActivity(i);
        }
        MapAppsBottomSheetDialog.NavigationTracker.track(context, 6, comeFrom, orderId, accountService.getUserId(), shopId);
    }

    private void showMapAppsDialog(String start, String dest) {
        // Any exception from parsing or showing the dialog is printed and swallowed, so execute
        // continues on to its tracking.
        try {
            LatLng startLatLng = parseLatLng(start);
            LatLng destLatLng = parseLatLng(dest);
            MapAppsBottomSheetDialog dialog = new MapAppsBottomSheetDialog(context);
            // Either coordinate may be null when its string is empty or lacks a comma; the dialog
            // receives the null as is.
            dialog.show(startLatLng, destLatLng, comeFrom, orderId, shopId);
            DialogDisplayer.showDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Example: "121.47,31.23" splits into ["121.47", "31.23"] and becomes LatLng(31.23, 121.47).
    // Parts after the second are ignored, and a non-numeric part throws NumberFormatException.
    private LatLng parseLatLng(String latLng) {
        if (StringUtils2.isEmpty(latLng) || !latLng.contains(",")) {
            return null;
        }

        String[] parts = latLng.split(",");
        // A comma alone does not guarantee two parts: "12," splits to ["12"] and "," to an empty
        // array, because split drops trailing empty strings. Both cases return null here.
        if (parts.length < 2) {
            return null;
        }
        // latlng是倒着的
        return new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
    }

}
