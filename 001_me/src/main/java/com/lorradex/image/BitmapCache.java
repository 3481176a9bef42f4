/*
 * Keeps decoded bitmaps in one shared, size-bounded map keyed by an int, and fills it by
 * downloading on a background executor. loadBitmap schedules a task that reads the whole response
 * into memory, decodes it twice (bounds first, then pixels with a computed sample size) and puts
 * the result into the LruCache2 that getBitmap reads. The map evicts its least recently accessed
 * entry once it holds more than cacheSize entries. Each method first checks whether
 * AndroidInstantRuntime.support accepts its id; if so, the call is forwarded to
 * $ipChange.ipc$dispatch instead of running the local body.
 */
package com.lorradex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.cache4.ProcessUtils2;
import com.lorradex.download11.DownloadManager3;
import com.lorradex.download3.DisplayUtils2;
import com.lorradex.network.DownloadResult;
import com.lorradex.zs.VersionInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片缓存
 */
@VersionInfo({0, 1, 67, 23})
public class BitmapCache {
    private static transient IpChange $ipChange;
    // Read only once, when the singleton is constructed, so changing it after the first
    // getInstance call does not resize the cache.
    public static int cacheSize = 8;
    /**
     * 单例实例
     */
    public static volatile BitmapCache instance;

    /**
     * LruCache缓存区
     */
    public LruCache2<Integer, Bitmap> cache = null;

