package com.tmall.android.dai.internal.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility methods for working with files and closing streams.
 *
 */
public final class FileUtil {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Log tag.
     */
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    static {
        ReportUtil.addClassCallTime(-1366121327);
    }

    /**
     * 递归删除
     */
    public static boolean deleteFile(File file) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164280")) {
            return ((Boolean) ipChange$.ipc$dispatch("164280", new Object[]{file})).booleanValue();
        }
        if (file != null) {
            boolean state = true;
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File subFile : files) {
                            // Non-short-circuit &= keeps deleting the remaining siblings after one
                            // fails.
                            state &= deleteFile(subFile);
                        }
                    }
                    // The directory is deleted after its children because File.delete fails on a
                    // non-empty directory. If listFiles returns null, no children are removed and
                    // this delete can fail.
                    state &= file.delete();
                } else {
                    state &= file.delete();
                }
                return state;
            }
        }

        return false;
    }

    /**
     * Returns the content of a {@code File} as a {@code String}.
     *
     * @param file    the file to read from
     * @param charset the charset used to decode the input stream; see {@link java.nio.charset.StandardCharsets} for
     *                helpful predefined constants
     * @return the file's content as a {@code String}
     * @throws IOException if an I/O error occurs
     */
    public static String toString(File file, Charset charset) throws IOException {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164364");
        return isSupport ? (String) ipChange$.ipc$dispatch("164364", new Object[]{file, charset})
                : new String(toByteArray(file), charset.name());
    }

    /**
     * Returns the content of an {@code InputStream} as a {@code String}, decoding the bytes using the given
     * {@linkplain Charset charset}.
     *
     * @param in      the input stream to read from
     * @param charset the charset used to decode the input stream; see {@link java.nio.charset.StandardCharsets} for
     *                helpful predefined constants
     * @return the content of the input stream as a {@code String}
     * @throws IOException if an I/O error occurs
     */
    public static String toString(InputStream in, Charset charset) throws IOException {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164369");
        return isSupport ? (String) ipChange$.ipc$dispatch("164369", new Object[]{in, charset})
                : new String(toByteArray(in), charset.name());
    }

    /**
     * Gets a copy of the content of a {@code File} as a byte array.
     *
     * @param file the file to read from
     * @return the array contents
     * @throws IOException if an I/O error occurs
     */
    public static byte[] toByteArray(File file) throws IOException {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164350");
        if (isSupport) {
            return (byte[]) ipChange$.ipc$dispatch("164350", new Object[]{file});
        }
        if (file == null) {
            throw new IllegalArgumentException("the file is null.");
        }
        // The byte array is indexed by int, so larger files cannot be held in one array.
        if (file.length() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(
                    "the file is bigger than the largest possible byte array.");
        }
        // A reported length of 0 is not trusted. The file is read until end of stream instead of
        // returning an empty array.
        if (file.length() == 0) {
            return toByteArray(new FileInputStream(file));
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream input = new FileInputStream(file);
        try {
            // Throws EOFException if fewer than length() bytes arrive, for example when the file
            // shrank after length() was read.
            readFully(input, data);
        } catch (Throwable e) {
            // A close failure here is only logged, so the original read exception is the one that
            // propagates.
            close(input, true);// true：不会抛出IO异常，只进行日志跟踪
            throw e;
        }
        // On the success path a close failure is thrown, so the caller does not get data from a
        // stream that failed to close.
        close(input, false);// false：抛出IO异常
        return data;
    }

    /**
     * Gets the contents of an {@code InputStream} as a byte[].
     * <p>
     * Use this method instead of {@link #toString(InputStream, Charset)} when the contents is to be read into a byte[]
     * buffer before being turned into an InputStream again.
     *
     * @param input the {@code InputStream} to read from
     * @return the requested byte array
     * @throws IOException if an I/O error occurs or the stream contains too many bytes to fit in a byte[]
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164360");
        if (isSupport) {
            return (byte[]) ipChange$.ipc$dispatch("164360", new Object[]{input});
        }
        // Reads until end of stream; the input is left open for the caller to close.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * Copy the bytes from the {@link InputStream} to the {@link OutputStream}.
     *
     * @param in  source
     * @param out target
     * @return bytes count
     * @throws IOException
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164252");
        if (isSupport) {
            return ((Long) ipChange$.ipc$dispatch("164252", new Object[]{in, out})).longValue();
        }
        long read = 0;
        byte[] buff = new byte[4096];
        int len = -1;
        while ((len = in.read(buff)) != -1) {
            out.write(buff, 0, len);
            read += len;
        }
        return read;
    }

    /**
     * Closes a {@link Closeable}, optionally suppressing any IOExceptions which occur.
     *
     * @param toClose      a Closeable to be close, can be null
     * @param suppressSafe if true any IOExceptions occurring during close will be logged instead of propagated
     * @throws IOException if suppressSafe is false and an IOException occurs on close
     */
    public static void close(Closeable toClose, boolean suppressSafe) throws IOException {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164228")) {
            ipChange$.ipc$dispatch("164228", new Object[]{toClose, Boolean.valueOf(suppressSafe)});
            return;
        }
        if (toClose == null) {
            return;
        }
        try {
            toClose.close();
        } catch (IOException ioe) {
            if (!suppressSafe) {
                throw ioe;
            }

            LogUtil.w(TAG, "IOException thrown while closing Closeable.", ioe);
        }
    }

    /**
     * Closes a {@link Closeable}, but not throws the IOExceptions which occur.
     *
     * @param toClose a Closeable to be close, can be null
     */
    public static void close(Closeable toClose) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164243")) {
            ipChange$.ipc$dispatch("164243", new Object[]{toClose});
            return;
        }
        if (toClose == null) {
            return;
        }

        try {
            toClose.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all the bytes from an input stream. Throws {@link EOFException} if data is not available.
     *
     * @param in  input
     * @param out output
     * @throws IOException
     */
    public static void readFully(InputStream in, byte[] out) throws IOException {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164314")) {
            ipChange$.ipc$dispatch("164314", new Object[]{in, out});
        } else {
            readFully(in, out, 0, out.length);
        }
    }

    /**
     * Reads all the bytes from an input stream. Throws {@link EOFException} if data is not available.
     *
     * @param in    source
     * @param out   target
     * @param start the start offset in the target bytes
     * @param len   the length to read, the read bytes are stored in range of '[start, start + len)' on the target bytes
     * @throws IOException
     */
    public static void readFully(InputStream in, byte[] out, int start, int len) throws IOException {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164323")) {
            ipChange$.ipc$dispatch("164323", new Object[]{in, out, Integer.valueOf(start), Integer.valueOf(len)});
            return;
        }
        int read = read(in, out, start, len);
        // A short read means the stream ended early; partial data is left in out.
        if (read != len) {
            throw new EOFException();
        }
    }

    /**
     * Reads bytes from an input stream until len bytes have been read or the end of stream is reached.
     *
     * @param in    source
     * @param out   target
     * @param start the start offset in the target bytes
     * @param len   the length to read, the read bytes are stored in range of '[start, start + len)' on the target bytes
     * @throws IOException
     */
    public static int read(InputStream in, byte[] out, int start, int len) throws IOException {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164298");
        if (isSupport) {
            return ((Integer) ipChange$.ipc$dispatch("164298", new Object[]{in, out, Integer.valueOf(start),
                    Integer.valueOf(len)})).intValue();
        }

        int offset = start;
        int read = 0;
        int remain = len;
        if (remain < 0) {
            throw new IndexOutOfBoundsException("len is negative");
        }
        while (read < len) {
            // Each call writes after the bytes already read. For example, with start 10 and len
            // 100, a first read of 60 bytes puts the next read at offset 70 with 40 remaining.
            int count = in.read(out, offset + read, remain);
            if (count == -1) {
                break;
            }
            read += count;
            remain -= count;
        }
        return read;
    }

    /**
     * Every line gets "\n" appended, so "\r\n" endings become "\n" and a last line without a
     * terminator gains one. On any error, including a missing file, the text read so far is
     * returned, possibly "".
     */
    public static String readTextFile(File src) {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164336");
        if (isSupport) {
            return (String) ipChange$.ipc$dispatch("164336", new Object[]{src});
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(src));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return sb.toString();
    }

    /**
     * 获取数据库大小
     */
    public static long getDbSize() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "164292")) {
            return ((Long) ipChange$.ipc$dispatch("164292", new Object[0])).longValue();
        }
        File edge_compute = new File(
                SdkContext.getInstance().getContext().getFilesDir() + Constants.Path.DATABASE_PATH, "edge_compute.db");
        if (!edge_compute.exists()) {
            return 0;
        }
        return edge_compute.length();
    }

    /**
     * Returns false when src is null or missing. Otherwise it returns true only if the bytes
     * written equal src's length taken before the copy, so a source that changes during the copy
     * gives false. An existing dst is truncated by FileOutputStream.
     */
    public static boolean copy(File src, File dst) {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164268");
        if (isSupport) {
            return ((Boolean) ipChange$.ipc$dispatch("164268", new Object[]{src, dst})).booleanValue();
        }
        if (src != null && src.exists()) {
            if (!dst.exists()) {
                // Parent directories are created first because createNewFile and FileOutputStream
                // fail when the parent is missing.
                if (!dst.getParentFile().exists()) {
                    dst.getParentFile().mkdirs();
                }
                try {
                    dst.createNewFile();
                } catch (IOException e) {
                    LogUtil.w(TAG, "create file failed", e);
                }
            }
            long srcLength = src.length();
            long dstLength = 0;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(src);
                out = new FileOutputStream(dst);
                dstLength = copy(in, out);
            } catch (Exception e) {
                LogUtil.w(TAG, "copy file failed", e);
            } finally {
                close(in);
                close(out);
            }
            return dstLength == srcLength;
        }
        return false;
    }

    /**
     * Extracts every entry of the zip archive under destDir, keeping the archive's folders. An
     * entry whose path leaves destDir is refused.
     */
    public static void unzipFile(File zipFile, File destDir) throws IOException {
        String destPath = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside of the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(zin, os);
                } finally {
                    close(os);
                }
            }
        } finally {
            close(zin);
        }
    }

    /**
     * Extracts the files of a model's resource archive that the resource lists by name, each to
     * its place in the resource folder (named by its MD5). Gives the files written.
     */
    public static List<File> unzipCopyToResDir(DAIModel model, File zipFile, DAIModelResource resource) throws IOException {
        List<File> written = new ArrayList<>();
        Map<String, String> md5s = resource == null ? null : resource.getEntryMd5s();
        if (md5s == null || md5s.isEmpty()) {
            return written;
        }
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String name = new File(entry.getName()).getName();
                String md5 = md5s.get(name);
                if (md5 == null) {
                    continue;
                }
                File out = FileSystem.getModelResourceFile(name, md5);
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(zin, os);
                } finally {
                    close(os);
                }
                written.add(out);
            }
        } finally {
            close(zin);
        }
        LogUtil.i(TAG, "model " + (model == null ? null : model.getName()) + " resource files: " + written.size());
        return written;
    }
}
