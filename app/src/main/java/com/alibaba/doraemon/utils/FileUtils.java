package com.alibaba.doraemon.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class FileUtils {
    /**
     * Hook read at the start of every method; when the runtime supports it for a method's key,
     * that method's own body is bypassed.
     */
    private static transient IpChange $ipChange;

    public static final String FILE_SCHEME = "file://";

    /**
     * Names both the key factory and the cipher in encrypt, so the derived key always matches the
     * cipher algorithm.
     */
    private final static String ALGORITHM = "PBEWithMD5AndDES";

    static {
        ReportUtil.addClassCallTime(1192288298);
    }

    /**
     * Reads the whole file into memory through a pooled 5 KB buffer and returns its bytes; an
     * empty file yields an empty array, and any Throwable, such as a missing file or running out
     * of memory, yields null.
     */
    public static byte[] readFile(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154961")) {
            return (byte[]) change.ipc$dispatch("154961", new Object[]{file});
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = null;
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            buff = ByteArrayPool.getBuf(5 * 1024);
            int read;
            while ((read = bis.read(buff)) != -1) {
                bos.write(buff, 0, read);
            }
            // The finally block still runs after this return, giving the buffer back to the pool
            // and closing the streams.
            return bos.toByteArray();

        } catch (Throwable e) {
            return null;
        } finally {
            ByteArrayPool.returnBuf(buff);
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] src, String password) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154887")) {
            return (byte[]) change.ipc$dispatch("154887", new Object[]{src, password});
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream(src);

        try {
            // The result is the 8-byte random salt followed by the ciphertext, so its length is
            // always the ciphertext length plus 8; decryption must read those first 8 bytes and
            // reuse the same password and 100 iterations to rebuild the parameters.
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey key = keyFactory.generateSecret(keySpec);

            // A fresh salt on each call means encrypting the same bytes twice with one password
            // gives different output.
            byte[] salt = new byte[8];
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            // 100 is the key-derivation iteration count; it is not stored in the output, so a
            // decryptor must use the same value.
            PBEParameterSpec spec = new PBEParameterSpec(salt, 100);

            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key, spec);

            // The salt is written before any ciphertext so it sits at the very front of the
            // result.
            bos.write(salt);
            byte[] buff = new byte[64];
            int read;
            byte[] out;
            // Input is fed in 64-byte slices; update can return null while it holds back a partial
            // block, hence the null check.
            while ((read = bis.read(buff)) != -1) {
                out = cipher.update(buff, 0, read);
                if (out != null) {
                    bos.write(out);
                }
            }
            // doFinal emits whatever the cipher still holds after the last update.
            out = cipher.doFinal();
            if (out != null) {
                bos.write(out);
            }
            bos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            // A null password or an unavailable algorithm ends up here and yields null.
            return null;
        } finally {
            try {
                bis.close();
                bos.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Replaces the contents of target with those of src by delegating with isAppend set to false.
     */
    public static boolean copyFile(File src, File target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154846")) {
            return (Boolean) change.ipc$dispatch("154846", new Object[]{src, target});
        }
        return copyFile(src, target, false);
    }


    /**
     * Copies src into target through a pooled 5 KB buffer, appending when isAppend is true and
     * overwriting otherwise; returns true once the final flush succeeds, and false after logging
     * any failure.
     */
    public static boolean copyFile(File src, File target, boolean isAppend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154850")) {
            return (Boolean) change.ipc$dispatch("154850", new Object[]{src, target, isAppend});
        }
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(src);
            inStream = new BufferedInputStream(inputStream);
            outputStream = new FileOutputStream(target, isAppend);
            outStream = new BufferedOutputStream(outputStream);
            byte[] buff = null;
            try {
                buff = ByteArrayPool.getBuf(5 * 1024);
                int read;
                // count tracks reads, not bytes, so with reads of up to 5 KB the output is flushed
                // after at most 25 KB of data.
                int count = 0;
                while ((read = inStream.read(buff)) != -1) {
                    outStream.write(buff, 0, read);
                    count ++;
                    // flush every fifth buffer
                    if (count % 5 == 0) {
                        outStream.flush();
                    }
                }
                // Pushes out whatever the last partial group of reads left in the buffered stream.
                outStream.flush();
            } finally {
                ByteArrayPool.returnBuf(buff);
            }

            return true;
        } catch (Exception e) {
            // Exceptions are logged by message and other Throwables are logged whole; both then
            // fall through to return false.
            DoraemonLog.e("FileUtils", "Exception e::" + e.getMessage());
        } catch (Throwable e) {
            DoraemonLog.e("FileUtils", "copyFile ::" + e);
        } finally {
            // Buffered wrappers are closed before their underlying file streams; closing a file
            // stream that is already closed has no further effect.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 递归删除目录以及目录下的文件
     *
     * @param dir 要删除的目录
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deleteDir(File dir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154873")) {
            return (Boolean) change.ipc$dispatch("154873", new Object[]{dir});
        }
        // Children are removed depth-first before the directory itself, because delete fails on a
        // non-empty directory; the first child that cannot be deleted stops the walk and leaves
        // the remaining entries in place.
        if (dir.isDirectory()) {
            final String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                final boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // For a plain file this is the only step; it also returns false when dir does not exist.
        return dir.delete();
    }

    /**
     * Returns the bytes available on the file system that holds path, computed as block size times
     * available blocks.
     */
    public static long getUsableSpace(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154915")) {
            return (Long) change.ipc$dispatch("154915", new Object[]{path});
        }
        StatFs fs = new StatFs(path);
        // From API 18 the long getters are used; before that the int block size is widened to long
        // before multiplying, so 4096 bytes times 1,000,000 blocks does not overflow int.
        if (Build.VERSION.SDK_INT >= 18) {
            return fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
        } else {
            return (long) fs.getBlockSize() * fs.getAvailableBlocks();
        }
    }

    /**
     * 取得文件夹大小
     */
    public static long getFileSize(File f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154909")) {
            return (Long) change.ipc$dispatch("154909", new Object[]{f});
        }
        // Sums f.length() over every file beneath f recursively; a null or missing f gives 0, and
        // so does an empty directory, since directory entries themselves add nothing.
        long size = 0;
        if (f != null && f.exists()) {
            if (f.isFile()) {
                size = f.length();
            } else {
                File flist[] = f.listFiles();
                for (File aFlist : flist) {
                    size = size + getFileSize(aFlist);
                }
            }
        }
        return size;
    }

    public static boolean isLocalFile(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154949")) {
            return (Boolean) change.ipc$dispatch("154949", new Object[]{path});
        }
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith(FILE_SCHEME)) {
                // String.replace removes every occurrence of the scheme, not only the leading one.
                path = path.replace(FILE_SCHEME, "");
            }
            return isExist(path);
        }
        return false;
    }

    /**
     * True only when primary external storage is mounted read-write; a read-only mount reports a
     * different state and gives false.
     */
    public static boolean isCanUseSDCard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154929")) {
            return (Boolean) change.ipc$dispatch("154929", new Object[0]);
        }
        return Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
    }

    /**
     * A null or empty path gives false without touching the file system; otherwise File.exists
     * decides, which is true for directories as well as files.
     */
    public static boolean isExist(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154940")) {
            return (Boolean) change.ipc$dispatch("154940", new Object[]{path});
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * GZIP-compresses the whole array in memory; on IOException the input is returned
     * uncompressed, so the result alone does not show whether compression happened.
     */
    @Deprecated
    public static byte[] zip(byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154991")) {
            return (byte[]) change.ipc$dispatch("154991", new Object[]{data});
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream os = new GZIPOutputStream(bos);
            os.write(data);
            // Closing before toByteArray is required because the GZIP trailer is written only when
            // the stream finishes.
            os.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return data;
        }
    }

    /**
     * Writes file as the single entry, named after the file, of a ZIP archive at the same path
     * plus .gz and returns that archive; whenever the archive cannot be created or written, the
     * original file is returned.
     */
    @Deprecated
    public static File zipFile(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155000")) {
            return (File) change.ipc$dispatch("155000", new Object[]{file});
        }
        byte[] buff = null;
        try {
            File zipFile = new File(file.getAbsolutePath() + ".gz");
            // An existing archive is only scheduled for deletion at VM exit, so createNewFile then
            // finds it still present, returns false, and the original file is returned.
            if (zipFile.exists()) {
                zipFile.deleteOnExit();
            }
            if (!zipFile.createNewFile()) {
                return file;
            }
            FileOutputStream fos = new FileOutputStream(zipFile);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            FileInputStream is = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is, 2048);

            ZipEntry entry = new ZipEntry(file.getName());
            zos.putNextEntry(entry);

            int count;
            buff = ByteArrayPool.getBuf(2048);
            // Reads at most 2048 bytes per pass, matching both the pooled buffer and the
            // BufferedInputStream size.
            while ((count = bis.read(buff, 0, 2048)) != -1) {
                zos.write(buff, 0, count);
            }

            bis.close();
            // Closing zos finishes the entry and writes the archive's directory; without it the
            // archive would be incomplete.
            zos.close();
            fos.close();

            return zipFile;
        } catch (Exception e) {
            return file;
        } finally {
            // The null check skips returning a buffer when the failure came before one was
            // borrowed.
            if (buff != null) {
                ByteArrayPool.returnBuf(buff);
            }
        }
    }
}
