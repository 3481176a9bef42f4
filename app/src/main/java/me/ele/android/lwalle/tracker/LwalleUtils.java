/*
 * Static helpers for the tracker. They pick an int by device level, URL-encode and decode text,
 * and rebuild nested maps and lists into HashMap and Vector trees whose leaves are limited to the
 * ALLOWED_TYPES classes. Other helpers gzip text to Base64 and back, read, write, create, move,
 * delete and measure files, compute MD5 hex digests, scale bitmaps and make URL-safe Base64.
 * toHashMap and toVector call each other for nested values and share the read-only ALLOWED_TYPES
 * list. The stream helpers route reading through copy and closing through closeQuietly, and the
 * create-new helpers delete through delFileOrFolder first.
 */
package me.ele.android.lwalle.tracker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import me.ele.android.lwalle.LWalle;

public class LwalleUtils {
    /**
     * Log tag passed to Logger2 by every logging call in this class and its nested Md5Hex class.
     */
    private static final String TAG = "Utils";
    /**
     * Exact value classes that toHashMap and toVector keep as they are; any other class is stored
     * as its toString(). contains() compares Class objects by identity, so a LinkedHashMap or
     * ArrayList is not accepted, only the exact HashMap and Vector the converters build.
     */
    private static final List<Class<?>> ALLOWED_TYPES = new ArrayList<>();
    public static final String SUCCESS = "Success";

    static {
        // A null entry lets a null value, whose class is recorded as null, pass the contains()
        // check and be stored as null.
        ALLOWED_TYPES.add(null);
        ALLOWED_TYPES.add(Boolean.class);
        ALLOWED_TYPES.add(String.class);
        ALLOWED_TYPES.add(Float.class);
        ALLOWED_TYPES.add(Double.class);
        ALLOWED_TYPES.add(Integer.class);
        ALLOWED_TYPES.add(Long.class);
        ALLOWED_TYPES.add(Vector.class);
        ALLOWED_TYPES.add(HashMap.class);
    }

