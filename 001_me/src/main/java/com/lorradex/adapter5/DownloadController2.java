/*
 * Bridges one ad's app download to its listeners, tracking and an optional remote download
 * service, leaving the UI to subclasses through initViews, refresh and releaseResources. The
 * constructor resolves the app info, tag and key, then runs init, which is initViews and then
 * refresh. Each callback of downloadListener records a numeric status and then either queues a
 * DownloadCallback that forwards the event to the RemoteDownloader keyed by downloadKey, or calls
 * listenerGroup directly. Listener wrappers registered remotely are kept in pendingListeners until
 * sendPendingListeners unregisters them, and onDestroy clears listeners, event-log handler ids and
 * the context reference.
 */
package com.lorradex.adapter5;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.adsdk.DownloadListener2;
import com.lorradex.adsdk.RemoteDownloader;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.api.DownloadContract;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AppInfo2;
import com.lorradex.kr.BinderStub;
import com.lorradex.init2.AppConfig2;
import com.lorradex.connection.ConnectionChecker;
import com.lorradex.zo.AppDownloadListener;
import com.lorradex.zo.TTAppDownloadListenerGroup;
import com.lorradex.download2.DownloadHelper;
import com.lorradex.event.EventBuilder;
import com.lorradex.thread.ThreadUtils2;
import com.listeners.ActivityLifecycleManager;
import com.lorradex.log.EventLog;
import com.lorradex.market.MarketJumpListener;
import com.lorradex.params.EventParams;
import com.lorradex.remote.DownloadListenerWrapper;
import com.lorradex.broadcast.RemoteServiceFactory;
import com.lorradex.alv.DownloadStateListener;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.thread3.BackgroundExecutor2;
import com.lorradex.thread3.NamedRunnable;
import com.lorradex.mediaplayer.DownloadTracker;
import com.lorradex.uri.AdUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1210, 39})
public abstract class DownloadController2 extends BaseDownloadAdapter implements DownloadContract.MessageCallback2 {
    /**
     * 广告配置
     **/
    public AppInfo2 adConfig;
    /**
     * 广告对象
     **/
    public AdInfo adModel;
    public volatile DownloadHelper downloadHelper;
    public volatile Runnable activityCallback;
    public WeakReference<Context> contextRef;
    /**
     * 下载事件监听器
     **/
    public TTAppDownloadListenerGroup listenerGroup;

    public boolean clickViewIsButton;

    // Status codes set by downloadListener: 1 idle, 2 started, 3 active, 4 paused, 5 failed, 6
    // finished, 7 installed; it starts at 1, the same as idle.
    public final AtomicInteger downloadStatus = new AtomicInteger(1);

    public final AtomicBoolean initialized = new AtomicBoolean(false);

    // Ids given to addOnEventLogHandler, kept so onDestroy can send one removal event per id;
    // created lazily on first use.
    public HashSet<Integer> logHandlerIds;

    public RemoteDownloader remoteDownloader;

    public String url;

    // Key for every remote register, unregister and notify call; built in the constructor and
    // fixed for the controller's life.
    public final String downloadKey;

    // One shared runnable reused by dispatchEvent; its fields are overwritten before each submit
    // rather than a new object being made per event.
    public DownloadCallback callback = new DownloadCallback();

    public boolean isActive;

    public String adTag;

    public Function<SparseArray<Object>, Object> eventLogHandler;

    // Remote wrappers registered by addListenerRemote; writers and the drain in
    // sendPendingListeners also lock on the list itself.
    public List<DownloadListener2> pendingListeners = new CopyOnWriteArrayList<>();

    // Set on pause and consumed by the next active callback, so a resume is reported to
    // DownloadTracker once, with code 2 instead of the first-start code 1.
    public AtomicBoolean resumePending = new AtomicBoolean(false);

