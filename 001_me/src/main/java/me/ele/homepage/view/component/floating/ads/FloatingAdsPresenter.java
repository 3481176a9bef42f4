/*
 * Shows one floating ad inside the floating container. attach looks up the page loader service
 * once, logs its mode, and calls renderAd unless the loader reports mode 0. renderAd reads the
 * block keyed by the carrier's agent tag from a DefaultMagexHost and takes the first item of its
 * first data array. It collects title, image, link, accessibility text and CDP feedback settings
 * from that item, plus ad info from the block's user tracks. It then hands these to a
 * FloatingAdsView that is created on first use and found again by its tag afterwards.
 * setVisibility changes that view only while it is not GONE.
 */
package me.ele.homepage.view.component.floating.ads;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.base.BaseApplication;
import me.ele.base.banner.BannerTag;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.context.BlockState;
import me.ele.homepage.utils.HomeUtils;
import me.ele.homepage.view.component.floating.FloatingContainerView;
import me.ele.homepage.view.component.floating.FloatingComponent;
import me.ele.homepage.view.component.floating.FloatingItem;
import me.ele.service.page.PageLoader;

public class FloatingAdsPresenter implements FloatingItem {
    private static transient IpChange $ipChange;

    /**
     * The page loader is fetched lazily by initService, and its mode decides whether attach
     * renders; if the lookup returned null, rendering still goes ahead.
     */
    private PageLoader dataSource;

    static {
        ReportUtil.addClassCallTime(1414212515);
        ReportUtil.addClassCallTime(628179813);
    }

