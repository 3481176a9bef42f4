package com.taobao.zcache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offline package cache: resources are kept under the app's files dir in "zcache/<host>/<path>"
 * and served by URL. Preset packages are zips in the app's assets whose entries are laid out the
 * same way; installPreload unpacks one. Packages to fetch from the network are recorded by
 * prefetch, and a lookup of a resource that is not installed answers 404.
 */
public class ZCache {
    private static final String TAG = "ZCache";
    static final String ROOT = "zcache";

    private static volatile Context appContext;
    private static final Set<String> PENDING_PACKAGES = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** Where the mini-app packages lie, one folder per package name. */
    static File packDir(String packName) {
        Context context = appContext;
        if (context == null || TextUtils.isEmpty(packName)) {
            return null;
        }
        File root = new File(context.getFilesDir(), ROOT + "_packs");
        File dir = new File(root, packName);
        try {
            return dir.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) ? dir : null;
        } catch (IOException e) {
            return null;
        }
    }

    static File rootDir() {
        Context context = appContext;
        return context == null ? null : new File(context.getFilesDir(), ROOT);
    }

    /** The file of an installed resource; null when the URL has no host or nothing is installed. */
    static File fileFor(String url) {
        File root = rootDir();
        if (root == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String full = url.startsWith("//") ? "https:" + url : url;
            URI uri = URI.create(full);
            if (uri.getHost() == null) {
                return null;
            }
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/index.html" : uri.getPath();
            File file = new File(new File(root, uri.getHost()), path);
            return file.getCanonicalPath().startsWith(root.getCanonicalPath()) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static ResourceResponse getResource(ResourceRequest request) {
        File file = request == null ? null : fileFor(request.getUrl());
        if (file == null || !file.isFile()) {
            return new ResourceResponse(404, null, Collections.<String, String>emptyMap());
        }
        try {
            return new ResourceResponse(200, readAll(new FileInputStream(file)), new HashMap<String, String>());
        } catch (IOException e) {
            Log.w(TAG, "read failed: " + file, e);
            return new ResourceResponse(500, null, Collections.<String, String>emptyMap());
        }
    }

    /** Looks the resource up off the main thread and answers on the main thread. */
    public static void getResource(final ResourceRequest request, final ResourceResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ResourceResponse response = getResource(request);
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.finish(response);
                        }
                    });
                }
            }
        });
    }

    /** Records packages to fetch for the event; they stay pending while no update server answers. */
    public static void prefetch(List<String> packages, String event) {
        if (packages != null) {
            PENDING_PACKAGES.addAll(packages);
        }
    }

    public static Set<String> getPendingPackages() {
        return Collections.unmodifiableSet(PENDING_PACKAGES);
    }

    /** Unpacks the preset package (a zip in the assets) into the cache; false when it can't. */
    public static boolean installPreload(String packageName) {
        Context context = appContext;
        File root = rootDir();
        if (context == null || root == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            String rootPath = root.getCanonicalPath();
            ZipInputStream zip = new ZipInputStream(new BufferedInputStream(context.getAssets().open(packageName)));
            try {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(root, entry.getName());
                    if (!out.getCanonicalPath().startsWith(rootPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        copy(zip, os);
                    } finally {
                        os.close();
                    }
                }
            } finally {
                zip.close();
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "installPreload failed: " + packageName, e);
            return false;
        }
    }

    /**
     * Removes the packages that cacheInfo names (a JSON object keyed by package name), after the package
     * whose main file is mainFileName failed its check, so that they are fetched again.
     */
    public static void removeACache(String mainFileName, String cacheInfo) {
        if (TextUtils.isEmpty(cacheInfo)) {
            return;
        }
        try {
            Iterator<String> names = new JSONObject(cacheInfo).keys();
            while (names.hasNext()) {
                String packName = names.next();
                Log.w(TAG, "removeACache " + packName + " for " + mainFileName);
                ZCacheManager.instance().removeAZCache(packName);
            }
        } catch (JSONException e) {
            Log.w(TAG, "removeACache: bad cacheInfo", e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
