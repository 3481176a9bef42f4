/*
 * Keeps cached data in two on-disk stores: a ChocolateCache for entries written whole as byte
 * arrays, and a two-value DiskLruCache for large entries streamed from an InputStream. In the
 * DiskLruCache, value 0 holds the data and value 1 holds an integrity flag line followed by an
 * optional description. init() opens both stores lazily, first under external storage and
 * otherwise under the app's cache directory, sizing them from the volume size and the configured
 * factors. read, has, remove and getCacheSize consult both stores, the plain write methods touch
 * only the ChocolateCache, and the huge write and append methods touch only the DiskLruCache.
 * read, remove and the huge write and append paths take a per-key lock around large-entry access,
 * so these operations do not interleave on the same key.
 */
package com.alibaba.doraemon.impl.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.KeyLock;
import com.taobao.cache.ChocolateCache;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Implements Cache on top of the two stores; both stay null until the first call that needs them
 * runs init().
 */
public class CacheImpl implements Cache {
    private final String TAG = "Cache";

    private static final String DEFAULT_DIR = "";

    /// 小于该值的缓存大小按0计算
    private static final int CACHETRUNCATEDSIZE = 128;

    /**
     * Integrity flags written as the first line of a large entry's metadata. TRUE means the stream
     * was copied to its end and FALSE means it was not; readFromHuge reports an entry as complete
     * only when it reads back TRUE.
     */
    private final static String TRUE = "t";
    private final static String FALSE = "f";

    /**
     * Subdirectory under the chosen storage root; when it is null at init time, DEFAULT_DIR is
     * used instead.
     */
    private String mCacheDir = null;

    /**
     * Multiplies the external volume size before it is divided by SDCARD_PROPORTION; 0 makes init
     * skip external storage. It is read only inside init, so setting it after a successful init
     * has no effect.
     */
    private float mSdcardFactor = 1F;
    /**
     * Plays the same role for the app cache directory and APPCACHE_PROPORTION; 0 disables the
     * fallback to that directory.
     */
    private float mAppCacheFactor = 1F;

    /// sdcard空间占用比例的分母
    private final int SDCARD_PROPORTION = 204;
    /// 应用缓存空间占用比例的分母
    private final int APPCACHE_PROPORTION = 512;
    /// 最小应用缓存容量
    private final int MIN_APPCACHE_CAPACITY = 5 * 1024 * 1024;
    /// 最小sdcard容量
    private final int MIN_SDCARD_CAPACITY = 20 * 1024 * 1024;
    /**
     * File name of the ChocolateCache, placed under a per-process subfolder by processIndependent.
     */
    private final String CACHE_FILE = "chocolate.cache";

    private ChocolateCache mCache;
    private DiskLruCache mHugeCache;
    private Context mAppContext;

    /**
     * Serializes large-entry reads, writes, appends and removals on the same key, while different
     * keys proceed independently.
     */
    private KeyLock<String> mKeyLock = new KeyLock<String>();

    protected CacheImpl(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void setCacheDir(String cacheDir) {

        mCacheDir = cacheDir;
    }

    @Override
    public void setSdcardFactor(float factor) {

        mSdcardFactor = factor;
    }

    @Override
    public void setAppCacheFactor(float factor) {

        mAppCacheFactor = factor;
    }

    /**
     * Looks in the ChocolateCache first and falls back to the large-entry store only on a miss.
     * Returns null for an empty key, a failed init or a miss in both stores.
     */
    @Override
    public CacheEntity read(String key) {

        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "read key is null");
            return null;
        }

        if ((mCache == null || mHugeCache == null) && !init()) {
            return null;
        }
        CacheEntity entity = null;
        ChocolateCache.CacheObject cacheObject = mCache.read(key);
        if (cacheObject != null) {
            entity = new CacheEntityImpl(cacheObject.mData, cacheObject.mDescription);
        } else {
            try {
                // The lock covers only the large-entry lookup, so a concurrent huge write or
                // append of the same key completes before the snapshot is opened.
                mKeyLock.lock(key);
                entity = readFromHuge(key);
            } finally {
                mKeyLock.unlock(key);
            }
        }

