/*
 * Keeps one shared registry of font descriptors keyed by family name and turns each one into a
 * Typeface. The Typeface comes from the font adapter when it intercepts the family, from app
 * assets, from a local file path, or from a download saved in the app cache directory and then
 * loaded. loadTypeface drives a state value on the descriptor (0 not loaded, 1 loading, 2 loaded,
 * 3 failed). The file and download paths look the descriptor up again by family name, so a font
 * must be added with putFont before loading for those paths to record a result. Listeners register
 * per family through weak references and are told about a loaded font on the main thread.
 */
package com.taobao.android.muise_sdk.widget;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.adapter.IMUSFontAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.MUSFileUtil;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FontManager {
    /**
     * Shared main-looper handler; notifications and cross-thread registration changes are posted
     * through it, so fontReceivers is only read and written on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String FONT_CACHE_DIR_NAME = "font-family";
    /**
     * Descriptors keyed by family name; putFont replaces any earlier entry with the same name, and
     * async load results go to whatever entry is here when they arrive.
     */
    private Map<String, FontDO> map;
    /**
     * Per-family sets of weakly held listeners; an entry whose referent was collected is dropped
     * the next time its set is walked.
     */
    private Map<String, Set<WeakReference<OnFontLoadListener>>> fontReceivers;

    private FontManager() {
        fontReceivers = new HashMap<>();
        map = new HashMap<>();
    }

    /**
     * Singleton built by the nested Holder class's static initializer on first access.
     */
    public static FontManager getInstance() {
        return Holder.instance;
    }

    /**
     * Returns null when no descriptor was put for this family name.
     */
    @Nullable
    public FontDO getFont(String name) {
        return map.get(name);
    }

    public void putFont(@NonNull FontDO font) {
        map.put(font.getFontFamilyName(), font);
    }

    /**
     * A load starts only for a font that has no Typeface and is either not loaded or failed, or
     * that the adapter intercepts. Any other font, including one still in state 1, goes to the
     * else branch and is only notified when isNotify is set. Example: a type 1 font with a cached
     * file is loaded and notified right away; without the file, its state stays 1 until the
     * download ends.
     */
    public void loadTypeface(FontDO font, boolean isNotify) {
        IMUSFontAdapter adapter = MUSDKManager.getInstance().getFontAdapter();
        boolean interceptTypeFace = false;
        if (font != null && adapter != null) {
            interceptTypeFace = adapter.interceptTypeface(font.getFontFamilyName());
        }

        // states: 0 not loaded, 1 loading, 2 loaded, 3 failed
        if (null != font && null == font.getTypeface() && (font.getState() == 3 || font.getState() == 0 || interceptTypeFace)) {
            // Setting loading first means a repeat call for a pending font skips the load branch,
            // unless the adapter intercepts it.
            font.setState(1);
            if (interceptTypeFace) {
                // The adapter supplies the Typeface directly; here listeners hear of it only when
                // isNotify is set.
                Typeface typeface = adapter.readTypeface(font.getFontFamilyName());
                if (null != typeface) {
                    font.setTypeface(typeface);
                    font.setState(2);
                    if (isNotify) {
                        notifyFontAvailable(font);
                    }
                }
            } else if (font.getType() == 3) {
                // asset font: the url path points into the assets
                Uri uri = Uri.parse(font.getUrl());
                // Drops the leading slash of the URI path to get a path relative to the assets
                // root, e.g. "/fonts/a.ttf" becomes "fonts/a.ttf".
                String assetPath = uri.getPath().substring(1);
                // loadFromAsset sets the Typeface and state but posts no notification itself.
                loadFromAsset(font, assetPath);
            } else if (font.getType() == 1) {
                // network font: cached by the md5 of its url, downloaded when missing
                String fontUrl = font.getUrl();
                String familyName = font.getFontFamilyName();
                // Naming the file by the URL's md5 maps the same URL to the same cache file, so a
                // previous download is reused.
                String fileName = MUSFileUtil.md5(fontUrl);
                File cacheDir = new File(getFontCacheDir());
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                String fontFileFullPath = cacheDir.getAbsolutePath() + File.separator + fileName;

                // A cache hit loads and notifies on this thread; a miss starts an asynchronous
                // download that writes to this same path.
                if (!loadLocalFontFile(fontFileFullPath, familyName, false)) {
                    downloadFontByNetwork(fontUrl, fontFileFullPath, familyName);
                }

            } else if (font.getType() == 2 || font.getType() == 5) {
                // local font: the url is a file path
                if (!loadLocalFontFile(font.getUrl(), font.getFontFamilyName(), false)) {
                    // Only failure needs recording here; success has already set state 2 and
                    // notified inside loadLocalFontFile.
                    font.setState(3);
                }
            }
        } else {
            if (isNotify) {
                notifyFontAvailable(font);
            }
        }
    }

    /**
     * Exceptions are recorded and logged and leave the font in state 1.
     */
    private static void loadFromAsset(FontDO font, String assetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(MUSEnvironment.getApplication().getAssets(), assetPath);
            if (typeface != null) {
                if (MUSLog.isOpen()) {
                    MUSLog.d("[FontManager] font " + font.getFontFamilyName() + " load asset file success");
                }
                font.setState(2);
                font.setTypeface(typeface);
            } else {
                MUSLog.e("[FontManager] Font " + font.getFontFamilyName() + " asset file not found " + font.getUrl());
            }
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("FontManager.loadFromAsset", e);
            MUSLog.e(e);
        }
    }

    /**
     * Subdirectory of the app cache directory that holds downloaded fonts under their URL hashes.
     */
    private static String getFontCacheDir() {
        return MUSEnvironment.getApplication().getCacheDir() + "/" + FONT_CACHE_DIR_NAME;
    }

    /**
     * Sends a GET through the http adapter; with no adapter it returns at once and the font stays
     * in state 1.
     */
    private void downloadFontByNetwork(final String fontUrl, final String fullPath, final String familyName) {
        IMUSHttpAdapter adapter = MUSDKManager.getInstance().getHttpAdapter();
        if (adapter == null) {
            MUSLog.e("downloadFontByNetwork() IMUSHttpAdapter == null");
            return;
        }
        MUSRequest request = new MUSRequest();
        request.url = fontUrl;
        request.method = "GET";
        adapter.sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpStart() {
                if (MUSLog.isOpen()) {
                    MUSLog.i("downloadFontByNetwork begin url:" + fontUrl);
                }
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {

            }

            @Override
            public void onHttpResponseProgress(int loadProgress) {

            }

            @Override
            public void onHttpFinish(MUSResponse response) {
                // The code stays 0 when the status is empty or not numeric, which fails the 2xx
                // test below and so marks the font failed.
                int code = 0;
                boolean success = false;
                if (!TextUtils.isEmpty(response.statusCode)) {
                    try {
                        code = Integer.parseInt(response.statusCode);
                    } catch (NumberFormatException e) {
                        MUSLog.e("IWXHttpAdapter onHttpFinish statusCode:" + response.statusCode);
                    }
                }
                // Only a 2xx response with a body is saved; the saved file is then loaded by
                // family name, which also notifies listeners.
                if (code >= 200 && code <= 299 && response.originalData != null) {
                    success = MUSFileUtil.saveFile(fullPath, response.originalData, MUSEnvironment.getApplication());
                    if (success) {
                        success = loadLocalFontFile(fullPath, familyName, true);
                    } else {
                        if (MUSLog.isOpen()) {
                            MUSLog.w("downloadFontByNetwork() onHttpFinish success, but save file failed.");
                        }
                    }
                }
                // A bad status, a failed save or a failed load all set the registry entry to 3, so
                // a later loadTypeface call retries.
                if (!success) {
                    FontDO font = map.get(familyName);
                    if (font != null) {
                        font.setState(3);
                    }
                }
            }
        });

    }

    /**
     * Returns true only when the file exists, a Typeface is created and a descriptor for
     * familyName is in the registry; on that path it sets state 2, the Typeface and the file path,
     * then posts a notification. On false it leaves the state to the caller.
     */
    private boolean loadLocalFontFile(String filePath, String familyName, boolean isDownload) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(familyName)) {
            return false;
        }

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            Typeface typeface = Typeface.createFromFile(filePath);
            if (null != typeface) {
                FontDO fontDO = map.get(familyName);
                if (fontDO != null) {
                    fontDO.setState(2);
                    fontDO.setTypeface(typeface);
                    fontDO.setFilePath(filePath);
                    if (MUSLog.isOpen()) {
                        MUSLog.i("[FontManager] font " + familyName + "load local font file success");
                    }
                    notifyFontAvailable(fontDO);
                    return true;
                }
            } else {
                MUSLog.e("[FontManager] load local font file failed, can't create font.");
            }
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("FontManager.loadLocalFontFile", e);
            MUSLog.e(e);
        }
        return false;
    }

    /**
     * Always posts, even from the main thread, so listeners run later on the main thread; each
     * live listener for the family gets onLoadSuccess, and collected ones are removed.
     */
    private void notifyFontAvailable(final FontDO fontDO) {
        RunnableEx run = new RunnableEx() {
            @Override
            public void safeRun() {
                Set<WeakReference<OnFontLoadListener>> listeners = fontReceivers.get(fontDO.getFontFamilyName());
                if (listeners != null) {
                    Iterator<WeakReference<OnFontLoadListener>> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<OnFontLoadListener> item = iterator.next();
                        OnFontLoadListener listener = item.get();
                        if (listener == null) {
                            iterator.remove();
                        } else {
                            listener.onLoadSuccess(fontDO);
                        }
                    }
                }
            }
        };
        mainHandler.post(run);
    }

    /**
     * Runs inline on the main thread, otherwise posted. Each call wraps the listener in a new
     * WeakReference, which compares by identity, so registering the same listener twice adds two
     * entries and it is called twice.
     */
    @MainThread
    public void registerReceiver(final String fontFamily, final OnFontLoadListener listener) {
        Runnable run = new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                Set<WeakReference<OnFontLoadListener>> listeners = fontReceivers.get(fontFamily);
                if (null == listeners) {
                    listeners = new HashSet<>();
                    fontReceivers.put(fontFamily, listeners);
                }
                listeners.add(new WeakReference<OnFontLoadListener>(listener));
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * Removes every entry for this listener, compared by identity, and prunes collected ones; when
     * posted from another thread, a notification already queued still runs first.
     */
    @MainThread
    public void unregisterReceiver(final String fontFamily, final OnFontLoadListener listener) {
        Runnable run = new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                Set<WeakReference<OnFontLoadListener>> listeners = fontReceivers.get(fontFamily);
                if (listeners != null) {
                    Iterator<WeakReference<OnFontLoadListener>> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<OnFontLoadListener> item = iterator.next();
                        OnFontLoadListener listenerTmp = item.get();
                        if (listenerTmp == null || listenerTmp == listener) {
                            iterator.remove();
                        }
                    }
                }
            }
        };

        if (Looper.getMainLooper() == Looper.myLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * Called on the main thread with the descriptor whose Typeface was just set.
     */
    public interface OnFontLoadListener {
        void onLoadSuccess(FontDO font);
    }

    /**
     * Holding the instance in a nested class defers construction until getInstance first touches
     * it.
     */
    public static class Holder {
        private static final FontManager instance = new FontManager();

        private Holder() {
        }
    }
}
