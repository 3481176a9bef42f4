/*
 * Hosts one embedded TMSEmbed container for a tab page and feeds it prefetched API responses and
 * location fixes. The container is built either on demand in createView, or ahead of time by
 * preheat: it initializes an async ETWeex2InstanceDataX, runs invokeAbility, then calls createTMS
 * with a preheating request. Shared state (tmsEmbed, instanceData, released) changes under the
 * object lock, and each async stage rechecks isCurrentInstance or identity so stale callbacks
 * stop. Prefetch results go to the ready instance or into caches that flushCompensateData drains
 * on render success; fsHoldOn stream chunks wait in pendingTasks until onStart.
 */
package me.ele.taobao.flash.sale.themis.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.falco.FalcoLoadActionSpan;
import com.taobao.tao.log.TLog;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.taobao.themis.external.embed.UniAppStartParams;
import com.taobao.themis.external.embed.WebStartParams;
import com.taobao.themis.external.embed.Weex2StartParams;
import com.taobao.themis.kernel.extension.controller.IPrerenderControllerExtension;
import com.taobao.themis.kernel.extension.instance.IEmbedRumExtension;
import com.taobao.themis.weex.external.IWeexControllerExtension;
import com.taobao.themis.weex.external.IWeexGestureEventListener;
import com.taobao.themis.weex.external.IWeexScrollListener;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.hb.location2.JsonCallback;
import me.ele.hb.location2.LocationSampler;
import me.ele.hb.location.model2.LocationConfig2;
import me.ele.hb.a.util.LocationLogReporter;
import me.ele.taobao.flash.sale.AppLauncher;
import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.HomeIdleLauncher;
import me.ele.taobao.flash.sale.ability.BaseAbility;
import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.address.poi.HomePoiConverter;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch.PrefetchListener;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch.PrefetchScene;
import me.ele.taobao.flash.sale.etinstancedata.ETWeex2InstanceDataX;
import me.ele.taobao.flash.sale.etperformance.ETPerformanceManager;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.flexa.RemotePluginManager;
import me.ele.taobao.flash.sale.api.MegaBridge;
import me.ele.taobao.flash.sale.api.PageHost;
import me.ele.taobao.flash.sale.tracking.ETLocation;
import me.ele.taobao.flash.sale.tracking.ETLocation.ETLocationCallback;
import me.ele.taobao.flash.sale.tracking.ETLocation.ExtensionRef;
import me.ele.taobao.flash.sale.tracking.LocationStore;
import me.ele.taobao.flash.sale.expression.ScheduleManager;
import me.ele.taobao.flash.sale.themis.preload.FirstChunkLoader;
import me.ele.taobao.flash.sale.unfeeling.PreheatManager;
import me.ele.taobao.flash.sale.log.DataUtil;
import me.ele.taobao.flash.sale.util.Logger;
import me.ele.taobao.flash.sale.log.TrackUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * As a BaseAbility it reports canHandle only while a ready, unreleased instance exists, and its
 * onRelease, onStop and onStart hooks manage the instance and the deferred stream tasks.
 */
public class WebViewSource extends BaseAbility {

	static double ratio = 10.0;

	/**
	 * Flipped once by compareAndSet in markCreateStarted, so the tracker is initialized and
	 * "onCreateViewStart" marked only for the first embed, even when a preheated embed is later
	 * replaced by a recreated one.
	 */
	private final AtomicBoolean viewCreating = new AtomicBoolean(false);

	private static final String TAG = "ETWebViewProvider";

	private final String bizTag;
	private final WebViewTracker tracker;
	private final FlashSaleHost host;
	private final PageHost pageHost;

	/**
	 * Set by createView before anything else; worker-side and posted preheat steps read it to stop
	 * creating, binding or expiring a preheated container once the tab itself has asked for a
	 * view.
	 */
	private volatile boolean viewCreated = false;
	/**
	 * Becomes true in onViewAppear and in onActivityResume when an embed exists, and false on
	 * pause, disappear or destroy; showRecoverSurfaceIfNeeded acts only while it is true.
	 */
	private boolean viewVisible = false;
	/**
	 * Makes render() call embed.render() once per embed; createEmbedCard resets it to false
	 * whenever a new embed is installed.
	 */
	private boolean rendered = false;
	/**
	 * Holds the type of the latest createTMS request; createEmbedCard, reloadUrl,
	 * registerWeexListeners and preloadFirstChunk all read this value rather than taking a type
	 * argument.
	 */
	private TMSEmbedSolutionType solutionType = TMSEmbedSolutionType.WEB_SINGLE_PAGE;
	private WebViewListener webViewListener;
	private final FirstChunkLoader firstChunkLoader;
	/**
	 * Replaced only under the object lock with an identity check against the expected previous
	 * value; readers copy it into a local first because another thread may clear or swap it at any
	 * time.
	 */
	@Nullable
	private volatile TMSEmbed tmsEmbed;

	/**
	 * Records the last checkPreheatEnabled result taken when createTMS found a same-user embed
	 * already present.
	 */
	private boolean preheatEnabled = false;

	/**
	 * Set by onRelease before the lock is taken; async steps test it before and after each locked
	 * section and in callbacks so that no new work starts after release.
	 */
	private volatile boolean released = false;
	/**
	 * Built lazily by getRumRef from the first embed seen, then returned as is on later calls,
	 * even after the embed has been replaced.
	 */
	private ExtensionRef rumRef;
	private CreateFinishCallback createFinishCallback;

	/**
	 * Per API name, an ordered queue of (stream chunk index, runnable) pairs for held-back stream
	 * updates; guarded by its own monitor rather than the object lock.
	 */
	private final Map<String, Queue<Pair<Integer, Runnable>>> pendingTasks = new HashMap<>();

	/**
	 * Invoked at the end of a successful createEmbedCard, after init and, for preheating, after
	 * the instance is bound.
	 */
	public interface CreateFinishCallback{
		void onCreateTmsEmbedCardFinish();
	}

	/**
	 * Arguments for one createTMS call; a preheating request must carry the async instance it was
	 * prepared for, and creation is abandoned once that instance is no longer the current one.
	 */
	public static class EmbedRequest {
		final Activity activity;
		final TMSEmbedSolutionType type;
		final String url;
		final boolean preheating;
		@Nullable
		final String mode;
		@Nullable
		final JSONObject initData;
		@Nullable
		final ETWeex2InstanceDataX instanceData;

		/**
		 * Used by createView: a tab-open request with no instance attached.
		 */
		private EmbedRequest(Activity activity, TMSEmbedSolutionType type, String url,
							 boolean preheating, @Nullable String mode,
							 @Nullable JSONObject initData) {
			this(activity, type, url, preheating, mode, initData, null);
		}

		private EmbedRequest(Activity activity, TMSEmbedSolutionType type, String url,
							 boolean preheating, @Nullable String mode,
							 @Nullable JSONObject initData,
							 @Nullable ETWeex2InstanceDataX instanceData) {
			this.activity = activity;
			this.type = type;
			this.url = url;
			this.preheating = preheating;
			this.mode = mode;
			this.initData = initData;
			this.instanceData = instanceData;
		}
	}

	/**
	 * Only sets up tracking and the first-chunk loader for bizTag; no container or instance exists
	 * until preheat or createView runs.
	 */
	public WebViewSource(String bizTag, FlashSaleHost host, Context context,
						 @NonNull PageHost pageHost) {
		this.bizTag = bizTag;
		this.pageHost = pageHost;
		tracker = new WebViewTracker(bizTag);
		this.host = host;
		firstChunkLoader = new FirstChunkLoader(context, bizTag);
	}

	/**
	 * Needs a non-empty url and an Activity from the page host. Mode "realtime" fetches fresh data
	 * through a pre-request first; any other mode uses the caller's offlineData at once.
	 * Exceptions thrown on this path are logged and dropped.
	 */
	@WorkerThread
	public void preheat(@Nullable final String url, @NonNull final String mode, @NonNull final JSONObject data) {
		try {
			if (released) {
				return;
			}
			Logger.log(TAG, "preheating, url：" + url + ", mode：" + mode);
			if (TextUtils.isEmpty(url)) {
				return;
			}
			final Activity context = pageHost.getActivity();

			// The instanceof test also turns away a null activity.
			if (!(context instanceof Activity)) {
				return;
			}
			final Uri providerUri = Uri.parse(url);
			if (TextUtils.equals("realtime", mode)) {
				handleRealtimeMode(context, providerUri, url, mode, data, 0);
			} else {
				handleOfflineMode(context, providerUri, url, mode, data);
			}

		} catch (Exception e) {
			Logger.log(TAG, "preheating", e);
		}
	}

	/**
	 * Returns true if the view has already been created and the caller should skip further work.
	 */
	private boolean skipIfViewCreated(@NonNull String tag) {
		if (viewCreated) {
			Logger.log(TAG, tag + " return, isCreateView: true");
			return true;
		}
		return false;
	}

	/**
	 * Saves the url and a preheat timestamp, then runs a realtime preheating pre-request; its
	 * batch listener gets the collected result JSON and continues in onRealtimeData. The int
	 * argument is only logged, and preheat passes 0.
	 */
	private void handleRealtimeMode(@NonNull Context context, @NonNull Uri url, @NonNull String originalUrl, @NonNull String prefetchMode, @NonNull JSONObject data, int delay) {
		Logger.log(TAG, "handleRealtimeMode, retryCount：" + delay);

		LocationStore.saveUrl(ScheduleManager.getInstance(), originalUrl);
		PreheatManager.setPreheatingTime(System.currentTimeMillis());

		// 预请求完成后，使用返回的 JSONObject 预热 Weex2 实例
		handlePreRequest(true, TMSEmbedSolutionType.WEEX, "realtime", url, future -> {
			JSONObject tempData = future;
			onRealtimeData(context, url, originalUrl, prefetchMode, data, tempData);
		}, PrefetchScene.PREHEAT_REALTIME);
	}

	/**
	 * tempData is the result map collected by the prefetch handler, used as the async init data in
	 * place of the offline request.
	 */
	private void onRealtimeData(Context context, Uri url, String originalUrl, String prefetchMode, JSONObject data, JSONObject tempData) {
		preheatWithData(context, url, originalUrl, prefetchMode, data, tempData);
	}

	/**
	 * Runs without network: the caller's offlineData is wrapped and used directly as the init
	 * data.
	 */
	private void handleOfflineMode(@NonNull Context context, @NonNull Uri url, @NonNull String originalUrl, @NonNull String prefetchMode, @NonNull JSONObject data) {
		JSONObject tempData = buildOfflineRequest(data);
		preheatWithData(context, url, originalUrl, prefetchMode, data, tempData);
	}

	/**
	 * Example: data {"offlineData":X} becomes {"ETNative.offlineRequestData":{"data":X}}, the same
	 * {"data":...} wrapper the result handler uses. A missing offlineData gives a null inner
	 * value.
	 */
	private JSONObject buildOfflineRequest(@NonNull JSONObject data) {
		JSONObject request = new JSONObject();
		JSONObject offlineData = new JSONObject();
		offlineData.put("data", data.getJSONObject("offlineData"));
		request.put("ETNative.offlineRequestData", offlineData);
		return request;
	}

