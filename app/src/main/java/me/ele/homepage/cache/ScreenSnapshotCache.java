/*
 * Captures bitmap snapshots of home-page views, writes them as PNG files under the app cache
 * directory, and reads them back for quick display. scheduleSnapshotSave waits one second and
 * checks memory. It then has captureSnapshots draw the card whose id is
 * "traffic_mechanism_kingkong" and up to four shop cards into bitmaps. mergeImagesAndSave turns
 * each bitmap into a SaveImageSource, and one zipped RxJava subscription on the io scheduler
 * writes them all and reports the saved keys through SnapshotCallback. Separately, ScrollReceiver
 * listens for the first container scroll-start broadcast and splices shop cards rebuilt from
 * ElderAwareCache JSON into the cached page's shop list. setContainer must be called first,
 * because every capture and rebuild path reads the stored container.
 */
package me.ele.homepage.cache;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.LMagexViewPager;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.container.widget.NestedScrollRecyclerView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.MainHandler2;
import me.ele.homepage.load.ElderAwareCache;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.Log;

@SuppressWarnings("all")
public class ScreenSnapshotCache {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method forwards
     * its arguments to ipc$dispatch and skips its own body; every method below starts with this
     * check.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "ScreenSnapshotCache";
    /**
     * Directory home_resource/homeSnapshot under the app cache dir; getCacheFile returns it only
     * when asked for an empty name.
     */
    private final File snapshotDir;
    public static final String KINGKONG_CACHE_NAME = "main_kingkong_v3";
    /**
     * Parent directory home_resource; each named snapshot (kingkong or shop_cellN) is stored as a
     * file directly inside it.
     */
    private final File cacheRootDir;
    @Nullable
    private ImageView snapshotView;
    @Nullable
    private FrameLayout snapshotContainer;
    /**
     * The last bitmap decoded by loadCache; removeSnapshotView recycles it and sets it to null.
     */
    private Bitmap cachedBitmap;
    private LMagexView container;
    /**
     * Handle of the current zipped save run; captureSnapshots disposes any earlier run before
     * starting a new one, and the run disposes itself after combining.
     */
    private Disposable saveDisposable;
    /**
     * Read by tryRemoveSnapshot as one of three conditions that must all hold before the overlay
     * is removed.
     */
    private boolean pendingRender = false;
    /**
     * Static switches read by captureSnapshots; with captureShopCells on, setContainer also
     * registers a ScrollReceiver.
     */
    public static boolean captureKingkong = false;
    public static boolean captureShopCells = false;
    /**
     * Receives the save result; each scheduleSnapshotSave call replaces it.
     */
    private SnapshotCallback callback;
    /**
     * Event ids passed to recordEvent; the attribute value is a short status code, for example
     * "0", "1" or "2" for KEY_RAM_ENOUGH.
     */
    public static final String KEY_RAM_ENOUGH = "snapShotRamEnough";
    public static final String KEY_CACHE_SAVED = "snapShotCacheSaved";
    public static final String KEY_CACHE_LOADED = "snapShotCacheLoaded";
    public static final String SHOP_CELL_CACHE_NAME = "shop_cell";
    /**
     * Decoded bitmaps keyed by cache name; ConcurrentHashMap accepts no null keys or values.
     */
    private final Map<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    private final LaunchDataStore eventTracker = LaunchDataStore.getInstance();
    /**
     * Read by ScrollReceiver: when it has entries, they are spliced into the shop list in place of
     * cards rebuilt by createShopCardModels.
     */
    private final Map<Integer, CardModel> tempCardModelMap = new HashMap<>();
    /**
     * Once true, ScrollReceiver stops splicing rebuilt cards into the page.
     */
    private boolean startOnlineRender = false;

    /**
     * One captured shop cell before saving: its bitmap, the file name shop_cellN and the view
     * height, which becomes the merged bitmap height.
     */
    static class ShopCellImage{
        public Bitmap bitmap;
        public String name;
        public int index;
        public int height;
    }

    /**
     * Pairs a found shop card view with its CardModel so captureSnapshots can return the models
     * alongside the images.
     */
    public static class CardSnapshot {
        public View view;
        public CardModel cardModel;
    }

    /**
     * savedKeys holds the cache names whose files were written and were larger than 20 KB;
     * cardModels holds the models of the non-skipped shop cells.
     */
    public static class SnapshotResult {
        public List<String> savedKeys;
        public List<CardModel> cardModels;
    }

    /**
     * Called on the io thread that ran the saves, and only when at least one key was saved.
     */
    public interface SnapshotCallback {
        void onSnapshotsSaved(SnapshotResult result);
    }

