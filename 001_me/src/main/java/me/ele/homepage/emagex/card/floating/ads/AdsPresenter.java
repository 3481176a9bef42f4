/*
 * Shows a floating ad bubble in the floating container, built from the first entry of a card's
 * "items" list. attach looks up the PageController once, caches it in a field and then binds the
 * ad. Binding is skipped only when a controller exists and reports page type 0. bindAds reads the
 * cover image, title, target link, accessibility text and CDP feedback fields from the card, and
 * the ad info from the card's user-track data. It then reuses or creates a FloatingAdsView and
 * hands all of these to its setModel.
 */
package me.ele.homepage.emagex.card.floating.ads;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.banner.BannerTab;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.FloatingViewCallback;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floating.ads.FloatingAdsView;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.cart.controller.PageController;

public class AdsPresenter implements FloatingViewCallback {

    /**
     * Lazily filled by ensureService. It stays null if the lookup finds nothing, and the lookup is
     * then retried on the next attach.
     */
    private PageController service;

    @Override
    public void attach(@NonNull FloatingContainerView container, BaseCard bizCard) {
        AltriaXLaunchTime.v("");

        ensureService();
        if (AltriaXLaunchTime.isOpen()) {
            // The log says "online" only when a controller exists and its page type is 1. A
            // missing controller or any other type logs "cache".
            AltriaXLaunchTime.v("" + (service != null && service.getPageType() == 1 ? "online" : "cache"));
        }
        if (service == null) {
            bindAds(container, bizCard);

        } else {
            // Page type 0 suppresses the ad. Any other value, such as 1 or 2, binds it.
            if (service.getPageType() != 0) {
                bindAds(container, bizCard);
            }
        }
    }

    private void bindAds(FloatingContainerView container, BaseCard bizCard) {
        JSONObject model = bizCard.getCardModel().getFields();
        if (CollectionUtils2.isEmpty(model)) {
            return;
        }

        JSONArray items = model.getJSONArray("items");
        if (CollectionUtils2.isEmpty(items)) {
            return;
        }

        // Only the first item is used. Further entries in "items" are ignored.
        JSONObject data = items.getJSONObject(0);
        // An empty first item withdraws the ad, so an existing popup is removed instead of keeping
        // stale content.
        if (CollectionUtils2.isEmpty(data)) {
            AltriaXLaunchTime.v("FloatingAdsPresenter data item null <<");
            View popup = container.findViewWithTag("");
            if (popup != null) {
                container.removeView(popup);
            }
            return;
        }

        HomePageTrace.begin("");
        // adInfo stays null unless userTrack, items_0 and bizParams are all present and non-empty.
        String adInfo = null;
        JSONObject userTrack = bizCard.getCardModel().getUserTrack();
        if (CollectionUtils2.isNotEmpty(userTrack)) {
            JSONObject userItem0 = userTrack.getJSONObject("items_0");
            if (CollectionUtils2.isNotEmpty(userItem0)) {
                JSONObject bizParams = userItem0.getJSONObject("bizParams");
                if (CollectionUtils2.isNotEmpty(bizParams)) {
                    adInfo = bizParams.getString("_alsc_ad_info");
                }
            }
        }

        String activityID = data.getString("activityId");
        int id_key = data.getIntValue("");
        JSONObject content = data.getJSONObject("content");
        String title = null;
        String coverUrl = null;
        if (content != null) {
            title = content.getString("title");
            coverUrl = content.getString("img");
        }
        JSONObject action = data.getJSONObject("action");
        String targetUrl = null;
        if (action != null) {
            targetUrl = action.getString("targetUrl");
        }
        String barrierfree = data.getString("barrierfree");

        boolean isNeedCDPFeedBack = data.getBooleanValue("isNeedCDPFeedBack");
        String cdpFeedBackCode = data.getString("cdpFeedBackCode");
        String cdpFeedBackId = data.getString("cdpFeedBackId");

        // Without a target link nothing is bound. Unlike the empty-item case, an existing popup is
        // left as it is.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        View popup = container.findViewWithTag("");
        // Reusing the tagged popup means repeated attaches update one view instead of stacking new
        // ones.
        if (popup == null) {
            popup = new FloatingAdsView(container.getContext());
            // The popup is a 60dp square, e.g. 180px on a density-3 screen.
            int dimen = ScreenUtil2.dpToPx(60.0F);

            try {
                // Index 0 places the ad before the container's other children. If that insert
                // throws, the view is appended at the end instead.
                container.addView(popup, 0, new ViewGroup.LayoutParams(dimen, dimen));
            } catch (Throwable t) {
                t.printStackTrace();
                container.addView(popup, new ViewGroup.LayoutParams(dimen, dimen));
            }

        }
        // This tag is what the lookups here and in setVisibility use to find the popup again.
        popup.setTag("");
        JSONObject entranceInfo = BannerTab.create("", title);
        // The page_view_key tag carries entrance info built from the ad title.
        popup.setTag(R.id.page_view_key, entranceInfo);
        ((FloatingAdsView) popup).setModel(coverUrl, targetUrl, title, activityID, id_key, adInfo, barrierfree, isNeedCDPFeedBack, cdpFeedBackCode, cdpFeedBackId);
        HomePageTrace.end();
        AltriaXLaunchTime.v("");
    }

    @Override
    public void detach(FloatingContainerView container) {
    }

    @Override
    public void setVisibility(FloatingContainerView container, int visibility) {
        if (container != null) {
            View popup = container.findViewWithTag("");
            // A popup that is already GONE stays GONE, so this call only switches between VISIBLE
            // and INVISIBLE.
            if (popup != null && popup.getVisibility() != View.GONE) {
                popup.setVisibility(visibility);
            }
        }
    }

    private void ensureService() {
        if (service == null) {
            service = HomePageUtils.getCachedInstance(PageController.class);
        }
    }
}
