/*
 * Reads, searches, copies and deletes files, probes content URIs, and reports file sizes and free
 * external storage. Reading comes in a throwing form, readUnchecked, and a form that turns every
 * failure into null, read. Copying delegates the byte transfer to IOUtil.copy, and each overload
 * closes both streams it opens. The public findChild builds a directory-aware filter and hands it
 * to the private recursive search.
 */
package com.taobao.taopai.business.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtil {

    /**
     * Throws on any I/O failure; the channel is closed first and then the input stream, even when
     * reading fails.
     */
    public static byte[] readUnchecked(File file) throws Exception {
        FileChannel fc;

        FileInputStream fi = new FileInputStream(file);
        try {
            fc = fi.getChannel();
            try {
                ByteBuffer buf = ByteBuffer.allocate((int) fc.size());
                fc.read(buf);
                return buf.array();
            } finally {
                fc.close();
            }
        } finally {
            fi.close();
        }

    }

    /**
     * Returns null both when the file is missing and when any exception occurs, so callers cannot
     * tell absence from a read error.
     */
    public static byte[] read(File file) {
        FileChannel fc = null;
        FileInputStream fi = null;
        try {
            if (!file.exists())
                return null;
            fi = new FileInputStream(file);
            fc = fi.getChannel();
            ByteBuffer buf = ByteBuffer.allocate((int) fc.size());
            fc.read(buf);
            return buf.array();
        } catch (Exception e) {
            return null;
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                }
            }
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The listing filter accepts matches plus every directory, so each level yields both
     * candidates and the subdirectories to descend into.
     */
    public static File findChild(File parent, int depth, final FileFilter filter) {
        return findChild(parent, depth, filter, new FileFilter() {
            @Override
            public boolean accept(File file) {
                return filter.accept(file) || file.isDirectory();
            }
        });
    }

    /**
     * Searches each subtree level by level: first the parent itself, then all its listed children,
     * then each child's subtree with depth reduced by one. With depth 0, only the parent and its
     * direct children are checked; depth 1 adds grandchildren. Plain files passed in end the
     * recursion because listFiles returns null for them. A negative depth never reaches 0, so the
     * search has no depth limit.
     */
    private static File findChild(File parent, int depth, FileFilter filter, FileFilter directory) {
        if (filter.accept(parent)) {
            return parent;
        }

        File[] files = parent.listFiles(directory);
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (filter.accept(file)) {
                return file;
            }
        }

        if (depth == 0) {
            return null;
        }
        for (File file : files) {
            File child = findChild(file, depth - 1, filter, directory);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public static void recursiveDelete(File parent) {
        // Children are deleted first because File.delete cannot remove a non-empty directory;
        // failed deletions are ignored.
        if (parent.isDirectory()) {
            File[] files = parent.listFiles();
            if (files != null) {
                for (File file : files) {
                    recursiveDelete(file);
                }
            }
        }
        parent.delete();
    }

    public static File findPath(File[] parents, String path) {
        // Returns the first existing match in array order, or null when there is none.
        for (File parent : parents) {
            File file = new File(parent, path);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    public static void delete(File path) {
        try {
            path.delete();
        } catch (SecurityException e) {
        }
    }

    public static boolean isContentUriFileExist(Context context, Uri uri) {
        if (context == null)
            return false;
        ContentResolver resolver = context.getContentResolver();
        try {
            // Opening for read is the existence probe: the descriptor is closed at once, and
            // FileNotFoundException means the content is absent.
            AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                return false;
            } else {
                try {
                    fd.close();
                } catch (IOException ex) {
                }
                return true;
            }
        } catch (FileNotFoundException ex) {
        }
        return false;
    }

    public static void copy(File src, File dst) throws IOException {
        // Creates any missing parent directories of dst first; the output stream is closed before
        // the input stream.
        File d = dst.getParentFile();
        if (d != null) {
            d.mkdirs();
        }
        FileInputStream in = new FileInputStream(src);
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                IOUtil.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copy(File src, ParcelFileDescriptor dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        try {
            FileOutputStream out = new FileOutputStream(dst.getFileDescriptor());
            try {
                IOUtil.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copy(ParcelFileDescriptor dst, File src) throws IOException {
        FileInputStream in = new FileInputStream(dst.getFileDescriptor());
        try {
            FileOutputStream out = new FileOutputStream(src);
            try {
                IOUtil.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Returns -1 for a null path, a missing path or a directory; otherwise returns the length in
     * bytes.
     */
    public static long getFileSize(@Nullable String path) {
        if (path == null) {
            return -1;
        } else {
            File file = new File(path);
            if (file.isFile()) {
                return file.length();
            } else {
                return -1;
            }
        }
    }

    /**
     * 查询sdcard剩余空间
     */
    public static float megabytesAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        // 注意此处使用的getBlockSizeLong()和getAvailableBlocksLong()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        // The product is computed as a long before dividing by 1048576 bytes per MiB: 4096-byte
        // blocks times 262144 free blocks gives 1024.0.
        float a = blockSize * availableBlocks / 1048576f;
        return a;
    }

}
