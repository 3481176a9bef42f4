/*
 * Keeps keyed entries on disk as files named key.index, written first as key.index.tmp until a
 * commit renames them, and deletes least recently used entries once the total size passes maxSize.
 * open checks the version file, rebuilds the access order from the clean files' modification
 * times, then trims. get, edit, remove and the editor's commit and abort run under the cache's
 * lock and keep lruEntries and size in step with the files. An entry becomes readable only when a
 * commit has produced every value, and an entry under edit is never removed or evicted. Once
 * closed, get, edit, remove and flush throw IllegalStateException and contains returns false.
 */
package me.ele.pkg_sdk.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A size-bounded cache of keyed entries on disk, each entry holding valueCount files. An editor
 * writes an entry's dirty files, and commit makes them the readable clean files; once the total
 * size passes maxSize the least recently used entries are deleted. The order of use is kept in
 * memory and rebuilt from the files' modification times when the directory is opened again. A
 * directory written with another appVersion or valueCount is emptied on open.
 */
public final class DiskLruCache2 implements Closeable {

    /**
     * Holds the text "appVersion,valueCount"; any other content found on open wipes the directory.
     */
    private static final String VERSION_FILE = "cache.version";
    private static final String DIRTY_SUFFIX = ".tmp";
    /**
     * Keys can hold no dot, so readEntries can take everything before a file name's last dot as
     * the key: key ab_1 has files ab_1.0, ab_1.1 and so on.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-zA-Z0-9_-]{1,120}");

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Access-ordered: each get on this map moves the entry to the end, so iteration starts at the
     * least recently used entry, the one trimToSize evicts first.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Sum of the clean-file lengths of readable entries; an entry still being written for the
     * first time adds nothing.
     */
    private long size;
    private boolean closed;

