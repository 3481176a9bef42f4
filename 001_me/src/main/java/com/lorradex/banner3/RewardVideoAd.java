/*
 * Drives one rewarded-video placement: setup binds settings, resets the timer state and creates a
 * VideoController, and showAd then picks, by the ad's fallback index, which listener receives
 * network events: this object, primaryCallback or secondaryCallback. When a show starts,
 * beginReward works out an optional reward time in milliseconds and runs a one-second countdown on
 * mainHandler that pauses while the app is in the background. The reward reaches the
 * RewardAdListener through showAdInternal, triggered by the countdown, video completion, the
 * playback controller, a load callback or the primary listener's timeout, at most once per setup
 * while a reward time is set. Events are reported through AdReporter, and for one network id a
 * failed NetworkUtils2 check can mark the ad handled, which silences later listener calls.
 */
package com.lorradex.banner3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.ad.model.AdBase;
import com.lorradex.ad.AdTypes;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.init2.AppConfig2;
import com.lorradex.callback.AdCallback;
import com.lorradex.callback.AdEventListener;
import com.lorradex.callback.SecondaryAdCallback;
import com.lorradex.click.ClickTracker;
import com.lorradex.config8.AdConfig2;
import com.lorradex.content.AdContent;
import com.lorradex.display.ShowReporter;
import com.lorradex.entity.AdError;
import com.lorradex.entity.AdInfo2;
import com.lorradex.crypto.AdUtils;
import com.lorradex.crypto.AdViewFactory;
import com.lorradex.crypto.NetworkUtils2;
import com.listeners.ActivityLifecycleManager;
import com.lorradex.listener.InternalAdListener;
import com.lorradex.listener.RewardAdListener;
import com.lorradex.metrics.ConfigMerger;
import com.lorradex.imagecache2.AdReporter;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.stats.AdLogger;
import com.lorradex.store.CacheStore;
import com.lorradex.store.SessionStore;
import com.lorradex.tracker.AdTracker;
import com.lorradex.util.AdLog;
import com.lorradex.util.AdStrings;
import com.lorradex.util.AppUtils2;
import com.lorradex.video.VideoController;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告
 * <p>
 * 特点：
 * - 支持激励验证（服务器端验证）
 * - 支持自动激励模式（按时长自动发放）
 * - 支持切后台时暂停激励计时
 *
 */
@VersionInfo(value = {0, 1, 222, 29})
public class RewardVideoAd extends BaseAd implements AdCallback {

    // 启动标志
    public boolean started = false;

    // 视频控制器
    public VideoController videoController;

    // 激励时长(ms)
    public int rewardDuration = -1;

    // 已流逝时长
    public int elapsedSeconds = 0;

    // 是否已请求激励
    public volatile boolean rewardRequested = false;

    // 时间戳记录（毫秒）
    public long startTime;

    // 切后台监听器
    public volatile ActivityLifecycleManager.ForegroundListener screenStateListener;

    // 计时器任务
    public volatile Runnable countdownTask;

    // 内部监听器
    public InternalAdListener internalListener;

    // Only forwards the context to BaseAd; videoController stays null until setup runs, and the
    // show, event and release paths use it without a null check.
    public RewardVideoAd(Context context) {
        super(context);
    }

    // Cancelling the countdown and removing the screen listener first means a repeated call leaves
    // no timer or listener from an earlier show running. rewardDuration returns to -1 (reward off)
    // and both flags to false; this is the only place rewardRequested is reset, so one reward per
    // setup is the limit.
    public void setup(CacheSettingsWrapper settings, @NonNull InternalAdListener internalListener) {
        // 刷新配置
        bindSettings(settings);

        // 初始化视频控制器
        videoController = new VideoController(placement);

        // 初始化状态
        cancelPendingTasks();
        unregisterScreenListener();

        elapsedSeconds = 0;
        rewardDuration = -1;
        rewardRequested = false;
        started = false;

        // 保存监听器
        this.internalListener = internalListener;

        // 设置监听器为当前对象
        viewListener = this;

        // viewListener is set to this before initialize, so events land on this object's own
        // callbacks until showAd picks another one by fallback index.
        initialize();
    }

    // Error, show and close notices go only to the internal listener; each is dropped when setup
    // has not supplied one or release has cleared it.
    @Override
    public void notifyError(@NonNull AdError error) {
        if (internalListener != null) {
            internalListener.onError(error);
        }
    }

    @Override
    public void notifyShow() {
        if (internalListener != null) {
            internalListener.onShow();
        }
    }

    @Override
    public void notifyClose() {
        if (internalListener != null) {
            internalListener.onClose();
        }
    }

    // The listener passed to prepareShow turns a not-ready report into error 40052, which
    // dispatchError delivers to onAdShowFail on the main thread. A missing RewardAdListener only
    // produces a log line, so the show goes on but no play, click or close callbacks reach the
    // caller.
    @MainThread
    public void showWithCallback(Activity activity, Object pd, String scenarioId) {
        prepareShow(activity, pd, scenarioId, new PlayerEventListener() {
            @Override
            public void onNotReady() {
                dispatchError(new AdError(40052, AdError.messageOf(40052)));
            }
        });

        if (rewardedAdListener == null) {
            AdLog.i("TTMediationSDK",
                    "注意：未设置GMRewardedAdListener，将收不到广告播放/点击/关闭等回调信息");
        }
        bindAd(ad);
    }

