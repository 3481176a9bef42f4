/*
 * Configures the medicine channel of the gate page on top of GateActivity and adds a floating
 * consult view, a login-gated redirect and a clock that opens or closes the tabs. The tabs are
 * marked open when TimeUtils places the current time between START_TIME and END_TIME. This is set
 * in bindHelpers and checked again by a broadcast receiver on each minute tick, time change or
 * time zone change, which rebuilds the gate page. While resumed, a track interceptor tags Mist
 * events with the common parameters and health spm values, and the page requests floating-view
 * data and cart counts. A click on the floating view is tracked and opens its URL, routing through
 * login first when needed and opening the URL once the login event arrives.
 */
package me.ele.newretail.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBus;
import me.ele.base.http.SimpleCallback;
import me.ele.base.utils.CheckUtils;
import me.ele.base.utils.Router;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.CartManager;
import me.ele.component.mist.MistTracker;
import me.ele.component.mist.plugin.track.TrackInterceptor;
import me.ele.component.mist.plugin.track.TrackInterceptors;
import me.ele.newretail.R;
import me.ele.newretail.channel.model.CartSpotResponse;
import me.ele.newretail.channel.model.ConsultMessageEvent;
import me.ele.newretail.floating.model.ConsultInfo;
import me.ele.newretail.mist.model.StoreCartInfo;
import me.ele.newretail.util.CommonParams;
import me.ele.newretail.util.TimeUtils;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.newretail.widget.FloatingAdViewHelper;
import me.ele.newretail.widget.NRMedicineFloatingAdView;
import me.ele.service.account.event.LoginEvent;

