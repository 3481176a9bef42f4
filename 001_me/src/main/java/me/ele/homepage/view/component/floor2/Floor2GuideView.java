/*
 * Shows a timed guide strip inside this frame, either a Lottie animation or a GIF. It also keeps
 * exposure state so that a display that was refused or cut short can be replayed later. showGuide
 * picks the material, the matching download method fetches it, and showGuideAfterDownloadSuccess
 * posts a runnable. That runnable either waits behind a showing pop layer or calls showLottieGuide
 * or showGifGuide. Those methods start a Timer that ends the display after data.duration seconds.
 * The host must keep onForeground, inFloor2 and the coordinator layout current, because the show
 * methods read them. expoCompensateType, displayFloorGuideComplete, mMaterialType and
 * showAgainTimes together decide, through isDisplayFloorGuideAgain, whether expoCompensate should
 * replay the stored mData.
 */
package me.ele.homepage.view.component.floor2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpRequestConfig;
import me.ele.homepage.logger.FloorLogger;
import me.ele.homepage.utils.FileDownloader;
import me.ele.homepage.utils.Floor2ExpoHelper;
import me.ele.homepage.utils.HomepageConfig;
import me.ele.pops2.PopLayer2;
import me.ele.pops2.Pops2Manager;
import me.ele.shopping.biz.model.GuideData;
import me.ele.shopping.biz.model.UserTrackModel;
import me.ele.shopping.ui.home.toolbar.Floor2SafeLottieView;

/**
 * Every method first checks $ipChange. When AndroidInstantRuntime reports a replacement under the
 * method's key, the call is forwarded with the receiver and arguments, and the body below does not
 * run.
 */
public class Floor2GuideView extends FrameLayout {
    private static transient IpChange $ipChange;
    public static final int MATERIAL_TYPE_GIF = 2; // gif 物料
    public static final int MATERIAL_TYPE_LOTTIE = 1; // lottie json 文件
    /**
     * mMaterialType holds one of these values. It is set by the show methods even when they refuse
     * to display, and reset to 0 only when the guide completes its timed run.
     */
    public static final int MATERIAL_TYPE_NULL = 0;
    private static final String TAG = "Floor2GuideView";
    /**
     * expoCompensateType holds one of these three values. It becomes 1 when a download fails or a
     * show is refused, 2 when endFloorGuide runs before the timed end, and 0 after a complete
     * display.
     */
    public static final int TYPE_INVALID = 0; // 无效补偿
    public static final int TYPE_UNEXP_COMPENSATE = 1; // 未曝光补偿
    public static final int TYPE_UNFINISH_COMPENSATE = 2; // 未播放完整补偿
    /**
     * Handle for the asynchronous Lottie parse. endFloorGuide cancels it so that a parse finishing
     * late cannot start an animation after the guide has ended.
     */
    private Cancellable mCompositionLoader;
    private CoordinatorLayout mCoordinatorLayout;
    private GuideData mData;
    /**
     * Main-thread task that finishes the display. The timer thread posts it rather than touching
     * views itself.
     */
    private Runnable mEndFloorGuideRunnable;
    private LottieAnimationView mFloorGuideLottieView;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so its task only posts
     * mEndFloorGuideRunnable to the handler.
     */
    private Timer mFloorGuideTimer;
    private TUrlImageView mGifImageView;
    /**
     * Pending display task. Non-null means a display is posted or waiting in the pop queue. The
     * queued pop callback and the activity listener check this field to learn whether the display
     * is still wanted, and both null it once it is done or dropped.
     */
    private Runnable mShowGuideRunnable;
    private UserTrackModel userTrackModel;
    private int mMaterialType = MATERIAL_TYPE_NULL;
    /**
     * True only after the timed end has run, or after the host sets it. showGuide resets it for
     * each new display.
     */
    private boolean displayFloorGuideComplete = false;
    private boolean inFloor2 = false; // 是否处于二楼状态
    private int showAgainTimes = 0; // 再次展示次数
    private int expoCompensateType = TYPE_INVALID; // 补偿类型，用于补偿上报
    private boolean onForeground = false; // 是否处于前台
    /**
     * Records the flag passed to the latest showGuide call, including calls whose data is null.
     */
    private boolean firstShow = true;


