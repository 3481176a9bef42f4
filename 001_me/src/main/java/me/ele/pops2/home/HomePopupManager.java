/*
 * Requests home-page popup data for a geohash and races the response against a configurable
 * timeout. If the data arrives in time, the returned dialog items are dispatched; if it arrives
 * late, a heads-up push message is shown instead. requestPopups arms a main-thread timeout and
 * starts the batch request. The request callback cancels the timeout and passes the item to
 * showHongbaoAndPopups, which checks the shared requestTimeOut flag to choose a path. On the
 * normal path, images are preloaded on an IO thread and items are dispatched on the main thread.
 * Push messages are first registered with PopManager, whose onShow callback builds and shows the
 * heads-up message.
 */
package me.ele.pops2.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.MistDialogUtil.TpoDialogItem;
import me.ele.component.widget.HeadsUpMessage;
import me.ele.j.reflect.ImplementsModule;
import me.ele.log.LogFacade;
import me.ele.log.tracking.SlsTracker;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.Pops2Node;
import me.ele.pops2.network.popup.PopBatchRequester;
import me.ele.pops2.network.popup.PopDataListener;
import me.ele.pops2.ui.popup.PopupShower;
import me.ele.pops2.monitor.PopsLogger;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.share.ShareLauncher;
import me.ele.service.tracking.LifecycleHook;

/**
 * Singleton bound to the ShareLauncher interface through the ImplementsModule annotation, so
 * launch calls reach it through that interface rather than directly.
 */
@Singleton
@ImplementsModule(implementation = ShareLauncher.class)
public class HomePopupManager implements ShareLauncher {

    public static final String TAG = "PopupManagerNew ";

    /**
     * Set to true only by the timeout runnable and reset to false by each scheduleTimeout.
     * showHongbaoAndPopups reads it to decide between dispatching dialogs and falling back to push
     * mode.
     */
    private boolean requestTimeOut = false;

    /**
     * The pending timeout, or null when none is pending. It is cleared either by the runnable
     * itself when it fires or by cancelTimeout.
     */
    private Runnable timeoutRunnable = null;

    /**
     * Performs the single batched network request whose listener receives all home popup data at
     * once.
     */
    protected PopBatchRequester homeRequester = new PopBatchRequester();

    /**
     * Resolved once when the manager is built. userService is the one checked for null before
     * every request.
     */
    protected AccountFacade userService = BaseApplication.getInstance(AccountFacade.class);
    protected LifecycleHook dataService = BaseApplication.getInstance(LifecycleHook.class);
    protected AddressManager geoService = BaseApplication.getInstance(AddressManager.class);

    public static HomePopupManager getInstance() {
        return BaseApplication.getInstance(HomePopupManager.class);
    }

    @Override
    public void launchWithChannel(final Context context, final String channel) {
        // When the config flag is on, the request is wrapped in a Runnable handed to PopupShower
        // instead of being made directly. The channel string is passed through as the geohash
        // argument in both branches.
        if (Pops2Config.getInstance().isHomePopTsfm()) {
            new PopupShower(context, dataService, new Runnable() {
                @Override
                public void run() {
                    requestPopups(context, channel);
                }
            }).show(channel);
        } else {
            requestPopups(context, channel);
        }
    }

    public void requestPopups(Context context, String geohash) {
        // With no account service the call only logs and returns, so no timeout is armed and no
        // request is sent.
        if (!isUserServiceReady()) {
            return;
        }
        // Cancelling first keeps at most one timeout pending across repeated calls. Without it, an
        // older runnable could fire later and flip requestTimeOut for the newer request.
        cancelTimeout();
        scheduleTimeout(geohash);
        requestHomePopups(context, geohash);
    }

