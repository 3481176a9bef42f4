/*
 * Drives one splash display. start asks SplashController for content with the current display
 * count, and the callback either shows the item and counts the display or dismisses the view.
 * showSplash stores the item, builds tracking params for O2oCampaign items and hands video or
 * image content to the view with an optional click handler. It then tracks exposure and starts a
 * countdown that dismisses the view when it ends. attachView must run before start because the
 * callbacks use the view field, and stop pauses and drops the countdown.
 */
package me.ele.application.ui.splash;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.application.biz.model.O2oCampaign;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CountdownTimer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ViewHelper;
import me.ele.service.share2.AdInfo;

public class SplashPresenterImpl implements SplashContract.SplashPresenter {

    private transient static IpChange $ipChange;
    /**
     * Fetches splash content and records what was shown; protected so subclasses can reach it.
     */
    protected SplashController tracker = new SplashController();
    /**
     * Set by showSplash and cleared by stop; null means no countdown is owned here.
     */
    private CountdownTimer countDownTimer;
    private SplashContract.SplashView2 view;
    /**
     * Last item passed to showSplash, returned by getAd; null until a non-null item is shown.
     */
    private AdInfo splashAd;

    static {
        ReportUtil.addClassCallTime(1356260531);
        ReportUtil.addClassCallTime(-1810726256);
    }

    @Override
    public void attachView(SplashContract.SplashView2 view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43447")) {
            change.ipc$dispatch("43447", new Object[]{this, view});
            return;
        }

        this.view = view;
    }

    @Override
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43475")) {
            change.ipc$dispatch("43475", new Object[]{this});
            return;
        }

        // 开始拉取开屏数据。
        this.tracker.requestSplash(false, SplashCounter.getDisplayCount(), new SplashListener() {
            private transient static IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1991280768);
                ReportUtil.addClassCallTime(-1033785008);
            }

            @Override
            public void onSplashReady(AdInfo splashAd) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43524")) {
                    change.ipc$dispatch("43524", new Object[]{this, splashAd});
                    return;
                }

                // The display is counted after showSplash has given the item to the view.
                showSplash(splashAd);
                SplashCounter.recordDisplay();
            }

            @Override
            public void onNoSplash() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43530")) {
                    change.ipc$dispatch("43530", new Object[]{this});
                    return;
                }

                view.dismiss();
            }
        });
    }

    @Override
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43480")) {
            change.ipc$dispatch("43480", new Object[]{this});
            return;
        }

        // With the null check, calling stop again or before any splash has been shown does
        // nothing.
        if (this.countDownTimer != null) {
            this.countDownTimer.pause();
            this.countDownTimer = null;
        }
    }

    @Override
    public AdInfo getAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43471")) {
            return (AdInfo) change.ipc$dispatch("43471", new Object[]{this});
        }

        return this.splashAd;
    }

    protected void showSplash(final AdInfo adInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43456")) {
            change.ipc$dispatch("43456", new Object[]{this, adInfo});
            return;
        }

        if (adInfo == null) {
            return;
        }
        splashAd = adInfo;
        HashMap<String, Object> params = null;
        if (adInfo instanceof O2oCampaign) {
            params = SplashTracker.buildMonitorParams((O2oCampaign) adInfo);
        }

        final String url = adInfo.getUrl();

        // Only a non-empty url makes the splash tappable; otherwise no listener is passed and
        // exposure is tracked with flag 0.
        boolean clickable = !TextUtils.isEmpty(url);

        final HashMap<String, Object> clickMap = params;
        View.OnClickListener clickListener = !clickable ? null : new View.OnClickListener() {
            private transient static IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1991280769);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43435")) {
                    change.ipc$dispatch("43435", new Object[]{this, v});
                    return;
                }

                // The view is disabled before dispatching, so a second tap cannot dispatch the url
                // or track the click again.
                v.setClickable(false);
                v.setEnabled(false);
                view.dismiss();
                SchemeDispatcher.dispatchUrl(ViewHelper.getActivity(v), url);
                SplashTracker.trackSplashClick(view.getSplashContentView(), clickMap, 1, adInfo);
            }
        };
        SplashLog.logInfo("展示", "开始展示开屏内容");
        String mainImageUrl = SplashController.getMainImageUrl(adInfo);
        if (adInfo.isVideo()) {
            // Video plays from the local cache file keyed by the main image url, so it must have
            // been downloaded through SplashVideoCache with that same url.
            this.view.showVideo(Uri.fromFile(SplashVideoCache.getVideoFile(mainImageUrl)),
                    SplashController.getSloganImageUrl(adInfo), clickListener, adInfo.getBtnImage());
        } else {
            String subImageUrl = SplashController.getSloganImageUrl(adInfo);
            this.view
                    .showImage(mainImageUrl, subImageUrl, adInfo.getFooterBackground(), clickListener,
                            adInfo.getBtnImage());
        }
        SplashTracker.trackSplashExpo(this.view.getSplashContentView(), params, this.tracker.getSplashList(), mainImageUrl, clickable ? 1 : 0, adInfo);

        // 开启倒计时
        this.countDownTimer = new CountdownTimer(adInfo.getDuration() == 0L ? 3L : adInfo.getDuration()) {
            private transient static IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1991280770);
            }

            @Override
            public void onTick(long secondRemains) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43505")) {
                    change.ipc$dispatch("43505", new Object[]{this, secondRemains});
                    return;
                }

                view.updateSkipText(secondRemains, adInfo.isAd());
            }

            @Override
            public void onFinish() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43494")) {
                    change.ipc$dispatch("43494", new Object[]{this});
                    return;
                }

                view.dismiss();
            }
        };
        // Ticking begins only here; stop pauses this timer and drops it, so onFinish no longer
        // dismisses the view.
        this.countDownTimer.resume();

        // The application-wide show-ad value is set to 1 before the controller records the shown
        // item and marks the show finished.
        BaseApplication.get().getShowAd().set(1);
        this.tracker.recordContractSplashShown(adInfo);
        this.tracker.setCurrentAd(adInfo);
        this.tracker.finishShow();
    }
}