    public final DownloadStateListener downloadListener = new DownloadStateListener() {
        // On start the status becomes 2, but the event forwarded, remote or local, is the idle one
        // with zero byte counts.
        @Override
        public void onDownloadStart() {
            DownloadTracker.onDownloadProgressStarted(getAdId(), 1);
            downloadStatus.set(2);
            if (ConnectionChecker.isConnected()) {
                dispatchEvent("onIdle", 0, 0, null, null);
            } else if (listenerGroup != null) {
                listenerGroup.onIdle();
            }
        }

        @Override
        public void onDownloadPaused(long currentBytes, long totalBytes, String fileName) {
            DownloadTracker.onDownloadPaused(getAdId());
            // Marks that the next onDownloadActive is a resume, not a first progress report.
            resumePending.set(true);
            downloadStatus.set(4);
            if (ConnectionChecker.isConnected()) {
                // adConfig is dereferenced here without a check; it is non-null whenever
                // listenerGroup was built, because the constructor replaces a null adConfig before
                // creating the group.
                dispatchEvent("onDownloadPaused", currentBytes, totalBytes, fileName, adConfig.getAppName());
            } else if (listenerGroup != null) {
                listenerGroup.onDownloadPaused(currentBytes, totalBytes, fileName, adConfig.getAppName());
            }
        }

        @Override
        public void onDownloadFailed(long currentBytes, long totalBytes, String fileName) {
            DownloadTracker.onDownloadFailed(getAdId(), 1);
            downloadStatus.set(5);
            if (ConnectionChecker.isConnected()) {
                dispatchEvent("onDownloadFailed", currentBytes, totalBytes, fileName, adConfig.getAppName());
            } else if (listenerGroup != null) {
                listenerGroup.onDownloadFailed(currentBytes, totalBytes, fileName, adConfig.getAppName());
            }
        }

        @Override
        public void onDownloadActive(long currentBytes, long totalBytes, String fileName) {
            // Only the first active callback after a pause reports a restart; later progress calls
            // see the flag cleared and skip tracking.
            if (resumePending.get()) {
                resumePending.set(false);
                DownloadTracker.onDownloadProgressStarted(getAdId(), 2);
            }
            downloadStatus.set(3);
            if (ConnectionChecker.isConnected()) {
                dispatchEvent("onDownloadActive", currentBytes, totalBytes, fileName, adConfig.getAppName());
            } else if (listenerGroup != null) {
                listenerGroup.onDownloadActive(currentBytes, totalBytes, fileName, adConfig.getAppName());
            }
        }

        @Override
        public void onIdle() {
            downloadStatus.set(1);
            if (ConnectionChecker.isConnected()) {
                dispatchEvent("onIdle", 0, 0, null, null);
            } else if (listenerGroup != null) {
                listenerGroup.onIdle();
            }
        }

        @Override
        public void onDownloadFinished(long currentBytes, long totalBytes, String fileName) {
            DownloadTracker.onDownloadFinished(getAdId());
            downloadStatus.set(6);
            if (ConnectionChecker.isConnected()) {
                dispatchEvent("onDownloadFinished", currentBytes, totalBytes, fileName, adConfig.getAppName());
            } else if (listenerGroup != null) {
                // The local listener call takes no totalBytes, unlike the remote event, which
                // carries both counts.
                listenerGroup.onDownloadFinished(currentBytes, fileName, adConfig.getAppName());
            }

        }

        @Override
        public void onInstalled(long totalBytes, long downloadId, String appName) {
            DownloadTracker.onEnded(getAdId(), 1);
            downloadStatus.set(7);
            // A null or empty appName is normalised to an empty string before it is passed on.
            if (TextUtils.isEmpty(appName)) {
                appName = "";
            }
            if (ConnectionChecker.isConnected()) {
                // The remote event reuses the byte-count slots: totalBytes and downloadId go in
                // the two long fields and appName in the file-name field, with the configured app
                // name as extra.
                dispatchEvent("onInstalled", totalBytes, downloadId, appName, adConfig.getAppName());
            } else if (listenerGroup != null) {
                listenerGroup.onInstalled(appName, adConfig.getAppName());
            }
        }
    };

