/*
 * Reads a whole file into a byte array, using the java.nio path on Android O and later and a
 * FileInputStream path on older devices. Both paths print the stack trace and return null when
 * reading fails. Every method first checks $ipChange for its own key and, if the runtime reports
 * support, returns that dispatched result instead.
 */
package me.ele.pkg_sdk.util;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * a simple util for read file data to bytes
 */
public class FileBytes {
    /**
     * Read fresh by each method; while it does not support a method's key, that method runs its
     * own body.
     */
    private static transient IpChange $ipChange;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static byte[] readBytesNio(String file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113233")) {
            return (byte[]) change.ipc$dispatch("113233", new Object[]{file});
        }
        byte[] data = null;
        try {
            // Any exception, such as a missing file, leaves data null.
            data = Files.readAllBytes(Paths.get(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static byte[] readBytesStream(String file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113236")) {
            return (byte[]) change.ipc$dispatch("113236", new Object[]{file});
        }
        File f = new File(file);
        FileInputStream fis = null;
        try {
            // A missing file reports length 0, then the FileInputStream constructor throws and the
            // method returns null.
            byte[] data = new byte[(int) f.length()];
            fis = new FileInputStream(f);
            fis.read(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ign) {
            }
        }

        return null;
    }

    public static byte[] readBytes(String file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113226")) {
            return (byte[]) change.ipc$dispatch("113226", new Object[]{file});
        }
        // Files and Paths need API 26 (O), so older devices fall back to the stream reader.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return readBytesNio(file);
        } else {
            return readBytesStream(file);
        }

    }
}
