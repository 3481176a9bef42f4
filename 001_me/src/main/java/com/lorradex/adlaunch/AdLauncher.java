/*
 * Opens ad pages through TTDelegateActivity and routes each page's open, close and error outcomes
 * back to caller-supplied AdListener callbacks, keyed by a string id that is usually the ad id.
 * Every registration goes through addListener and every outcome through dispatchListener. Both
 * branch on ConnectionChecker.isAvailable(): when it answers true they use the RemoteDownloader
 * from loadAdManager on a background thread, and otherwise they use the shared local listeners
 * map. The runAdClick family and openAdLanding register a listener whose onOpen calls
 * handleAdDownload, so the download click runs only after the page reports that it opened.
 * shouldShowAd and openAdPolicy are standalone helpers over AdInfo.
 */
package com.lorradex.adlaunch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorradex.adapter5.DownloadController2;
import com.lorradex.adhelper.AdDownloadHelper;
import com.lorradex.adhelper.AdInfoHelper;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.adsdk.RemoteDownloader;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdSlotConfig;
import com.lorradex.autotest.AppManageModel;
import com.lorradex.autotest.DownloadConfig;
import com.lorradex.kr.BinderStub;
import com.lorradex.broadcast.IntCallbackRegistry;
import com.lorradex.connection.ConnectionChecker;
import com.lorradex.dislike.AdDislikeImpl;
import com.lorradex.zo.ITTInnerDownloadAdapter;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.json2.Callback2;
import com.lorradex.listener.AdListenerAdapter;
import com.lorradex.report.AdReporter;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.thread3.BackgroundExecutor2;
import com.lorradex.thread3.NamedRunnable;
import com.lorradex.uri.AdUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供一个对外访问的接口
 */
@VersionInfo(version = {0, 1, 1050, 39})
public class AdLauncher {

    // Local registry used only while ConnectionChecker.isAvailable() is false. It is synchronized
    // because callers add entries and dispatch removes them, possibly on different threads. It
    // holds one listener per key, so a second registration with the same id replaces the first.
    public static final Map<String, AdListener> listeners = Collections.synchronizedMap(new HashMap<>());

    /**
     * 获取Ad管理接口
     */
    public static RemoteDownloader getAdManager() {
        return loadAdManager();
    }

    // Returns the live map, not a copy, so the containsKey checks in the open methods see current
    // local registrations.
    public static Map getListeners() {
        return listeners;
    }

    /**
     * 打开广告页
     *
     * @param listener 详见AdListener
     */
    public static void openAdPage(Context context, String adId, String text1, String text2, AdListener listener) {
        // An empty id or a null listener returns before anything is registered or opened, so the
        // page never appears without a callback here.
        if (TextUtils.isEmpty(adId)) return;
        if (listener == null) return;
        addListener(adId, listener);
        TTDelegateActivity.yb(context, adId, text1, text2);
    }

