/*
 * Requests the home page pop-up data for a geohash and dispatches what comes back, either as
 * regular dialogs or as a heads-up push notice. The flow starts at openUrl, which either calls
 * requestPopups directly or hands HomePopupManager a runnable that calls it. requestPopups
 * restarts a timeout timer and starts the batch query. When the result arrives, the timer is
 * cancelled and showHongbaoAndPopups reads the shared timedOut flag. If the timer already fired,
 * tianjiang entries are shown through PopManager in push mode. Otherwise images are preloaded on
 * an IO thread, and each dialog item is then passed to PopShowDealer on the main thread.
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
import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.widget.HeadsUpNotice;
import me.ele.log.LogUtil2;
import me.ele.log.sls.SlsTracker;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.Pops2Node;
import me.ele.pops2.PopManager;
import me.ele.pops2.monitor.PopsReporter;
import me.ele.pops2.popup.home.HomePopupManager;
import me.ele.pops2.home.HomePopInOneItem.TianjiangPushItem;
import me.ele.pops2.popup.batch.PopupBatchRequest;
import me.ele.pops2.popup.batch.PopupBatchResult;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.share.NavigationHelper;
import me.ele.service.tracking.ContextListener;
import me.ele.o.registry.ModuleRegistration;

/**
 * 首页弹层管理：请求天降红包和页面弹层数据，并分发显示
 */
@Singleton
@ModuleRegistration(type = NavigationHelper.class)
public class PopupManager implements NavigationHelper {
    /**
     * Log tag passed with the "Pops2" category to every LogUtil2 call in this class; note the
     * trailing space.
     */
    public static final String TAG = "PopupManagerNew ";

    /**
     * startTimeout sets this to false and only the timeout runnable sets it to true. It is not
     * reset when a result arrives, so it keeps its value until the next startTimeout.
     * showHongbaoAndPopups reads it to choose between normal dispatch and push mode.
     */
    private boolean timedOut = false; // 天降是否超时
    /**
     * Pending timeout task, kept so cancelTimeout can remove it. It is null when no task is
     * pending, either because it was removed or because it ran and cleared itself.
     */
    private Runnable timeoutRunnable = null; // 超时计时任务

    /**
     * A single requester reused for every requestHomePops call on this instance.
     */
    protected PopupBatchRequest dataRequester = new PopupBatchRequest();

    protected AccountFacade userService;
    protected ContextListener homeService;
    protected AddressService configService;

    /**
     * Looks the instance up through BaseApplication instead of constructing one. The timeout
     * fields live on whichever instance is used, so callers should go through this lookup.
     */
    public static PopupManager getInstance() {
        return BaseApplication.getInstance(PopupManager.class);
    }

    /**
     * The three services are resolved once here. If the account lookup yields null, every later
     * requestPopups call logs an error and returns without requesting anything.
     */
    public PopupManager() {
        userService = BaseApplication.getInstance(AccountFacade.class);
        homeService = BaseApplication.getInstance(ContextListener.class);
        configService = BaseApplication.getInstance(AddressService.class);
    }

    @Override
    public void openUrl(final Context context, final String geohash) {

        // When this config switch is on, HomePopupManager receives the geohash and a runnable that
        // falls back to requestPopups. When that runnable runs is up to HomePopupManager. With the
        // switch off, the batch request starts straight away.
        if (Pops2Config.getInstance().isHomePopTsfm3()) {
            new HomePopupManager(context, homeService, new Runnable() {
                @Override
                public void run() {
                    requestPopups(context, geohash);
                }
            }).showPopup(geohash);
        } else {
            requestPopups(context, geohash);
        }
    }

    /**
     * 请求天降红包和页面弹层
     *
     * @param context 调起弹层的上下文
     * @param geohash geohash值
     */
    public void requestPopups(Context context, String geohash) {
        // Returning here happens before any timer work, so timedOut and any pending task from an
        // earlier request are left untouched.
        if (!checkUserService()) {
            return;
        }

        //  天降红包和弹窗超时计时
        cancelTimeout(); // 取消上一次遗留的定时任务
        startTimeout(geohash); // 启动超时定时

        requestHomePops(context, geohash); //  请求天降数据
    }

