/*
 * Sets up the shared GateActivity gate screen for the fruits channel, which the router opens
 * through the retail_fruits_internal_gate alias, by overriding fixed values: the channel "fresh",
 * the page name, the spm b, the subtitle, the default biz id "retail_fruit" and the page type.
 * While the page is resumed, a TrackInterceptor enriches each Mist track event with common retail
 * params and a page_title, and onResume also pushes those params as UT page properties.
 * refreshForAccount fetches cart_spot data and, in the callback, rebinds the address, cart, fresh
 * market view, summary and tips.
 */
package me.ele.newretail.gate.activity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.MistTracker;
import me.ele.component.mist.track.interceptor.TrackInterceptor;
import me.ele.component.mist.track.interceptor.TrackInterceptorManager;
import me.ele.newretail.common.RetailPageTypes;
import me.ele.newretail.common.biz.manager.BizManager;
import me.ele.newretail.util.RetailTrackParams;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * Besides the flower gate's string params, this route also accepts pre_biz_id next to
 * pre_biz_id_new.
 */
@Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_biz_id_new}", ":S{pre_title}", ":S{from}"})
@RouterAlias("shopapp://retail_fruits_internal_gate")
public class GateFruitsActivity extends GateActivity {
    // When this static is set, every method here hands its call to ipc$dispatch with a fixed key
    // and returns that result; when it is null, the method's own body runs.
    public static transient volatile IpChange $ipChange;
    // Lives as long as the activity and is added and removed from TrackInterceptorManager once per
    // resume/pause cycle.
    private TrackInterceptor mistListener = new TrackInterceptor() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void intercept(MistTracker.TrackEvent data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (data == null) {
                    return;
                }
                // When args is null, a fresh HashMap is created and set on the event first, so the
                // common params and title are stored on the event itself.
                Map<String, String> params = data.getArgs();
                if (params == null) {
                    params = new HashMap<>();
                    data.setArgs(params);
                }
                params.putAll(RetailTrackParams.getCommonParams());
                // Written after putAll, so the channel title replaces any page_title that the
                // common params might carry.
                params.put("page_title", GateFruitsActivity.this.bindViews());
            } else {
                ipChange.ipc$dispatch("1472e92e", new Object[]{this, data});
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1882997225);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The ids are set ahead of super.onCreate, so GateActivity's onCreate already sees
            // them; these values differ from the other gates only in the first two numbers.
            setChannelIds(2131234526, 44, 22);
            super.onCreate(savedInstanceState);
            return;
        }
        ipChange.ipc$dispatch("d9c272d2", new Object[]{this, savedInstanceState});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            TrackInterceptorManager.register(this.mistListener);
            // Runs after super.onResume and registration and reuses the same common params, here
            // sent to UTTrackerUtil as page properties instead of per-event args.
            initHelper();
            return;
        }
        ipChange.ipc$dispatch("a5d6cd73", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            TrackInterceptorManager.unregister(this.mistListener);
            return;
        }
        ipChange.ipc$dispatch("2f87fc5e", new Object[]{this});
    }

    @Override
    public void refreshForAccount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // getChannel gives "fresh" as the channel for the cart_spot request; nothing is
            // redrawn until the callback runs.
            this.bizManager.request("cart_spot", getChannel(), null, new BizManager.Callback() {
                public void onBizManager(BizManager bizManager) {
                    GateFruitsActivity.this.bindDeliveryAddressV2();
                    GateFruitsActivity.this.bindCartView(bizManager);
                    // The handler is unbound before rebinding, so freshMarketView drops any
                    // earlier handler and holds only the one the bizManager field returns now.
                    GateFruitsActivity.this.freshMarketView.unBindButterHandler();
                    GateFruitsActivity.this.freshMarketView.bindButterHandler(GateFruitsActivity.this.bizManager.getButterHandler());
                    GateFruitsActivity.this.resetSummaryView();
                    GateFruitsActivity.this.resetTipsView();
                }
            });
            return;
        }
        ipChange.ipc$dispatch("69459fd", new Object[]{this});
    }

    private void initHelper() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Map<String, String> params = RetailTrackParams.getCommonParams();
            // page_title is added to the map getCommonParams returned, and the whole map goes to
            // UTTrackerUtil.
            params.put("page_title", bindViews());
            UTTrackerUtil.updatePageProperties(params);
            return;
        }
        ipChange.ipc$dispatch("3a97c48", new Object[]{this});
    }

    @Override
    public String getPageType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return RetailPageTypes.getFruitsPageType();
        }
        return (String) ipChange.ipc$dispatch("c5faa981", new Object[]{this});
    }

    // Routes super calls requested by a hot patch to the matching superclass method.
    public static Object ipc$super(GateFruitsActivity activity, String name, Object... args) throws InstantReloadException {
        // The hash of the requested name picks one super$ helper; for the onCreate case args[0] is
        // cast to Bundle. Any other name ends in an InstantReloadException carrying the name, its
        // hash and this class path.
        switch (name.hashCode()) {
            case -1512649357:
                activity.super$onResume();
                return null;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            case 797441118:
                activity.super$onPause();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/newretail/gate/activity/GateFruitsActivity"));
        }
    }

    @Override
    public String getChannel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "fresh";
        }
        return (String) ipChange.ipc$dispatch("3babe84c", new Object[]{this});
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "Page_Fruits";
        }
        return (String) ipChange.ipc$dispatch("707fddc9", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "12532489";
        }
        return (String) ipChange.ipc$dispatch("418196d1", new Object[]{this});
    }

    @Override
    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "买水果上快送";
        }
        return (String) ipChange.ipc$dispatch("255e0466", new Object[]{this});
    }

    @Override
    public String getDefaultBizId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "retail_fruit";
        }
        return (String) ipChange.ipc$dispatch("4c806420", new Object[]{this});
    }

    // Gives the fixed fruits-channel title that both the interceptor and initHelper store under
    // page_title.
    public String bindViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "水果频道";
        }
        return (String) ipChange.ipc$dispatch("d3061ebf", new Object[]{this});
    }

    // Calls GateActivity's onPause straight through, so ipc$super can skip this class's override,
    // which unregisters the listener.
    private void super$onPause() {
        super.onPause();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onResume() {
        super.onResume();
    }
}