    // Same as showWithCallback with null for both pd and the scenario id.
    @MainThread
    public void show(Activity activity) {
        showWithCallback(activity, null, null);
    }

    // Fallback index 7 routes later events to primaryCallback, which adds the show timeout, 8
    // routes them to secondaryCallback, and every other index, 6 included, to this object. A null
    // ad keeps whatever listener was set before, such as the this set by setup.
    @Override
    public void showAd(AdBase ad, Activity activity, Object pd, String scenarioId) {
        if (null != ad) {
            if (ad.getFallbackIndex() != 6) {
                if (ad.getFallbackIndex() == 7) {
                    viewListener = primaryCallback;
                } else if (ad.getFallbackIndex() == 8) {
                    viewListener = secondaryCallback;
                } else {
                    viewListener = this;
                }
            } else {
                viewListener = this;
            }
        }
        super.showAd(ad, activity, pd, scenarioId);
    }

    // Returns null until a show has begun, that is until doShow or a listener's onAdShow has set
    // started.
    @Override
    public AdInfo2 getAdInfo() {
        if (!started) {
            return null;
        }
        return super.getAdInfo();
    }

    // release clears this field, so the listener must be set again before a later show.
    public void setRewardedAdListener(RewardAdListener rewardedAdListener) {
        this.rewardedAdListener = rewardedAdListener;
    }

    // reason and errorCode come from the content's info map and default to 0, and errorMsg
    // defaults to an empty string, so the null content passed by tryShowReward and deliverAd
    // reports 0, 0 and empty. The values must be an Integer and a String or the casts throw. The
    // last two arguments are the reward time and the milliseconds since beginReward stored
    // this.startTime; the local startTime only times the trace lookup.
    private void reportAdResult(AdContent content, final int errorType, final int reportType) {
        long startTime = System.currentTimeMillis();
        String response = null;
        long costTime = -1;

        if (AdUtils.isTracking(ad)) {
            response = AdUtils.getTrace();
            // costTime covers only the getTrace call and stays -1 when tracking is off for this
            // ad.
            costTime = System.currentTimeMillis() - startTime;
        }

        int reason = 0;
        int errorCode = 0;
        String errorMsg = "";

        if (content != null) {
            final Map<String, Object> extras = content.getInfo();
            if (extras != null) {
                Integer rValue = (Integer) extras.get("reason");
                reason = null != rValue ? rValue : 0;
                Integer eCValue = (Integer) extras.get("errorCode");
                errorCode = null != eCValue ? eCValue : 0;
                // Taken as is, so a map without this key gives null rather than the empty default.
                errorMsg = (String) extras.get("errorMsg");
            }
        }

        AdReporter.report(ad, settings, errorType, response, costTime, reason, errorCode, errorMsg,
                reportType, rewardDuration, SystemClock.elapsedRealtime() - this.startTime);
    }

    // Price, source and validity are delegated, while each getInfo call builds a new map: a copy
    // of the content's info, then the entries of info, then adnName and ecpm. Later entries win,
    // so an adnName or ecpm key in either input is always replaced; when AdViewFactory returns
    // null both become empty strings. A null content gives null.
    public static AdContent wrapWithAdInfo(CacheSettingsWrapper settings, AdContent content, AdBase ad, Map<String, Object> info) {
        if (null == content) {
            return null;
        }

        return new AdContent() {
            @Override
            public boolean isValid() {
                return content.isValid();
            }

            @Override
            public float getPrice() {
                return content.getPrice();
            }

            @Override
            public String getSource() {
                return content.getSource();
            }

            @Override
            public Map<String, Object> getInfo() {
                final Map<String, Object> source = content.getInfo();
                Map<String, Object> extras;

                if (null != source && source.size() > 0) {
                    extras = new HashMap<>(source);
                } else {
                    extras = new HashMap<>();
                }

                if (null != info && !info.isEmpty()) {
                    extras.putAll(info);
                }

                // Rebuilt on every getInfo call, so the values follow the ad and settings at the
                // time of reading.
                AdInfo2 adInfo = AdViewFactory.create(settings, ad, true);
                extras.put("adnName", null != adInfo ? adInfo.getAdnName() : "");
                extras.put("ecpm", null != adInfo ? adInfo.getEcpm() : "");

                return extras;
            }
        };
    }

    // Stops the countdown and removes the screen listener before the base release, so no tick or
    // foreground event reaches a released object. AdTracker.track runs only when no ad was bound.
    // Clearing both listeners last means a dispatchError already posted to the main thread finds
    // no listener and does nothing.
    @Override
    public void release() {
        cancelPendingTasks();
        unregisterScreenListener();

        if (null == ad) {
            AdTracker.getInstance().track(callback.getTrackingId(false), placement, settings,
                    settings.getPriority(), ad);
        }

        super.release();
        videoController.release();

        internalListener = null;
        rewardedAdListener = null;
    }

