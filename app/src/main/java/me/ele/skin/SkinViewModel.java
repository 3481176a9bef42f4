/*
 * Loads the home-page skin config for a geohash while a remote switch is on, keeps the latest
 * distinct config, and sends a local broadcast whenever listeners should re-read skin values. Each
 * fetch cancels the earlier one, runs the local-store, map and preload chain on an io thread and
 * handles results on the main thread, where a filter drops configs equal to the held one.
 * applySkin replaces the whole timer schedule with one timer per skin item, and TimerScheduler
 * re-checks them on a main-looper Handler, broadcasting when an item starts or ends. Lifecycle
 * callbacks pause and resume the timers, and getSkinValue reads from the held config.
 */
package me.ele.skin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.core.logbuilder.TimeStampAdjustMgr;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SkinViewModel extends ViewModel implements LifecycleObserver {
    public static final String SKIN_UPDATE_ACTION = "me.ele.skin.update";
    public static final String HOMEPAGE_SKIN_TAG = "homepage.skin";
    public static final boolean DEBUG = DebugConfig.DEBUG;
    private final TimerScheduler timerScheduler = new TimerScheduler();
    private final SkinRepository localStore = new SkinRepository();
    private final SkinPreloader remoteLoader = new SkinPreloader();

    private SkinConfigVO skinInfo;//皮肤VO
    private String geohash;//请求数据的坐标
    private Subscription fetchSubscription;
    /**
     * Result of the remote switch at the last fetchSkin call; while false, getSkinValue returns an
     * empty string and onResume does not restart the timers.
     */
    private boolean enabled;

    /**
     * The switch is re-read on every call. When it is off, onCleared cancels any pending fetch and
     * removes all timers, but the held config stays. Any throwable from setting up the fetch is
     * printed and swallowed.
     */
    public void fetchSkin(Activity activity, String geohash) {
        enabled = isSkinEnabled();
        if (enabled) {
            try {
                this.fetchInternal(activity, geohash);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            onCleared();
        }
    }

    private static boolean isSkinEnabled() {
        // Only the string "1" turns skins on; a missing key falls back to "0", which counts as
        // off.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_home_config", "home_page_skin", "0"));
    }

    private void fetchInternal(final Activity activity, final String geohash) {
        if (activity == null) {
            return;
        }
        //如果地址改变，清空VO
        if (TextUtils.isEmpty(this.geohash) || (!TextUtils.isEmpty(this.geohash) && !this.geohash.equals(geohash))) {
            skinInfo = null;
        }
        this.geohash = geohash;

        if (DEBUG) LogUtil2.verbose(HOMEPAGE_SKIN_TAG, "fetchInternal mGeohash=" + this.geohash + ", mVO=" + skinInfo);

        //清除上次请求
        cancelFetch();

        final Application application = activity.getApplication();
        // Keeps the held config in step with the newest result and lets a result through only when
        // it differs from the held one by equals, so repeat deliveries of the same config neither
        // rebuild timers nor broadcast. It runs on the main thread inside onNext.
        final Func1<SkinConfigVO, Boolean> filter = new Func1<SkinConfigVO, Boolean>() {
            @Override
            public Boolean call(SkinConfigVO skinConfigVO) {
                if (DEBUG) LogUtil2.verbose(HOMEPAGE_SKIN_TAG, "fetch internal filter");
                if (SkinViewModel.this.skinInfo == null) {
                    SkinViewModel.this.skinInfo = skinConfigVO;
                    return true;
                }
                if (SkinViewModel.this.skinInfo.equals(skinConfigVO)) {
                    return false;
                } else {
                    SkinViewModel.this.skinInfo = skinConfigVO;
                    return true;
                }
            }
        };

        // The subscription is kept so a later fetch or onCleared can cancel it. Loading, mapping
        // and preloading run on an io thread, and each emitted config is handled on the main
        // thread. Errors are only logged, leaving the held config and timers as they were.
        fetchSubscription = localStore.loadSkin(geohash)
                .map(new Func1<SkinResponse, SkinConfigVO>() {
                    @Override
                    public SkinConfigVO call(SkinResponse skinResponse) {
                        return SkinConfigMapper.toConfig(skinResponse);
                    }
                })
                .flatMap(new Func1<SkinConfigVO, Observable<SkinConfigVO>>() {
                    @Override
                    public Observable<SkinConfigVO> call(SkinConfigVO skinConfigVO) {
                        return remoteLoader.preload2(skinConfigVO, application);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SkinConfigVO>() {

                    @Override
                    public void onCompleted() {
                        //DO nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (DEBUG) Log.d(HOMEPAGE_SKIN_TAG, "fetchInternal", e);
                    }

                    @Override
                    public void onNext(SkinConfigVO skinConfigVO) {
                        handleSkin(skinConfigVO);
                    }

                    public void handleSkin(SkinConfigVO skinConfigVO) {
                        if (DEBUG) LogUtil2.verbose(HOMEPAGE_SKIN_TAG, "fetchInternal vo=" + skinConfigVO);
                        if (filter.call(skinConfigVO)) {
                            applySkin(skinConfigVO, application);
                        }
                    }
                });
    }

    /**
     * A null config does nothing. Otherwise old timers are cleared first, so a new config fully
     * replaces the schedule. With no items one broadcast goes out at once; otherwise each item
     * gets a timer keyed by its id, and broadcasts follow the scheduler's status changes.
     */
    private void applySkin(SkinConfigVO skinConfigVO, final Application application) {
        if (skinConfigVO == null) {
            return;
        }
        timerScheduler.clear();
        if (skinConfigVO.skinItems == null || skinConfigVO.skinItems.isEmpty()) {
            sendSkinUpdateBroadcast(application);
        } else {
            for (final SkinConfigVO.SkinItemVO itemVO : skinConfigVO.skinItems) {
                SkinTimer timer = new SkinTimer();
                timer.id = String.valueOf(itemVO.id);
                timer.startTime = itemVO.beginDate;
                timer.stopTime = itemVO.endDate;
                // The observer receives the new status from notifyTimer as a boxed int; the before
                // status is ignored, so an item that has not started stays silent until its start
                // time.
                timer.observer = new java.util.Observer() {
                    @Override
                    public void update(java.util.Observable observable, Object o) {
                        if (o.equals(TimerScheduler.STATUS_ACTIVE) || o.equals(TimerScheduler.STATUS_EXPIRED)) {//在消息开始时间或者结束时间，刷新数据
                            sendSkinUpdateBroadcast(application);
                        }
                    }
                };
                timerScheduler.register(timer);
            }
            // Runs the scheduler at once. New timers start with status 0, which matches no status,
            // so each is notified of its current state on this first pass, and an item already
            // active or expired broadcasts immediately.
            timerScheduler.resume();
        }
    }


    private static void sendSkinUpdateBroadcast(Application application) {
        if (DEBUG) LogUtil2.verbose(HOMEPAGE_SKIN_TAG, "sendBroadcast");
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(SKIN_UPDATE_ACTION));
    }

    /**
     * Unsubscribing stops delivery of a result still in flight from an earlier fetch, so it cannot
     * overwrite the held config with data for an old geohash.
     */
    private void cancelFetch() {
        if (fetchSubscription != null) {
            fetchSubscription.unsubscribe();
            fetchSubscription = null;
        }
    }

    /**
     * Timers restart only while skins are enabled; onPause pauses them regardless, so a paused
     * page keeps no Handler callback pending.
     */
    private void resumeTimers() {
        if (enabled) {
            timerScheduler.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumeTimers();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        timerScheduler.pause();
    }

    /**
     * Also called from fetchSkin when the switch is off. It cancels the fetch and removes every
     * timer and pending callback; the held config and geohash are kept.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        cancelFetch();
        timerScheduler.clear();
        timerScheduler.pause();
    }

    /**
     * Returns an empty string when disabled or before any config has been accepted; otherwise asks
     * the held config for the value of the tag and type at the adjusted current time, so the value
     * can change as items start and end.
     */
    public String getSkinValue(String tag, int type) {
        if (!enabled) {
            return "";
        }
        if (skinInfo == null) {
            return "";
        }
        return skinInfo.getSkinImage(tag, type, TimeStampAdjustMgr.getInstance().getCurrentMils());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    /**
     * One skin item's time window and its observer. status caches the last status sent and starts
     * at 0, so the first check always notifies. Equality uses id, so registering a timer with an
     * existing id replaces the old one.
     */
    public static class SkinTimer {
        private String id;
        private long stopTime;
        private long startTime;
        private int status;

        private java.util.Observer observer;

        private SkinTimer() {
        }

        @Override
        public int hashCode() {
            return TextUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof SkinTimer && ((SkinTimer) obj).id.equals(id)) {
                return true;
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "Timer{" +
                    "mId='" + id + '\'' +
                    ", mStopTime=" + stopTime +
                    ", mStartTime=" + startTime +
                    ", mStatus=" + status +
                    '}';
        }
    }

    /**
     * Runs on the main looper: each run compares every timer's window with the adjusted clock,
     * notifies status changes, then posts itself again for the next start or stop time. While
     * paused, run returns at once and no callback is pending.
     */
    public static class TimerScheduler implements Runnable {
        private List<SkinTimer> timers = new ArrayList<>();
        private Handler handler = new Handler(Looper.getMainLooper());
        private boolean paused;

        private static final int STATUS_BEFORE = 1;
        private static final int STATUS_ACTIVE = 2;
        private static final int STATUS_EXPIRED = 3;

        private TimerScheduler() {
        }

        public void register(SkinTimer timer) {
            if (timer == null || timer.observer == null) {
                return;
            }
            // Removing first means a timer with the same id is replaced and moved to the end of
            // the list, which also changes its place in nextTriggerTime's scan.
            timers.remove(timer);
            timers.add(timer);
        }

        public void unregister(SkinTimer timer) {
            if (timer == null) {
                return;
            }
            timers.remove(timer);
        }

        public void clear() {
            pause();
            timers.clear();
        }

        public void resume() {
            paused = false;
            run();
        }

        public void pause() {
            paused = true;
            cancelCallbacks();
        }

        @Override
        public void run() {
            if (paused) {
                return;
            }
            long currentTime = TimeStampAdjustMgr.getInstance().getCurrentMils();

            for (SkinTimer timer : timers) {
                // A window includes its stop time: with start 1000 and stop 2000, time 2000 is
                // active and 2001 is expired.
                if (currentTime < timer.startTime) {
                    notifyTimer(timer, STATUS_BEFORE);
                } else if (currentTime <= timer.stopTime) {
                    notifyTimer(timer, STATUS_ACTIVE);
                } else {
                    notifyTimer(timer, STATUS_EXPIRED);
                }
            }

            // latestTime is -1 when every timer has expired or the list is empty, so nothing is
            // posted and runs stop until resume is called.
            long latestTime = nextTriggerTime(currentTime);
            if (DEBUG) LogUtil2.verbose(HOMEPAGE_SKIN_TAG, "latestTime=" + latestTime);
            if (latestTime > 0) {
                long delayedTime = latestTime - currentTime;
                if (DEBUG) LogUtil2.verbose(HOMEPAGE_SKIN_TAG, "delayMillis=" + delayedTime);
                // Delays under one second are raised to 1000 ms; with current 10000 and next
                // trigger 10400 the run is posted after 1000 ms, and the item is seen active at
                // 11000.
                scheduleDelayed(delayedTime < 1000 ? 1000 : delayedTime);
            }
        }

        private void notifyTimer(SkinTimer timer, int status) {
            // A timer's observer is told only when its status differs from the last one sent, so
            // repeated runs do not repeat broadcasts.
            if (timer == null || timer.observer == null || timer.status == status) {
                return;
            }
            if (DEBUG) LogUtil2.verbose(HOMEPAGE_SKIN_TAG, "notifyObserver timer=" + timer);
            timer.status = status;
            timer.observer.update(null, status);
        }

        /**
         * Returns the start time, or else the stop time, of the first timer in list order that has
         * not expired; -1 when all have expired.
         */
        private long nextTriggerTime(long current) {
            for (SkinTimer timer : timers) {
                if (current < timer.startTime) {
                    return timer.startTime;
                } else if (current <= timer.stopTime) {
                    return timer.stopTime;
                }
            }
            return -1;
        }

        private void cancelCallbacks() {
            // Passing null removes every callback and message on this Handler, which here are only
            // the posted runs of this scheduler.
            handler.removeCallbacksAndMessages(null);
        }

        private void scheduleDelayed(long delayedTime) {
            // Cancelling first keeps at most one run pending.
            cancelCallbacks();
            handler.postDelayed(this, delayedTime);
        }
    }
}
