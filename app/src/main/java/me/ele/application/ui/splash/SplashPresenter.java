/*
 * Shows a splash ad that the ad store delivers asynchronously, with a switch choosing between two
 * loading paths. show() registers a listener. A delivered ad goes through displayAd() and then
 * showSplashAd(), which records the show in prepareAd(), renders a video or an image and reports
 * that an ad was shown. A closed result dismisses the screen and reports that none was. Countdown,
 * click handling and finish2() close the screen with different reason codes, and attachView() must
 * come first because these paths use the view.
 */
package me.ele.application.ui.splash;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.limit.SplashLimitManager;
import me.ele.application.ui.splash.util.SplashClueTracker;
import me.ele.application.ui.splash.util.SplashDisplayStats;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.application.ui.splash.util.SplashTracker2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.TickTimer;
import me.ele.base.utils.ViewUtils5;
import me.ele.service.share2.AdInfo;

public class SplashPresenter implements SplashContract.Presenter {

    protected SplashAdManager store = BaseApplication.getInstance(SplashAdManager.class);
    private SplashContract.SplashView2 view;
    private TickTimer countdown;

    @Override
    public void attachView(SplashContract.SplashView2 view) {
        this.view = view;
    }

    @Override
    public void show() {
        // Both branches register the same listener body; only the store method differs,
        // fetchNextAd when isContractV2() is true and loadDisplayAd otherwise.
        if (SplashSwitcher.isContractV2()) {
            store.fetchNextAd(new SplashAdListener() {
                @Override
                public void onSplashAd(SpotlightAd spotlightAd) {
                    displayAd(spotlightAd);
                }

                @Override
                public void onSplashClosed() {
                    // Even without an ad, the splash is marked as shown and the launch report
                    // receives 0.
                    view.dismiss(0);
                    // 标记 ad show
                    store.markShown();
                    logShowAdRequested(false);
                }
            });
        } else {
            store.loadDisplayAd(new SplashAdListener() {
                @Override
                public void onSplashAd(SpotlightAd spotlightAd) {
                    displayAd(spotlightAd);
                }

                @Override
                public void onSplashClosed() {
                    view.dismiss(0);
                    // 标记 ad show
                    store.markShown();
                    logShowAdRequested(false);
                }
            });
        }
    }

    /**
     * Writes "1" or "0" under splash_requested_show_ad when the launch data store exists, and
     * writes the verbose log in every case. The value true comes from showSplashAd and false from
     * a closed result.
     */
    public void logShowAdRequested(boolean showAd) {
        LaunchDataStore dataStore = LaunchDataStore.getInstance();
        if (dataStore != null) {
            dataStore.put("splash_requested_show_ad", showAd ? "1" : "0");
        }
        AltriaXLaunchTime.v("splash_requested_show_ad " + showAd);
    }

    @Override
    public void cancelCountdown() {
        // Pausing stops further ticks and the reason-1 dismissal; clearing the field makes
        // repeated calls do nothing.
        if (countdown != null) {
            countdown.pause();
            countdown = null;
        }
    }

    @Override
    public SpotlightAd getAd() {
        return SplashContractManager.getInstance().getCurrentAd();
    }

    protected void displayAd(SpotlightAd ad) {
        // A null ad is ignored here without dismissing the screen.
        if (ad == null) {
            return;
        }
        SplashContractManager.getInstance().setCurrentAd(ad);
        // The same map feeds the show report and the click report, so both carry identical ad
        // parameters.
        final HashMap extraMap = SplashTracker2.buildAdParams(ad);
        boolean enableClickReq = false;
        // 点击事件
        ShakeCallback shakeCallback = null;
        final String url = ad.getUrl();
        // A null or empty URL leaves no click action and reports click availability as 0.
        if (!TextUtils.isEmpty(url)) {
            enableClickReq = true;
            shakeCallback = () -> openUrl(url, extraMap, 1, ad);
        }
        showSplashAd(ad, shakeCallback);
        // report
        SplashClueTracker.reportShowDetail(view.getSplashContentView(), extraMap, SplashAdManager.getCachedAds(), enableClickReq ? 1 : 0, ad);
    }

    /**
     * Dispatches the URL from the activity hosting the splash view, closes with reason 3, then
     * logs the click with the shake flag.
     */
    private void openUrl(String url, HashMap extraMap, int shakeClick, SpotlightAd ad) {
        // 点击的情况
        SchemeDispatcher.dispatchUrl(ViewUtils5.getActivity(view.getSplashContentView()), url);
        view.dismiss(3);
        SplashTracker2.trackSplashClick(view.getSplashContentView(), extraMap, shakeClick, ad);
    }

    /**
     * Records the show time, sets the application's show flag to 1, marks the limit as pending,
     * saves the campaign and last-shown ad, and updates display counters.
     */
    private void prepareAd(SpotlightAd ad) {
        SplashTracker.markShowTime();
        BaseApplication.get().getShowAd().set(1);
        SplashLimitManager.getInstance().markPending(); // 触发开屏限制投放
        store.markCampaignShown(ad);
        SplashAdManager.saveLastShownAd(ad);
        store.markShown();
        // 统计展示
        if (ad.isSpotlight()) {
            SplashDisplayStats.recordSpotlightDisplay();
        }
        SplashDisplayStats.recordDisplay();

        // A card callback binds the card unless the ad has no scene card, and a spotlight callback
        // binds the floor; any other callback binds nothing.
        SplashContractManager.ControlListener callback = SplashContractManager.getInstance().getCallbackForAd();
        if (callback instanceof SplashContractManager.SplashCardCallback) {
            if (!ad.noSceneCard()) {
                callback.bind(ad.getCard());
            }
        } else if (callback instanceof SplashContractManager.SpotlightCallback) {
            callback.bind(ad.getFloor());
        }
    }

    /**
     * The view renders only after prepareAd, and the launch report is written with 1 after
     * rendering is requested.
     */
    public void showSplashAd(SpotlightAd ad, ShakeCallback shakeCallback) {

        // 展示前数据操作
        prepareAd(ad);

        // 展示素材
        if (ad.isVideo()) {
            view.showVideo(ad, shakeCallback);
        } else {
            view.showImage(ad, shakeCallback);
        }
        logShowAdRequested(true);
    }

    @Override
    public void startCountdown(final AdInfo ad) {
        // A duration of 0 falls back to 3, so duration 0 counts from 3 and duration 5 from 5.
        // Finishing dismisses with reason 1.
        countdown = new TickTimer(ad.getDuration() == 0 ? 3 : ad.getDuration()) {
            @Override
            public void onTick(long l) {
                view.updateSkipText(l, ad.isAd());
            }

            @Override
            public void onFinish() {
                view.dismiss(1);
            }
        };
        countdown.resume();
    }

    @Override
    public void finish2(int skipClick) {
        final SplashContractManager instance = SplashContractManager.getInstance();
        // The reason is stored before the listener hears it, so both see the same code.
        instance.setReason(skipClick, false);
        // 如果有聚光灯
        SplashContractManager.ControlListener callback = instance.getCallbackForAd();
        if (callback != null) {
            callback.onFinished(skipClick);
            SplashClueTracker.logInfoAsync("聚光灯", "通知首页开屏结束" + skipClick);
        }

        // The attached view must be a SplashActivity here, or the cast throws.
        if (view != null) {
            ((SplashActivity) view).finish();
        }
        // 取消冷启动状态
        SplashTracker2.coldLaunch = false;
    }

    @Override
    public boolean hasSpotlight() {
        // Both calls read the current ad that displayAd stored in the contract manager.
        return getAd() != null && getAd().canPlaySpotlight();
    }
}
