/*
 * Sets up the shared GateActivity gate screen for the flower channel, which the router opens
 * through the retail_flower_internal_gate alias, by overriding fixed channel, page name, spm b,
 * subtitle, default biz id and page-type values. Between onResume and onPause a TrackInterceptor
 * adds RetailTrackParams common params and a page_title to each Mist track event it receives.
 * onResume also sends those same params to UTTrackerUtil as page properties. refreshForAccount
 * requests cart_spot data for this channel and, in the callback, rebinds the address, cart, flower
 * market view, summary and tips views.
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

@Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id_new}", ":S{pre_title}", ":S{from}"})
@RouterAlias("shopapp://retail_flower_internal_gate")
public class GateFlowerActivity extends GateActivity {
    // Read first by every method here: when it is non-null, the method passes itself and its
    // arguments to ipc$dispatch under a fixed key and returns that result instead of running its
    // own body.
    public static transient volatile IpChange $ipChange;
    // Registered in onResume and unregistered in onPause, so it edits events only while the page
    // is resumed; the anonymous class keeps its own $ipChange, separate from the outer one.
    private TrackInterceptor mistListener = new TrackInterceptor() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void intercept(MistTracker.TrackEvent data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (data == null) {
                    return;
                }
                // An event with no args map gets a new HashMap set back on it, so the keys added
                // below travel with the event instead of staying in a local map.
                Map<String, String> params = data.getArgs();
                if (params == null) {
                    params = new HashMap<>();
                    data.setArgs(params);
                }
                params.putAll(RetailTrackParams.getCommonParams());
                // Put after putAll, so page_title always ends up as the bindViews string even if
                // the common params already hold a page_title key.
                params.put("page_title", GateFlowerActivity.this.bindViews());
            } else {
                ipChange.ipc$dispatch("1472e92e", new Object[]{this, data});
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-353373851);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The channel ids are set before super.onCreate, so they are already in place when
            // GateActivity's onCreate runs.
            setChannelIds(2131234525, 81, 22);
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
            // The third argument is null, and every screen update waits inside the callback until
            // BizManager answers.
            this.bizManager.request("cart_spot", getChannel(), null, new BizManager.Callback() {
                public void onBizManager(BizManager bizManager) {
                    GateFlowerActivity.this.bindDeliveryAddressV2();
                    GateFlowerActivity.this.bindCartView(bizManager);
                    // The current butter handler is dropped before the one from the bizManager
                    // field is bound; the cart, by contrast, is bound from the callback's own
                    // bizManager argument.
                    GateFlowerActivity.this.flowerMarketView.unBindButterHandler();
                    GateFlowerActivity.this.flowerMarketView.bindButterHandler(GateFlowerActivity.this.bizManager.getButterHandler());
                    GateFlowerActivity.this.resetSummaryView();
                    GateFlowerActivity.this.resetTipsView();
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
            return RetailPageTypes.getFlowerPageType();
        }
        return (String) ipChange.ipc$dispatch("c5faa981", new Object[]{this});
    }

    // Routes super calls requested by a hot patch to the matching superclass method.
    public static Object ipc$super(GateFlowerActivity activity, String name, Object... args) throws InstantReloadException {
        // Each case matches the hash of a requested method name and calls the private super$
        // helper with it; the onCreate case needs args[0] to be a Bundle. An unmatched name throws
        // InstantReloadException naming the string, its hash and this class path.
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
                        name, Integer.valueOf(name.hashCode()), "me/ele/newretail/gate/activity/GateFlowerActivity"));
        }
    }

    @Override
    public String getChannel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "flower";
        }
        return (String) ipChange.ipc$dispatch("3babe84c", new Object[]{this});
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "Page_Flower";
        }
        return (String) ipChange.ipc$dispatch("707fddc9", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "12532492";
        }
        return (String) ipChange.ipc$dispatch("418196d1", new Object[]{this});
    }

    @Override
    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "买鲜花绿植上快送";
        }
        return (String) ipChange.ipc$dispatch("255e0466", new Object[]{this});
    }

    @Override
    public String getDefaultBizId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "retail_eflower";
        }
        return (String) ipChange.ipc$dispatch("4c806420", new Object[]{this});
    }

    // Fixed title used as page_title both in intercepted track events and in the UT page
    // properties that initHelper sets.
    public String bindViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "鲜花频道";
        }
        return (String) ipChange.ipc$dispatch("d3061ebf", new Object[]{this});
    }

    // These private helpers let ipc$super reach GateActivity's onPause, onCreate and onResume
    // directly, bypassing this class's overrides.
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