	/**
	 * Expects integer width and height in data: getInteger yields null for a missing key and
	 * unboxing it would throw. The released flag is checked again after initAsyncInstance because
	 * release can happen while it runs.
	 */
	private void preheatWithData(@NonNull Context context, @NonNull Uri url, @NonNull String originalUrl, @NonNull String prefetchMode, @NonNull JSONObject data, @NonNull JSONObject tempData) {
		if (released) {
			return;
		}
		Pair<ETWeex2InstanceDataX, JSONObject> weex2InstanceDataInfo = initAsyncInstance(url, originalUrl, prefetchMode, tempData);
		if (weex2InstanceDataInfo == null || released) {
			return;
		}
		int width = data.getInteger("width");
		int height = data.getInteger("height");
		startPreheat(context, originalUrl, prefetchMode, data, weex2InstanceDataInfo, width, height);
	}

	/**
	 * Identity check under the lock; each async preheat stage passes the instance it started with,
	 * so a later preheat, createView or release makes older callbacks return.
	 */
	private boolean isCurrentInstance(@NonNull ETWeex2InstanceDataX weex2InstanceData) {
		synchronized (this) {
			return !released && instanceData == weex2InstanceData;
		}
	}

	@Nullable
	private ETWeex2InstanceDataX getInstanceIfNotReleased() {
		synchronized (this) {
			return released ? null : instanceData;
		}
	}

	@Nullable
	private ETWeex2InstanceDataX getActiveInstance() {
		synchronized (this) {
			ETWeex2InstanceDataX weex2InstanceData = released ? null : instanceData;
			return weex2InstanceData != null && weex2InstanceData.isReady() ? weex2InstanceData : null;
		}
	}

	@Nullable
	private Pair<ETWeex2InstanceDataX, JSONObject> initAsyncInstance(@NonNull Uri url, @NonNull String originalUrl, @NonNull String prefetchMode, @NonNull JSONObject data) {
		Logger.log(TAG, "initializeAsyncWeex2InstanceData");
		ETWeex2InstanceDataX.InstanceRequest request = new ETWeex2InstanceDataX.InstanceRequest(this, host, url, pageContext, new ETWeex2InstanceDataX.InstanceRequest.AsyncConfig(true, prefetchMode, data));
		ETWeex2InstanceDataX weex2InstanceData;
		synchronized (this) {
			if (released) {
				return null;
			}
			if (instanceData != null) {
				instanceData.destroy();
			}
			// Created without an embed; createEmbedCard later binds one through bindEmbed if this
			// instance is still current.
			weex2InstanceData = new ETWeex2InstanceDataX(null, true, this);
			instanceData = weex2InstanceData;
		}
		// Release may happen between leaving the lock and this line.
		if (released) {
			return null;
		}
		weex2InstanceData.setUrl(originalUrl);
		JSONObject result = weex2InstanceData.initAsync(request);
		if (result == null) {
			return null;
		}
		return Pair.create(weex2InstanceData, result);
	}

	/**
	 * Stops if the instance was replaced or the tab is already open, recording a fail reason and
	 * the timing difference; otherwise asks getIPMega().invokeAbility to run with the init JSON
	 * and size, and both callbacks recheck the instance.
	 */
	private void startPreheat(@NonNull Context context, @NonNull String originalUrl, @NonNull String prefetchMode, @NonNull JSONObject data, @NonNull Pair<ETWeex2InstanceDataX, JSONObject> weex2InstanceDataInfo, int width, int height) {
		if (!isCurrentInstance(weex2InstanceDataInfo.first)) {
			return;
		}
		if (PreheatManager.isTabOpened()) {
			Logger.log(TAG, "prerender start return, UnfeelingX.isTabOpen(): true");
			PreheatManager.setPreheatingFailReason("即将预热前 Tab 打开");
			PreheatManager.calcTabOpenTimeDiff();
			return;
		}
		AppServices.getIPMega().invokeAbility(originalUrl, host, weex2InstanceDataInfo.second, width, height, new MegaBridge.DoneCallback() {
			@Override
			public void onSuccess() {
				if (!isCurrentInstance(weex2InstanceDataInfo.first)) {
					return;
				}
				Logger.log(TAG, "preheating, onSuccess");
				// The tab opened while the ability was running, so the fail reason is recorded and
				// no container is built.
				if (PreheatManager.isTabOpened()) {
					Logger.log(TAG, "prerender success return, UnfeelingX.isTabOpen(): true");
					PreheatManager.setPreheatingFailReason("预热完成时 Tab 打开");
					PreheatManager.calcTabOpenTimeDiff();
				} else {
					// Uid and time are stored before onPreheatSuccess runs, and the status flag is
					// set only after it returns.
					PreheatManager.setPreheatingUid(AppServices.getIPRuntime().getUid());
					PreheatManager.setPreheatingTime(System.currentTimeMillis());
					onPreheatSuccess(context, originalUrl, prefetchMode, data, weex2InstanceDataInfo.first);
					PreheatManager.setPreheatingStatus(true);
				}
			}

			@Override
			public void onFailure(String code, String errorMessage) {
				if (!isCurrentInstance(weex2InstanceDataInfo.first)) {
					return;
				}
				Logger.log(TAG, "preheating, onError:" + errorMessage);
				// On failure the stored url and uid are cleared and the time is set to -1 before
				// the reason is saved.
				PreheatManager.setPreheatingUrl(null);
				PreheatManager.setPreheatingUid(null);
				PreheatManager.setPreheatingTime(-1L);
				PreheatManager.setPreheatingFailReason("容器错误 - " + code + "-" + errorMessage);
			}
		});
	}

	/**
	 * Stores the url, then waits preheatingPrepareTime from FlashSaleOrangeConfig (3000 ms by
	 * default) before creating the container. The activity is held weakly during the wait, and the
	 * cast holds because the context came from pageHost.getActivity in preheat.
	 */
	private void onPreheatSuccess(@NonNull Context context, @NonNull String originalUrl, @NonNull String prefetchMode, @NonNull JSONObject data, @NonNull ETWeex2InstanceDataX weex2InstanceData) {
		Logger.log(TAG, "preheating, onSuccess");
		PreheatManager.setPreheatingUrl(originalUrl);
		WeakReference<Activity> actRef = new WeakReference<>((Activity) context);
		int delayTime = FlashSaleOrangeConfig.getInt("et_flash_sale_unfeeling", "preheatingPrepareTime", 3000);
		AppServices.postDelayed(() -> handlePreheatingSuccess(weex2InstanceData, actRef, originalUrl, prefetchMode, data), delayTime);
	}

	/**
	 * After the wait, three checks must pass: the instance is still current, the tab has not
	 * created its view, and the activity is still alive. Then a preheating createTMS runs,
	 * followed by the expiry timer.
	 */
	private void handlePreheatingSuccess(ETWeex2InstanceDataX weex2InstanceData, WeakReference<Activity> actRef, String originalUrl, String prefetchMode, JSONObject data) {
		if (!isCurrentInstance(weex2InstanceData)) {
			return;
		}
		if (skipIfViewCreated("handlePreheatingSuccess")) {
			PreheatManager.setPreheatingFailReason("预热成功后 Tab 打开");
			PreheatManager.calcTabOpenTimeDiff();
			return;
		}
		if (actRef.get() == null) {
			return;
		}
		createTMS(new EmbedRequest(actRef.get(), TMSEmbedSolutionType.WEEX, originalUrl, true, prefetchMode, data, weex2InstanceData));
		scheduleDestroy(weex2InstanceData);
	}

	/**
	 * 预热成功创建了容器，但是一直未浏览 Tab，需要定时释放 Weex2InstanceDataX 数据
	 */
	private void scheduleDestroy(@NonNull ETWeex2InstanceDataX weex2InstanceData) {
		// The expiry setting is in minutes: 30 gives 1,800,000 ms. The timer is armed only if
		// createTMS actually installed an embed and the instance is unchanged.
		long expireTime = PreheatManager.getRealtimeExpireTime() * 60000L;
		final TMSEmbed embed;
		final ETWeex2InstanceDataX instance;
		synchronized (this) {
			embed = tmsEmbed;
			instance = instanceData;
			if (embed == null || instance != weex2InstanceData) {
				return;
			}
		}
		Logger.log(TAG, "preheating, scheduleDestroyPreheatingInstance scheduled, expireTime:" + expireTime + "ms");
		AppServices.postDelayed(() -> scheduleDestroyPreheat(embed, instance), expireTime);
	}

	/**
	 * Under the lock it skips if the tab opened or either object changed; otherwise it clears both
	 * fields and destroys the instance, then posts the embed's destroy to the main handler outside
	 * the lock.
	 */
	private void scheduleDestroyPreheat(TMSEmbed embed, ETWeex2InstanceDataX weex2InstanceData) {
		synchronized (this) {
			if (viewCreated) {
				Logger.log(TAG, "preheating, scheduleDestroyPreheatingInstance skip, tab already opened");
				return;
			}
			if (tmsEmbed != embed || instanceData != weex2InstanceData) {
				Logger.log(TAG, "preheating, scheduleDestroyPreheatingInstance skip, instance changed");
				return;
			}
			tmsEmbed = null;
			weex2InstanceData.destroy();
			instanceData = null;
			Logger.log(TAG, "preheating, scheduleDestroyPreheatingInstance destroy weex2InstanceDataX");
		}
		AppLauncher.mainHandler.post(() -> destroyPreheatEmbed(embed));
	}

	/**
	 * Errors from destroy are logged and not rethrown.
	 */
	private static void destroyPreheatEmbed(TMSEmbed embed) {
		try {
			embed.destroy();
			Logger.log(TAG, "preheating, scheduleDestroyPreheatingInstance tmsEmbedCard.destroy() done");

		} catch (Throwable e) {
			Logger.log(TAG, "scheduleDestroyPreheatingInstance destroy error", e);
		}
	}

	/**
	 * Marks the view as created first so pending preheat steps stand down, then reuses or builds
	 * the container through createTMS. If no embed exists afterwards, the page host's own view is
	 * returned instead.
	 */
	public View createView(@NonNull Activity context, @NonNull TMSEmbedSolutionType type, @NonNull String url) {
		viewCreated = true;
		createTMS(new EmbedRequest(context, type, url, false, null, null));

		final TMSEmbed embed = this.tmsEmbed;
		if (embed == null) {
			Logger.log(TAG, "createView, TMS unavailable");
			return this.pageHost.createView(context);
		}

		// Hit reporting and plugin init run only when a container view is returned.
		startBackgroundTasks();

		return embed.getRootView();
	}

	/**
	 * Reports the preheat hit result on the executor 10 seconds later and starts async plugin
	 * init.
	 */
	private void startBackgroundTasks() {
		AppServices.postDelayed(WebViewSource::reportHitAsync, 10 * 1000L);
		RemotePluginManager.initBTypeAsync();
	}

	private static void reportHitAsync() {
		ExecutorHelper.execute(PreheatManager::reportHitResult);
	}

