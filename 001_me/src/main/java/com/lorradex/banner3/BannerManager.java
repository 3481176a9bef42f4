/*
 * Wraps a banner ad request around two sessions: the current one, whose view is placed into a
 * RefreshableBannerView container, and a pending one preloaded for rotation. loadAd saves the
 * request, reads the rotation interval from slot config and, after the slot and initialization
 * checks, hands the request to the current session; attachToBannerView then renders it into the
 * container. With a nonzero interval, attach and visibility events post mRefreshTask on a
 * background looper. That task hops to the main thread to swap in the pending view, promote that
 * session and preload the next. Dislike data and the bound activity are kept here and applied to
 * each session as it is shown.
 */
package com.lorradex.banner3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.action.ActionHandler;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.callback.AdCallback;
import com.lorradex.callback.AdLoadCallback;
import com.lorradex.ch.RefreshableBannerView;
import com.lorradex.config.AdConfig2;
import com.lorradex.listener.AdRequestCallback;
import com.lorradex.listener.BannerEventSink;
import com.lorradex.listener.BannerListener;
import com.lorradex.model.AdError;
import com.lorradex.model.AdInfo;
import com.lorradex.model.AdInfo2;
import com.lorradex.settings.AdConfigManager;
import com.lorradex.tracking.LogTracker;
import com.lorradex.util.AdLog;
import com.lorradex.util.AppUtils2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner 总管理类
 *
 * <p>支持自动轮播/刷新：
 * <ul>
 *   <li>可见性感知：仅在 Banner 挂载且可见时才调度轮播</li>
 *   <li>平滑过渡：预加载下一个广告后即时更换</li>
 * </ul>
 */
@VersionInfo(value = {0, 1, 222, 233})
public class BannerManager {

    // Log tag for the rotation-interval messages written by applyRefreshInterval.
    private static final String TAG = "TMe";
    // 轮播间隔（毫秒），为 0 时不轮播
    public int mRefreshInterval = 0;

    // Held softly, so get() can return null once the context is collected; loadAd and
    // createPendingSession stop when it does.
    public final SoftReference<Context> mContextRef;
    // Container handed out by attachToBannerView; it stays null when the constructor gets a null
    // context, so every use checks it.
    public RefreshableBannerView mBannerView;

    // ===== 广告会话 =====
    public BannerAdSession currentSession;
    // Session preloaded for the next rotation; null until createPendingSession first runs, and
    // replaced on each call.
    public BannerAdSession pendingSession;
    // These three start as empty references, so get() returns null before bindActivity or
    // setDislikeData is called and the reference itself never needs a null check.
    public SoftReference<Activity> mActivityRef = new SoftReference<>(null);
    public SoftReference<ActionHandler> mDislikeCallbackRef = new SoftReference<>(null);
    public SoftReference<Map<String, Object>> mDislikeDataRef = new SoftReference<>(null);
    
    // 回调
    public BannerListener mBannerListener;
    // Passed to the current session by setEventSink and to every pending session when it is
    // created.
    public BannerEventSink mEventSink;
    
    // 保存请求参数（用于轮播时创建新会话）
    public CacheSettingsWrapper mAdRequest;
    
    // ===== 轮播控制 =====
    public final Handler mBackgroundHandler;
    // Rotation steps and the delayed promotion run here because they change the container's
    // children; destroy clears this handler.
    public final Handler mMainHandler;

    /**
     * 父容器挂载状态监听
     */
    public final View.OnAttachStateChangeListener mAttachStateListener = new View.OnAttachStateChangeListener() {
        // Attaching with rotation on both preloads a pending session and starts the countdown, so
        // a session is ready when the first switch fires.
        @Override
        public void onViewAttachedToWindow(View v) {
            // 未配置轮播间隔时不轮播
            if (mRefreshInterval == 0) {
                return;
            }
            // 预加载下一个广告并调度轮播
            createPendingSession();
            scheduleRefresh();
        }

        // Only the countdown is cancelled; the current view and any pending session are kept for a
        // later attach.
        @Override
        public void onViewDetachedFromWindow(View v) {
            // 从窗口移除时，暂停轮播，但保持当前广告
            cancelPendingRefresh();
        }
    };

