/*
 * Reads a whole file into memory, copying it through a 4096-byte buffer into a
 * ByteArrayOutputStream.
 */
package me.ele.android.network.thread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(878467246);
    }

    /**
     * On success both streams are closed, any close errors are ignored, and the collected bytes
     * are returned. An IOException, including a missing file at open time, closes what was opened.
     * Any other Throwable also closes what was opened and is rethrown to the caller.
     */
    public static byte[] readBytes(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115853")) {
            return (byte[]) ipChange.ipc$dispatch("115853", new Object[]{file});
        }
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            byte[] bytes = new byte[4096];
            // The output stream is created before the file is opened, so the IOException path
            // always has a stream to return bytes from; a file that cannot be opened yields an
            // empty array.
            arrayOutputStream = new ByteArrayOutputStream();
            fileInputStream = new FileInputStream(file);
            while (true) {
                // read returns -1 at end of file; a short read writes only bytesRead bytes from
                // the buffer.
                int bytesRead = fileInputStream.read(bytes);
                if (bytesRead == -1) {
                    break;
                }
                arrayOutputStream.write(bytes, 0, bytesRead);
            }
        } catch (IOException e) {
            if (arrayOutputStream != null) {
                try {
                    arrayOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Returns whatever was read before the failure.
            return arrayOutputStream.toByteArray();
        } catch (Throwable e) {
            if (arrayOutputStream != null) {
                try {
                    arrayOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw e;
        }
        try {
            arrayOutputStream.close();
        } catch (IOException ignored) {
        }
        try {
            fileInputStream.close();
        } catch (IOException ignored) {
        }
        return arrayOutputStream.toByteArray();
    }
}