    /**
     * 打开广告页
     *
     * @param listener 详见AdListener
     */
    public static void openAdPageTracked(Context context, String adId, String text1, String text2, AdListener listener, AdDislikeImpl AdDislikeImpl, AdInfo AdInfo) {
        if (TextUtils.isEmpty(adId)) return;
        if (listener == null) return;
        // A finishing activity is rejected on the caller's thread, before any work is posted to
        // the main thread.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // When the remote path is available the page always opens. Otherwise it is skipped
                // if the id already has a local listener, or if local ads are disabled and this
                // config check also fails. Since && binds tighter than ||, a fresh id with
                // isLocalAdEnabled false and z true still opens.
                boolean z = AppConfig2.getInstance().checkEnabled(true);
                // 已注册过的或未启用时不处理
                if (!ConnectionChecker.isAvailable()
                        && (getListeners().containsKey(adId) || !AdUtils.isLocalAdEnabled() && !z)) {
                    return;
                }

                // Registration comes only after the gate, so a filtered duplicate request never
                // replaces the listener already stored for that id.
                addListener(adId, listener);
                TTDelegateActivity.yb(context, adId, text1, text2, AdDislikeImpl, AdInfo);
            }
        });


    }

    /**
     * 打开广告页
     *
     * @param listener 详见AdListener
     */
    public static void openAdPageWithSlot(Context context, String adId, String text1, String text2, AdListener listener, AdInfo info) {
        if (TextUtils.isEmpty(adId)) return;
        if (listener == null) return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Same gate as openAdPageTracked; only the final yb call differs, passing the
                // AdInfo without a dislike object.
                boolean z = AppConfig2.getInstance().checkEnabled(true);
                // 已注册过的或未启用时不处理
                if (!ConnectionChecker.isAvailable()
                        && (getListeners().containsKey(adId) || !AdUtils.isLocalAdEnabled() && !z)) {
                    return;
                }

                addListener(adId, listener);
                TTDelegateActivity.yb(context, adId, text1, text2, info);
            }
        });


    }

    /**
     * 移除AdListener
     */
    public static void removeListener(String adId) {
        // Only touches the local map; a listener registered with the remote manager is not removed
        // here.
        if (listeners != null) {
            listeners.remove(adId);
        }
    }


    /**
     * 打开广告页面
     */
    private static void openAdPageDelayed(Context mContext, String title, AdListener listener, String slotId, AdInfo info) {
        // Despite its name, the first string is the listener key. runAdClick passes the ad id here
        // and the resolved title in the slotId position.
        if (TextUtils.isEmpty(title)) return;
        if (listener == null) return;
        addListener(title, listener);
        TTDelegateActivity.yb(mContext, title, slotId, info);
    }

    /**
     * 通用点击
     *
     * @param info     广告
     * @param title    标题
     */
    public static void runAdClick(AdInfo info, String title, Context mContext, String slotId) {
        // Needs an ad, a context and a non-empty slot id. The slot id never reaches the page; it
        // is captured for handleAdDownload when onOpen fires.
        if (info == null) return;
        if (mContext == null) return;
        if (TextUtils.isEmpty(slotId)) return;
        String otherTitle = title;
        // Example: runAdClickDefault on an ad with no app manage model passes a null title, so
        // info.getTag() is used.
        if (TextUtils.isEmpty(title)) {//给于默认title
            otherTitle = info.getTag();
        }
        // Only onOpen does work, starting the download; close and error are ignored.
        openAdPageDelayed(mContext, info.getAdId(), new AdListener() {
            @Override
            public void onOpen() {
                handleAdDownload(info, mContext, slotId);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onClose() {

            }
        }, otherTitle, info);

    }

    public static void runAdClickDefault(AdInfo info, Context mContext, String slotId) {
        // The title is the package name from the app manage model, or null, which runAdClick then
        // replaces with the tag.
        runAdClick(info, getAdDownloadUrl(info), mContext, slotId);
    }

    /**
     * @param title      标题
     * @param adListener 详见AdListener
     */
    public static void openAdPageTitled(Context context, String adId, String title, AdListener adListener) {
        if (TextUtils.isEmpty(adId)) return;
        if (adListener == null) return;
        addListener(adId, adListener);
        TTDelegateActivity.yb(context, adId, title);
    }

    /**
     * 造成广告被点击的现象
     *
     * @param info        广告
     * @param title      标题
     */
    public static void runAdClickQuiet(AdInfo info, String title, Context mContext, String slotId) {
        // Same checks as runAdClick, but the page opens through openAdPageByUrl: the ad id becomes
        // the listener key and TTDelegateActivity.ne receives the title.
        if (info == null) return;
        if (mContext == null) return;
        if (TextUtils.isEmpty(slotId)) return;
        String otherTitle = title;
        if (TextUtils.isEmpty(title)) {//给于默认title
            otherTitle = info.getTag();
        }
        openAdPageByUrl(mContext, info.getAdId(), new AdListener() {
            @Override
            public void onOpen() {
                handleAdDownload(info, mContext, slotId);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onClose() {

            }
        }, otherTitle);

    }

    public static void runAdClickByAd(AdInfo info, Context mContext, String slotId) {
            runAdClickQuiet(info, getAdDownloadUrl(info), mContext, slotId);

    }
    /**
     * 打开广告页面
     *
     * @param title      标题
     * @param adListener 详见AdListener
     */
    public static void openAdPageAlt(Context context, String title, String adId, AdListener adListener) {
        // No listener check here. A null listener is dropped by addListener, yet the page still
        // opens through v.
        if (TextUtils.isEmpty(adId)) return;

        addListener(adId, adListener);
        TTDelegateActivity.v(context, adId, title);
    }

    /**
     * 通用点击
     *
     * @param info     广告
     * @param title    标题
     */
    public static void runAdClickTitled(AdInfo info, String title, Context mContext, String slotId) {
        if (info == null) return;
        if (mContext == null) return;
        if (TextUtils.isEmpty(slotId)) return;
        String otherTitle = title;
        if (TextUtils.isEmpty(title)) {//给于默认title
            otherTitle = info.getTag();
        }
        // Same flow as runAdClick, except the page opens through openAdPageTitled.
        openAdPageTitled(mContext, info.getAdId(), otherTitle, new AdListener() {

            @Override
            public void onOpen() {
                handleAdDownload(info, mContext, slotId);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onClose() {

            }
        });

    }

    public static void runAdClickWithSlot(AdInfo info, Context mContext, String slotId) {
        runAdClickTitled(info, getAdDownloadUrl(info), mContext, slotId);
    }

    public static void openAdPageFromAd(Context mContext, AdInfo info, String slotId) {
        // Passes the app name, or null, letting openAdLanding fall back to the slot config id.
        openAdLanding(mContext, getAdTitle(info), info, slotId);
    }


    public static void openAdLanding(Context mContext, String appTitle, AdInfo info, String slotId) {
        if (info == null) return;
        String adId = info.getAdId();
        if (TextUtils.isEmpty(adId)) return;
        // Registered before the title is resolved. If the method returns early below, this
        // listener stays registered but no page is opened.
        addListener(adId, new AdListener() {
            @Override
            public void onOpen() {
                handleAdDownload(info, mContext, slotId);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onClose() {

            }
        });
        AdSlotConfig slotConfig = info.getSlotConfig();
        String title = appTitle;
        // Example: with an empty appTitle and a slot config present, the title becomes the slot
        // config id; with no slot config nothing opens.
        if (TextUtils.isEmpty(appTitle)) {//默认处理
            if (slotConfig != null) {
                title = slotConfig.getId();
            } else {//不处理
                return;
            }
        }
        TTDelegateActivity.v(mContext, adId, title);
    }

    /**
     * 打开广告页
     *
     * @param adListener 详见AdListener
     * @param title       标题
     */
    public static void openAdPageByUrl(Context context, String url, AdListener adListener, String title) {
        // The url string is the listener key, so later notifications must use the same string.
        if (TextUtils.isEmpty(url)) return;
        if (adListener == null) return;
        addListener(url, adListener);
        TTDelegateActivity.ne(context, url, title);
    }

    // 打开页面并记录该id
    public static void openAdPageById(Context context, String adId) {
        // No listener is registered, so any outcome dispatched for this id finds nothing on the
        // local path.
        TTDelegateActivity.yb(context, adId);
        EventTracker2.getInstance().track(adId);
    }

    // Package name from the app manage model, used by the Default, ByAd and WithSlot click helpers
    // as the title argument.
    private static String getAdDownloadUrl(AdInfo info) {
        AppManageModel config = AdInfoHelper.getAppManageModel(info);
        if (config != null) {
            return config.getPackageName();
        }
        return null;
    }

    private static String getAdTitle(AdInfo info) {
        AppManageModel config = AdInfoHelper.getAppManageModel(info);
        // An empty app name is reported as null so callers treat it as absent.
        if (config != null && !TextUtils.isEmpty(config.getAppName())) {
            return config.getAppName();
        }
        return null;
    }


    public static void handleAdDownload(AdInfo info, Context mContext, String slotId) {
        int adStyle = DownloadConfig.getAdStyle(info);

        // Proceeds only for non-null info and context, and only when the ad type is 4 or the
        // download style is nonzero. Example: type 3 with style 0 returns without action.
        if (info == null || mContext == null || !(info.getAdType() == 4 || adStyle != 0)) {
            //不处理
            return;
        }

        ITTInnerDownloadAdapter downloadAdapter = AdDownloadHelper.createAdapter(mContext, info, slotId);
        // For DownloadController2 adapters, the button on the resolved video tag is disabled
        // before the click is handled.
        if (downloadAdapter instanceof DownloadController2) {
            ((DownloadController2) downloadAdapter).resolveVideoTag().setButtonEnabled(false);
        }
        downloadAdapter.handleAdClick(info, false);
    }

    public static void openAdPageFull(Context context, String title, String codeId, String trackId, String trackInfo, String recordLink, AdListener listener) {
        // The title string is the listener key here.
        if (TextUtils.isEmpty(title)) return;
        if (listener == null) return;
        addListener(title, listener);
        TTDelegateActivity.yb(context, title, codeId, trackId, trackInfo, recordLink);

    }

    public static void openAdPageFlag(Context context, String codeId, boolean z, AdListener dialogListener) {
        // With z true the page opens with no id check and no listener. With z false, both an id
        // and a listener are required and registered first.
        if (z) {
            TTDelegateActivity.yb(context, codeId, z);
        } else {
            if (TextUtils.isEmpty(codeId)) return;
            if (dialogListener == null) return;
            addListener(codeId, dialogListener);
            TTDelegateActivity.yb(context, codeId, z);
        }
    }

    public static void notifyOpened(String adId) {
        // Codes 1, 2 and 3 map to onOpen, onClose and onError in dispatchListener.
        dispatchListener(adId, 1);
    }

    public static void notifyClosed(String adId) {
        dispatchListener(adId, 2);
    }

    public static void notifyError(String adId) {
        dispatchListener(adId, 3);
    }

    public static void addListener(String adId, AdListener listener) {
        if (TextUtils.isEmpty(adId)) return;
        if (listener == null) return;
        // Remote registration is asynchronous on BackgroundExecutor2 and wraps the listener in
        // AdListenerAdapter. Any failure, including a failing manager lookup, is swallowed, so the
        // caller gets no sign of it.
        if (ConnectionChecker.isAvailable()) {
            BackgroundExecutor2.execute(new NamedRunnable("addDialogListener") {
                @Override
                public void run() {
                    try {
                        getAdManager().registerListener(adId, new AdListenerAdapter(listener));
                    } catch (Throwable e) {
                        //忽略
                    }
                }
            }, 5);
        } else {
            // put replaces any earlier listener stored under the same id.
            listeners.put(adId, listener);
        }
    }

    public static AdListener popListener(String adId) {
        if (TextUtils.isEmpty(adId)) return null;
        // Removing as it returns means each local registration is delivered at most once.
        AdListener listener = listeners.remove(adId);
        return listener;
    }

    private static void dispatchListener(String adId, final int type) {
        if (TextUtils.isEmpty(adId)) return;
        // Uses the same availability test as addListener. A locally stored listener is found only
        // when the test also answers false at dispatch time.
        if (ConnectionChecker.isAvailable()) {
            BackgroundExecutor2.execute(new NamedRunnable("doHandler") {
                @Override
                public void run() {
                    try {
                        getAdManager().notifyListener(adId, type);
                    } catch (Throwable e) {
                        //忽略
                    }
                }
            }, 5);
        } else {
            // Pops the entry, so only the first outcome reaches the listener. For example,
            // notifyOpened("a") calls onOpen and removes the entry, and a later notifyClosed("a")
            // then finds nothing.
            AdListener listener = popListener(adId);
            if (listener == null) return;
            switch (type) {
                case 1:
                    listener.onOpen();
                    break;
                case 2:
                    listener.onClose();
                    break;
                case 3:
                    listener.onError();
                    break;
                // Any code other than 1 or 2 is delivered as an error.
                default:
                    listener.onError();
                    break;
            }
        }
    }

    // Cache filled by loadAdManager. It is public, so code outside the class can read or replace
    // it.
    public static RemoteDownloader manager;

    // Builds the manager from the service that BinderStub returns for the application context,
    // then caches it. A null result leaves the field null, so the lookup is retried on the next
    // call. There is no locking, so concurrent first calls may each build one.
    private static RemoteDownloader loadAdManager() {
        if (manager == null) {
            manager = IntCallbackRegistry.asRemote(BinderStub.from(AppContext2.getContext()).queryService(2));
        }
        return manager;
    }

    public static void openAdPageWithAd(Context context, String codeId, AdInfo info) {
        TTDelegateActivity.yb(context, codeId, info);
    }

    public static void openAdPolicy(Context context, AdInfo info) {
        if (info == null) return;
        // The callback adds an ad_extra_data string, holding ad_info and ad_slot_type, to the
        // report's JSON. It returns the inner object rather than the one it modified.
        AdReporter.report(info, "pangle_logo", "open_policy", new Callback2() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) throws JSONException {
                JSONObject obj = new JSONObject();
                obj.put("ad_info",info.getExtraInfo());
                obj.put("ad_slot_type", AdUtils.getSlotType(info));
                jsonObject.put("ad_extra_data", obj.toString());
                return obj;
            }
        });
        // The policy page opens with the ad's extra info after the report call, whatever that call
        // does.
        TTDelegateActivity.ne(context, info.getExtraInfo());
    }

    // Checks run in order, and only ad type 4 can return true, needing a nonzero download mode and
    // status 4 or 5. Example: type 4, mode 2, status 5 gives true; any other ad type gives false.
    public static boolean shouldShowAd(AdInfo info) {
        if (info == null) return false;
        if (info.isInvalid()) return false;
        if (info.getMaterial() == null) return false;
        if (DownloadConfig.getPlayType(info) == 1) return false;
        if (info.getAdType() == 4) {
            int mode = DownloadConfig.getDownloadMode(info);
            if (mode == 0) {
                return false;
            }
            int status = info.getStatus();
            if (status == 4) {
                return true;
            } else if (status == 5) {
                return true;
            }
        }
        return false;

    }
    // Page outcome callbacks. On the local path at most one of them fires per registration,
    // because dispatch pops the entry.
    public interface AdListener {
        void onOpen();

        void onError();

        void onClose();

    }

}
