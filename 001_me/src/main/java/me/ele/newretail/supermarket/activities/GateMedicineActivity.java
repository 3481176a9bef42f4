/*
 * Runs the medicine channel gate page on top of GateActivity: it tracks whether the clock is
 * inside a fixed daily time window, adjusts analytics events, shows a floating pharmacist icon
 * with an unread badge, and syncs cart counts. A broadcast receiver registered in onCreate and
 * released in onDestroy re-evaluates the time window on every clock tick or clock change. A track
 * interceptor is registered only between onResume and onPause. Each resume also republishes page
 * properties and re-requests the unread count. A tap on the icon while logged out is held in
 * pendingLogin and pendingUrl until the next account change event.
 */
package me.ele.newretail.supermarket.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import me.ele.base.EventDispatcher;
import me.ele.base.http.ApiCallback;
import me.ele.base.utils.ClipboardUtils;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.UrlRouter;
import me.ele.cart.CartManager;
import me.ele.component.mist.MistTrack;
import me.ele.component.mist.core.track.TrackInterceptor;
import me.ele.component.mist.core.track.TrackInterceptorRegistry;
import me.ele.newretail.R;
import me.ele.newretail.core.view.floating.FloatingAdClickListener;
import me.ele.newretail.model.ConsultInfo;
import me.ele.newretail.utils.CommonParams;
import me.ele.newretail.utils.TimeFilterFactory;
import me.ele.newretail.channel.model.CartResponse;
import me.ele.newretail.channel.model.ConsultEvent;
import me.ele.newretail.mist.cart.CartItem;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.newretail.widget.NRMedicineFloatingAdView;
import me.ele.service.account.event.AccountChangeEvent;

@me.ele.router.Routable
@me.ele.router.Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_title}", ":S{from}"})
@me.ele.router.RouteUrl(value = "eleme://retail_medicine_internal")
public class GateMedicineActivity extends GateActivity implements FloatingAdClickListener {
    // Log tag for this page.
    public static final String TAG = "GateMedicineActivity";
    // 时段起止时间
    public static final String START_TIME = "06:59";
    public static final String END_TIME = "20:00";

