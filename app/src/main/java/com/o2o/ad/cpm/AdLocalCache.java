/*
 * Persists one namespace's ad bundle as JSON in a file under the o2o_ad directory, and keeps each
 * ad's preloaded bitmap under content_<namespace>/<pid>/, named by the MD5 of the ad's image URL.
 * write stores the JSON first, then clears the whole image tree and, if asked, saves fresh
 * bitmaps, so images from an earlier bundle do not linger. load reads the JSON back, returns null
 * if the ads fail validation, and reattaches each bitmap by the same path rule. Both methods catch
 * every Throwable and report failure as null or false.
 */
package com.o2o.ad.cpm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.o2o.ad.io.InternalStorageHelper;
import com.o2o.ad.utils.SdkUtil;

import java.io.File;
import java.util.Map;

/**
 * 广告持久化缓存
 *
 */
public class AdLocalCache {

    private static final String CACHE_DIR = "o2o_ad"; // 缓存的父目录
    private String mCacheImageBaseDir;
    private String mCacheFileName;

    /**
     * @param namespace 业务自定义命名空间key
     */
    AdLocalCache(@NonNull String namespace) {
        // Both paths are fixed per namespace, so instances with different namespaces keep separate
        // files; namespace "home" gives o2o_ad/content_home for images and o2o_home for the JSON
        // file.
        mCacheImageBaseDir = CACHE_DIR + File.separator + String.format("content_%s", namespace); // .../content_<namespace>/<pid>/md5(url)
        mCacheFileName = String.format("o2o_%s", namespace); // .../o2o_XXXX
    }

    /**
     * 获得图片文件名
     */
    private String getHashedImageFilename(CpmAdvertise ad) {
        // A missing or empty URL yields null instead of a hash of an empty string, and load and
        // write pass that null on as the filename.
        if (TextUtils.isEmpty(ad.imageUrl)) {
            return null;
        }
        return SdkUtil.md5(ad.imageUrl);
    }

    /**
     * 加载广告信息和预加载的图片
     */
    public CpmAdvertiseBundle load(Context context) {
        try {
            // 读取配置项
            System.currentTimeMillis();
            String value = InternalStorageHelper.loadFile(context, CACHE_DIR, mCacheFileName);
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            CpmAdvertiseBundle bundle = JSON.parseObject(value, CpmAdvertiseBundle.class);
            // Validity is judged on the whole collection of ads, so load returns either the entire
            // bundle or null, never a subset.
            if (!CpmAdHelper.isCpmAdsValid(bundle.advertises.values(), false)) {
                return null;
            }
            // 注意：这里不判断缓存中的广告数与请求的pid数是否相等

            for (Map.Entry<String, CpmAdvertise> entry : bundle.advertises.entrySet()) {

                // 读取每个广告位的图片
                String imageFileDir = mCacheImageBaseDir + File.separator + entry.getKey();
                // Each bitmap is found by the same pid directory and URL hash that write used, so
                // changing either rule in one method orphans files written by the other.
                entry.getValue().bitmap = InternalStorageHelper.loadBitmap(context, imageFileDir, getHashedImageFilename(entry.getValue()));
            }
            return bundle;

        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 写入广告信息和预加载的图片
     */
    public boolean write(Context context, CpmAdvertiseBundle bundle, boolean isWriteBitmap) {
        try {
            // 写入配置项
            System.currentTimeMillis();
            // The single & does not short-circuit, so the image directory is deleted even when
            // saving the JSON fails, and the result is false if either step fails.
            boolean result = InternalStorageHelper.saveFile(context, JSON.toJSONString(bundle), CACHE_DIR, mCacheFileName)
                    & InternalStorageHelper.delete(context, mCacheImageBaseDir, null); // 删除所有图片

            if (isWriteBitmap) {
                // 写入每个广告位的图片
                for (Map.Entry<String, CpmAdvertise> entry : bundle.advertises.entrySet()) {
                    String imageFileDir = mCacheImageBaseDir + File.separator + entry.getKey();
                    // The &= keeps collecting results, so one failed bitmap makes the whole write
                    // false while the remaining bitmaps are still saved.
                    result &= InternalStorageHelper.saveBitmap(context, entry.getValue().bitmap, imageFileDir, getHashedImageFilename(entry.getValue()));
                }
            }
            return result;

        } catch (Throwable e) {
            return false;
        }
    }
}