    // The listener is read when the runnable runs, not when it is posted, so the failure goes to
    // whichever listener is set at that moment, or nowhere.
    private void dispatchError(AdError error) {
        AppUtils2.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onAdShowFail(error);
                }
            }
        });
    }

    // Reward mode is on for any rewardDuration of zero or more, off at -1. A value of 0 turns it
    // on without a timer, because the countdown and screen listener need a positive time, so only
    // video completion and the other triggers can deliver it.
    private boolean hasReward() {
        return rewardDuration >= 0;
    }

    // Starts from -1 and turns reward on only when the config's reward seconds is zero or more,
    // the ad's network flag is in the config's platform mask, and the settings extras hold gmrvo
    // as Boolean true. The config value is then used unchanged, but a numeric gmrvt replaces it
    // after convertDuration; for example gmrvt 15 gives 15000.
    private void computeReward() {
        rewardDuration = -1;

        if (null == ad || null == settings) {
            return;
        }

        AdConfig2 ac = AdConfig2.getInstance();
        int duration = ac.getRewardSeconds();

        int networkFlag = getNetworkFlag(ad);
        // A bitwise test: with a mask of 3, flags 1 and 2 pass and 4 does not, and the flag 0 of
        // an unknown network never passes.
        if (duration >= 0 && (ac.getPlatformMask() & networkFlag) != 0) {
            final Map<String, Object> extras = settings.getExtras();
            if (null == extras) {
                return;
            }

            Object tryShow = extras.get("gmrvo");
            if (tryShow instanceof Boolean && (Boolean) tryShow) {
                rewardDuration = duration;
                Object pDuration = extras.get("gmrvt");
                if (pDuration instanceof Number) {
                    rewardDuration = convertDuration(((Number) pDuration).longValue());
                }
            }
        }
    }

    // A special-type ad gets 16 whatever its id; five known id strings get 1, 2, 4, 8 and 32. Any
    // other id, null included, gets 0, because the literal's equals returns false for null.
    private int getNetworkFlag(AdBase ad) {
        if (ad.isSpecialType()) {
            return 16;
        }

        final String network = ad.getEffectiveId();
        if ("gdt".equals(network)) {
            return 1;
        } else if ("ks".equals(network)) {
            return 2;
        } else if ("baidu".equals(network)) {
            return 4;
        } else if ("sigmob".equals(network)) {
            return 8;
        } else if ("pangle".equals(network)) {
            return 32;
        }

        return 0;
    }

    // Called from each show path. It stores the start time used by reportAdResult, clears any
    // earlier timer and listener, recomputes rewardDuration and zeroes the elapsed count, so a
    // second show restarts the countdown from zero. rewardRequested is left as it is, so a reward
    // already given since setup stays given.
    private void beginReward() {
        startTime = SystemClock.elapsedRealtime();

        cancelPendingTasks();
        unregisterScreenListener();

        // 计算激励时长
        computeReward();

        elapsedSeconds = 0;

        // 启动计时器
        registerScreenListener();
        startCountdown();
    }

    // Registers only with a positive reward time and an available lifecycle manager; without one
    // the countdown keeps running while in the background. Going to the background cancels pending
    // ticks but keeps elapsedSeconds, and coming back restarts the countdown only after a show has
    // started, so time away is not counted.
    private void registerScreenListener() {
        if (rewardDuration <= 0) {
            return;
        }

        ActivityLifecycleManager lifecycle = AppConfig2.getInstance().getLifecycleManager();
        if (null == lifecycle) {
            return;
        }

        this.screenStateListener = new ActivityLifecycleManager.ForegroundListener() {
            @Override
            public void onForeground() {
                if (started) {
                    startCountdown();
                }
            }

            @Override
            public void onBackground() {
                cancelPendingTasks();
            }

            @Override
            public void onVisible() {
            }

            @Override
            public void onHidden() {
            }
        };

        lifecycle.addForegroundListener(screenStateListener);
    }

    // Without a listener it returns false and leaves rewardRequested unchanged, so a later trigger
    // can still deliver. In reward mode the first delivery sets the flag and stops the timer and
    // screen listener, and every later call returns false; with reward mode off each call delivers
    // again.
    private boolean showAdInternal(AdContent content) {
        if (null == rewardedAdListener) {
            return false;
        }

        if (hasReward()) {
            if (rewardRequested) {
                return false;
            }

            // Set before onReward runs, so a trigger fired from inside the listener sees it and
            // returns false.
            rewardRequested = true;

            // 取消 countdown 与切前台监听
            cancelPendingTasks();
            unregisterScreenListener();
        }

        rewardedAdListener.onReward(content);
        return true;
    }

    // Each tick adds 1000 to elapsedSeconds until the total reaches rewardDuration, then calls
    // tryShowReward(2). With 30000 the thirtieth tick, about thirty seconds in, fires it; with
    // 2500 the third tick does, since 3000 is the first total at or past it. Cancelling first
    // keeps a single chain of ticks, and each restart waits a full second, so a partial second
    // before backgrounding is lost.
    private void startCountdown() {
        if (rewardDuration <= 0) {
            return;
        }

        cancelPendingTasks();

        // Created once and reused, because the task reposts itself through this field.
        if (null == countdownTask) {
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    elapsedSeconds += 1000;

                    if (elapsedSeconds >= rewardDuration) {
                        tryShowReward(2);
                    } else {
                        // Reposts only while short of the total, so the chain ends once the reward
                        // is tried, even when delivery returns false.
                        mainHandler.postDelayed(countdownTask, 1000L);
                    }
                }
            };
        }

        mainHandler.postDelayed(countdownTask, 1000L);
    }

    // The field is cleared before removal, so repeated calls remove a listener at most once and
    // later calls do nothing.
    private void unregisterScreenListener() {
        final ActivityLifecycleManager.ForegroundListener pri = this.screenStateListener;
        this.screenStateListener = null;

        if (null != pri) {
            final ActivityLifecycleManager lifecycle = AppConfig2.getInstance().getLifecycleManager();
            if (lifecycle != null) {
                lifecycle.removeForegroundListener(pri);
            }
        }
    }

    // Drops every callback and message on mainHandler, not only countdownTask; in the code here
    // only the countdown posts to it.
    private void cancelPendingTasks() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    // Content used when no network content exists: price from settings.getPort(), source from
    // settings.getDomain(), an empty info map and always valid, falling back to 0 and an empty
    // string without settings. Wrapping means its info still carries adnName and ecpm.
    private AdContent createDefaultAd() {
        AdContent content = new AdContent() {
            @Override
            public float getPrice() {
                if (settings != null) {
                    return settings.getPort();
                }

                return 0f;
            }

            @Override
            public String getSource() {
                if (settings != null) {
                    return settings.getDomain();
                }

                return "";
            }

            @Override
            public Map<String, Object> getInfo() {
                return new HashMap<>();
            }

            @Override
            public boolean isValid() {
                return true;
            }
        };

        return wrapWithAdInfo(settings, content, ad, null);
    }

    // 激励验证
    private boolean tryShowReward(int errorType) {
        // Works only in reward mode and before any reward has been given. errorType becomes the
        // report type, so the countdown reports 2 and video completion 1, while deliverAd and the
        // controller path report 0.
        if (hasReward() && !rewardRequested) {
            AdContent content = createDefaultAd();

            // 通知视频控制器
            if (videoController.isReady()) {
                // The controller gets the content before delivery is tried, so it sees it even
                // when showAdInternal returns false, and the return value depends only on
                // delivery.
                videoController.play(content, ad);
            }

            if (showAdInternal(content)) {
                reportAdResult(null, 0, errorType);
                return true;
            }
        }

        return false;
    }

    // started is set first, so getAdInfo answers even when the check below fails. For one network
    // id a failed NetworkUtils2.isAllowed check reports error 40063 with a signature and returns,
    // so no reward timer or show report follows; when allowed, a signature may ride on the show
    // report as wlt. beginReward runs before the controller is prepared, so reward mode is known
    // before any playback result arrives.
    @Override
    public void doShow() {
        started = true;

        String wlt = null;

        if (NetworkUtils2.isSupported() && null != ad) {
            String adn = ad.getErrorMsg();
            if ("pangle".equals(adn)) {
                if (!NetworkUtils2.isAllowed()) {
                    // Later expose, close, completion, click and load events check isHandled and
                    // stop reaching the listener.
                    setHandled(true);

                    AdError error = new AdError(40063, AdError.messageOf(40063));

                    String info = AdUtils.getSign();
                    AdReporter.report(ad, settings, error, 1, 0, null, 0L, info);

                    dispatchError(error);
                    return;
                }

                if (NetworkUtils2.hasFlag()) {
                    wlt = AdUtils.getSign();
                }
            }
        }

        RewardAdListener listener = this.rewardedAdListener;
        if (null != listener) {
            listener.onAdShow();
        }

        // 初始化奖励时间
        beginReward();

        // 设置播放监听器
        if (videoController.isReady()) {
            videoController.setListener(new VideoController.PlaybackListener() {
                @Override
                public void onReady(final AdContent content) {
                    AppUtils2.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Moved onto the main thread so delivery runs on the same thread as
                            // the countdown that checks the same flags.
                            if (showAdInternal(content)) {
                                reportAdResult(content, 0, 0);
                            }
                        }
                    });
                }
            });

            videoController.prepare(settings, ad);
        }

        final SessionStore store = SessionStore.getInstance();
        store.setPlacement("" + placement);

        if (null != ad) {
            AdLog.i("TTMediationSDK",
                    AdStrings.getText(placement, "show_listen") + "adSlotId：" + ad.getSubTitle() + "，广告类型：" + AdTypes.getName(ad.getAdxType()));
            CacheStore.getInstance().putSlotSize(placement, ad.getSubTitle());
        }

        bindCallback(callback);
        bindAdView(ad);

        if (null != ad) {
            ClickTracker.track(ad.getEffectiveId(), placement, ad.getSubTitle());
        }

        String info = null;
        long startTime = System.currentTimeMillis();
        long costTime = -1;
        if (AdUtils.isTracking(ad)) {
            info = AdUtils.getTrace();
            costTime = System.currentTimeMillis() - startTime;
        }

        AdReporter.report(ad, settings, 0, info, costTime,
                wlt, false, getReportFlag(), null);

        // Logged after the show report; the inner listener logs the same events with the
        // placement.
        AdLogger.logReward(settings.getVersion());
        AdLogger.logDisplay(settings.getVersion());
        ConfigMerger.report(1, settings.getVersion(), ad.getLoadCount(), ad.getEffectivePrice());
        ShowReporter.report(placement, ad);
    }

    // Reports the error with the trace and sends it to onAdShowFail on the main thread, with no
    // network or isHandled check.
    @Override
    public void onAdError(@NonNull AdError error) {
        String response = null;
        long startTime = System.currentTimeMillis();
        long costTime = -1;

        if (AdUtils.isTracking(ad)) {
            response = AdUtils.getTrace();
            costTime = System.currentTimeMillis() - startTime;
        }

        AdReporter.report(ad, settings, error, 1, 0, response, costTime);
        dispatchError(error);
    }

    // logExpose runs before any check, so the exposure is counted even when the network check
    // below stops the method. With support on, the listener is called only for an ad not marked
    // handled, and the final report carries the result of ad.tryMarkReported().
    @Override
    public void onAdExpose() {
        AdLogger.logExpose(settings.getVersion());
        String wlt = null;

        String response = null;

        if (NetworkUtils2.isSupported()) {
            if (null != ad) {
                String adn = ad.getErrorMsg();

                if ("pangle".equals(adn)) {
                    if (!NetworkUtils2.isAllowed()) {
                        response = AdUtils.getSign();
                        AdReporter.report(ad, settings, 5, 1, 0, response);
                        return;
                    }

                    if (NetworkUtils2.isPlayable()) {
                        wlt = AdUtils.getSign();
                    }
                }
            }

            if (!isHandled()) {
                final RewardAdListener listener = this.rewardedAdListener;
                if (null != listener) {
                    listener.onAdExpose();
                }
            }
        } else {
            RewardAdListener listener = this.rewardedAdListener;
            if (null != listener) {
                listener.onAdExpose();
            }
        }

        long startTime = System.currentTimeMillis();
        long costTime = -1;
        if (AdUtils.isTracking(ad)) {
            response = AdUtils.getTrace();
            costTime = System.currentTimeMillis() - startTime;
        }

        AdReporter.report(ad, settings, 0, response, costTime, wlt, ad.tryMarkReported());
    }

    // Stops the countdown and screen listener first, so the timer cannot grant a reward after the
    // ad closes, even when a network check returns early. updateState runs before onAdClose in
    // both branches.
    @Override
    public void onClose() {
        cancelPendingTasks();
        unregisterScreenListener();

        if (NetworkUtils2.isSupported()) {
            if (null != ad) {
                String adn = ad.getErrorMsg();
                if ("pangle".equals(adn)) {
                    if (!NetworkUtils2.isAllowed()) {
                        String info = AdUtils.getSign();
                        AdReporter.report(ad, settings, 2, 1, 0, info);
                        return;
                    }

                    AdReporter.report(ad, settings, 2, 0, 0, null);
                }
            }

            if (!isHandled()) {
                updateState();

                final RewardAdListener listener = this.rewardedAdListener;
                if (null != listener) {
                    listener.onAdClose();
                }
            }
        } else {
            updateState();

            final RewardAdListener listener = this.rewardedAdListener;
            if (null != listener) {
                listener.onAdClose();
            }
        }
    }

    // Tries the local reward with report type 1; when nothing is delivered, because reward mode is
    // off, a reward was already given or no listener is set, and the controller is ready, the
    // server-side reward is requested instead. The listener's onVideoComplete follows in every
    // branch that gets this far.
    @Override
    public void onVideoComplete() {
        if (NetworkUtils2.isSupported()) {
            if (null != ad) {
                String adn = ad.getErrorMsg();
                if ("pangle".equals(adn)) {
                    if (!NetworkUtils2.isAllowed()) {
                        String response = AdUtils.getSign();
                        AdReporter.report(ad, settings, 1, 1, 0, response);
                        return;
                    }

                    AdReporter.report(ad, settings, 1, 0, 0, null);
                }
            }

            if (!isHandled()) {
                updateState();

                if (!tryShowReward(1)) {
                    if (videoController.isReady()) {
                        videoController.requestServerReward();
                    }
                }

                final RewardAdListener listener = this.rewardedAdListener;
                if (null != listener) {
                    listener.onVideoComplete();
                }
            }
        } else {
            updateState();

            if (!tryShowReward(1)) {
                if (videoController.isReady()) {
                    AdLog.d("GROMORE_SS_REWARD_VERIFY", "onVideoComplete回调，M客户端调用M服务端激励回调.....");
                    videoController.requestServerReward();
                }
            }

            final RewardAdListener listener = this.rewardedAdListener;
            if (null != listener) {
                listener.onVideoComplete();
            }
        }
    }

    // A skip ends the timer, so a skipped video cannot earn the countdown reward; the skip is
    // reported with a null error and forwarded without the network or isHandled checks the other
    // events use.
    @Override
    public void onVideoSkip() {
        cancelPendingTasks();
        unregisterScreenListener();

        String response = null;
        long startTime = System.currentTimeMillis();
        long costTime = -1;

        if (AdUtils.isTracking(ad)) {
            response = AdUtils.getTrace();
            costTime = System.currentTimeMillis() - startTime;
        }

        AdReporter.report(ad, settings, null, 2, 0, response, costTime);

        RewardAdListener listener = this.rewardedAdListener;
        if (null != listener) {
            listener.onVideoSkip();
        }
    }

    // Content goes on to deliverAd unless the network check for one id fails, which only reports
    // and returns, or the ad is marked handled. The load report for that id carries a signature
    // only when the signing check passes.
    @Override
    public void onAdLoaded(@NonNull AdContent content) {
        if (NetworkUtils2.isSupported()) {
            String wlt = null;

            if (null != ad) {
                String adn = ad.getErrorMsg();
                if ("pangle".equals(adn)) {
                    if (!NetworkUtils2.isAllowed()) {
                        String info = AdUtils.getSign();
                        AdReporter.report(ad, settings, 4, 1, 0, info);
                        return;
                    }

                    if (NetworkUtils2.isPangleSign()) {
                        wlt = AdUtils.getSign();
                    }

                    AdReporter.report(ad, settings, 4, 0, 0, wlt);
                }
            }

            if (!isHandled()) {
                deliverAd(content);
            }
        } else {
            deliverAd(content);
        }
    }

    // A ready controller receives the content instead of the listener; otherwise it is wrapped
    // with adnName and ecpm and passed to showAdInternal, and type 0 is reported only when
    // delivery happened.
    private void deliverAd(AdContent content) {
        if (videoController.isReady()) {
            videoController.play(content, ad);
        } else {
            if (showAdInternal(wrapWithAdInfo(settings, content, ad, null))) {
                reportAdResult(null, 0, 0);
            }
        }
    }

    // A click stops the countdown and screen listener, so after a click the timer can no longer
    // grant the reward, though other triggers still can. The controller learns of the click before
    // the listener.
    @Override
    public void onAdClick() {
        cancelPendingTasks();
        unregisterScreenListener();

        if (NetworkUtils2.isSupported()) {
            if (null != ad) {
                String adn = ad.getErrorMsg();
                if ("pangle".equals(adn)) {
                    if (!NetworkUtils2.isAllowed()) {
                        String info = AdUtils.getSign();
                        AdReporter.report(ad, settings, 3, 1, 0, info);
                        return;
                    }

                    AdReporter.report(ad, settings, 3, 0, 0, null);
                }
            }

            if (!isHandled()) {
                updateState();

                if (videoController.isReady()) {
                    videoController.handleAdClick();
                }

                final RewardAdListener listener = this.rewardedAdListener;
                if (null != listener) {
                    listener.onAdClick();
                }
            }
        } else {
            updateState();
            if (videoController.isReady()) {
                videoController.handleAdClick();
            }

            RewardAdListener listener = this.rewardedAdListener;
            if (null != listener) {
                listener.onAdClick();
            }
        }
    }

    // 激励广告监听器
    public RewardAdListener rewardedAdListener;

    // 事件处理器
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 内部二级监听器
    public final SecondaryAdCallback secondaryCallback = new SecondaryAdCallback() {

        // Each secondary wrapper owns its own InnerAdListener, with flags and a timeout handler
        // separate from primaryCallback's.
        public final InnerAdListener listener = new InnerAdListener();

        @Override
        public void onAdShow() {
            // The wrapped onAdShow also schedules the inner timeout, so this path can grant the
            // timeout reward too.
            started = true;
            listener.onAdShow();
        }

        @Override
        public void onAdExpose() {
            listener.onAdExpose();
        }

        // Completion and skip are ignored on this path, so for fallback index 8 neither the
        // completion reward nor the skip's timer stop runs.
        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoSkip() {
        }

        @Override
        public void onAdError(@NonNull AdError error) {
            listener.onAdError(error);
        }

        @Override
        public void onAdClose() {
            listener.onAdClose();
        }
    };

    // 内部一级监听器
    public final AdEventListener primaryCallback = new InnerAdListener();

    // Mirrors the outer callbacks with NetworkUtils2.isVerified as the gate, and adds a timeout
    // that grants a reward through onAdLoaded when the user neither closes nor clicks in time. A
    // click sets closed and a close sets completed; either one makes the pending timeout give up.
    @VersionInfo(value = {0, 1, 222, 960})
    public class InnerAdListener implements AdEventListener {

        // 关闭标记
        public volatile boolean closed = false;

        // 完成标记
        public volatile boolean completed = false;

        // 内部定时器
        public final Handler handler = new Handler(Looper.getMainLooper());

        // Private, so instances come only from primaryCallback and each secondary wrapper.
        private InnerAdListener() {
        }

        // Load results are ignored here; the timeout calls the outer onAdLoaded directly.
        @Override
        public void onAdLoaded(@NonNull AdContent content) {
        }

        // The timeout is scheduled before the network check, so it stays pending even when the
        // check fails, marks the ad handled and reports error 40063. The rest follows doShow: show
        // notice, beginReward, controller setup, bookkeeping and reports.
        @Override
        public void onAdShow() {
            started = true;

            scheduleTimeout();

            String wlt = null;

            if (NetworkUtils2.isSupported() && null != ad) {
                String adn = ad.getErrorMsg();
                if ("pangle".equals(adn)) {
                    if (!NetworkUtils2.isVerified()) {
                        setHandled(true);

                        AdError error = new AdError(40063, AdError.messageOf(40063));

                        String info = AdUtils.getSign();
                        AdReporter.report(ad, settings, error, 1, 0, null, 0L, info);

                        dispatchError(error);
                        return;
                    }

                    if (NetworkUtils2.isSigned()) {
                        wlt = AdUtils.getSign();
                    }
                }
            }

            if (null != rewardedAdListener) {
                rewardedAdListener.onAdShow();
            }

            // 初始化奖励时间
            beginReward();

            // 设置播放监听器
            if (videoController.isReady()) {
                videoController.setListener(new VideoController.PlaybackListener() {
                    @Override
                    public void onReady(final AdContent content) {
                        AppUtils2.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (showAdInternal(content)) {
                                    reportAdResult(content, 0, 0);
                                }
                            }
                        });
                    }
                });

                videoController.prepare(settings, ad);
            }

            final SessionStore store = SessionStore.getInstance();
            store.setPlacement("" + placement);

            if (null != ad) {
                AdLog.i("TTMediationSDK",
                        AdStrings.getText(placement, "show_listen") + "adSlotId：" + ad.getSubTitle() + "，广告类型：" + AdTypes.getName(ad.getAdxType()));
                CacheStore.getInstance().putSlotSize(placement, ad.getSubTitle());
            }

            bindCallback(callback);
            bindAdView(ad);

            if (null != ad) {
                ClickTracker.track(ad.getEffectiveId(), placement, ad.getSubTitle());
            }

            String info = null;
            long startTime = System.currentTimeMillis();
            long costTime = -1;
            if (AdUtils.isTracking(ad)) {
                info = AdUtils.getTrace();
                costTime = System.currentTimeMillis() - startTime;
            }

            AdReporter.report(ad, settings, 0, info, costTime,
                    wlt, false, getReportFlag(), null);

            AdLogger.logReward(placement);
            AdLogger.logDisplay(placement);
            ConfigMerger.report(1, settings.getVersion(), ad.getLoadCount(), ad.getEffectivePrice());
            ShowReporter.report(placement, ad);
        }

        // Unlike the outer version, logExpose runs only after the checks pass, so an exposure
        // stopped by the failed check is not logged.
        @Override
        public void onAdExpose() {
            String wlt = null;

            String response = null;

            if (NetworkUtils2.isSupported()) {
                if (null != ad) {
                    String adn = ad.getErrorMsg();
                    if ("pangle".equals(adn)) {
                        if (!NetworkUtils2.isVerified()) {
                            response = AdUtils.getSign();
                            AdReporter.report(ad, settings, 5, 1, 0, response);
                            return;
                        }

                        if (NetworkUtils2.isExposeSigned()) {
                            wlt = AdUtils.getSign();
                        }
                    }
                }

                if (!isHandled() && null != rewardedAdListener) {
                    rewardedAdListener.onAdExpose();
                }
            } else {
                if (null != rewardedAdListener) {
                    rewardedAdListener.onAdExpose();
                }
            }

            long startTime = System.currentTimeMillis();
            long costTime = -1;
            if (AdUtils.isTracking(ad)) {
                response = AdUtils.getTrace();
                costTime = System.currentTimeMillis() - startTime;
            }

            AdLogger.logExpose(placement);
            AdReporter.report(ad, settings, 0, response, costTime, wlt, ad.tryMarkReported());
        }

        // The timeout is cancelled and completed set before any check, so no timeout reward
        // follows a close even when the network check returns early.
        @Override
        public void onAdClose() {
            cancelTimeout();
            cancelPendingTasks();
            unregisterScreenListener();

            // 标记已完成
            completed = true;

            if (NetworkUtils2.isSupported()) {
                if (null != ad) {
                    String adn = ad.getErrorMsg();
                    if ("pangle".equals(adn)) {
                        if (!NetworkUtils2.isVerified()) {
                            String info = AdUtils.getSign();
                            AdReporter.report(ad, settings, 2, 1, 0, info);
                            return;
                        }

                        AdReporter.report(ad, settings, 2, 0, 0, null);
                    }
                }

                if (!isHandled()) {
                    updateState();

                    if (null != rewardedAdListener) {
                        rewardedAdListener.onAdClose();
                    }
                }
            } else {
                updateState();

                if (null != rewardedAdListener) {
                    rewardedAdListener.onAdClose();
                }
            }
        }

        // Same order as the outer method: local reward with type 1 first, the server reward only
        // when that was not delivered, then the listener.
        @Override
        public void onVideoComplete() {
            if (NetworkUtils2.isSupported()) {
                if (null != ad) {
                    String adn = ad.getErrorMsg();
                    if ("pangle".equals(adn)) {
                        if (!NetworkUtils2.isVerified()) {
                            String response = AdUtils.getSign();
                            AdReporter.report(ad, settings, 1, 1, 0, response);
                            return;
                        }

                        AdReporter.report(ad, settings, 1, 0, 0, null);
                    }
                }

                if (!isHandled()) {
                    updateState();

                    if (!tryShowReward(1)) {
                        if (videoController.isReady()) {
                            videoController.requestServerReward();
                        }
                    }

                    if (null != rewardedAdListener) {
                        rewardedAdListener.onVideoComplete();
                    }
                }
            } else {
                updateState();

                if (!tryShowReward(1)) {
                    if (videoController.isReady()) {
                        videoController.requestServerReward();
                    }
                }

                if (null != rewardedAdListener) {
                    rewardedAdListener.onVideoComplete();
                }
            }
        }

        // The outer skip stops the countdown but not this listener's timeout, which stays pending
        // after a skip until close, click or its own run.
        @Override
        public void onVideoSkip() {
            RewardVideoAd.this.onVideoSkip();
        }

        // Reports with the trace and dispatches on the main thread, like the outer onAdError.
        @Override
        public void onAdError(@NonNull AdError error) {
            String response = null;
            long startTime = System.currentTimeMillis();
            long costTime = -1;

            if (AdUtils.isTracking(ad)) {
                response = AdUtils.getTrace();
                costTime = System.currentTimeMillis() - startTime;
            }

            AdReporter.report(ad, settings, error, 1, 0, response, costTime);

            dispatchError(error);
        }

        // Sets closed and cancels the timeout and countdown before the network check, so a click
        // ends both automatic reward paths even when the check returns early.
        @Override
        public void onAdClick() {
            cancelTimeout();
            cancelPendingTasks();
            unregisterScreenListener();

            closed = true;

            if (NetworkUtils2.isSupported()) {
                if (null != ad) {
                    String adn = ad.getErrorMsg();
                    if ("pangle".equals(adn)) {
                        if (!NetworkUtils2.isVerified()) {
                            String response = AdUtils.getSign();
                            AdReporter.report(ad, settings, 3, 1, 0, response);
                            return;
                        }

                        AdReporter.report(ad, settings, 3, 0, 0, null);
                    }
                }

                if (!isHandled()) {
                    updateState();

                    if (videoController.isReady()) {
                        videoController.handleAdClick();
                    }

                    if (null != rewardedAdListener) {
                        rewardedAdListener.onAdClick();
                    }
                }
            } else {
                updateState();

                if (videoController.isReady()) {
                    videoController.handleAdClick();
                }

                if (null != rewardedAdListener) {
                    rewardedAdListener.onAdClick();
                }
            }
        }

        // After AdConfig2's timeout, unless closed or completed is set, builds content like
        // createDefaultAd (price from getPort, source from getDomain, empty info) and passes it to
        // the outer onAdLoaded, which applies its network and isHandled checks. This content is
        // not wrapped here; deliverAd wraps it when the controller is not ready and otherwise
        // hands it to the controller.
        private void scheduleTimeout() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (completed || closed) {
                        cancelTimeout();
                        return;
                    }

                    AdContent content = new AdContent() {
                        @Override
                        public float getPrice() {
                            if (settings != null) {
                                return settings.getPort();
                            }

                            return 0f;
                        }

                        @Nullable
                        @Override
                        public String getSource() {
                            if (settings != null) {
                                return settings.getDomain();
                            }

                            return "";
                        }

                        @Nullable
                        @Override
                        public Map<String, Object> getInfo() {
                            return new HashMap<>();
                        }

                        @Override
                        public boolean isValid() {
                            return true;
                        }
                    };

                    RewardVideoAd.this.onAdLoaded(content);
                    cancelTimeout();
                }
            }, AdConfig2.getInstance().getTimeoutMillis());
        }

        // Clears only this listener's own handler; the countdown on the outer mainHandler is
        // separate.
        public void cancelTimeout() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // Scales by 1000 into an int with clamping: 0 or less gives 0, 15 gives 15000, and any value
    // from Integer.MAX_VALUE / 1000, which is 2147483, upward gives Integer.MAX_VALUE instead of
    // overflowing.
    private int convertDuration(long duration) {
        if (duration <= 0) {
            return 0;
        }

        if (duration >= Integer.MAX_VALUE / 1000L) {
            return Integer.MAX_VALUE;
        }

        return (int) (duration * 1000L);
    }

}
