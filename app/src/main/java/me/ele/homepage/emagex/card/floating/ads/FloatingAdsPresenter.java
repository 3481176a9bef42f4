/*
 * Places one floating ad view in the floating container, built from the first entry of a card's
 * items list. onCardBound looks up a shared PageLoader once. It calls bindAdsView only when no
 * loader is found or the loader's mode is nonzero. bindAdsView reads the item's content, action
 * and feedback fields, reuses or creates the tagged FloatingAdsView, and hands it the model. An
 * empty first item removes the tagged view instead, and offset changes pass a visibility value to
 * that view.
 */
package me.ele.homepage.emagex.card.floating.ads;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.entry.EntryType;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.FloatingContainerListener;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floating.ads.FloatingAdsView;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.cart.control.PageLoader;

public class FloatingAdsPresenter implements FloatingContainerListener {

    private static transient IpChange $ipChange;
    /**
     * Filled by ensureSource and kept after that. When the lookup gives null, onCardBound binds
     * without checking any mode.
     */
    private PageLoader source;

    @Override
    public void onCardBound(@NonNull FloatingContainerView floatingContainerView, BaseCard baseCard) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a registered replacement for this method id, the arguments are
        // handed to it and the local body is skipped. Every method in this class starts with the
        // same guard.
        if (AndroidInstantRuntime.support(ipChange, "44298")) {
            ipChange.ipc$dispatch("44298", new Object[]{this, floatingContainerView, baseCard});
            return;
        }
        AltriaXLaunchTime.v("");
        // Must run before the mode checks below, since they read source.
        ensureSource();
        if (AltriaXLaunchTime.isOpen()) {
            AltriaXLaunchTime.v("" + (this.source.getMode() == 1 ? "online" : "cache"));
        }
        // Mode zero is the only case that skips binding. The log above calls mode 1 "online" and
        // any other mode "cache".
        PageLoader pageLoader = this.source;
        if (pageLoader == null) {
            bindAdsView(floatingContainerView, baseCard);
        } else if (pageLoader.getMode() != 0) {
            bindAdsView(floatingContainerView, baseCard);
        }
    }

    /**
     * Returns early when the card has no fields or the items array is empty. Only items[0] is
     * used, so any later entries are ignored.
     */
    private void bindAdsView(FloatingContainerView floatingContainerView, BaseCard baseCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44096")) {
            ipChange.ipc$dispatch("44096", new Object[]{this, floatingContainerView, baseCard});
            return;
        }
        JSONObject fields = baseCard.getCardModel().getFields();
        if (CollectionUtils2.isMapEmpty(fields)) {
            return;
        }
        JSONArray items = fields.getJSONArray("items");
        if (CollectionUtils2.isCollectionEmpty(items)) {
            return;
        }
        JSONObject item = items.getJSONObject(0);
        // An empty first item means no ad is shown, so the previously added ad view is removed
        // rather than left holding old data.
        if (CollectionUtils2.isMapEmpty(item)) {
            AltriaXLaunchTime.v("FloatingAdsPresenter data item null <<");
            View adsView = floatingContainerView.findViewWithTag("");
            floatingContainerView.removeView(adsView);
            return;
        }
        HomePageTrace.begin("");
        JSONObject userTrack = baseCard.getCardModel().getUserTrack();
        String adInfo = (CollectionUtils2.isMapNotEmpty(userTrack) || !CollectionUtils2.isMapNotEmpty(userTrack.getJSONObject("items_0")) || !CollectionUtils2.isMapNotEmpty(userTrack.getJSONObject("items_0").getJSONObject("bizParams"))) ? null : userTrack.getJSONObject("items_0").getJSONObject("bizParams").getString("_alsc_ad_info");
        String activityId = item.getString("activityId");
        int intValue = item.getIntValue("");
        JSONObject content = item.getJSONObject("content");
        // content and action are optional objects. When they are absent, title, img and targetUrl
        // stay null.
        String title = content != null ? content.getString("title") : null;
        String img = content != null ? content.getString("img") : null;
        JSONObject action = item.getJSONObject("action");
        String targetUrl = action != null ? action.getString("targetUrl") : null;
        String barrierFree = item.getString("barrierfree");
        boolean needCdpFeedBack = item.getBooleanValue("isNeedCDPFeedBack");
        String cdpFeedBackCode = item.getString("cdpFeedBackCode");
        String cdpFeedBackId = item.getString("cdpFeedBackId");
        // Without a target URL, no view is added or updated.
        if (!TextUtils.isEmpty(targetUrl)) {
            View adsView = floatingContainerView.findViewWithTag("");
            if (adsView == null) {
                adsView = new FloatingAdsView(floatingContainerView.getContext());
                // A 60dp square, for example 180px at a screen density of 3.
                int size = ScreenUtil2.dpToPx(60.0f);
                try {
                    // Index 0 places the ad first among the container's children. If that insert
                    // throws, the fallback appends the ad at the end instead.
                    floatingContainerView.addView(adsView, 0, new ViewGroup.LayoutParams(size, size));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    floatingContainerView.addView(adsView, new ViewGroup.LayoutParams(size, size));
                }
            }
            // The tag lets the next bind and onContainerOffsetChanged find and reuse this view
            // instead of adding another one.
            adsView.setTag("");
            // Also stores an EntryType built from the title under the page_view_key id.
            adsView.setTag(R.id.page_view_key, EntryType.of("", title));
            ((FloatingAdsView) adsView).setModel(img, targetUrl, title, activityId, intValue, adInfo, barrierFree, needCdpFeedBack, cdpFeedBackCode, cdpFeedBackId);
            HomePageTrace.end();
            AltriaXLaunchTime.v("");
        }
    }

    @Override
    public void onContainerOffsetChanged(FloatingContainerView floatingContainerView, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44325")) {
            ipChange.ipc$dispatch("44325", new Object[]{this, floatingContainerView, Integer.valueOf(i)});
        } else if (floatingContainerView != null) {
            View adsView = floatingContainerView.findViewWithTag("");
            // 8 is View.GONE. A view that is already gone stays gone; otherwise the passed value
            // is applied directly as its visibility.
            if (adsView != null && adsView.getVisibility() != 8) {
                adsView.setVisibility(i);
            }
        }
    }

    private void ensureSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44311")) {
            ipChange.ipc$dispatch("44311", new Object[]{this});
        } else if (this.source == null) {
            this.source = HomePageUtils.getCachedInstance(PageLoader.class);
        }
    }

    @Override
    public void onContainerAttached(FloatingContainerView floatingContainerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44093")) {
            // Only the guard runs here; attaching needs no work in this presenter.
            ipChange.ipc$dispatch("44093", new Object[]{this, floatingContainerView});
        }
    }
}
