/*
 * Loads, caches and builds the bottom tab bar configuration. requestTabData asks the injected
 * repository on a worker thread, parses the "data" object with Gson, and posts the response to the
 * main thread, where every registered ContainerConfigCallback is told, with this instance
 * registered first. Its own onSuccess runs the response through DataProcessFunction and then
 * CacheFunction on the io scheduler, keeping one Disposable per chain so a newer run cancels the
 * older one. getTabs reads the stored config once per request cycle, gated by cacheState, and
 * turns it into TabRenderModel objects. It takes icons from cached bitmaps or bundled drawables,
 * parses the colors, and sends the built result to tracking.
 */
package me.ele.newretail.pack.ui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.error.rx.DefaultObserver;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.SharedPreUtil;
import me.ele.base.utils.file.CacheStore;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.pack.diagnostics.TabContainerStats;
import me.ele.newretail.pack.diagnostics.TabContainerTracker;
import me.ele.newretail.pack.function.CacheFunction;
import me.ele.newretail.pack.function.DataProcessFunction;
import me.ele.newretail.pack.model.ConfigCacheModel;
import me.ele.newretail.pack.model.ContainerConfigResponse;
import me.ele.newretail.pack.model.DataProcessModel;
import me.ele.newretail.pack.model.TabRenderModel;
import me.ele.newretail.pack.tabcontainer.TabDataRequester;
import me.ele.newretail.utils.ColorUtil;
import me.ele.newretail.utils.Md5Util2;
import me.ele.newretail.utils.ResourceUtil;
import me.ele.rc.RegistryCentral;
import me.ele.service.address.AddressManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有操作尽量在主线程执行, 自己单独处理线程问题
 */

@Singleton
public class TabContainerManager extends ContainerConfigCallback {
    public static final String EMPTY_VALUE_A = "";
    public static final String EMPTY_VALUE_B = "";
    //icon缓存目录
    public static final String CACHE_FOLDER_NAME = "newretail_tab_container";
    //市场tab下标
    public static final String PRELOAD_MARKET_ICON_KEY = "preload_market_icon_url";
    //我的tab下标
    public static final String PRELOAD_MINE_ICON_KEY = "preload_mine_icon_url";
    //内置的lottie文件key
    public static final String PRELOAD_LOTTIE_KEY = "preload_lottie_json";
    /**
     * Only used by reportFailure, which reads at least two entries (latitude, longitude) from
     * getLatLng.
     */
    @Inject
    protected AddressManager locationService;
    /**
     * The worker task in requestTabData returns without requesting anything while this is still
     * null.
     */
    @Inject
    protected TabDataRequester tabDataRepository;
    /**
     * Used only by isValidColor, which decides whether toHexColor accepts a string.
     */
    private final Pattern validColorPattern = Pattern.compile(EMPTY_VALUE_A);
    /**
     * Listeners are called in insertion order on the main thread, and init puts this instance
     * first. Duplicates are not filtered, so a listener added twice is notified twice.
     */
    private final List<ContainerConfigCallback> listeners = new ArrayList<>();
    /**
     * Holds the CacheFunction chain started in handleProcessedData, not the request itself.
     */
    private Disposable tabDataDisposable;
    private Disposable dataProcessDisposable;
    /**
     * Set by loadTabs to the tracking chain from renderAndReport; disposeAll cancels it and clears
     * the field.
     */
    private Disposable cacheDisposable;
    private ConfigCacheModel cachedConfig;
    /**
     * Handed out both as a value by getTabModels and as the reference itself by getTabModelsRef.
     */
    private AtomicReference<List<TabRenderModel>> tabModels = new AtomicReference<>();
    /**
     * Filled lazily by getRegistryMap; an empty or null map is fetched again on the next call.
     */
    private final AtomicReference<Map<Object, Class>> registryMap = new AtomicReference<>();
    /**
     * 0 means the stored config must be read again; 1 means cachedConfig already holds the last
     * read. requestTabData resets it and loadCachedConfig advances it.
     */
    private final AtomicInteger cacheState = new AtomicInteger(0);
    /**
     * While a page that holds its own tabs is open, tab data is not requested.
     */
    private volatile boolean enabled = true;

    /**
     * init runs for every instance; getInstance always returns the one held by InstanceHolder.
     */
    public TabContainerManager() {
        init();
    }

