/*
 * Keeps one home-page snapshot image and shows it while the live page loads. The constructor
 * decides once whether the cache is active. After a page load, saveSnapshot waits, draws the
 * visible feed cards into bitmaps, stacks them into one tall image and writes it as a PNG on a
 * background task. On a later launch, preloadSnapshot decodes that file early. bindViews supplies
 * the live views, and loadSnapshotCache lays the image over the background frame, hides the feed,
 * and removes the image after a delay that depends on the device score. Outcome codes go to
 * statusMap, and selected ones also go to the launch data store.
 */
package me.ele.homepage.cache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.launcher.device.Device;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.LauncherConfig;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.AppLogger;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.cart.control.PageLoader;

/**
 * Singleton reached through getInstance; the holder class builds it on first use.
 */
public class HomeSnapshotCache {
    private static final String TAG = "SnapshotCache";
    public static final String SNAPSHOT_CACHE_ENABLE = "snapShotCacheEnable";
    public static final String SNAPSHOT_RAM_ENOUGH = "snapShotRamEnough";
    public static final String SNAPSHOT_CACHE_SAVED = "snapShotCacheSaved";
    public static final String SNAPSHOT_CACHE_LOADED = "snapShotCacheLoaded";
    public static final String SNAPSHOT_CACHE = "snapShotCache";
    private ViewGroup container;
    private LMagexView magexView;
    private FrameLayout backgroundFrame;
    private ImageView snapshotView;
    private boolean cacheEnabled;
    private boolean screenshotEnabled;
    private long loadTimeMillis;
    private Bitmap cachedBitmap;
    private Drawable cachedDrawable;
    private boolean snapshotShown = false;
    private final LaunchDataStore dataStore = LaunchDataStore.getInstance();
    /**
     * Concurrent because the background save task writes the saved-status code here while
     * UI-thread code writes other keys.
     */
    private final Map<String, String> statusMap = new ConcurrentHashMap<>();
    /**
     * Card bitmaps filled by collectCardBitmaps and consumed, then recycled and nulled, by
     * mergeAndSaveBitmaps; the two must run in that order on the same thread.
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * Sum of the heights of the captured cards, used as the height of the merged image.
     */
    private int mergedHeight;
    /**
     * Resolves to <cacheDir>/home_resource/homeSnapshot; the parent folder is created on save if
     * missing.
     */
    private final File cacheFile = new File(new File(BaseApplication.get().getApplicationContext().getCacheDir().getAbsolutePath(), "home_resource"), "homeSnapshot");

    /**
     * Returns the experiment value only when the home cache config is enabled; otherwise, or if
     * reading it throws, the caller's default is kept.
     */
    public boolean enableFromAb(boolean defaultValue){
        if(!HomeCacheConfig.getInstance().isEnabled()){
            return  defaultValue;
        }
        try{
            return  HomePageApmConfig.getInstance().isUseImageCache();
        }catch (Throwable e){
            AppLogger.logErrorThrowable("HomePage", "SnapshotCache", e, "enableFromAb");
            }
            return  defaultValue;
       }


    /**
     * Same pattern as enableFromAb, but reads the switch for low-end devices.
     */
    public boolean enableFromAbLow(boolean defaultValue){
        if(!HomeCacheConfig.getInstance().isEnabled()){
            return  defaultValue;
        }
        try{
            return  HomePageApmConfig.getInstance().isUseImageCacheLow();
        }catch (Throwable e){
            AppLogger.logErrorThrowable("HomePage", "SnapshotCache", e, "enableFromAbLow");
        }
        return  defaultValue;
    }


