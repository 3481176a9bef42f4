/*
 * Builds a swipeable end-card page that shows the main ad first and then any extra ads parsed from
 * its JSON. createControls creates the SwiperEndCardView, applyFullScreen fills rewardItems, and
 * reset hands that list to the view, so the view and the list must exist before reset runs. The
 * lifecycle hooks start, pause, resume or clear the view's auto-scroll. Time left and played
 * seconds come from the ad's total or skip time minus refreshCount. Outgoing data maps, JSON
 * events and config maps are tagged with the refresh number of the item currently shown.
 */
package com.lorradex.reward;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.endcard.BaseRewardPage;
import com.lorradex.endcard.SwiperEndCardView;
import com.lorradex.chain2.AdShowCallback;
import com.lorradex.chain2.RewardDialogImpl;
import com.lorradex.chain2.result.AdShowResult;
import com.lorradex.autotest.AdChecks;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdChecks2;
import com.lorradex.ity.SwiperItem;
import com.lorradex.uri.AdMaterialParser;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可能包括一个或多个广告页面
 * 第一页存放主广告，其余广告按顺序存放
 */
@VersionInfo(value = {0, 1, 163, 82})
public class EndCardPage extends VideoAdPage {

    // Ordered pages: index 0 is the main ad and later indexes follow the extra-ads JSON order.
    // currentRefreshNum indexes this list with the swiper's current index, and release frees each
    // entry.
    public final List<SwiperItem> rewardItems = new ArrayList<>();

    // This class only reads it. While it is 0, getTimeLeft(false) equals the skip time and
    // getPlayedSeconds returns 0.
    public int refreshCount = 0;

    public EndCardPage(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
    }

    @Override
    public BaseRewardPage createControls(boolean animate) {
        // The touch point is seeded with the page's width and height.
        SwiperEndCardView playerControl = new SwiperEndCardView(activity, adInfo, animate);
        playerControl.setTouchPoint(new float[]{width, height});
        // Stored so that later hooks reach the same view through playerControls.
        this.playerControls = playerControl;
        return playerControls;
    }

    // 全屏透明覆盖层
    @Override
    public View createCoverView() {
        // A full-size transparent layer placed over the page.
        FrameLayout view = new FrameLayout(activity);
        view.setId(2114387959);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    // Returns null rather than casting when the controls are another type, so reset can skip
    // binding.
    private SwiperEndCardView getPresenter() {
        if (playerControls instanceof SwiperEndCardView) {
            return (SwiperEndCardView) playerControls;
        }
        return null;
    }

    @Override
    public void onHide() {
        ((SwiperEndCardView) playerControls).startAutoScroll();
    }

    @Override
    public void start() {
        // The skip, close and sound buttons are hidden as soon as the page starts.
        panel.setSkipVisible(false);
        panel.setCloseVisible(false);
        panel.setSoundVisible(false);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        ((SwiperEndCardView) playerControls).setupEmptyView();
    }

    @Override
    public void hideEndCard(boolean animate) {
        super.hideEndCard(animate);
        ((SwiperEndCardView) playerControls).startAutoScroll();
    }

    @Override
    public void applyFullScreen() {
        super.applyFullScreen();

        // The main item (last flag true) is added before any early return. So rewardItems holds at
        // least this page even when there are no extra ads, the group is invalid or parsing fails.
        SwiperItem mainItem = new SwiperItem(activity, adInfo, adSlot, isEnabled(), true);
        mainItem.setMuted(mute);
        rewardItems.add(mainItem);
        if (!AdChecks2.hasMoreAds(adInfo)) {
            return;
        }
        // 解析详细数据
        try {
            // Each element is parsed into an AdInfo in a local list. A JSONException at any
            // element drops all extra ads but keeps the main item.
            JSONArray array = new JSONArray(adInfo.getExtraAdsJson());
            List<AdInfo> rewardAdInfos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                rewardAdInfos.add(AdMaterialParser.parse(array.getJSONObject(i)));
            }

            List<AdInfo> adInfos = new ArrayList<>();
            adInfos.add(adInfo);
            adInfos.addAll(rewardAdInfos);
            // The group is checked with the main ad first. If it fails, no extra page is added.
            if (!AdChecks2.isValidGroup(adInfos)) {
                return;
            }
            // Extra items are built only after validation, each with last flag false, in JSON
            // order.
            for (int i = 0; i < rewardAdInfos.size(); i++) {
                SwiperItem item = new SwiperItem(activity, rewardAdInfos.get(i), adSlot, isEnabled(), false);
                item.setMuted(mute);
                rewardItems.add(item);
            }
        } catch (JSONException e) {
            // 解析数据失败，无法生成更多页面
            return;
        }
    }

    @Override
    public void reset() {
        playerControls.setWidgetVisible(true);
        // Binding happens only when the controls are a SwiperEndCardView.
        if (getPresenter() != null) {
            getPresenter().bindItems(rewardItems);
        }
        activity.updateTopBar(false, true);
    }

