/*
 * Independent static utilities. They cover UTF-8 encoding through a shared charset, a thread
 * factory that fixes each thread's name and daemon flag, re-encoding an image file as JPEG bytes,
 * and reading the app's debuggable flag. The charset constant is the only shared state.
 */
package me.ele.component.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ThreadFactory;

public class CommonUtils2 {

    private static transient IpChange $ipChange;

    /**
     * Resolved once in the static block and reused by toUtf8Bytes, so encoding never looks the
     * charset up by name again.
     */
    public static final Charset UTF8_CHARSET;

    static {
        ReportUtil.addClassCallTime(704198457);
        UTF8_CHARSET = Charset.forName("UTF-8");
    }

    /**
     * Every thread from one returned factory gets the same name, so the name cannot tell apart
     * several threads made by that factory.
     */
    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "50237")) {
            return (ThreadFactory) ipChange2.ipc$dispatch("50237", new Object[]{name, daemon});
        }
        return new ThreadFactory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1870114426);
                ReportUtil.addClassCallTime(-1938806936);
            }

            @Override
            public Thread newThread(Runnable runnable) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "50253")) {
                    return (Thread) ipChange2.ipc$dispatch("50253", new Object[]{this, runnable});
                }
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    /**
     * Decodes the whole file at full size before re-encoding. It returns null when the file is
     * missing or cannot be decoded as an image.
     */
    public static byte[] compressImageFile(String filePath, float compressionRatio) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "50228")) {
            return (byte[]) ipChange2.ipc$dispatch("50228", new Object[]{filePath, Float.valueOf(compressionRatio)});
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        // The ratio is capped at 1.0 and scaled to a 0–100 JPEG quality. For example, 0.75 gives
        // quality 75 and 1.5 is capped to give 100.
        float ratio = Math.min(compressionRatio, 1.0f);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (ratio * 100.0f), stream);
        // Flush and close have no effect on a ByteArrayOutputStream, and toByteArray still returns
        // the written bytes after close.
        try {
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return stream.toByteArray();
    }

    public static byte[] toUtf8Bytes(String s) {
        IpChange ipChange2 = $ipChange;
        // A null string throws NullPointerException from getBytes.
        return AndroidInstantRuntime.support(ipChange2, "50213") ? (byte[]) ipChange2.ipc$dispatch("50213", new Object[]{s}) : s.getBytes(UTF8_CHARSET);
    }

    public static boolean isDebuggable(Context context) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "50218")) {
            return ((Boolean) ipChange2.ipc$dispatch("50218", new Object[]{context})).booleanValue();
        } else if (context.getApplicationInfo() == null) {
            return false;
        } else {
            // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE.
            return (context.getApplicationInfo().flags & 2) != 0;
        }
    }
}
