/*
 * Static helpers with no shared mutable state: a factory for named threads with a chosen daemon
 * status, JPEG recompression of an image file into bytes, UTF-8 encoding of strings, and a check
 * of the app's debuggable flag.
 */
package me.ele.component.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ThreadFactory;

public class GuideUtils {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");


    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Every thread from one factory gets the same name.
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    public static byte[] compressFile(String path, float rate) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Returns null when the file is missing or cannot be decoded as an image.
        if (null == bitmap) {
            return null;
        }

        // Rates above 1 are capped, so 1.5 becomes 1 and quality 100, while 0.8 gives quality 80.
        rate = Math.min(rate, 1f);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (100 * rate), baos);
        try {
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Reading the bytes after close still works, because closing a ByteArrayOutputStream has
        // no effect.
        return baos.toByteArray();
    }

    public static byte[] toUtf8Bytes(String str) {
        // A null string throws NullPointerException.
        return str.getBytes(UTF8_CHARSET);
    }

    public static boolean isDebuggable(Context context) {
        // Without application info, the app is treated as not debuggable.
        if (context.getApplicationInfo() == null) {
            return false;
        }

        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

}
