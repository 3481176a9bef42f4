package com.taobao.android.pissarro.disk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of cached files with a size limit. Each entry is one file per value index, named
 * key (plus ".index" when an entry has several values) and the file suffix. An edit writes to a
 * temporary file that commit() puts in place; after each commit the least recently written files
 * are removed until the folder fits maxSize. A folder written by another app version is emptied
 * on open.
 */
public final class DiskLruCache {
    private static final String TMP_SUFFIX = ".tmp";
    private static final String VERSION_FILE = "version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final String fileSuffix;
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize, String fileSuffix) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.fileSuffix = fileSuffix == null ? "" : fileSuffix;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, String fileSuffix)
            throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        String version = String.valueOf(appVersion);
        String stored = null;
        if (versionFile.exists()) {
            java.io.FileReader reader = new java.io.FileReader(versionFile);
            try {
                stored = readFully(reader).trim();
            } finally {
                reader.close();
            }
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize, fileSuffix);
        if (!version.equals(stored)) {
            cache.deleteContents();
            FileOutputStream out = new FileOutputStream(versionFile);
            try {
                out.write(version.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return cache;
    }

    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            reader.close();
        }
    }

    public File getCacheFileByKey(String key, int index) {
        return new File(directory, key + (valueCount > 1 ? "." + index : "") + fileSuffix);
    }

    public synchronized Editor edit(String key) {
        checkNotClosed();
        return new Editor(key);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized void close() {
        closed = true;
    }

    public void delete() throws IOException {
        close();
        deleteContents();
        directory.delete();
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private void deleteContents() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxSize) {
                break;
            }
            if (VERSION_FILE.equals(f.getName())) {
                continue;
            }
            size -= f.length();
            f.delete();
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        private File tmpFile(int index) {
            return new File(directory, key + "." + index + TMP_SUFFIX);
        }

        public OutputStream newOutputStream(int index) throws IOException {
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("index " + index);
            }
            return new FileOutputStream(tmpFile(index));
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File tmp = tmpFile(i);
                    if (tmp.exists()) {
                        File target = getCacheFileByKey(key, i);
                        target.delete();
                        if (!tmp.renameTo(target)) {
                            throw new IOException("cannot write " + target);
                        }
                    }
                }
                trimToSize();
            }
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                tmpFile(i).delete();
            }
        }
    }
}
