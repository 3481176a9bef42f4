/*
 * Runs the medicine channel's gate page on top of GateActivity, adding three things. A receiver
 * for clock and time-zone broadcasts keeps the gate helper's business-hours flag (06:59 to 20:00)
 * current and refreshes the gate whenever it fires. While the page is resumed, a tracking listener
 * stamps every tracking request with common parameters and the page title. A floating pharmacist
 * view is bound to dataSource; clicking it either opens its link or sends the user to login and
 * opens the link when the login event arrives.
 */
package me.ele.newretail.gate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.NavigatorUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.MistTracker;
import me.ele.component.mist.track.listener.TrackListener;
import me.ele.component.mist.track.listener.TrackListenerRegistry;
import me.ele.newretail.R;
import me.ele.newretail.channel.event.ConsultMessageEvent;
import me.ele.newretail.common.PageTypes;
import me.ele.newretail.common.biz.spot.AbstractSimpleSpotV2Callback;
import me.ele.newretail.common.biz.spot.BaseSpotV2Info;
import me.ele.newretail.common.biz.spot.SpotHelper;
import me.ele.newretail.common.floating.FloatingAdViewHelper;
import me.ele.newretail.model.ConsultInfo;
import me.ele.newretail.utils.TimeUtil;
import me.ele.newretail.util.TrackParamsUtil;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.newretail.widget.NRMedicineFloatingAdView;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.service.account.wrapper.UserLoginEvent;

@Params({":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}",
        ":S{pre_title}", ":S{from}"})
@RouterAlias("eleme://retail_medicine_internal_gate")
public class GateMedicineActivity extends GateActivity implements FloatingAdViewHelper.OnAdClickListener {
    // Both bounds go to TimeUtil.isInTimeRange, once in attachHelpers and again on every time
    // broadcast.
    public static final String OPEN_TIME = "06:59";
    public static final String CLOSE_TIME = "20:00";
    public static final String TAG = "GateMedicineActivity";

    private IntentFilter timeFilter;
    private TimeReceiver timeReceiver;
    // loginPending and pendingUrl hold one ad click made while logged out. onAdClick sets them and
    // onEvent(UserLoginEvent) consumes them.
    private boolean loginPending = false;
    private NRMedicineFloatingAdView floatingAdView;
    private String pendingUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the values are in place for any base-class setup that runs
        // there.
        setChannelIds(2131234530, 81, 22);

        super.onCreate(savedInstanceState);

