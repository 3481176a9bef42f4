/*
 * Static helpers that write strings to files, read files or streams back as UTF-8 text, delete or
 * rename files by path, and close streams without throwing. writeTextFile delegates to
 * writeTextFileAppend with append off, and readTextFile opens the file and hands the stream to
 * readStreamText, which also closes it. Failures come back as return values, not exceptions:
 * false, an empty string, or a logged exception. Each public method first passes $ipChange and its
 * own key to AndroidInstantRuntime.support and, when that accepts, returns the result of
 * ipc$dispatch instead of running its body.
 */
package me.ele.wp.apfanswers.aggregate;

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

import me.ele.wp.apfanswers.report.AnswersLogger;

public class FileUtils2 {
    /**
     * Read once at the start of every method and passed to AndroidInstantRuntime.support together
     * with that method's key.
     */
    private static transient IpChange $ipChange;

    public static boolean writeTextFile(String str, File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76276")) {
            return ((Boolean) ipChange.ipc$dispatch("76276", new Object[]{str, file})).booleanValue();
        }
        // Overwrites rather than appends; the result is exactly that of writeTextFileAppend.
        return writeTextFileAppend(str, file, false);
    }

    public static boolean writeTextFileAppend(String str, File file, boolean append) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76277")) {
            return ((Boolean) ipChange.ipc$dispatch("76277", new Object[]{str, file, Boolean.valueOf(append)})).booleanValue();
        } else if (file == null) {
            return false;
        } else {
            FileOutputStream fileOutputStream = null;
            try {
                // A missing file is created first; if its parent directory does not exist,
                // createNewFile throws IOException and the method returns false.
                if (!file.exists()) {
                    file.createNewFile();
                }
                // append=false truncates any existing content, while true adds the new bytes after
                // it.
                fileOutputStream = new FileOutputStream(file, append);
                // Text is always encoded as UTF-8, matching the decoding in readStreamText.
                fileOutputStream.write(str.getBytes("UTF-8"));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    public static String readTextFile(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76261")) {
            return (String) ipChange.ipc$dispatch("76261", new Object[]{file});
        }
        try {
            // A missing file yields an empty string, the same result as an empty file, so callers
            // cannot tell the two apart from the return value.
            return readStreamText(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readStreamText(InputStream inputStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76265")) {
            return (String) ipChange.ipc$dispatch("76265", new Object[]{inputStream});
        } else if (inputStream == null) {
            return "";
        } else {
            // Bytes are gathered in 1024-byte chunks and decoded only once the end is reached, so
            // a multi-byte UTF-8 character split across two reads still decodes correctly.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 only at end of stream; a zero-byte read just loops again.
                    if (read < 0) {
                        return byteArrayOutputStream.toString("UTF-8");
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                // The caller's stream is always closed here, so it must not be used after this
                // call.
                try {
                    inputStream.close();
                    byteArrayOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static boolean deleteFile(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76256")) {
            return ((Boolean) ipChange.ipc$dispatch("76256", new Object[]{str})).booleanValue();
        }
        // Returns true whether or not a file existed and whether or not delete succeeded.
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
        return true;
    }

    public static boolean renameFile(File file, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76271")) {
            return ((Boolean) ipChange.ipc$dispatch("76271", new Object[]{file, str})).booleanValue();
        } else if (file == null || TextUtils.isEmpty(str)) {
            return false;
        } else {
            File target = new File(str);
            // Any file already at the target path is removed first so it does not block the
            // rename; the result of renameTo is not checked, so true comes back even if the move
            // did not happen.
            if (target.exists()) {
                target.delete();
            }
            file.renameTo(new File(str));
            return true;
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76247")) {
            ipChange.ipc$dispatch("76247", new Object[]{inputStream});
        } else if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                AnswersLogger.logException(e);
            }
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76253")) {
            ipChange.ipc$dispatch("76253", new Object[]{outputStream});
        } else if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                AnswersLogger.logException(e);
            }
        }
    }
}
