/*
 * Shows a bottom sheet listing the installed map apps, one row each, for routing from a start
 * point to an end point. show saves the order context in fields and adds a row per app; a row
 * click builds that app's route URI and opens it with an ACTION_VIEW intent. After a launch,
 * trackChoice sends the saved context and a type code to two tracking calls, then the sheet is
 * dismissed. If launching throws, the exception is printed and the sheet stays open. A separate
 * cancel row only dismisses.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.order.listener.DebouncedClickListener;
import me.ele.order.utils.MapAppUtils;
import me.ele.order.utils.MapAppUtils.MapApp;
import me.ele.service.account.AccountFacade;

public class MapAppsBottomSheetDialog extends BottomSheetDialog {

    /**
     * Type codes sent as type_id by trackChoice, one per launcher below.
     */
    public static final int TYPE_GAODE = 1;
    public static final int TYPE_TENCENT = 2;
    public static final int TYPE_BAIDU = 3;
    public static final int TYPE_GOOGLE = 5;
    public static final int TYPE_OTHER = 6;

    /**
     * Looked up from the application in the constructor; only its nickname is read, when tracking.
     */
    protected AccountFacade accountService;

    private LinearLayout container;
    private int comeFrom;
    private String orderId;
    private String restaurantId;

    public MapAppsBottomSheetDialog(@NonNull Context context) {
        super(context);
        LeakWatcher.watchObject(this);
        setContentView(R.layout.od_detail_map_apps_buttom_sheet);
        accountService = BaseApplication.getInstance(AccountFacade.class);
        container = (LinearLayout) findViewById(R.id.container_view);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                DialogDisplayer.dismissDialog(MapAppsBottomSheetDialog.this);
            }
        });
    }


    /**
     * The tracking fields are saved here because trackChoice reads them later, when a row is
     * clicked. Rows are appended to the container on every call.
     */
    public void show(LatLng start, final LatLng end, int comeFrom, String orderId, String restaurantId) {
        this.comeFrom = comeFrom;
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        for (final MapApp mapApp : MapAppUtils.getInstalledMapApps()) {
            TextView item = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.od_detail_map_apps_bottom_sheet_item, container, false);
            item.setText(mapApp.getName());
            item.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    try {
                        // A MapApp value with no case here launches nothing, yet the sheet is
                        // still dismissed.
                        switch (mapApp) {
                            case GAODE:
                                launchAmap(start, end);
                                break;
                            case BAIDU:
                                launchBaidu(start, end);
                                break;
                            case TENCENT:
                                launchTencent(start, end);
                                break;
                            case GOOGLE:
                                launchGoogle(end);
                                break;
                        }
                        // Reached only when the launch did not throw; on failure the catch below
                        // leaves the sheet open.
                        DialogDisplayer.dismissDialog(MapAppsBottomSheetDialog.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            container.addView(item);
        }
    }

    /**
     * 打开高德地图
     */
    private void launchAmap(LatLng start, LatLng end) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Start and end are each optional; with both null the URI carries only the fixed
        // parameters. For start (31.2, 121.4) this appends "&slat=31.2&slon=121.4", latitude
        // before longitude.
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?dev=0&t=2");
        if (start != null) {
            uri.append("&slat=").append(start.latitude).append("&slon=").append(start.longitude);
        }
        if (end != null) {
            uri.append("&dlat=").append(end.latitude).append("&dlon=").append(end.longitude);
        }
        intent.setData(Uri.parse(uri.toString()));
        getContext().startActivity(intent);
        trackChoice(TYPE_GAODE);
    }

    /**
     * 打开百度地图
     */
    private void launchBaidu(LatLng start, LatLng end) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The URI itself declares GCJ-02 coordinates and walking mode. For end (31.2, 121.4), %s
        // formats each double through toString, giving "&destination=31.2,121.4".
        StringBuilder uri = new StringBuilder("baidumap://map/direction?src=andr.company.app&coord_type=gcj02&mode=walking");
        if (start != null) {
            uri.append(String.format("&origin=%s,%s", start.latitude, start.longitude));
        }
        if (end != null) {
            uri.append(String.format("&destination=%s,%s", end.latitude, end.longitude));
        }
        intent.setData(Uri.parse(uri.toString()));
        getContext().startActivity(intent);
        trackChoice(TYPE_BAIDU);
    }

    /**
     * 打开腾讯地图
     */
    private void launchTencent(LatLng start, LatLng end) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        StringBuilder uri = new StringBuilder();
        // Walking route; each coordinate pair is latitude then longitude, added only when its
        // point is non-null.
        uri.append("qqmap://map/routeplan?type=walk&referer=YOUR_TENCENT_MAP_KEY");
        if (start != null) {
            uri.append(String.format("&fromcoord=%s,%s", start.latitude, start.longitude));
        }
        if (end != null) {
            uri.append(String.format("&tocoord=%s,%s", end.latitude, end.longitude));
        }
        intent.setData(Uri.parse(uri.toString()));
        getContext().startActivity(intent);
        trackChoice(TYPE_TENCENT);
    }

    /**
     * 打开谷歌地图
     */
    private void launchGoogle(LatLng end) {
        // Only the destination is used. With no end the method returns without launching or
        // tracking, and the caller still dismisses the sheet.
        if (end == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String lng = Double.toString(end.longitude);
        String lat = Double.toString(end.latitude);
        // For end (31.2, 121.4) the URI is "google.navigation:q=31.2,121.4&mode=w".
        intent.setData(Uri.parse("google.navigation:q=" + lat + "," + lng + "&mode=w"));
        // The intent is bound to the Google Maps package taken from MapApp.GOOGLE. The other three
        // launchers let the system resolve the app by URI scheme.
        intent.setPackage(MapApp.GOOGLE.getPackageName());
        getContext().startActivity(intent);
        trackChoice(TYPE_GOOGLE);
    }

    /**
     * Called only after startActivity returns. The account nickname is passed in the userId slot.
     */
    private void trackChoice(int choiceType) {
        NavigationTracker.track(getContext(), choiceType, comeFrom, orderId, accountService.getNickname(), restaurantId);
    }

    /**
     * Static-only helper; the private constructor prevents instances.
     */
    public static class NavigationTracker {

        private NavigationTracker() {
        }

        /**
         * order_id is added only when non-empty. user_id and restaurant_id are put even when null,
         * which HashMap accepts. The same choice is then reported a second time as a UT click with
         * spm c "choosenavigation" and d "1".
         */
        public static void track(Context context, int typeId, int comeFrom, String orderId, String userId, String restaurantId) {
            Map<String, Object> param = new HashMap<>();
            param.put("type_id", typeId);
            param.put("come_from", comeFrom);
            if (StringUtils2.isNotEmpty(orderId)) {
                param.put("order_id", orderId);
            }
            param.put("user_id", userId);
            param.put("restaurant_id", restaurantId);
            EventTracker2.trackPageEventWithMap(ViewUtils5.getActivity(context), 105865, param);

            UTTrackerUtil.trackClick("button-choosenavigation", new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "choosenavigation";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }

            });
        }
    }
}
