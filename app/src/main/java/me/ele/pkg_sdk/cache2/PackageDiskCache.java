/*
 * Wraps a DiskLruCache2 as a DiskStore that keeps package content under string keys in one
 * directory, each entry holding a single value at index 0. clearAll opens the cache and clears the
 * initializing flag, waking threads that getFileName, readBytes and deleteFile park on the shared
 * lock until that happens. trimToSize raises the flag again, deletes the cache and reopens it.
 * Writes go through an editor and are committed before the stored file is returned, and reads
 * compare what they read with the recorded entry length, dropping entries that disagree.
 */
package me.ele.pkg_sdk.cache2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

import me.ele.pkg_sdk.io.Logger2;

public class PackageDiskCache implements DiskStore {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime.support accepts it for that
     * method's id, the call is dispatched through it and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    private static final String LOG_TAG = "PackageCacheDiskLru";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, kept unless setCacheSize later supplies a positive value.
     */
    private static final int DEFAULT_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
    /**
     * Value index used for every read and write, so each entry holds exactly one stream.
     */
    private static final int DEFAULT_FLAG = 0;
    /**
     * Monitor that guards diskLruCache and initializing and that the read paths wait on until
     * initialization finishes.
     */
    private final Object lock = new Object();
    private final DiskCacheConfig config;
    /**
     * Volatile because deleteFile reads it outside the lock; it is null until clearAll opens the
     * cache, and again after close, trimToSize or a failed open.
     */
    private volatile DiskLruCache2 diskLruCache;
    /**
     * Starts true, so any read call made before the first clearAll blocks until clearAll runs.
     */
    private boolean initializing = true;

    /**
     * The cache is not opened here; clearAll must be called before reads return anything.
     */
    public PackageDiskCache(Context context, String cacheKey, int cacheSize) {
        this.config = new DiskCacheConfig(context, cacheKey);
        setCacheSize(cacheSize);
    }

