/*
 * Wraps CPM ad loading for a business caller and delivers complete ad maps to a single listener.
 * init stores the config, may fill the caches from the on-disk copy on a background thread, and
 * may start an update. updateAdvertises runs on the AdLooper thread. It takes up any scheduled
 * force update, applies the pull-to-refresh limit, asks UpdateStrategy whether a request is
 * needed, and starts a CpmAdUpdater. A result goes into mMemCache; missing bitmaps are fetched,
 * and once the bundle passes CpmAdHelper.isCpmAdsValid it is copied to mLastCompletedAdCache,
 * written to disk per config and reported.
 */
package com.o2o.ad.cpm;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.services.CommonServices;
import com.o2o.ad.services.LoginInfo;
import com.o2o.ad.threads.AdLooper;
import com.o2o.ad.threads.AdThreadExecutor;
import com.o2o.ad.threads.BackgroundExecutor;
import com.o2o.ad.threads.MainThreadExecutor;
import com.o2o.ad.utils.AdMemCache;
import com.o2o.ad.utils.ArrayUtils;
import com.o2o.ad.utils.KeySteps;
import com.o2o.ad.utils.SdkUtil;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 跟业务直接对接的CPM广告封装
 * <p/>
 * 内存缓存：
 * 1. {@link O2OCpmAdImpl#mMemCache} 记录最新请求到的广告数据，以及图片下载的进度
 * 2. {@link O2OCpmAdImpl#mLastCompletedAdCache} 记录上一份完整的广告数据，用于回调给上层
 * 本地缓存：
 * {@link O2OCpmAdImpl#mLocalCache} 根据配置序列化完整的广告数据
 * <p/>
 * 更新流程：
 * 如果缓存过期或强制更新，那么从广告服务器尝试一次更新，得到广告后存入{@link O2OCpmAdImpl#mMemCache}，
 * 需要时继续下载图片，下载完成且广告完整时覆盖到{@link O2OCpmAdImpl#mLastCompletedAdCache}中并回调
 */
@SuppressWarnings("unchecked")
public class O2OCpmAdImpl implements IO2OCpmAd {
    
    /**
     * Most methods first test this field with AndroidInstantRuntime.support. When that returns
     * true, the call is forwarded through ipc$dispatch with the receiver and arguments, and the
     * method's own body is skipped; any result comes from the dispatch instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Both the capacity of the pull-to-refresh window and the number of forced "pr" updates
     * accepted within any 60 second span.
     */
    private static final int MAX_PULL_PER_MINUTE = 5;
    
    /**
     * Used to reach the application context for CpmAdUpdater and to read and write the local
     * cache.
     */
    private Context mContext;
    private String mNamespace;
    /**
     * Set only through init, and read by nearly every update and callback path, so init must run
     * before updateAdvertises or any callback.
     */
    private O2OCpmAdConfig mConfig;
    private O2OCpmAdUpdateListener mUpdateListener;
    private AdLocalCache mLocalCache;
    /**
     * The request in flight, or null. Each new request detaches and cancels the previous one, and
     * both result callbacks reset it to null.
     */
    private CpmAdUpdater mUpdater;
    /**
     * Holds the newest bundle from the server or disk, including bitmaps filled in as downloads
     * finish. UpdateStrategy reads this same instance to decide freshness.
     */
    private AdMemCache<CpmAdvertiseBundle> mMemCache;
    /**
     * Only bundles that passed the validity check reach here; getAdvertises and the listener
     * replay read from it.
     */
    private AdMemCache<CpmAdvertiseBundle> mLastCompletedAdCache;
    private UpdateStrategy mUpdateStrategy;
    
    /**
     * 下拉刷新有一定的频率限制，保存最近几次的下拉刷新时间，以便进行频率判断
     */
    private ArrayDeque<PullToRefresh> mValidPullToRefreshes = new ArrayDeque<PullToRefresh>(MAX_PULL_PER_MINUTE);
    /**
     * Kept so a newer main-thread delivery can abort an older one that is still queued.
     */
    private Runnable mFinishCallbackRunnable;
    /**
     * Same role as mFinishCallbackRunnable, but for failure callbacks.
     */
    private Runnable mErrorCallbackRunnable;
    /**
     * 用于标记预定的需要下次强制更新的状态
     */
    private AtomicReference<ForceUpdate> mRequestForceUpdateStatus;
    /**
     * Replaces the caller's scene when a non-forced updateAdvertises takes up a scheduled force
     * update.
     */
    private String mScheduledScene = "";
    /**
     * Ads whose bitmap is still missing. Download callbacks remove entries, and the copy-on-write
     * list means the loop that starts downloads walks a snapshot unaffected by those removals.
     */
    private List<CpmAdvertise> downloadPenddingAds = new CopyOnWriteArrayList<CpmAdvertise>();
    /**
     * Raised when a finished bundle fails validation. updateAdvertises clears it and retries the
     * downloads once when no new request is needed.
     */
    private AtomicBoolean mFlagImageFailed;
    
    /**
     * 本地缓存的序列化数据
     */
    private static CpmAdvertiseBundle sLocalCachedAdWithoutBitmap = null;

    /**
     * @param context 业务类不可传入Activity对象，可以传入Application对象
     */
    public O2OCpmAdImpl(Context context, String namespace) {
        // The context is retained for the object's lifetime, which is why an Activity must not be
        // passed.
        mContext = context;
        mNamespace = namespace;
        mRequestForceUpdateStatus = new AtomicReference<ForceUpdate>(ForceUpdate.NONEED);
        mFlagImageFailed = new AtomicBoolean(false);
        mLocalCache = new AdLocalCache(namespace);
        mMemCache = new AdMemCache<CpmAdvertiseBundle>();
        mLastCompletedAdCache = new AdMemCache<CpmAdvertiseBundle>();
        // UpdateStrategy gets the same mMemCache object, so its user, pid and expiry checks always
        // see the latest stored bundle.
        mUpdateStrategy = new UpdateStrategy(mMemCache);
    }
    
    @Override
    public void init(@Nullable O2OCpmAdConfig config, @NonNull RequestParams params) {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85640")) {
			ipChange$ipChange.ipc$dispatch("85640", new Object[]{this, config, params});
			return;
		}
		// A null config falls back to O2OCpmAdConfig.DEFAULT, so mConfig is never null after init.
		if (config == null) {
            config = O2OCpmAdConfig.DEFAULT;
        }
		String[] pids = params.pids;
        KeySteps.mark("cpm_init",
                SdkUtil.buildUTKvs(config.getConfigMap()),
                "pids=", TextUtils.join(";", pids));
        ApplyConfig(config);
        // Loading from disk happens off the calling thread. The update at the end of init is
        // queued independently, so the two may finish in either order.
        if (mConfig.isNeedLoadCacheOnInit) {
            BackgroundExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;
                
                @Override
                public void run() {
                	IpChange ipChange$ipChange = $ipChange;
                	if (AndroidInstantRuntime.support(ipChange$ipChange, "85560")) {
                		ipChange$ipChange.ipc$dispatch("85560", new Object[]{this});
                		return;
                	}
                    // A completed bundle already exists, for example from a finished network
                    // update, so the disk copy would be stale. The same test repeats after the
                    // slow load below.
                    if(getAdvertises() != null) {
                        return;
                    }
                    KeySteps.mark("start_load_cache");
                    CpmAdvertiseBundle cachedBundle = mLocalCache.load(mContext);
                    if(cachedBundle == null || cachedBundle.advertises == null) {
                        return;
                    }
                    
                    if(getAdvertises() != null) {
                        return;
                    }
                    
                    // An empty disk bundle is rejected unless the config allows empty ads.
                    if(!mConfig.isAllowEmptyAd && cachedBundle.advertises.isEmpty()) {
                        return;
                    }
                    
                    // Validity is checked with false here, the same flag used when images are not
                    // part of the result; the image-inclusive check comes further down.
                    if(!CpmAdHelper.isCpmAdsValid(cachedBundle.advertises.values(), false)) {
                        return;
                    }
                    
                    // The disk copy is recorded before any images are fetched, so later deliveries
                    // of the same data are reported with isCache set.
                    recordLocalCacheAdvertises(cachedBundle);
                    //如果内存缓存为空，则用本地缓存填充
                    if(mMemCache.fetchAdvertise() == null) {
                        mMemCache.updateAdvertise(cachedBundle);
                    }

                    // The bundle is published at once when images are not required or it already
                    // passes the image-inclusive check. Otherwise downloads start for whatever
                    // bundle mMemCache holds, which is cachedBundle only if the step above filled
                    // it.
                    if(!mConfig.isNeedDownloadImage || CpmAdHelper.isCpmAdsValid(cachedBundle.advertises.values(), true)) {
                        mLastCompletedAdCache.updateAdvertise(cachedBundle);
                        notifyUpdateFinishedOnUi(cachedBundle.advertises);
                    } else {
                        //需要重新下载图片
                        checkAndDownloadImages(true);
                    }
                }
            });
        }

        // Runs straight after queuing the disk load, without waiting for it.
        if (mConfig.isNeedUpdateAdOnInit) {
            updateAdvertises(params);
        }
    }

    /**
     * Stores the config without validating it.
     */
    private void ApplyConfig(O2OCpmAdConfig config) {
    	IpChange ipChange$ipChange = $ipChange;
    	if (AndroidInstantRuntime.support(ipChange$ipChange, "85584")) {
    		ipChange$ipChange.ipc$dispatch("85584", new Object[]{this, config});
    		return;
    	}
        this.mConfig = config;
    }

    @Override
    public void updateAdvertises(@NonNull RequestParams params) {
    	IpChange ipChange$ipChange = $ipChange;
    	if (AndroidInstantRuntime.support(ipChange$ipChange, "85734")) {
    		ipChange$ipChange.ipc$dispatch("85734", new Object[]{this, params});
    		return;
    	}
        // Calls from any other thread are reposted to the ad looper and return immediately, so the
        // request logic below always runs on that single thread.
        if(Looper.myLooper() != AdLooper.getLooper()) {
            AdThreadExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                	IpChange ipChange$ipChange = $ipChange;
                	if (AndroidInstantRuntime.support(ipChange$ipChange, "86070")) {
                		ipChange$ipChange.ipc$dispatch("86070", new Object[]{this});
                		return;
                	}
                    updateAdvertises(params);
                }
            });
            return;
        }

        String scene = params.scene;
        boolean isForce = params.isForce;
        String[] pids = params.pids;
        // Yields an empty string when no user is logged in; that value is then compared like any
        // other user id.
        String userId = getUserIdForUpdate();
        // The compare-and-set takes up a scheduled force update exactly once, moving SCHEDULED to
        // UPDATING. A caller that was not forcing gets the scheduled scene instead of its own; a
        // forcing caller keeps its scene.
        if(mRequestForceUpdateStatus.compareAndSet(ForceUpdate.SCHEDULED, ForceUpdate.UPDATING)){
            if(!isForce){
                scene = mScheduledScene;
            }
            isForce = true;
        }
        // Only forced updates with scene "pr" are rate-limited, and a refused pull is dropped
        // without any callback.
        if(isForce && "pr".equals(scene) && pullToRefreshFrequencyControlOutOfLimit()) {
            return;
        }
        //是否需要重新请求
        boolean requestNecessarily = mUpdateStrategy.getUpdateType(userId, pids, isForce);
        if(!requestNecessarily) {
            // 遭遇过广告图片下载失败
            if(mConfig.isNeedRetryImageOnUpdate && mFlagImageFailed.compareAndSet(true, false)){
                checkAndDownloadImages(false);
            }
            return;
        }
        // The map always contains "scene". Because putAll runs after it, a "scene" entry in
        // params.args replaces the caller's scene.
        Map<String, String> extras = new HashMap<String, String>(2);
        extras.put("scene", scene);
        if(params.args != null) {
            extras.putAll(params.args);
        }

        // Runs only when a request is needed, so in-flight bookkeeping is updated just for real
        // requests.
        updateAdvertisesInternal(userId, pids, extras, params.headers);
    }
    
    
    /**
     * 广告是否正在更新
     * @return
     */
	@Override
	public boolean isAdvertisesUpdating() {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85650")) {
			return (Boolean)ipChange$ipChange.ipc$dispatch("85650", new Object[]{this});
		}
		// A request counts as in flight while UpdateStrategy holds both its user id and its pids;
		// onFinishRequest clears both.
		boolean isRequestAds = mUpdateStrategy.mUpdatingUserId != null && mUpdateStrategy.mUpdatePids != null;

		// Any ad still waiting for its image also counts as updating.
		boolean isPendingImages = !downloadPenddingAds.isEmpty();
		return isRequestAds | isPendingImages;
		
	}
    
    /**
     * Sliding window over the last accepted pulls. With pulls at 0, 10, 20, 30 and 40 s, all five
     * are accepted. A pull at 50 s is refused because 50 − 0 < 60 and is not recorded. A pull at
     * 61 s drops the 0 s entry and is added.
     */
    private boolean pullToRefreshFrequencyControlOutOfLimit() {
    	IpChange ipChange$ipChange = $ipChange;
    	if (AndroidInstantRuntime.support(ipChange$ipChange, "85681")) {
    		return (Boolean) ipChange$ipChange.ipc$dispatch("85681", new Object[]{this});
    	}
        PullToRefresh pullToRefresh = new PullToRefresh();
        pullToRefresh.pullTime = System.currentTimeMillis();//即时
        if(mValidPullToRefreshes.size() < MAX_PULL_PER_MINUTE){
            mValidPullToRefreshes.add(pullToRefresh);
        } else {
            long startTime = mValidPullToRefreshes.getFirst().pullTime;
            // Math.abs also treats a pull timed up to 60 s before the oldest entry as inside the
            // window.
            if(Math.abs(pullToRefresh.pullTime-startTime) < 60 * 1000){
                return true;
            } else {
                mValidPullToRefreshes.pollFirst();//删除头部
                mValidPullToRefreshes.add(pullToRefresh);//队列中保留MAX_PULL_PER_MINUTE个数
            }
        }
        return false;
    }

    /**
     * Only marks the next updateAdvertises call as forced and overwrites any earlier scene. If
     * called while a request is in flight, UPDATING becomes SCHEDULED, so the success handler's
     * compare-and-set fails and the schedule survives for the next call.
     */
    @Override
    public void scheduleForceUpdate(@NonNull String scene) {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85698")) {
			ipChange$ipChange.ipc$dispatch("85698", new Object[]{this, scene});
			return;
		}
        mRequestForceUpdateStatus.set(ForceUpdate.SCHEDULED);
        mScheduledScene = scene;
    }

    /**
     * 在LooperThread中执行
     *
     * @param userId
     * @param pids
     * @param extras
     */
    private void updateAdvertisesInternal(String userId, String[] pids, Map<String, String> extras, Map<String, String> headers) {
    	// Must run on the ad looper thread, as reached from updateAdvertises.
    	IpChange ipChange$ipChange = $ipChange;
    	if (AndroidInstantRuntime.support(ipChange$ipChange, "85743")) {
    		ipChange$ipChange.ipc$dispatch("85743", new Object[]{this, userId, pids, extras, headers});
    		return;
    	}
        // The old updater's listener is removed before cancelling, so a late result from it cannot
        // touch this object's caches.
        if (mUpdater != null) {
            mUpdater.setUpdateListener(null);
            mUpdater.cancel();
        }
        KeySteps.mark("cpm_req_update", "userId=" + userId, "pids=" + TextUtils.join(";", pids));
        // Each request gets a fresh updater bound to the application context and the configured
        // bizId, plus its own AdDataUpdateListener.
        mUpdater = new CpmAdUpdater((Application) mContext.getApplicationContext(), mNamespace, mConfig.bizId);
        mUpdater.setIsAllowEmptyAd(mConfig.isAllowEmptyAd);
        mUpdater.setUpdateListener(new AdDataUpdateListener());
        mUpdater.startRequest(new CpmAdUpdater.RequestParams(userId, pids, extras, headers));
        // Records the in-flight user and pids that getUpdateType uses to skip duplicate requests.
        mUpdateStrategy.onStartRequest(userId, pids);
    }

    /**
     * Returns an empty string when there is no last-login user or its nickname is null.
     */
    private String getNicknameForUpdate() {
    	IpChange ipChange$ipChange = $ipChange;
    	if (AndroidInstantRuntime.support(ipChange$ipChange, "85625")) {
    		return (String)ipChange$ipChange.ipc$dispatch("85625", new Object[]{this});
		}
        LoginInfo user = CommonServices.instance().getLoginService().getLastLoginUserInfo();
        String nick = user != null ? user.nickname : "";
        if (nick == null) nick = "";
        return nick;
    }

    /**
     * Uses the current login rather than the last login; an empty string stands for no user.
     */
    private String getUserIdForUpdate() {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85631")) {
			return (String)ipChange$ipChange.ipc$dispatch("85631", new Object[]{this});
		}
        LoginInfo user = CommonServices.instance().getLoginService().getLoginUserInfo();
        return user == null ? "" : user.userId;
    }

    @Override
    public void setAdUpdateListener(@Nullable O2OCpmAdUpdateListener updateListener) {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85716")) {
			ipChange$ipChange.ipc$dispatch("85716", new Object[]{this, updateListener});
			return;
		}
        // A replay happens only when a different, non-null listener is set. Setting the same
        // listener again, or null, triggers none.
        boolean isListenerChanged = this.mUpdateListener != updateListener && updateListener != null;
        this.mUpdateListener = updateListener;
        KeySteps.mark("set_update_listener",
                String.format("listener=%s,need_notify_on_new_listener=%s,is_last_ads_valid=%s",
                        String.valueOf(updateListener),
                        String.valueOf(isListenerChanged),
                        String.valueOf(getAdvertises() != null)));
        // A listener set after data arrived still receives the last completed ads, not the
        // possibly partial mMemCache bundle.
        if (isListenerChanged) {
            Map<String, CpmAdvertise> advertises = getAdvertises();
            if (advertises != null) {
                notifyUpdateFinishedOnUi(advertises);
            }
        }
    }

    /**
     * Returns null until a bundle has passed validation. After that it returns the advertise map
     * held by mLastCompletedAdCache itself.
     */
    @Override
    public Map<String, CpmAdvertise> getAdvertises() {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85614")) {
			return (Map<String, CpmAdvertise>)ipChange$ipChange.ipc$dispatch("85614", new Object[]{this});
		}
        return mLastCompletedAdCache.fetchAdvertise() == null ? null : mLastCompletedAdCache.fetchAdvertise().advertises;
    }

    /**
     * 根据配置将广告数据序列化到本地缓存
     *
     * @param adsBundle
     */
    private void serializeCacheDependsOnConfig(final CpmAdvertiseBundle adsBundle) {
		// Writing happens on a background thread only when isNeedSerializeCache is set;
		// isNeedSerializeImage decides whether bitmaps are included.
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85705")) {
			ipChange$ipChange.ipc$dispatch("85705", new Object[]{this, adsBundle});
			return;
		}
        if (mConfig.isNeedSerializeCache) {
            BackgroundExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                	IpChange ipChange$ipChange = $ipChange;
                	if (AndroidInstantRuntime.support(ipChange$ipChange, "86320")) {
                		ipChange$ipChange.ipc$dispatch("86320", new Object[]{this});
                		return;
                	}
                    mLocalCache.write(mContext, adsBundle, mConfig.isNeedSerializeImage);
                }
            });
        }
    }


    private void notifyUpdateFinishedOnUi(final Map<String, CpmAdvertise> advertises) {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85670")) {
			ipChange$ipChange.ipc$dispatch("85670", new Object[]{this, advertises});
			return;
		}
        // When UI delivery is configured and this is not the main thread, the call reposts itself
        // to the main thread. Any still-queued older delivery is aborted first, so only the newest
        // map is handed over.
        if (mConfig.isUpdateFromUIThread
                && Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.abortExecuting(mFinishCallbackRunnable);
            mFinishCallbackRunnable = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                	IpChange ipChange$ipChange = $ipChange;
                	if (AndroidInstantRuntime.support(ipChange$ipChange, "85485")) {
                		ipChange$ipChange.ipc$dispatch("85485", new Object[]{this});
                		return;
                	}
                    notifyUpdateFinishedOnUi(advertises);
                }
            };
            MainThreadExecutor.execute(mFinishCallbackRunnable);
            return;
        }
        // isCache is true when the delivered map matches the copy recorded from disk, compared
        // without bitmaps.
        boolean isCache = isAdsSameWithLocalCachedData(advertises);
        KeySteps.mark("callback_with_ad_data", "namespace=" + mNamespace, "is_cache=" + (isCache ? 1 : 0));

        // The listener receives both overloads in turn: the single-argument one, then the one
        // carrying isCache.
        O2OCpmAdUpdateListener listener = mUpdateListener;
        if (listener != null) {
            listener.onUpdateFinished(advertises);
            mUpdateListener.onUpdateFinished(advertises,isCache);
        }
    }

    /**
     * Failure delivery follows the same main-thread repost and abort rule as success delivery,
     * using its own runnable field.
     */
    private void notifyUpdateFailedOnUi(final String errorCode, final String errorMsg) {
        IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85663")) {
			ipChange$ipChange.ipc$dispatch("85663", new Object[]{this, errorCode, errorMsg});
			return;
		}
        if(mConfig.isUpdateFromUIThread
                && Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.abortExecuting(mErrorCallbackRunnable);
            mErrorCallbackRunnable = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                	IpChange ipChange$ipChange = $ipChange;
                	if (AndroidInstantRuntime.support(ipChange$ipChange, "86238")) {
                		ipChange$ipChange.ipc$dispatch("86238", new Object[]{this});
                		return;
                	}
                    notifyUpdateFailedOnUi(errorCode, errorMsg);
                }
            };
            MainThreadExecutor.execute(mErrorCallbackRunnable);
            return;
        }

        KeySteps.mark("callback_with_error", "namespace=" + mNamespace, "error_code=" + errorCode, "error_msg=" + errorMsg);
        O2OCpmAdUpdateListener listener = mUpdateListener;
        if (listener != null) {
            listener.onUpdateFailed(errorCode, errorMsg);
        }
    }

    /**
     * isImageDownloaded tells the validity check whether bitmaps are required: false when images
     * are not needed or the bundle is empty, true after downloads. On failure
     * mLastCompletedAdCache is left untouched, so getAdvertises keeps returning the previous
     * complete ads.
     */
    private void checkAndNotifyCallbackOnImageDownloadFinished(CpmAdvertiseBundle adsBundle, boolean isImageDownloaded) {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85608")) {
			ipChange$ipChange.ipc$dispatch("85608", new Object[]{this, adsBundle, isImageDownloaded});
			return;
		}
        boolean isValidAd = CpmAdHelper.isCpmAdsValid(adsBundle.advertises.values(), isImageDownloaded);
        if (isValidAd) {
            //存到内存的末次完整广告，用于notify广告对象给上层
            mLastCompletedAdCache.updateAdvertise(adsBundle);
            //根据配置存到外存中，以供下次直接使用
            serializeCacheDependsOnConfig(adsBundle.clone());
            //刷新列表或回调
            notifyUpdateFinishedOnUi(adsBundle.advertises);
        } else {
            //图片不完整，认为广告更新失败
            mFlagImageFailed.set(true);
            // The error code is "IMAGE_DOWNLOAD_ERROR" whenever the check fails, whichever value
            // isImageDownloaded had.
            notifyUpdateFailedOnUi("IMAGE_DOWNLOAD_ERROR", "fail to fetch ad images");
        }
    }

    /**
     * Works on the bundle currently in mMemCache and rebuilds the pending list from every ad with
     * a null bitmap. Clearing first drops entries from earlier rounds, so their late callbacks
     * fail the remove check and are ignored.
     */
    private void checkAndDownloadImages(final boolean isNotifyOnFinished) {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85592")) {
			ipChange$ipChange.ipc$dispatch("85592", new Object[]{this, isNotifyOnFinished});
			return;
		}
        final CpmAdvertiseBundle adBundle = mMemCache.fetchAdvertise();
        if (adBundle == null) return;
        downloadPenddingAds.clear();
        for (CpmAdvertise adv : adBundle.advertises.values()) {
            if (adv.bitmap == null) {
                downloadPenddingAds.add(adv);
            }
        }
        // Nothing is missing. With isNotifyOnFinished the bundle is published directly; without it
        // the call does nothing.
        if (downloadPenddingAds.isEmpty()) {
            if (isNotifyOnFinished) {
                mLastCompletedAdCache.updateAdvertise(adBundle);
                notifyUpdateFinishedOnUi(adBundle.advertises);
            }
        } else {
            for (CpmAdvertise ad : downloadPenddingAds) {
                // One downloader is started per missing ad, and they may finish in any order.
                ZzAdContentDownloader downloader = new ZzAdContentDownloader(mNamespace, ad, mConfig, new ZzAdContentDownloader.DownloadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAdDownloadCompleted(CpmAdvertise advertise, ZzAdContentDownloader.ErrorCode errorCode) {
                    	IpChange ipChange$ipChange = $ipChange;
                    	if (AndroidInstantRuntime.support(ipChange$ipChange, "85536")) {
                    		ipChange$ipChange.ipc$dispatch("85536", new Object[]{this, advertise, errorCode});
                    		return;
                    	}
                        // Only the first callback for an ad still in the current round counts;
                        // remove returns false otherwise.
                        if (downloadPenddingAds.remove(advertise)) {
                            // A successful result replaces the entry under its pid and refreshes
                            // mMemCache. A failed one leaves the old entry, and the final
                            // image-inclusive check then decides.
                            if (errorCode == ZzAdContentDownloader.ErrorCode.SUCC) {
                                adBundle.advertises.put(advertise.pid, advertise);
                                mMemCache.updateAdvertise(adBundle);
                            }
                            // The last callback of the round runs the check exactly once.
                            if(downloadPenddingAds.isEmpty()){
                                //下载完成时，如果得到的图片不完整，直接认为广告下载失败
                                checkAndNotifyCallbackOnImageDownloadFinished(adBundle, true);
                            }
                        }
                    }
                });
                downloader.fetchZzAdImageContent();
            }
        }
    }
    
    /**
     * 记录本地缓存
     * @param adsBundle
     */
    private void recordLocalCacheAdvertises(CpmAdvertiseBundle adsBundle){
		// An empty bundle is not recorded, so the previous record stays. The recorded copy has its
		// bitmaps cleared because only ad data is compared later.
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85692")) {
			ipChange$ipChange.ipc$dispatch("85692", new Object[]{this, adsBundle});
			return;
		}
        if(adsBundle.advertises.isEmpty()){
            return;
        }
        sLocalCachedAdWithoutBitmap = adsBundle.clone();
        for(CpmAdvertise advertise : sLocalCachedAdWithoutBitmap.advertises.values()) {
            advertise.bitmap = null;
        }
    }
    
    /**
     * Equal only when both maps have the same size and each entry dataEquals the cached one under
     * the same key. A key missing from the cache passes null to dataEquals, and sizes 2 and 3 give
     * false at once.
     */
    private boolean isAdsSameWithLocalCachedData(Map<String, CpmAdvertise> advertises){
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85646")) {
			return (Boolean)ipChange$ipChange.ipc$dispatch("85646", new Object[]{this, advertises});
		}
        if(sLocalCachedAdWithoutBitmap == null || advertises == null){
            return false;
        }

        if(advertises.size()!=sLocalCachedAdWithoutBitmap.advertises.size()){
            return false;
        }

        for(Map.Entry<String,CpmAdvertise> entry : advertises.entrySet()){
            CpmAdvertise cachedAdvertise = sLocalCachedAdWithoutBitmap.advertises.get(entry.getKey());
            CpmAdvertise advertise = entry.getValue();

            if(!advertise.dataEquals(cachedAdvertise)){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Static, so it reads the record shared by every instance regardless of namespace. The record
     * is set only by the last accepted disk load.
     */
    public static Pair<Long, Long> getCachedCpmAdvertiseTimetag(String pid) {
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85621")) {
			return (Pair<Long,Long>)ipChange$ipChange.ipc$dispatch("85621", new Object[]{pid});
		}
        return CpmAdHelper.getCachedCpmAdvertiseTimetag(sLocalCachedAdWithoutBitmap, pid);
    }
    
    /**
     * 检查这个URL对应的PID是否存在于上次的本地的Ad缓存中
     * 
     * @param url
     * @return
     */
    public static boolean isIfsUrlInCachedCpmAdvertise(String url){
		// Answers from the same shared static disk record as getCachedCpmAdvertiseTimetag.
		IpChange ipChange$ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange$ipChange, "85659")) {
			return (Boolean)ipChange$ipChange.ipc$dispatch("85659", new Object[]{url});
		}
        return CpmAdHelper.isIfsUrlInCachedCpmAdvertise(sLocalCachedAdWithoutBitmap, url);
    }

    /**
     * NONEED is the start state, and scheduleForceUpdate sets SCHEDULED. updateAdvertises moves it
     * to UPDATING; success moves UPDATING to FINISHED and failure moves it back to SCHEDULED.
     * Nothing here returns FINISHED to NONEED; only a new schedule leaves it.
     */
    private enum ForceUpdate{
        NONEED,
        SCHEDULED,
        UPDATING,
        FINISHED
    }

    /**
     * A fresh instance is created for each request, and its constructor is private, so only this
     * class makes them.
     */
    @SuppressWarnings("ALL")
    public class AdDataUpdateListener implements CpmAdUpdater.UpdateListener{
        
        private static transient IpChange $ipChange;
        /**
         * The bundle from the latest success, also pushed into mMemCache.
         */
        private CpmAdvertiseBundle updatedBundle;
        
        private AdDataUpdateListener(){
            
        }

        @Override
        public void onUpdateSucc(CpmAdvertiseBundle adsBundle) {
        	IpChange ipChange$ipChange = $ipChange;
        	if (AndroidInstantRuntime.support(ipChange$ipChange, "85825")) {
        		ipChange$ipChange.ipc$dispatch("85825", new Object[]{this, adsBundle});
        		return;
        	}
            //操作已完成，移除请求队列
            mUpdateStrategy.onFinishRequest();
            mUpdater = null;
            // Changes state only if this request took up a scheduled force update.
            mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING,ForceUpdate.FINISHED);

            updatedBundle = adsBundle;
            // mMemCache is updated before images are fetched, so UpdateStrategy treats the new
            // data as cached right away.
            mMemCache.updateAdvertise(updatedBundle);

            // An empty bundle skips downloading and goes straight to the data-only check.
            if(!mConfig.isNeedDownloadImage || updatedBundle.advertises.isEmpty()) {
                //不需要下载图片或广告为空时，直接校验并回调
                checkAndNotifyCallbackOnImageDownloadFinished(updatedBundle, false);
            } else {
                //需要下载图片
                checkAndDownloadImages(true);
            }
        }

        @Override
        public void onUpdateFail(String errorcode, String errormsg) {
        	IpChange ipChange$ipChange = $ipChange;
        	if (AndroidInstantRuntime.support(ipChange$ipChange, "85819")) {
        		ipChange$ipChange.ipc$dispatch("85819", new Object[]{this, errorcode, errormsg});
        		return;
        	}
            //操作已完成，移除请求队列
            mUpdateStrategy.onFinishRequest();
            mUpdater = null;
            // A failed forced request returns to SCHEDULED, so the next updateAdvertises retries
            // it as forced.
            mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);

            notifyUpdateFailedOnUi(errorcode, errormsg);
        }
    }

    /**
     * Decides whether updateAdvertises must send a new request, using the in-flight parameters and
     * the bundle in the shared mMemCache.
     */
    public static class UpdateStrategy {
    	
    	private static transient IpChange $ipChange;
        
        /**
         * 记录正在进行中的请求更新对象
         */
        private String mUpdatingUserId;
        private String[] mUpdatePids;
        private AdMemCache<CpmAdvertiseBundle> mCache;
        
        UpdateStrategy(@NonNull AdMemCache<CpmAdvertiseBundle> cache){
            mCache = cache;
        }
        
        void onStartRequest(String userId, String pids[]){
			IpChange ipChange$ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange$ipChange, "85979")) {
				ipChange$ipChange.ipc$dispatch("85979", new Object[]{this, userId, pids});
				return;
			}
            mUpdatingUserId = userId;
            mUpdatePids = pids;
        }
        
        void onFinishRequest(){
			IpChange ipChange$ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange$ipChange, "85962")) {
				ipChange$ipChange.ipc$dispatch("85962", new Object[]{this});
        		return;
        	}
            mUpdatingUserId = null;
            mUpdatePids = null;
        }
        
        /**
         * Returns true when a request is needed. While a request for user A with pids [1,2] is in
         * flight, a call with A and [2,1] returns false even if forced, while user B returns true.
         * When idle, a forced call returns true. An unforced call returns true only on a different
         * cached user or pid set, or an expired cache.
         */
        boolean getUpdateType(@NonNull String userId, @NonNull String[] pids, boolean isForce) {
        	IpChange ipChange$ipChange = $ipChange;
        	if (AndroidInstantRuntime.support(ipChange$ipChange, "85923")) {
        		return (Boolean)ipChange$ipChange.ipc$dispatch("85923", new Object[]{this, userId, pids, isForce});
        	}
        	//是否与缓存用户一致，是否与缓存pids一致
            boolean isSameWithCache = isSameUserWithCache(userId)&&isSamePidsWithCache(pids);
            boolean isTherePreviousRequest = mUpdatingUserId != null && mUpdatePids != null;
            //是否与正在进行中的请求参数一致
            boolean isSameRequestWithPreviousRequest = TextUtils.equals(userId,mUpdatingUserId) && ArrayUtils.isTheSameIgnoreOrder(pids, mUpdatePids);
            boolean isGetCacheData = isForce || !isSameWithCache || isCachetimeExpired();
            if(isTherePreviousRequest) {//存在一个请求在处理
            	/** 同一用户同一pids 则不需要重新请求
            	 *  不同用户或同一用户不同pids则重新请求
            	 */
                return !(isSameRequestWithPreviousRequest);
            } else {//没有请求在处理
            	/** 1.强制请求
            	 *  2.非强制且用户不同或者缓存pids不同或者缓存时间过期
            	 */
                return isGetCacheData;
            }
        }
        
        /**
         * False when nothing is cached or the cached bundle belongs to another user id.
         */
        private boolean isSameUserWithCache(String userId) {
        	IpChange ipChange$ipChange = $ipChange;
        	if (AndroidInstantRuntime.support(ipChange$ipChange, "85953")) {
        		return (Boolean)ipChange$ipChange.ipc$dispatch("85953", new Object[]{this, userId});
        	}
            if(mCache.fetchAdvertise() == null || !TextUtils.equals(mCache.fetchAdvertise().userId, userId)) {
                return false;
            }
            return true;
        }
        
        /**
         * Compares the cached bundle's pid keys with the requested pids, ignoring order. Cached
         * keys {p1,p2} match ["p2","p1"]; an empty cached bundle matches no non-empty request.
         */
        private boolean isSamePidsWithCache(String[] pids) {
        	IpChange ipChange$ipChange = $ipChange;
        	if (AndroidInstantRuntime.support(ipChange$ipChange, "85945")) {
        		return (Boolean)ipChange$ipChange.ipc$dispatch("85945", new Object[]{this, pids});
        	}
            if(mCache.fetchAdvertise() == null || pids == null) {
                return false;
            }
            Set<String> cachePid = mCache.fetchAdvertise().advertises.keySet();
            String[] cachePidArray = new String[cachePid.size()];
            cachePid.toArray(cachePidArray);
            return ArrayUtils.isTheSameIgnoreOrder(cachePidArray,pids);
        }
        
        /**
         * Expired when nothing is cached, the clock reads earlier than the bundle's timestamp, or
         * the age exceeds cacheTimeInMillis. Example: timeStamp 1000, cacheTimeInMillis 60000 and
         * now 62000 give an age of 61000, which is expired.
         */
        private boolean isCachetimeExpired() {
        	IpChange ipChange$ipChange = $ipChange;
        	if (AndroidInstantRuntime.support(ipChange$ipChange, "85940")) {
        		return (Boolean)ipChange$ipChange.ipc$dispatch("85940", new Object[]{this});
        	}
            CpmAdvertiseBundle bundle = mCache.fetchAdvertise();
            if(bundle == null) {
                return true;
            }
            long past = System.currentTimeMillis() - bundle.timeStamp;
            if(past < 0 || past > bundle.cacheTimeInMillis){
                return true;
            }
            return false;
        }
    }

    
}