    /**
     * cacheEnabled is set only from screenshotLow, which is true only on the low-device branch, so
     * on other devices the cache stays off and only the screenshot switches are initialised.
     */
    private HomeSnapshotCache() {
        int cutOffScore = LaunchConfig.LaunchSettings.getDeviceScore();
        AltriaXLaunchTime.v("snapshot device score: " + cutOffScore);
        boolean dLow = false;
        Pair<?, Float> lowPair = Device.lowIdentify();
        // A device counts as low when its identified score is positive and at most the cut-off;
        // for example, a score of 60 against a cut-off of 70 is low, while a score of 0 is never
        // low.
        if (lowPair.second != null && lowPair.second > 0 && lowPair.second <= cutOffScore) {
            dLow = true;
        }

        boolean screenshotLow = false;
        if (dLow) {
            // A config value of "1" means downgrade, so any other or missing value leaves the
            // snapshot on for low devices.
            screenshotLow = !"1".equals(LauncherConfig.getConfig("boost_home_page_snapshot_downgrade"));

            // With launch-time tracing open and verbose logging allowed for this tag, the snapshot
            // is forced on whatever the remote config says.
            if (AltriaXLaunchTime.isOpen() && Log.isLoggable(TAG, Log.VERBOSE)) {
                screenshotLow = true;
                AltriaXLaunchTime.v("snapshot cache enable: launch time open");
            } else if (screenshotLow) {
                AltriaXLaunchTime.v("snapshot cache enable: orange not downgrade");
                screenshotLow = true;
            } else {
                AltriaXLaunchTime.v("snapshot cache enable: orange downgrade");
                screenshotLow = false;
            }
            // The experiment result, when available, overrides the decision above.
            boolean enableLow = enableFromAbLow(screenshotLow);
            AppLogger.logInfoFormat("HomePage", "SnapshotCache", "screenshotLow: %s, enableFromAbLow: %s", screenshotLow, enableLow);
            screenshotLow = enableLow;
        } else {
            screenshotLow = false;
            initSnapshotSwitches();
            AltriaXLaunchTime.v("snapshot cache enable: not low device");
        }
        cacheEnabled = screenshotLow;

        // Reported at construction so the launch data carries the switch state even if no save or
        // load happens.
        reportStatus(HomeSnapshotCache.SNAPSHOT_CACHE_ENABLE, cacheEnabled ? "1" : "0");
        AltriaXLaunchTime.v("snapshot cache enable: ", String.valueOf(screenshotLow));
    }

    /**
     * Sets the screenshot switch and the static capture flags on ScreenSnapshotCache from stored
     * values; called only for devices that are not low.
     */
    private void initSnapshotSwitches() {
        screenshotEnabled = Hawk.get("home_page_screen_snapshot", false);
        boolean enable = enableFromAb(screenshotEnabled);
        AppLogger.logInfoFormat("HomePage", "SnapshotCache", "screenshot: %s, enableFromAb: %s", screenshotEnabled, enable);
        screenshotEnabled = enable;
        String snapshot = Hawk.get("home_page_screen_templates", "");
        // An empty stored string splits to a single empty entry, so no template matches and both
        // capture flags end up false.
        List<String> templates = Arrays.asList(snapshot.split(","));
        // Debug builds can replace the template-based flags with values from shared preferences,
        // but only when the force switch is set.
        if (DebugConfig.DEBUG) {
            boolean kingkongSwitch = SharedPreferencesUtils2.getBoolean("KingKongSnapShot", BaseApplication.get());
            boolean shopCellSwitch = SharedPreferencesUtils2.getBoolean("ShopCellSnapShot", BaseApplication.get());
            boolean forceOverride = SharedPreferencesUtils2.getBoolean("ForceScreenSnapshotSwitch", BaseApplication.get());
            if (forceOverride) {
                ScreenSnapshotCache.captureKingkong = kingkongSwitch;
                ScreenSnapshotCache.captureShopCells = shopCellSwitch;
            } else {
                ScreenSnapshotCache.captureKingkong = templates.contains("main_kingkong_v3");
                ScreenSnapshotCache.captureShopCells = templates.contains("shop_list_recommend_magex3")
                        || templates.contains("shop_list_recommend_magex3_tab");
            }
            // Logs the preference values even when they were not applied.
            LogUtil2.error("SnapshotCache", "kingkong " + kingkongSwitch + " shopCell " + shopCellSwitch);
        } else {
            ScreenSnapshotCache.captureKingkong = templates.contains("main_kingkong_v3");
            ScreenSnapshotCache.captureShopCells = templates.contains("shop_list_recommend_magex3")
                    || templates.contains("shop_list_recommend_magex3_tab");
        }
    }

    public static HomeSnapshotCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True only when the caller allows it, a preloaded image exists, and a cached PageLoader
     * exists whose state is not 2; a missing loader gives false.
     */
    @SuppressLint("WrongConstant")
    public boolean canShowSnapshot(boolean snapshotEnabled) {
        if (snapshotEnabled && hasPreloadedImage()) {
            PageLoader pageLoader = HomePageUtils.getCachedInstance(PageLoader.class);
            if (pageLoader != null && pageLoader.getState() != 2) {
                return true;
            }
        }
        return false;
    }

