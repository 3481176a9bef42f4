/*
 * Stores one UTF-8 string per key in an OkHttp DiskLruCache. Keys go through keyFor unchanged into
 * the cache. getString reads entry index 0 through StringCodec. putString opens an editor, writes
 * the string, then commits it, and aborts the edit on an I/O error. The remaining public methods
 * pass cache housekeeping and lifecycle calls straight to the underlying cache.
 */
package me.ele.skin;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Disk cache that stores values as plain UTF-8 strings.
 */
public final class DiskCache2 implements Closeable, Flushable {
    static {
        ReportUtil.addClassCallTime(-541351780);
        ReportUtil.addClassCallTime(-1811054506);
        ReportUtil.addClassCallTime(-1905625246);
    }

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * DiskLruCache compares this with the version recorded in its journal, so changing it makes
     * existing entries unreadable and the cache starts empty.
     */
    private static final int CACHE_VERSION =201909;

    /**
     * The cache is opened with one value per entry, so index 0 holds the whole stored string.
     */
    private static final int ENTRY_METADATA = 0;

    private static final int ENTRY_BODY = 1;

    final DiskLruCache lruCache;

    public DiskCache2(File directory, long maxSize) {
        this(directory,maxSize,FileSystem.SYSTEM);

    }

    DiskCache2(File directory, long maxSize, FileSystem fileSystem) {
        // The value count of 1 matches the single index written and read below; the cache
        // initializes lazily on first access.
        this.lruCache = DiskLruCache.create(fileSystem, directory, CACHE_VERSION, 1, maxSize);
    }

    @Nullable
    String getString(String key) {
        String cacheKey = keyFor(key);
        DiskLruCache.Snapshot snapshot;
        try {
            // Returns null when the key has no committed value, which is reported here as a cache
            // miss.
            snapshot = lruCache.get(cacheKey);
        } catch (IOException e) {
            return null;
        }
        if (snapshot == null) {
            return null;
        }

        // A read failure inside readString yields an empty string, not null, so callers can see ""
        // for a present but unreadable entry.
        return new StringCodec().readString(snapshot.getSource(ENTRY_METADATA));
    }

    @Nullable
    void putString(String key, String response) {
        StringCodec codec = new StringCodec();
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another editor is open for the same key, and the write is
            // then silently skipped.
            editor = lruCache.edit(keyFor(key));
            if (editor == null) {
                return;
            }
            codec.writeString(response, editor);
            // Until commit the new value is not visible to readers.
            editor.commit();
        } catch (IOException e) {
            // Aborting discards the partially written value, so a later read cannot return half a
            // string.
            abortQuietly(editor);
        }
    }

    void remove(String key) throws IOException {
        lruCache.remove(keyFor(key));
    }

    private void abortQuietly(@Nullable DiskLruCache.Editor editor) {
        // Give up because the cache cannot be written.
        try {
            if (editor != null) {
                editor.abort();
            }
        } catch (IOException ignored) {
        }
    }

    public void initialize() throws IOException {
        lruCache.initialize();
    }

    public void delete() throws IOException {
        lruCache.delete();
    }

    public void evictAll() throws IOException {
        lruCache.evictAll();
    }

    public long size() throws IOException {
        return lruCache.size();
    }

    public long getMaxSize() {
        return lruCache.getMaxSize();
    }


    @Override public void flush() throws IOException {
        lruCache.flush();
    }

    @Override public void close() throws IOException {
        lruCache.close();
    }

    public File getDirectory() {
        return lruCache.getDirectory();
    }

    public boolean isClosed() {
        return lruCache.isClosed();
    }

    /**
     * Keys are passed through as given, so they must already meet DiskLruCache's key format, which
     * get, edit and remove check.
     */
    public static String keyFor(String url) {
        return url;
    }

    public static final class StringCodec {
        StringCodec() {
        }

        public void writeString(String response, DiskLruCache.Editor editor) throws IOException {
            // Closing the sink flushes the buffered bytes to the entry file, which must happen
            // before the caller commits.
            BufferedSink sink = Okio.buffer(editor.newSink(ENTRY_METADATA));
            sink.writeString(response, UTF8);
            sink.close();
        }

        public String readString(Source source) {
            BufferedSource value = Okio.buffer(source);
            // Stays empty when reading fails, so the method never returns null.
            String string = "";
            try {
                string = value.readString(UTF8);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (value != null) {
                try {
                    value.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return string;
        }
    }
}