@me.ele.router.Routable
@me.ele.router.Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_title}", ":S{from}"})
@me.ele.router.RoutePath(value = "eleme://retail_medicine")
public class GateMedicineActivity extends GateActivity
        implements FloatingAdViewHelper.OnFloatingAdClickListener
{
    // Together with START_TIME, the window that decides whether the tabs are open, checked in
    // bindHelpers and on every time broadcast.
    public static final String END_TIME = "20:00";
    public static final String START_TIME = "06:59";
    public static final String TAG2 = "GateMedicineActivity";
    // Adds the page parameters to tracked events and moves channel spm values to the health namespace
    public TrackInterceptor mistListener = new TrackInterceptor()
    {
        {
            InstantFixClassMap.get(843, 4044);
        }

        @Override
        public void intercept(MistTracker.Event event)
        {
            IncrementalChange change = InstantFixClassMap.get(843, 4045);
            if (change != null) {
                change._access$dispatch(4045, new Object[]{this, event});
            }
            else if (event != null) {
                Map<String, String> map = event.getParams();
                if (map == null)
                {
                    map = new HashMap<>();
                    event.setParams(map);
                }
                // Common parameters go in first, so the page_title put next overwrites any
                // page_title they carry.
                map.putAll(CommonParams.build());
                map.put("page_title", GateMedicineActivity.this.initRefreshLayout());
                String str = event.getSpm();
                // For example a.channel.b becomes a.ehealth.b; empty values or values without
                // .channel. stay unchanged, and the spm URL below follows the same rule.
                if ((!TextUtils.isEmpty(str)) && (str.contains(".channel."))) {
                    event.setSpm(str.replaceAll(".channel.", ".ehealth."));
                }
                str = event.getSpmUrl();
                if ((!TextUtils.isEmpty(str)) && (str.contains(".channel."))) {
                    event.setSpmUrl(str.replaceAll(".channel.", ".ehealth."));
                }
            }
        }
    };
    // Found in onCreate and given to sortController, which reports clicks on it back through
    // onFloatingAdClick.
    public NRMedicineFloatingAdView medicineAdView;
    // Set when a floating-view click needs a login first; the next LoginEvent clears it and opens
    // pendingRedirectUrl.
    public boolean pendingLoginRedirect = false;
    public String pendingRedirectUrl;
    // The filter and the receiver are created and registered in onCreate and unregistered in
    // onDestroy.
    public IntentFilter timeFilter;
    public TimeChangeReceiver timeChangeReceiver;

    public GateMedicineActivity()
    {
        InstantFixClassMap.get(848, 4057);
    }

    private void initAppBar()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4064);
        if (change != null)
        {
            change._access$dispatch(4064, new Object[]{this});
            return;
        }
        // Called on each resume, so the page parameters are renewed every time the page comes
        // back.
        Map<String, String> map = CommonParams.build();
        map.put("page_title", initRefreshLayout());
        TrackUtils.updatePageParams(map);
    }

    private void initDragCallback()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4072);
        if (change != null)
        {
            change._access$dispatch(4072, new Object[]{this});
            return;
        }
        // Requests retail_medicine_float for this page key on every resume; the answer only drives
        // the badge of the floating view.
        this.shopListHelper.request("retail_medicine_float", getPageKey(), null, new SimpleCallback()
        {
            {
                InstantFixClassMap.get(846, 4052);
            }

            // Shows the badge on the floating consult view when the response carries data
            public void handleAdResponse(JSONObject response)
            {
                IncrementalChange change = InstantFixClassMap.get(846, 4053);
                if (change != null)
                {
                    change._access$dispatch(4053, new Object[]{this, response});
                    return;
                }
                super.onSuccess(response);
                try
                {
                    // getString throws JSONException when the response has no data field; the
                    // exception is printed and the badge keeps its current state. A non-empty data
                    // string becomes the badge text, while an empty one hides the badge.
                    String data = response.getString("data");
                    if (CheckUtils.isNotEmpty(data)) {
                        GateMedicineActivity.this.sortController.showBadge(data);
                    } else {
                        GateMedicineActivity.this.sortController.hideBadge();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object result)
            {
                IncrementalChange change = InstantFixClassMap.get(846, 4054);
                if (change != null)
                {
                    change._access$dispatch(4054, new Object[]{this, result});
                    return;
                }
                handleAdResponse((JSONObject) result);
            }
        });
    }

    private void initGatePage()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4071);
        if (change != null)
        {
            change._access$dispatch(4071, new Object[]{this});
            return;
        }
        // With no tabHelper nothing is rebuilt, so a time broadcast then has no effect.
        if (this.tabHelper != null)
        {
            // The open state is recomputed before initChannel, refresh and applyRefreshStyle run,
            // and because each minute tick leads here, this rebuild happens about once a minute
            // while the receiver is registered.
            this.tabHelper.setOpen(TimeUtils.isNowBetween(START_TIME, END_TIME));
            initChannel();
            this.tabHelper.refresh();
            applyRefreshStyle();
        }
    }

    // Static entry point used by TimeChangeReceiver; it takes the activity as an argument and only
    // forwards to initGatePage.
    public static void onTimeChanged(GateMedicineActivity activity)
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4075);
        if (change != null)
        {
            change._access$dispatch(4075, new Object[]{activity});
            return;
        }
        activity.initGatePage();
    }

    @Override
    public void bindHelpers()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4059);
        if (change != null)
        {
            change._access$dispatch(4059, new Object[]{this});
            return;
        }
        super.bindHelpers();
        // Sets the initial open state right after the base helpers are bound; later updates come
        // from initGatePage.
        this.tabHelper.setOpen(TimeUtils.isNowBetween(START_TIME, END_TIME));
    }

    @Override
    public String getKeywords()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4074);
        if (change != null) {
            return (String)change._access$dispatch(4074, new Object[]{this});
        }
        return "药品/病症/品牌";
    }

    @Override
    public String getPageKey()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4066);
        if (change != null) {
            return (String)change._access$dispatch(4066, new Object[]{this});
        }
        return "health";
    }

    @Override
    public String getPageName()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4067);
        if (change != null) {
            return (String)change._access$dispatch(4067, new Object[]{this});
        }
        return "Page_Health";
    }

    @Override
    public String getSpmb()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4065);
        if (change != null) {
            return (String)change._access$dispatch(4065, new Object[]{this});
        }
        return "13893704";
    }

    public String initRefreshLayout()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4068);
        if (change != null) {
            return (String)change._access$dispatch(4068, new Object[]{this});
        }
        return "送药上门";
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4058);
        if (change != null)
        {
            change._access$dispatch(4058, new Object[]{this, bundle});
            return;
        }
        // Channel values are set before super.onCreate so they are already in place while the base
        // activity is created.
        setChannel(R.drawable.title_icon_medicine, 81, 22);
        super.onCreate(bundle);
        this.timeFilter = new IntentFilter();
        // Covers the minute tick, manual time changes and time zone changes; all three lead to
        // onTimeChanged.
        this.timeFilter.addAction("android.intent.action.TIME_TICK");
        this.timeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        this.timeFilter.addAction("android.intent.action.TIME_SET");
        this.timeChangeReceiver = new TimeChangeReceiver();
        // Registered from creation until onDestroy, so the receiver keeps rebuilding the page
        // while the activity is paused.
        registerReceiver(this.timeChangeReceiver, this.timeFilter);
        // The view is looked up in the activity's layout and wired to sortController, with this
        // activity as its click listener.
        this.medicineAdView = ((NRMedicineFloatingAdView)findViewById(R.id.floating_medicine_view));
        this.sortController.setFloatingView(this.medicineAdView);
        this.sortController.setOnFloatingAdClickListener(this);
    }

    @Override
    public void onDestroy()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4061);
        if (change != null)
        {
            change._access$dispatch(4061, new Object[]{this});
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.timeChangeReceiver);
    }

    @Override
    public void onEvent(LoginEvent event)
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4070);
        if (change != null)
        {
            change._access$dispatch(4070, new Object[] { this, event });
            return;
        }
        // Base login handling runs first. The flag is cleared before routing, so a later login
        // event does not open the same URL again.
        super.onEvent(event);
        if (this.pendingLoginRedirect)
        {
            this.pendingLoginRedirect = false;
            Router.open(this, this.pendingRedirectUrl);
        }
    }

    public void onEvent(ConsultMessageEvent event)
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4073);
        if (change != null)
        {
            change._access$dispatch(4073, new Object[]{this, event});
            return;
        }
        // Copies the picture and link from the event into a ConsultInfo and shows it with the
        // unread count; a non-empty count also becomes the badge text, otherwise the badge is
        // hidden.
        ConsultInfo consultInfo = new ConsultInfo();
        consultInfo.setPicUrl(event.getConsultPicUrl());
        consultInfo.setUrl(event.getConsultUrl());
        this.sortController.showConsult(consultInfo, event.getUnReadMsgCount());
        if (CheckUtils.isNotEmpty(event.getUnReadMsgCount()))
        {
            this.sortController.showBadge(event.getUnReadMsgCount());
        }
        else
        {
            this.sortController.hideBadge();
        }
    }

    @Override
    public void onFloatingAdClick(FloatingAdView view, String url)
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4069);
        if (change != null)
        {
            change._access$dispatch(4069, new Object[] { this, view, url });
            return;
        }
        Map<String, String> map = CommonParams.build();
        // is_new_msg is 1 when the view is currently showing its number, otherwise 0.
        map.put("is_new_msg", view.isNumShow() ? "1" : "0");
        // The click is tracked before any navigation, with spm c pharmacist-icon and spm d 1 taken
        // from the provider below.
        TrackUtils.trackClick(view, "/eleme-newretail.ehealth.pharmacist-icon--click", map, new TrackUtils.SpmProvider()
        {
            {
                InstantFixClassMap.get(845, 4049);
            }

            @Override
            public String getSpmc()
            {
                IncrementalChange change = InstantFixClassMap.get(845, 4050);
                if (change != null) {
                    return (String)change._access$dispatch(4050, new Object[]{this});
                }
                return "pharmacist-icon";
            }

            @Override
            public String getSpmd()
            {
                IncrementalChange change = InstantFixClassMap.get(845, 4051);
                if (change != null) {
                    return (String)change._access$dispatch(4051, new Object[]{this});
                }
                return "1";
            }
        });
        if (this.accountService.isLogin())
        {
            // A logged-in user goes straight to the URL.
            Router.open(this, url);
        }
        else
        {
            // Open the target after the login event arrives
            this.pendingLoginRedirect = true;
            // Only the latest URL is kept, so a second click before login replaces the first
            // target.
            this.pendingRedirectUrl = url;
            Router.open(this, "eleme://login");
        }
    }

    @Override
    public void onPause()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4062);
        if (change != null)
        {
            change._access$dispatch(4062, new Object[]{this});
            return;
        }
        super.onPause();
        // Pairs with the registration in onResume, so only a resumed page rewrites events.
        TrackInterceptors.unregister(this.mistListener);
    }

    @Override
    public void onResume()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4060);
        if (change != null)
        {
            change._access$dispatch(4060, new Object[]{this});
            return;
        }
        super.onResume();
        TrackInterceptors.register(this.mistListener);
        initAppBar();
        // Each resume renews the page parameters and requests the floating-view data again.
        initDragCallback();
    }

    @Override
    public void refreshData()
    {
        IncrementalChange change = InstantFixClassMap.get(848, 4063);
        if (change != null)
        {
            change._access$dispatch(4063, new Object[]{this});
            return;
        }
        // Same cart_spot refresh as the other gate channels: the counts go into CartManager and
        // the response is posted on the EventBus.
        this.shopListHelper.request("cart_spot", getPageKey(), null, new SimpleCallback()
        {
            {
                InstantFixClassMap.get(844, 4046);
            }

            // Updates the per-store cart quantities and broadcasts the response
            public void handleCartResponse(JSONObject response)
            {
                IncrementalChange change = InstantFixClassMap.get(844, 4047);
                if (change != null)
                {
                    change._access$dispatch(4047, new Object[]{this, response});
                    return;
                }
                super.onSuccess(response);
                Gson gson = new Gson();
                try
                {
                    // Any exception from parsing or from the loop is printed and stops the update,
                    // and nothing is posted then.
                    CartSpotResponse cartSpot = gson.fromJson(response.toString(), CartSpotResponse.class);
                    if (cartSpot != null && cartSpot.data != null)
                    {
                        for (StoreCartInfo storeCart : cartSpot.data) {
                            // Each listed store's total is replaced by the reported count; stores
                            // not in the response keep their value.
                            CartManager.getInstance().getStoreCart(storeCart.getStoreId()).setTotalQuantity(storeCart.getCartNum());
                        }
                        EventBus.getDefault().post(cartSpot);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object result)
            {
                IncrementalChange change = InstantFixClassMap.get(844, 4048);
                if (change != null)
                {
                    change._access$dispatch(4048, new Object[]{this, result});
                    return;
                }
                handleCartResponse((JSONObject)result);
            }
        });
    }

    // Refreshes the gate page when the clock ticks or the time or time zone changes
    public class TimeChangeReceiver extends BroadcastReceiver
    {
        public TimeChangeReceiver()
        {
            InstantFixClassMap.get(847, 4055);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            IncrementalChange change = InstantFixClassMap.get(847, 4056);
            if (change != null)
            {
                change._access$dispatch(4056, new Object[]{this, context, intent});
                return;
            }
            // Intents with no action are ignored.
            if ((intent == null) || (intent.getAction() == null)) {
                return;
            }
            // The three handled actions trigger the same rebuild and differ only in their log
            // line; any other action reaches default and does nothing.
            switch (intent.getAction())
            {
            case "android.intent.action.TIME_TICK":
                GateMedicineActivity.onTimeChanged(GateMedicineActivity.this);
                Log.i("GateMedicineActivity", "TimeChangeReceiver: 1 min passed");
                break;
            case "android.intent.action.TIME_SET":
                GateMedicineActivity.onTimeChanged(GateMedicineActivity.this);
                Log.i("GateMedicineActivity", "TimeChangeReceiver: system time changed");
                break;
            case "android.intent.action.TIMEZONE_CHANGED":
                GateMedicineActivity.onTimeChanged(GateMedicineActivity.this);
                Log.i("GateMedicineActivity", "TimeChangeReceiver: system time zone changed");
                break;
            default:
                break;
            }
        }
    }
}