    /**
     * 启动超时定时
     *
     * @param geohash 地址编码
     */
    private void startTimeout(String geohash) {
        timedOut = false; // 标记未超时
        // The value is used as a postDelayed delay in milliseconds. For example, with 3000, a
        // result arriving after 3500 ms finds timedOut already true and is shown in push mode.
        final long timeout = Pops2Config.getInstance().getTjRequestTimeout(); // 天降的页面弹层请求超时间隔
        LogUtil2.log("Pops2", TAG, Log.INFO,
                String.format("requestHongbaoAndPopups, getTianjiangTimeOut=%s,geohash=%s", timeout, geohash));
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing the field lets a later cancelTimeout skip removeCallbacks for a task
                // that has already run.
                timeoutRunnable = null; // 清空自身引用
                timedOut = true;
                LogUtil2.log("Pops2", TAG, Log.INFO,
                        "requestHongbaoAndPopups tryToShowHongbaoAndPopups, timout, delay=" + timeout);
            }
        };
        // Posted to the UI handler, so the flag is written on the main thread.
        MainHandler2.UiHandler.postDelayed(timeoutRunnable, timeout);
    }

    /**
     * 取消超时定时
     */
    private void cancelTimeout() {
        // The null check makes a call with no pending task a no-op, as happens after the task has
        // run or been removed.
        if (timeoutRunnable != null) {
            LogUtil2.log("Pops2", TAG, Log.INFO, "requestHongbaoAndPopups removeTimeoutRunnable");
            MainHandler2.UiHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    private void requestHomePops(final Context context, String geohash) {
        LogUtil2.log("Pops2", TAG, Log.INFO, "Request home page pops, geohash=" + geohash);
        // Wall-clock start time, used to compute the query latency inside onResult.
        final long startTime = System.currentTimeMillis();
        dataRequester.queryPopups(userService, configService, geohash, new PopupBatchResult() {

            @Override
            public void onResult(HomePopInOneItem item) {

                // 上报合并请求的耗时（只上报 0 到 300 秒之间的值）
                long diff = System.currentTimeMillis() - startTime;
                // Only durations in the range (0, 300000] ms are tracked, so a clock that moved
                // backward (diff of 0 or less) is dropped. For example, diff 1200 is tracked with
                // hasTianjiang and type "lego". A null item is reported with hasTianjiang set to
                // false.
                if (diff > 0 && diff <= 300000) {
                    boolean hasTianjiang = item != null ? item.hasTianjiang() : false;
                    HashMap<String, String> args = new HashMap<>();
                    args.put("hasTianjiang", String.valueOf(hasTianjiang));
                    args.put("type", "lego");
                    SlsTracker.getInstance().trackTiming("HomePopUniteRequestTime", diff, null, args);
                }

                LogUtil2.log("Pops2", TAG, Log.INFO
                        , String.format("Request home page pops data back,cost %s ms", diff));
                // Cancelling only stops a timer that has not fired yet. If it already fired,
                // timedOut stays true and the result below goes down the push-mode path.
                cancelTimeout(); // 取消超时定时任务
                if (item != null) {
                    item.printLog(); // 打印红包和天降信息
                }

                // A null item is logged and ignored inside showHongbaoAndPopups.
                // homeService.onDetach runs afterwards either way.
                showHongbaoAndPopups(context, item);
                homeService.onDetach(context);
            }
        });
    }

    /**
     * 预加载天降 topImage 和 bottomImage
     *
     * @param item 弹层数据
     */
    private void preloadImages(HomePopInOneItem item) {
        // Nothing is preloaded for a null item. Images are only preloaded when the dialog item
        // list is non-empty.
        if (item == null) {
            return;
        }

        List<MistDialogUtil.TpoDialogItem> tpoDialogItemList = item.getTpoDialogItemList();
        if (tpoDialogItemList != null && tpoDialogItemList.size() > 0) {
            boolean needLoadImage = false;
            String topImage = item.getTopImage();
            // The top image and the bottom image follow the same steps: build the URL with
            // copyWithBaseUrl, treat a non-null getBitmap as cached, and call fetch otherwise.
            // This runs on the IO thread, before the dispatch observer is notified.
            ImageUrlBuilder builder = ImageUrlBuilder.of(topImage).copyWithBaseUrl();
            boolean hasCache = isImageCached(builder);
            if (!hasCache) {
                needLoadImage = true;
                EleImageLoader.load(builder).fetch();
            }
            LogUtil2.log("Pops2", TAG, Log.INFO
                    , String.format("preloadImages, tianjiang new, topImage hash=%s, has cache=%s", topImage, needLoadImage));
            String bottomUrl = item.getBottomImage();
            builder = ImageUrlBuilder.of(bottomUrl).copyWithBaseUrl();
            hasCache = isImageCached(builder);
            // Reset so the bottom-image log line reflects only the bottom image, not the top one.
            needLoadImage = false;
            if (!hasCache) {
                needLoadImage = true;
                EleImageLoader.load(builder).fetch();
            }
            LogUtil2.log("Pops2", TAG, Log.INFO
                    , String.format("preloadImages, tianjiang new, bottomImage hash=%s, has cache=%s", bottomUrl, needLoadImage));
        }
    }

    /**
     * An image counts as cached exactly when EleImageLoader returns a non-null bitmap for the
     * builder.
     */
    private boolean isImageCached(ImageUrlBuilder imageUrlBuilder) {
        return EleImageLoader.getBitmap(imageUrlBuilder) != null;
    }

    /**
     * 分发弹层
     *
     * @param context 上下文
     * @param item    弹层数据
     */
    private void showTianjiangPops(Context context, HomePopInOneItem item) {
        // for tpo
        List<MistDialogUtil.TpoDialogItem> tpoDialogItemList = item.getTpoDialogItemList();
        LogUtil2.log("Pops2", TAG, Log.INFO
                , "showTianjiangPop, dispatch TpoDialogItem list, size=" + (tpoDialogItemList != null ? tpoDialogItemList.size() : 0));
        // Items are handled in list order. Null items and items failing isServerDataOk are logged
        // and skipped, and the remaining items are still processed.
        if (tpoDialogItemList != null && tpoDialogItemList.size() > 0) {
            MistDialogUtil.TpoDialogItem item2 = null;
            for (int i = 0; i < tpoDialogItemList.size(); i++) {
                item2 = tpoDialogItemList.get(i);
                if (item2 != null && item2.isServerDataOk()) {
                    boolean showTianjiang = false;
                    // For mist items, either of two module names marks a tianjiang dialog. A
                    // native module with the push module name is instead sent to push mode with
                    // tracking on, and skips showPop. For non-mist items, the mini module code
                    // alone decides.
                    if (item2.isMist()) {
                        showTianjiang = TextUtils.equals(item2.getModuleName(), "ele_home_tianjiang_v2")
                                || TextUtils.equals(item2.getModuleName(), "eleme_home_tianjiang");
                        if (TextUtils.equals(item2.getModuleType(), "native")
                                && TextUtils.equals(item2.getModuleName(), "eleme_tianjiang_push")) {
                            LogUtil2.log("Pops2", TAG, Log.INFO
                                    , "server ask to  show tianjiang in push mode");
                            showTianjiangPush(item, false);
                            continue;
                        }
                    } else {
                        showTianjiang = TextUtils.equals(item2.getMiniModuleCode(), "module_home_coupon_popup");
                    }
                    if (showTianjiang) {
                        // A tianjiang item with zero or fewer mini items is reported as a step
                        // error and not shown. Items that are not tianjiang skip this check and go
                        // straight to showPop.
                        int miniItemsSize = item2.getMiniItemsSize();
                        if (miniItemsSize <= 0) {
                            LogUtil2.log("Pops2", TAG, Log.INFO
                                    , "showTianjiangPop, dispatch TpoDialogItem item, tianjiang items empty");
                            PopsReporter.reportStepError(PopShowDealer.getPopKey(item2), "d_handle", "preload_tj_size_empty", "tianjiang size is empty", "");
                            continue;
                        }
                    }
                    PopShowDealer.showPop(context, item2);
                } else {
                    LogUtil2.log("Pops2", TAG, Log.INFO
                            , "showTianjiangPop, dispatch TpoDialogItem item, item null or data wrong");
                }
            }
        }
    }

    /**
     * 显示红包和弹层；请求已超时的话，有天降时以推送模式显示天降
     */
    public void showHongbaoAndPopups(final Context context, final HomePopInOneItem item) {
        if (item == null) {
            LogUtil2.log("Pops2", TAG, Log.ERROR,
                    "showHongbaoAndPopups item is null");
            return;
        }
        boolean hasTianjiang = item.hasTianjiang();
        int tjSize = item.getTianjiangSize();
        LogUtil2.log("Pops2", TAG, Log.INFO
                , String.format("request pop data back,hasTianjiang=%s,mRequestTimeOut=%s, tianjiang size =%s", hasTianjiang, timedOut, tjSize));

        // After a timeout, no regular dialog is dispatched. Tianjiang entries are shown as a push
        // with tracking skipped, and the pop-showing state is cleared. For example, tjSize 0 after
        // a timeout means nothing is shown at all.
        if (timedOut) {
            if (tjSize > 0) {
                LogUtil2.log("Pops2", TAG, Log.INFO, "time out, show tianjiang in push mode");
                item.reportTimeout();
                PopsReporter.reportHomeDialog("TianjiangV2Notification");
                showTianjiangPush(item, true); // 超时后不再弹出天降，采用推送模式显示
            }

            setHongbaoShowing(false);
            return;
        }
        List<MistDialogUtil.TpoDialogItem> tpoDialogItemList = item.getTpoDialogItemList();

        // Showing is marked true when there are tianjiang entries or any dialog items. For
        // example, tjSize 0 with an empty list gives false.
        setHongbaoShowing(tjSize > 0 || (tpoDialogItemList != null && tpoDialogItemList.size() > 0));

        // The emitted Object is only a signal. Preloading finishes on the IO scheduler before
        // showTianjiangPops runs on the main thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                preloadImages(item);
                // tianjiang data is ready, now to check if it can be shown
                e.onNext(new Object());
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // AndroidSchedulers.mainThread()仅在 rxandroid 中有定义
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showTianjiangPops(context, item);
                    }
                });

    }

    /**
     * 设置是否有红包弹层待显示
     *
     * @param showing true 表示有红包或弹层待显示
     */
    private void setHongbaoShowing(boolean showing) {
        // When PopCompat reports it is unavailable, neither the showing flag nor the home trigger
        // is touched.
        if (PopCompat.getInstance().isPopAvailable()) {
            PopCompat.getInstance().setPopShowing(showing);
            PopCompat.getInstance().triggerPopFromHome();
        }
    }

    /**
     * Kept for the NavigationHelper interface; it now only logs.
     */
    @Deprecated
    @Override
    public void openFromContext(Context context) {
        LogUtil2.log("Pops2", TAG, Log.INFO,
                "showNextPopup, Deprecated do nothing now");
    }

    /**
     * 以推送模式显示天降，在弹层管理器回调 onShow 时再显示
     *
     * @param item         天降数据实体
     * @param skipTrack    是否跳过曝光和点击埋点
     */
    private void showTianjiangPush(HomePopInOneItem item, final boolean skipTrack) {
        if (item == null) {
            return;
        }
        // A missing push item or a missing current activity ends this call with an error report
        // under the push source, and nothing is queued.
        final TianjiangPushItem pushItem = item.getTianjiangPushItem();
        if (pushItem == null) {
            LogUtil2.logError2("Pops2", TAG, "showTianjiangPush error, item null", null);
            PopsReporter.reportStepError(PopShowDealer.getPushSource(), "d_render", "mist_data_null", "context null, in tj push mode", "");
            return;
        }

        // The current activity hosts the priority pop. The notice is only built when PopManager
        // calls onShow, which passes the pop's unique id so that later removal targets the same
        // pop.
        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
        if (currentActivity == null) {
            LogUtil2.logError2("Pops2", TAG, "showTianjiangPush error, currentTop activity is null", null);
            PopsReporter.reportStepError(PopShowDealer.getPushSource(), "d_render", "context_null", "context null, in tj push mode", "");
            return;
        }
        // Queued with priority 1, the push source key and "s_home"; skipTrack is carried through
        // to the dialog.
        PopManager.getInstance().createPopWithPriority(currentActivity, new Pops2Node.OnPopShowListener() {

            @Override
            public void onShow(Pops2Node pop, Context context) {
                showTianjiangPushDialog(pushItem, pop.getUniqueId(), skipTrack);
            }
        }, 1, PopShowDealer.getPushSource(), "s_home");

    }

    private void showTianjiangPushDialog(TianjiangPushItem pushItem, final String popUniqueId, final boolean skipTrack) {
        if (pushItem == null) {
            return;
        }
        // The home dialog is reported before the notice is built. The icon drawable is only loaded
        // when a current activity exists, and otherwise the icon is left unset.
        PopsReporter.reportHomeDialog(PopShowDealer.getPushSource());
        final TianjiangPushItem item = pushItem;
        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();

        Drawable drawable = null;
        if (currentActivity != null) {
            drawable = currentActivity.getResources().getDrawable(R.drawable.mist_tj_push_icon);
        }
        // The subtitle is the full image URL built from pushIcon, not display text.
        final String subTitle = ImageUrlBuilder.of(item.pushIcon).copyWithBaseUrl().getUrl();
        HeadsUpNotice.Builder builder = new HeadsUpNotice.Builder();
        // Registering the builder under the pop id links this notice to the pop that PopManager is
        // showing.
        PopManager.getInstance().registerPopListener(popUniqueId, builder);
        // The current time in milliseconds gives each notice its own tag, unless two are built
        // within the same millisecond.
        String tag = String.valueOf(System.currentTimeMillis());
        builder.setTag(tag)
                .setSubtitle(subTitle)
                .setContent(item.pushTitle)
                .setType(HeadsUpNotice.MessageType2.ORDINARY)
                .setDisplayTime(5000L);
        if (drawable != null) {
            builder.setIcon(drawable);
        }
        String subTitleTop = item.pushSubTitle;
        if (!TextUtils.isEmpty(subTitleTop)) {
            builder.setText(subTitleTop);
        }

        // Tracking values are turned into strings and null values are dropped. For example,
        // {"a":1,"b":null} becomes {"a":"1"}.
        final Map<String, Object> trackMap = item.pushTrack;
        Map<String, String> argsMapForUt = new HashMap<>();
        if (trackMap != null) {
            Set<Map.Entry<String, Object>> sets = trackMap.entrySet();
            for (Map.Entry<String, Object> entry : sets) {
                Object value = entry.getValue();
                if (value != null) {
                    argsMapForUt.put(entry.getKey(), value.toString());
                }
            }
        }

        // Fixed spm segments shared by the click and exposure tracking below.
        UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.BaseSpmTrackable() {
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
        // A click opens pushTargetUrl from whichever activity is current at click time, tracks the
        // click unless skipTrack is set, and removes the pop. The remove callback also removes it,
        // so the pop is released whether the notice is clicked or dismissed.
        builder.setClickCallback(new HeadsUpNotice.ClickCallback() {
            @Override
            public void onClick4() {
                final Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
                RouteRequest.newBuilder(currentActivity, item.pushTargetUrl).open();
                if (!skipTrack) {
                    UTTrackerUtil.trackClick(null, UTTrackerUtil.getPageName(),
                            "Page_HomePopupWindow_Button-Click_HeavenRedEnvelopePush", argsMapForUt, spmSource);
                }
                PopManager.getInstance().removePop(popUniqueId);
            }
        }).setRemoveCallback(new HeadsUpNotice.RemoveCallback() {
            @Override
            public void onRemove(Context context) {
                PopManager.getInstance().removePop(popUniqueId);
            }
        });

        builder.show();

        // Exposure is tracked after show unless skipTrack is set, which is the case on the timeout
        // path.
        if (!skipTrack) {
            UTTrackerUtil.trackExpo("Page_HomePopupWindow_Exposure-Show_HeavenRedEnvelopePush", argsMapForUt, spmSource);
        }
    }

    /**
     * Gate for requestPopups: a null account service is logged as an error and blocks the request.
     */
    private boolean checkUserService() {
        if (userService == null) {
            LogUtil2.logError2("Pops2", TAG, "userService in PopupManager is null", null);
            return false;
        }
        return true;
    }

    /**
     * Deprecated interface method, left empty.
     */
    @Deprecated
    @Override
    public void openFromActivity(Activity activity) {

    }

    /**
     * Deprecated interface method, left empty.
     */
    @Deprecated
    @Override
    public void openUri(Uri uri) {

    }

    /**
     * Deprecated; returns an empty scheme.
     */
    @Deprecated
    @Override
    public String getScheme() {
        return "";
    }
}
