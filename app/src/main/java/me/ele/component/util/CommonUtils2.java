/*
 * Small static helpers: a thread factory that gives every thread the same name and daemon flag, a
 * debuggable-build check, UTF-8 encoding of strings, and re-encoding of an image file as JPEG
 * bytes.
 */
package me.ele.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ThreadFactory;

public class CommonUtils2 {

    private static transient IpChange $ipChange;

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Every thread from one factory carries exactly the given name, so those threads can't be told
     * apart by name. Daemon threads don't keep the process alive.
     */
    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "57558") ? (ThreadFactory) ipChange.ipc$dispatch("57558", new Object[]{name, Boolean.valueOf(daemon)}) : new ThreadFactory() {
            private static transient IpChange $ipChange;

            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(Runnable r) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57504")) {
                    return (Thread) ipChange.ipc$dispatch("57504", new Object[]{this, r});
                }
                Thread thread = new Thread(r, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    public static boolean isDebuggable(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57532")) {
            return ((Boolean) ipChange.ipc$dispatch("57532", new Object[]{context})).booleanValue();
        }
        // A missing ApplicationInfo counts as not debuggable.
        if (context.getApplicationInfo() == null) {
            return false;
        }
        // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, which is set when the manifest marks the app
        // debuggable.
        return (context.getApplicationInfo().flags & 2) != 0;
    }

    public static byte[] getUtf8Bytes(String s) {
        IpChange ipChange = $ipChange;
        // A null string throws NullPointerException from getBytes.
        return AndroidInstantRuntime.support(ipChange, "57524") ? (byte[]) ipChange.ipc$dispatch("57524", new Object[]{s}) : s.getBytes(UTF_8);
    }

    /**
     * Decodes the whole file at full size and returns JPEG bytes whose quality comes from scale,
     * or null when the file cannot be decoded. Scale changes only the quality, never the pixel
     * dimensions.
     */
    public static byte[] compressBitmapFile(String filePath, float scale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57543")) {
            return (byte[]) ipChange.ipc$dispatch("57543", new Object[]{filePath, Float.valueOf(scale)});
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        // Scale above 1 is clamped, so quality tops out at 100. Scale 0.8 gives quality 80, scale
        // 1.5 gives 100, and the int cast truncates 75.5 to 75.
        float scale2 = Math.min(scale, 1.0f);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (100.0f * scale2), byteArrayOutputStream);
        try {
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream leaves its buffer intact, so the bytes can still be read
        // after the finally block.
        return byteArrayOutputStream.toByteArray();
    }
}