    @Override
    public void handleBack() {
        super.handleBack();
        if (playerControls instanceof SwiperEndCardView) {
            ((SwiperEndCardView) playerControls).onPause();
        }
    }

    @Override
    public int getTimeLeftChecked(boolean skip) {
        // Example: a total time of 30 with refreshCount 2 gives 28.
        return AdChecks.getTotalTime(adInfo) - refreshCount;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (playerControls instanceof SwiperEndCardView) {
            ((SwiperEndCardView) playerControls).resumeAutoScroll();
        }
    }

    @Override
    public int getTimeLeft(boolean fullScreen) {
        // true takes the total-time path; false uses the skip time. For example, a skip time of 5
        // with refreshCount 2 gives 3.
        if (fullScreen) {
            return getTimeLeftChecked(fullScreen);
        }
        return AdChecks.getSkipTime(adInfo) - refreshCount;
    }

    @Override
    public int getPlayedSeconds() {
        return refreshCount;
    }

    @Override
    public void setMuted(boolean mute) {
        super.setMuted(mute);
    }

    @Override
    public AdShowResult createDialog(AdInfo adInfo, AdShowCallback callback) {
        activity.onDialogShow();
        RewardDialogImpl rewardDialog = new RewardDialogImpl(activity, adInfo);
        rewardDialog.setCountdown(getRemainingOrOverride());
        // The wrapped callback works this way: continue and next forward to the caller, then
        // dismiss the dialog, and next also reports an event. Exit only forwards. A null caller
        // callback is tolerated in all three.
        return rewardDialog.show(new AdShowCallback() {
            @Override
            public void onContinue() {
                super.onContinue();
                if (callback != null) {
                    callback.onContinue();
                }
                activity.onDialogDismiss();
            }

            @Override
            public void onExit() {
                if (callback != null) {
                    callback.onExit();
                }
            }

            @Override
            public void onNext() {
                super.onNext();
                if (callback != null) {
                    callback.onNext();
                }
                activity.onDialogDismiss();
                activity.getEventReporter().report("reward_retain_dialog_next", 0, "");
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // The controls are paused first, then every item is released.
        playerControls.onPause();
        if (rewardItems != null) {
            for (SwiperItem item : rewardItems) {
                item.release();
            }
        }
    }

    @Override
    public int getExtraPadding() {
        // Equals getMaxCount, which returns 11.
        return getMaxCount(adInfo);
    }

    @Override
    public void onDataReceived(Map<String, Object> data) {
        super.onDataReceived(data);
        // Written after super, so this value replaces any refresh_num entry already in the map.
        data.put("refresh_num", currentRefreshNum());
    }

    @Override
    public void onJsonEvent(JSONObject json) {
        super.onJsonEvent(json);
        try {
            // A JSONException here is swallowed, and the event goes out without the key.
            json.put("refresh_num", currentRefreshNum());
        } catch (JSONException ignored) {

        }
    }

    @Override
    public void onConfigChanged(Map<String, Object> config) {
        super.onConfigChanged(config);
        config.put("refresh_num", currentRefreshNum());
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
    }

    @Override
    public void onResumed() {
        ((SwiperEndCardView) playerControls).setupEmptyView();
    }

    // Refresh number of the item currently shown. It falls back to 0 when the view, item, AdInfo
    // or checks are null, or when the index is out of range (for example index 3 with 3 items).
    private int currentRefreshNum() {
        // Casting null yields null, so the null check below covers controls that were never
        // created.
        SwiperEndCardView view = (SwiperEndCardView) playerControls;
        if (view == null) {
            return 0;
        }
        int currentIndex = view.getCurrentIndex();
        if (currentIndex < 0 || currentIndex >= rewardItems.size()) {
            return 0;
        }
        SwiperItem swiperItem = rewardItems.get(currentIndex);
        if (swiperItem == null) {
            return 0;
        }
        AdInfo adInfo = swiperItem.getAdInfo();
        if (adInfo == null) {
            return 0;
        }
        AdChecks2 checks = adInfo.getChecks();
        if (checks == null) {
            return 0;
        }
        return checks.getRefreshNum();
    }

    public void hideControls() {
        ((SwiperEndCardView) playerControls).resumeAutoScroll();
    }

    public void computeRemainingWithoutSkip() {
        ((SwiperEndCardView) playerControls).clearSwiper();
    }

    // Returns 11 for any argument, including null.
    public static int getMaxCount(AdInfo adInfo) {
        return 11;
    }

    public static boolean isDownloadAd(AdInfo adInfo) {
        // null gives false without calling AdChecks2.
        if (adInfo == null) {
            return false;
        }
        return AdChecks2.isDownloadAd(adInfo);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    // Reports a non-video page that is always ready and enabled. isEnabled is also passed to every
    // SwiperItem built in applyFullScreen.
    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