    /**
     * A thread without a Looper gets null from myLooper(), so it is reported as not the main
     * thread.
     */
    public static boolean isMainThread() {
        // Main线程
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Elapsed milliseconds by the wall clock, so a change to the system clock between the two
     * readings skews the result.
     */
    public static long consume(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Device level 1 returns paramArray[1], level 2 returns paramArray[2], and any other level
     * returns paramArray[0]. The array must therefore have three entries whenever the level can be
     * 1 or 2.
     */
    public static int valueByDevice(int... paramArray) {
        switch (LWalle.getDeviceEvaluator().getDeviceLevel(0)){
            case 1:{
                return paramArray[1];
            }
            case 2:{
                return paramArray[2];
            }
        }
        return paramArray[0];
    }

    /**
     * Comma-separated config values overwrite the caller's array from index 0 onward, and the
     * method then picks from it by device level. For example, config "5,10" with (1, 2, 3) gives
     * (5, 10, 3), and level 2 returns 3. Entries past the third are ignored, and a non-numeric
     * part throws NumberFormatException to the caller.
     */
    public static int valueByDevice(String config, int... paramArray) {
        if (!TextUtils.isEmpty(config)) {
            String[] configs = config.split(",");
            if(configs.length >= 3){
                paramArray[0] = Integer.parseInt(configs[0]);
                paramArray[1] = Integer.parseInt(configs[1]);
                paramArray[2] = Integer.parseInt(configs[2]);
            }else{
                if(configs.length == 2){
                    paramArray[0] = Integer.parseInt(configs[0]);
                    paramArray[1] = Integer.parseInt(configs[1]);
                }else if(configs.length == 1){
                    paramArray[0] = Integer.parseInt(configs[0]);
                }
            }
        }
        return valueByDevice(paramArray);
    }

    /**
     * Null or empty input is returned unchanged. URLEncoder writes spaces as '+'.
     */
    public static String urlEncode(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            // UTF-8 is always supported, so the catch branch only guards the checked exception.
            return URLEncoder.encode(url, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            Logger2.errorThrowable("LWalle", TAG, e, "Exception occurred in urlEncode.");
            return url;
        }
    }

    /**
     * Null or empty input is returned unchanged. '+' decodes to a space, and a malformed '%'
     * sequence throws IllegalArgumentException, which this catch does not handle.
     */
    public static String urlDecode(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            return URLDecoder.decode(url, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            Logger2.errorThrowable("LWalle", TAG, e, "Exception occurred in urlDecode.");
            return url;
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    @Deprecated
    public static HashMap<String, Object> jsonObjectToHasMap(JSONObject o) {
        return toHashMap(o);
    }

    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> toHashMap(Map map) {
        HashMap<String, Object> result = new HashMap<>();
        if (null == map || map.size() <= 0) {
            return result;
        }
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Map) {
                try {
                    // If the nested conversion throws, the original Map is kept, and because its
                    // class is not allowed it is later stored as a string.
                    value = toHashMap((Map<String, Object>) value);
                } catch (Throwable e) {
                    // 转换失败则保留原值
                }
            }
            if (value instanceof List) {
                try {
                    value = toVector((List) value);
                } catch (Throwable e) {
                    // 转换失败则保留原值
                }
            }
            boolean isPut = false;
            Class<?> valueClass = null;
            if (null != value) {
                valueClass = value.getClass();
            }
            isPut = ALLOWED_TYPES.contains(valueClass);
            try {
                if (isPut) {
                    // A non-String key makes the cast throw, and the catch below silently drops
                    // that entry.
                    result.put((String) key, value);
                } else {
                    result.put((String) key, null == value ? null : value.toString());
                }
            } catch (Throwable e) {
                // 忽略无法放入的键值
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static Vector<Object> toVector(List list) {
        Vector<Object> result = new Vector<>();
        if (null == list || list.isEmpty()) {
            return result;
        }
        for (Object value : list) {
            if (value instanceof Map) {
                try {
                    value = toHashMap((Map<String, Object>) value);
                } catch (Throwable e) {
                    // 转换失败则保留原值
                }
            } else if (value instanceof List) {
                try {
                    value = toVector((List) value);
                } catch (Throwable e) {
                    // 转换失败则保留原值
                }
            }
            boolean isPut = false;
            Class<?> valueClass = null;
            if (null != value) {
                valueClass = value.getClass();
            }
            isPut = ALLOWED_TYPES.contains(valueClass);
            if (isPut) {
                result.add(value);
            } else {
                result.add(null == value ? null : value.toString());
            }
        }
        return result;
    }

    /**
     * A missing or unparsable value yields 0. The map itself must not be null, because get() runs
     * outside the try.
     */
    public static int getIntFromMap(Map<String, String> map, String key) {
        String value = map.get(key);
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Same rules as getIntFromMap: a missing or unparsable value gives 0f, and the map must not be
     * null.
     */
    public static float getFloatFromMap(Map<String, String> map, String key) {
        String value = map.get(key);
        float result = 0;
        try {
            result = Float.parseFloat(value);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * gzip gzipString
     *
     * @param toGzipString 要被gzip的字符串
     * @return the gzipped string, Base64 encoded
     */
    public static String gzip(String toGzipString) {
        // When the input is null or empty, no GZIP stream is opened, so zero bytes are encoded and
        // the result is empty.
        ByteArrayOutputStream dataOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            if (!TextUtils.isEmpty(toGzipString)) {
                gzip = new GZIPOutputStream(dataOutputStream);
                gzip.write(toGzipString.getBytes(StandardCharsets.UTF_8));
                gzip.flush();
            }
        } catch (Throwable e) {
            // 仅仅在debug模式下才输出
            if (LWalle.getAdapter().isDebug()) {
                Logger2.errorThrowable("LWalle", TAG, e, "Exception occurred in gzip.");
            }
        } finally {
            // Closing the GZIP stream writes its trailer. This happens in finally, before
            // toByteArray() runs on the return line, so the output is a complete GZIP member;
            // flush() alone would not finish it.
            closeQuietly(gzip);
        }
        // Base64.DEFAULT inserts line breaks, unlike toBase64, which uses NO_WRAP. After a caught
        // error, whatever bytes were already written are still encoded and returned.
        return new String(Base64.encode(dataOutputStream.toByteArray(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * unzip gzip string
     *
     * @param toUnGzipString 需要解压的gzip字符串（Base64编码）
     * @return the string ungziped
     */
    public static String unGzip(String toUnGzipString) {
        ByteArrayOutputStream dataOutputStream = new ByteArrayOutputStream();
        GZIPInputStream gzipInputStream = null;
        try {
            if (!TextUtils.isEmpty(toUnGzipString)) {
                // Invalid Base64 or a non-GZIP payload throws here. The error is caught, and the
                // result is whatever had been decompressed, possibly nothing.
                gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(toUnGzipString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                copy(gzipInputStream, dataOutputStream);
            }
        } catch (Throwable e) {
            // 仅仅在debug模式下才输出
            if (LWalle.getAdapter().isDebug()) {
                Logger2.errorThrowable("LWalle", TAG, e, "Exception occurred in unGzip.");
            }
        } finally {
            closeQuietly(gzipInputStream);
        }
        return new String(dataOutputStream.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * With append false the file is truncated even when data is null; null data writes nothing.
     * Open and write errors reach the caller, while close errors are swallowed.
     */
    public static void writeStringToFile(File file, String data, Charset encoding, boolean append) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, append);
            if (data != null) {
                fos.write(data.getBytes(encoding));
            }
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Reads the whole file into memory and decodes it with the given charset.
     */
    public static String readFileToString(File file, Charset encoding) throws IOException {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream dataOutputStream = new ByteArrayOutputStream();
            copy(is, dataOutputStream);
            return new String(dataOutputStream.toByteArray(), encoding);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Copies in 4096-byte chunks until end of stream and leaves both streams open for the caller.
     * A read of 0 bytes increments thresholdNum and any data resets it. The check runs after the
     * next read, so after three zero-length reads in a row the loop stops on the following read
     * without writing what it returned.
     */
    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] by = new byte[4096];
        int length = 0;
        int thresholdNum = 0;
        while ((length = is.read(by)) != -1) {
            if (thresholdNum >= 3) {
                // 连续多次读不到数据，则结束
                break;
            }
            if (length != 0) {
                os.write(by, 0, length);
                thresholdNum = 0;
            } else {
                thresholdNum++; // 连续读到0字节的次数
            }
        }
    }

    public static boolean createFolder(final String folderPath) {
        if (!TextUtils.isEmpty(folderPath)) {
            final File dir = new File(folderPath);
            return createFolder(dir);
        }
        return false;
    }

    public static boolean createFolder(final File dir) {
        // An existing regular file at the path is deleted so that a directory can be created in
        // its place.
        if (dir.exists()) {
            if (dir.isDirectory()) {
                return true;
            }
            dir.delete();
        }
        // mkdirs() also creates missing parents and returns false if creation fails.
        return dir.mkdirs();
    }

    public static boolean createNewFolder(final String folderPath) {
        // delFileOrFolder always returns true, so this always deletes the existing tree before
        // recreating the folder.
        return delFileOrFolder(folderPath) && createFolder(folderPath);
    }

    public static boolean createNewFolder(final File dir) {
        return delFileOrFolder(dir) && createFolder(dir);
    }

    public static boolean createFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            return createFile(file);
        }
        return false;
    }

    /**
     * An existing regular file is kept as it is, contents included, and reported as true. An
     * existing directory is deleted recursively and replaced by an empty file.
     */
    public static boolean createFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                return true;
            }
            delFileOrFolder(file);
        }
        try {
            // createNewFile() throws IOException, for example when the parent directory is
            // missing; that case is reported as false.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createNewFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            return createNewFile(file);
        }
        return false;
    }

    /**
     * Unlike createFile, this always deletes what is at the path first, so the result is an empty
     * file. It returns false if the delete did not take effect.
     */
    public static boolean createNewFile(File file) {
        if (file.exists()) {
            delFileOrFolder(file);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean moveFile(final File srcFile, final File destFile) {
        // check property
        if (!srcFile.exists()) {
            return false;
        }
        if (destFile.exists()) {
            // An existing destination is removed first, and the move stops with false if that
            // delete fails.
            if (!destFile.delete()) {
                return false;
            }
        }
        // create path
        if (!destFile.getParentFile().exists()) {
            if (!destFile.getParentFile().mkdirs()) {
                return false;
            }
        }
        if (!destFile.getParentFile().canWrite()) {
            // The result of setWritable is not checked; renameTo then decides the outcome.
            destFile.getParentFile().setWritable(true);
        }
        // renameTo is a rename, not a copy, and reports false when it cannot move the file.
        return srcFile.renameTo(destFile);
    }

    /**
     * A null path makes the File constructor throw a NullPointerException.
     */
    public static boolean delFileOrFolder(String path) {
        return delFileOrFolder(new File(path));
    }

    /**
     * Deletes depth-first: children go before their directory, because a non-empty directory
     * cannot be deleted. Each delete() result is ignored, so the method returns true even for
     * null, a missing path or a failed delete.
     */
    public static boolean delFileOrFolder(File file) {
        if (file != null){
            if (file.exists()) {
                if (file.isFile()) {
                    // 待删除的是文件，则直接删除
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            // 递归
                            delFileOrFolder(f);
                        }
                    }
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * Accepts a File or a path String. Any other type, a null, or an empty path gives 0.
     */
    public static long getFileSize(Object obj) {
        if(obj instanceof  File){
           return getFileSize((File) obj);
        }else if(obj instanceof String){
            String f = (String)obj;
            if(TextUtils.isEmpty(f)){
                return 0;
            }
            return getFileSize(new File(f));
        } else {
            return 0;
        }
    }

    /**
     * A directory's size is the recursive sum of its files' lengths. An unlistable directory,
     * where listFiles() returns null, contributes 0.
     */
    public static long getFileSize(File file){
        long length = 0;
        if(file != null && file.exists()){
            if(file.isFile()){
                length = file.length();
            }else if(file.isDirectory()){
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for(File f : files){
                        length += getFileSize(f);
                    }
                }
            }
        }
        return length;
    }

    public static String getFilename(String url, String defaultFilename) {
        String filename = defaultFilename;
        String filenameWithInfo = Uri.decode(url);
        if (filenameWithInfo != null) {
            int index = filenameWithInfo.indexOf('?');
            // index > 0 leaves a '?' at position 0 in place, so only a query after some path text
            // is removed.
            if (index > 0) {
                filenameWithInfo = filenameWithInfo.substring(0, index);
            }
            if (!filenameWithInfo.endsWith("/")) {
                int slashIndex = filenameWithInfo.lastIndexOf('/') + 1;
                if (slashIndex > 0) {
                    filename = filenameWithInfo.substring(slashIndex);
                }
            }
        }
        return filename;

    }

    /**
     * Splits at the first '.', and the extension keeps the dot. So "a.tar.gz" gives ".tar.gz" and
     * ".rc" gives ".rc"; a name without a dot returns the default.
     */
    public static String getExtension(String filename, String defaultExtention) {
        if (TextUtils.isEmpty(filename)) {
            return defaultExtention;
        }
        int index = filename.indexOf('.');
        if (index >= 0) {
            return filename.substring(index);
        }
        return defaultExtention;
    }
    
    /**
     * Tries every non-null closeable in order. A failure is printed and does not stop the
     * remaining closes.
     */
    public static void closeQuietly(final Closeable... closeables) {
        if (closeables != null && closeables.length > 0) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (final Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * MD5 digests returned as raw bytes or as hex text. The byte, String and File forms return
     * null on failure, and the md5OrDefault variants turn null or empty into the caller's
     * fallback.
     */
    public static class Md5Hex {
        private Md5Hex() {}

        private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        /**
         * Writes two characters per byte, high nibble first, so a 16-byte MD5 gives 32 characters.
         * A null input returns null, which lets failed digests pass through.
         */
        private static char[] encodeHex(final byte[] data, final char[] toDigits) {
            if (data == null) {
                return null;
            }
            final int dataLength = data.length;
            final char[] chars = new char[dataLength << 1];
            // two characters form the hex value.
            for (int i = 0, j = 0; i < dataLength; i++) {
                // Masking the sign-extended int keeps only the high nibble. For byte 0xAB (-85),
                // 0xF0 & -85 is 0xA0, and shifting gives 10, which maps to 'a'.
                chars[j++] = toDigits[(0xF0 & data[i]) >>> 4];
                chars[j++] = toDigits[0x0F & data[i]];
            }
            return chars;
        }

        public static char[] encodeHex(final byte[] data, final boolean toLowerCase) {
            return encodeHex(data, toLowerCase ? HEX_LOWER : HEX_UPPER);
        }

        public static char[] encodeHex(final byte[] data) {
            return encodeHex(data, true);
        }

        /**
         * Returns null, after logging, if MessageDigest lookup or hashing throws.
         */
        public static byte[] md5(final byte[] data) {
            byte[] digest = null;
            try {
                final MessageDigest md = MessageDigest.getInstance("MD5");
                digest = md.digest(data);
            } catch (Throwable e) {
                Logger2.errorThrowable("LWalle", TAG, e, "MD5#md5(String)");
            }
            return digest;
        }

        public static byte[] md5(String data) {
            // A null String throws a NullPointerException here, because getBytes runs outside any
            // try.
            return md5(data.getBytes(StandardCharsets.UTF_8));
        }

        public static String md5Hex(String data) {
            char[] result = encodeHex(md5(data));
            if (result == null) {
                return null;
            }
            return new String(result);
        }

        /**
         * A null hex result from a failed digest, or an empty one, is replaced by md5OnFailure.
         */
        public static String md5OrDefault(String data, String md5OnFailure) {
            String md5 = md5Hex(data);
            if (TextUtils.isEmpty(md5)) {
                return md5OnFailure;
            } else {
                return md5;
            }
        }

        /**
         * Streams the file through a 100 KiB buffer, so the file is never fully loaded. A missing
         * or unreadable file is logged and gives null.
         */
        public static byte[] md5(File file) {
            InputStream in = null;
            try {
                byte[] dataBytes = new byte[100 * 1024];
                int nread = 0;
                final MessageDigest md = MessageDigest.getInstance("MD5");
                in = new BufferedInputStream(new FileInputStream(file));
                // The loop ends only at -1. A 0-byte read just calls update with nothing.
                while ((nread = in.read(dataBytes, 0, dataBytes.length)) > -1) {
                    md.update(dataBytes, 0, nread);
                }
                return md.digest();
            } catch (Throwable e) {
                Logger2.errorThrowable("LWalle", TAG, e, "MD5#md5(File)");
                return null;
            } finally {
                closeQuietly(in);
            }
        }

        public static String md5Hex(File file) {
            char[] result = encodeHex(md5(file));
            if (result == null) {
                return null;
            }
            return new String(result);
        }

        public static String md5OrDefault(File file, String md5OnFailure) {
            String md5 = md5Hex(file);
            if (TextUtils.isEmpty(md5)) {
                return md5OnFailure;
            } else {
                return md5;
            }
        }
    }

    /**
     * The same factor, newWidth / width, scales both axes, so the aspect ratio is kept. For
     * example, 400x300 scaled to 200 uses 0.5 and gives 200x150. A new filtered Bitmap is created
     * and the origin is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    public static String toBase64(byte[] bytes) {
        // NO_WRAP produces a single line with no line breaks.
        return new String(Base64.encode(bytes, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
    
    /**
     * urlEncode的base64string
     *
     * @param base64String base64 String
     */
    public static String urlEncodeBase64(String base64String) {
        // Maps standard Base64 to the URL-safe alphabet, '+' to '-' and '/' to '_', and drops '='
        // padding. For example, "ab+/==" becomes "ab-_". A decoder must therefore accept missing
        // padding, and a null input throws.
        StringBuilder urlEncodeBase64 = new StringBuilder();
        char[] charBase64 = base64String.toCharArray();
        for (char chr : charBase64) {
            switch (chr) {
                case '+':
                    urlEncodeBase64.append('-');
                    break;
                case '/':
                    urlEncodeBase64.append('_');
                    break;
                case '=':
                    break;
                default:
                    urlEncodeBase64.append(chr);
                    break;
            }
        }
        return urlEncodeBase64.toString();
    }
}
