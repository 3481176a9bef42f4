/*
 * Shows one splash ad per launch, picking it from the contract manager in a fixed priority and
 * dropping it when its cached material failed. show() chooses the ad. displayAd() checks the
 * material cache, stores the ad as current, wires an optional click action and hands off to
 * showSplashAd(). showSplashAd() records the show in prepareAd() before asking the view for a
 * video or an image. A countdown timer and finish2() close the screen, and attachView() must run
 * before show() because displayAd, openUrl and the countdown use the view directly.
 */
package me.ele.application.ui.splash;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.limit.SplashLimitManager;
import me.ele.application.ui.splash.util.SplashClueTracker;
import me.ele.application.ui.splash.util.SplashDisplayStats;
import me.ele.application.ui.splash.util.SplashMaterialCache;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.application.ui.splash.util.SplashTracker2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.TickTimer;
import me.ele.base.utils.ViewUtils5;
import me.ele.service.share2.AdInfo;

public class SplashCheckingPresenter implements SplashContract.Presenter {
    /**
     * Ad store taken from the application's instance registry; this presenter only uses it to
     * record that a campaign and the splash were shown.
     */
    protected SplashAdManager store = BaseApplication.getInstance(SplashAdManager.class);

    private SplashContract.SplashView2 view;
    /**
     * Running countdown, or null when none has started or it was cancelled; cancelCountdown()
     * relies on this null to make repeated calls harmless.
     */
    private TickTimer countdown;

    @Override
    public void attachView(SplashContract.SplashView2 view) {
        this.view = view;
    }

    @Override
    public void show() {
        // Priority is special, then birthday, then white ad, then the current ad; for example, if
        // only the birthday and current ads exist, the birthday ad is shown.
        SpotlightAd nextSpecialAd = SplashContractManager.getInstance().getSpecialAd();
        SpotlightAd nextBirthdayAd = SplashContractManager.getInstance().getBirthdayAd();
        SpotlightAd nextWhiteAd = SplashContractManager.getInstance().getWhiteAd();
        SpotlightAd nextAd = SplashContractManager.getInstance().getCurrentAd();

        // 按顺序取第一个可用的广告
        if (nextSpecialAd != null) {
            displayAd(nextSpecialAd);
        } else if (nextBirthdayAd != null) {
            displayAd(nextBirthdayAd);
        } else if (nextWhiteAd != null) {
            displayAd(nextWhiteAd);
        } else {
            displayAd(nextAd);
        }
        // 投放开屏广告统计
        SplashDisplayStats.recordDisplay();
    }

    /**
     * Dismiss reason 0 marks the no-ad and failed-material exits. CHECKING, SUCCESS and
     * unrecognised cache states all go on to display, so an ad whose material is still being
     * checked is shown anyway.
     */
    protected void displayAd(SpotlightAd ad) {
        if (ad == null) {
            // 没有可展示的广告，直接关闭
            if (view != null) {
                view.dismiss(0);
            }
            return;
        }

        // 素材缓存查询
        SplashMaterialCache.CacheState state = SplashMaterialCache.getInstance().getCacheState(ad);
        if (state == SplashMaterialCache.CacheState.CHECKING) {
            AltriaXLaunchTime.v("displayAd check ad checking");
        } else if (state == SplashMaterialCache.CacheState.SUCCESS) {
            AltriaXLaunchTime.v("displayAd check ad success");
        } else if (state == SplashMaterialCache.CacheState.FAILED) {
            AltriaXLaunchTime.v("displayAd check ad failed: " + (view == null));
            if (view != null) {
                view.dismiss(0);
            }
            return;
        } else {
            AltriaXLaunchTime.v("displayAd check ad unknown");
        }

        // 业务上设置 currentAd
        SplashContractManager.getInstance().setCurrentAd(ad);

        // The same tracking map feeds the show report below and, through the callback, the click
        // report, so both carry identical ad parameters.
        final HashMap extraMap = SplashTracker2.buildAdParams(ad);
        boolean enableClickReq = false;
        // 点击事件
        ShakeCallback shakeCallback = null;
        final String url = ad.getUrl();
        // A null or empty URL leaves the callback null and reports click availability as 0, so the
        // ad is shown without any click action.
        if (!TextUtils.isEmpty(url)) {
            enableClickReq = true;
            // The lambda captures url, extraMap and ad; from this path shakeClick is always 1.
            shakeCallback = () -> this.openUrl(url, extraMap, 1, ad);
        }

        // 展示素材处理
        showSplashAd(ad, shakeCallback);

        // report
        SplashClueTracker.reportShowDetail(view.getSplashContentView(), extraMap, SplashAdManager.getCachedAds(), enableClickReq ? 1 : 0, ad);
    }


    /**
     * Dispatches the URL from the activity that hosts the splash view, closes the splash with
     * reason 3, then logs the click.
     */
    private void openUrl(String url, HashMap extraMap, int shakeClick, SpotlightAd ad) {
        // 点击的情况
        SchemeDispatcher.dispatchUrl(ViewUtils5.getActivity(view.getSplashContentView()), url);
        view.dismiss(3);
        SplashTracker2.trackSplashClick(view.getSplashContentView(), extraMap, shakeClick, ad);
    }

    /**
     * prepareAd runs first, so the show is recorded and the contract callback is bound before the
     * view starts rendering.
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

    }

    /**
     * Records the show: show time, the application's show flag set to 1, a pending limit mark, the
     * campaign and last-shown ad, and display counters.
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

        // Only two callback types receive data: a card callback binds the ad's card unless the ad
        // has no scene card, and a spotlight callback binds its floor. Any other callback, or
        // null, binds nothing.
        SplashContractManager.ControlListener callback = SplashContractManager.getInstance().getCallbackForAd();
        if (callback instanceof SplashContractManager.SplashCardCallback) {
            if (!ad.noSceneCard()) {
                callback.bind(ad.getCard());
            }
        } else if (callback instanceof SplashContractManager.SpotlightCallback) {
            callback.bind(ad.getFloor());
        }
    }

    @Override
    public void cancelCountdown() {
        // Pausing stops further ticks and the finishing dismissal; clearing the field makes a
        // second call do nothing.
        if (countdown != null) {
            countdown.pause();
            countdown = null;
        }
    }

    @Override
    public SpotlightAd getAd() {
        return SplashContractManager.getInstance().getCurrentAd();
    }

    @Override
    public void startCountdown(final AdInfo ad) {
        // A duration of 0 falls back to 3, so an ad with duration 0 counts down from 3 while one
        // with 5 counts from 5. Each tick refreshes the skip text, and finishing dismisses with
        // reason 1.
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
        // The reason is stored before the listener is notified, so both see the same skip code.
        instance.setReason(skipClick, false);
        // 如果有聚光灯
        SplashContractManager.ControlListener callback = instance.getCallbackForAd();
        // With a null listener the notification is skipped, but the activity still finishes.
        if (callback != null) {
            callback.onFinished(skipClick);
            SplashClueTracker.logInfoAsync("聚光灯", "通知首页开屏结束" + skipClick);
        }

        // The attached view must be a SplashActivity here, otherwise the cast throws.
        if (view != null) {
            ((SplashActivity) view).finish();
        }
        // 取消冷启动状态
        SplashTracker2.coldLaunch = false;
    }

    @Override
    public boolean hasSpotlight() {
        // Both calls read the manager's current ad, which displayAd sets.
        return getAd() != null && getAd().canPlaySpotlight();
    }
}
