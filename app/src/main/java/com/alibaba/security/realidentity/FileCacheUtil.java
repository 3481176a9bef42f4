/*
 * Manages cached files and bitmap helpers for verification: it chooses cache folders, downloads a
 * URL once into a local file, writes bytes under a random name, and scales, rotates and compresses
 * images. Folder paths are recomputed on each resolve call and kept in static fields, so
 * getVerifyDir returns null until resolveVerifyDir has run in the process. downloadFile names its
 * file from md5Hex of the URL plus the URL's extension, so a repeat request returns the stored
 * path without a network call. decodeSampledBitmap reads the bounds first, lets
 * calculateInSampleSize pick a power-of-two divisor, and then decodes.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCacheUtil {
    private static transient /* synthetic */ IpChange $ipChange;
    private static String logTag = "";
    private static String verifyDir;
    private static String gestureDir;
    public static String getVerifyDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87996")) {
            return (String) ipChange.ipc$dispatch("87996", new Object[0]);
        }
        return verifyDir;
    }
    /**
     * Uses the external cache when storage is mounted and an external cache directory exists, and
     * the internal files directory otherwise; both end in a "verify" subfolder. The folder is not
     * created here; saveBytesToCache creates it.
     */
    public static String resolveVerifyDir(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88136")) {
            return (String) ipChange.ipc$dispatch("88136", new Object[]{context});
        }
        if (Environment.getExternalStorageState().equals("mounted") && context.getExternalCacheDir() != null) {
            verifyDir = context.getExternalCacheDir().getAbsolutePath() + File.separator + "verify";
        } else {
            verifyDir = context.getFilesDir().getAbsolutePath() + File.separator + "verify";
        }
        return verifyDir;
    }
    /**
     * Returns the local path on success or when the file already exists, and "" for a non-200
     * response or any exception. The name keeps the URL from its last dot onward, so a URL ending
     * "/a.png" is stored as the hex digest plus ".png".
     */
    public static String downloadFile(String url, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88003")) {
            return (String) ipChange.ipc$dispatch("88003", new Object[]{url, context});
        }
        String fileName = md5Hex(url) + url.substring(url.lastIndexOf("."));
        String dir = resolveGestureDir(context);
        File segs = new File(dir);
        // The result of mkdirs is not checked; if the folder is still missing, opening the output
        // stream throws, and the catch returns "".
        if (!segs.exists()) {
            segs.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            return file.getPath();
        }
        InputStream is = null;
        FileOutputStream os = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect timeout is set; reads use the connection's default read timeout.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            if (conn.getResponseCode() != 200) {
                return "";
            }
            is = conn.getInputStream();
            os = new FileOutputStream(file);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                os.write(buffer, 0, len);
            }
            String path = file.getPath();
            try {
                is.close();
            } catch (IOException e) {
            }
            try {
                os.close();
            } catch (IOException e) {
            }
            return path;
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                }
            }
            return "";
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
    }
    /**
     * Returns the input unchanged for rotate 0 or a null bitmap. When a new bitmap is produced,
     * the input is recycled, so callers must use only the returned one. If creation runs out of
     * memory, the original is returned unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88148")) {
            return (Bitmap) ipChange.ipc$dispatch("88148", new Object[]{bitmap, Integer.valueOf(rotate)});
        }
        if (rotate == 0) {
            return bitmap;
        }
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate((float) rotate, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            try {
                Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != bmp2) {
                    bitmap.recycle();
                    bitmap = bmp2;
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return bitmap;
    }
    /**
     * Each digest byte becomes two lowercase hex digits. A negative byte is shifted into 0..255
     * (-1 becomes 255, "ff"), and values below 16 get a leading zero (10 becomes "0a"). Returns
     * null when MessageDigest cannot supply the requested algorithm.
     */
    public static String md5Hex(String src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88045")) {
            return (String) ipChange.ipc$dispatch("88045", new Object[]{src});
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("");
            md5.update(src.getBytes());
            byte[] bs = md5.digest();
            StringBuilder hexString = new StringBuilder("");
            for (int i = 0; i < bs.length; i++) {
                int value = bs[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(value));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
    public static String saveBytesToCache(byte[] bytes, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88061")) {
            return (String) ipChange.ipc$dispatch("88061", new Object[]{bytes, context});
        }
        // Math.random() is in [0,1), so the product lies in [1e7, 1e8) and the name is an 8-digit
        // number from 10000000 to 99999999. A file of the same name in the folder is overwritten.
        String fileName = String.valueOf((int) (((Math.random() * 9.0d) + 1.0d) * 1.0E7d));
        String dir = resolveVerifyDir(context);
        File segs = new File(dir);
        if (!segs.exists()) {
            segs.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream os = null;
        try {
            // Returns the path once all bytes are written, or null on any IOException; the finally
            // block closes the stream if the write failed before the explicit close.
            os = new FileOutputStream(file);
            os.write(bytes);
            os.flush();
            os.close();
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * Same folder choice as resolveVerifyDir but with a "gesture" subfolder; in this class only
     * downloadFile calls it.
     */
    private static String resolveGestureDir(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88081")) {
            return (String) ipChange.ipc$dispatch("88081", new Object[]{context});
        }
        if (Environment.getExternalStorageState().equals("mounted") && context.getExternalCacheDir() != null) {
            gestureDir = context.getExternalCacheDir().getAbsolutePath() + File.separator + "gesture";
        } else {
            gestureDir = context.getFilesDir().getAbsolutePath() + File.separator + "gesture";
        }
        return gestureDir;
    }
    /**
     * sizeLimit is in kilobytes, compared after integer division, so 1535 bytes counts as 1 KB and
     * passes a limit of 1. At most eleven encodes run; if even quality 0 is too large, that output
     * is still returned. Example: limit 200, 450 KB at quality 100 and 190 KB at 90 stops after
     * two encodes.
     */
    public static byte[] compressJpegUnderSize(Bitmap bitmap, int sizeLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88089")) {
            return (byte[]) ipChange.ipc$dispatch("88089", new Object[]{bitmap, Integer.valueOf(sizeLimit)});
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // lower the JPEG quality in steps of 10 until the data fits or quality 0 is reached
        while (baos.toByteArray().length / 1024 > sizeLimit && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }
    public static Bitmap decodeSampledBitmap(String picPath, int reqWidth, int reqHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88094")) {
            return (Bitmap) ipChange.ipc$dispatch("88094", new Object[]{picPath, Integer.valueOf(reqWidth), Integer.valueOf(reqHeight)});
        } else if (picPath == null || !new File(picPath).exists()) {
            return null;
        } else {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight without allocating pixels,
                // which calculateInSampleSize needs.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picPath, opts);
                opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
                opts.inJustDecodeBounds = false;
                // RGB_565 uses two bytes per pixel, half of ARGB_8888, and keeps no alpha channel.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                return BitmapFactory.decodeStream(new FileInputStream(picPath), null, opts);
            } catch (Exception ex) {
                // Any exception while decoding is logged and turned into a null result.
                VerifyLogger.logException(logTag, ex);
                return null;
            }
        }
    }
    /**
     * Returns a power of two that keeps both decoded dimensions above the requested ones, or 1 if
     * the image already fits. Example: 4000x3000 with request 1000x750 gives halves 2000 and 1500.
     * Since 2000 > 1000 and 1500 > 750, it doubles to 2. Then 1500/2 is not above 750, so 2 is
     * returned and the image decodes at 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88123")) {
            return ((Integer) ipChange.ipc$dispatch("88123", new Object[]{options, Integer.valueOf(reqWidth), Integer.valueOf(reqHeight)})).intValue();
        }
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