    public ActivityLifecycleManager.ForegroundListener appStateListener = new ActivityLifecycleManager.ForegroundListener() {
        @Override
        public void onForeground() {
            // Ignored while AppConfig2 still reports the app as in background, so only a true
            // return to foreground counts.
            if (AppConfig2.getInstance().isInBackground()) {
                return;
            }

            DownloadTracker.onMarketClosed(getAdId());
            // Removes itself after reporting, so each market opening yields at most one closed
            // report.
            AppConfig2.getInstance().getLifecycleManager().removeForegroundListener(appStateListener);
        }

        @Override
        public void onBackground() {

        }

        @Override
        public void onActivityStarted() {

        }

        @Override
        public void onActivityStopped() {

        }
    };

    public final MarketJumpListener lifecycleListener = new MarketJumpListener() {
        @Override
        public void onOpenMarket() {
            DownloadTracker.onMarketOpened(getAdId(), 1);
            // Registers appStateListener so that coming back to the foreground after the market
            // opens is reported as the market being closed.
            AppConfig2.getInstance().getLifecycleManager().addForegroundListener(appStateListener);
        }

        @Override
        public void onOpenFallback() {
            // The fallback path reports code 2 and does not register the foreground listener, so
            // no closed report follows it.
            DownloadTracker.onMarketOpened(getAdId(), 2);
        }
    };

    public DownloadController2(Context context, AdInfo adModel, String adTag, String url) {
        this.url = url;
        this.contextRef = new WeakReference<>(context);
        this.adModel = adModel;
        adConfig = adModel.getAppInfo();
        // Tag resolution order: the given tag, then AdUtils.getTag(adModel), then "embeded_ad" if
        // both are empty.
        adTag = TextUtils.isEmpty(adTag) ? AdUtils.getTag(adModel) : adTag;
        this.adTag = TextUtils.isEmpty(adTag) ? "embeded_ad" : adTag;
        // getIdentifier must return a String for this to compile, so this is string concatenation:
        // a hash of 42 and an identifier "abc" give "42abc".
        downloadKey = adModel.hashCode() + adModel.getIdentifier();
        eventLogHandler = AppConfig2.getInstance().getEventLogHandler();

        // With neither app info nor a URL the controller stops here: listenerGroup stays null and
        // init never runs, which is why the callbacks below test listenerGroup for null.
        if (adConfig == null && TextUtils.isEmpty(this.url)) {
            return;
        }

        if (adConfig == null) {
            adConfig = new AppInfo2();
            adConfig.setDownloadUrl(this.url);
        }

        // Seeds the global context only if none is set yet; getContext and the binder lookups fall
        // back to it.
        if (AppContext2.getContext() == null) {
            AppContext2.setContext(context);
        }

        listenerGroup = new TTAppDownloadListenerGroup();
        init();
        EventTracker2.getInstance().track(adModel);
    }

    @Override
    public void init() {
        initViews();
        refresh();
    }

    public abstract void initViews();

    public abstract void refresh();

    /**
     * 设置是否合规
     **/
    @Override
    public abstract void setCheckCompliance(int compliance);

    public abstract void setButtonEnabled(boolean enabled);

    // Returns the weakly held context, or the global AppContext2 context when the reference was
    // never set, has been cleared by onDestroy, or its target was collected.
    public Context getContext() {
        try {
            if (contextRef == null) {
                return AppContext2.getContext();
            }
            Context context = contextRef.get();
            if (context == null) {
                context = AppContext2.getContext();
            }
            return context;
        } catch (Throwable e) {

        }

        return AppContext2.getContext();
    }

    // Double-checked lazy creation on the volatile field, so concurrent callers build at most one
    // helper; onDestroy nulls it, so a later call builds a new one.
    public DownloadHelper resolveVideoTag() {
        if (downloadHelper == null) {
            synchronized (this) {
                if (downloadHelper == null) {
                    downloadHelper = new DownloadHelper(getContext(), adModel);
                }
            }
        }

        return downloadHelper;
    }

    @Override
    public void addAppDownloadListener(AppDownloadListener listener) {
        addAppDownloadListener(listener, true);
    }

    // With needApp false the listener gets only local callbacks and is not registered with the
    // remote downloader.
    @Override
    public void addAppDownloadListener(AppDownloadListener listener, boolean needApp) {
        if (listener == null) {
            return;
        }
        if (listenerGroup != null) {
            listenerGroup.add(listener);
        }
        if (needApp) {
            addListenerRemote(listener);
        }
        refresh();
    }