    /**
     * Non-positive sizes are ignored by the config, and a new size only takes effect the next time
     * clearAll opens the cache.
     */
    public void setCacheSize(int cacheSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143751")) {
            ipChange.ipc$dispatch("143751", new Object[]{this, cacheSize});
        } else if (this.config != null) {
            this.config.setMaxSize(cacheSize);
        }
    }

    // Opens the disk cache if needed and wakes up readers waiting for initialization.
    @Override
    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143712")) {
            ipChange.ipc$dispatch("143712", new Object[]{this});
            return;
        }
        synchronized (lock) {
            DiskCacheConfig config = this.config;
            // An already open cache is left untouched, so repeated calls only release waiters.
            if (this.diskLruCache == null || this.diskLruCache.isClosed()) {
                File directory = config.directory;
                if (directory != null) {
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    // Opens only when free space on the volume exceeds maxSize; with the default
                    // 10MB and 8MB free, the cache stays null and every operation returns false or
                    // null.
                    if (this.calculateUsableSpace(directory) > config.maxSize) {
                        try {
                            this.diskLruCache = DiskLruCache2.open(directory, 1, 1, config.maxSize);
                            Logger2.info(LOG_TAG, "Disk cache initialized");
                        } catch (final IOException e) {
                            // Clearing the directory makes every later clearAll skip opening
                            // entirely.
                            config.directory = null;
                            Logger2.error(LOG_TAG, "initDiskCache - " + e);
                        }
                    }
                }
            }
            // Reached on every path, including a missing directory or a failed open, so waiting
            // readers are always released once this method runs.
            initializing = false;
            lock.notifyAll();
        }
    }


    // Removes the entry for the key; true once it has been removed.
    @Override
    public synchronized boolean exists(String key) {
        IpChange ipChange$exists = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$exists, "143748")) {
            return ((Boolean) ipChange$exists.ipc$dispatch("143748", new Object[]{this, key})).booleanValue();
        } else if (diskLruCache == null || key == null) {
            return false;
        } else {
            try {
                diskLruCache.remove(key);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public boolean renameFile(final String srcFileKey, final String destFileKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143730")) {
            return ((Boolean) ipChange.ipc$dispatch("143730", new Object[]{this, srcFileKey, destFileKey})).booleanValue();
        }
        if (destFileKey == null || srcFileKey == null) {
            return false;
        }
        synchronized (lock) {
            if (diskLruCache != null) {
                OutputStream out = null;
                try {
                    DiskLruCache2.DiskLruCacheEditor editor = diskLruCache.edit(srcFileKey);
                    // A null editor means no edit could be started for this key, so nothing is
                    // written.
                    if (editor == null) {
                        return false;
                    }

                    out = editor.newOutputStream(DEFAULT_FLAG);
                    Writer writer = new OutputStreamWriter(out);
                    writer.write(destFileKey);
                    writer.flush();
                    editor.commit();
                    // The writer wraps out, so closing it also closes out before the finally block
                    // tries again.
                    writer.close();
                    out.close();
                    return true;
                } catch (final Exception e) {
                    Logger2.error(LOG_TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (final IOException ignored) {
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean deleteFile(final String srcFileKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143664")) {
            return ((Boolean) ipChange.ipc$dispatch("143664", new Object[]{this, srcFileKey})).booleanValue();
        }
        synchronized (lock) {
            // The flag is rechecked after every wake-up, and interrupts are swallowed, so an
            // interrupted thread keeps waiting instead of returning early.
            while (initializing) {
                try {
                    lock.wait();
                } catch (final InterruptedException ignored) {
                }
            }
        }
        // Runs outside the lock, relying on the volatile read of diskLruCache.
        if (diskLruCache == null || TextUtils.isEmpty(srcFileKey)) {
            return false;
        }
        synchronized (lock) {
            return diskLruCache.deleteEntry(srcFileKey);
        }
    }

    @Override
    public String getFileName(final String srcFileKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143695")) {
            return (String) ipChange.ipc$dispatch("143695", new Object[]{this, srcFileKey});
        }
        synchronized (lock) {
            while (initializing) {
                try {
                    lock.wait();
                } catch (final InterruptedException ignored) {
                }
            }
            String resultStr = null;
            int content_length = -1;
            if (diskLruCache != null) {
                InputStream inputStream = null;
                Reader inputStreamReader = null;
                try {
                    final DiskLruCache2.DiskLruCacheSnapshot snapshot = diskLruCache.get(srcFileKey);
                    if (snapshot != null) {
                        Logger2.debug(LOG_TAG, "Disk cache hit");
                        inputStream = snapshot.getInputStream(DEFAULT_FLAG);
                        if (inputStream != null) {
                            inputStreamReader = new InputStreamReader(inputStream);
                            try {
                                StringWriter output = new StringWriter();
                                // The buffer is sized to the entry length so a small value is
                                // usually read in one call, e.g. length 300 gives char[300]; zero
                                // or negative lengths fall back to 1024-char chunks.
                                content_length = (int) snapshot.getLength(DEFAULT_FLAG);
                                char[] tmp = new char[(content_length > 0) ? content_length : 1024];
                                for (int len = inputStreamReader.read(tmp); len != -1; len = inputStreamReader.read(tmp)) {
                                    output.write(tmp, 0, len);
                                }
                                inputStreamReader.close();
                                resultStr = output.toString();
                            } catch (IOException e) {
                                Logger2.error(LOG_TAG, "getBitmapFromDiskCache - " + e);
                            }
                        }
                    }
                } catch (final IOException e) {
                    Logger2.error(LOG_TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (final IOException ignored) {
                    }
                    try {
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (final IOException ignored) {
                    }
                }
            }
            // Validation re-encodes the text and compares the byte count with the stored length: a
            // 5-byte value "hello" gives 5 bytes and passes, while input the decoder had to
            // replace can change the count and cause the entry to be removed.
            if (resultStr != null) {
                final byte[] bytes = resultStr.getBytes();
                if ((bytes == null) || bytes.length != content_length) {
                    try {
                        diskLruCache.remove(srcFileKey);
                    } catch (Exception ignored) {
                    }
                    Logger2.error(LOG_TAG, "failed to get the right content with key: " + srcFileKey);
                    return null;
                }
                Logger2.debug(LOG_TAG, "succeeded to read the cache content");
            }
            return resultStr;
        }
    }

    @Override
    public File writeBytes(final String fileKey, final byte[] content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143717")) {
            return (File) ipChange.ipc$dispatch("143717", new Object[]{this, fileKey, content});
        }
        if (content == null || fileKey == null) {
            return null;
        }
        synchronized (lock) {
            if (diskLruCache != null) {
                OutputStream out = null;
                try {
                    DiskLruCache2.DiskLruCacheEditor editor = diskLruCache.edit(fileKey);
                    if (editor == null) {
                        return null;
                    }
                    out = editor.newOutputStream(DEFAULT_FLAG);
                    out.write(content);
                    out.flush();
                    editor.commit();
                    out.close();
                    // Fetched after commit, so it names the file holding the content just written.
                    return editor.getCleanFile(DEFAULT_FLAG);
                } catch (final Exception e) {
                    Logger2.error(LOG_TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (final IOException ignored) {
                    }
                }
            }
            return null;
        }
    }

    @Override
    public File moveFile(final String dstFileKey, final File srcFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143741")) {
            return (File) ipChange.ipc$dispatch("143741", new Object[]{this, dstFileKey, srcFile});
        }
        if (srcFile == null || !srcFile.exists() || dstFileKey == null) {
            return null;
        }
        synchronized (lock) {
            if (diskLruCache != null) {
                try {
                    final DiskLruCache2.DiskLruCacheEditor editor = diskLruCache.edit(dstFileKey);
                    if (editor == null) {
                        return null;
                    }
                    // The source is placed at the editor's dirty file so that the commit below
                    // takes it as the entry's value.
                    File target = editor.getDirtyFile(DEFAULT_FLAG);
                    boolean rename = srcFile.renameTo(target);
                    if (!rename) {
                        // Rename failed (e.g. across file systems), so copy and delete the source instead
                        FileChannel fromChannel = null;
                        FileChannel toChannel = null;
                        // java.nio.file.Files exists only from API 26 (O), so older devices copy
                        // through FileChannels instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            try {
                                fromChannel = new FileInputStream(srcFile).getChannel();
                                toChannel = new FileOutputStream(target).getChannel();
                                // Copies the whole source, from position 0 through its current
                                // size, in one transfer.
                                toChannel.transferFrom(fromChannel, 0, fromChannel.size());
                            } finally {
                                if (fromChannel != null) {
                                    fromChannel.close();
                                }
                                if (toChannel != null) {
                                    toChannel.close();
                                }
                            }
                        } else {
                            // Without copy options this fails when the target already exists; the
                            // exception is logged below and null is returned.
                            Files.copy(srcFile.toPath(), target.toPath());
                        }
                        // The source is removed only after a successful copy, and the result of
                        // delete is not checked.
                        srcFile.delete();
                    }
                    editor.commit();
                    return editor.getCleanFile(DEFAULT_FLAG);
                } catch (final Exception e) {
                    Logger2.error(LOG_TAG, "addBitmapToCache - " + e);
                }
            }
            return null;
        }
    }

    @Override
    public byte[] readBytes(final String fileKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143679")) {
            return (byte[]) ipChange.ipc$dispatch("143679", new Object[]{this, fileKey});
        }
        synchronized (lock) {
            while (initializing) {
                try {
                    lock.wait();
                } catch (final InterruptedException ignored) {
                }
            }
            byte[] content = null;
            int content_length = -1;
            if (diskLruCache != null) {
                InputStream inputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    final DiskLruCache2.DiskLruCacheSnapshot snapshot = diskLruCache.get(fileKey);
                    if (snapshot != null) {
                        Logger2.debug(LOG_TAG, "Disk cache hit");
                        inputStream = snapshot.getInputStream(DEFAULT_FLAG);
                        if (inputStream != null) {
                            byteArrayOutputStream = new ByteArrayOutputStream();
                            try {
                                content_length = (int) snapshot.getLength(DEFAULT_FLAG);
                                // Sized like the text reader, e.g. a 4096-byte entry gives
                                // byte[4096] and one read plus the end-of-stream read.
                                byte[] tmp = new byte[(content_length > 0) ? content_length : 1024];
                                for (int len = inputStream.read(tmp); len != -1; len = inputStream.read(tmp)) {
                                    byteArrayOutputStream.write(tmp, 0, len);
                                }
                                content = byteArrayOutputStream.toByteArray();
                            } catch (IOException e) {
                                Logger2.error(LOG_TAG, "getBitmapFromDiskCache - " + e);
                            }
                        }
                    }
                } catch (final IOException e) {
                    Logger2.error(LOG_TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (final IOException ignored) {
                    }
                    try {
                        if (byteArrayOutputStream != null) {
                            byteArrayOutputStream.close();
                        }
                    } catch (final IOException ignored) {
                    }
                }
            }
            // An empty entry passes: length 0 gives a 1024 buffer, the first read returns -1, and
            // the empty array's length 0 equals content_length 0.
            if (content != null && content.length == content_length) {
                Logger2.debug(LOG_TAG, "succeeded to read the cache content");
            } else {
                // Any exception from remove is ignored, and the caller still gets null.
                try {
                    diskLruCache.remove(fileKey);
                } catch (Exception ignored) {
                }
                Logger2.error(LOG_TAG, "failed to get the right content with key: " + fileKey);
                content = null;
            }
            return content;
        }
    }


    @Override
    public void trimToSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143670")) {
            ipChange.ipc$dispatch("143670", new Object[]{this});
            return;
        }

        synchronized (lock) {
            initializing = true;
            if (diskLruCache != null && !diskLruCache.isClosed()) {
                try {
                    diskLruCache.delete();
                    Logger2.debug(LOG_TAG, "Disk cache cleared");
                } catch (final IOException e) {
                    Logger2.error(LOG_TAG, "clearCache - " + e);
                }
                diskLruCache = null;
                // Re-entering the same monitor from clearAll is allowed in Java, and clearAll
                // clears the flag and notifies waiters.
                clearAll();
            }
        }
    }

    @Override
    public boolean hasSpace() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143675")) {
            return ((Boolean) ipChange.ipc$dispatch("143675", new Object[]{this})).booleanValue();
        }
        synchronized (lock) {
            if (this.diskLruCache == null) {
                return false;
            }
            try {
                diskLruCache.flush();
                Logger2.debug(LOG_TAG, "Disk cache flushed");
                return true;
            } catch (final IOException e) {
                Logger2.error(LOG_TAG, "flush - " + e);
                return false;
            }
        }
    }


    /**
     * After closing, the field is null, so other operations return false or null until clearAll
     * opens the cache again; if close throws, the field keeps its old value.
     */
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143672")) {
            ipChange.ipc$dispatch("143672", new Object[]{this});
            return;
        }
        synchronized (lock) {
            if (diskLruCache != null) {
                try {
                    if (!diskLruCache.isClosed()) {
                        diskLruCache.close();
                        diskLruCache = null;
                        Logger2.debug(LOG_TAG, "Disk cache closed");
                    }
                } catch (final IOException e) {
                    Logger2.error(LOG_TAG, "close - " + e);
                }
            }
        }
    }

    /**
     * Returns 0 for a null directory, otherwise the bytes usable by this process on the
     * directory's volume.
     */
    private long calculateUsableSpace(final File directory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143708")) {
            return ((Long) ipChange.ipc$dispatch("143708", new Object[]{this, directory})).longValue();
        }
        return directory == null ? 0 : directory.getUsableSpace();
    }

    /**
     * Holds the size limit and directory used when the cache is opened; clearAll sets directory to
     * null after a failed open.
     */
    static public class DiskCacheConfig {
        private static transient /* synthetic */ IpChange $ipChange;
        public int maxSize = PackageDiskCache.DEFAULT_CACHE_SIZE;
        public File directory;

        public DiskCacheConfig(Context context, String uniqueName) {
            this.directory = resolveCacheDir(context, uniqueName);
        }

        public void setMaxSize(int maxSize) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "143771")) {
                ipChange.ipc$dispatch("143771", new Object[]{this, maxSize});
            } else if (maxSize > 0) {
                this.maxSize = maxSize;
            }
        }

        static public File resolveCacheDir(Context context, String uniqueName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "143757")) {
                return (File) ipChange.ipc$dispatch("143757", new Object[]{context, uniqueName});
            }
            // External cache storage is chosen when media is mounted or the external storage is
            // not removable, otherwise the internal cache dir; uniqueName is appended as a
            // subdirectory.
            String cachePath = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isStorageRemovable()) ? getExternalCacheDir(context).getPath() : context.getCacheDir().getPath();
            return new File(cachePath + File.separator + uniqueName);
        }

        static File getExternalCacheDir(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "143763")) {
                return (File) ipChange.ipc$dispatch("143763", new Object[]{context});
            }
            File dataDir = null;
            // Context.getExternalCacheDir is available from API 8 (FROYO).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dataDir = context.getExternalCacheDir();
            }
            // When the platform returns no external cache dir, the path is built by hand under the
            // external storage root using the package name.
            if (dataDir == null) {
                String cachePath = "/Android/data/" + context.getPackageName() + "/cache/";
                dataDir = new File(Environment.getExternalStorageDirectory().getPath() + cachePath);
            }
            return dataDir;
        }

        static boolean isStorageRemovable() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "143769")) {
                return ((Boolean) ipChange.ipc$dispatch("143769", new Object[0])).booleanValue();
            }
            return Environment.isExternalStorageRemovable();
        }
    }
}