    public static ScreenSnapshotCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48643")) {
            return (ScreenSnapshotCache) ipChange.ipc$dispatch("48643", new Object[0]);
        }
        // SingletonHolder's class initialization creates the instance on first use; JVM class
        // initialization runs once even under concurrent callers.
        return SingletonHolder.INSTANCE;
    }

    private ScreenSnapshotCache() {
        // Both paths are built from the application cache directory once, at construction.
        this.snapshotDir = new File(
                new File(BaseApplication.get().getApplicationContext().getCacheDir().getAbsolutePath(), "home_resource"),
                "homeSnapshot");
        this.cacheRootDir = new File(BaseApplication.get().getApplicationContext().getCacheDir().getAbsolutePath(),
                "home_resource");
    }

    public void setStartOnlineRender(boolean startOnlineRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48714")) {
            ipChange.ipc$dispatch("48714", new Object[]{this, Boolean.valueOf(startOnlineRender)});
            return;
        }
        LogUtil2.error(LOG_TAG, "setStartOnlineRender " + startOnlineRender);
        // Checked by ScrollReceiver at scroll start; setting it to true before the first scroll
        // stops the cached page from receiving rebuilt shop cards.
        this.startOnlineRender = startOnlineRender;
    }


    public void scheduleSnapshotSave(final PageEntity pageEntity, final List<Integer> indexes,SnapshotCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48692")) {
            ipChange.ipc$dispatch("48692", new Object[]{this, pageEntity, indexes,callback});
            return;
        }
        // The callback is stored on the instance, so a second call before the first save finishes
        // redirects the first save's result to the newer callback.
        this.callback = callback;
        // The one-second delay on the UI handler lets the page lay out before drawing. The
        // container is read when the runnable runs, so a clearContainer call during the delay
        // cancels the capture.
        MainHandler2.UiHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48492")) {
                    ipChange.ipc$dispatch("48492", new Object[]{this});
                    return;
                }
                LogUtil2.error(LOG_TAG, "start to capture screen shot");
                Log.i(LOG_TAG, "saveCache lmagexViewRef isNull=" + (container == null));
                LMagexView lMagexView = container;
                if (lMagexView != null) {
                    if (hasEnoughMemory(lMagexView)) {
                        AltriaXLaunchTime.v("save snapshot cache: ready");
                        // indexes is used as a skip list of positions within the found shop cells,
                        // not as a list of positions to capture.
                        captureSnapshots(container, indexes);
                    } else {
                        AltriaXLaunchTime.v("save snapshot cache: no enough RAM, abort");
                    }
                }
            }
        }, 1000);
    }

    /**
     * Returns false, and records KEY_RAM_ENOUGH, when either system memory or app heap headroom is
     * 20 MB or less. The system check is skipped if the view, context or ActivityManager is null,
     * while the heap check always runs.
     */
    private boolean hasEnoughMemory(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48625")) {
            return ((Boolean) ipChange.ipc$dispatch("48625", new Object[]{this, v})).booleanValue();
        }
        Context context;
        ActivityManager activityManager;
        if (v != null && (context = v.getContext()) != null && (activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)) != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // System check: the low-memory flag or available RAM of 20 MB or less records "0". For
            // example, 18 MB available gives 18 <= 20 and aborts.
            if (memoryInfo.lowMemory || ((memoryInfo.availMem / 1048576L) <= 20)) {
                this.recordEvent(KEY_RAM_ENOUGH, "0");
                return false;
            }
        }
        Runtime runtime = Runtime.getRuntime();
        if (runtime != null) {
            // Heap check in whole megabytes (integer division): with a 512 MB max and 495 MB used,
            // the headroom is 17 <= 20, so "2" is recorded.
            long usedMemSize = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
            long maxHeapSize = runtime.maxMemory() / 1048576L;
            if (maxHeapSize - usedMemSize <= 20) {
                this.recordEvent(KEY_RAM_ENOUGH, "2");
                return false;
            }
        }
        recordEvent(KEY_RAM_ENOUGH, "1");
        return true;
    }

    /**
     * Deletes only the kingkong snapshot file; shop_cellN files in the same directory are left in
     * place.
     */
    public void clearSnapshotCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48530")) {
            ipChange.ipc$dispatch("48530", new Object[]{this});
            return;
        }
        ArrayList files = new ArrayList();
        AltriaXLaunchTime.v("clear snapshot cache");
        files.add(this.getCacheFile(KINGKONG_CACHE_NAME));

        Iterator iterator = files.iterator();

        while(iterator.hasNext()) {
            File file = (File)iterator.next();
            // A missing file is skipped silently; a failed or throwing delete is logged, and the
            // loop goes on to the next file.
            if (file.exists()) {
                try {
                    boolean success = file.delete();
                    if (success) {
                        AltriaXLaunchTime.v("kingkong clear snapshot cache: delete success");
                        Log.i(LOG_TAG, "clear last cache success");
                    } else {
                        AltriaXLaunchTime.v("clear snapshot cache: delete fail");
                        Log.e(LOG_TAG, "clear last cache fail");
                    }
                } catch (Throwable e) {
                    Log.e(LOG_TAG, "clear last cache fail", e);
                    AltriaXLaunchTime.v("clear snapshot cache: ", e.getMessage());
                }
            }
        }

    }

    /**
     * Each call with captureShopCells on registers another ScrollReceiver with the
     * LocalBroadcastManager.
     */
    public void setContainer(LMagexView container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48707")) {
            ipChange.ipc$dispatch("48707", new Object[]{this, container});
            return;
        }
        Log.i(LOG_TAG, "setContainer init ");
        this.container = container;
        if (captureShopCells) {
            registerScrollReceiver();
        }
    }

    /**
     * Loads every template listed under "shopTemplateArray" in the cached "shopTemplate" JSON, so
     * later shop cards find their templates ready. A failure while loading one template is logged
     * and the loop goes on, but a parse failure of the outer JSON leaves the method with an
     * exception.
     */
    public void preCreateShopTemplates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48659")) {
            ipChange.ipc$dispatch("48659", new Object[]{this});
            return;
        }
        long start = System.currentTimeMillis();
        String json = ElderAwareCache.getInstance().getString("shopTemplate", "");
        // An empty or missing cache entry skips all loading; only the elapsed time is logged.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
            JSONArray jsonArray = jsonObject.getJSONArray("shopTemplateArray");
            if (jsonArray != null && jsonArray.size() > 0) {
                Iterator iterator = jsonArray.iterator();
                while (iterator.hasNext()) {
                    JSONObject templateJson = (JSONObject) iterator.next();
                    LogUtil2.error(LOG_TAG, "preCreateShopTemplate json: " + templateJson.toJSONString());
                    // Each array entry needs type, name and version for the constructor, plus md5
                    // and url for fetching.
                    TemplateModel2 templateModel = new TemplateModel2(
                            templateJson.getString("type"),
                            templateJson.getString("name"),
                            templateJson.getInteger("version")
                    );
                    templateModel.md5 = templateJson.getString("md5");
                    templateModel.url = templateJson.getString("url");
                    try {
                        TemplateLoadManager.doLoadTemplate(null, templateModel);
                    } catch (Exception e){
                        LogUtil2.error(LOG_TAG, "模板加载异常 " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
        LogUtil2.error(LOG_TAG, "preCreateShopTemplate cost " + (System.currentTimeMillis()-start));
    }

    /**
     * Rebuilds shop cards from cached JSON. remove_index is a string of single-digit positions;
     * each digit d selects cached JSON "shopd" and becomes the key of the returned map. Returns an
     * empty map when either cached string is empty.
     */
    private Map<Integer, CardModel> createShopCardModels(PageModel2 pageModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48546")) {
            return (Map) ipChange.ipc$dispatch("48546", new Object[]{this, pageModel});
        }
        // The shop list parent is looked up by its plain id first, then by the tab variant; its id
        // is used below to name the rebuilt cards.
        CardModel parent = pageModel.getCardModelById("shop_list_recommend_magex3");
        if (parent == null) {
            parent = pageModel.getCardModelById("shop_list_recommend_magex3_tab");
        }
        String remove = ElderAwareCache.getInstance().getString("remove", "");
        String removeTemplate = ElderAwareCache.getInstance().getString("remove_template", "");
        Map<Integer, CardModel> cardModelMap = new HashMap<>();
        if (!TextUtils.isEmpty(remove) && !TextUtils.isEmpty(removeTemplate)) {
            JSONObject removeJson = (JSONObject) JSONObject.parse(remove);
            String removeIndex = removeJson.getString("remove_index");
            // The digit string is reversed before splitting, so "13" is processed as "3" then "1".
            removeIndex = new StringBuilder(removeIndex).reverse().toString();
            if (!TextUtils.isEmpty(removeIndex)) {
                // Splitting on the empty string yields one element per character, so "31" gives
                // "3" and "1". A non-digit character makes parseInt below throw.
                String[] originIndexes = removeIndex.split("");

                JSONObject templateJsonObject = JSONObject.parseObject(removeTemplate);
                for (int i=0; i<originIndexes.length; i++) {
                    // Positions without cached shop JSON are skipped and add no map entry, but are
                    // still logged.
                    String shopJson = ElderAwareCache.getInstance().getString(String.format("shop%s", originIndexes[i]),"");
                    if (!TextUtils.isEmpty(shopJson)){
                        JSONObject shopJsonObject = JSONObject.parseObject(shopJson);
                        if (shopJsonObject != null) {
                            // The card id is the parent id, "#", then the digit; for digit 3 under
                            // parent P it is "P#3".
                            CardModel cardModel = createShopCardModel(pageModel, parent,
                                    String.format("%s#%s", parent.getId(), originIndexes[i]),
                                    templateJsonObject, shopJsonObject);
                            try {
                                // The template is loaded right away; if loading throws, the card
                                // keeps the unloaded template model from createShopCardModel.
                                cardModel.setTemplate(TemplateLoadManager.doLoadTemplate(null, cardModel.getTemplate()));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // The map key is the digit; ScrollReceiver uses it as the list index
                            // at which the card is inserted.
                            cardModelMap.put(Integer.parseInt(originIndexes[i]), cardModel);
                        }
                    }
                    LogUtil2.error(LOG_TAG, "remove index " + originIndexes[i]);
                }
            } else {
                LogUtil2.error(LOG_TAG, "removeIndex is empty");
            }
        }
        return cardModelMap;
    }

    /**
     * Expects the first found view to be an LMagexViewPager whose child at 0 is an LMagexView, and
     * returns that container's page model; any other layout fails with a ClassCastException, which
     * ScrollReceiver catches.
     */
    private PageModel2 getPageModel(List<View> pager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48617")) {
            return (PageModel2) ipChange.ipc$dispatch("48617", new Object[]{this, pager});
        }
        LMagexViewPager viewPager = (LMagexViewPager) pager.get(0);
        LMagexView container = (LMagexView) viewPager.getChildAt(0);
        return container.getLMagexContext().getPageManager().getPageModel();
    }

    /**
     * Builds a "mist" CardModel whose id and name are both cardIndx, with fields taken from the
     * shop JSON's "fields" object and empty objects for the remaining sections.
     */
    private CardModel createShopCardModel(PageModel2 model, CardModel parent, String cardIndx,
                                           JSONObject templateJson, JSONObject shopJsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48540")) {
            return (CardModel) ipChange.ipc$dispatch("48540", new Object[]{this, model, parent, cardIndx, templateJson, shopJsonObject});
        }
        CardModel cardModel = new CardModel(model, parent, cardIndx, cardIndx, "mist");
        TemplateModel2 templateModel = new TemplateModel2(
                templateJson.getString("type"),
                templateJson.getString("name"),
                templateJson.getInteger("version")
        );
        templateModel.md5 = templateJson.getString("md5");
        templateModel.url = templateJson.getString("url");
        cardModel.setFields(shopJsonObject.getJSONObject("fields"));
        // The render fields get their own JSONObject built over a HashMap copy of "fields", so
        // top-level keys can change without touching the card fields; nested values are still
        // shared, as the copy is shallow.
        cardModel.setTemplateRenderFields(new JSONObject(new HashMap(shopJsonObject.getJSONObject("fields"))));
        cardModel.setError(new JSONObject());
        cardModel.setExtendBlock(new JSONObject());
        cardModel.setProps(new JSONObject());
        cardModel.setUserTrack(new JSONObject());
        cardModel.setCustomized(new JSONObject());
        CardInterceptor intercepter = LMagexInitializer.getService(CardInterceptor.class);
        // When a CardInterceptor service exists, the parent's bizCode is set to the template name
        // and the interceptor may return a different template. This needs the parent to be bound
        // to a rendered card, because its context is read from getBindCard.
        if (intercepter != null) {
            parent.setBizCode(templateJson.getString("name"));
            templateModel = intercepter.interceptCard(parent.getBindCard().getLMagexContext(),
                    parent, templateModel);
        }
        cardModel.setTemplate(templateModel);
        return cardModel;
    }


    private void registerScrollReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48703")) {
            ipChange.ipc$dispatch("48703", new Object[]{this});
            return;
        }
        // The filter matches both scroll actions, but ScrollReceiver acts only on scroll start.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_container_scroll_start");
        intentFilter.addAction("action_container_scroll_end");
        BroadcastReceiver br = new ScrollReceiver();
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(br, intentFilter);
    }

    public void clearContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48526")) {
            ipChange.ipc$dispatch("48526", new Object[]{this});
            return;
        }
        Log.i(LOG_TAG, "clearContainer ");
        // Later capture runs and scroll events see the null container and do nothing.
        container = null;
    }

    /**
     * Decodes the named cache file, if it exists, into cachedBitmap and bitmapCache. A null decode
     * result makes the ConcurrentHashMap put throw, and the catch only records the message.
     */
    public void loadCache(@NonNull Application application, String cacheName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48663")) {
            ipChange.ipc$dispatch("48663", new Object[]{this, application, cacheName});
            return;
        }
        File file = this.getCacheFile(cacheName);
        if (file.exists()) {
            try {
                this.cachedBitmap = decodeBitmapFile(file.getAbsolutePath());
                bitmapCache.put(cacheName, this.cachedBitmap);
            } catch (Exception e) {
                AltriaXLaunchTime.v(e.getMessage());
            }
        }

    }

    /**
     * Returns null when loadCache has not stored a bitmap under that name.
     */
    public Bitmap getCachedBitmap(String cacheName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48600")) {
            return (Bitmap) ipChange.ipc$dispatch("48600", new Object[]{this, cacheName});
        }

        return bitmapCache.get(cacheName);
    }

    public void tryRemoveSnapshot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48675")) {
            ipChange.ipc$dispatch("48675", new Object[]{this});
            return;
        }
        // Acts only when an overlay container and view exist and pendingRender is set. Off the
        // main thread, removal is posted to the UI handler, because views may only be changed on
        // the main thread.
        if (this.snapshotContainer != null && this.snapshotView != null && this.pendingRender) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.removeSnapshotView();
            } else {
                MainHandler2.UiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48780")) {
                            ipChange.ipc$dispatch("48780", new Object[]{this});
                            return;
                        }
                        removeSnapshotView();
                    }
                });
            }
        }
    }

    @UiThread
    private void removeSnapshotView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48684")) {
            ipChange.ipc$dispatch("48684", new Object[]{this});
            return;
        }
        this.snapshotContainer.removeView(this.snapshotView);
        AltriaXLaunchTime.v("load snapshot cache: cache image removed");
        Log.i(LOG_TAG, "cache image removed");
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
        }

        this.cachedBitmap = null;
        this.snapshotContainer = null;
        this.snapshotView = null;
    }

    private File getCacheFile(String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48609")) {
            return (File) ipChange.ipc$dispatch("48609", new Object[]{this, fileName});
        }
        // An empty or null name returns the snapshot directory itself, not a file inside it.
        if (TextUtils.isEmpty(fileName)) {
            return this.snapshotDir;
        }
        return new File(this.cacheRootDir, fileName);
    }

    private boolean hasChildren(@Nullable ViewGroup container) {
        IpChange ipChange = $ipChange;
        // True only for a non-null group with at least one child.
        return AndroidInstantRuntime.support(ipChange, "48535") ? ((Boolean) ipChange.ipc$dispatch("48535", new Object[]{this, container})).booleanValue() : container != null && container.getChildCount() > 0;
    }

    /**
     * Stacks the bitmaps top to bottom on one ARGB_8888 bitmap, as wide as the first one and
     * finalHeight tall. It then queues that bitmap and its target file as a SaveImageSource;
     * nothing is written here. The status codes are "0" for null input or zero height, "2" when
     * allocation fails and "4" when queuing throws.
     */
    private void mergeImagesAndSave(String name, List<Bitmap> bitmaps, int finalHeight, List<SaveImageSource> saveImageSources) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48650")) {
            ipChange.ipc$dispatch("48650", new Object[]{this, name, bitmaps, Integer.valueOf(finalHeight), saveImageSources});
            return;
        }
        Bitmap finalBitmap = null;
        if (bitmaps == null || finalHeight <= 0) {
            recordEvent(KEY_CACHE_SAVED, "0");
            return;
        }
        try {
            // An empty list throws from get(0) inside this try, which takes the allocation-failure
            // path: the input bitmaps are recycled and "2" is recorded.
            AltriaXLaunchTime.v("merge Image Size " + bitmaps.size() + "    " + bitmaps.get(0).getByteCount() / 1024);
            finalBitmap = Bitmap.createBitmap(bitmaps.get(0).getWidth(), finalHeight, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            Log.e(LOG_TAG, " mergeImagesAndSave fail", e);
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            recordEvent(KEY_CACHE_SAVED, "2");
            return;
        }
        Canvas canvas = new Canvas(finalBitmap);
        // Each bitmap is drawn at the running y offset: heights 300 and 200 are drawn at y 0 and y
        // 300.
        int currentY = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            canvas.drawBitmap(bitmaps.get(i), 0, currentY, null);
            currentY += bitmaps.get(i).getHeight();
        }
        File file = getCacheFile(name);
        if (file == null) {
            recordEvent(KEY_CACHE_SAVED, "3");
        }

        // Any old file with this name is deleted at queue time, before the new one is written on
        // the io thread.
        if (file.exists()) {
            file.delete();
        }

        // The parent directory home_resource is created if needed so the later FileOutputStream
        // can open the file.
        File fileParent = file.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }

        try {
            SaveImageSource saveImageSource = new SaveImageSource(name, bitmaps, finalBitmap, file);
            saveImageSources.add(saveImageSource);


        } catch (Exception e) {
            recordEvent(KEY_CACHE_SAVED, "4");
            if (finalBitmap != null) {
                finalBitmap.recycle();

            }
            Log.e(LOG_TAG, "mergeImagesAndSave fail", e);

        }
    }

    /**
     * Writes the merged bitmap as PNG (quality is ignored for PNG), records KEY_CACHE_SAVED "1",
     * and recycles the source bitmaps and the merged one. It returns true only for a file larger
     * than 20 KB.
     */
    private boolean saveBitmapToFile(List<Bitmap> bigBitmaps, Bitmap mergedBitmap, File file) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48698")) {
            return ((Boolean) ipChange.ipc$dispatch("48698", new Object[]{this, bigBitmaps, mergedBitmap, file})).booleanValue();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        mergedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        bos.close();
        // Integer kilobytes: a 20,479-byte file gives 19 and returns false, so SaveImageSource
        // reports an empty key even though the file was written.
        long fileSize = file.length() / 1024;
        AltriaXLaunchTime.v("save snapshot cache: success, name" + file.getName());
        recordEvent(KEY_CACHE_SAVED, "1");
        for (Bitmap bitmap : bigBitmaps) {
            bitmap.recycle();
        }
        if (mergedBitmap != null) {
            mergedBitmap.recycle();
        }
        return fileSize > 20;
    }

    private void recordEvent(@NonNull String eventId, @NonNull String attr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48523")) {
            ipChange.ipc$dispatch("48523", new Object[]{this, eventId, attr});
            return;
        }
        // Events are sent only when the LaunchDataStore instance is non-null.
        if (eventTracker != null) {
            eventTracker.record(eventId, attr);
        }
    }


    /**
     * Reacts to the first scroll-start broadcast after registration. It unregisters itself
     * whenever it gets past the container and pager checks, and whenever anything throws. If the
     * container is null or no LMagexViewPager is found, it stays registered for the next scroll.
     */
    public class ScrollReceiver extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        ScrollReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            List<View> pager;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48739")) {
                ipChange.ipc$dispatch("48739", new Object[]{this, context, intent});
                return;
            }
            if (!"action_container_scroll_start".equals(intent.getAction())) {
                return;
            }
            LogUtil2.error(LOG_TAG, "start to scroll !!!!");
            try {
                if (container != null && (pager = findPagerViews(container) ) != null && pager.size() > 0
                        && pager.get(0) instanceof LMagexViewPager) {
                    PageModel2 pageModel = getPageModel(pager);
                    LogUtil2.error(LOG_TAG, "is cache!!!  " + pageModel.isCache());
                    // A page built from live data, or a page whose online render has started,
                    // needs no rebuilt cards, so the receiver unregisters and leaves the list
                    // alone.
                    if (!pageModel.isCache() || startOnlineRender) {
                        LogUtil2.error(LOG_TAG, "page Model is not cache return");
                        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);
                        return;
                    }
                    CardModel looper = pageModel.getCardModelById("shop_list_recommend_magex3");
                    if (looper == null) {
                        looper = pageModel.getCardModelById("shop_list_recommend_magex3_tab");
                    }

                    List<CardModel> cardModelList = looper.getChildCardList();
                    // The child list is copied, so the inserts below do not change cardModelList;
                    // the original size is what the log below prints.
                    List<CardModel> cardModels = new ArrayList<>(cardModelList);

                    if (tempCardModelMap.size() > 0) {
                        for (Map.Entry<Integer, CardModel> entry : tempCardModelMap.entrySet()) {
                            // Each entry is inserted at its key as a list index, which shifts
                            // later cards down. An index larger than the current size throws
                            // IndexOutOfBoundsException, and the outer catch unregisters the
                            // receiver.
                            cardModels.add(entry.getKey(), entry.getValue());
                        }
                        LogUtil2.error(LOG_TAG, "tempCardModelMap size " + tempCardModelMap.size());
                    } else {
                        LogUtil2.error(LOG_TAG, "start createShopCardModelList!!!");
                        Map<Integer, CardModel> cardModelMap = createShopCardModels(pageModel);
                        for (Map.Entry<Integer, CardModel> entry : cardModelMap.entrySet()) {
                            cardModels.add(entry.getKey(), entry.getValue());
                        }
                    }
                    looper.setChildCardList(cardModels);
                    LogUtil2.error(LOG_TAG, "start update card " + cardModelList.size());
                    // The one-element array carries the parent card into the posted runnable,
                    // which asks the page manager to refresh it on the UI thread.
                    final CardModel[] holder = new CardModel[]{looper};
                    MainHandler2.UiHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "48461")) {
                                ipChange.ipc$dispatch("48461", new Object[]{this});
                                return;
                            }
                            holder[0].getBindCard().getLMagexContext().getPageManager().updateCard(holder[0], false);
                        }
                    });
                    LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);
                LogUtil2.error(LOG_TAG, "scroll exception " + e.getMessage());
            }
        }
    }

    /**
     * Deferred PNG write for one snapshot. Each subscribe performs the write synchronously and
     * calls onNext once with the cache key, or with an empty string on failure or when the file is
     * 20 KB or smaller; it does not call onSubscribe or onComplete.
     */
    public class SaveImageSource implements ObservableSource<String> {
        private static transient IpChange $ipChange;
        String cacheKey;
        List<Bitmap> bitmaps;
        Bitmap mergedBitmap;
        File file;

        public SaveImageSource(String cacheKey, List<Bitmap> bitmaps, Bitmap mergedBitmap, File file) {
            this.cacheKey = cacheKey;
            this.bitmaps = bitmaps;
            this.mergedBitmap = mergedBitmap;
            this.file = file;
        }

        @Override
        public void subscribe(Observer<? super String> observer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48477")) {
                ipChange.ipc$dispatch("48477", new Object[]{this, observer});
                return;
            }
            boolean success = false;
            try {
                long startTime = System.currentTimeMillis();
                // An IOException leaves success false and is only printed; a RuntimeException from
                // the write is not caught here.
                success = saveBitmapToFile(bitmaps, mergedBitmap, file);
                AltriaXLaunchTime.v(String.format("save snapshot %s file cost %s", cacheKey, String.valueOf(System.currentTimeMillis() - startTime)));

            } catch (IOException e) {
                e.printStackTrace();
            }

            observer.onNext(success ? cacheKey : "");
        }
    }


    /**
     * Draws the kingkong card and the shop cells into bitmaps, queues one save per bitmap, and
     * zips all saves into a single io-thread run that fills SnapshotResult. actualDeletedList
     * holds positions within the found shop cells that are left out.
     */
    private void captureSnapshots(LMagexView container, List<Integer> actualDeletedList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48565")) {
            ipChange.ipc$dispatch("48565", new Object[]{this, container, actualDeletedList});
            return;
        }
        List<String> savedKeys = new ArrayList<>();
        final SnapshotResult result = new SnapshotResult();
        List<SaveImageSource> saveSources = new ArrayList<>();
        if (captureKingkong && container != null) {
            View kingkongView = findKingkongView(container);
            if (kingkongView != null) {
                int kkWidth = kingkongView.getWidth();
                int kkHeight = kingkongView.getHeight();
                // A view that has not been laid out (zero width or height) produces no kingkong
                // snapshot.
                if (kkWidth > 0 && kkHeight > 0) {
                    try {
                        Bitmap bitmap = Bitmap.createBitmap(kkWidth, kkHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        kingkongView.draw(canvas);
                        if (bitmap != null) {
                            List<Bitmap> bitmapList = new ArrayList<>();
                            bitmapList.add(bitmap);
                            mergeImagesAndSave(KINGKONG_CACHE_NAME, bitmapList, kingkongView.getHeight(), saveSources);
                        } else {
                            AltriaXLaunchTime.v("SnapshotCache filterBitmaps size is 0");
                        }
                    } catch (Throwable e) {
                        // a failed capture just skips the kingkong snapshot
                    }
                }
            }
        }

        if (captureShopCells) {
            int shopCellCount = 0;
            List<ShopCellImage> shopCellImages = new ArrayList<>();
            List<CardModel> cardModelList = new ArrayList<>();
            if (container != null) {
                List<CardSnapshot> shopCells = findShopCells(container);
                for (int i = 0; i < shopCells.size(); i++) {
                    // Skipping uses the position in the findShopCells list, for example skipping 1
                    // of cells 0 to 3.
                    if (actualDeletedList.contains(i)) {
                        AltriaXLaunchTime.v("SnapshotCache " + "current item is ad drop " + i);
                        continue;
                    }
                    View cellView = shopCells.get(i).view;
                    // The model is added before the bitmap is drawn, so a cell whose drawing fails
                    // is still listed in result.cardModels.
                    cardModelList.add(shopCells.get(i).cardModel);
                    Bitmap bitmap = null;
                    try {
                        bitmap = Bitmap.createBitmap(cellView.getWidth(), cellView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        cellView.draw(canvas);

                    } catch (Throwable e) {
                        continue;
                    }
                    if (bitmap == null) {
                        AltriaXLaunchTime.v("SnapshotCache filterBitmaps size is 0");
                        continue;
                    }
                    ShopCellImage image = new ShopCellImage();
                    image.bitmap = bitmap;
                    image.height = cellView.getHeight();
                    try {
                        // Names count only captured cells: with cell 1 skipped, cells 0, 2 and 3
                        // become shop_cell0, shop_cell1 and shop_cell2.
                        image.name = new StringBuilder().append(SHOP_CELL_CACHE_NAME).append(shopCellCount).toString();
                        shopCellImages.add(image);
                        shopCellCount++;
                    } catch (Throwable e) {
                    }
                }
            }

            for (int i = 0; i < shopCellImages.size(); i++) {
                ShopCellImage shopCellImage = shopCellImages.get(i);
                List<Bitmap> bitmapList = new ArrayList<>();
                bitmapList.add(shopCellImage.bitmap);
                // Each shop cell gets its own one-bitmap save, with the cell's height as the
                // merged height.
                mergeImagesAndSave(shopCellImage.name, bitmapList, shopCellImage.height, saveSources);
            }
            result.cardModels = cardModelList;
        }
        // Disposing the earlier run stops that run from delivering its result to the current
        // callback.
        if (saveDisposable != null) {
            if (!saveDisposable.isDisposed()) {
                saveDisposable.dispose();
            }
        }
        // zip subscribes to the sources in list order on one io thread, so files are written one
        // after another. combine runs once every source has emitted its key and gets the keys in
        // source order.
        saveDisposable = Observable.zip(saveSources, new Function<Object[], Object>() {
            private static transient IpChange $ipChange;

            public Object combine(Object[] args) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48508")) {
                    return ipChange.ipc$dispatch("48508", new Object[]{this, args});
                }
                // Empty strings mark failed or too-small writes and are dropped; savedKeys lists
                // only files that count as saved.
                for (Object obj : args) {
                    if (!TextUtils.isEmpty(obj.toString())) {
                        savedKeys.add(obj.toString());
                    }
                }
                AltriaXLaunchTime.v(String.format("save file success, size %s, thread %s ", savedKeys.size(), Thread.currentThread().getName()));
                if (savedKeys.size() > 0) {
                    result.savedKeys = savedKeys;
                    if (callback != null) {
                        callback.onSnapshotsSaved(result);
                    }
                }
                if (saveDisposable != null && !saveDisposable.isDisposed()) {
                    saveDisposable.dispose();
                }
                return args;
            }

            @Override
            public Object apply(Object[] objects) throws Exception {
                 return  combine(objects);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * 获取容纳宝贝的LMagexViewPager
     */
    public List<View> findPagerViews(View view) {
        // Breadth-first walk from the given view that collects every LMagexViewPager in level
        // order. Matching pagers are also searched, so nested pagers are found too; a
        // non-ViewGroup root or any exception gives the list found so far.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48592")) {
            return (List) ipChange.ipc$dispatch("48592", new Object[]{this, view});
        }
        List<View> list = new ArrayList<>();
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                LinkedList<ViewGroup> queue = new LinkedList<>();
                queue.add(viewGroup);
                while (!queue.isEmpty()) {
                    ViewGroup v = queue.removeFirst();
                    int count = v.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = v.getChildAt(i);
                        if (child instanceof ViewGroup) {
                            if (child instanceof LMagexViewPager){
                                list.add(child);
                            }
                            queue.addLast((ViewGroup) child);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取KK VIEW
     */
    public View findKingkongView(LMagexView container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48577")) {
            return (View) ipChange.ipc$dispatch("48577", new Object[]{this, container});
        }
        // Returns the view of the card whose id is "traffic_mechanism_kingkong", but only when
        // that card is bound to a ViewCard; otherwise it returns null.
        if (container != null && container.getLMagexContext() != null){
            CardModel cardModel = container.getLMagexContext().findCardModel("traffic_mechanism_kingkong");
            if (cardModel != null){
                CardRender render = cardModel.getBindCard();
                if (render instanceof ViewCard){
                    return ((ViewCard) render).getCardView();
                }
            }
        }
        return null;
    }


    /**
     * Collects up to four shop cards from the nested recycler views.
     */
    public List<CardSnapshot> findShopCells(View view) {
        // Breadth-first walk that checks only the direct LMagexCardView children of each
        // NestedScrollRecyclerView, in level order and then child order.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48582")) {
            return (List) ipChange.ipc$dispatch("48582", new Object[]{this, view});
        }
        List<CardSnapshot> list = new ArrayList<>();
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                LinkedList<ViewGroup> queue = new LinkedList<>();
                queue.add(viewGroup);
                while (!queue.isEmpty()) {
                    ViewGroup v = queue.removeFirst();
                    int count = v.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = v.getChildAt(i);
                        if (child instanceof ViewGroup) {
                            if (child instanceof NestedScrollRecyclerView){
                                for (int j=0; j<((NestedScrollRecyclerView) child).getChildCount();j++){
                                    if (((NestedScrollRecyclerView) child).getChildAt(j) instanceof LMagexCardView){
                                        LMagexCardView cardView = (LMagexCardView) ((NestedScrollRecyclerView) child).getChildAt(j);
                                        CardModel cardModel = cardView.getCardModel();
                                        String cardName = cardModel.getName();
                                        String bizCode = cardModel.getBizCode();
                                        // A name containing "shop_list_recommend_magex3" (which
                                        // also covers the tab variant) or the bizCode
                                        // "smart_ui_jiangliu" qualifies; the bizCode test applies
                                        // even when the name is null.
                                        if (cardName != null && (cardName.contains("shop_list_recommend_magex3")
                                                || cardName.contains("shop_list_recommend_magex3_tab"))
                                                || TextUtils.equals(bizCode,"smart_ui_jiangliu")) {
                                            // The break leaves only the current recycler view's
                                            // loop; later recycler views are still visited, but
                                            // each one breaks at its first match, so the list
                                            // never grows past four.
                                            if (list.size() >= 4) {
                                                break;
                                            }
                                            CardSnapshot snapshot = new CardSnapshot();
                                            snapshot.view = cardView;
                                            snapshot.cardModel = cardModel;
                                            list.add(snapshot);
                                        }
                                    }
                                }
                            }
                            queue.addLast((ViewGroup) child);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null for an empty path; otherwise decodes with default options, and BitmapFactory
     * yields null for data it cannot decode. A missing file throws FileNotFoundException.
     */
    private static Bitmap decodeBitmapFile(@Nullable String bitmapFilePath) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48561")) {
            return (Bitmap) ipChange.ipc$dispatch("48561", new Object[]{bitmapFilePath});
        }
        if (TextUtils.isEmpty(bitmapFilePath)) {
            return null;
        }

        final File file = new File(bitmapFilePath);
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();

        final FileInputStream stream = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, bmpOptions);
        stream.close();
        return bitmap;
    }

    /**
     * Holder class whose static initializer creates the single ScreenSnapshotCache, so
     * construction happens on the first getInstance call.
     */
    static class SingletonHolder {
        private static final ScreenSnapshotCache INSTANCE = new ScreenSnapshotCache();

        SingletonHolder() {
        }
    }
}
