/*
 * Runs the vegetable channel's gate page on top of GateActivity. While the page is resumed, it
 * registers a tracking listener that adds common parameters and the page title to each tracking
 * request, and it pushes the same values as page properties. A cart spot is requested whenever the
 * account refreshes.
 */
package me.ele.newretail.gate.activity;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.MistTracker;
import me.ele.component.mist.track.listener.TrackListener;
import me.ele.component.mist.track.listener.TrackListenerRegistry;
import me.ele.newretail.common.PageTypes;
import me.ele.newretail.common.biz.spot.AbstractSimpleSpotV2Callback;
import me.ele.newretail.common.biz.spot.BaseSpotV2Info;
import me.ele.newretail.common.biz.spot.SpotHelper;
import me.ele.newretail.util.TrackParamsUtil;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@Params({":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_biz_id_new}", ":S{pre_title}", ":S{from}"})
@RouterAlias("eleme://retail_vegetable_internal_gate")
public class GateVegetableActivity extends GateActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the values are in place for any base-class setup that runs
        // there.
        setChannelIds(2131234531, 44, 22);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so requests are decorated only while this page is
        // visible. initHelper re-pushes page properties on each return.
        TrackListenerRegistry.register(mistListener);
        initHelper();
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
                // The first argument is true here, as on the medicine page's cart spot.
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

    private TrackListener mistListener = new TrackListener() {
        @Override
        public void onTrack(MistTracker.TrackRequest request) {
            if (request == null) {
                return;
            }
            Map<String, String> param = request.getParams();
            // Attaches a fresh map when the request has none, so the added values travel with it.
            if (param == null) {
                param = new HashMap<>();
                request.setParams(param);
            }
            param.putAll(TrackParamsUtil.getCommonParams());
            // Written after the common params, so it overrides any page_title they contain.
            param.put("page_title", bindViews());
        }
    };

    @Override
    public String getPageType() {
        return PageTypes.getVegetablePageType();
    }

    @Override
    public String getChannel() {
        return "kitchen";
    }

    @Override
    public String getPageName() {
        return "Page_Vegetable";
    }

    @Override
    public String getSpmb() {
        return "12532495";
    }

    @Override
    public String getFilterLabels() {
        return "买菜就上优鲜达";
    }

    @Override
    public String getDefaultBizId() {
        return "retail_vegetable";
    }

    // The fixed title reported as page_title in page properties and tracked requests.
    public String bindViews() {
        return "买菜频道";
    }
}