	/**
	 * Decides between reuse and creation. With no embed: a tab-open request starts a pre-request
	 * and records why there was no hit, then builds a fresh card. With an embed but another user:
	 * recreate. Same user: reuse it if the prerender extension is enabled, otherwise recreate. The
	 * ready flag ends up true only on reuse and is reported as the hit status.
	 */
	public void createTMS(@NonNull EmbedRequest request) {
		if (released) {
			return;
		}
		// A preheating request without its current instance means a newer preheat, createView or
		// release has taken over.
		if (request.preheating && (request.instanceData == null || !isCurrentInstance(request.instanceData))) {
			return;
		}
		Logger.log(TAG, "createTMS preheating：" + request.preheating + ", url：" + request.url);
		solutionType = request.type;
		createFinishCallback = newFinishCallback();

		Uri uri = null;
		try {
			uri = Uri.parse(request.url);
		} catch (Exception e) {
			Logger.log(TAG, "createTMS url：" + request.url + " error：" + e.getMessage());
		}

		// If parsing throws, uri stays null and nothing is created.
		if (uri == null) {
			return;
		}

		LocationStore.saveUrl(ScheduleManager.getInstance(), request.url);
		// Cleared here so the hit status at the end is true only when the reuse branch runs.
		ready = false;

		if (tmsEmbed == null) {
			// Preheating requests skip this pre-request because their data was already fetched or
			// built during preheat.
			if (!request.preheating) {
				handlePreRequest(false, request.type, request.mode, uri, null);
				PreheatManager.setHitFailReason("未预热 - " + PreheatManager.getPreheatingFailReason());
			}
			// Passing null as the expected predecessor makes creation fail if another thread
			// installed an embed in the meantime.
			if (!createEmbedCard(request, uri, null)) {
				return;
			}
			Logger.log(TAG, "createTMS tmsEmbedCard null, preheating:" + request.preheating);
		} else {
			boolean isUserStatusEqual = PreheatManager.isSameUser();
			Logger.log(TAG, "createTMS isUserStatusEqual：" + isUserStatusEqual);
			if (!isUserStatusEqual) {
				PreheatManager.setHitFailReason("预热实例登录态不一致");
				if (!recreateEmbedCard(request, uri)) {
					return;
				}
			} else {
				preheatEnabled = checkPreheatEnabled();

				boolean canUsePreheatingWeex2Instance = PreheatManager.canUsePreheatedInstance();
				Logger.log(TAG, "createTMS preheatingEnable：" + preheatEnabled + ", canUsePreheatingWeex2Instance：" + canUsePreheatingWeex2Instance);

				if (preheatEnabled) {
					// An empty mode means a tab-open call. If the preheat ran in realtime mode and
					// its instance is usable, the pre-request uses the COMPENSATE scene instead of
					// DEFAULT.
					if (TextUtils.isEmpty(request.mode) && TextUtils.equals(PreheatManager.getPreheatMode(), "realtime") && canUsePreheatingWeex2Instance) {
						Logger.log(TAG, "createTMS preheatingEnable true, mode realtime, 补偿发送补偿接口");
						handlePreRequest(request.preheating, request.type, request.mode, uri, null, PrefetchScene.COMPENSATE);
					} else {
						handlePreRequest(request.preheating, request.type, request.mode, uri, null);
					}
					Logger.log(TAG, "createTMS preheatingEnable true");
					ready = true;
				} else {
					Logger.log(TAG, "createTMS preheatingEnable false");
					if (!recreateEmbedCard(request, uri)) {
						return;
					}
				}
			}
		}
		// Release, or a newer preheat, may have happened while the container was being built.
		if (released || (request.preheating && !isCurrentInstance(request.instanceData))) {
			return;
		}
		// Preheated containers are initialized but not rendered here; createView or scheduleRender
		// renders them later.
		if (!request.preheating) {
			render();
		}
		PreheatManager.setHitStatus(ready);

		LocationLogReporter.setRumProvider(getRumRef());
	}

	/**
	 * Keeps the current embed as the expected predecessor, issues a pre-request, and builds a
	 * replacement that is installed only if that predecessor is still in place. The old embed is
	 * destroyed on the main thread 3000 ms after a successful swap.
	 */
	private boolean recreateEmbedCard(@NonNull EmbedRequest request, @NonNull Uri uri) {
		TMSEmbed embed = this.tmsEmbed;
		Logger.log(TAG, "preheating, reCreateEmbedCard");
		handlePreRequest(request.preheating, request.type, request.mode, uri, null);
		if (!createEmbedCard(request, uri, embed)) {
			return false;
		}
		AppServices.postDelayed(() -> postDestroyOld(embed), 3000L);
		return true;
	}

	private static void postDestroyOld(TMSEmbed embed) {
		AppLauncher.mainHandler.post(() -> destroyOldEmbed(embed));
	}

	/**
	 * Errors while destroying the replaced embed are swallowed.
	 */
	private static void destroyOldEmbed(TMSEmbed embed) {
		try {
			Logger.log(TAG, "preheating, reCreateEmbedCard destroy old");
			if (embed != null) {
				embed.destroy();
			}
		} catch (Throwable ignored) {
		}
	}

	private CreateFinishCallback newFinishCallback() {
		return ETPerformanceManager::setupEthomeExtensionNow;
	}

	/**
	 * Renders a given embed at most once, using the rendered flag; with no embed it only logs.
	 */
	public void render() {
		TMSEmbed embed = tmsEmbed;
		if (embed == null) {
			Logger.log(TAG, "render tmsEmbedCard null");
			return;
		}

		Logger.log(TAG, "render status:" + rendered);
		if (!rendered) {
			embed.render();
			embed.getRootView();
			rendered = true;
			Logger.log(TAG, "render tmsEmbedCard render");
		}
	}

	/**
	 * Checks and installs in two locked phases with construction in between: verify the
	 * predecessor and, for preheating, that the view is not created and the instance is current
	 * and async; build TMSEmbed; verify again and install, or hand the unused embed to
	 * postDestroyAbandoned. After init, a tab-open request gets a new sync instance, while a
	 * preheating request binds its async instance. The return value is false on any abandon and
	 * otherwise !released.
	 */
	private boolean createEmbedCard(@NonNull EmbedRequest request, @NonNull Uri uri,
									@Nullable TMSEmbed previousEmbed) {
		final ETWeex2InstanceDataX expectedInstance;
		synchronized (this) {
			if (released || tmsEmbed != previousEmbed) {
				return false;
			}
			// Only preheating compares against an instance; tab-open creation replaces the
			// instance later in initInstanceData.
			expectedInstance = request.preheating ? instanceData : null;
			if (request.preheating
				&& (viewCreated
				|| expectedInstance == null
				|| expectedInstance != request.instanceData
				|| !expectedInstance.isAsync())) {
				Logger.log(TAG, "preheating, skip creating TMS without active instance data");
				return false;
			}
		}

		// Built outside the lock, so the state is checked again below before installing.
		TMSEmbed embed = new TMSEmbed(request.activity, solutionType);
		synchronized (this) {
			if (released
				|| tmsEmbed != previousEmbed
				|| (request.preheating && (viewCreated || instanceData != expectedInstance))) {
				postDestroyAbandoned(embed);
				return false;
			}
			tmsEmbed = embed;
		}
		rendered = false;

		markCreateStarted(request);

		StartParams params = createStartParams(solutionType, request.url);

		// The render listener is registered before init is called.
		embed.registerRenderListener(buildStartConfig(request, embed));

		embed.init(params);

		if (!request.preheating) {
			// Tab-open path: destroys any preheated instance and creates a sync one bound to this
			// embed.
			initInstanceData(uri);
		} else {
			final boolean bound;
			final boolean destroyAbandoned;
			synchronized (this) {
				if (!released && instanceData == expectedInstance && tmsEmbed == embed) {
					expectedInstance.bindEmbed(embed);
					bound = true;
					destroyAbandoned = false;
				} else {
					bound = false;
					// The field is cleared only if it still holds this embed, so an embed
					// installed by another thread is left alone.
					destroyAbandoned = tmsEmbed == embed;
					if (destroyAbandoned) {
						tmsEmbed = null;
					}
				}
			}
			if (destroyAbandoned) {
				postDestroyAbandoned(embed);
			}
			if (!bound) {
				return false;
			}
		}

		// Runs only when creation and binding went through.
		if (createFinishCallback!=null) {
			createFinishCallback.onCreateTmsEmbedCardFinish();
		}

		return !released;
	}

	private void postDestroyAbandoned(@NonNull TMSEmbed embed) {
		AppLauncher.mainHandler.post(() -> destroyAbandonedEmbed(embed));
	}

	private static void destroyAbandonedEmbed(TMSEmbed embed) {
		try {
			embed.destroy();
		} catch (Throwable e) {
			Logger.log(TAG, "destroy abandoned embed error", e);
		}
	}

	/**
	 * Returns null while no embed has ever existed; once set, the same reference is returned.
	 */
	private ExtensionRef getRumRef() {
		TMSEmbed embed = this.tmsEmbed;
		if (rumRef == null && embed != null) {
			rumRef = new ExtensionRef(embed.getExtend(IEmbedRumExtension.class));
		}
		return rumRef;
	}

	/**
	 * The start config gets both the external listener and an internal one. On render success the
	 * internal one marks an async instance ready and flushes cached results, but only if this
	 * embed is still current; sync instances are skipped there. On render finish it schedules home
	 * idle work 2 seconds later.
	 */
	private WebViewStartConfig buildStartConfig(@NonNull EmbedRequest request, @NonNull TMSEmbed embed) {
		return new WebViewStartConfig(
				tracker,
				request.url,
				solutionType,
				bizTag,
				Arrays.asList(
						webViewListener,
						new WebViewListener() {
							@Override
							public void onRenderSuccess() {
								final ETWeex2InstanceDataX instance;
								synchronized (WebViewSource.this) {
									if (released || tmsEmbed != embed) {
										return;
									}
									instance = instanceData;
								}
								if (instance == null || !instance.isAsync()) {
									return;
								}
								instance.setReady(true);
								flushCompensateData(instance);
							}

							@Override
							public void onRenderFinish() {
								AppServices.postDelayed(HomeIdleLauncher::runHomeIdle, 2000);
							}

							@Override
							public void onRenderFail(String errorCode, String errorMsg) {
							}

							@Override
							public void onRenderError(String errorCode, String errorMsg) {
							}

							@Override
							public void onRenderStart() {
							}
						}
				)
		);
	}

	/**
	 * Returns false when there is no embed, no prerender extension, or the extension is disabled,
	 * recording a miss reason in each case; any exception also yields false.
	 */
	private boolean checkPreheatEnabled() {
		boolean preheatingEnableConfig = false;
		try {
			if (tmsEmbed == null) {
				Logger.log(TAG, "preheatingEnable preheating true");
				PreheatManager.setHitFailReason("快进场景-TmsEmbed 找不到");
				return false;
			}
			IPrerenderControllerExtension prerenderControllerExtension = tmsEmbed.getExtend(IPrerenderControllerExtension.class);
			if (prerenderControllerExtension == null) {
				Logger.log(TAG, "preheatingEnable prerenderControllerExtension is null");
				PreheatManager.setHitFailReason("预热未命中");
				return false;
			}
			if (prerenderControllerExtension.getEnable()) {
				Logger.log(TAG, "preheatingEnable prerenderControllerExtension is enable");
				preheatingEnableConfig = true;
			} else {
				PreheatManager.setHitFailReason("预热不可用");
			}
		} catch (Exception e) {
		}
		return preheatingEnableConfig;
	}

	public void handlePreRequest(boolean preheating, TMSEmbedSolutionType type, @Nullable String mode, @NonNull Uri uri, @Nullable PrefetchBatchListener preRequestListener) {
		handlePreRequest(preheating, type, mode, uri, preRequestListener, PrefetchScene.DEFAULT);
	}