    public boolean isScreenshotEnabled() {
        return screenshotEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Records the switch state even when disabled so the saved status reflects why nothing was
     * written.
     */
    public void saveSnapshot(PageEntity entity) {
        statusMap.put(HomeSnapshotCache.SNAPSHOT_CACHE_ENABLE, cacheEnabled ? "1" : "0");
        if (!cacheEnabled) {
            return;
        }
        // The old file is deleted first, so a capture that is aborted or fails leaves no stale
        // image for the next launch.
        clearSnapshotCache();
        // Runs on the UI thread after 3333 ms. magexView is read when the task runs, so an
        // unbindViews call before then makes the save log and skip.
        MainHandler2.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (magexView != null) {
                    if (!hasEnoughRam(magexView)) {
                        AltriaXLaunchTime.v("save snapshot cache: no enough RAM, abort");
                        return;
                    }
                    AltriaXLaunchTime.v("save snapshot cache: ready");
                    // 记屏
                    collectCardBitmaps(magexView, collectMistTemplates(entity));
                    // Must follow collectCardBitmaps, which fills bitmaps and mergedHeight for
                    // this call.
                    mergeAndSaveBitmaps();
                } else {
                    me.ele.homepage.utils.Log.i(TAG, "lMagexView is null ");
                }
            }
        }, 3333);

    }

    /**
     * Two checks, each needing more than 20 MB free. The system check fails when lowMemory is set
     * or available memory is 20 MB or less (code "0"). The heap check fails when max minus used is
     * 20 MB or less; for example, max 256 and used 240 leaves 16, giving code "2". Success records
     * "1". A null view or context skips the system check.
     */
    private boolean hasEnoughRam(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(memInfo);
                    if (memInfo.lowMemory || (memInfo.availMem / 1024 / 1024) <= 20) {
                        statusMap.put(HomeSnapshotCache.SNAPSHOT_RAM_ENOUGH, "0");
                        return false;
                    }
                }
            }
        }
        Runtime rt = Runtime.getRuntime();
        if (rt != null) {
            long used = (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024;
            long max = rt.maxMemory() / 1024 / 1024;
            if (max - used <= 20) {
                statusMap.put(HomeSnapshotCache.SNAPSHOT_RAM_ENOUGH, "2");
                return false;
            }
        }
        statusMap.put(HomeSnapshotCache.SNAPSHOT_RAM_ENOUGH, "1");
        return true;
    }

    /**
     * Does nothing when the cache is disabled, so an existing file is left in place in that case.
     */
    public void clearSnapshotCache() {
        if (!cacheEnabled) {
            return;
        }
        AltriaXLaunchTime.v("clear snapshot cache");
        File file = getSnapshotFile();
        if (file.exists()) {
            try {
                boolean result = file.delete();
                if (result) {
                    AltriaXLaunchTime.v("clear snapshot cache: delete success");
                    me.ele.homepage.utils.Log.i(TAG, "clear last cache success");
                } else {
                    AltriaXLaunchTime.v("clear snapshot cache: delete fail");
                    me.ele.homepage.utils.Log.e(TAG, "clear last cache fail");
                }
            } catch (Throwable t) {
                me.ele.homepage.utils.Log.e(TAG, "clear last cache fail", t);
                AltriaXLaunchTime.v("clear snapshot cache: ", t.getMessage());
            }
        }
    }

    /**
     * Must run on the UI thread because it adds a view and changes visibility.
     */
    @UiThread
    public void loadSnapshotCache(@Nullable View rootView) {
        // Marks the snapshot as not loaded first; only the path that actually adds the image
        // changes it to "1".
        reportStatus(HomeSnapshotCache.SNAPSHOT_CACHE_LOADED, "0");
        if (!cacheEnabled) {
            return;
        }
        AltriaXLaunchTime.v("load snapshot cache");
        if (rootView == null) {
            return;
        }
        // Kept in a field so removeSnapshot can later detach the image from the same frame.
        backgroundFrame = (FrameLayout) rootView.findViewById(R.id.background_frame_layout);
        if (backgroundFrame != null) {
            snapshotView = new ImageView(backgroundFrame.getContext());
            snapshotView.setBackgroundResource(R.drawable.sp_background_home_shape);
            snapshotView.setScaleType(ImageView.ScaleType.MATRIX);
            // Copies the bound container's padding so the image lines up with where the live feed
            // is drawn; without bindViews the image has no padding.
            if (container != null) {
                int l = container.getPaddingLeft();
                int t = container.getPaddingTop();
                int r = container.getPaddingRight();
                int b = container.getPaddingBottom();
                snapshotView.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                        container.getPaddingRight(), container.getPaddingBottom());
                AltriaXLaunchTime.v("load snapshot cache: LeftTopRightBottom ", l + "/" + t + "/" + r + "/" + b);
            }
            File path = getSnapshotFile();
            if (path.exists()) {
                // Without a preloaded drawable, the image is read from the file URI at this point
                // instead of using the decoded copy.
                if (cachedBitmap == null || cachedDrawable == null) {
                    snapshotView.setImageURI(Uri.fromFile(path));
                    AltriaXLaunchTime.v("load snapshot cache: preload fail");
                } else {
                    snapshotView.setImageDrawable(cachedDrawable);
                    AltriaXLaunchTime.v("load snapshot cache: preload success");
                }
                backgroundFrame.addView(snapshotView, android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
                if (magexView != null) {
                    // INVISIBLE rather than GONE keeps the feed laid out underneath while the
                    // snapshot covers it.
                    magexView.setVisibility(View.INVISIBLE);
                }
                AltriaXLaunchTime.v("load snapshot cache: cache image added");
                me.ele.homepage.utils.Log.i(TAG, "cache image added");
                // Uptime of the moment the snapshot was shown, returned by getLoadTimeMillis.
                loadTimeMillis = SystemClock.uptimeMillis();
                snapshotShown = true;
                reportStatus(HomeSnapshotCache.SNAPSHOT_CACHE_LOADED, "1");
                float deviceScore = AliHardware.getDeviceScore();
                int score = (int) (deviceScore);
                // The device score is clamped to 0–100, and each missing point adds 5 ms to a 500
                // ms base: a score of 80 gives 500 + 5 × 20 = 600 ms, a score of 100 or more gives
                // 500 ms, and 0 or below gives 1000 ms.
                int result = Math.max(Math.min(score, 100), 0);
                int reverseCal = 100 - result;
                int delay = 500 + 5 * reverseCal;
                me.ele.homepage.utils.Log.i(TAG, "delay removeSnapshotCache" + delay);
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeSnapshot();
                    }
                }, delay);
            }
        }
    }

    /**
     * Ignored when the cache is disabled, so magexView stays null and saving logs and skips.
     */
    public void bindViews(ViewGroup container, LMagexView magexView) {
        if (!cacheEnabled) {
            return;
        }
        this.container = container;
        this.magexView = magexView;
    }

    public void unbindViews() {
        if (!cacheEnabled) {
            return;
        }
        this.container = null;
        this.magexView = null;
    }

    /**
     * Returns 0 when disabled or when no snapshot has been shown yet.
     */
    public long getLoadTimeMillis() {
        if (!cacheEnabled) {
            return 0;
        }
        return loadTimeMillis;
    }

    /**
     * Decodes the saved file into memory so loadSnapshotCache can show it without reading the file
     * again. A decode exception is only logged and leaves both fields unchanged.
     */
    public void preloadSnapshot(@NonNull Application application) {
        if (!cacheEnabled) {
            return;
        }
        File path = getSnapshotFile();
        if (path.exists()) {
            try {
                cachedBitmap = decodeBitmapFile(path.getAbsolutePath());
                // If the decode returns null, a drawable is still built, but hasPreloadedImage
                // stays false because cachedBitmap is null.
                cachedDrawable = new BitmapDrawable(application.getResources(), cachedBitmap);
            } catch (Exception e) {
                AltriaXLaunchTime.v(e.getMessage());
            }
        }

    }

    /**
     * Needs both the bitmap and its drawable; both are cleared when the snapshot view is removed.
     */
    public boolean hasPreloadedImage() {
        if (!cacheEnabled) {
            return false;
        }
        return (cachedDrawable != null && cachedBitmap != null);
    }

    /**
     * Returns unless a snapshot was actually shown and its views are still held; after one removal
     * the views are nulled, so repeated calls do nothing.
     */
    public void removeSnapshot() {
        if (!cacheEnabled || backgroundFrame == null || snapshotView == null || !snapshotShown) {
            return;
        }
        // View changes must happen on the main thread, so calls from other threads are posted
        // there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeSnapshotView();
        } else {
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeSnapshotView();
                }
            });
        }
    }

    private File getSnapshotFile() {
        return this.cacheFile;
    }

    private boolean hasChildViews(@Nullable ViewGroup container) {
        return (container != null && container.getChildCount() > 0);
    }

    /**
     * Always includes the hotword template. It adds "<name>.mist" for each template entry whose
     * type is "mist" and whose name is not empty; for a missing or failed entity only the hotword
     * template is returned.
     */
    private Set<String> collectMistTemplates(PageEntity entity) {
        Set<String> templates = new HashSet<>();
        templates.add("elem_mist_home_hotword.mist");
        Set<String> templateNames = new HashSet<>();
        if (entity == null || !entity.isSuccess()) {
            return templates;
        }
        JSONObject allTemplateConfig = entity.tsfmTemplate;
        if (CollectionUtils2.isMapNotEmpty(allTemplateConfig)) {
            Set<String> keys = allTemplateConfig.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject info = allTemplateConfig.getJSONObject(key);
                if (CollectionUtils2.isMapNotEmpty(info) && Objects.equals("mist", info.getString("type"))) {
                    String mistName = info.getString("name");
                    if (!TextUtils.isEmpty(mistName)) {
                        if (!templateNames.contains(mistName)) {
                            templates.add(String.format("%s.mist", mistName));
                        }
                    }
                }
            }
        }
        return templates;
    }

    /**
     * Status codes: "0" nothing captured, "2" merged bitmap could not be allocated, "3" no target
     * file, "4" write failed, "1" written.
     */
    private void mergeAndSaveBitmaps() {
        if (this.bitmaps == null || this.bitmaps.size() <= 0 || mergedHeight <= 0) {
            statusMap.put(HomeSnapshotCache.SNAPSHOT_CACHE_SAVED, "0");
        } else {
            // Width is taken from the first card and the height is the sum of all cards. For
            // example, cards of 300 and 500 px give an 800 px image with the second card drawn at
            // y = 300.
            Bitmap result;
            try {
                // 生成合成大图
                result = Bitmap.createBitmap(this.bitmaps.get(0).getWidth(), mergedHeight, Bitmap.Config.ARGB_8888);
            } catch (Throwable e) {
                me.ele.homepage.utils.Log.e(TAG, "mergeImagesAndSave fail", e);
                // 释放资源
                for (Bitmap bitmap : this.bitmaps) {
                    // The card bitmaps are freed on allocation failure, because the normal release
                    // at the end is skipped by the return.
                    bitmap.recycle();
                }
                this.bitmaps = null;
                statusMap.put(HomeSnapshotCache.SNAPSHOT_CACHE_SAVED, "2");
                return;
            }
            // 把每一张小图画到大图的指定区域
            Canvas canvas = new Canvas(result);
            int startY = 0;
            for (int i = 0; i < this.bitmaps.size(); i++) {
                canvas.drawBitmap(this.bitmaps.get(i), 0, startY, null);
                startY += this.bitmaps.get(i).getHeight();
            }
            final File file = getSnapshotFile();
            if (file == null) {
                statusMap.put(HomeSnapshotCache.SNAPSHOT_CACHE_SAVED, "3");
                return;
            }
            if (file.exists()) {
                // The old file is removed before the background task writes the new one.
                file.delete();
            }
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            final Bitmap fR = result;
            // PNG compression runs off the UI thread. The merged bitmap is owned by this task and
            // recycled in its finally block whether the write succeeds or not.
            TaskCoordinator.execute(new LaunchRunnable("SnapshotCachesaveSnapShot") {
                @Override
                public void execute() {
                    // 保存图片
                    BufferedOutputStream os = null;
                    try {
                        long start = System.currentTimeMillis();
                        os = new BufferedOutputStream(new FileOutputStream(file));
                        fR.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.flush();
                        os.close();
                        AltriaXLaunchTime.v("save snapshot cache: success" + (System.currentTimeMillis() - start));
                        statusMap.put(HomeSnapshotCache.SNAPSHOT_CACHE_SAVED, "1");
                    } catch (Exception e) {
                        statusMap.put(HomeSnapshotCache.SNAPSHOT_CACHE_SAVED, "4");
                        me.ele.homepage.utils.Log.e(TAG, "mergeImagesAndSave fail", e);
                    } finally {
                        fR.recycle();
                    }
                }
            });
        }
        // 释放资源
        if (this.bitmaps != null && this.bitmaps.size() > 0) {
            for (Bitmap bitmap : this.bitmaps) {
                bitmap.recycle();
            }
            this.bitmaps = null;
        }
    }

    /**
     * Sends the value to the launch data store; statusMap is written separately by the save and
     * RAM checks.
     */
    private void reportStatus(@NonNull String key, @NonNull String value) {
        if (dataStore != null) {
            dataStore.put(key, value);
        }
    }

    /**
     * Resets the shared bitmap list and height, then draws each visible LMagexCardView of the feed
     * RecyclerView into its own bitmap. Only children currently attached to the RecyclerView are
     * captured, and nothing is captured when the Lmagex snapshot switch is off.
     */
    private void collectCardBitmaps(LMagexView lMagexView, Set<String> mistTemplates) {
        bitmaps = new ArrayList<>();
        mergedHeight = 0;
        boolean enabled = HomeCacheConfig.getInstance().isEnableLmagexSnapshot();
        if (enabled && lMagexView != null && lMagexView.getLMagexContext() != null) {
            RecyclerView recyclerView = lMagexView.findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                if (recyclerView.getChildCount() > 0) {
                    int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View card = recyclerView.getChildAt(i);
                        if (card instanceof LMagexCardView) {
                            CardModel cardModel = ((LMagexCardView) card).getCardModel();
                            if (cardModel != null) {
                                JSONObject fields = cardModel.getFields();
                                if (fields != null) {
                                    me.ele.homepage.utils.Log.i(TAG, "filterBitmaps fields: " + cardModel.getId() + "  " + fields.getString("templateType"));
                                }

                                // Cards with the atmosphere or scene-container id whose fields
                                // have templateType TIMELINE are left out; any other card, or one
                                // of those ids without TIMELINE fields, is drawn.
                                if (!"home_scene_atmosphere_v3".equals(cardModel.getId()) ||
                                        fields == null || !"TIMELINE".equals(fields.getString("templateType"))) {
                                    if (!"home_sceneCard_container_v2".equals(cardModel.getId()) ||
                                            fields == null || !"TIMELINE".equals(fields.getString("templateType"))) {
                                        int width = card.getWidth();
                                        int height = card.getHeight();
                                        // Cards not yet measured have zero size and cannot back a
                                        // bitmap, so they are skipped.
                                        if (width <= 0 || height <= 0) {
                                            continue;
                                        }
                                        try {
                                            // 生成原始大图
                                            Bitmap bitmap = Bitmap.createBitmap(width, height,
                                                    Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(bitmap);
                                            mergedHeight += card.getHeight();
                                            // Fills the bitmap with white first so transparent
                                            // parts of the card come out white in the saved image.
                                            canvas.drawColor(Color.WHITE);
                                            card.draw(canvas);
                                            bitmaps.add(bitmap);
                                            me.ele.homepage.utils.Log.i(TAG, "filterBitmaps: shop" + bitmap.getHeight());
                                        } catch (Throwable e) {
                                            // cards that cannot be drawn are skipped
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty path. BitmapFactory also returns null when the file content cannot
     * be decoded.
     */
    private static Bitmap decodeBitmapFile(@Nullable String filePath) throws IOException {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File mFile = new File(filePath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        FileInputStream is = new FileInputStream(mFile);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
        is.close();
        return bitmap;
    }

    @UiThread
    private void removeSnapshotView() {
        backgroundFrame.removeView(snapshotView);
        if (magexView != null) {
            magexView.setVisibility(View.VISIBLE);
        }
        AltriaXLaunchTime.v("load snapshot cache: cache image removed");
        me.ele.homepage.utils.Log.i(TAG, "cache image removed");
        // release
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        cachedDrawable = null;
        backgroundFrame = null;
        snapshotView = null;
    }

    /**
     * The instance is built only when getInstance first touches this class, and the JVM's class
     * initialisation makes that creation happen once across threads.
     */
    static class InstanceHolder {
        private final static HomeSnapshotCache INSTANCE = new HomeSnapshotCache();
    }
}