    public Floor2GuideView(Context context) {
        super(context);

    }

    public Floor2GuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The host reports app visibility through this method and onForeground. Both show methods
     * refuse to display while onForeground is false and mark the guide as unexposed.
     */
    public void onBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6591")) {
            ipChange.ipc$dispatch("6591", new Object[]{this});
            return;
        }
        onForeground = false;
    }

    public void onForeground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6595")) {
            ipChange.ipc$dispatch("6595", new Object[]{this});
            return;
        }
        onForeground = true;
    }

    /**
     * The layout is used only to test whether its top is below 0, meaning the page is scrolled. A
     * null layout counts as not scrolled.
     */
    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6598")) {
            ipChange.ipc$dispatch("6598", new Object[]{this, coordinatorLayout});
        } else {
            this.mCoordinatorLayout = coordinatorLayout;
        }
    }

    /**
     * When this model is null, utExposeForAutoPull sends no exposure event.
     */
    public void setUserTrackModel(UserTrackModel userTrackModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6611")) {
            ipChange.ipc$dispatch("6611", new Object[]{this, userTrackModel});
        } else {
            this.userTrackModel = userTrackModel;
        }
    }

    /**
     * A replay is allowed only when the current guide has not completed and a material was handed
     * to a show method. The replay count must also be under the configured maximum, and the helper
     * must allow the kind of compensation recorded. Example: maxTimes 2, showAgainTimes 1,
     * material 1, type 1, and the helper allows unexposed compensation gives true. The next
     * expoCompensate raises showAgainTimes to 2, so the following check gives false.
     */
    public boolean isDisplayFloorGuideAgain() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6582")) {
            return ((Boolean) ipChange.ipc$dispatch("6582", new Object[]{this})).booleanValue();
        }
        boolean result = false;
        int maxTimes = HomepageConfig.getInstance().getFloor2GuideMaxShowAgainTimes();
        boolean unexpCompensate = this.expoCompensateType == 1 && Floor2ExpoHelper.getInstance().isUnExpCompensate();
        boolean unfinishCompensate = this.expoCompensateType == 2 && Floor2ExpoHelper.getInstance().isExpUnFinishCompensate();
        // Type 0 never passes, because neither compensate flag can be true for it.
        if (!this.displayFloorGuideComplete && this.mMaterialType != 0 && this.showAgainTimes < maxTimes && (unexpCompensate || unfinishCompensate)) {
            result = true;
        }

        return result;
    }

    /**
     * While in the second-floor state, both show methods refuse to display and record unexposed
     * compensation.
     */
    public void setInFloor2(boolean inFloor2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6607")) {
            ipChange.ipc$dispatch("6607", new Object[]{this, Boolean.valueOf(inFloor2)});
        } else {
            this.inFloor2 = inFloor2;
        }
    }

    /**
     * Setting this to true blocks further replays. It also makes a later endFloorGuide record type
     * 0 instead of 2.
     */
    public void setDisplayFloorGuideComplete(boolean displayFloorGuideComplete) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6602")) {
            ipChange.ipc$dispatch("6602", new Object[]{this, Boolean.valueOf(displayFloorGuideComplete)});
        } else {
            this.displayFloorGuideComplete = displayFloorGuideComplete;
        }
    }

    public boolean isFirstShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6587")) {
            return ((Boolean) ipChange.ipc$dispatch("6587", new Object[]{this})).booleanValue();
        }
        return this.firstShow;
    }

    public int getExpoCompensateType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6567")) {
            return ((Integer) ipChange.ipc$dispatch("6567", new Object[]{this})).intValue();
        }
        return this.expoCompensateType;
    }

    /**
     * Entry point for both first displays and replays. When both URLs are set, the Lottie URL
     * wins. When neither is set, the counters are still reset but nothing is downloaded, so
     * mMaterialType keeps its previous value.
     */
    public void showGuide(GuideData data, boolean firstShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6618")) {
            ipChange.ipc$dispatch("6618", new Object[]{this, data, Boolean.valueOf(firstShow)});
            return;
        }
        this.firstShow = firstShow;
        FloorLogger.info(TAG, "showGuide firstShow=" + firstShow, false);
        if (data == null) {
            return;
        }
        this.mData = data;
        this.displayFloorGuideComplete = false;
        // Updated before the download starts, so a replay counts even if the download later fails.
        initShowTimes(firstShow);
        if (!TextUtils.isEmpty(data.lottieUrl)) {
            downloadLottieGuide(data, firstShow);
        } else if (!TextUtils.isEmpty(data.gifUrl)) {
            downloadGifGuide(data, firstShow);
        }
    }

    /**
     * A first show resets the replay count and each replay adds one. Example: showGuide(d, true)
     * gives 0, then two expoCompensate calls give 1 and then 2.
     */
    private void initShowTimes(boolean firstShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6578")) {
            ipChange.ipc$dispatch("6578", new Object[]{this, Boolean.valueOf(firstShow)});
        } else if (firstShow) {
            this.showAgainTimes = 0;
        } else {
            this.showAgainTimes++;
        }
    }

    /**
     * The downloader hands back the unzipped result as a File. The JSON inside it is located and
     * passed on with material type 1.
     */
    private void downloadLottieGuide(final GuideData data, final boolean firstShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6546")) {
            ipChange.ipc$dispatch("6546", new Object[]{this, data, Boolean.valueOf(firstShow)});
            return;
        }
        FloorLogger.info(TAG, "start download lottie file, url=" + data.lottieUrl, false);
        FileDownloader.getInstance().download(data.lottieUrl, new FileDownloader.FileDownloadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onDownloadSuccess(File unzippedFile) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6462")) {
                    ipChange.ipc$dispatch("6462", new Object[]{this, unzippedFile});
                    return;
                }
                // A null result, or a directory without a JSON file, is only logged.
                // expoCompensateType is not changed here, so no unexposed replay is recorded for
                // these cases.
                if (unzippedFile == null) {
                    FloorLogger.error(Floor2GuideView.TAG, "lottie download success, but unzippedFile is null", false);
                    return;
                }
                File lottieJsonFile = Floor2GuideView.this.getLottieJsonFile(unzippedFile);
                if (lottieJsonFile == null) {
                    FloorLogger.error(Floor2GuideView.TAG, "unzippedFile ok, but lottieJsonFile not found", false);
                    return;
                }
                Floor2GuideView.this.showGuideAfterDownloadSuccess(lottieJsonFile, data, 1, firstShow);
            }

            @Override
            public void onDownloadFailure() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6455")) {
                    ipChange.ipc$dispatch("6455", new Object[]{this});
                    return;
                }
                FloorLogger.error(Floor2GuideView.TAG, "lottie download fail", false);
                // A failed download counts as unexposed (type 1), which allows a later replay
                // through isDisplayFloorGuideAgain.
                Floor2GuideView.this.expoCompensateType = 1;
            }
        }, true);
    }

    /**
     * Returns the first plain file whose name ends in ".json", in whatever order listFiles gives,
     * or null when none exists. Example: a directory holding "images" and "data.json" returns
     * data.json. The folder "images" is skipped as a directory.
     */
    private File getLottieJsonFile(File unzippedFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6572")) {
            return (File) ipChange.ipc$dispatch("6572", new Object[]{this, unzippedFile});
        }
        for (File f : unzippedFile.listFiles()) {
            if (!(f == null || f.isDirectory() || !f.getName().endsWith(".json"))) {
                return f;
            }
        }
        return null;
    }

    /**
     * The image loader fetches the GIF only to confirm that it loads. The drawable it returns is
     * not used here; showGifGuide later loads the same URL into its own view.
     */
    private void downloadGifGuide(final GuideData data, final boolean firstShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6539")) {
            ipChange.ipc$dispatch("6539", new Object[]{this, data, Boolean.valueOf(firstShow)});
            return;
        }
        FloorLogger.info(TAG, "start download gif file, url=" + data.gifUrl, false);
        ImageLoader.load(ImageUrlBuilder.of(data.gifUrl)).callback(new ImageLoadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(BitmapDrawable bitmapDrawable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6737")) {
                    ipChange.ipc$dispatch("6737", new Object[]{this, bitmapDrawable});
                    return;
                }
                FloorLogger.info(Floor2GuideView.TAG, "downloadGifGuide success", false);
                // A null file is passed because the GIF path only needs data.gifUrl.
                Floor2GuideView.this.showGuideAfterDownloadSuccess(null, data, 2, firstShow);
            }

            @Override
            public void onFailure(Throwable e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6733")) {
                    ipChange.ipc$dispatch("6733", new Object[]{this, e});
                    return;
                }
                // As with Lottie, a failed load records unexposed compensation.
                Floor2GuideView.this.expoCompensateType = 1;
            }
        }).execute();
    }

    /**
     * Displays downloaded material on the handler's thread. Only the latest posted or queued
     * display survives, because an older pending runnable is removed first.
     */
    private void showGuideAfterDownloadSuccess(final File lottieJsonFile, final GuideData data, final int materialType, final boolean firstShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6624")) {
            ipChange.ipc$dispatch("6624", new Object[]{this, lottieJsonFile, data, Integer.valueOf(materialType), Boolean.valueOf(firstShow)});
            return;
        }
        // This removes only a posted copy. A runnable already handed to the pop queue is dropped
        // later when its callback finds the field changed or null.
        if (this.mShowGuideRunnable != null) {
            MainHandler.mainHandler.removeCallbacks(this.mShowGuideRunnable);
            this.mShowGuideRunnable = null;
        }
        this.mShowGuideRunnable = new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6682")) {
                    ipChange.ipc$dispatch("6682", new Object[]{this});
                } else if (Pops2Manager.getInstance().isShowing(Floor2GuideView.this.getContext())) {
                    FloorLogger.info(Floor2GuideView.TAG, "pops2 is showing, add lottie to pop queue", false);
                    // The guide takes a queue slot under the name "HOME_FLOOR2_LOTTIE" and the
                    // scene "s_home".
                    Pops2Manager.getInstance().enqueue(Floor2GuideView.this.getContext(), new PopLayer2.PopShowCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onShow(PopLayer2 popLayer, Context context) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6476")) {
                                ipChange.ipc$dispatch("6476", new Object[]{this, popLayer, context});
                                return;
                            }
                            // The layer is only a queue slot. It is given a placeholder object and
                            // finished at once so that the queue can move on, and the guide itself
                            // is drawn by this view.
                            final String layerId = popLayer.getLayerId();
                            Pops2Manager.getInstance().setLayerData(layerId, new Object());
                            Pops2Manager.getInstance().finishLayer(layerId);
                            // A null field means the display was dropped while waiting, for
                            // example by an activity change, so nothing is posted.
                            if (Floor2GuideView.this.mShowGuideRunnable != null) {
                                // The delay depends on the device score. Example: a score of 25
                                // gives 300 ms, while a score of 0 or below, or 30 and above,
                                // keeps 150 ms.
                                int delay = 150;
                                float score = AliHardware.getDeviceScore();
                                if (score > 0.0f && score < 30.0f) {
                                    delay = 300;
                                }
                                FloorLogger.info(Floor2GuideView.TAG, "pops2 callback, delay to show lottie, score=" + score + ", delay=" + delay, false);
                                // When the runnable runs again and no pop is showing, it reaches
                                // the display branch below. If a pop is showing again, it queues
                                // once more.
                                MainHandler.mainHandler.postDelayed(Floor2GuideView.this.mShowGuideRunnable, (long) delay);
                            }
                        }
                    }, 0, "HOME_FLOOR2_LOTTIE", "s_home");
                    // While the guide waits in the queue, the first lifecycle event of any
                    // activity drops it. Each of the seven callbacks below leads to
                    // removeLottieGuide.
                    BaseApplication.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6751")) {
                                ipChange.ipc$dispatch("6751", new Object[]{this, activity, savedInstanceState});
                                return;
                            }
                            removeLottieGuide();
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6762")) {
                                ipChange.ipc$dispatch("6762", new Object[]{this, activity});
                                return;
                            }
                            removeLottieGuide();
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6758")) {
                                ipChange.ipc$dispatch("6758", new Object[]{this, activity});
                                return;
                            }
                            removeLottieGuide();
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6757")) {
                                ipChange.ipc$dispatch("6757", new Object[]{this, activity});
                                return;
                            }
                            removeLottieGuide();
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6764")) {
                                ipChange.ipc$dispatch("6764", new Object[]{this, activity});
                                return;
                            }
                            removeLottieGuide();
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6760")) {
                                ipChange.ipc$dispatch("6760", new Object[]{this, activity, outState});
                                return;
                            }
                            removeLottieGuide();
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6754")) {
                                ipChange.ipc$dispatch("6754", new Object[]{this, activity});
                                return;
                            }
                            removeLottieGuide();
                        }

                        // any activity change before the queued pop shows drops the pending guide
                        private void removeLottieGuide() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "6749")) {
                                ipChange.ipc$dispatch("6749", new Object[]{this});
                                return;
                            }
                            // Unregistering first makes the listener act only once, however many
                            // lifecycle events follow.
                            BaseApplication.get().unregisterActivityLifecycleCallbacks(this);
                            if (Floor2GuideView.this.mShowGuideRunnable != null) {
                                FloorLogger.info(Floor2GuideView.TAG, "pops2 jump ahead, remove lottie", false);
                                MainHandler.mainHandler.removeCallbacks(Floor2GuideView.this.mShowGuideRunnable);
                                Floor2GuideView.this.mShowGuideRunnable = null;
                            }
                        }
                    });
                } else {
                    FloorLogger.info(Floor2GuideView.TAG, "start show lottie", false);
                    // Material type 1 is Lottie and 2 is GIF. Any other value leaves supportShow
                    // false, so no exposure is reported.
                    int i = materialType;
                    boolean supportShow = false;
                    if (i == 1) {
                        // The images folder is a sibling of the JSON file, with a trailing
                        // separator so asset file names can be appended directly. Example:
                        // /d/guide/data.json gives /d/guide/images/.
                        supportShow = Floor2GuideView.this.showLottieGuide(lottieJsonFile, lottieJsonFile.getParent() + File.separator + "images" + File.separator, data.duration);
                    } else if (i == 2) {
                        supportShow = Floor2GuideView.this.showGifGuide(data.gifUrl, data.duration);
                    }
                    // Exposure is reported only when a show method accepted the display, not when
                    // it refused because of background, second-floor state or scroll.
                    if (supportShow) {
                        if (firstShow) {
                            // A first show reports both the CDP exposure and the UT exposure. A
                            // replay reports only the UT exposure, marked as compensation when the
                            // recorded type was 1.
                            CdpExposeHelper.reportExpose(data.cdpSceneId, data.cdpResourceId, data.cdpTraceInfo, CdpRequestConfig.TYPE_EXPOSE);
                            Floor2GuideView.this.utExposeForAutoPull(true, false);
                        } else {
                            Floor2GuideView.this.utExposeForAutoPull(false, Floor2GuideView.this.expoCompensateType == 1);
                        }
                    }
                    // Clearing the field marks that no display is pending, so the lifecycle
                    // listener and queue callback that check it do nothing.
                    Floor2GuideView.this.mShowGuideRunnable = null;
                }
            }
        };
        // The display is posted rather than run inline, so it always runs through the handler
        // whatever thread delivered the download callback.
        MainHandler.mainHandler.post(this.mShowGuideRunnable);
    }

    /**
     * Replays the stored data as a non-first show, which raises showAgainTimes. After a completed
     * display mData is null, so showGuide only sets firstShow to false and returns.
     */
    public void expoCompensate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6564")) {
            ipChange.ipc$dispatch("6564", new Object[]{this});
        } else {
            showGuide(this.mData, false);
        }
    }

    /**
     * Returns true when the display was accepted, even if the animation later fails to load. It
     * returns false, recording unexposed compensation, when the app is in the background, in the
     * second-floor state or scrolled.
     */
    private boolean showLottieGuide(File unzippedFile, final String imagesPath, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6629")) {
            return ((Boolean) ipChange.ipc$dispatch("6629", new Object[]{this, unzippedFile, imagesPath, Integer.valueOf(duration)})).booleanValue();
        }
        FloorLogger.info(TAG, "showLottieGuide onForeground=" + this.onForeground + ", inFloor2=" + this.inFloor2, false);
        // Set before the visibility check so that isDisplayFloorGuideAgain sees a material even
        // when this display is refused.
        this.mMaterialType = 1;
        CoordinatorLayout coordinatorLayout = this.mCoordinatorLayout;
        boolean hasScroll = coordinatorLayout != null && coordinatorLayout.getTop() > 0;
        if (!this.onForeground || this.inFloor2 || hasScroll) {
            this.expoCompensateType = 1;
            return false;
        }
        // The view is created and added once, then reused. On reuse, any running animation is
        // cancelled before the new composition is loaded.
        if (this.mFloorGuideLottieView == null) {
            this.mFloorGuideLottieView = new Floor2SafeLottieView(getContext());
            // height is 130 out of a 750-wide design, scaled to the screen width
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int) ((130.0f * ((float) DisplayUtils.getScreenWidth())) / 750.0f));
            this.mFloorGuideLottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.mFloorGuideLottieView.useHardwareAcceleration(HomepageConfig.getInstance().useFloor2LottieHardwareAcceleration());
            addView(this.mFloorGuideLottieView, layoutParams);
        } else {
            this.mFloorGuideLottieView.cancelAnimation();
        }
        try {
            // Each image asset is decoded from imagesPath plus the asset's file name. A decode
            // error is logged and null is returned for that asset.
            this.mFloorGuideLottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                private static transient IpChange $ipChange;

                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6675")) {
                        return (Bitmap) ipChange.ipc$dispatch("6675", new Object[]{this, asset});
                    }
                    try {
                        return BitmapFactory.decodeFile(imagesPath + asset.getFileName(), new BitmapFactory.Options());
                    } catch (Throwable e) {
                        FloorLogger.error(Floor2GuideView.TAG, "floor2: " + e.toString(), false);
                        return null;
                    }
                }
            });
            FileInputStream inputStream = new FileInputStream(unzippedFile);
            // Parsing is asynchronous. The returned handle is kept so that endFloorGuide can
            // cancel a parse that has not finished.
            this.mCompositionLoader = LottieComposition.Factory.fromInputStream(getContext(), inputStream, new OnCompositionLoadedListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6713")) {
                        ipChange.ipc$dispatch("6713", new Object[]{this, composition});
                    } else if (composition != null) {
                        try {
                            Floor2GuideView.this.mFloorGuideLottieView.setVisibility(0);
                            Floor2GuideView.this.mFloorGuideLottieView.setComposition(composition);
                            // The animation loops until endFloorGuide cancels it, so data.duration
                            // alone decides how long it is shown.
                            Floor2GuideView.this.mFloorGuideLottieView.loop(true);
                            Floor2GuideView.this.mFloorGuideLottieView.playAnimation();
                        } catch (Throwable e) {
                            FloorLogger.error(Floor2GuideView.TAG, "floor2: " + e.toString(), false);
                        }
                    }
                }
            });
        } catch (Throwable e2) {
            FloorLogger.error(TAG, "floor2: " + e2.toString(), false);
        }
        // The end timer is scheduled and true is returned whether or not the loading steps above
        // threw.
        delayEndFloorGuide(duration);
        return true;
    }

    /**
     * Same gating and timing as showLottieGuide, but the view loads the GIF straight from its URL.
     */
    private boolean showGifGuide(String url, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6613")) {
            return ((Boolean) ipChange.ipc$dispatch("6613", new Object[]{this, url, Integer.valueOf(duration)})).booleanValue();
        }
        FloorLogger.info(TAG, "showGifGuide onForeground=" + this.onForeground + ", inFloor2=" + this.inFloor2, false);
        this.mMaterialType = 2;
        CoordinatorLayout coordinatorLayout = this.mCoordinatorLayout;
        boolean hasScroll = coordinatorLayout != null && coordinatorLayout.getTop() > 0;
        if (!this.onForeground || this.inFloor2 || hasScroll) {
            this.expoCompensateType = 1;
            return false;
        }
        if (this.mGifImageView == null) {
            this.mGifImageView = new TUrlImageView(getContext());
            this.mGifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Same height rule as the Lottie view. Example: a 1080 px wide screen gives 130 × 1080
            // / 750 = 187.2, which becomes 187 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int) ((130.0f * ((float) DisplayUtils.getScreenWidth())) / 750.0f));
            addView(this.mGifImageView, layoutParams);
        }
        // A view reused from an earlier display simply gets the new URL and is made visible again.
        this.mGifImageView.setImageUrl(url);
        this.mGifImageView.setVisibility(0);
        delayEndFloorGuide(duration);
        return true;
    }

    /**
     * Ends the display after duration seconds. Example: 5 schedules the task after 5000 ms, and 0
     * schedules it at once.
     */
    private void delayEndFloorGuide(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6531")) {
            ipChange.ipc$dispatch("6531", new Object[]{this, Integer.valueOf(duration)});
            return;
        }
        // Cancelling the earlier runnable and timer first means only the newest display's end
        // fires, so an older timer cannot end a newer guide early.
        if (this.mEndFloorGuideRunnable != null) {
            MainHandler.mainHandler.removeCallbacks(this.mEndFloorGuideRunnable);
        }
        if (this.mFloorGuideTimer != null) {
            this.mFloorGuideTimer.cancel();
        }
        this.mEndFloorGuideRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6722")) {
                    ipChange.ipc$dispatch("6722", new Object[]{this});
                    return;
                }
                Floor2GuideView.this.endFloorGuideComplete();
            }
        };
        // A cancelled Timer cannot schedule again, so each call creates a new one.
        this.mFloorGuideTimer = new Timer();
        this.mFloorGuideTimer.schedule(new TimerTask() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6727")) {
                    ipChange.ipc$dispatch("6727", new Object[]{this});
                    return;
                }
                FloorLogger.info(Floor2GuideView.TAG, "delayEndFloorGuide complete!", false);
                // The TimerTask runs on the timer's thread, so the view changes are posted to the
                // handler instead of being made here.
                MainHandler.mainHandler.post(Floor2GuideView.this.mEndFloorGuideRunnable);
            }
        }, (long) (duration * 1000));
    }

    /**
     * Stops the timer, the pending end task and any Lottie parse, then hides whichever view is
     * visible. Called alone by the host it ends the guide early and records type 2. Called from
     * endFloorGuideComplete it records type 0.
     */
    public void endFloorGuide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6552")) {
            ipChange.ipc$dispatch("6552", new Object[]{this});
            return;
        }
        if (this.mFloorGuideTimer != null) {
            this.mFloorGuideTimer.cancel();
            this.mFloorGuideTimer = null;
        }
        if (this.mEndFloorGuideRunnable != null) {
            MainHandler.mainHandler.removeCallbacks(this.mEndFloorGuideRunnable);
            this.mEndFloorGuideRunnable = null;
        }
        if (this.mCompositionLoader != null) {
            this.mCompositionLoader.cancel();
            this.mCompositionLoader = null;
        }
        // Only views currently VISIBLE (0) are stopped and set to GONE (8). A view that was never
        // shown is left alone.
        if (this.mFloorGuideLottieView != null && this.mFloorGuideLottieView.getVisibility() == 0) {
            FloorLogger.info(TAG, "endFloorGuide clear mFloorGuideLottieView", false);
            this.mFloorGuideLottieView.cancelAnimation();
            this.mFloorGuideLottieView.setVisibility(8);
        }
        if (this.mGifImageView != null && this.mGifImageView.getVisibility() == 0) {
            FloorLogger.info(TAG, "endFloorGuide clear mGifImageView", false);
            this.mGifImageView.setImageUrl(null);
            this.mGifImageView.setVisibility(8);
        }
        // An end that happens before completion counts as "unfinished", which can permit a replay
        // when the helper allows it.
        if (!this.displayFloorGuideComplete) {
            this.expoCompensateType = 2;
        } else {
            this.expoCompensateType = 0;
        }
    }

    /**
     * The completion flag must be set before endFloorGuide runs, so that endFloorGuide records
     * type 0. Clearing mData turns expoCompensate into a no-op, and resetting mMaterialType blocks
     * replays.
     */
    public void endFloorGuideComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6558")) {
            ipChange.ipc$dispatch("6558", new Object[]{this});
            return;
        }
        FloorLogger.info(TAG, "endFloorGuideComplete", false);
        this.displayFloorGuideComplete = true;
        this.mData = null;
        this.mMaterialType = 0;
        endFloorGuide();
    }

    /**
     * Sends the UT exposure event. exp_time is "1" on a first show and "2" on a replay. exp_type
     * is "1" or "2" on a first show, depending on whether the helper reports scroll-down hiding.
     * On a replay it is "3" when compensating and "4" otherwise. Example: a replay with
     * isCompensate true sends exp_time "2" and exp_type "3".
     */
    private void utExposeForAutoPull(boolean isFirstShow, boolean isCompensate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6638")) {
            ipChange.ipc$dispatch("6638", new Object[]{this, Boolean.valueOf(isFirstShow), Boolean.valueOf(isCompensate)});
        } else if (this.userTrackModel != null) {
            Map<String, String> utParams = new HashMap<>();
            String expType = "3";
            String expType2 = isCompensate ? expType : "4";
            if (isFirstShow) {
                expType = Floor2ExpoHelper.getInstance().isScrollDownHidden() ? "1" : "2";
            } else {
                expType = expType2;
            }
            utParams.put("exp_time", isFirstShow ? "1" : "2");
            utParams.put("exp_type", expType);
            // Model parameters are copied after the two fixed keys, so a model entry named
            // exp_time or exp_type replaces the computed value.
            if (this.userTrackModel.params != null) {
                for (Map.Entry<String, Object> entry : this.userTrackModel.params.entrySet()) {
                    utParams.put(entry.getKey(), entry.getValue().toString());
                }
            }
            // The spm parts are read from the field when the tracker asks for them, not when this
            // call is made.
            UTTrackerUtil.trackExpo(this.userTrackModel.eventName, utParams, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6717")) {
                        return (String) ipChange.ipc$dispatch("6717", new Object[]{this});
                    }
                    return Floor2GuideView.this.userTrackModel.spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6720")) {
                        return (String) ipChange.ipc$dispatch("6720", new Object[]{this});
                    }
                    return Floor2GuideView.this.userTrackModel.spmd;
                }
            });
        }
    }
}