	/**
	 * 初始化预请求并保存数据
	 */
	public void handlePreRequest(boolean preheating, TMSEmbedSolutionType type, @Nullable String mode, @NonNull Uri uri, @Nullable PrefetchBatchListener preRequestListener, @NonNull PrefetchScene scene) {
		if (!preheating) {
			preRequestWithScene(uri, type, preRequestListener, scene);
			Logger.log(TAG, "handlePreRequestAndLocation preRequest, preheating false, scene:" + scene);

		} else if (TextUtils.equals(mode, "realtime")) {
			preRequestWithScene(uri, type, preRequestListener, scene);
			Logger.log(TAG, "handlePreRequestAndLocation preRequest, preheating true, mode realtime" + ", scene:" + scene);

		} else {
			preRequestOffline(uri, uri.toString(), type);
			Logger.log(TAG, "handlePreRequestAndLocation preRequest, preheating true, mode offline");
		}
	}

	/**
	 * Destroys the previous instance, including a preheated async one, installs a sync instance
	 * bound to the current embed, then initializes it outside the lock with the current
	 * pageContext.
	 */
	private void initInstanceData(@NonNull Uri uri) {
		Logger.log(TAG, "initTMSAndSetInstanceData");
		ETWeex2InstanceDataX weex2InstanceData;
		synchronized (this) {
			if (released) {
				return;
			}
			if (instanceData != null) {
				instanceData.destroy();
			}
			weex2InstanceData = new ETWeex2InstanceDataX(tmsEmbed, false, this);
			instanceData = weex2InstanceData;
		}
		if (released) {
			return;
		}
		Logger.log(TAG, "createView tmsEmbedCard init");
		weex2InstanceData.init(new ETWeex2InstanceDataX.InstanceRequest(this, host, uri, pageContext, null));
		Logger.log(TAG, "createView setInstanceData");
	}

	private void markCreateStarted(@NonNull EmbedRequest request) {
		if (viewCreating.compareAndSet(false, true)) {
			tracker.init(request.activity, request.type.name(), bizTag);
			tracker.getStageTracker().mark("onCreateViewStart");
		}
	}

	/**
	 * Only for WEEX containers with an embed: scroll params are forwarded to the page host, and
	 * gesture events can hide the page.
	 */
	public void registerWeexListeners() {
		final TMSEmbed embed = tmsEmbed;
		if (solutionType == TMSEmbedSolutionType.WEEX && embed != null) {
			Logger.log(TAG, "注册Weex手势监听");
			IWeexScrollListener mWeexScrollListener = param -> onWeexScroll(param);
			IWeexControllerExtension weexControllerExtension = embed.getExtend(IWeexControllerExtension.class);
			if (weexControllerExtension != null) {//滑动监听
				weexControllerExtension.setWeexScrollListener(mWeexScrollListener);
			}

			IWeexGestureEventListener mWeexGestureEventListener = eventInfo -> onGestureEvent((Map) eventInfo);
			if (weexControllerExtension != null) {//手势监听
				weexControllerExtension.setGestureEventListener(mWeexGestureEventListener);
			}
		}
	}

	private void onWeexScroll(Map param) {
		pageHost.updateParams(param);
	}

	/**
	 * Only an explicit Boolean false hides the page; a null or non-Boolean state is ignored.
	 */
	private void onGestureEvent(Map eventInfo) {
		final Object consumed = eventInfo.get("state");
		TLog.loge(TAG, TAG, "DEBUGTouch>> onGestureEvent consumed=" + consumed);
		if (consumed instanceof Boolean && !(Boolean) consumed) {
			//当前没有事件被消耗，是主容器视图组件区域触屏的
			pageHost.setPageVisible(false);
		}
	}

	/**
	 * Does nothing until a container view exists.
	 */
	public void dispatchTouch(MotionEvent event, Object context) {
		View root = getRootViewOrNull();
		if (root != null) {
			pageHost.dispatchTouch(root, event, context);
		}
	}

	public boolean isWeexSolution() {
		return solutionType == TMSEmbedSolutionType.WEEX;
	}

	private View getRootViewOrNull() {
		final TMSEmbed embed = this.tmsEmbed;
		return embed == null ? null : embed.getRootView();
	}

