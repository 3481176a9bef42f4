/*
 * Sets up the shared GateActivity gate screen for the supermarket channel, opened through the
 * retail_supermarket_internal_gate alias, with fixed values: the channel "supermarket", the page
 * name "Page_Emart", the spm b, the subtitle, the default biz id and the page type. While the page
 * is resumed, its TrackInterceptor adds common retail params and a page_title to each Mist track
 * event. It also rewrites ".channel." to ".emart." in the event's spm and spm url. onResume sends
 * the same params as UT page properties. refreshForAccount requests cart_spot data and rebinds the
 * address, cart, market view, summary and tips in the callback.
 */
package me.ele.newretail.gate.activity;

import android.os.Bundle;
import android.text.TextUtils;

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
 * Compared with the fruits gate, this route also accepts the sale variants theme_color_sale and
 * selected_color_sale.
 */
@Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_color_sale}", ":S{theme_mid_color}", ":S{selected_color}", ":S{selected_color_sale}", ":S{pre_biz_id}", ":S{pre_biz_id_new}", ":S{pre_title}", ":S{from}"})
@RouterAlias("shopapp://retail_supermarket_internal_gate")
public class GateMarketActivity extends GateActivity {
    // Checked at the top of each method: a non-null value receives the call through ipc$dispatch
    // with a fixed key, and the method's own body is skipped.
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "GateMarketActivity";
    // Added in onResume and removed in onPause, so events are changed only while this page is
    // resumed; the anonymous class has its own, separate $ipChange.
    private TrackInterceptor mistListener = new TrackInterceptor() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void intercept(MistTracker.TrackEvent data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (data == null) {
                    return;
                }
                // A missing args map is replaced by a new HashMap that is set back on the event,
                // so the added params end up on the event itself.
                Map<String, String> params = data.getArgs();
                if (params == null) {
                    params = new HashMap<>();
                    data.setArgs(params);
                }
                params.putAll(RetailTrackParams.getCommonParams());
                // Coming after putAll, this put wins over any page_title in the common params.
                params.put("page_title", GateMarketActivity.this.bindViews());
                // The spm is rewritten only when it is non-empty and contains ".channel."; for
                // example "a.13764488.channel.banner" becomes "a.13764488.emart.banner". Empty or
                // null values are left as they are.
                String url = data.getSpm();
                if (!TextUtils.isEmpty(url) && url.contains(".channel.")) {
                    data.setSpm(url.replaceAll(".channel.", ".emart."));
                }
                // The spm url gets the same check and rewrite, independently of the spm, so either
                // one can change while the other stays as it was.
                String url2 = data.getSpmUrl();
                if (!TextUtils.isEmpty(url2) && url2.contains(".channel.")) {
                    data.setSpmUrl(url2.replaceAll(".channel.", ".emart."));
                }
            } else {
                ipChange.ipc$dispatch("1472e92e", new Object[]{this, data});
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(491035206);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The ids are set before super.onCreate, so GateActivity's onCreate runs with them
            // already in place.
            setChannelIds(2131234528, 81, 22);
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
            // Registration comes after super.onResume; initHelper then sets page properties from
            // the common params plus page_title.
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
            // Asks for cart_spot data on the "supermarket" channel with a null third argument; the
            // views change only once the callback fires.
            this.bizManager.request("cart_spot", getChannel(), null, new BizManager.Callback() {
                public void onBizManager(BizManager bizManager) {
                    GateMarketActivity.this.bindDeliveryAddressV2();
                    GateMarketActivity.this.bindCartView(bizManager);
                    // marketView first drops its current butter handler and then binds the one
                    // from the bizManager field, while the cart is bound from the callback's
                    // argument.
                    GateMarketActivity.this.marketView.unBindButterHandler();
                    GateMarketActivity.this.marketView.bindButterHandler(GateMarketActivity.this.bizManager.getButterHandler());
                    GateMarketActivity.this.resetSummaryView();
                    GateMarketActivity.this.resetTipsView();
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
            // Adds page_title to the map from getCommonParams, then hands that map to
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
            return RetailPageTypes.getMarketPageType();
        }
        return (String) ipChange.ipc$dispatch("c5faa981", new Object[]{this});
    }

    // Routes super calls requested by a hot patch to the matching superclass method.
    public static Object ipc$super(GateMarketActivity activity, String name, Object... args) throws InstantReloadException {
        // The switch matches the requested name's hash to a super$ helper, casting args[0] to
        // Bundle for onCreate; a name with no matching hash throws InstantReloadException carrying
        // the name, its hash and this class path.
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
                        name, Integer.valueOf(name.hashCode()), "me/ele/newretail/gate/activity/GateMarketActivity"));
        }
    }

    @Override
    public String getChannel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "supermarket";
        }
        return (String) ipChange.ipc$dispatch("3babe84c", new Object[]{this});
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "Page_Emart";
        }
        return (String) ipChange.ipc$dispatch("707fddc9", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "13764488";
        }
        return (String) ipChange.ipc$dispatch("418196d1", new Object[]{this});
    }

    @Override
    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "果蔬纸巾矿泉水 零食鲜花肉蛋奶";
        }
        return (String) ipChange.ipc$dispatch("255e0466", new Object[]{this});
    }

    @Override
    public String getDefaultBizId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "retail_supermarket";
        }
        return (String) ipChange.ipc$dispatch("4c806420", new Object[]{this});
    }

    // Returns the fixed supermarket title that the interceptor and initHelper write as page_title.
    public String bindViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "商超便利";
        }
        return (String) ipChange.ipc$dispatch("d3061ebf", new Object[]{this});
    }

    // Reaches GateActivity's onPause directly for ipc$super, without running this class's
    // unregister step.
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