        return entity;
    }

    /**
     * Opens a snapshot of the key and wraps its data stream in a BufferedInputStream that the
     * returned entity owns, while the metadata stream is read and closed here. Returns null when
     * the key is absent or a handled exception occurs.
     */
    private CacheEntity readFromHuge(String key) {
        String description = null;
        BufferedInputStream bufferedData = null;
        long size = 0;
        InputStream infoIn = null;
        try {
            DiskLruCache.Snapshot segment = mHugeCache.get(key);
            if (segment == null) {
                return null;
            }

            // 加载原始数据，指定缓冲区
            bufferedData = new BufferedInputStream(segment.getInputStream(0)) {
                // Caps the mark limit at the current buffer length from JELLY_BEAN_MR2 on, and
                // always uses the buffer length before it, so marking never asks the stream to
                // grow its buffer.
                @Override
                public synchronized void mark(int readlimit) {
                    // 由于这里使用缓冲区，就只能最多标记缓冲区大小的mark
                    // 而此处给的标记大小大于缓冲区大小，就通通设置为缓冲区大小
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        super.mark((readlimit > buf.length) ? buf.length : readlimit);
                    } else {
                        super.mark(buf.length);
                    }
                }

                // Without a mark, BufferedInputStream.reset would throw. Instead, the buffer state
                // is cleared, the current data stream is closed and a fresh stream on value 0 of
                // the same key is opened, so the entity can be reread from its first byte.
                @Override
                public synchronized void reset() throws IOException {
                    // 没有标记点(-1)时，重新打开数据流回到起始位置
                    if (markpos == -1) {
                        pos = 0;
                        count = 0;
                        marklimit = 0;
                        markpos = 0;
                        if (null != in) {
                            in.close();
                        }
                        DiskLruCache.Snapshot segmentSpare = mHugeCache.get(key);
                        if (null != segmentSpare) {
                            in = segmentSpare.getInputStream(0);
                        }
                    } else {
                        // 有标记点时直接super.reset();
                        super.reset();
                    }
                }
            };

            // 加载描述信息
            size = segment.getLength(1);
            // A zero-length metadata value carries no flag, so the entity is returned as
            // incomplete with no description.
            if (size <= 0) {
                return new CacheEntityImpl(bufferedData, null, segment.getLength(0), false);
            }

            infoIn = segment.getInputStream(1);
            if (null == infoIn) {
                return new CacheEntityImpl(bufferedData, null, segment.getLength(0), false);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(infoIn));
            // The first line is the flag written by the huge write paths.
            String integrity = reader.readLine();

            if (integrity == null) {
                return new CacheEntityImpl(bufferedData, null, segment.getLength(0), false);
            }

            // 首行为完整性标记，其后还有内容时再读取描述
            if (size - integrity.getBytes().length - 1 > 0) {
                // A description exists only when the metadata has more bytes than the flag plus
                // its newline. For "t\nabc", 5 - 1 - 1 = 3 > 0, so "abc" is read; for "t\n" the
                // result is 0 and no description is returned. Only the first line after the flag
                // is used.
                description = reader.readLine();
                // The entity counts as complete only when the flag line equals TRUE exactly; FALSE
                // or any other text marks it incomplete.
                return new CacheEntityImpl(bufferedData, description.getBytes(), segment.getLength(0),
                        TRUE.equals(integrity));
            } else {
                return new CacheEntityImpl(bufferedData, null, segment.getLength(0),
                        TRUE.equals(integrity));
            }

        } catch (IOException e) {
            CommonUtils.printStackTrace(TAG, e);
        } catch (IllegalStateException e) {
            // 缓存状态异常时重建磁盘缓存
            try {
                // An IllegalStateException triggers a rebuild: everything on disk is deleted and a
                // new store is opened in the same directory with the old version, value count and
                // size limit. This lookup then returns null.
                mHugeCache.delete();
                mHugeCache = DiskLruCache.open(mHugeCache.getDirectory(), mHugeCache.appVersion, mHugeCache.valueCount,
                        mHugeCache.getMaxSize());
            } catch (Throwable ex) {
                ex.printStackTrace();
                CommonUtils.printStackTrace(TAG, ex);
            }
        } catch (IllegalArgumentException e) {
            // In release mode the exception is only logged and null is returned; in any other mode
            // it propagates to the caller.
            if (Doraemon.getRunningMode() == Doraemon.MODE_RELEASE) {
                CommonUtils.printStackTrace(TAG, e);
            } else {
                throw e;
            }
        } finally {
            // Only the metadata stream is closed here, because the data stream belongs to the
            // returned entity.
            if (infoIn != null) {
                try {
                    infoIn.close();
                } catch (Throwable p) {
                    CommonUtils.printStackTrace(TAG, p);
                }
            }
        }
        return null;
    }

    /**
     * Needs only the ChocolateCache, so init runs just when that store is null, and no key lock is
     * taken.
     */
    @Override
    public boolean write(String key, byte[] description, byte[] data) {

        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "wirte key is null");
            return false;
        }
        if (mCache == null && !init()) {
            return false;
        }
        return mCache.write(key, description, data);
    }

    /**
     * Same as the other write, but passes dataSize through to the ChocolateCache along with the
     * array.
     */
    @Override
    public boolean write(String key, byte[] description, int dataSize, byte[] data) {

        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "wirte key is null");
            return false;
        }
        if (mCache == null && !init()) {
            return false;
        }
        return mCache.write(key, description, dataSize, data);
    }

    /**
     * The lock is taken before the key is validated, so the copy and the metadata commit both run
     * under it.
     */
    @Override
    public boolean wirteHuge(String key, long size, InputStream data, boolean isSync, byte[] description) {
        try {
            mKeyLock.lock(key);
            return wirteHugeLocked(key, size, data, isSync, description);
        } finally {
            mKeyLock.unlock(key);
        }
    }

    /**
     * Copies data into value 0 in 16 KB reads, then writes metadata and commits whenever an editor
     * exists, even after a failed copy. The flag is isSync, forced to FALSE by an IOException
     * during the copy; the return value reports only whether the copy finished without one. A null
     * stream still commits metadata.
     */
    private boolean wirteHugeLocked(String key, long size, InputStream data, boolean isSync, byte[] description) {
        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "wirteHuge key is null");
            return false;
        }

        if ((mHugeCache == null) && !init()) {
            return false;
        }

        DiskLruCache.Editor editor = null;
        OutputStream output = null;
        boolean success = true;
        try {
            editor = mHugeCache.edit(key);
            int readSize;
            if (data != null) {
                byte[] buffer = ByteArrayPool.getBuf(16 * 1024);
                while ((readSize = data.read(buffer)) != -1) {
                    // A new output stream on value 0 is requested for every chunk, each time
                    // passing the declared total size.
                    output = editor.newOutputStream(0, 3, size);
                    output.write(buffer, 0, readSize);
                }
            }
        } catch (IOException e) {
            success = false;
            // 写入失败时描述标记为不完整
            isSync = false;
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (editor != null) {
                OutputStream meta = null;
                try {
                    // Metadata layout: flag byte, newline, then the raw description bytes, the
                    // same layout readFromHuge parses.
                    meta = editor.newOutputStream(1, 1, 0);
                    if (isSync) {
                        meta.write(TRUE.getBytes());
                    } else {
                        meta.write(FALSE.getBytes());
                    }
                    meta.write('\n');
                    if (description != null && description.length > 0) {
                        meta.write(description, 0, description.length);
                    }
                    // Committing after the flag is written means a failed copy still leaves an
                    // entry, marked FALSE, rather than none.
                    editor.commit();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (meta != null) {
                        try {
                            meta.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Writes the whole stream as a non-append entry and returns true only if the stream was read
     * to its end.
     */
    @Override
    public boolean wirteHuge(String key, InputStream data, byte[] description) {
        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "wirteHuge key is null");
            return false;
        }
        try {
            mKeyLock.lock(key);
            return wirteHugeLocked(key, data, description, false);
        } finally {
            mKeyLock.unlock(key);
        }
    }

    /**
     * Shared by wirteHuge and appendHuge; append selects mode 2 instead of 1 for value 0. readed
     * starts at the buffer length, so if no editor is obtained it never becomes -1, no metadata is
     * written and false is returned.
     */
    private boolean wirteHugeLocked(String key, InputStream data, byte[] description, boolean append) {
        if ((mHugeCache == null) && !init()) {
            return false;
        }

        int len = 5 * 1024;
        byte[] buffer = ByteArrayPool.getBuf(len);
        DiskLruCache.Editor editor = null;
        OutputStream output = null;
        int readed = len;
        try {
            editor = mHugeCache.edit(key);
            if (editor != null) {
                output = editor.newOutputStream(0, append ? 2 : 1, 0);
                readed = data.read(buffer);
                // Copying stops at end of stream (-1) or when read returns -255; only -1 counts as
                // complete.
                while (readed != -1 && readed != -255) {
                    output.write(buffer, 0, readed);
                    readed = data.read(buffer);
                }
            }
        } catch (IOException e) {
            CommonUtils.printStackTrace(TAG, e);
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    CommonUtils.printStackTrace(TAG, e);
                }
            }
            // The 5 KB buffer goes back to the pool whether or not the copy succeeded.
            ByteArrayPool.returnBuf(buffer);
            if (editor != null) {
                OutputStream meta = null;
                try {
                    meta = editor.newOutputStream(1, 1, 0);
                    // The flag is TRUE only if the loop ended at -1. An IOException keeps the last
                    // count, so a stream failing after two reads of 5120 bytes leaves readed at
                    // 5120, writes FALSE and returns false.
                    if (readed == -1) {
                        meta.write(TRUE.getBytes());
                    } else {
                        meta.write(FALSE.getBytes());
                    }
                    meta.write('\n');
                    if (description != null && description.length > 0) {
                        meta.write(description, 0, description.length);
                    }
                    editor.commit();
                } catch (IOException e) {
                    CommonUtils.printStackTrace(TAG, e);
                } finally {
                    if (meta != null) {
                        try {
                            meta.close();
                        } catch (IOException e) {
                            CommonUtils.printStackTrace(TAG, e);
                        }
                    }
                }
            }
        }
        // 只有读到流末尾(-1)才算写入完整
        return readed == -1;
    }

    /**
     * Adds the stream to the key's existing data under the same lock. The flag written reflects
     * only whether this appended stream was read to its end.
     */
    @Override
    public boolean appendHuge(String key, InputStream stream, byte[] description) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            mKeyLock.lock(key);
            return wirteHugeLocked(key, stream, description, true);
        } finally {
            mKeyLock.unlock(key);
        }
    }

    @Override
    public boolean remove(String key) {

        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "remove key is null");
            return false;
        }
        if ((mCache == null || mHugeCache == null) && !init()) {
            return false;
        }
        boolean result = false;
        // Removes from the ChocolateCache first, then from the large store under the key lock.
        // Because && short-circuits, the large store is touched only when the first removal
        // returned true, and true comes back only when both succeed. A Throwable from the large
        // store is logged and leaves the result from the first removal.
        result = mCache.remove(key);

        try {
            mKeyLock.lock(key);
            if (result && mHugeCache.remove(key)) {
                result = true;
            } else {
                result = false;
            }
        } catch (Throwable throwable) {
            CommonUtils.printStackTrace(TAG, throwable);
        } finally {
            mKeyLock.unlock(key);
        }

        return result;
    }

    @Override
    public long getCacheSize() {

        if ((mCache == null || mHugeCache == null) && !init()) {
            return 0;
        }
        long cacheSize = 0;
        long cachecCapcity = mCache.getCacheSize();
        // ChocolateCache sizes of 128 bytes or less count as 0: a reported 100 adds nothing, while
        // 4096 adds 4096. The large store's size is added either way.
        if (cachecCapcity > CACHETRUNCATEDSIZE) {
            cacheSize = cachecCapcity;
        }

        return cacheSize + mHugeCache.size();
    }

    @Override
    public boolean clear() {

        if ((mCache == null || mHugeCache == null) && !init()) {
            return false;
        }
        try {
            // The large store is deleted and reopened with the old instance's settings; an
            // IOException here is only logged. The return value comes from clearing the
            // ChocolateCache alone.
            mHugeCache.delete();
            mHugeCache = DiskLruCache.open(mHugeCache.getDirectory(), mHugeCache.appVersion, mHugeCache.valueCount, mHugeCache.getMaxSize());
        } catch (IOException e) {
            CommonUtils.printStackTrace(TAG, e);
        }
        return mCache.clear();
    }

    /**
     * The fields are not reset after closing, so later calls see non-null stores and do not run
     * init again.
     */
    @Override
    public void close() {

        if (null != mCache) {
            mCache.close();
        }

        try {
            if (null != mHugeCache) {
                mHugeCache.close();
            }
        } catch (IOException e) {
            CommonUtils.printStackTrace(TAG, e);
        }
    }

    @Override
    public boolean has(String key) {

        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "has key is null");
            return false;
        }
        if ((mCache == null || mHugeCache == null) && !init()) {
            return false;
        }

        // On a ChocolateCache miss, reads the large entry without taking the key lock and counts
        // it only when its flag is TRUE, so an entry whose copy did not finish reports false.
        boolean has = mCache.hasCache(key, 0);
        if (has) {
            return true;
        }

        CacheEntity entity = readFromHuge(key);
        if (entity != null && entity.isIntegrity()) {
            return true;
        }
        return false;
    }

    /**
     * Tries external storage first and the app cache directory second, then returns true only when
     * both stores are non-null. Capacities come from the volume size at the time of the call.
     */
    private synchronized boolean init() {

        String dir = mCacheDir;

        if (dir == null) {
            dir = DEFAULT_DIR;
        }

        String dirPath;
        boolean sdcardMounted = false;
        try {
            dirPath = Environment.getExternalStorageState();
        } catch (Exception e) {

            dirPath = null;
            DoraemonLog.outLogError(TAG, CommonUtils.getStackMsg(e));
        }
        // External storage is used only when it reports MEDIA_MOUNTED and mSdcardFactor is
        // non-zero; an exception from the state query counts as not mounted.
        if (dirPath != null && dirPath.equals(Environment.MEDIA_MOUNTED) && mSdcardFactor != 0) {

            sdcardMounted = true;
        }
        /// 首先尝试放在sdcard上
        if (sdcardMounted) {

            String root = null;
            // From FROYO on, the app's external cache directory is preferred, falling back to the
            // external storage root when it is unavailable; earlier releases use the root
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                File sdcardDir = null;
                try {
                    sdcardDir = mAppContext.getExternalCacheDir();
                } catch (Throwable t) {
                    sdcardDir = null;
                    DoraemonLog.outLogError(TAG, CommonUtils.getStackMsg(t));
                }
                if (sdcardDir != null) {
                    root = sdcardDir.getAbsolutePath();
                }
                if (TextUtils.isEmpty(root)) {
                    root = Environment.getExternalStorageDirectory().getAbsolutePath();
                }

            } else {

                File externalDir = Environment.getExternalStorageDirectory();
                if (externalDir != null) {
                    root = externalDir.getAbsolutePath();
                }
            }
            long total = 0;
            try {
                StatFs statFs = new StatFs(root);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    total = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
                } else {

                    total = (long) statFs.getBlockSize() * statFs.getBlockCount();
                }
                // Capacity is total * factor / 204, raised to at least 20 MB. A 32 GiB volume
                // (34359738368 bytes) with factor 1 gives 168430090 bytes, while 2 GiB gives
                // 10526880, which is raised to 20971520. A StatFs failure leaves total at 0, which
                // also becomes the minimum.
                total = (long) (total * mSdcardFactor / SDCARD_PROPORTION);
            } catch (IllegalArgumentException e) {

                DoraemonLog.outLogError(TAG, CommonUtils.getStackMsg(e));
            }
            total = total < MIN_SDCARD_CAPACITY ? MIN_SDCARD_CAPACITY : total;

            try {
                File dirFile = new File(root, dir);
                DoraemonLog.outLogDebug("TAG", CommonUtils.getAppendString("init dirFile=", dirFile.getAbsolutePath()));
                // Both stores live in dirFile; the large store gets five times the capacity, e.g.
                // 5 * 20971520 = 104857600 bytes. A failed open is logged and leaves the fallback
                // below to retry.
                mCache = ChocolateCache.open(processIndependent(mAppContext, dirFile.getAbsolutePath(), CACHE_FILE), (int) total, false);
                mHugeCache = DiskLruCache.open(dirFile, 1, 2, 5 * total);
            } catch (Throwable t) {
                DoraemonLog.outLogError(TAG, CommonUtils.getStackMsg(t));
            }
        }
        /// 如果sdcard上初始化失败，尝试放在应用缓存目录
        if ((mCache == null || mHugeCache == null) && (mAppCacheFactor != 0) && mAppContext.getCacheDir() != null) {

            // Runs when either store is still null, so after a half-successful external attempt
            // both fields are reassigned under the app cache directory.
            String cachePath = mAppContext.getCacheDir().getAbsolutePath();
            StatFs statFs = new StatFs(cachePath);
            long total = 0;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    total = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
                } else {
                    total = (long) statFs.getBlockSize() * statFs.getBlockCount();
                }

            } catch (Exception e) {
                DoraemonLog.outLogError(TAG, CommonUtils.getStackMsg(e));
            }
            // Here the divisor is 512 and the minimum is 5 MB. An 8 GiB volume with factor 1 gives
            // 16777216 bytes, while 1 GiB gives 2097152, which is raised to 5242880.
            total = (long) (total * mAppCacheFactor / APPCACHE_PROPORTION);
            total = total < MIN_APPCACHE_CAPACITY ? MIN_APPCACHE_CAPACITY : total;

            try {
                File dirFile = new File(cachePath, dir);
                DoraemonLog.outLogDebug("TAG", CommonUtils.getAppendString("init dirFile=", dirFile.getAbsolutePath()));
                mCache = ChocolateCache.open(
                        processIndependent(mAppContext, dirFile.getAbsolutePath(), CACHE_FILE), (int) total, false);
                mHugeCache = DiskLruCache.open(dirFile, 1, 2, 5 * total);
            } catch (VerifyError ve) {
                DoraemonLog.outLogError(TAG, CommonUtils.getStackMsg(ve));
            } catch (IOException e) {
                DoraemonLog.outLogError(TAG, CommonUtils.getStackMsg(e));
            }
        }
        DoraemonLog.outLogDebug("TAG", CommonUtils.getAppendString("init mCache=" + mCache, " mHugeCache=" + mHugeCache));
        if ((mCache != null) && (mHugeCache != null)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns path/<process name>/file for the running process whose pid matches the current one,
     * giving each process of the app its own ChocolateCache file. When the process list is
     * unavailable or has no match, it returns path/file.
     */
    private String processIndependent(Context context, String path, String file) {

        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> i = null;
            if (l != null) {
                i = l.iterator();
            }
            if (i != null && l.size() > 0) {
                while (i.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = i.next();
                    if (info.pid == pid) {
                        File cacheRoot = new File(path);
                        File dir = new File(cacheRoot, info.processName);
                        File f = new File(dir, file);
                        return f.getAbsolutePath();
                    }
                }
            }
        }

        File dir = new File(path);
        File f = new File(dir, file);
        return f.getAbsolutePath();
    }
}
