/*
 * A single shared instance with no fields of its own. Each call starts its own thread, so several
 * saves can run at once, and each ends in exactly one toast.
 */
package me.ele.newretail.jsbridge.imagepreview.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

/**
 * Saves a previewed image to the gallery on a long press: the URL is fetched off the main thread
 * and the outcome is shown as a toast on the pressed view's thread.
 */
public class ImageSaver {
    private static final ImageSaver INSTANCE = new ImageSaver();

    public static ImageSaver getInstance() {
        return INSTANCE;
    }

    public void saveImage(final String url, Context context, final View view) {
        // The worker and the toast use the application context rather than the context that was
        // passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try {
                    String fullUrl = url.startsWith("//") ? "https:" + url : url;
                    InputStream in = new URL(fullUrl).openStream();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed even when decoding throws.
                        in.close();
                    }
                    // decodeStream returns null for data it cannot decode; then nothing is
                    // inserted and saved stays null.
                    if (bitmap != null) {
                        saved = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap,
                                "ele-" + System.currentTimeMillis(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An exception, an undecodable image and a null from insertImage all end in the
                // failure toast.
                final boolean ok = saved != null;
                // Posting through the view moves the toast onto the view's UI thread.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, ok ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