    private void scheduleTimeout(String geohash) {
        // Reset so that a timeout left over from an earlier request cannot push this request's
        // data into push mode.
        requestTimeOut = false;
        final long timeout = Pops2Config.getInstance().getTjRequestTimeout();
        LogFacade.log("Pops2", TAG, Log.INFO,
                String.format("requestHongbaoAndPopups, getTianjiangTimeOut=%s,geohash=%s", timeout, geohash));
        // Once this fires, late popup data is shown in push mode instead
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timeoutRunnable = null;
                requestTimeOut = true;
                LogFacade.log("Pops2", TAG, Log.INFO,
                        "requestHongbaoAndPopups tryToShowHongbaoAndPopups, timout, delay=" + timeout);
            }
        };
        // For example, if the config returns 3000, requestTimeOut becomes true 3000 ms after
        // posting unless the data callback cancels it first.
        MainHandler.handler.postDelayed(timeoutRunnable, timeout);
    }

    private void cancelTimeout() {
        if (timeoutRunnable != null) {
            LogFacade.log("Pops2", TAG, Log.INFO, "requestHongbaoAndPopups removeTimeoutRunnable");
            MainHandler.handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }


    /**
     * Starts the batch request and, when it answers, records timing, stops the timeout and hands
     * the item on for display.
     */
    private void requestHomePopups(final Context context, String geohash) {
        LogFacade.log("Pops2", TAG, Log.INFO, "Request home page pops, geohash=" + geohash);

        final long startTime = System.currentTimeMillis();

        homeRequester.requestPops(userService, geoService, geohash, new PopDataListener() {
            @Override
            public void onPopDataReady(HomePopInOneItem item) {
                long loadtime = System.currentTimeMillis() - startTime;
                // Only plausible durations are reported, from 1 ms up to 300000 ms. A zero or
                // negative value, such as one caused by a clock change, or anything longer is
                // skipped, though it is still logged below.
                if (loadtime > 0 && loadtime <= 300000) {
                    boolean hasTianjiang = false;
                    if (item != null) {
                        hasTianjiang = item.hasTianjiang();
                    }
                    HashMap<String, String> extend = new HashMap<>();
                    extend.put("hasTianjiang", String.valueOf(hasTianjiang));
                    extend.put("type", "lego");
                    SlsTracker.getInstance().timing("HomePopUniteRequestTime", loadtime, null, extend);
                }
                LogFacade.log("Pops2", TAG, Log.INFO,
                        String.format("Request home page pops data back,cost %s ms", loadtime));
                // If the data arrives before the timeout, cancelling keeps the flag false and
                // dialogs are dispatched. If the timeout has already fired, the flag stays true
                // and showHongbaoAndPopups takes the push path.
                cancelTimeout();
                if (item != null) {
                    item.printLog();
                }
                showHongbaoAndPopups(context, item);
                // Called after the show step has started, whether or not the item was null.
                dataService.onDetach(context);
            }
        });
    }


    /**
     * Runs on the IO scheduler from showHongbaoAndPopups. It only acts when the dialog list is
     * non-empty, and only for the top and bottom images.
     */
    private void preloadImages(HomePopInOneItem item) {
        if (item == null) {
            return;
        }

        List<TpoDialogItem> tpoDialogItems = item.getTpoDialogItemList();
        if (tpoDialogItems != null && tpoDialogItems.size() > 0) {
            String topImage = item.getTopImage();
            // The query is stripped so that the cache check and the fetch use the same key for the
            // top image.
            ImageUrlBuilder urlBuilder = ImageUrlBuilder.create(topImage).stripQuery();

            boolean hasCache = true;
            if (!isImageCached(urlBuilder)) {
                hasCache = false;
                ImageLoader
                        .load(urlBuilder)
                        .fetch();
            }
            LogFacade.log("Pops2", TAG, Log.INFO,
                    String.format("preloadImages, tianjiang new, topImage hash=%s, has cache=%s", topImage, hasCache));

            String bottomImage = item.getBottomImage();
            urlBuilder = ImageUrlBuilder.create(bottomImage).stripQuery();
            hasCache = true;
            if (!isImageCached(urlBuilder)) {
                hasCache = false;
                ImageLoader
                        .load(urlBuilder)
                        .fetch();
            }
            LogFacade.log("Pops2", TAG, Log.INFO,
                    String.format("preloadImages, tianjiang new, bottomImage hash=%s, has cache=%s", bottomImage, hasCache));

        }
    }

    /**
     * An image counts as cached exactly when ImageLoader returns a non-null bitmap for the
     * builder.
     */
    private boolean isImageCached(ImageUrlBuilder builder) {
        if (ImageLoader.getBitmap(builder) == null) {
            return false;
        }

        return true;
    }


    /**
     * Handles each dialog item in list order. Null or invalid items are skipped, and a
     * server-requested push entry goes to showTianjiangPush. A tianjiang item with no mini items
     * is logged and skipped; every other item goes to PopShowDealer.showPop.
     */
    private void dispatchTianjiangItems(Context context, HomePopInOneItem item) {
        List<TpoDialogItem> tpoDialogItems = item.getTpoDialogItemList();
        LogFacade.log("Pops2", TAG, Log.INFO,
                "showTianjiangPop, dispatch TpoDialogItem list, size="
                        + (tpoDialogItems != null ? tpoDialogItems.size() : 0));

        if (tpoDialogItems == null || tpoDialogItems.size() <= 0) {
            return;
        }

        for (int i = 0; i < tpoDialogItems.size(); i++) {
            TpoDialogItem tpoDialogItem = tpoDialogItems.get(i);
            if (tpoDialogItem == null
                    || tpoDialogItem.isServerDataOk() == false) {
                LogFacade.log("Pops2", TAG, Log.INFO,
                        "showTianjiangPop, dispatch TpoDialogItem item, item null or data wrong");
                continue;
            }

            boolean tianjiang = false;
            // Mist items are classified as tianjiang by either of two module names. Non-mist items
            // are classified by their mini module code instead.
            if (tpoDialogItem.isMist()) {
                tianjiang = TextUtils.equals(tpoDialogItem.getModuleName(), "ele_home_tianjiang_v2")
                        || TextUtils.equals(tpoDialogItem.getModuleName(), "eleme_home_tianjiang");
                // This check sits only in the mist branch, so only mist items can request push
                // mode. pushMode is false here, so click and exposure tracking run for that
                // message.
                if (TextUtils.equals(tpoDialogItem.getModuleType(), "native")
                        && TextUtils.equals(tpoDialogItem.getModuleName(), "eleme_tianjiang_push")) {
                    LogFacade.log("Pops2", TAG, Log.INFO, "server ask to  show tianjiang in push mode");
                    showTianjiangPush(item, false);
                    continue;
                }
            } else {
                tianjiang = TextUtils.equals(tpoDialogItem.getMiniModuleCode(), "module_home_coupon_popup");
            }

            // For example, a coupon popup with zero mini items is logged under its pop key and
            // never reaches showPop.
            if (tianjiang && tpoDialogItem.getMiniItemsSize() <= 0) {
                LogFacade.log("Pops2", TAG, Log.INFO,
                        "showTianjiangPop, dispatch TpoDialogItem item, tianjiang items empty");
                PopsLogger.logPopStep(PopShowDealer.getPopKey(tpoDialogItem),
                        "d_handle", "preload_tj_size_empty",
                        "tianjiang size is empty", "");
                continue;
            }

            PopShowDealer.showPop(context, tpoDialogItem);
        }
    }

    /**
     * Public entry for displaying a fetched item; a null item only logs an error.
     */
    public void showHongbaoAndPopups(final Context context, final HomePopInOneItem item) {
        if (item == null) {
            LogFacade.log("Pops2", TAG, Log.ERROR, "showHongbaoAndPopups item is null");
            return;
        }

        boolean hasTianjiang = item.hasTianjiang();
        int tianjiangSize = item.getTianjiangSize();

        LogFacade.log("Pops2", TAG, Log.INFO,
                String.format("request pop data back,hasTianjiang=%s,mRequestTimeOut=%s, tianjiang size =%s",
                        hasTianjiang, requestTimeOut, tianjiangSize));


        // On timeout, a push message is shown only when tianjiangSize is greater than zero, and
        // the dialog list is never dispatched. The home pop state is still updated with false so
        // that PopCompat can trigger its next pop.
        if (requestTimeOut == true) {
            if (tianjiangSize > 0) {
                LogFacade.log("Pops2", TAG, Log.INFO, "time out, show tianjiang in push mode");
                item.reportTimeout();
                PopsLogger.logHomeDialog("TianjiangV2Notification");
                showTianjiangPush(item, true);
            }
            updateTianjiangState(false);
            return;
        }

        List<TpoDialogItem> tpoDialogItems = item.getTpoDialogItemList();
        // The home pop state is true when either source has content. For example, a tianjiang size
        // of 0 with two dialog items gives true; with both empty it gives false.
        updateTianjiangState(tianjiangSize > 0 || (tpoDialogItems != null && tpoDialogItems.size() > 0));

        // Preload images off the main thread, then dispatch the popups on it
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                preloadImages(item);

                e.onNext(new Object());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dispatchTianjiangItems(context, item);
                    }
                });
    }

    /**
     * Acts only when PopCompat allows a pop. It sets the home flag before triggering, so the
     * trigger sees the new value.
     */
    private void updateTianjiangState(boolean hasTianjiang) {
        if (PopCompat.getInstance().canShowPop()) {
            PopCompat.getInstance().setHomePop(hasTianjiang);
            PopCompat.getInstance().triggerPopFromHome();
        }
    }


    /**
     * Kept for the interface; it only logs and shows nothing.
     */
    @Override
    @Deprecated
    public void launchFromContext(Context context) {
        LogFacade.log("Pops2", TAG, Log.INFO, "showNextPopup, Deprecated do nothing now");
    }

    /**
     * pushMode is true on the timeout path and false when the server asked for push mode. A
     * missing push item or a missing current activity each logs a step under the push biz code and
     * stops. Otherwise the pop is registered with PopManager, and the message is built only when
     * its listener's onShow fires.
     */
    private void showTianjiangPush(HomePopInOneItem item, final boolean pushMode) {
        if (item == null) {
            return;
        }
        final HomePopInOneItem.TianjiangPushItem tianjiangPushItem = item.getTianjiangPushItem();
        if (tianjiangPushItem == null) {
            LogFacade.error("Pops2", TAG, "showTianjiangPush error, item null", null);
            PopsLogger.logPopStep(PopShowDealer.getPushBizCode(), "d_render",
                    "mist_data_null", "context null, in tj push mode", "");
            return;
        }

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            LogFacade.error("Pops2", TAG, "showTianjiangPush error, currentTop activity is null", null);
            PopsLogger.logPopStep(PopShowDealer.getPushBizCode(), "d_render",
                    "context_null", "context null, in tj push mode", "");
            return;
        }

        PopManager.getInstance().createPop(activity, new Pops2Node.OnPopShowListener() {
            @Override
            public void onShow(Pops2Node node, Context context) {
                showPushPopup(tianjiangPushItem, node.getUniqueId(), pushMode);
            }
        }, 1, PopShowDealer.getPushBizCode(),
                "s_home");
    }

    /**
     * Builds and shows the heads-up message for the node id given by PopManager. The builder is
     * registered under that id before anything is set on it.
     */
    private void showPushPopup(final HomePopInOneItem.TianjiangPushItem tianjiangPushItem, final String uniqId,
                               final boolean pushMode) {
        if (tianjiangPushItem == null) {
            return;
        }
        PopsLogger.logHomeDialog(PopShowDealer.getPushBizCode());

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        Drawable drawable = null;
        if (activity != null) {
            // The local icon drawable is loaded only when a current activity exists. The stripped
            // remote icon URL is set as the tag either way.
            drawable = activity.getResources().getDrawable(R.drawable.mist_tj_push_icon);
        }

        String icon = ImageUrlBuilder.create(tianjiangPushItem.icon).stripQuery().getUrl();

        HeadsUpMessage.HeadsUpMessageBuilder builder = new HeadsUpMessage.HeadsUpMessageBuilder();
        PopManager.getInstance().registerPopListener(uniqId, builder);
        // The identity comes from the current time in milliseconds, and the message lasts 5000 ms.
        builder.setIdentity(String.valueOf(System.currentTimeMillis()))
                .setTag(icon)
                .setSubtitle(tianjiangPushItem.title)
                .setType(HeadsUpMessage.MessageType.ORDINARY)
                .setDuration(5000L);

        if (drawable != null) {
            builder.setIcon(drawable);
        }

        if (!TextUtils.isEmpty(tianjiangPushItem.subTitle)) {
            builder.setContent(tianjiangPushItem.subTitle);
        }

        // Converts track values to strings and drops null values. For example, {"a": 1, "b": null}
        // becomes {"a": "1"}.
        final Map<String, Object> track = tianjiangPushItem.track;
        final Map<String, String> trackMap = new HashMap<>();
        if (track != null) {
            Set<Map.Entry<String, Object>> set = track.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                Object val = entry.getValue();
                if (val != null) {
                    trackMap.put(entry.getKey(), val.toString());
                }
            }
        }

        // Fixed SPM segments shared by the click and exposure tracking calls below.
        UTTrackerUtil.SpmProvider pushProvider = new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12024185";
            }

            @Override
            public String getSpmc() {
                return "HeavenRedEnvelopePush";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        };

        final UTTrackerUtil.SpmProvider fPushProvider = pushProvider;

        // Both click and dismiss remove the pop under uniqId, so PopManager is released whichever
        // way the message ends. A click also builds a UriRequest for the target URL from the
        // current activity.
        builder.setClickCallback(new HeadsUpMessage.ClickCallback() {
            @Override
            public void onClick() {
                UriRequest.builder(ActivityTracker.getInstance().getCurrentActivity(), tianjiangPushItem.targetUrl).getOrigin();
                // Click tracking runs only for server-requested push messages, not those shown
                // after a timeout.
                if (!pushMode) {
                    UTTrackerUtil.trackClick(null, UTTrackerUtil.getPageName(),
                            "Page_HomePopupWindow_Button-Click_HeavenRedEnvelopePush", trackMap, fPushProvider);
                }
                PopManager.getInstance().removePop(uniqId);
            }
        }).setDismissCallback(new HeadsUpMessage.DismissCallback() {
            @Override
            public void onDismissed(Context context) {
                PopManager.getInstance().removePop(uniqId);
            }
        });

        builder.show();
        // Exposure is tracked after show, and only when pushMode is false, matching the rule for
        // click tracking.
        if (!pushMode) {
            UTTrackerUtil.trackExpo("Page_HomePopupWindow_Exposure-Show_HeavenRedEnvelopePush", trackMap, fPushProvider);
        }
    }


    /**
     * Logs an error and returns false when the account service could not be resolved at
     * construction.
     */
    private boolean isUserServiceReady() {
        if (userService == null) {
            LogFacade.error("Pops2", TAG, "userService in PopupManager is null", null);
            return false;
        }
        return true;
    }

    /**
     * Deprecated interface methods that perform no work. getShareUrl returns a fixed value.
     */
    @Override
    @Deprecated
    public void launchFromActivity(Activity activity) {
    }

    @Override
    @Deprecated
    public void launchFromUri(Uri uri) {
    }

    @Override
    @Deprecated
    public String getShareUrl() {
        return "";
    }
}