	/**
	 * Returns the embed itself only when it carries a RUM extension; otherwise, or on any error,
	 * it returns null.
	 */
	@Nullable
	public Object getPerformanceSpanTarget() {
		try {
			return tmsEmbed != null && tmsEmbed.getExtend(IEmbedRumExtension.class) != null ?
					tmsEmbed :
					null;
		} catch (Throwable e) {
			Logger.log(TAG, "getPerformanceSpanTarget, e:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Does nothing if the embed, its RUM extension or the span is missing.
	 */
	public void setPerformanceSpan(FalcoLoadActionSpan falcoLoadActionSpan) {
		try {
			if (tmsEmbed != null) {
				IEmbedRumExtension embedRumExtension = tmsEmbed.getExtend(IEmbedRumExtension.class);
				if (embedRumExtension != null&&falcoLoadActionSpan != null) {
					embedRumExtension.setPerformanceSpan(falcoLoadActionSpan);
				}
			}
		} catch (Throwable e) {
			Logger.log(TAG, "setPerformanceSpan, e:" + e.getMessage());
		}
	}

	public void setWebViewListener(WebViewListener listener) {
		this.webViewListener = listener;
	}

	/**
	 * onRelease runs first so that all async steps stop. The recover surface is shown while the
	 * embed and visibility are still set. The embed is then detached under the lock and destroyed
	 * on the calling thread.
	 */
	public void destroy() {
		onRelease();
		showRecoverSurfaceIfNeeded();

		webViewListener = null;
		tracker.release();
		firstChunkLoader.destroy();
		TMSEmbed embed;
		synchronized (this) {
			embed = tmsEmbed;
			tmsEmbed = null;
		}
		if (embed != null) {
			embed.destroy();
		}
		viewVisible = false;
		Logger.log(TAG, "destroy");
	}

	/**
	 * Events sent before the container exists are dropped.
	 */
	public void dispatchEvent(String event, JSONObject variation) {
		TMSEmbed striver = this.tmsEmbed;
		if (striver != null) {
			striver.dispatchEvent(event, variation, null);
			Logger.log(TAG, "dispatchEvent," + event);
		}
	}

	/**
	 * 通用入口，对外提供
	 *
	 * @param url 容器重新加载的地址
	 */
	public void reloadUrl(String url) {
		StartParams params = createStartParams(solutionType, url);
		TMSEmbed engine = this.tmsEmbed;
		if (engine != null) {
			engine.reload(params, null);
			Logger.log(TAG, "reloadUrl" + params);
		}
	}

	public WebViewTracker getTracker() {
		return tracker;
	}

	/**
	 * Resumes the use timer and updates the viewport; visibility becomes true even without an
	 * embed.
	 */
	public void onViewAppear() {
		if (tracker.getUseTimer() != null) {
			tracker.getUseTimer().resume();
		}
		TMSEmbed embed = tmsEmbed;
		if (embed != null) {
			embed.onViewAppear();
		}
		updateViewPortIfNeeded();
		viewVisible = true;
		Logger.log(TAG, "viewAppear");
	}

	public void onActivityStart() {
		TMSEmbed embed = tmsEmbed;
		if (embed != null) {
			embed.onActivityStart();
			Logger.log(TAG, "onActivityStart");
		}
	}

	/**
	 * Visibility changes only when an embed exists.
	 */
	public void onActivityResume() {
		TMSEmbed embed = tmsEmbed;
		if (embed != null) {
			embed.onActivityResume();
			viewVisible = true;
			Logger.log(TAG, "onActivityResume");
		}
	}

	/**
	 * The recover surface is shown before the pause, while viewVisible still reads true.
	 */
	public void onActivityPause() {
		showRecoverSurfaceIfNeeded();
		TMSEmbed embed = tmsEmbed;
		if (embed != null) {
			embed.onActivityPause();
			viewVisible = false;
			Logger.log(TAG, "onActivityPause");
		}
	}

	public void onActivityStop() {
		TMSEmbed embed = tmsEmbed;
		if (embed != null) {
			embed.onActivityStop();
			Logger.log(TAG, "onActivityStop");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TMSEmbed embed = tmsEmbed;
		if (embed != null) {
			embed.onActivityResult(requestCode, resultCode, data);
			Logger.log(TAG, "onActivityResult");
		}
	}

	/**
	 * As in onActivityPause, the recover surface comes first, then the timer pauses and visibility
	 * drops.
	 */
	public void onViewDisappear() {
		showRecoverSurfaceIfNeeded();
		if (tracker.getUseTimer() != null) {
			tracker.getUseTimer().pause();
		}
		TMSEmbed embed = tmsEmbed;
		if (embed != null) {
			embed.onViewDisappear();
			viewVisible = false;
			Logger.log(TAG, "viewDisAppear");
		}
	}

	public void onNavigationTabChanged() {
		showRecoverSurfaceIfNeeded();
		Logger.log(TAG, "onNavigationTabChanged");
	}

	public void onRemoveView() {
		showRecoverSurfaceIfNeeded();
		Logger.log(TAG, "onRemoveView");
	}

	/**
	 * Requires a visible WEEX container and the remote switch, which defaults to on; errors from
	 * the extension are logged.
	 */
	private void showRecoverSurfaceIfNeeded() {
		if (viewVisible && isWeexSolution() && isRecoverSurfaceEnabled()) {
			try {
				if (tmsEmbed != null) {
					IWeexControllerExtension weexControllerExtension = tmsEmbed.getExtend(IWeexControllerExtension.class);
					if (weexControllerExtension != null) {
						weexControllerExtension.showRecoverSurface();
					}
				}
			} catch (Exception e) {
				Logger.logError(TAG, "showRecoverSurface", e);
			}
			Logger.log(TAG, "showRecoverSurface");
		}
	}

	/**
	 * Unlike the recover surface, this runs whether or not the view is visible or the solution is
	 * WEEX.
	 */
	private void updateViewPortIfNeeded() {
		if (isRecoverSurfaceEnabled()) {
			try {
				if (tmsEmbed != null) {
					IWeexControllerExtension weexControllerExtension = tmsEmbed.getExtend(IWeexControllerExtension.class);
					if (weexControllerExtension != null) {
						weexControllerExtension.updateViewPort();
					}
				}
			} catch (Exception e) {
				Logger.logError(TAG, "updateViewPort", e);
			}
			Logger.log(TAG, "updateViewPort");
		}
	}

	private boolean isRecoverSurfaceEnabled() {
		return FlashSaleOrangeConfig.getBoolean("enableShowRecoverSurfaceForWeex", true);
	}

	/**
	 * Off unless isCanPreloadFirstChunk is set. The host check only logs a malformed url; the
	 * preload and the remote invoke still run with it.
	 */
	public void preloadFirstChunk(String url) {
		if (!FlashSaleOrangeConfig.getBoolean("isCanPreloadFirstChunk", false)) {
			Logger.log(TAG, "webViewPerformanceOptimization, orange 开关关闭了");
			return;
		}
		try {
			new URL(url).getHost();
		} catch (Exception e) {
			Logger.log(TAG, "preloadFirstChunk" + e.getMessage());
		}
		firstChunkLoader.preload(url);
		AppServices.getIPDp2().invoke("preloadFirstChunk", bizTag, solutionType, url);
		Logger.log(TAG, "webViewPerformanceOptimization," + "url" + url);
	}

	protected void prefetch(String api, TMSEmbedSolutionType type, @Nullable ETLocation location) {
		prefetchWithScene(api, type, location, PrefetchScene.DEFAULT);
	}

	/**
	 * Starts the tab prefetch with this source and the located position, then reports the prefetch
	 * result on the executor 6 seconds later.
	 */
	protected void prefetchWithScene(String api, TMSEmbedSolutionType type, @Nullable ETLocation location,
									 @NonNull PrefetchScene scene) {
		TabPrefetch.startPrefetch(api, type, host, this, location, scene);
		AppServices.postDelayed(WebViewSource::runPrefetch, 6 * 1000L);
	}

	private static void runPrefetch() {
		ExecutorHelper.execute(TabPrefetch::reportPrefetchResult);
	}

	/**
	 * Receives the handler's result map once the completed-request count matches the started
	 * count.
	 */
	public interface PrefetchBatchListener {
		/**
		 * @param resultData 本次预请求的结果集
		 */
		void onPrefetchBatchFinish(@NonNull JSONObject resultData);
	}

	/**
	 * 异步预请求
	 */
	public void preRequest(@NonNull Uri uri, TMSEmbedSolutionType type, @Nullable PrefetchBatchListener preRequestListener) {
		preRequestWithScene(uri, type, preRequestListener, PrefetchScene.DEFAULT);
	}

	/**
	 * Runs only for a uri whose businessId query value starts with the prefix checked here; the
	 * work is deferred through preRequestRunnable. For other uris nothing is scheduled, and a
	 * thrown exception is only logged.
	 */
	public void preRequestWithScene(@NonNull Uri uri, TMSEmbedSolutionType type,
									@Nullable PrefetchBatchListener preRequestListener,
									@NonNull PrefetchScene scene) {
		try {
			if (uri.getQueryParameter("businessId") != null && uri.getQueryParameter("businessId").startsWith("eleme")) {
				preRequestRunnable(() -> preRequestDeferred(uri, type, preRequestListener, scene));
				return;
			}
		} catch (Exception e) {
			Logger.log(TAG, e.getMessage());
		}
		Logger.log(TAG, "触发预请求");
	}

	private void preRequestDeferred(Uri uri, TMSEmbedSolutionType type, PrefetchBatchListener preRequestListener,
									PrefetchScene scene) {
		preRequestInner(uri, type, preRequestListener, scene);
	}

	/**
	 * The whole locate-and-prefetch chain is gated by TabPrefetch.isTabPreRequestEnabled(true).
	 */
	private void preRequestInner(Uri uri, TMSEmbedSolutionType type,
								 @Nullable PrefetchBatchListener preRequestListener,
								 @NonNull PrefetchScene scene) {
		try {
			String apiUrl = uri.toString();
			boolean enableEtLocation = TabPrefetch.isTabPreRequestEnabled(true);
			Logger.log(TAG, "[ETPerformanceX] enableTabPreRequestInstanceData" + enableEtLocation);
			if (enableEtLocation) {
				preRequestByLocate(uri, apiUrl, type, preRequestListener, scene);
				Logger.log(TAG, "[ETPerformanceX] asyncPreRequestByLocateInner, url" + apiUrl);
			}
		} catch (Exception e) {
			Logger.log(TAG, "[ETPerformanceX] preRequestInner" + e.getMessage());
		}
	}

	/**
	 * Runs a timeout fallback and a real locate side by side: after waitTime ms the runnable uses
	 * the cached location, while locateAsync may deliver a first fix sooner. A location permission
	 * check runs in parallel.
	 */
	private void preRequestByLocate(Uri uri, String url, TMSEmbedSolutionType type,
									@Nullable PrefetchBatchListener preRequestListener, @NonNull PrefetchScene scene) {
		final LocateRequest request = buildLocateRequest(uri, url, type, true, preRequestListener, scene);
		Runnable runnable = () -> runLocateRequest(request);
		// Stored so the dispatcher can cancel it when a real first fix arrives; if both still
		// fire, firstCallCount lets only the first through.
		request.dispatcher.setPendingRunnable(runnable);

		AppServices.postDelayed(runnable, request.waitTime);
		ExecutorHelper.execute(() -> locateAsync(request));

		ExecutorHelper.execute(() -> reportLocateResult(request));
	}

	/**
	 * Timeout path: waitTime is passed as both elapsed time and timeout, with a fixed location
	 * type label.
	 */
	private static void runLocateRequest(LocateRequest request) {
		request.dispatcher.handleFirstLocation(ETLocation.getCachedLocation(), request.waitTime, request.waitTime, "taobao");
		TabPrefetch.recordLocationType("taobao");
	}

	/**
	 * The expiry is passed in seconds: 5 minutes gives 300.
	 */
	private static void locateAsync(LocateRequest request) {
		ETLocation.locateWithConfig(request.config, request.expiryMinutes * 60L, request.dispatcher);
	}

	/**
	 * Falls back to this source if the dispatcher's weak reference was cleared; the permission
	 * result also lands in the handler's result map.
	 */
	private void reportLocateResult(LocateRequest request) {
		WebViewSource source = request.dispatcher.webViewRef.get();
		LocationSampler.checkLocationPermission(new PermissionCallback(source == null ? this : source, result ->
				onLocateResult(request, result)));
	}

	private static void onLocateResult(LocateRequest request, JSONObject result) {
		request.dispatcher.resultHandler.setPermissionLocation(result);
	}

	/**
	 * Dispatcher disabled and no timeout runnable: only the located data is stored, and no
	 * prefetch is started.
	 */
	private void preRequestOffline(Uri uri, String url, TMSEmbedSolutionType type) {
		final LocateRequest request = buildLocateRequest(uri, url, type, false, null, PrefetchScene.DEFAULT);
		ExecutorHelper.execute(() -> locateOffline(request));
	}

	private static void locateOffline(LocateRequest request) {
		ETLocation.locateWithConfig(request.config, request.expiryMinutes * 60L, request.dispatcher);
	}

	/**
	 * Reads the locate expiry from config, using 5 when the value is zero or negative, and the
	 * wait time, 50 ms by default. The dispatcher's enabled flag decides whether a first fix goes
	 * on to start a prefetch.
	 */
	private LocateRequest buildLocateRequest(Uri uri, String url, TMSEmbedSolutionType type,
											 boolean preRequest, @Nullable PrefetchBatchListener preRequestListener,
											 @NonNull PrefetchScene scene) {
		int expiredTime = FlashSaleOrangeConfig.getInt("tabAsyncPreRequestLocateExpiredTime", 5);
		int expiryMinutes = expiredTime <= 0 ? 5 : expiredTime;
		LocationConfig2 config = new LocationConfig2(TrackUtils.isOnlineEnv());
		config.putExtra("bizTopic", "etlocation_prefetch");
		config.setAppVersion(url);
		config.setExtra2("a2f6g.bx1399788");
		long startTime = System.currentTimeMillis();
		int waitTime = FlashSaleOrangeConfig.getInt("tabAsyncPreRequestLocateWaitTime", 50);
		Logger.log(TAG, "[ETPerformanceX] asyncPreRequestByLocateInner, waitTime" + waitTime);

		LocationDispatcher dispatcher = new LocationDispatcher(this, uri, url, type, startTime, waitTime, preRequestListener);
		dispatcher.setEnabled(preRequest);
		dispatcher.setScene(scene);
		return new LocateRequest(config, expiryMinutes, dispatcher, waitTime);
	}

	private static class LocateRequest {
		@NonNull
		final LocationConfig2 config;
		final int expiryMinutes;
		@NonNull
		final LocationDispatcher dispatcher;
		final int waitTime;

		private LocateRequest(@NonNull LocationConfig2 config, int expiryMinutes,
							  @NonNull LocationDispatcher dispatcher, int waitTime) {
			this.config = config;
			this.expiryMinutes = expiryMinutes;
			this.dispatcher = dispatcher;
			this.waitTime = waitTime;
		}
	}

	/**
	 * UNIAPP gets only the url; WEEX and every other type also get init data from
	 * TabPrefetch.buildInitData. A failure while attaching the page object is logged and the
	 * params are still returned.
	 */
	private StartParams createStartParams(TMSEmbedSolutionType type, String url) {
		final StartParams startParams;
		if (type == TMSEmbedSolutionType.UNIAPP) {
			UniAppStartParams params = new UniAppStartParams();
			startParams = params;
			params.setUrl(url);

		} else if (type == TMSEmbedSolutionType.WEEX) {
			Weex2StartParams params = new Weex2StartParams();
			startParams = params;
			params.setUrl(url);
			params.setInitData(TabPrefetch.buildInitData(host));
		} else {
			WebStartParams params = new WebStartParams();
			startParams = params;
			params.setUrl(url);
			params.setInitData(TabPrefetch.buildInitData(host));
		}
		try {
			if (!AppServices.getIPRuntime().isUtPageDisabled()) {
				startParams.setUtPageObject(this.pageHost.getVirtualContainer());
			}
		} catch (Throwable e) {
			Logger.log(TAG, "createStartParams", e);
		}
		return startParams;
	}

	/**
	 * For each known API name, moves any parked success data and error out of pendingCache and
	 * dataCache into the now-ready instance; removing them means each is applied once.
	 */
	private void flushCompensateData(@NonNull ETWeex2InstanceDataX weex2InstanceData) {
		try {
			for (String api : TabPrefetch.getApiNames()) {
				JSONObject data = pendingCache.remove(api);
				if (data != null) {
					weex2InstanceData.updateData(api, data);
					Logger.log(TAG, "flushCompensateInstanceData data, api:" + api);
				}

				JSONObject error = dataCache.remove(api);
				if (error != null) {
					weex2InstanceData.updateError(api, error);
					Logger.log(TAG, "flushCompensateInstanceData error, api:" + api);
				}
			}
		} catch (Throwable ignored) {
		}
	}

	@Override
	public boolean canHandle() {
		return getActiveInstance() != null;
	}

	@Override
	public void onRelease() {
		released = true;
		onStop();
		synchronized (this) {
			if (instanceData != null) {
				instanceData.destroy();
				instanceData = null;
			}
		}
	}

	/**
	 * Queued tasks are discarded, not run.
	 */
	@Override
	public void onStop() {
		synchronized (pendingTasks) {
			pendingTasks.clear();
		}
	}

	/**
	 * The released check happens under the same monitor that onStop uses to clear, so no task can
	 * be queued after release has cleared the map.
	 */
	private void enqueueDelayed(@NonNull String apiName, int index, @NonNull Runnable runnable) {
		synchronized (pendingTasks) {
			if (released) {
				return;
			}
			Queue<Pair<Integer, Runnable>> task = pendingTasks.get(apiName);
			if (task == null) {
				task = new LinkedList<>();
				pendingTasks.put(apiName, task);
			}
			task.add(Pair.create(index, runnable));
		}
	}

	@Override
	public void onStart() {
		Map<String, Queue<Pair<Integer, Runnable>>> currentTasks;
		synchronized (pendingTasks) {
			if (released || pendingTasks.isEmpty()) {
				return;
			}
			currentTasks = new HashMap<>(pendingTasks);
			pendingTasks.clear();
		}

		for (Map.Entry<String, Queue<Pair<Integer, Runnable>>> queueEntry : currentTasks.entrySet()) {
			for (Pair<Integer, Runnable> task : queueEntry.getValue()) {
				if (released) {
					return;
				}
				try {
					Logger.log(TAG, "[ETPerformanceX] executeStreamDelayUpdateTasks, apiName:" + queueEntry.getKey() + ", index:" + task.first);
					task.second.run();
				} catch (Exception e) {
					Logger.log(TAG, "executeStreamDelayUpdateTasks, apiName:" + queueEntry.getKey() + ", index:" + task.first, e);
				}
			}
		}
	}

	/**
	 * When the preheated container is usable for the same user, the render is posted to the front
	 * of the main queue.
	 */
	public void scheduleRender() {
		if (checkPreheatEnabled() && PreheatManager.isSameUser()) {
			AppLauncher.mainHandler.postAtFrontOfQueue(this::renderIfReady);
		}
	}

	private void renderIfReady() {
		render();
	}



	/**
	 * Collects one locate request's prefetch results: resultData for the batch listener, the
	 * active instance or the source's caches for the page, and batchData for tracked APIs to save
	 * with the location. receivedCount counts started requests and expectCompleteCount counts
	 * finished ones; the batch listener fires when they match, e.g. 3 started and 3 finished.
	 */
	public static abstract class PrefetchResultHandler implements PrefetchListener {
		private final static String HOME_LOCATE_SCENE = "HOME_LOCATE";
		private final static String TB_SHOPPING_SCENE = "TB_SHOPPING_PROCESS";
		private final WeakReference<WebViewSource> webViewRef;
		private final PrefetchBatchListener listener;
		private int receivedCount = 0;
		private int successCount = 0;
		private int expectCompleteCount = 0;

		private final JSONObject batchData = new JSONObject();
		private final JSONObject resultData = new JSONObject();
		private final Map<String, Integer> streamCountMap = new ConcurrentHashMap<>();
		private final Map<String, JSONObject> streamTemporaryMap = new ConcurrentHashMap<>();
		private final Map<String, JSONObject> paramMap = new ConcurrentHashMap<>();

		/**
		 * Snapshot of the tracked API names taken at construction.
		 */
		private final Set<String> apiNameSets;

		protected PrefetchResultHandler(WebViewSource webViewProvider, @Nullable PrefetchBatchListener listener) {
			this.webViewRef = new WeakReference<>(webViewProvider);
			this.listener = listener;
			apiNameSets = PreheatManager.getTrackedApiNames();
		}

		public void setPreLocation(@Nullable JSONObject JSONObject) {
			if (JSONObject == null) {
				return;
			}
			// Null input is ignored; otherwise stored as {"data":location} under the pre-location
			// key, and the setters below follow the same pattern.
			this.resultData.put("ETNative.preLocationV2", wrapData(JSONObject));
		}

		public void setDiffPreLocation(@Nullable JSONObject JSONObject) {
			if (JSONObject == null) {
				return;
			}
			this.resultData.put("ETNative.diff_preLocationV2", wrapData(JSONObject));
		}

		public void setPermissionLocation(@Nullable JSONObject JSONObject) {
			if (JSONObject == null) {
				return;
			}
			this.resultData.put("ETNative.locationPermissionV2", wrapData(JSONObject));
		}

		public void setPreLocationInfo(@Nullable JSONObject JSONObject) {
			if (JSONObject == null) {
				return;
			}
			this.resultData.put("ETNative.preLocationV2Info", wrapData(JSONObject));
		}

		private JSONObject wrapData(@Nullable JSONObject JSONObject) {
			JSONObject data = new JSONObject();
			data.put("data", JSONObject);
			return data;
		}

		@Override
		public void onStartPrefetch(String apiName, Map<String, Object> params) {
			if (isTrackedApi(apiName)) {
				successCount++;
				paramMap.put(apiName, new JSONObject(params));
			}
			receivedCount++;
		}

		public void checkBatchFinish() {
			if (receivedCount != expectCompleteCount) {
				return;
			}
			if (listener != null) {
				listener.onPrefetchBatchFinish(resultData);
			}
		}

		private boolean isTrackedApi(@NonNull String apiName) {
			return apiNameSets != null && !apiNameSets.isEmpty() && apiNameSets.contains(apiName);
		}

		// region request callback
		@Override
		public void onSuccess(int responseCode, MtopResponse response, BaseOutDo outDo, Object object) {
			handleResponse(true, response, "data");
		}

		@Override
		public void onReceiveData(MtopStreamResponse response, BaseOutDo baseOutDo, int type, Object object) {
			if (response == null) {
				return;
			}
			onStreamResponse(response, baseOutDo, type, object);
		}

		// ————————————————Stream——————————————————

		private synchronized void onStreamResponse(@NonNull MtopStreamResponse response, BaseOutDo baseOutDo, int type, Object object) {
			String apiName = response.api;
			if (TextUtils.isEmpty(apiName)) {
				return;
			}
			final Integer count = streamCountMap.get(apiName);
			final Integer countValue = count == null ? 0 : count;
			Logger.log(TAG, "[ETPerformanceX] stream onReceiveDataX, DataProcess >>>, api：" + apiName);
			JSONObject instanceData = buildStreamData(apiName, response);
			Logger.log(TAG, "[ETPerformanceX] stream onReceiveDataX, DataProcess <<<, api：" + apiName);
			final int index = countValue + 1;
			streamCountMap.put(apiName, index);
			JSONObject temporary = streamTemporaryMap.get(apiName);
			final String dataKey = "data" + index;
			temporary = temporary == null ? new JSONObject() : temporary;
			temporary.put(dataKey, instanceData);
			streamTemporaryMap.put(apiName, temporary);
			streamCountMap.put(apiName, index);

			boolean fsHoldOn = false;
			if (instanceData.get("data") != null) {
				// The envelope's "data" holds the parsed body under its own "data" key, so this
				// reads the body's data object.
				JSONObject data1 = instanceData.getJSONObject("data").getJSONObject("data");
				if (null != data1 && data1.containsKey("ext")) {
					JSONObject ext = data1.getJSONObject("ext");
					if (null != ext && ext.containsKey("fsHoldOn")) {
						fsHoldOn = ext.getBooleanValue("fsHoldOn");
					}
				}
			}
			Runnable saveToDataInstance = () -> saveStreamData(apiName, dataKey, instanceData);
			if (fsHoldOn) {
				JSONObject tempData = new JSONObject();
				tempData.put("fsHoldOn", true);
				saveInstanceData(true, apiName, dataKey, tempData, true, "onReceiveData");
				Logger.log(TAG, "[ETPerformanceX] update tempData and registerLocalBroadcastReceiver: " + apiName);
				final WebViewSource webViewSource = webViewRef.get();
				if (webViewSource != null) {
					webViewSource.enqueueDelayed(apiName, countValue, saveToDataInstance);
				}
			} else {
				saveToDataInstance.run();
			}
		}

		private void saveStreamData(String apiName, String dataKey, JSONObject data) {
			Logger.log(TAG, "[ETPerformanceX] start updateOrSaveInstanceData");
			saveInstanceData(true, apiName, dataKey, data, true, "onReceiveData");
		}

		@Override
		public void onStreamError(String apiName, MtopStreamErrorEvent event, int responseCode, Object object) {
			if (event == null) {
				return;
			}
			Logger.log(TAG, "[ETPerformanceX] stream onError, DataProcess >>>, api：" + apiName);
			JSONObject instanceData = buildStreamData(apiName, event);
			Logger.log(TAG, "[ETPerformanceX] stream onError, DataProcess <<<, api：" + apiName);
			saveInstanceData(true, apiName, "error", instanceData, false, "onError");
			expectCompleteCount++;
			checkBatchFinish();
		}

		@Override
		public void onStreamFinish(String apiName, MtopStreamFinishEvent event, int i, Object object) {
			JSONObject jsonObject = streamTemporaryMap.get(apiName);
			if (jsonObject != null) {
				resultData.put(ETWeex2InstanceDataX.dataKey(apiName), jsonObject);
				putApiCache(apiName, jsonObject);
			}
			TabPrefetch.setApiResult(apiName, true);
			expectCompleteCount++;
			checkBatchFinish();
			Logger.log(TAG, "[ETPerformanceX] stream onFinish, unregister broadcast for api: " + apiName);
		}

		// ————————————————Stream——————————————————

		private void handleResponse(boolean success, @NonNull MtopResponse response, @NonNull String tag) {
			try {
				String apiName = response.getApi();
				String status = success ? "onSuccess" : TextUtils.equals(tag, "error") ? "onError" : "onSystemError";
				Logger.log(TAG, "[ETPerformanceX] request " + status + ", DataProcess >>>, api：" + apiName);
				JSONObject instanceData = buildResponseData(success, apiName, response);
				Logger.log(TAG, "[ETPerformanceX] request " + status + ", DataProcess <<<, api：" + apiName);
				saveInstanceData(false, apiName, null, instanceData, success, status);
				if (success) {
					putApiCache(apiName, instanceData);
				}
				putApiData(apiName, tag, instanceData);
				expectCompleteCount++;
				checkBatchFinish();
				if (!success) {
					Logger.logResponse(TAG, apiName, instanceData, true);
				}
			} catch (Throwable e) {
				Logger.log(TAG, "handlePrefetchResponse", e);
			}
		}

		/**
		 * If the instance is ready: a non-stream success goes to updateData, a stream success to
		 * updateStreamData, and a failure to updateError. If not ready: stream successes merge
		 * into resultCache per chunk key, non-stream successes go to pendingCache, and failures to
		 * dataCache; flushCompensateData drains the last two on render success.
		 */
		private void saveInstanceData(boolean isStream, @NonNull String apiName, @Nullable String dataKey, @NonNull JSONObject instanceData, boolean success, @NonNull String status) {
			final WebViewSource webView = webViewRef.get();
			if (webView == null || webView.released) {
				return;
			}
			final ETWeex2InstanceDataX weex2InstanceData = webView.getActiveInstance();
			if (weex2InstanceData != null) {
				if (success) {
					if (TextUtils.isEmpty(dataKey)) {
						weex2InstanceData.updateData(apiName, instanceData);
					} else if (isStream) {
						weex2InstanceData.updateStreamData(apiName, dataKey, instanceData);
					}
				} else {
					weex2InstanceData.updateError(apiName, instanceData);
				}
				Logger.log(TAG, "[ETPerformanceX] request " + status + ", weex2InstanceDataReady true, api：" + apiName);
			} else {
				if (webView.released) {
					return;
				}

				if (isStream) {

					JSONObject cacheData = (JSONObject) webView.resultCache.get(apiName);
					if (cacheData == null) {
						cacheData = new JSONObject();
					}

					if (success) {
						cacheData.put(dataKey, instanceData);
						webView.resultCache.put(apiName, cacheData);

					} else {
						cacheData.put(dataKey, instanceData);
					}
				} else {
					if (success) {
						webView.pendingCache.put(apiName, instanceData);

					} else {
						webView.dataCache.put(apiName, instanceData);
					}
				}
				Logger.log(TAG, "[ETPerformanceX] request " + status + ", weex2InstanceDataReady false, api：" + apiName);
			}
		}

		/**
		 * Only tracked APIs. The saved request params are attached under "params", and the
		 * response object itself is modified. Once batchData holds as many entries as successCount
		 * (e.g. 2 of 2), a save is scheduled.
		 */
		private void putApiCache(@NonNull String apiName, @NonNull JSONObject response) {
			if (!isTrackedApi(apiName)) {
				return;
			}
			final JSONObject params = paramMap.get(apiName);
			if (params != null) {
				response.put("params", params);
			}
			batchData.put(apiName, response);
			if (batchData.size() == successCount) {
				scheduleBatchFlush();
			}
		}

		/**
		 * Waits 3333 ms on the posted queue, then saves on the executor.
		 */
		private void scheduleBatchFlush() {
			AppServices.postDelayed(this::scheduleSaveCache, 3_333L);
		}

		private void scheduleSaveCache() {
			ExecutorHelper.execute(this::saveCacheData);
		}

		/**
		 * Skips when either stored coordinate parses to zero or less, or when nothing was
		 * collected; a parse failure is swallowed. Otherwise the batch JSON is saved under the
		 * user id with the coordinates.
		 */
		private void saveCacheData() {
			try {
				double latitude = Double.parseDouble(LocationStore.getLatitude());
				double longitude = Double.parseDouble(LocationStore.getLongitude());
				Logger.log(TAG, "[ETPerformanceX] saveCacheData, latitude: " + latitude + ", longitude: " + longitude + ", cacheBatchSuccessData.isEmpty: " + batchData.isEmpty());
				if (latitude <= 0 || longitude <= 0 || batchData.isEmpty()) {
					return;
				}
				AppServices.unfeelingManager.save(AppServices.getIPRuntime().getUserId(), latitude, longitude, batchData.toJSONString());
			} catch (Throwable ignored) {
			}
		}

		@Override
		public void onError(int i, MtopResponse response, Object object) {
			handleResponse(false, response, "error");
		}

		@Override
		public void onSystemError(int i, MtopResponse response, Object object) {
			handleResponse(false, response, "error");
		}

		/**
		 * Shape: {code, msg, data:{ret:["code::msg"], v, data:body, api}, responseHeader,
		 * updateTimestamp}, plus the sampling flag for the v1 homepage API. The API's outcome is
		 * also recorded in TabPrefetch; any exception yields an empty object.
		 */
		private JSONObject buildResponseData(boolean success, @NonNull String apiName, @NonNull MtopResponse response) {
			try {
				String code = response.getRetCode();
				String message = response.getRetMsg();

				JSONObject result = buildErrorData(code, message);
				JSONObject resultData = result.getJSONObject("data");
				resultData.put("v", response.getV());

				logSection("createInstanceData process data", true);
				Boolean sample = postSampling(success, apiName, resultData, response.getDataJsonObject(), false);
				logSection("createInstanceData process data", false);

				if (!success) {
					TabPrefetch.setApiError(apiName, code + "::" + message);
				} else {
					TabPrefetch.setApiResult(apiName, true);
				}
				resultData.put("api", response.getApi());

				logSection("createInstanceData process responseHeader", true);
				result.put("responseHeader", DataUtil.convertHeaders(response.getHeaderFields()));
				logSection("createInstanceData process responseHeader", false);

				result.put("updateTimestamp", System.currentTimeMillis());

				// 命中定位采样接口则加入sample参数供日志上报
				if (TextUtils.equals(apiName, "mtop.alsc.eleme.miniapp.homepagev1")) {
					result.put("locationNativePostSample", sample);
				}
				return result;
			} catch (Exception ignored) {
			}
			return new JSONObject();
		}

		/**
		 * Despite its name it builds the common envelope for successes too; e.g. code "A" and msg
		 * "b" give ret ["A::b"].
		 */
		private JSONObject buildErrorData(@NonNull String code, @NonNull String message) {
			JSONObject data = new JSONObject();
			data.put("code", code);
			data.put("msg", message);

			JSONObject result = new JSONObject();
			JSONArray ret = new JSONArray();
			ret.add(code + "::" + message);
			result.put("ret", ret);
			data.put("data", result);
			return data;
		}

		/**
		 * Stores the body (or its "data" field for streams) as a map under "data" and returns the
		 * sampling decision, or null when there is no body or conversion fails.
		 */
		private Boolean postSampling(boolean success, @NonNull String apiName, @NonNull JSONObject data, @Nullable org.json.JSONObject response, boolean isStream) {
			Boolean sample = null;
			try {
				Map<String, Object> dataMap = null;
				if (response != null) {
					dataMap = isStream ? DataUtil.toMap(response.getJSONObject("data")) : DataUtil.toMap(response);
					logSection("postSamplingInfo", true);
					sample = postSamplingApi(success, apiName, response);
					logSection("postSamplingInfo", false);
					data.put("data", dataMap);
				}
			} catch (Exception ignored) {
			}
			return sample;
		}

		private void logSection(@NonNull String tag, boolean start) {
			Logger.log(TAG, "[ETPerformanceX] " + tag + (start ? " >>>" : " <<<"));
		}

		// ————————————————Stream——————————————————

		private JSONObject buildStreamData(@NonNull String apiName, @NonNull Object data) {
			try {
				if (data instanceof MtopStreamResponse) {
					return buildStreamInstanceData(apiName, (MtopStreamResponse) data);
				} else if (data instanceof MtopStreamErrorEvent) {
					return buildStreamErrorData(apiName, (MtopStreamErrorEvent) data);
				}
			} catch (Exception ignore) {
			}
			return new JSONObject();
		}

		/**
		 * The stream body is decoded from bytedata as UTF-8 and parsed; if that fails, the
		 * envelope has no body, so no fsHoldOn flag is seen. The sampling flag is attached only
		 * for the v3 homepage API.
		 */
		private JSONObject buildStreamInstanceData(@NonNull String apiName, @NonNull MtopStreamResponse response) {
			logSection("createStreamInstanceData process retMsg", true);
			String code = response.retCode;
			String message = response.retMsg;
			logSection("createStreamInstanceData process retMsg", false);
			JSONObject data = buildErrorData(code, message);
			JSONObject dataData = data.getJSONObject("data");

			logSection("createStreamInstanceData process v", true);
			dataData.put("v", response.v);
			logSection("createStreamInstanceData process v", false);

			logSection("createStreamInstanceData process data", true);
			Boolean sample = null;
			try {
				sample = postSampling(true, apiName, dataData, new org.json.JSONObject(new String(response.bytedata, "UTF-8")), true);
			} catch (Exception ignore) {
			}
			logSection("createStreamInstanceData process data", false);

			dataData.put("api", response.api);

			logSection("createStreamInstanceData process responseHeader", true);
			data.put("responseHeader", DataUtil.convertHeaders(response.headerFields));
			logSection("createStreamInstanceData process responseHeader", false);

			data.put("updateTimestamp", System.currentTimeMillis());

			// 命中定位采样接口则加入sample参数供日志上报
			if (TextUtils.equals(apiName, "mtop.alsc.eleme.miniapp.homepagev3")) {
				data.put("locationNativePostSample", sample);
			}
			return data;
		}

		/**
		 * Like the success envelope, minus the version and body; the API name comes from the
		 * callback argument, and the error is recorded in TabPrefetch.
		 */
		private JSONObject buildStreamErrorData(@NonNull String apiName, @NonNull MtopStreamErrorEvent event) {
			logSection("createStreamInstanceData process retMsg", true);
			String code = event.retCode;
			String message = event.retMsg;
			logSection("createStreamInstanceData process retMsg", false);

			JSONObject data = buildErrorData(code, message);
			JSONObject dataData = data.getJSONObject("data");

			TabPrefetch.setApiError(apiName, code + "::" + message);

			logSection("createStreamInstanceData process v", true);
			logSection("createStreamInstanceData process v", false);

			dataData.put("api", apiName);

			logSection("createStreamInstanceData process responseHeader", true);
			data.put("responseHeader", DataUtil.convertHeaders(event.headerFields));
			logSection("createStreamInstanceData process responseHeader", false);
			return data;
		}

		private void putApiData(String apiName, String tag, JSONObject jsonObject) {
			JSONObject tempJsonObject = resultData.getJSONObject(apiName);
			tempJsonObject = tempJsonObject == null ? new JSONObject() : tempJsonObject;
			tempJsonObject.put(tag, jsonObject);
			resultData.put(ETWeex2InstanceDataX.dataKey(apiName), tempJsonObject);
		}

		/**
		 * Only successful responses with a body from the two homepage APIs, and only once location
		 * info exists. When the sampler asks for it, the post is scheduled 3 seconds later; the v3
		 * API is treated as a stream body.
		 */
		private Boolean postSamplingApi(boolean success, String apiName, @Nullable org.json.JSONObject response) {
			Boolean sampling = null;
			if (!success || response == null || !(TextUtils.equals(apiName, "mtop.alsc.eleme.miniapp.homepagev1")
					|| TextUtils.equals(apiName, "mtop.alsc.eleme.miniapp.homepagev3"))) {
				return sampling;
			}
			try {
				JSONObject location = currentLocation();
				if (location == null) {
					return null;
				}
				location.put("isOnlineEnv", TrackUtils.isOnlineEnv());
				sampling = LocationSampler.needPostSamplingInfo(location);
				if (sampling) {
					schedulePostSampling(TextUtils.equals(apiName, "mtop.alsc.eleme.miniapp.homepagev3"), response, location);
				}
			} catch (Throwable e) {
				Logger.log(TAG, "postSamplingInfo", e);
				return null;
			}
			return sampling;
		}

		/**
		 * Reads locationInfo from the source's secondaryContext, which handleFirstLocation sets,
		 * so it is null before the first fix.
		 */
		private JSONObject currentLocation() {
			final WebViewSource webViewProvider = webViewRef.get();
			JSONObject locationInfo = null;
			if (webViewProvider != null && webViewProvider.secondaryContext != null) {
				JSONObject locationData = webViewProvider.secondaryContext.toJsonObject();
				if (locationData != null) {
					locationInfo = locationData.getJSONObject("locationInfo");
				}
			}
			return locationInfo;
		}

		private void schedulePostSampling(boolean isStream, @NonNull org.json.JSONObject response, @NonNull JSONObject location) {
			AppServices.postDelayed(() -> postSamplingNow(isStream, response, location), 3000L);
		}

		/**
		 * Errors here, such as a missing ext or geoTrack field, are swallowed and nothing is
		 * posted.
		 */
		private void postSamplingNow(boolean isStream, org.json.JSONObject response, JSONObject location) {
			try {
				org.json.JSONObject data = isStream ? response.getJSONObject("data") : response;
				Map<String, Object> locationParams = buildSamplingMap(data, location);
				LocationSampler.postSamplingInfo(locationParams);
			} catch (Throwable ignored) {
			}
		}

		/**
		 * ext.geoTrack is a JSON string parsed here; its geoTrackType selects how
		 * reverseGeoAddress is converted into the home POI.
		 */
		private Map<String, Object> buildSamplingMap(@NonNull org.json.JSONObject data, @NonNull JSONObject location) throws Exception {
			Map<String, Object> locationParams = new HashMap<>();
			org.json.JSONObject ext = data.getJSONObject("ext");
			JSONObject geoTrack = JSONObject.parseObject(ext.getString("geoTrack"));
			String geoTrackType = geoTrack.getString("geoTrackType");
			locationParams.put("homePoi", HomePoiConverter.convert(ext.getJSONObject("reverseGeoAddress"), geoTrackType));
			locationParams.put("locationInfo", location);
			locationParams.put("scene", HOME_LOCATE_SCENE);
			locationParams.put("bizName", TB_SHOPPING_SCENE);
			return locationParams;
		}
		// endregion
	}

	/**
	 * The callback for one locate request. It owns a result handler subclass that also caches
	 * request params on the source. When disabled, a first fix only updates location data and
	 * starts no prefetch.
	 */
	public static class LocationDispatcher implements ETLocationCallback {
		private final WeakReference<WebViewSource> webViewRef;
		private final Uri uri;
		private final String url;
		private final TMSEmbedSolutionType type;
		/**
		 * Counts handleFirstLocation calls so that only the first one, whether from the timeout or
		 * from a real fix, does the work.
		 */
		private final AtomicInteger firstCallCount = new AtomicInteger(0);
		private final PrefetchResultHandler resultHandler;
		private final long startTime;
		private final PrefetchBatchListener batchListener;
		private final long timeout;
		private Runnable pendingRunnable;
		private boolean enabled = true;
		private PrefetchScene scene = PrefetchScene.DEFAULT;

		public LocationDispatcher(WebViewSource webViewProvider, Uri uri, String url, TMSEmbedSolutionType type, long startTime, long timeout, PrefetchBatchListener batchListener) {
			this.webViewRef = new WeakReference<>(webViewProvider);
			this.uri = uri;
			this.url = url;
			this.type = type;
			this.startTime = startTime;
			this.timeout = timeout;
			this.batchListener = batchListener;

			this.resultHandler = new PrefetchResultHandler(webViewProvider, batchListener) {
				@Override
				public void onStartPrefetch(String apiName, Map<String, Object> params) {
					super.onStartPrefetch(apiName, params);
					WebViewSource webViewSource = LocationDispatcher.this.webViewRef.get();
					if (webViewSource == null || webViewSource.released) {
						Logger.log(TAG, "PrefetchListenerX onStartPrefetch, provider unavailable");
						return;
					}
					if (apiName != null && params != null) {
						Logger.log(TAG, "onStartPrefetch, save params, apiName:" + apiName);
						webViewSource.paramsCache.put(apiName, params);
					}
					ETWeex2InstanceDataX instanceData = webViewSource.getInstanceIfNotReleased();
					if (instanceData != null && params != null) {
						try {
							instanceData.updateParams(apiName, JSON.parseObject(JSON.toJSONString(params)));
						} catch (Exception e) {
							Logger.log(TAG, "onStartPrefetch" + e.getMessage());
						}

					}
				}
			};

		}

		public void setPendingRunnable(Runnable pendingRunnable) {
			this.pendingRunnable = pendingRunnable;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setScene(@NonNull PrefetchScene scene) {
			this.scene = scene;
		}

		@Override
		public void onLocated(ETLocation location) {
			ExecutorHelper.execute(() -> onLocationReceived(location));
		}

		/**
		 * A fix typed "firstLocation" takes the first-fix path; every other fix is treated as a
		 * later diff update. Outside the online environment the full location is logged.
		 */
		private void onLocationReceived(ETLocation location) {
			try {
				boolean isOnlineEnv = TrackUtils.isOnlineEnv();
				if (!isOnlineEnv) {
					Logger.log(TAG, "ETLocationCallbackX onLocationReceive, location:" + JSON.toJSONString(location));
				}
				if (TextUtils.equals(location.locationType, "firstLocation")) {
					onFirstLocation(location);
				} else {
					onLocation(location);
				}
			} catch (Exception e) {
				Logger.log(TAG, "onLocationReceive error: " + e.getMessage());
			}
		}

		/**
		 * Elapsed time is measured from the request start, the timeout runnable is cancelled, and
		 * handling continues through a posted task with no delay.
		 */
		private void onFirstLocation(@NonNull ETLocation location) {
			long time = System.currentTimeMillis() - startTime;

			cancelTimeoutTask();
			AppServices.postDelayed(() -> onFirstLocationDone(location, time), 0L);
		}

		/**
		 * handleFirstLocation may return early if the timeout already ran, but the native location
		 * data is updated either way.
		 */
		private void onFirstLocationDone(ETLocation location, long time) {
			if (enabled) {
				handleFirstLocation(location, time, timeout, "eleme");
				TabPrefetch.recordLocationType("eleme");
			}
			updateNativeLocationData(true, location.toJsonObject());
		}

		/**
		 * Later fixes go into the result map as diff location and to the instance or cache.
		 */
		private void onLocation(@NonNull ETLocation location) {
			JSONObject JSONObject = location.toJsonObject();
			resultHandler.setDiffPreLocation(JSONObject);
			updateNativeLocationData(false, JSONObject);
		}

		private void cancelTimeoutTask() {
			if (pendingRunnable != null && webViewRef.get() != null && AppServices.workerThread != null) {
				AppServices.getWorkerHandler().removeCallbacks(pendingRunnable);
			}
		}

		@WorkerThread
		private void updateNativeLocationData(boolean isFirst, @Nullable JSONObject locationInfo) {
			Logger.log(TAG, "ETLocationCallbackX updateNativeLocationData, isFirst: " + isFirst);
			WebViewSource webViewSource = webViewRef.get();
			if (webViewSource == null) {
				Logger.log(TAG, "updateNativeLocationData, webViewProvider is null");
				return;
			}
			if (locationInfo != null) {
				DataUtil.normalize(locationInfo);
				logLocationInfo(locationInfo);
			}

			ETWeex2InstanceDataX instanceData = webViewSource.getActiveInstance();
			if (instanceData != null) {
				updateInstance(instanceData, isFirst, locationInfo);
			} else {
				if (webViewSource.released) {
					return;
				}
				saveLocationToCache(webViewSource, isFirst, locationInfo);
			}
		}

		private void logLocationInfo(@NonNull JSONObject locationInfo) {
			try {
				JSONObject locationInfoData = locationInfo.getJSONObject("locationInfo");
				if (locationInfoData != null) {
					Object longitude = locationInfoData.get("longitude");
					Object latitude = locationInfoData.get("latitude");

					Logger.log(TAG, "updateNativeLocationData, longitude:" + longitude + ", latitude:" + latitude);
				}
			} catch (Exception e) {
				Logger.log(TAG, "logLocationInfo error: " + e.getMessage());
			}
		}

		private void updateInstance(@NonNull ETWeex2InstanceDataX instanceData, boolean isFirst, @Nullable JSONObject locationInfo) {
			try {
				if (isFirst) {
					instanceData.updatePreLocation(locationInfo);
				} else {
					instanceData.updateDiffLocation(locationInfo);
				}
			} catch (Exception e) {
				Logger.log(TAG, "updateLocationDataToInstance error: " + e.getMessage());
			}
		}

		private void saveLocationToCache(@NonNull WebViewSource webViewSource, boolean isFirst, @Nullable JSONObject locationInfo) {

			String apiName = isFirst ? "ETNative.preLocationV2" : "ETNative.diff_preLocationV2";
			webViewSource.historyCache.put(apiName, locationInfo);
		}

		@WorkerThread
		public void handleFirstLocation(@NonNull ETLocation location, long time, long timeout, @NonNull String type) {
			try {
				Logger.log(TAG, "[ETPerformanceX] handleFirstLocationReceive, time:" + time + ", timeout:" + timeout + ", locationType:" + type);

				if (this.firstCallCount.getAndIncrement() != 0) {
					Logger.log(TAG, "handleFirstLocationReceive already called, skipping");
					return;
				}

				WebViewSource webViewSource = webViewRef.get();
				if (webViewSource == null) {
					Logger.log(TAG, "handleFirstLocationReceive, webViewProvider is null");
					return;

				}

				// 更新上下文
				updateLocationState(webViewSource, location, type);

				JSONObject preLocation = buildLocationJson(time, timeout, type);
				reportLocation(webViewSource, location, preLocation);

				// 通知流程
				notifyLocation(webViewSource, location);

				// 权限数据
				if ("1".equals(FlashSaleOrangeConfig.getString("et_location_config", "legacyCheckPermissionEnable", "0"))) {
					requestPermission(webViewSource);
				}
			} catch (Throwable e) {
				Logger.log(TAG, "handleFirstLocationReceive error", e);
			}

		}

		/**
		 * pageContext set here is what later instance requests capture in initAsyncInstance and
		 * initInstanceData.
		 */
		private void updateLocationState(@NonNull WebViewSource webViewSource, @NonNull ETLocation location, @NonNull String type) {
			TabPrefetch.updateLocation(uri, location);
			webViewSource.secondaryContext = location;
			webViewSource.scene = type;
			webViewSource.pageContext = location;
		}

		@NonNull
		private JSONObject buildLocationJson(long time, long timeout, @NonNull String type) {
			JSONObject preLocation = new JSONObject();
			preLocation.put("time", time);
			preLocation.put("timeout", timeout);
			preLocation.put("locationType", type);
			return preLocation;
		}

		/**
		 * Goes into the result map, then either to a ready instance or into the source's
		 * extraData.
		 */
		private void reportLocation(@NonNull WebViewSource webViewSource, @NonNull ETLocation location, @NonNull JSONObject locationJson) {
			resultHandler.setPreLocationInfo(locationJson);
			resultHandler.setPreLocation(location.toJsonObject());
			ETWeex2InstanceDataX weex2InstanceData = webViewSource.getActiveInstance();
			if (weex2InstanceData != null) {
				Logger.log(TAG, "weex2InstanceDataReady true, update preLocation info");
				weex2InstanceData.updatePreLocationInfo(locationJson);
			} else {
				if (webViewSource.released) {
					return;
				}
				Logger.log(TAG, "weex2InstanceDataReady false, save preLocation info");
				webViewSource.extraData = locationJson;
			}
		}

		/**
		 * The handler is registered through setCallback before the prefetch starts with this fix,
		 * url, type and scene.
		 */
		private void notifyLocation(@NonNull WebViewSource webViewSource, @NonNull ETLocation location) {
			LocationStore.saveLocation(ScheduleManager.getInstance(), location);
			webViewSource.setCallback(resultHandler);
			webViewSource.prefetchWithScene(url, type, location, scene);
		}

		private void requestPermission(@NonNull WebViewSource webViewSource) {
			LocationSampler.checkLocationPermission(new PermissionCallback(webViewSource, this::updatePermissionLocation));
		}

		private void updatePermissionLocation(JSONObject permissionInfo) {
			resultHandler.setPermissionLocation(permissionInfo);
		}

	}

	/**
	 * Ignores results when the source is gone or released, or when the object is null, and then
	 * the listener is not called. Otherwise it normalizes the result and sends it to a ready
	 * instance or to historyCache before notifying the listener.
	 */
	public static class PermissionCallback implements JsonCallback {
		private final WeakReference<WebViewSource> webViewRef;
		private final PermissionListener listener;

		public PermissionCallback(@Nullable WebViewSource webViewProvider, @Nullable PermissionListener listener) {
			this.webViewRef = new WeakReference<>(webViewProvider);
			this.listener = listener;
		}

		@Override
		public void onResult(JSONObject object) {
			WebViewSource webViewProvider = webViewRef.get();
			if (webViewProvider == null || webViewProvider.released) {
				Logger.log(TAG, "onCheckPermissionSuccess, provider unavailable");
				return;
			}
			if (object == null) {
				Logger.log(TAG, "onCheckPermissionSuccess, object == null");
				return;
			}
			DataUtil.normalize(object);
			ETWeex2InstanceDataX weex2InstanceData = webViewProvider.getActiveInstance();
			if (weex2InstanceData != null) {
				weex2InstanceData.updatePermissionLocation(object);
			} else {
				if (webViewProvider.released) {
					return;
				}
				webViewProvider.historyCache.put("ETNative.locationPermissionV2", object);
			}
			if (this.listener != null) {
				this.listener.onCheckPermissionSuccess(object);
			}
		}

		public interface PermissionListener {
			void onCheckPermissionSuccess(JSONObject jsonObject);
		}

	}
}
