/*
 * Keeps one process-wide table of FontDO entries keyed by font family name, and turns an entry
 * into a Typeface from a font adapter, an app asset, a local file, or a network download saved
 * under the app cache directory. Callers putFont an entry and then call loadTypeface. The file and
 * download paths update the entry found in the table by family name, so that entry must be put
 * first. Table access is guarded by the instance lock, while the listener table is touched only by
 * runnables on the main thread, so listener callbacks always run there.
 */
package com.taobao.android.weex_framework.widget;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.adapter.IMUSFontAdapter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.util.MUSFileUtil;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;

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
     * When the runtime reports support for a method id through this field, each method passes its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String FONT_CACHE_DIR_NAME = "font-family";
    /**
     * Bound to the main looper so every listener callback, and any register or unregister made off
     * the main thread, runs on the main thread.
     */
    private static final Handler H = new Handler(Looper.getMainLooper());
    /**
     * Family name to listeners. Weak references keep registration from holding listeners alive;
     * cleared ones are pruned during notify and unregister. WeakReference does not override
     * equals, so registering the same listener twice stores two entries.
     */
    private Map<String, Set<WeakReference<OnFontLoadListener>>> fontReceivers;
    /**
     * Registered fonts by family name. Reads and writes happen under the FontManager lock,
     * including those from the download callback.
     */
    private Map<String, FontDO> map;

    /**
     * Called on the main thread with the entry whose typeface has just been set.
     */
    public interface OnFontLoadListener {
        void onLoadSuccess(FontDO fontDO);
    }

    /**
     * The nested holder makes the JVM build the single instance on first use of getInstance, with
     * class initialization making that thread-safe without an explicit lock.
     */
    private static class Holder {
        private static final FontManager INS = new FontManager();

        private Holder() {
        }
    }

    private FontManager() {
        this.map = new HashMap();
        this.fontReceivers = new HashMap();
    }

    public static FontManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108446") ? (FontManager) ipChange.ipc$dispatch("108446", new Object[0]) : Holder.INS;
    }

    /**
     * Returns null when no entry was put under this name.
     */
    @Nullable
    public synchronized FontDO getFont(String fontFamilyName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108424")) {
            return (FontDO) ipChange.ipc$dispatch("108424", new Object[]{this, fontFamilyName});
        }
        return this.map.get(fontFamilyName);
    }

    /**
     * A second entry with the same family name replaces the first.
     */
    public synchronized void putFont(@NonNull FontDO font) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108522")) {
            ipChange.ipc$dispatch("108522", new Object[]{this, font});
            return;
        }
        this.map.put(font.getFontFamilyName(), font);
    }

    /**
     * Starts loading only when the entry has no typeface and its state is 0 or 3, or when the font
     * adapter intercepts the family. For example, an entry in state 1 is not started again, and
     * one in state 3 after a failed download is retried. Entries that are skipped are passed to
     * the notify step at the end when notify is true.
     */
    public synchronized void loadTypeface(FontDO font, boolean notify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108487")) {
            ipChange.ipc$dispatch("108487", new Object[]{this, font, Boolean.valueOf(notify)});
            return;
        }
        IMUSFontAdapter adapter = MUSDKManager.getInstance().getFontAdapter();
        boolean intercepted = false;
        // Intercepted is true only when a font, an adapter and the adapter's interceptTypeface
        // answer are all present.
        if (!(font == null || adapter == null || !adapter.interceptTypeface(font.getFontFamilyName()))) {
            intercepted = true;
        }
        if (font != null && font.getTypeface() == null
                && (font.getState() == 3 || font.getState() == 0 || intercepted)) {
            // Marked as 1 before any work, so a second call for the same entry during the load
            // skips the load branch.
            font.setState(1);
            if (intercepted) {
                // The intercept path bypasses the state check and reads straight from the adapter.
                Typeface typeface = adapter.readTypeface(font.getFontFamilyName());
                if (typeface != null) {
                    font.setTypeface(typeface);
                    font.setState(2);
                    if (notify) {
                        notifyFontAvailable(font);
                    }
                }
            } else if (font.getType() == 3) {
                // The asset name is the URL path without its leading slash; a URL whose path is
                // /fonts/a.ttf gives the asset name fonts/a.ttf.
                loadFromAsset(font, Uri.parse(font.getUrl()).getPath().substring(1));
            } else if (font.getType() == 1) {
                String url = font.getUrl();
                String fontFamily = font.getFontFamilyName();
                File cacheDir = new File(getFontCacheDir());
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // This is the same path that downloadFontByNetwork saves to, so a file written by
                // an earlier download is tried before the network.
                String filePath = cacheDir.getAbsolutePath() + File.separator + MUSFileUtil.fixUrlToPath(url);
                if (!loadLocalFontFile(filePath, fontFamily, false)) {
                    downloadFontByNetwork(url, filePath, fontFamily);
                }
            } else if ((font.getType() == 2 || font.getType() == 5) && !loadLocalFontFile(font.getUrl(), font.getFontFamilyName(), false)) {
                font.setState(3);
            }
            // The load branch returns here, so any notification for a loaded file comes from
            // loadLocalFontFile, not from the notify step below.
            return;
        }
        if (notify) {
            notifyFontAvailable(font);
        }
    }

    /**
     * Sets state 2 and the typeface on the passed object. Unlike the file and intercept paths,
     * success here posts no listener notification.
     */
    private static void loadFromAsset(FontDO fontDO, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108455")) {
            ipChange.ipc$dispatch("108455", new Object[]{fontDO, path});
            return;
        }
        try {
            Typeface typeface = Typeface.createFromAsset(MUSEnvironment.getApplication().getAssets(), path);
            if (typeface != null) {
                if (MUSLog.isOpen()) {
                    MUSLog.d("[FontManager] font " + fontDO.getFontFamilyName() + " load asset file success");
                }
                fontDO.setState(2);
                fontDO.setTypeface(typeface);
                return;
            }
            MUSLog.e("[FontManager] Font " + fontDO.getFontFamilyName() + " asset file not found " + fontDO.getUrl());
        } catch (Exception e) {
            MUSLog.e(e);
        }
    }

    /**
     * Resolves to the font-family folder inside the application's cache directory.
     */
    private static String getFontCacheDir() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108435") ? (String) ipChange.ipc$dispatch("108435", new Object[0]) : MUSEnvironment.getApplication().getCacheDir() + "/font-family";
    }

    /**
     * Returns at once. The outcome is applied later in onHttpFinish on whatever thread the HTTP
     * adapter uses. With no adapter, it only logs and leaves the font state as it was.
     */
    private void downloadFontByNetwork(final String url, final String path, final String fontFamily) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108406")) {
            ipChange.ipc$dispatch("108406", new Object[]{this, url, path, fontFamily});
            return;
        }
        IMUSHttpAdapter adapter = MUSDKManager.getInstance().getHttpAdapter();
        if (adapter == null) {
            MUSLog.e("downloadFontByNetwork() IMUSHttpAdapter == null");
            return;
        }
        MUSRequest request = new MUSRequest();
        request.url = url;
        request.method = "GET";
        adapter.sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onHttpStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108292")) {
                    ipChange.ipc$dispatch("108292", new Object[]{this});
                } else if (MUSLog.isOpen()) {
                    MUSLog.i("downloadFontByNetwork begin url:" + url);
                }
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108272")) {
                    ipChange.ipc$dispatch("108272", new Object[]{this, Integer.valueOf(statusCode), headers});
                }
            }

            @Override
            public void onHttpFinish(MUSResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108282")) {
                    ipChange.ipc$dispatch("108282", new Object[]{this, response});
                    return;
                }
                // Takes the same lock as loadTypeface and putFont, because loadLocalFontFile reads
                // the shared table.
                synchronized (FontManager.this) {
                    // An empty or non-numeric status code leaves code at 0, which counts as a
                    // failure below.
                    int code = 0;
                    if (!TextUtils.isEmpty(response.statusCode)) {
                        try {
                            code = Integer.parseInt(response.statusCode);
                        } catch (NumberFormatException e) {
                            MUSLog.e("IWXHttpAdapter onHttpFinish statusCode:" + response.statusCode);
                        }
                    }
                    boolean success = false;
                    // Only 2xx responses with a body are saved. For example, status "404" or "200"
                    // with null data both fall through to the failure step.
                    if (code >= 200 && code <= 299 && response.originalData != null) {
                        success = MUSFileUtil.saveFile(path, response.originalData, MUSEnvironment.getApplication());
                        if (success) {
                            // Success also needs the saved file to become a Typeface and a table
                            // entry to exist under the family name.
                            success = FontManager.this.loadLocalFontFile(path, fontFamily, true);
                        } else if (MUSLog.isOpen()) {
                            MUSLog.w("downloadFontByNetwork() onHttpFinish success, but save file failed.");
                        }
                    }
                    // State 3 lets a later loadTypeface call retry the download.
                    if (!success) {
                        FontDO font = (FontDO) FontManager.this.map.get(fontFamily);
                        if (font != null) {
                            font.setState(3);
                        }
                    }
                }
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108286")) {
                    ipChange.ipc$dispatch("108286", new Object[]{this, Integer.valueOf(loadedLength)});
                }
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108302")) {
                    ipChange.ipc$dispatch("108302", new Object[]{this, Integer.valueOf(uploadProgress)});
                }
            }
        });
    }

    /**
     * Returns true only when the file exists, a Typeface is created, and an entry is registered
     * under the family name. That entry, not necessarily the caller's object, gets state 2, the
     * typeface and the file path, and listeners are notified. Empty arguments, a missing file, a
     * missing entry or any exception return false.
     */
    private boolean loadLocalFontFile(String filePath, String fontFamily, boolean rename) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108467")) {
            return ((Boolean) ipChange.ipc$dispatch("108467", new Object[]{this, filePath, fontFamily, Boolean.valueOf(rename)})).booleanValue();
        } else if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fontFamily)) {
            return false;
        } else {
            try {
                if (!new File(filePath).exists()) {
                    return false;
                }
                Typeface typeface = Typeface.createFromFile(filePath);
                if (typeface == null) {
                    MUSLog.e("[FontManager] load local font file failed, can't create font.");
                    return false;
                }
                // Without a registered entry, the created typeface is dropped and false is
                // returned.
                FontDO font = (FontDO) this.map.get(fontFamily);
                if (font != null) {
                    font.setState(2);
                    font.setTypeface(typeface);
                    font.setFilePath(filePath);
                    if (MUSLog.isOpen()) {
                        MUSLog.i("[FontManager] font " + fontFamily + "load local font file success");
                    }
                    notifyFontAvailable(font);
                    return true;
                }
                return false;
            } catch (Exception e) {
                MUSLog.e(e);
                return false;
            }
        }
    }

    /**
     * Always posts to the main handler, even from the main thread, so listeners run on a later
     * message, never inside the caller's stack.
     */
    private void notifyFontAvailable(final FontDO fontDO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108503")) {
            ipChange.ipc$dispatch("108503", new Object[]{this, fontDO});
            return;
        }
        Runnable r = new RunnableEx() {
            private static transient IpChange $ipChange;

            @Override
            public void safeRun() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108639")) {
                    ipChange.ipc$dispatch("108639", new Object[]{this});
                    return;
                }
                // Looks up listeners by the entry's family name, so only receivers registered for
                // that exact name are told.
                Set<WeakReference<OnFontLoadListener>> set = (Set) FontManager.this.fontReceivers.get(fontDO.getFontFamilyName());
                if (set != null) {
                    Iterator<WeakReference<OnFontLoadListener>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        OnFontLoadListener receiver = (OnFontLoadListener) ((WeakReference) iterator.next()).get();
                        // A listener that has been garbage-collected is removed while iterating,
                        // which the iterator's remove allows without a
                        // ConcurrentModificationException.
                        if (receiver == null) {
                            iterator.remove();
                        } else {
                            receiver.onLoadSuccess(fontDO);
                        }
                    }
                }
            }
        };
        H.post(r);
    }

    /**
     * Callers off the main thread are accepted too; the change is then posted and applies a little
     * later, so a notification already queued ahead of it may miss this listener.
     */
    @MainThread
    public void registerReceiver(final String fontFamily, final OnFontLoadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108539")) {
            ipChange.ipc$dispatch("108539", new Object[]{this, fontFamily, listener});
            return;
        }
        Runnable r = new RunnableEx() {
            private static transient IpChange $ipChange;

            @Override
            public void safeRun() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108362")) {
                    ipChange.ipc$dispatch("108362", new Object[]{this});
                    return;
                }
                Set<WeakReference<OnFontLoadListener>> set = (Set) FontManager.this.fontReceivers.get(fontFamily);
                if (set == null) {
                    set = new HashSet();
                    FontManager.this.fontReceivers.put(fontFamily, set);
                }
                // Each call adds a new weak reference, so duplicates are not merged.
                set.add(new WeakReference(listener));
            }
        };
        // Running inline on the main thread makes the registration visible at once, before any
        // queued notification runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            H.post(r);
        }
    }

    /**
     * Removes every entry that refers to this listener, so duplicate registrations are all
     * dropped, along with any cleared references under the same name.
     */
    @MainThread
    public void unregisterReceiver(final String fontFamily, final OnFontLoadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108558")) {
            ipChange.ipc$dispatch("108558", new Object[]{this, fontFamily, listener});
            return;
        }
        Runnable r = new RunnableEx() {
            private static transient IpChange $ipChange;

            @Override
            public void safeRun() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108580")) {
                    ipChange.ipc$dispatch("108580", new Object[]{this});
                    return;
                }
                Set<WeakReference<OnFontLoadListener>> set = (Set) FontManager.this.fontReceivers.get(fontFamily);
                if (set != null) {
                    Iterator<WeakReference<OnFontLoadListener>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        OnFontLoadListener receiver = (OnFontLoadListener) ((WeakReference) iterator.next()).get();
                        // Matches by identity, not by equals.
                        if (receiver == null || receiver == listener) {
                            iterator.remove();
                        }
                    }
                }
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            H.post(r);
        }
    }
}