    @Override
    public void attach(@NonNull FloatingContainerView container, FloatingComponent carrier) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9943")) {
            change.ipc$dispatch("9943", new Object[]{this, container, carrier});
            return;
        }
        LaunchTimeLog.logLaunch("");
        initService();
        // Used for tracing only: mode 1 is labelled online and any other mode is labelled cache.
        if (LaunchTimeLog.isTraceEnabled() && dataSource != null) {
        LaunchTimeLog.logLaunch( "" + (dataSource.getMode() == 1 ? "online" : "cache"));
        }
        // mode 0 skips rendering
        if (dataSource == null) {
            // Without a loader there is no mode to check, so the ad is rendered.
            renderAd(container, carrier);
        } else if (dataSource.getMode() != 0) {
            renderAd(container, carrier);
        }
    }

    private void renderAd(@NonNull FloatingContainerView container, @NonNull FloatingComponent carrier) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9908")) {
            change.ipc$dispatch("9908", new Object[]{this, container, carrier});
            return;
        }
        // With no DefaultMagexHost, or no block for this agent tag, the method returns without
        // adding or removing anything, so an ad view that is already shown stays as it is.
        BlockState blockModel = findBlock(carrier);
        if (blockModel == null) {
            LaunchTimeLog.logLaunch("FloatingAdsPresenter data null <<");
            return;
        }

        JSONObject data = getFirstItem(blockModel);
        // When the block's first data array is missing or empty, the existing ad view is removed
        // so that a stale ad does not stay on screen.
        if (data == null) {
            LaunchTimeLog.logLaunch("FloatingAdsPresenter data item null <<");
            View findViewWithTag = container.findViewWithTag("");
            container.removeView(findViewWithTag);
            return;
        }
        // The trace starts only after both early returns, so every beginTrace here is matched by
        // the endTrace at the end.
        TraceUtil.beginTrace("");

        String alscAdInfo = getAlscAdInfo(blockModel);
        String activityId = data.getString("activityId");
        int legoId = data.getIntValue("");
        JSONObject contentJSON = data.getJSONObject("content");
        String title = null;
        String imageUrl = null;
        // The content and action objects are optional; when either is missing, its title, image or
        // link stays null and is passed through as null.
        if (contentJSON != null) {
            title = contentJSON.getString("title");
            imageUrl = contentJSON.getString("img");
        }
        JSONObject actionJSON = data.getJSONObject("action");
        String linkUrl = null;
        if (actionJSON != null) {
            linkUrl = actionJSON.getString("targetUrl");
        }
        String barrierFree = data.getString("barrierfree");
        boolean needCdpFeedback = data.getBoolean("isNeedCDPFeedBack");
        String cdpFeedbackCode = data.getString("cdpFeedBackCode");
        String cdpFeedbackId = data.getString("cdpFeedBackId");
        View findViewWithTag = container.findViewWithTag("");
        // The view is created only once, as a 60dp square; later renders reuse it and only update
        // its model.
        if (findViewWithTag == null) {
            findViewWithTag = new FloatingAdsView(container.getContext());
            int size = ScreenUtils2.dp2px(60.0F);
            // Index 0 puts the ad first in the container's children, so it is drawn beneath views
            // added later. If that insert throws, the view is appended at the end instead.
            try {
                container.addView(findViewWithTag, 0, new ViewGroup.LayoutParams(size, size));
            } catch (Throwable e) {
                e.printStackTrace();
                container.addView(findViewWithTag, new ViewGroup.LayoutParams(size, size));
            }
        }
        // The tag is reset on every render so the next lookup by tag finds this view;
        // page_view_key receives a BannerTag built from the current title.
        findViewWithTag.setTag("");
        findViewWithTag.setTag(R.id.page_view_key, BannerTag.of("", title));
        ((FloatingAdsView) findViewWithTag).setModel(imageUrl, linkUrl, title, activityId, legoId, alscAdInfo, barrierFree, needCdpFeedback, cdpFeedbackCode, cdpFeedbackId);
        TraceUtil.endTrace();
        LaunchTimeLog.logLaunch("");
    }


    @Override
    public void setVisibility(FloatingContainerView container, int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9945")) {
            change.ipc$dispatch("9945", new Object[]{this, container, visibility});
            return;
        }
        if (container == null) {
            return;
        }
        View findViewWithTag = container.findViewWithTag("");
        // A GONE ad view is never changed here. For example, after setVisibility(GONE), a later
        // setVisibility(VISIBLE) leaves it hidden.
        if (findViewWithTag != null && findViewWithTag.getVisibility() != View.GONE) {
            findViewWithTag.setVisibility(visibility);
        }
    }

    @Override
    public void release(FloatingContainerView container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9897")) {
            change.ipc$dispatch("9897", new Object[]{this, container});
        }
    }

    private void initService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9944")) {
            change.ipc$dispatch("9944", new Object[]{this});
            return;
        }
        // The service lookup is cached. A null result is looked up again on the next attach.
        if (dataSource == null) {
            dataSource = BaseApplication.getInstance(PageLoader.class);
        }
    }

    /**
     * The block is keyed by the agent's tag. Hosts other than DefaultMagexHost yield null, which
     * makes renderAd stop early.
     */
    private static BlockState findBlock(BaseAgent agent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9901")) {
            return (BlockState) change.ipc$dispatch("9901", new Object[]{agent});
        }
        AgentHost host = agent.getHost();
        if (!(host instanceof DefaultMagexHost)) {
            return null;
        }

        String title = agent.getAgentTag();
        return ((DefaultMagexHost) host).getBlock(title);
    }

    private static JSONObject getFirstItem(BlockState blockModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9905")) {
            return (JSONObject) change.ipc$dispatch("9905", new Object[]{blockModel});
        }
        // Only element 0 of the first data array is used; a null or empty array yields null, and
        // renderAd treats that as "remove the ad".
        JSONArray itemArray = HomeUtils.getFirstVoData(blockModel);
        if (itemArray == null || itemArray.isEmpty()) {
            return null;
        }

        JSONObject obj = itemArray.getJSONObject(0);
        return obj;
    }

    /**
     * Follows userTracks, then items_0, then bizParams, then _alsc_ad_info, and returns null as
     * soon as any level along that path is missing.
     */
    private static String getAlscAdInfo(BlockState blockModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9904")) {
            return (String) change.ipc$dispatch("9904", new Object[]{blockModel});
        }
        if (blockModel.getData() != null && blockModel.getData().userTracks != null) {
            JSONObject json = blockModel.getData().userTracks;
            if (json != null && json.getJSONObject("items_0") != null) {
                if (json.getJSONObject("items_0").getJSONObject("bizParams") != null) {
                    String alscAdInfo = json.getJSONObject("items_0").getJSONObject("bizParams").getString("_alsc_ad_info");
                    return alscAdInfo;
                }
            }
        }
        return null;
    }
}
