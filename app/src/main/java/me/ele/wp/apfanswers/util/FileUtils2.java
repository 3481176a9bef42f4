/*
 * Small file and stream helpers: UTF-8 text writes that overwrite or append, whole-stream reads
 * decoded as UTF-8, delete and rename, and closing that tolerates null. Each method first hands
 * the call to a static $ipChange hook when that hook reports support for the method's key. Most
 * failures are turned into return values, false or an empty string, after the exception is printed
 * or logged, rather than thrown.
 */
package me.ele.wp.apfanswers.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.ele.wp.apfanswers.filestore.ApfLog;

public class FileUtils2 {
    private static transient IpChange $ipChange;

    /**
     * Overwrites the file with content by calling the three-argument form with append false.
     */
    public static boolean writeFile(String content, File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85769")) {
            return ((Boolean) ipChange.ipc$dispatch("85769", new Object[]{content, file})).booleanValue();
        }
        return writeFile(content, file, false);
    }

    /**
     * Returns false for a null file or any IOException, such as createNewFile failing when the
     * parent directory is missing. The text is encoded as UTF-8 bytes. A null content throws
     * NullPointerException, which is rethrown after the stream is closed. A failure to close after
     * a successful write is printed, but true is still returned.
     */
    public static boolean writeFile(String content, File file, boolean append) {
        boolean success;
        IpChange ipChange = $ipChange;
        FileOutputStream fos = null;
        if (AndroidInstantRuntime.support(ipChange, "85774")) {
            return ((Boolean) ipChange.ipc$dispatch("85774", new Object[]{content, file, Boolean.valueOf(append)})).booleanValue();
        }
        if (file == null) {
            return false;
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // append false truncates an existing file; append true writes after its current end.
            fos = new FileOutputStream(file, append);
            fos.write(content.getBytes("UTF-8"));
            success = true;
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return success;
        } catch (IOException e2) {
            e2.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            success = false;
            return success;
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * A missing or unopenable file is printed and returned as an empty string, which looks the
     * same as an empty file. Otherwise readStream decodes and closes the stream.
     */
    public static String readFile(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85750")) {
            return (String) ipChange.ipc$dispatch("85750", new Object[]{file});
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks and decodes once at the end, so a
     * multi-byte UTF-8 character split across chunks still decodes correctly. Null input or an
     * IOException returns an empty string. The finally block closes the caller's stream on every
     * path, so it can't be reused afterwards.
     */
    public static String readStream(InputStream is) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85757")) {
            return (String) ipChange.ipc$dispatch("85757", new Object[]{is});
        } else if (is == null) {
            return "";
        } else {
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while (true) {
                    int read = is.read(bytes);
                    if (read < 0) {
                        return baos.toString("UTF-8");
                    }
                    baos.write(bytes, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                try {
                    is.close();
                    baos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true whether or not the file existed or the delete succeeded, so callers can't use
     * the result to detect failure.
     */
    public static boolean deleteFile(String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85741")) {
            return ((Boolean) ipChange.ipc$dispatch("85741", new Object[]{filePath})).booleanValue();
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        return true;
    }

    /**
     * Returns false only for a null source or an empty destPath. An existing destination is
     * deleted first, and true is returned even if renameTo then fails.
     */
    public static boolean renameFile(File source, String destPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85760")) {
            return ((Boolean) ipChange.ipc$dispatch("85760", new Object[]{source, destPath})).booleanValue();
        }
        if (source == null || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File dest = new File(destPath);
        if (dest.exists()) {
            dest.delete();
        }
        source.renameTo(new File(destPath));
        return true;
    }

    /**
     * Closes without throwing: a null stream is ignored and a close exception goes to
     * ApfLog.logException. closeOutputStream below does the same for output streams.
     */
    public static void closeInputStream(InputStream inputStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85721")) {
            ipChange.ipc$dispatch("85721", new Object[]{inputStream});
        } else if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                ApfLog.logException(e);
            }
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85733")) {
            ipChange.ipc$dispatch("85733", new Object[]{outputStream});
        } else if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                ApfLog.logException(e);
            }
        }
    }
}