    public static TabContainerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Adding this instance to listeners is what makes every successful response reach onSuccess
     * below and be processed and cached.
     */
    private void init() {
        ObjectWatcherUtils.watchObject(this);

        listeners.add(this);
        new AddressManager.TextCallback() {
            @Override
            public void onText(String s) {
                requestTabData(false);
            }
        };

    }

    /**
     * @param addressChanged addressChanged可能是定位变化或者选址切换
     */
    public void requestTabData(final boolean addressChanged) {
        if (!enabled) {
            return;
        }
        //触发新请求，重置状态
        cacheState.compareAndSet(cacheState.get(), 0);
        // The request is started off the calling thread, and both callbacks post back through
        // MainHandler, so listeners are only iterated on the main thread.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                if (tabDataRepository == null) {
                    return;
                }
                tabDataRepository.requestData("supermarket", new Callback2() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((JSONObject) o);
                    }

                    // org.json getJSONObject throws when "data" is missing, so the catch handles
                    // that case. Then no listener is notified and the request flag is not written.
                    public void handleResponse(JSONObject rp) {
                        try {
                            JSONObject data = rp.getJSONObject("data");
                            if (data != null) {
                                final ContainerConfigResponse response = GsonProvider.getGson().fromJson(data.toString(),
                                        ContainerConfigResponse.class);
                                // Lets listeners tell a reload caused by a location or address
                                // change from an ordinary one.
                                response.setForAddressChanged(addressChanged);
                                MainHandler.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifySuccess(response);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        MainHandler.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyError(throwable);
                                reportFailure(0, throwable.getMessage());
                            }
                        });

                    }

                    // Writes the request flag, then reports coordinates, status code and message
                    // to both TabContainerTracker and TabContainerStats.
                    void reportFailure(int statusCode, @Nullable String errorMessage) {
                        markDataRequested();
                        double[] latLng = locationService.getLatLng();
                        TabContainerTracker.trackRequestCount(String.valueOf(latLng[0]),
                                String.valueOf(latLng[1]), String.valueOf(statusCode), errorMessage);
                        //tab栏请求结果埋点
                        TabContainerStats.trackRequestHit(String.valueOf(statusCode), errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Null is ignored. Callers must not add or remove listeners from inside onSuccess or onError,
     * because the for-each loops over this ArrayList would then throw
     * ConcurrentModificationException.
     */
    public void addListener(@Nullable ContainerConfigCallback listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Removes only the first occurrence when the same listener was added more than once.
     */
    public void removeListener(@Nullable ContainerConfigCallback listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * The flag is written before the fan-out, so it is set even if every listener has been
     * removed.
     */
    private void notifySuccess(@NonNull ContainerConfigResponse response) {
        markDataRequested();
        if (CollectionUtils2.isEmpty(listeners)) {
            return;
        }
        for (ContainerConfigCallback listener : listeners) {
            if (listener != null) {
                listener.onSuccess(response);
            }
        }
    }

    private void notifyError(@NonNull Throwable throwable) {
        markDataRequested();
        if (CollectionUtils2.isEmpty(listeners)) {
            return;
        }
        for (ContainerConfigCallback listener : listeners) {
            if (listener != null) {
                listener.onError(throwable);
            }
        }
    }

    /**
     * The persisted flag is set after any finished request, whether it succeeded or failed, and is
     * never cleared here.
     */
    private void markDataRequested() {
        //标记为已经请求过数据
        SharedPreUtil.putBoolean("TAB_DATA_HAD_REQUEST", true, BaseApplication.get());
    }

    /**
     * A null response is replaced with an empty one so the processing chain always runs. The
     * previous processing chain is disposed first, so only the latest response reaches
     * handleProcessedData.
     */
    @Override
    public void onSuccess(@Nullable ContainerConfigResponse response) {
        final ContainerConfigResponse safeResponse = response == null ? new ContainerConfigResponse() : response;
        disposeQuietly(dataProcessDisposable);
        dataProcessDisposable = Observable.just(safeResponse)
                .map(new DataProcessFunction(BaseApplication.get()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleProcessedData((List<DataProcessModel>) o);
                    }

                    // Skips caching when no application is available; otherwise it cancels any
                    // cache write still running before starting a new one with these models.
                    public void handleProcessedData(List<DataProcessModel> dataProcessModels) {
                        BaseApplication application = BaseApplication.get();
                        if (application == null) {
                            return;
                        }
                        disposeQuietly(tabDataDisposable);
                        tabDataDisposable = Observable.just(dataProcessModels)
                                .map(new CacheFunction(application))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new DefaultObserver() {
                                    @Override
                                    public void onNext(Object o) {
                                        handleCacheResult((Boolean) o);
                                    }

                                    public void handleCacheResult(Boolean result) {
                                    }
                                });
                    }

                });

    }

    /**
     * Safe to call with null or with an already disposed chain; the field keeps its old reference.
     */
    private void disposeQuietly(@Nullable Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /**
     * Adapts ImageLoader2's listener to an Observable: each success emits a drawable, a failure
     * ends with an error, and finish completes. The isDisposed checks stop callbacks that arrive
     * after unsubscription or termination.
     */
    private Observable<Drawable> loadIconObservable(final String url) {
        return Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(final ObservableEmitter<Drawable> emitter) throws Exception {
                ImageLoader2.load(url).listener(new ImageListenerAdapter() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(drawable);
                        }
                    }

                    @Override
                    public void onFailure(Throwable cause) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(cause);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }
                }).fetch();

            }
        });
    }

    /**
     * Uses the external cache dir when external storage is emulated, otherwise the internal cache
     * dir, and falls back to filesDir if that is null or missing. Example: parent
     * CACHE_FOLDER_NAME and name "abc" give <dir>/newretail_tab_container/abc. The file and the
     * subfolder may not exist yet. Returns null for a null context, an empty name, or no usable
     * dir.
     */
    @Nullable
    private File getCacheFile(@Nullable Context context, @NonNull String parent, @Nullable String fileName) {
        if (context != null && !TextUtils.isEmpty(fileName)) {
            File cacheDir;
            if (Environment.isExternalStorageEmulated()) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getCacheDir();
            }
            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir = context.getFilesDir();
            }
            if (cacheDir != null && cacheDir.exists()) {
                if (!TextUtils.isEmpty(parent)) {
                    return new File(new File(cacheDir, parent), fileName);
                }
                return new File(cacheDir, fileName);
            }
        }
        return null;
    }

    /**
     * To be found by loadBitmap, the caller must pass CACHE_FOLDER_NAME and the same name
     * loadBitmap derives, which is the MD5 of a network URL or else the key as given.
     */
    public void cacheBitmap(@Nullable Context context, @NonNull String parentFolder, @Nullable String fileName, @Nullable Bitmap bitmap) {
        if (context == null || TextUtils.isEmpty(fileName) || bitmap == null) {
            return;
        }
        File file = getCacheFile(context, parentFolder, fileName);
        if (file != null) {
            saveBitmap(file.getAbsolutePath(), bitmap);
        }

    }

    /**
     * Creates missing parent folders and deletes any old file before writing a PNG. IOExceptions
     * are printed and the method returns normally.
     */
    private void saveBitmap(@NonNull String dest, @Nullable Bitmap bitmap) {
        if (TextUtils.isEmpty(dest) || bitmap == null) {
            return;
        }
        File file = new File(dest);
        File parent = file.getParentFile();

        if (!parent.exists() && !parent.mkdirs()) {
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only cacheDisposable is set to null; the other two fields keep their disposed chains until
     * replaced.
     */
    public void disposeAll() {
        if (tabDataDisposable != null && !tabDataDisposable.isDisposed()) {
            tabDataDisposable.dispose();
        }
        if (dataProcessDisposable != null && !dataProcessDisposable.isDisposed()) {
            dataProcessDisposable.dispose();
        }
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) {
            cacheDisposable.dispose();
            cacheDisposable = null;
        }
    }

    /**
     * Reads the store only while cacheState is 0. A successful read moves it to 1, so later calls
     * return the same model until requestTabData resets it. If parsing yields null, an empty model
     * is returned and state 1 keeps it that way. An exception leaves state 0, so the next call
     * retries.
     */
    @NonNull
    public ConfigCacheModel loadCachedConfig(@NonNull Context context) {
        try {
            int state = cacheState.get();
            if (state != 0) {
                return cachedConfig == null ? new ConfigCacheModel() : cachedConfig;
            }
            String json = CacheStore.readString(context, EMPTY_VALUE_A);
            cachedConfig = JSON.parseObject(json, new TypeReference<ConfigCacheModel>() {

            }.getType());
            cacheState.compareAndSet(state, 1);
            return cachedConfig == null ? new ConfigCacheModel() : cachedConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ConfigCacheModel();
    }

    /**
     * The tabs of the last processed tab data; empty before any arrived.
     */
    public List<TabRenderModel> getTabModels() {
        // The stored list itself is returned, not a copy, so changes to it are seen by every other
        // reader.
        List<TabRenderModel> models = tabModels.get();
        return models == null ? new ArrayList<TabRenderModel>() : models;
    }

    /**
     * Only requestTabData checks this flag; volatile makes a change from any thread visible to it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取tab集合
     */
    public AtomicReference<List<TabRenderModel>> getTabModelsRef() {
        // Holders of this reference can replace the list, and getTabModels then returns the new
        // one.
        return tabModels;
    }

    @NonNull
    private Drawable createTabDrawable(@NonNull Context context, Bitmap selectedBitmap, Bitmap unSelectedBitmap) {
        Resources resources = context.getResources();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedBitmap != null ?
                new BitmapDrawable(resources, selectedBitmap) :
                ResourceUtil.getDrawable(R.drawable.newretail_tab_holder_selected));
        drawable.addState(new int[]{-android.R.attr.state_selected}, unSelectedBitmap != null
                ? new BitmapDrawable(resources, unSelectedBitmap) :
                ResourceUtil.getDrawable(R.drawable.newretail_tab_holder_unselected));
        return drawable;
    }

    @Nullable
    public Map<Object, Class> getRegistryMap() {
        try {
            Map<Object, Class> temp = registryMap.get();
            if (CollectionUtils2.isEmpty(temp)) {
                Map<Object, Class> r = RegistryCentral.map("tab_container");
                registryMap.set(r);
                return r;
            }
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    @NonNull
    private List<TabRenderModel> buildTabModels(@NonNull Context context, @NonNull ConfigCacheModel configCacheModel) {
        List<TabRenderModel> renderModels = new ArrayList<>();
        List<ConfigCacheModel.WrapperItem> items = configCacheModel.getItems();

        if (CollectionUtils2.isEmpty(items)) {
            return renderModels;
        }

        for (ConfigCacheModel.WrapperItem wp : items) {
            if (wp == null) {
                continue;
            }
            ContainerConfigResponse.Item item = wp.getItem();
            if (item == null) {
                continue;
            }
            TabRenderModel renderModel = new TabRenderModel();
            //支持lottie动画为空
            if (TextUtils.isEmpty(item.getLottiJson())) {
                // Empty Lottie data becomes null so consumers only need a null check. Any other
                // value, including the PRELOAD_LOTTIE_KEY marker for the built-in animation, is
                // stored as given.
                renderModel.setLottiJson(null);
            } else if (!PRELOAD_LOTTIE_KEY.equals(item.getLottiJson())) {
                renderModel.setLottiJson(item.getLottiJson());
            } else {
                renderModel.setLottiJson(PRELOAD_LOTTIE_KEY);
            }

            //设置选中图标
            if (PRELOAD_MARKET_ICON_KEY.equals(item.getSelectedIcon())) {
                renderModel.setImageDrawable(ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_market_icon));
            } else if (PRELOAD_MINE_ICON_KEY.equals(item.getSelectedIcon())) {
                renderModel.setImageDrawable(ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_mine_icon));
            } else {
                // Icon values that are not preload keys are treated as cache keys for loadBitmap,
                // and a missing file leaves that bitmap null. The bundled-icon branches above set
                // no bitmaps and no icon hash.
                Bitmap selectedBp = loadBitmap(context, item.getSelectedIcon());
                Bitmap unSelectedBp = loadBitmap(context, item.getUnSelectedIcon());
                renderModel.setSelectedIconHash(item.getSelectedIcon());
                renderModel.setImageDrawable(createTabDrawable(context, selectedBp, unSelectedBp));
                renderModel.setSelectedBitmap(selectedBp);
                renderModel.setUnSelectedBitmap(unSelectedBp);
            }

            renderModel.setName(item.getTabName());
            renderModel.setItem(item);

            // If the wrapper's color string is missing or unparsable, ColorUtil falls back to the
            // color parsed from the default constant.
            int selectedColor = ColorUtil.parseColorOr(wp.getSelectedFontColor(), Color.parseColor(EMPTY_VALUE_A));
            int unSelectedColor = ColorUtil.parseColorOr(wp.getUnSelectedFontColor(), Color.parseColor(EMPTY_VALUE_B));
            renderModel.setSelectedFontColor(selectedColor);
            renderModel.setUnSelectedFontColor(unSelectedColor);
            renderModel.setColorStateList(createColorStateList(selectedColor, unSelectedColor));
            renderModel.setSchemeParams(wp.getSchemeParams());
            //设置底部导航背景颜色
            renderModel.setNavigationColor(parseColorOrNull(wp.getNavigationColor()));

            renderModels.add(renderModel);

        }
        return renderModels;
    }


    /**
     * State order matters here too: a selected view matches the first row, and any other view
     * matches the second.
     */
    private ColorStateList createColorStateList(int selectedColor, int unSelectedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected},
                {-android.R.attr.state_selected}}, new int[]{selectedColor, unSelectedColor});
    }

    @NonNull
    private List<TabRenderModel> loadTabs(@NonNull Context context) {
        ConfigCacheModel configCacheModel = loadCachedConfig(context);

        List<TabRenderModel> tabRenderModels = buildTabModels(context, configCacheModel);

        cacheDisposable = renderAndReport(configCacheModel, tabRenderModels);

        return tabRenderModels;
    }

    @NonNull
    private Disposable renderAndReport(@NonNull final ConfigCacheModel configCacheModel, @NonNull final List<TabRenderModel> tabRenderModels) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //TAB数据缓存埋点
                Map<String, Object> params = new HashMap<>(3);
                try {
                    params.put("renderConfig", JSON.toJSONString(tabRenderModels));
                } catch (Exception ignore) {
                }

                if (tabRenderModels.size() == 4) {
                    TabContainerStats.trackConfigHit(params);
                } else {
                    try {
                        params.put("config", JSON.toJSONString(configCacheModel));
                    } catch (Exception ignore) {
                    }
                    TabContainerTracker.trackConfigHit("render models < 4", params);
                    TabContainerStats.trackConfigHit("render models < 4", params);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }
                });
    }


    @NonNull
    public List<TabRenderModel> getTabs(@NonNull Context context) {
        return loadTabs(context);
    }

    @NonNull
    public String getPathWithoutQuery(@NonNull Uri nonNullUri) {
        final String q = nonNullUri.getQuery();
        final String url = nonNullUri.toString();
        if (TextUtils.isEmpty(q)) {
            return url;
        } else {
            String[] result = url.split("\\?");
            if (result.length > 0) {
                String s = result[0];
                return TextUtils.isEmpty(s) ? "" : s;
            }
            return "";
        }
    }

    @NonNull
    public Map<String, String> getQueryParams(@NonNull Uri uri) {
        final Map<String, String> params = new HashMap<>();
        try {
            Set<String> names = uri.getQueryParameterNames();
            if (CollectionUtils2.isNotEmpty(names)) {
                for (String key : names) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = uri.getQueryParameter(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    params.put(key, value);
                }
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Nullable
    public Bitmap loadBitmap(@Nullable Context context, @NonNull String iconHash) {
        if (context == null || TextUtils.isEmpty(iconHash)) {
            return null;
        }
        File file = getCacheFile(context, CACHE_FOLDER_NAME, URLUtil.isNetworkUrl(iconHash) ? Md5Util2.md5(iconHash) : iconHash);
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns null for empty input or input the pattern rejects. Otherwise it adds a missing '#',
     * so "ff0000" becomes "#ff0000".
     */
    public String toHexColor(@Nullable String colorAsString) {
        if (TextUtils.isEmpty(colorAsString)) {
            return null;
        }
        if (!isValidColor(colorAsString)) {
            return null;
        }
        return colorAsString.startsWith("#") ? colorAsString : "#" + colorAsString;
    }

    @ColorInt
    public Integer parseColorOrNull(@Nullable String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            try {
                return Color.parseColor(toHexColor(colorStr));
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return null;
    }

    private boolean isValidColor(@NonNull String colorAsString) {
        return validColorPattern.matcher(colorAsString).matches();
    }


    /**
     * The JVM initializes this holder on first access to INSTANCE, which creates the instance
     * lazily and only once.
     */
    public static class InstanceHolder {
        private static final TabContainerManager INSTANCE = new TabContainerManager();
    }
}
