/*
 * Keys are hashed to hex names, and value i of a name lives in the file name.i, so open rebuilds
 * the whole index from the directory listing alone, with no journal. A write runs edit, then
 * newOutputStream for each index, then commit or abort. completeEdit checks that every temporary
 * file exists, drops the old entry, renames the files and trims. The entries map, the editors map
 * and size are guarded by the instance lock, which Editor calls also take through completeEdit.
 * After close, every public method of the cache itself except isClosed, close and delete throws
 * IllegalStateException.
 */
package com.taobao.pha.core.rescache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of entries in one directory, each entry a fixed number of files, within a size limit:
 * when a committed entry takes the cache over it, the least recently used entries are removed.
 * An entry is written through an {@link Editor} to temporary files that commit moves into place,
 * so a reader never sees half an entry. The entries found in the directory on open count as used
 * in the order of their files' times.
 */
public final class DiskLruCache {
    /**
     * Editors write to name.i.tmp first, so readEntries deletes any such leftover file on open as
     * never committed.
     */
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    /**
     * Number of files per entry, indexed 0 to valueCount - 1; an entry is indexed only when all of
     * them exist.
     */
    private final int valueCount;
    /**
     * Checked only after a commit, in flush and in close, so an index loaded over the limit on
     * open stays over it until one of those runs.
     */
    private final long maxSize;
    /** Entry name to its size, in access order. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Open edits by hashed name, at most one per name; completeEdit removes the name on commit or
     * abort.
     */
    private final Map<String, Editor> editors = new LinkedHashMap<>();
    /**
     * Sum of the indexed entries' byte sizes, adjusted only in readEntries, removeEntry,
     * completeEdit and delete.
     */
    private long size = 0;
    private boolean closed = false;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Rejects a non-positive size or count with IllegalArgumentException and creates the directory
     * if needed, then loads the index before returning.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    /**
     * Files are visited oldest first, so older entries go into the access-ordered map first and
     * are the first to be evicted. An entry with a missing index file is not indexed, and its
     * other files stay on disk.
     */
    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            // dot <= 0 catches names with no dot or a leading one: "abc" gives -1 and ".x" gives
            // 0, and both files are deleted.
            if (fileName.endsWith(TMP_SUFFIX) || dot <= 0) {
                file.delete();
                continue;
            }
            String name = fileName.substring(0, dot);
            // Each entry has valueCount files, and the check keeps only the first one visited, the
            // oldest, from placing it.
            if (!entries.containsKey(name) && complete(name)) {
                long entrySize = 0;
                for (int i = 0; i < valueCount; i++) {
                    entrySize += file(name, i).length();
                }
                entries.put(name, entrySize);
                size += entrySize;
            }
        }
    }

    private boolean complete(String name) {
        for (int i = 0; i < valueCount; i++) {
            if (!file(name, i).isFile()) {
                return false;
            }
        }
        return true;
    }

    private File file(String name, int index) {
        return new File(directory, name + "." + index);
    }

    private File tmpFile(String name, int index) {
        return new File(directory, name + "." + index + TMP_SUFFIX);
    }

    /**
     * %032x pads the MD5 digest to 32 hex digits even when its leading bytes are zero; if MD5 is
     * unavailable, the key's hashCode in hex is used instead.
     */
    private static String name(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * containsKey does not change access order, so unlike get this does not count as a use.
     */
    public synchronized boolean exist(String key) {
        checkNotClosed();
        return entries.containsKey(name(key));
    }

    /**
     * The entry's files as they are now, or null when there is no entry.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        String name = name(key);
        // In the access-ordered map, get also marks the entry most recently used, which moves it
        // to the back of the next trim.
        if (entries.get(name) == null) {
            return null;
        }
        // If any file has vanished, the streams opened so far are closed and null is returned, but
        // the entry stays indexed.
        InputStream[] ins = new InputStream[valueCount];
        long[] lengths = new long[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(file(name, i));
                lengths[i] = file(name, i).length();
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            return null;
        }
        // The caller owns these streams and must close the Snapshot.
        return new Snapshot(ins, lengths);
    }

    /**
     * An editor of the entry, or null while another edit of it is open.
     */
    public synchronized Editor edit(String key) {
        // The entry's current files stay readable through get until the edit commits.
        checkNotClosed();
        String name = name(key);
        if (editors.containsKey(name)) {
            return null;
        }
        Editor editor = new Editor(name);
        editors.put(name, editor);
        return editor;
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        return removeEntry(name(key));
    }

    /**
     * Callers hold the lock. Returns false without touching files when the name is not indexed.
     */
    private boolean removeEntry(String name) throws IOException {
        Long entrySize = entries.remove(name);
        if (entrySize == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = file(name, i);
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
        size -= entrySize;
        return true;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        // Removed first, so the name is free for a new edit even when the commit below throws.
        editors.remove(editor.name);
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                tmpFile(editor.name, i).delete();
            }
            return;
        }
        // Every value must have been written. For example, with valueCount 2 and only index 0
        // written, both temporary files are deleted, IOException is thrown and the old entry is
        // left as it was.
        for (int i = 0; i < valueCount; i++) {
            if (!tmpFile(editor.name, i).isFile()) {
                for (int j = 0; j < valueCount; j++) {
                    tmpFile(editor.name, j).delete();
                }
                throw new IOException("entry " + editor.name + " has no value " + i);
            }
        }
        // The old version is dropped before the rename so its size is not counted twice.
        removeEntry(editor.name);
        long entrySize = 0;
        for (int i = 0; i < valueCount; i++) {
            File clean = file(editor.name, i);
            if (!tmpFile(editor.name, i).renameTo(clean)) {
                throw new IOException("cannot commit " + clean);
            }
            entrySize += clean.length();
        }
        entries.put(editor.name, entrySize);
        size += entrySize;
        // May evict the entry just committed: with maxSize 100, A(40) and a new B(150), size 190
        // drops A to reach 150, then drops B to reach 0.
        trimToSize();
    }

    private void trimToSize() throws IOException {
        // A copy is iterated because removeEntry changes the map; access order puts the least
        // recently used first.
        Iterator<String> eldest = new ArrayList<>(entries.keySet()).iterator();
        while (size > maxSize && eldest.hasNext()) {
            removeEntry(eldest.next());
        }
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        // abort re-enters completeEdit on the same lock and deletes each open edit's temporary
        // files; a copy is iterated because that removes editors.
        for (Editor editor : new ArrayList<>(editors.values())) {
            editor.abort();
        }
        trimToSize();
        closed = true;
    }

    /**
     * Closes the cache and deletes all its files.
     */
    public void delete() throws IOException {
        // Only close and the clearing take the lock; the files are deleted between them without
        // it, and a failed delete throws before the index is cleared.
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    throw new IOException("cannot delete " + file);
                }
            }
        }
        synchronized (this) {
            entries.clear();
            size = 0;
        }
    }

    /**
     * Holds one open stream per value, opened in get; getInputStream and getLength take an index
     * from 0 to valueCount - 1.
     */
    public final class Snapshot {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        /**
         * Every stream is non-null because get builds a Snapshot only after all of them opened;
         * close errors are ignored.
         */
        public void close() {
            for (InputStream in : ins) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }

    public final class Editor {
        private final String name;
        private final OutputStream[] outs;

        private Editor(String name) {
            this.name = name;
            this.outs = new OutputStream[valueCount];
        }

        /**
         * Asking again for an index closes the earlier stream and truncates the temporary file, so
         * the last stream written wins.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            if (outs[index] != null) {
                outs[index].close();
            }
            outs[index] = new FileOutputStream(tmpFile(name, index));
            return outs[index];
        }

        private void closeStreams() {
            for (OutputStream out : outs) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
        }

        public void commit() throws IOException {
            // Streams are closed first so the file lengths are final when completeEdit measures
            // them.
            closeStreams();
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            // Closes the streams and deletes every temporary file, leaving any committed entry
            // untouched.
            closeStreams();
            completeEdit(this, false);
        }
    }
}