    /**
     * 获得BitmapCache静态类
     *
     * @return BitmapCache实例
     */
    public static BitmapCache getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225750")) {
            return (BitmapCache) change.ipc$dispatch("225750", new Object[0]);
        } else {
            // Double-checked locking: the volatile field lets the unlocked first check skip
            // synchronization, and the second check inside the lock stops two racing threads from
            // each creating an instance.
            if (instance == null) {
                synchronized (BitmapCache.class) {
                    if (instance == null) {
                        instance = new BitmapCache();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 构造器（不许外部访问）
     */
    private BitmapCache() {
        int size = cacheSize;
        // With the default of 8, the map holds at most 8 bitmaps and starts with an initial
        // capacity of 4.
        this.cache = new LruCache2<>(size, size / 2);
    }
    /**
     * 获得已经初始化了的LruCache
     *
     * @param paramInt 缓存键
     * @return 图片
     */
    public Bitmap getBitmap(int paramInt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225755")) {
            return (Bitmap) change.ipc$dispatch("225755", new Object[]{this, paramInt});
        } else {
            // Reading through the access-ordered map marks this key as most recently used.
            return this.cache.get(paramInt);
        }
    }

    /**
     * 从网络获取资源
     *
     * @param paramInt 缓存键
     * @param paramString 图片地址
     */
    public void loadBitmap(final int paramInt, final String paramString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225765")) {
            change.ipc$dispatch("225765", new Object[]{this, paramInt, paramString});
        } else if (!TextUtils.isEmpty(paramString)) {
            // Keys already holding a bitmap are skipped. A null value also counts as missing here,
            // so a failed decode gets retried on the next call.
            if (getBitmap(paramInt) == null) {
                // The download and decode run on the IO executor, so loadBitmap returns at once.
                // Callers must query getBitmap later to see the result.
                DownloadManager3.getIoExecutor().submit(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "225715")) {
                            change1.ipc$dispatch("225715", new Object[]{this});
                            return;
                        }
                        InputStream localInputStream = null;
                        ByteArrayOutputStream localByteArrayOutputStream = null;
                        ByteArrayInputStream localByteArrayInputStream1 = null;
                        ByteArrayInputStream localByteArrayInputStream2 = null;
                        try {
                            DownloadResult localDownloadResult = DownloadManager3.download(true, 0, paramString, null);
                            // A null result ends the task early with nothing cached. The finally
                            // block still runs with all streams still null.
                            if (localDownloadResult == null) return;
                            localInputStream = localDownloadResult.getStream();
                            localByteArrayOutputStream = BitmapCache.readToBuffer(localInputStream);
                            // Two separate streams over the same bytes are needed because the
                            // bounds-only decode consumes the first one.
                            localByteArrayInputStream1 = new ByteArrayInputStream(localByteArrayOutputStream.toByteArray());
                            localByteArrayInputStream2 = new ByteArrayInputStream(localByteArrayOutputStream.toByteArray());
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, only outWidth and outHeight are filled
                            // and no pixels are allocated.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(localByteArrayInputStream1, null, options);
                            int imageWidth = options.outWidth;
                            int imageHeight = options.outHeight;
                            // The target is a square of 44 dp converted to pixels for the current
                            // display.
                            int widthDp = DisplayUtils2.dipToPx(DownloadManager3.getAppContext(), 44.0F);
                            int heightDp = widthDp;
                            options.inSampleSize = calculateInSampleSize(widthDp, heightDp, options);
                            // Must be cleared before the second decode, or no bitmap would be
                            // returned.
                            options.inJustDecodeBounds = false;
                            Bitmap localBitmap = BitmapFactory.decodeStream(localByteArrayInputStream2, null, options);
                            // Any exception while downloading or decoding is swallowed by the
                            // empty catch, so nothing is put for that key.
                            BitmapCache.getCache(BitmapCache.this).put(paramInt, localBitmap);
                        } catch (Exception e) {
                        } finally {
                            ProcessUtils2.closeQuietly(new Closeable[]{localInputStream, localByteArrayOutputStream, localByteArrayInputStream1, localByteArrayInputStream2});
                        }
                    }
                });
            }
        }
    }

    /**
     * 计算inSampleSize，用于压缩图片
     *
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @param options 已解析出原始尺寸的选项
     * @return 采样率
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225771")) {
            return (Integer) change.ipc$dispatch("225771", new Object[]{reqWidth, reqHeight, options});
        } else {
            // Images that already fit within the target in both dimensions keep a sample size of
            // 1.
            int inSampleSize = 1;
            if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
                // The smaller of the two ratios is used, so neither dimension drops far below the
                // target. For example, a 1000x800 image and a 132 px target give round(7.58)=8 and
                // round(6.06)=6, so the sample size is 6.
                inSampleSize = Math.min(Math.round((float) options.outWidth / reqWidth), Math.round((float) options.outHeight / reqHeight));
            }
            return inSampleSize;
        }
    }

    /**
     * 读取输入流并存入字节流
     * @param paramInputStream 输入流
     * @return 字节流
     */
    private static ByteArrayOutputStream copyStream(InputStream paramInputStream) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225742")) {
            return (ByteArrayOutputStream) change.ipc$dispatch("225742", new Object[]{paramInputStream});
        } else {
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] arrayOfByte = new byte[1024];
            while (true) {
                int i = paramInputStream.read(arrayOfByte);
                // read returns a negative value only at end of stream. A zero-length read writes
                // nothing and the loop continues.
                if (i < 0) break;
                localByteArrayOutputStream.write(arrayOfByte, 0, i);
            }
            // The input stream is not closed here; closing it is left to the caller.
            localByteArrayOutputStream.flush();
            return localByteArrayOutputStream;
        }
    }
    /**
     * 读取输入流并存入字节流
     *
     * @param paramInputStream 输入流
     * @return 字节流
     * @throws IOException 读取失败
     */
    public static ByteArrayOutputStream readToBuffer(InputStream paramInputStream) throws IOException {
        return copyStream(paramInputStream);
    }

    /**
     * 获取缓存
     *
     * @param paramLruCache 图片缓存实例
     * @return 缓存区
     */
    public static LruCache2 getCache(BitmapCache paramLruCache) {
        // Exposes the instance's map to the anonymous download task through a raw LruCache2 type.
        return paramLruCache.cache;
    }

    /**
     * 同样是缓存实现类
     *
     * @param <K>
     * @param <T>
     */
    @VersionInfo({0, 1, 67, 126})
    public static class LruCache2<K, T> extends LinkedHashMap<K, T> {
        private static transient IpChange $ipChange;
        public final int maxSize;

        public LruCache2(int paramInt1, int paramInt2) {
            // Passing true as the third argument makes iteration follow access order, so the
            // eldest entry is the least recently read or written one.
            super(paramInt2, 0.75F, true);
            this.maxSize = paramInt1;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, T> paramEntry) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "225799")) {
                return (Boolean) change.ipc$dispatch("225799", new Object[]{this, paramEntry});
            } else {
                // This runs after each insertion. Returning true once the size exceeds maxSize
                // drops exactly one eldest entry, which keeps the map at maxSize entries.
                return size() > this.maxSize;
            }
        }
    }
}