        timeFilter = new IntentFilter();
        // TIME_TICK arrives every minute, so the hours flag flips within about a minute of
        // crossing 06:59 or 20:00, even when the user never changes the clock.
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);

        timeReceiver = new TimeReceiver();
        // Registered here and unregistered only in onDestroy, so the receiver keeps firing while
        // the page is paused.
        registerReceiver(timeReceiver, timeFilter);

        // Looked up after super.onCreate, because this class never sets a layout itself.
        floatingAdView = (NRMedicineFloatingAdView) findViewById(R.id.floating_ad_view);
        dataSource.bindView(floatingAdView);
        dataSource.setOnAdClickListener(this);
    }

    @Override
    public void attachHelpers() {
        super.attachHelpers();
        // Sets the starting flag; for example, at 21:15 the range check gives false.
        this.gateHelper.setInBusinessHours(TimeUtil.isInTimeRange(OPEN_TIME, CLOSE_TIME));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so only a visible page decorates requests. Page
        // properties are pushed again on every return.
        TrackListenerRegistry.register(mistListener);
        initHelper();
        setupRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(timeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackListenerRegistry.unregister(mistListener);
    }

    @Override
    public void refreshForAccount() {
        this.bizManager.requestSpot("cart_spot", getChannel(), null, new AbstractSimpleSpotV2Callback() {
            @Override
            protected void onSuccess(String bizId, BaseSpotV2Info response) {
                SpotHelper.show(true, bizId, response, accountService.getUser().getUserId());
            }
        });
    }

    private void initHelper() {
        //页面的统计参数
        Map<String, String> params = TrackParamsUtil.getCommonParams();
        params.put("page_title", bindViews());
        UTTrackerUtil.updatePageProperties(params);
    }

    @Override
    public void onAdClick(FloatingAdView view, String linkUrl) {
        Map<String, String> params = TrackParamsUtil.getCommonParams();
        // "1" when the unread-count badge on the view is showing.
        params.put("is_new_msg", view.isNumShow() ? "1" : "0");
        UTTrackerUtil.trackClick(view, "/eleme-newretail.ehealth.pharmacist-icon--click", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "pharmacist-icon";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        if (accountService.isLogin()) {
            NavigatorUtil.open(GateMedicineActivity.this, linkUrl);
        } else {
            // Open the link once the login event arrives
            loginPending = true;
            pendingUrl = linkUrl;
            NavigatorUtil.open(GateMedicineActivity.this, "eleme://login");
        }
    }

    @Override
    public void onEvent(UserLoginEvent event) {
        super.onEvent(event);
        if (loginPending) {
            // Cleared before navigating, so a later login event does not reopen the same link. A
            // login not started from the ad leaves the flag false and opens nothing.
            loginPending = false;
            NavigatorUtil.open(GateMedicineActivity.this, pendingUrl);
        }
    }

    private TrackListener mistListener = new TrackListener() {
        @Override
        public void onTrack(MistTracker.TrackRequest request) {
            if (request == null) {
                return;
            }
            Map<String, String> param = request.getParams();
            // Attaches a fresh map when the request has none, so the values added below travel
            // with the request.
            if (param == null) {
                param = new HashMap<>();
                request.setParams(param);
            }
            param.putAll(TrackParamsUtil.getCommonParams());
            // Put after the common params, so this page_title wins if they carry the same key.
            param.put("page_title", bindViews());

            // This page reports under the ehealth segment instead of the generic channel one
            String title = request.getTitle();
            // For example, "a.channel.b" becomes "a.ehealth.b".
            if (!TextUtils.isEmpty(title) && title.contains(".channel.")) {
                request.setTitle(title.replaceAll(".channel.", ".ehealth."));
            }

            String subtitle = request.getSubtitle();
            if (!TextUtils.isEmpty(subtitle) && subtitle.contains(".channel.")) {
                request.setSubtitle(subtitle.replaceAll(".channel.", ".ehealth."));
            }
        }
    };

    // Refreshes the gate when the clock or the time zone changes
    public class TimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIMEZONE_CHANGED:
                    GateMedicineActivity.this.onTimeChanged(GateMedicineActivity.this);
                    break;
            }

        }
    }

    // Despite its name, registerWebEventListener recomputes business hours and refreshes the gate.
    public static void onTimeChanged(GateMedicineActivity activity) {
        activity.registerWebEventListener();
    }

    private void registerWebEventListener() {
        // Does nothing when no gate helper is set yet.
        if (this.gateHelper == null) {
            return;
        }
        // The flag is updated first, so the theme and refresh that follow run with the new value.
        this.gateHelper.setInBusinessHours(TimeUtil.isInTimeRange(OPEN_TIME, CLOSE_TIME));
        applyThemeColors();
        this.gateHelper.refresh();
        applyStyle();
    }

    private void setupRefresh() {
        // Runs on every resume, so the floating spot is fetched again each time the page returns.
        this.bizManager.requestSpot("retail_medicine_float", getChannel(), null, new AbstractSimpleSpotV2Callback() {
            @Override
            protected void onSuccess(String bizId, BaseSpotV2Info response) {
                SpotHelper.show(false, bizId, response, accountService.getUser().getUserId());
            }
        });

    }

    public void onEvent(ConsultMessageEvent event) {
        ConsultInfo info = new ConsultInfo();
        info.setConsultPicUrl(event.getConsultPicUrl());
        info.setConsultUrl(event.getConsultUrl());
        // A null or empty unread count hides the badge; any other value is shown as given.
        dataSource.update(info, event.getUnReadMsgCount());

        if (StringUtils.isNotEmpty(event.getUnReadMsgCount())) {
            dataSource.showUnreadCount(event.getUnReadMsgCount());
        } else {
            dataSource.hideUnreadCount();
        }
    }

    @Override
    public String getPageType() {
        return PageTypes.getMedicinePageType();
    }

    @Override
    public String getChannel() {
        return "health";
    }

    @Override
    public String getPageName() {
        return "Page_Health";
    }

    @Override
    public String getSpmb() {
        return "13893704";
    }

    @Override
    public String getFilterLabels() {
        return "药品/病症/品牌";
    }

    @Override
    public String getDefaultBizId() {
        return "retail_medicine";
    }

    // The fixed title used as page_title both in page properties and in every tracked request.
    public String bindViews() {
        return "送药上门";
    }
}
