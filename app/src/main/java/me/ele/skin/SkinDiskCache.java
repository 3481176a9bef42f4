/*
 * Stores one UTF-8 string per key on disk through OkHttp's DiskLruCache. get and put go through
 * SkinStringCodec, which reads a snapshot source or writes an editor sink at value index 0. put
 * commits the edit, or aborts it on IOException. Keys pass through toKey unchanged. The lifecycle
 * methods, from initialize to close, delegate straight to the wrapped cache. In every method, when
 * AndroidInstantRuntime.support accepts $ipChange for the method's id, the call goes to
 * ipc$dispatch instead.
 */
package me.ele.skin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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

public final class SkinDiskCache implements Closeable, Flushable {

    final DiskLruCache cache;

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    private static transient IpChange $ipChange;

    /**
     * The slot that both get and the codec's write use. It must stay below VALUE_COUNT, because
     * each entry holds only one value.
     */
    private static final int INDEX = 0;

    /**
     * Written into the cache journal. DiskLruCache discards stored entries whose journal carries a
     * different app version, so changing this value empties existing caches.
     */
    private static final int APP_VERSION = 201909;

    private static final int VALUE_COUNT = 1;

    /**
     * The public constructor uses the real file system. The package-private one accepts any
     * FileSystem. DiskLruCache.create does not read the directory; that happens on initialize or
     * on the first operation.
     */
    public SkinDiskCache(File directory, long maxSize) {
        this(directory, maxSize, FileSystem.SYSTEM);
    }

    SkinDiskCache(File directory, long maxSize, FileSystem fs) {
        this.cache = DiskLruCache.create(fs, directory, APP_VERSION, VALUE_COUNT, maxSize);
    }

    /**
     * Returns null on a cache miss or when opening the entry throws IOException. If reading the
     * opened entry fails, the codec returns "" instead, so "" can mean either a stored empty
     * string or a failed read.
     */
    @Nullable
    String get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45511")) {
            return (String) ipChange.ipc$dispatch("45511", new Object[]{this, key});
        }
        String diskKey = toKey(key);
        DiskLruCache.Snapshot snapshot;
        try {
            snapshot = cache.get(diskKey);
            if (snapshot == null) {
                return null;
            }
        } catch (IOException e) {
            // Give up because the cache cannot be read.
            return null;
        }
        SkinStringCodec codec = new SkinStringCodec();
        return codec.read(snapshot.getSource(INDEX));
    }

    /**
     * cache.edit returns null while another edit of the same key is open, and then the write is
     * skipped without notice. On IOException the editor is aborted, so the key keeps its previous
     * value.
     */
    @Nullable
    void put(String key, String schedule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45523")) {
            ipChange.ipc$dispatch("45523", new Object[]{this, key, schedule});
            return;
        }
        SkinStringCodec codec = new SkinStringCodec();
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(toKey(key));
            if (editor == null) {
                return;
            }
            codec.write(schedule, editor);
            editor.commit();
        } catch (IOException e) {
            abortEditor(editor);
        }
    }

    /**
     * Unlike get and put, this lets IOException reach the caller.
     */
    void remove(String key) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45526")) {
            ipChange.ipc$dispatch("45526", new Object[]{this, key});
            return;
        }
        cache.remove(toKey(key));
    }

    /**
     * editor is null when cache.edit itself threw. A failure to abort is swallowed so that put can
     * still return normally.
     */
    private void abortEditor(@Nullable DiskLruCache.Editor editor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45487")) {
            ipChange.ipc$dispatch("45487", new Object[]{this, editor});
            return;
        }
        if (editor != null) {
            try {
                editor.abort();
            } catch (IOException ignored) {
            }
        }
    }

    public void initialize() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45514")) {
            ipChange.ipc$dispatch("45514", new Object[]{this});
            return;
        }
        cache.initialize();
    }

    /**
     * delete closes the cache and removes its files. clear only evicts every entry and leaves the
     * cache open and usable.
     */
    public void delete() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45498")) {
            ipChange.ipc$dispatch("45498", new Object[]{this});
            return;
        }
        cache.delete();
    }

    public void clear() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45504")) {
            ipChange.ipc$dispatch("45504", new Object[]{this});
            return;
        }
        cache.evictAll();
    }

    public long size() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45528")) {
            return ((Long) ipChange.ipc$dispatch("45528", new Object[]{this})).longValue();
        }
        return cache.size();
    }

    public long getMaxSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45521")) {
            return ((Long) ipChange.ipc$dispatch("45521", new Object[]{this})).longValue();
        }
        return cache.getMaxSize();
    }

    @Override
    public void flush() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45507")) {
            ipChange.ipc$dispatch("45507", new Object[]{this});
            return;
        }
        cache.flush();
    }

    @Override
    public void close() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45495")) {
            ipChange.ipc$dispatch("45495", new Object[]{this});
            return;
        }
        cache.close();
    }

    public File getDirectory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45501")) {
            return (File) ipChange.ipc$dispatch("45501", new Object[]{this});
        }
        return cache.getDirectory();
    }

    public boolean isClosed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45516")) {
            return ((Boolean) ipChange.ipc$dispatch("45516", new Object[]{this})).booleanValue();
        }
        return cache.isClosed();
    }

    /**
     * The key is returned as given. DiskLruCache accepts only keys matching [a-z0-9_-]{1,120} and
     * throws IllegalArgumentException otherwise, so callers must already pass keys in that form.
     */
    public static String toKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45519")) {
            return (String) ipChange.ipc$dispatch("45519", new Object[]{key});
        }
        return key;
    }

    public static final class SkinStringCodec {

        private static transient IpChange $ipChange;

        SkinStringCodec() {
        }

        /**
         * The string goes into the editor's sink at INDEX, and closing the buffered sink flushes
         * it. commit is left to the caller, as put does it.
         */
        public void write(String schedule, DiskLruCache.Editor editor) throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45578")) {
                ipChange.ipc$dispatch("45578", new Object[]{this, schedule, editor});
                return;
            }

            BufferedSink sink = Okio.buffer(editor.newSink(INDEX));
            sink.writeString(schedule, SkinDiskCache.CHARSET_UTF8);
            sink.close();
        }

        /**
         * Reads the whole source as UTF-8 and falls back to "" if the read throws. Closing the
         * buffered source also closes the snapshot source it wraps.
         */
        public String read(Source source) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45572")) {
                return (String) ipChange.ipc$dispatch("45572", new Object[]{this, source});
            }

            BufferedSource bufferedSource = Okio.buffer(source);
            String target = "";
            try {
                target = bufferedSource.readString(SkinDiskCache.CHARSET_UTF8);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return target;
        }
    }
}