    // Created in onCreate. The receiver instance is kept so onDestroy can unregister that same
    // object.
    public IntentFilter timeFilter;
    public TimeTickReceiver timeReceiver;
    // Works with pendingUrl: both are set when the icon is tapped while logged out, and consumed
    // by the next AccountChangeEvent.
    public boolean pendingLogin = false;
    public NRMedicineFloatingAdView medicineFloatingView;
    public String pendingUrl;
    // Adds CommonParams and page_title to each track info, creating an empty params map first when
    // it is null so the values are not dropped. It then rewrites ".channel." to ".ehealth." in
    // both spm and trackSpm, so "a.channel.b" becomes "a.ehealth.b".
    public TrackInterceptor mistListener = new TrackInterceptor() {
        @Override
        public void intercept(MistTrack.TrackInfo info) {
            if (info != null) {
                Map<String, String> map = info.getParams();
                if (map == null) {
                    map = new HashMap<>();
                    info.setParams(map);
                }
                // putAll runs first, so the page_title put after it overrides any page_title key
                // from CommonParams.
                map.putAll(CommonParams.create());
                map.put("page_title", initRefresh());
                String url = info.getSpm();
                if (!TextUtils.isEmpty(url) && url.contains(".channel.")) {
                    info.setSpm(url.replaceAll(".channel.", ".ehealth."));
                }
                url = info.getTrackSpm();
                if (!TextUtils.isEmpty(url) && url.contains(".channel.")) {
                    info.setTrackSpm(url.replaceAll(".channel.", ".ehealth."));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so these values are already set when the base class's
        // creation code runs.
        setHeights(R.drawable.title_icon_medicine, 81, 22);
        super.onCreate(savedInstanceState);
        timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeReceiver = new TimeTickReceiver();
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code
        // like this one, so the window is rechecked at least every minute.
        registerReceiver(timeReceiver, timeFilter);
        medicineFloatingView = (NRMedicineFloatingAdView) findViewById(R.id.floating_medicine_view);
        // Passing the view and this listener to channelHelper is what routes icon taps into
        // onFloatingAdClick.
        channelHelper.setFloatingView(medicineFloatingView);
        channelHelper.setOnFloatingAdClickListener(this);
    }

    @Override
    public void bindHelpers() {
        super.bindHelpers();
        // Sets the initial in-window flag when helpers bind. Later changes come from
        // initAppBarListener.
        locationHelper.setInTimeRange(TimeFilterFactory.isInTimeRange(START_TIME, END_TIME));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so events are rewritten only while this page is
        // in the foreground.
        TrackInterceptorRegistry.register(mistListener);
        initViews();
        loadGatePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackInterceptorRegistry.unregister(mistListener);
    }

    @Override
    public void refreshContent() {
        // Requests "cart_spot" for the health page type and applies the result in updateCart.
        this.bizManager.request("cart_spot", this.getPageType(), null,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        updateCart((JSONObject) data);
                    }

                    public void updateCart(JSONObject data) {
                        super.onSuccess(data);
                        Gson gson = new Gson();
                        // A parse failure is caught and printed, and nothing is posted. A null
                        // response or a null data list also posts nothing.
                        try {
                            CartResponse response = gson.fromJson(data.toString(), CartResponse.class);
                            if (response != null && response.data != null) {
                                for (CartItem item : response.data) {
                                    // Overwrites, not adds to, each store's total quantity. If a
                                    // store id appears twice, the last item's count wins.
                                    CartManager.getInstance().getStoreCart(item.getStoreId()).setTotalQuantity(item.getCartNum());
                                }
                                // The whole parsed response is posted only after all store carts
                                // are updated, so listeners see the new counts.
                                EventDispatcher.getInstance().post(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initViews() {
        // Publishes the same CommonParams plus page_title that the interceptor adds, as the
        // exposure page properties.
        Map<String, String> map = CommonParams.create();
        map.put("page_title", initRefresh());
        ExposureTracker.setPageProperties(map);
    }

    @Override
    public String getSpmb() {
        return "13893704";
    }

    @Override
    public String getPageType() {
        return "health";
    }

    @Override
    public String getPageName() {
        return "Page_Health";
    }

    @Override
    public String getSearchHint() {
        return "药品/病症/品牌";
    }

    @Override
    public String getBizId() {
        return "";
    }

    // Fixed page title, used as page_title in both tracking paths.
    public String initRefresh() {
        return "送药上门";
    }

    @Override
    public void onFloatingAdClick(FloatingAdView view, String url) {
        Map<String, String> map = CommonParams.create();
        // is_new_msg is "1" when the view reports its number badge as shown, otherwise "0".
        map.put("is_new_msg", view.isNumShow() ? "1" : "0");
        ExposureTracker.trackClick(view, "/eleme-newretail.ehealth.pharmacist-icon--click", map, new ExposureTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "pharmacist-icon";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        // When logged out, the url is stored and the login page opens instead;
        // onEvent(AccountChangeEvent) opens the stored url later.
        if (accountService.isLogin()) {
            UrlRouter.open(this, url);
        } else {
            pendingLogin = true;
            pendingUrl = url;
            UrlRouter.open(this, "eleme://login");
        }
    }

    @Override
    public void onEvent(AccountChangeEvent event) {
        super.onEvent(event);
        // Any AccountChangeEvent after a held tap opens the stored url once. The flag is cleared
        // first, so later account events do not reopen it.
        if (pendingLogin) {
            pendingLogin = false;
            UrlRouter.open(this, pendingUrl);
        }
    }

    // 时间变化时刷新时段状态
    private void initAppBarListener() {
        if (locationHelper != null) {
            locationHelper.setInTimeRange(TimeFilterFactory.isInTimeRange(START_TIME, END_TIME));
            setRefreshEnabled();
            locationHelper.refresh();
            updateRefreshColor();
        }
    }

    private void loadGatePage() {
        // Fetches the unread message text for the floating icon: a non-empty "data" value shows
        // the badge, otherwise it is hidden.
        this.bizManager.request("retail_medicine_float", this.getPageType(), null,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        updateMessage((JSONObject) data);
                    }

                    public void updateMessage(JSONObject data) {
                        super.onSuccess(data);
                        try {
                            // getString throws when "data" is missing. The exception is caught, so
                            // the badge keeps its previous state.
                            String unreadMsg = data.getString("data");
                            if (ClipboardUtils.isNotEmpty(unreadMsg)) {
                                channelHelper.showUnreadCount(unreadMsg);
                            } else {
                                channelHelper.hideUnreadCount();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Binds the consult picture and link carried by the event, and shows or hides the badge by the
    // same non-empty rule as loadGatePage.
    public void onEvent(ConsultEvent event) {
        ConsultInfo consultInfo = new ConsultInfo();
        consultInfo.setConsultPicUrl(event.getConsultPicUrl());
        consultInfo.setConsultUrl(event.getConsultUrl());
        channelHelper.bindConsultInfo(consultInfo, event.getUnReadMsgCount());
        if (ClipboardUtils.isNotEmpty(event.getUnReadMsgCount())) {
            channelHelper.showUnreadCount(event.getUnReadMsgCount());
        } else {
            channelHelper.hideUnreadCount();
        }
    }

    public class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is rejected here, because switching on a null String throws a
            // NullPointerException.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // All three registered actions lead to the same window recheck. Any other action does
            // nothing.
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    refreshOnTimeChange(GateMedicineActivity.this);
                    break;
                case Intent.ACTION_TIME_CHANGED:
                    refreshOnTimeChange(GateMedicineActivity.this);
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED:
                    refreshOnTimeChange(GateMedicineActivity.this);
                    break;
            }
        }
    }

    // Lets the receiver trigger the recheck on the enclosing activity instance.
    public static void refreshOnTimeChange(GateMedicineActivity medicineActivity) {
        medicineActivity.initAppBarListener();
    }
}