    private DiskLruCache2(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * maxSize or valueCount of 0 or less is an IllegalArgumentException; a missing directory that
     * cannot be made is an IOException.
     */
    public static DiskLruCache2 open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache2 cache = new DiskLruCache2(directory, appVersion, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    private void readEntries() throws IOException {
        File versionFile = new File(directory, VERSION_FILE);
        // For appVersion 3 and valueCount 2 the expected text is "3,2"; a missing version file
        // reads as null and so also wipes the directory.
        String version = appVersion + "," + valueCount;
        if (!version.equals(readText(versionFile))) {
            deleteContents(directory);
            // Written after the wipe, since deleteContents removes the version file too.
            FileWriter writer = new FileWriter(versionFile);
            try {
                writer.write(version);
            } finally {
                writer.close();
            }
        }
        Map<String, Entry> found = new HashMap<>();
        File[] files = directory.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (VERSION_FILE.equals(name)) {
                continue;
            }
            int dot = name.lastIndexOf('.');
            // Dirty files of an edit that never finished are dropped, as are files whose names
            // give no key.
            if (name.endsWith(DIRTY_SUFFIX) || dot <= 0) {
                file.delete();
                continue;
            }
            String key = name.substring(0, dot);
            // All files of one key, such as k.0 and k.1, collapse into one entry here.
            if (!found.containsKey(key)) {
                found.put(key, new Entry(key));
            }
        }
        List<Entry> complete = new ArrayList<>();
        for (Entry entry : found.values()) {
            boolean readable = true;
            // Kept only if every clean file from 0 to valueCount-1 exists; a partial set is
            // deleted, so get never opens a missing value.
            for (int i = 0; i < valueCount; i++) {
                readable &= entry.getCleanFile(i).isFile();
            }
            if (readable) {
                entry.readable = true;
                entry.readLengths();
                complete.add(entry);
            } else {
                entry.deleteFiles();
            }
        }
        // Oldest modification time of value 0 first, so entries enter the access-ordered map from
        // least to most recently used, matching the timestamps get refreshes.
        Collections.sort(complete, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return Long.compare(a.getCleanFile(0).lastModified(), b.getCleanFile(0).lastModified());
            }
        });
        for (Entry entry : complete) {
            lruEntries.put(entry.key, entry);
            size += entry.totalLength();
        }
        // The files left by an earlier run may exceed this maxSize, so the cache is trimmed before
        // first use.
        trimToSize();
    }

    private static String readText(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = new FileInputStream(file);
        try {
            // Reads the whole file; an early end of stream stops the loop and only the bytes read
            // are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Empties dir recursively but keeps dir itself; a file that can be neither deleted nor found
     * gone stops the walk with IOException.
     */
    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete() && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }

    /**
     * Returns a snapshot of the entry, or null when no committed entry has this key. Its streams
     * are opened here, so a later removal does not take the values away from the reader.
     */
    public synchronized DiskLruCacheSnapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        // All streams are opened before anything is changed; if one fails, those already open are
        // closed, null slots skipped, and the call reports no entry.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (IOException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        // Stamping the files keeps the on-disk order in step with the map, which lruEntries.get
        // already updated, so a reopen still sees this entry as recently used.
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            entry.getCleanFile(i).setLastModified(now);
        }
        // The lengths are copied, so a later commit of this key does not change what the snapshot
        // reports.
        return new DiskLruCacheSnapshot(ins, entry.lengths.clone());
    }

    /**
     * Returns the editor for the entry, or null when another edit of it is in progress.
     */
    public synchronized DiskLruCacheEditor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        // A new key is registered at once but not readable, so get and contains ignore it and
        // trimToSize skips it until a commit.
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        DiskLruCacheEditor editor = new DiskLruCacheEditor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    public synchronized boolean contains(String key) {
        Entry entry = closed ? null : lruEntries.get(key);
        return entry != null && entry.readable;
    }

    /**
     * Removes the entry; false when there is none or while it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        // An entry under edit, including one not yet committed, stays until its editor commits or
        // aborts.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            // A failed delete throws before size and the map are touched.
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
        }
        size -= entry.totalLength();
        lruEntries.remove(key);
        return true;
    }

    /**
     * remove without the exception: false also when the files could not be deleted.
     */
    public boolean deleteEntry(String key) {
        // A bad key or a closed cache also gives false, so callers need no try block.
        try {
            return remove(key);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            return false;
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        // Iterates over a copy because aborting a never-committed entry removes it from
        // lruEntries.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        // Trims before setting closed, since trimToSize calls remove, which throws once closed is
        // set.
        trimToSize();
        closed = true;
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    public void delete() throws IOException {
        // close runs first so every editor is aborted before the files go; the version file goes
        // too, so the next open starts empty and writes it again.
        close();
        synchronized (this) {
            deleteContents(directory);
            lruEntries.clear();
            size = 0;
        }
    }

    public synchronized long size() {
        return size;
    }

    private void trimToSize() throws IOException {
        // Collects keys from least recently used onward until the projected size fits, and removes
        // them afterwards rather than while iterating. With maxSize 100 and entries A 40, B 30, C
        // 50 in that order, size 120, only A is picked, leaving 80.
        Iterator<Map.Entry<String, Entry>> it = lruEntries.entrySet().iterator();
        List<String> evict = new ArrayList<>();
        long projected = size;
        while (projected > maxSize && it.hasNext()) {
            Entry entry = it.next().getValue();
            // Entries under edit or never committed are passed over, so the size can stay above
            // maxSize while they remain.
            if (entry.readable && entry.currentEditor == null) {
                evict.add(entry.key);
                projected -= entry.totalLength();
            }
        }
        for (String key : evict) {
            remove(key);
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static void validateKey(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-zA-Z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void completeEdit(DiskLruCacheEditor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // A second commit or abort by the same editor, or one after close aborted it, fails here.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException("edit already finished");
        }
        entry.currentEditor = null;
        if (success) {
            for (int i = 0; i < valueCount; i++) {
                // A first edit must supply every value; an edit of a readable entry may supply
                // only some, and the values it skips keep their old files.
                if (!entry.readable && !entry.getDirtyFile(i).exists()) {
                    success = false;
                    break;
                }
            }
        }
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                entry.getDirtyFile(i).delete();
            }
            // A failed first edit leaves no trace in the map; a failed edit of a readable entry
            // keeps its old values.
            if (!entry.readable) {
                lruEntries.remove(entry.key);
            }
            return;
        }
        // Size moves by the difference: an entry of 30 bytes rewritten to 45 adds 15.
        long oldLength = entry.readable ? entry.totalLength() : 0;
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (dirty.exists()) {
                File clean = entry.getCleanFile(i);
                // The old clean file is deleted first because File.renameTo may fail when the
                // target exists.
                if (clean.exists() && !clean.delete()) {
                    throw new IOException("failed to replace " + clean);
                }
                if (!dirty.renameTo(clean)) {
                    throw new IOException("failed to commit " + dirty);
                }
            }
        }
        entry.readable = true;
        entry.readLengths();
        size += entry.totalLength() - oldLength;
        // The lookup marks the entry as most recently used in the access-ordered map, so the trim
        // below evicts other entries first.
        lruEntries.get(entry.key);
        trimToSize();
    }

    /**
     * Inner class so it can use directory and valueCount; readable turns true with the first
     * commit, and currentEditor is set while an editor owns the entry.
     */
    private final class Entry {
        final String key;
        final long[] lengths = new long[valueCount];
        boolean readable;
        DiskLruCacheEditor currentEditor;

        Entry(String key) {
            this.key = key;
        }

        File getCleanFile(int index) {
            return new File(directory, key + "." + index);
        }

        File getDirtyFile(int index) {
            return new File(directory, key + "." + index + DIRTY_SUFFIX);
        }

        /**
         * Lengths come from the clean files; File.length gives 0 for a missing one.
         */
        void readLengths() {
            for (int i = 0; i < valueCount; i++) {
                lengths[i] = getCleanFile(i).length();
            }
        }

        long totalLength() {
            long total = 0;
            for (long length : lengths) {
                total += length;
            }
            return total;
        }

        /**
         * Deletes by name and ignores the results; open uses it for entries with a missing value.
         */
        void deleteFiles() {
            for (int i = 0; i < valueCount; i++) {
                getCleanFile(i).delete();
                getDirtyFile(i).delete();
            }
        }
    }

    /**
     * Writes one entry. Each value goes to its dirty file, through newOutputStream or by placing a
     * file at getDirtyFile; commit makes them readable, abort drops them.
     */
    public final class DiskLruCacheEditor {
        private final Entry entry;

        private DiskLruCacheEditor(Entry entry) {
            this.entry = entry;
        }

        /**
         * Writes only the dirty file, which get cannot see until commit; after commit or abort
         * this throws IllegalStateException.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache2.this) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException("edit already finished");
                }
                return new FileOutputStream(entry.getDirtyFile(index));
            }
        }

        /**
         * A caller may place this file directly instead of using a stream; commit counts its
         * existence as the value being supplied.
         */
        public File getDirtyFile(int index) {
            return entry.getDirtyFile(index);
        }

        public File getCleanFile(int index) {
            return entry.getCleanFile(index);
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    /**
     * The values of one entry as they were when get was called.
     */
    public static final class DiskLruCacheSnapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        private DiskLruCacheSnapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        /**
         * The snapshot owns these streams, and close releases all of them.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : Arrays.asList(ins)) {
                closeQuietly(in);
            }
        }
    }
}
