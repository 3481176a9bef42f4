package com.taobao.taolive.room.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.DownLoadListener;
import com.taobao.taolive.sdk.core.TBLiveRuntime;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the picture frames behind a resource URL and keeps them per URL. The downloaded file is
 * either one image or a zip of frame images, which are taken in the order of their names.
 */
public class ResourceManager {
    private static final String TAG = "ResourceManager";

    private static final ResourceManager INSTANCE = new ResourceManager();

    private final Map<String, ArrayList<Drawable>> mDrawables = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface IGetDrawablesListener {
        void onGetSuccess(ArrayList<Drawable> drawables);

        void onGetFail();
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Answers from the cache when the URL was loaded before, else downloads it. After a download
     * the listener is called on the main thread.
     */
    public void getDrawables(final String url, final IGetDrawablesListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        ArrayList<Drawable> cached;
        synchronized (mDrawables) {
            cached = mDrawables.get(url);
        }
        if (cached != null) {
            listener.onGetSuccess(cached);
            return;
        }

        Map<String, Object> downLoadParams = new HashMap<>();
        downLoadParams.put("bizId", "taolive");
        downLoadParams.put("useCache", true);
        JSONArray downloadList = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        downloadList.add(jsonObject);
        Map<String, Object> downloadMap = new HashMap<>();
        downloadMap.put("downloadList", downloadList);
        downloadMap.put("downloadParam", downLoadParams);

        TLiveAdapter.getInstance().getDownloadAdapter().downLoad(downloadMap, new DownLoadListener() {
            @Override
            public void onDownloadError(String downloadUrl, int errorCode, String message) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "onDownloadError " + downloadUrl + " " + errorCode + " " + message);
                postFail(listener);
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadStateChange(String downloadUrl, boolean downloading) {
            }

            @Override
            public void onDownloadFinish(String downloadUrl, String filePath) {
                final ArrayList<Drawable> drawables = decode(filePath);
                if (drawables == null || drawables.isEmpty()) {
                    postFail(listener);
                    return;
                }
                synchronized (mDrawables) {
                    mDrawables.put(url, drawables);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetSuccess(drawables);
                    }
                });
            }

            @Override
            public void onFinish(boolean allSucceeded) {
            }
        });
    }

    private void postFail(final IGetDrawablesListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetFail();
            }
        });
    }

    private ArrayList<Drawable> decode(String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        ArrayList<Drawable> drawables = new ArrayList<>();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filePath);
            List<ZipEntry> entries = new ArrayList<>();
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                if (!entry.isDirectory()) {
                    entries.add(entry);
                }
            }
            Collections.sort(entries, new Comparator<ZipEntry>() {
                @Override
                public int compare(ZipEntry a, ZipEntry b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            for (ZipEntry entry : entries) {
                InputStream in = zipFile.getInputStream(entry);
                try {
                    // Entries that are no image decode to null and are left out.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        drawables.add(toDrawable(bitmap));
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Not a zip: the file is taken as one image.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                drawables.add(toDrawable(bitmap));
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        return drawables;
    }

    private Drawable toDrawable(Bitmap bitmap) {
        if (TBLiveRuntime.getInstance().getApplication() != null) {
            return new BitmapDrawable(TBLiveRuntime.getInstance().getApplication().getResources(), bitmap);
        }
        return new BitmapDrawable(bitmap);
    }
}