    /**
     * internal BannerListener that delegates to user's listener
     */
    public final BannerListener mSessionCallback = new BannerListener() {
        // Sessions are given this single listener, which forwards to whatever mBannerListener
        // holds when the event arrives, so replacing the user listener needs no rebinding. A show
        // event also clears the scheduled rotation.
        @Override
        public void onAdShow() {
            // 取消已排定的轮播
            cancelPendingRefresh();
            
            // 委托用户的监听器
            if (mBannerListener != null) {
                mBannerListener.onAdShow();
            }
        }

        @Override
        public void onAdClicked(View bannerView) {
            // Null when setBannerListener was never called or was given null; the event is then
            // dropped.
            if (mBannerListener != null) {
                mBannerListener.onAdClicked(bannerView);
            }
        }

        @Override
        public void onAdClosed(View bannerView) {
            if (mBannerListener != null) {
                mBannerListener.onAdClosed(bannerView);
            }
        }

        @Override
        public void onAdFailed(AdError error) {
            if (mBannerListener != null) {
                mBannerListener.onAdFailed(error);
            }
        }
    };

    /**
     * 轮播任务：由后台线程定时触发，在主线程执行真正的轮播切换
     */
    public final Runnable mRefreshTask = new Runnable() {
        // Runs on the background looper after mRefreshInterval ms and only posts the real work to
        // the main thread.
        @Override
        public void run() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 未配置轮播间隔时，取消本次轮播
                    if (mRefreshInterval == 0) {
                        // The interval is read again here because this step runs later than it was
                        // scheduled.
                        return;
                    }
                    // With no pending session this step does nothing and schedules no further
                    // step.
                    if (pendingSession != null) {
                        // Whether rendering against the current context yields a view decides
                        // between the switch path and the retry path below.
                        View pendingView = pendingSession.renderView(mContextRef.get());
                        // 预加载成功，直接切换
                        if (pendingView != null) {
                            // The incoming session gets the stored dislike data and activity
                            // before its view goes on screen.
                            applyDislikeState(pendingSession);
                            if (mBannerView != null) {
                                mBannerView.switchView(pendingView);
                            }
                            // The old session is destroyed only 250 ms after the switch, then the
                            // pending session is promoted and a new one preloaded; pendingSession
                            // is read when this runs, not when it was posted.
                            mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //切换后延迟销毁旧广告
                                    if (currentSession != null) {
                                        currentSession.destroy();
                                    }
                                    currentSession = pendingSession;
                                    createPendingSession();
                                }
                            }, 250);
                        }else {
                            //销毁本次预加载并重新创建
                            if (pendingSession != null) {
                                // A pending session that cannot render is dropped and a fresh
                                // preload is started, while the current ad stays on screen.
                                pendingSession.destroy();
                            }
                            createPendingSession();
                        }
                        // Both paths start the next countdown, for example 30000 ms for a
                        // configured 30-second interval.
                        scheduleRefresh();
                    }
                }
            });
        }
    };

    // Builds the first session right away, even for a null context, while the container and its
    // listeners exist only with a non-null context.
    public BannerManager(Context context) {
        this.mContextRef = new SoftReference<>(context);
        // 实例化当前会话
        this.currentSession = new BannerAdSession(context);
        if (context != null) {
            this.mBannerView = new RefreshableBannerView(context);
            // Attach and detach of the container start and stop rotation; the visibility listener
            // below does the same on visibility changes but does not preload.
            this.mBannerView.addOnAttachStateChangeListener(mAttachStateListener);
            this.mBannerView.setVisibilityChangeListener(new RefreshableBannerView.VisibilityChangeListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    // 可见性变化时，更新定时器状态
                    if (visible) {
                        // 变为可见时，开启轮播
                        if (mRefreshInterval == 0) {
                            // Without an interval, becoming visible leaves rotation off.
                            return;
                        }
                        scheduleRefresh();
                    } else {
                        // 变为不可见时，停止轮播
                        cancelPendingRefresh();
                    }
                }
            });
        }
        // 后台线程定时调度定时任务，定时将切换任务派发到主线程执行（视图切换不能在子线程操作）
        mBackgroundHandler = new Handler(AppUtils2.getWorkLooper());
        // The background handler on the shared work looper only times the countdown; this one does
        // the view work.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    // Reads the interval from the slot config for the request's version and keeps it only if it
    // lies in 10000..180000 ms inclusive.
    private void applyRefreshInterval(CacheSettingsWrapper request) {
        if (request == null) {
            return;
        }

        AdConfig2 config = AdConfigManager.getInstance()
                .getSlotConfig(request.getVersion(), 1, 100);
        // A missing config leaves the interval unchanged.
        if (config != null) {
            // For example, 30000 is stored, while 5000 or 200000 is only logged and the previous
            // value stays, so if no valid value has ever arrived, rotation stays off at 0.
            int intervalMs = config.getInt(1);
            // 校验：仅接受 10 秒到 180 秒之间的间隔
            if (intervalMs >= 10 * 1000 && intervalMs <= 180 * 1000) {
                mRefreshInterval = intervalMs;
                AdLog.d(TAG, "---==-----banner轮播时间：" + mRefreshInterval);
            } else {
                AdLog.d(TAG, "---==-----banner轮播时间下发不在10*1000～180*1000范围内：" + intervalMs + "，禁止banner轮播");
            }
        }
    }

    // Clearing first keeps at most one mRefreshTask queued, so repeated attach or visibility
    // events restart the countdown instead of stacking steps; a Handler removes only what it
    // posted itself, so other work on the shared looper is untouched.
    private void scheduleRefresh() {
        // 先取消已排定的任务，再重新调度
        mBackgroundHandler.removeCallbacksAndMessages(null);
        // Every caller has already checked that the interval is nonzero.
        mBackgroundHandler.postDelayed(mRefreshTask,  mRefreshInterval);
    }

    /**
     * 暂停轮播：只取消定时任务，保持当前广告
     */
    private void cancelPendingRefresh() {
        // Leaves the main-thread handler alone, so a step already posted there still runs; destroy
        // clears that one separately.
        mBackgroundHandler.removeCallbacksAndMessages(null);
    }

    // Each call replaces pendingSession with a new preload built from the saved request; the
    // interval is re-read from config first, so a config change applies to the next countdown.
    private void createPendingSession() {
        if (mContextRef != null) {
            Context context = mContextRef.get();
            if (context != null) {
                pendingSession = new BannerAdSession(context);
                pendingSession.setBannerListener(mSessionCallback); // 复用唯一监听
                pendingSession.setEventSink(mEventSink);
                //更新轮播间隔
                applyRefreshInterval(mAdRequest);
                // The preload gets its own wrapper built from mAdRequest and no request callback,
                // so its result is not reported to the loadAd caller.
                CacheSettingsWrapper adRequest = new CacheSettingsWrapper(mAdRequest);
                pendingSession.loadAd(adRequest, null);
            }
        }
    }

    // Returns silently, without any callback, when the current session or the context is gone.
    public void loadAd(CacheSettingsWrapper adRequest, AdRequestCallback callback) {
        if (currentSession == null || mContextRef == null || mContextRef.get() == null) {
            return;
        }

        // 保存广告请求并更新轮播间隔
        this.mAdRequest = adRequest;
        // The request is saved before the checks below, so rotation preloads reuse it even when
        // this call reports an error.
        applyRefreshInterval(mAdRequest);

        // 检查是否配置了该广告位
        boolean hasAdType = AdConfigManager.getInstance().isSlotEnabled(
            adRequest.getVersion(), 
            1
        );
        
        if (!hasAdType && callback != null) {
            // Each failure is reported with its code and the message AdError.messageOf gives for
            // it, and the current session is not asked to load.
            callback.onError(new AdError(840031, AdError.messageOf(840031)));
            return;
        }

        // 检查 SDK 是否已初始化
        boolean sdkReady = AdConfigManager.getInstance().isInitialized();
        if (!sdkReady) {
            if (callback != null) {
                callback.onError(new AdError(840032, AdError.messageOf(840032)));
            }
            return;
        }

        // 由 session 统一处理请求与加载
        currentSession.loadAd(adRequest, callback);
    }

    // Only the user listener is stored here; the current session is bound to mSessionCallback,
    // which forwards to it.
    public void setBannerListener(BannerListener listener) {
        this.mBannerListener = listener;
        if (currentSession != null) {
            currentSession.setBannerListener(mSessionCallback); // 复用唯一监听
        }
    }

    /**
     * 设置事件接收器。
     *
     * 该方法会在当前 session 上设置 eventSink，轮播时创建的新 session 也会绑定此 sink。
     *
     * @param eventSink 事件接收器，可为 null
     */
    public void setEventSink(BannerEventSink eventSink) {
        // Later pending sessions pick up this sink in createPendingSession; null is passed through
        // as given.
        this.mEventSink = eventSink;
        if (currentSession != null) {
            currentSession.setEventSink(mEventSink);
        }
    }

    // Pause and resume reach only the current session, not a preloading one.
    public void pauseAd() {
        if (currentSession != null) {
            currentSession.pause();
        }
    }

    public void resumeAd() {
        if (currentSession != null) {
            currentSession.resume();
        }
    }

    // The main handler is cleared first, so a queued rotation step or delayed promotion cannot act
    // on the sessions destroyed below; the fields keep their references afterwards.
    public void destroy() {
        // 防止轮播回调中操作已销毁的广告
        mMainHandler.removeCallbacksAndMessages(null);
        // 停止轮播
        cancelPendingRefresh();
        // 移除父容器监听
        if (mBannerView != null) {
            mBannerView.removeOnAttachStateChangeListener(mAttachStateListener);
        }

        if (currentSession != null) {
            currentSession.destroy();

        }
        // The pending session is destroyed too because its preload may still be in flight.
        if (pendingSession != null) {
            pendingSession.destroy();

        }
    }

    // False when there is no current session; otherwise the session decides.
    public boolean isAdReady() {
        return currentSession != null && currentSession.isAdReady();
    }

    @Nullable
    public View attachToBannerView() {
        if (currentSession == null) {
            return null;
        }

        // If the context has been collected, the session is given null.
        View rawView = currentSession.renderView(mContextRef.get());
        currentSession.applyRenderState(currentSession.renderState);
        if (rawView != null && mBannerView != null) {
            // 广告 View 布局后变为可见时，为当前会话应用不感兴趣数据与 Activity 绑定
            rawView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                // Runs on each layout of the ad view until one finds it VISIBLE, then applies the
                // dislike state once and unregisters itself.
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                          int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (v.getVisibility() == View.VISIBLE) {
                        applyDislikeState(currentSession);
                        v.removeOnLayoutChangeListener(this);
                    }
                }
            });
            
            // 将广告 View 从原父容器移出后放入 mBannerView
            mBannerView.removeAllViews();
            // Android rejects adding a view that already has a parent, so the ad view is detached
            // from any previous container before being added.
            ViewParent parent = rawView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rawView);
            }
            mBannerView.addView(rawView);
            
            // Callers receive the container rather than the raw ad view; rotation later calls
            // switchView on this same container.
            return mBannerView;
        }
        
        // Null when the session renders nothing or there is no container because the context was
        // null at construction.
        return null;
    }

    // Without a current session the getters below return fixed defaults: 0 here, an empty map or
    // list, null, or -1 for the request status.
    public int getBannerType() {
        return currentSession != null ? currentSession.getBannerType() : 0;
    }

    public Map<String, Object> getExtraInfo() {
        return currentSession != null ? currentSession.getExtraInfo() : new HashMap<>();
    }

    public List<AdInfo> getAdItems() {
        return currentSession != null ? currentSession.getAdItems() : new ArrayList<AdInfo>();
    }

    public List<AdInfo2> getAdInfos() {
        return currentSession != null ? currentSession.getAdInfos() : null;
    }

    public AdInfo2 getPrimaryAdInfo() {
        return currentSession != null ? currentSession.getPrimaryAdInfo() : null;
    }

    public List<AdInfo2> getSecondaryAdInfos() {
        return currentSession != null ? currentSession.getSecondaryAdInfos() : null;
    }

    public AdInfo2 getFirstAdInfo() {
        return currentSession != null ? currentSession.getFirstAdInfo() : null;
    }

    public int getRequestStatus() {
        return currentSession != null ? currentSession.getRequestStatus() : -1;
    }

    // Like setCallback, setLogTracker and setCustomTag, this reaches only the current session;
    // createPendingSession does not pass it on to rotation sessions.
    public void setAdLoadCallback(AdLoadCallback callback) {
        if (currentSession != null) {
            currentSession.setAdLoadCallback(callback);
        }
    }

    public void setCallback(AdCallback callback) {
        if (currentSession != null) {
            currentSession.setCallback(callback);
        }
    }

    public void setLogTracker(LogTracker tracker) {
        if (currentSession != null) {
            currentSession.setLogTracker(tracker);
        }
    }

    // Both are kept softly and reach a session only through applyDislikeState, at the first
    // visible layout of an attached view and at each rotation switch.
    public void bindActivity(Activity activity, ActionHandler callback) {
        this.mActivityRef = new SoftReference<>(activity);
        this.mDislikeCallbackRef = new SoftReference<>(callback);
    }

    // The map is held only by a SoftReference, so memory pressure can clear it, after which no
    // dislike data is applied.
    public void setDislikeData(Dialog dialog, Integer[] dislikeIds) {
        //存起来
        Map<String, Object> dataMap = new HashMap<>();
        // applyDislikeState reads these keys back with casts to Dialog and Integer[].
        dataMap.put("dislike_dialog", dialog);
        dataMap.put("dislike_ids", dislikeIds);
        this.mDislikeDataRef = new SoftReference<>(dataMap);
    }

    public ListenerBridge createAdView(Activity activity) {
        return currentSession != null ? currentSession.createAdView(activity) : null;
    }

    public ListActionBridge getAdBinder() {
        return currentSession != null ? currentSession.getAdBinder() : null;
    }

    // The two parts are applied independently: dislike data needs both the dialog and the ids, and
    // activity binding needs both the activity and the callback; anything missing is skipped.
    private void applyDislikeState(@NonNull BannerAdSession session) {
        Map<String, Object> dataMap = mDislikeDataRef.get();
        if (dataMap != null) {
            Dialog dialog = (Dialog) dataMap.get("dislike_dialog");
            Integer[] dislikeIds = (Integer[]) dataMap.get("dislike_ids");
            if (dialog != null && dislikeIds != null) {
                session.setDislikeData(dialog, dislikeIds);
            }
        }
        Activity activity = mActivityRef.get();
        ActionHandler callback = mDislikeCallbackRef.get();
        if (activity != null && callback != null) {
            session.bindActivity(activity, callback);
        }
    }

    public void setCustomTag(String customTag) {
        if (currentSession != null) {
            currentSession.setCustomTag(customTag);
        }
    }
}