    @Override
    public void addOnEventLogHandler(int id, EventLog.EventLogHandler handler) {
        if (logHandlerIds == null) {
            logHandlerIds = new HashSet<>();
        }
        logHandlerIds.add(id);

        if (eventLogHandler != null) {
            // Builds an action-9 event with the id under both "hid" and "id", the handler, and
            // this controller's identity hash, then hands it to the configured handler.
            SparseArray<Object> array = EventBuilder.create().action(9)
                    .resultType(Void.class)
                    .put(0, new EventParams().put("hid", id).put("id", id).put("onEventLogHandler", handler)
                            .put("hashCode", identityHash())).build();
            eventLogHandler.apply(array);
        }
    }

    // Cached after the first non-null result; if the binder lookup yields null the next call tries
    // again.
    public RemoteDownloader getRemoteDownloader() {
        if (remoteDownloader == null) {
            BinderStub binderStub = BinderStub.getInstance(AppContext2.getContext());
            remoteDownloader = RemoteServiceFactory.asInterface(binderStub.getBinder(3));
        }

        return remoteDownloader;
    }

    // If the context is an Activity that AppConfig2 reports as pending, the drain is deferred to a
    // lifecycle task; otherwise it runs at once.
    public void attachActivityCallback() {
        Context context = null;
        Activity activity = null;

        if (contextRef == null) {
            return;
        }
        context = getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null || !AppConfig2.getInstance().isActivityPending(activity)) {
            sendPendingListeners();
            return;
        }
        registerActivityCallback(activity);
    }

    private void registerActivityCallback(Activity activity) {
        ActivityLifecycleManager al = AppConfig2.getInstance().getLifecycleManager();
        if (al == null) {
            return;
        }

        // A second call while a task is still queued adds nothing, because activityCallback stays
        // non-null until the task runs and resets it.
        if (activityCallback == null) {
            activityCallback = new Runnable() {
                @Override
                public void run() {
                    sendPendingListeners();
                    activityCallback = null;

                }
            };

            al.addPendingTask(activity, activityCallback);
        }

    }

    // Drains pendingListeners: each wrapper is unregistered from the remote downloader and the
    // list is cleared, on a background thread.
    private void sendPendingListeners() {
        if (!ConnectionChecker.isConnected()) {
            return;
        }

        BackgroundExecutor2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BinderStub binderStub = BinderStub.getInstance(AppContext2.getContext());
                RemoteDownloader remoteDownloader = RemoteServiceFactory.asInterface(binderStub.getBinder(3));
                try {
                    synchronized (pendingListeners) {
                        // Nothing is cleared when the remote service is unavailable, so the
                        // wrappers stay for a later drain.
                        if (remoteDownloader != null && pendingListeners.size() > 0) {
                            for (DownloadListener2 listener2 : pendingListeners) {
                                remoteDownloader.unregisterListener(downloadKey, listener2);
                            }
                            pendingListeners.clear();
                        }
                    }
                } catch (RemoteException e) {

                }

            }
        });
    }

    public void addListenerRemote(AppDownloadListener listener) {
        if (!ConnectionChecker.isConnected() || listener == null) {
            return;
        }
        BackgroundExecutor2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BinderStub binderStub = BinderStub.getInstance(AppContext2.getContext());
                // The wrapper, not the raw listener, is both registered and remembered, so a later
                // unregister passes the same object.
                DownloadListenerWrapper wrapper = new DownloadListenerWrapper(listener);
                RemoteDownloader remoteDownloader = RemoteServiceFactory.asInterface(binderStub.getBinder(3));
                if (remoteDownloader != null) {
                    try {
                        remoteDownloader.registerListener(downloadKey, wrapper);
                        synchronized (pendingListeners) {
                            // Added only after registerListener returns; a RemoteException skips
                            // the add.
                            pendingListeners.add(wrapper);
                        }

                    } catch (RemoteException e) {

                    }
                }
            }
        });
    }

    // Restores the global context if it was lost, then refreshes the UI state.
    @Override
    public void onResume() {
        if (AppContext2.getContext() == null) {
            AppContext2.setContext(getContext());
        }

        refresh();
    }

    @Override
    public void onDestroy() {
        if (listenerGroup != null) {
            listenerGroup.clear();
        }
        releaseResources();

        // Ids are copied and the field cleared at once, so the background task works on its own
        // set and later registrations are not touched by it.
        if (logHandlerIds != null && logHandlerIds.size() > 0) {
            HashSet<Integer> handlerIds = new HashSet<>();
            handlerIds.addAll(logHandlerIds);
            logHandlerIds.clear();
            Iterator<Integer> iterator = handlerIds.iterator();

            ThreadUtils2.submitTask(new NamedRunnable("remove_log_hanlder") {
                @Override
                public void run() {
                    while (iterator.hasNext()) {
                        int id = iterator.next();
                        if (eventLogHandler != null) {
                            // Sends an action-3 event with the same "hid" and identity hash used
                            // at registration, one per recorded id.
                            eventLogHandler.apply(EventBuilder.create().action(3)
                                    .resultType(Void.class)
                                    .put(0, new EventParams().put("hid", id).put("hashCode", identityHash())).build());
                        }
                        iterator.remove();
                    }
                }
            });
        }

        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        // Dropping the helper lets resolveVideoTag create a new one if the controller is used
        // again.
        downloadHelper = null;
    }

    public abstract void releaseResources();

    @Override
    public void setActivity(Activity activity, boolean canRefresh) {
        if (activity == null) {
            return;
        }
        contextRef = new WeakReference<>(activity);
        // When canRefresh is true only the activity is swapped; refresh runs only when it is
        // false.
        if (canRefresh) {
            return;
        }
        refresh();
    }

    public int getDownloadStatus() {
        return downloadStatus.get();
    }

    /**
     * 设置点击区域 按钮
     **/
    @Override
    public void setClickViewIsButton(boolean clickViewIsButton) {
        this.clickViewIsButton = clickViewIsButton;
    }

    @Override
    public Map<String, Object> getParam() {
        return new HashMap<>();
    }

    public void dispatchEvent(String eventName, long currentBytes, long totalBytes, String fileName, String appName) {
        // The null branch recreates the shared runnable if the field was cleared; normally the
        // existing instance is updated in place.
        if (callback == null) {
            callback = new DownloadCallback(eventName, currentBytes, totalBytes, fileName, appName);
        } else {
            callback.setEventName(eventName);
            callback.setCurrentBytes(currentBytes);
            callback.setTotalBytes(totalBytes);
            callback.setFileName(fileName);
            callback.setExtra(appName);
        }
        // The event reaches the remote side only when the executor runs the callback, reading
        // whatever field values it holds at that time.
        BackgroundExecutor2.getExecutor().execute(callback);
    }

    /**
     * 获取广告ID
     **/
    private String getAdId() {
        // Null when there is no ad model; the DownloadTracker calls receive that null id
        // unchanged.
        if (adModel == null) {
            return null;
        }
        return adModel.getAdId();
    }

    @Override
    public void onPause() {
    }

    @VersionInfo(value = {0, 1, 1210, 33})
    public class DownloadCallback extends NamedRunnable {
        public String eventName;
        public long currentBytes;
        public long totalBytes;
        public String fileName;
        public String extra;

        public DownloadCallback() {
            super("DownloadCallbackRunnable");
        }

        public DownloadCallback(String eventName, long currentBytes, long totalBytes, String fileName, String extra) {
            super("DownloadCallbackRunnable");
            this.eventName = eventName;
            this.currentBytes = currentBytes;
            this.totalBytes = totalBytes;
            this.fileName = fileName;
            this.extra = extra;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setCurrentBytes(long currentBytes) {
            this.currentBytes = currentBytes;
        }

        public void setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        @Override
        public void run() {
            try {
                // Any Throwable, including a failed binder lookup or remote call, is swallowed, so
                // the event is dropped without a retry.
                getRemoteDownloader().notifyEvent(downloadKey, eventName, currentBytes, totalBytes, fileName, extra);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        DownloadTracker.onEnded(getAdId(), 2);
    }
}
