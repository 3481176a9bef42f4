package com.ralrolia.android.ltracker.logtools.screenshot;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapRuntime;
import com.ralrolia.android.ltracker.logtools.utils.compressor.BitmapUtil;
import com.ralrolia.android.ltracker.logtools.utils.compressor.CompressHelper;
import com.ralrolia.android.ltracker.thread.SubHandler;

import java.nio.ByteBuffer;

/**
 * init
 * <p>
 * prepare
 * <p>
 * stop
 */
public class ImageRecorder {

    /**
     * Compressed frames are at most 360 wide; the height cap is the screen height.
     */
    private static final int MAX_WIDTH = 360;

    public static int SCREENSHOT_ERROR_LOW_VERSION = 1;
    public static int SCREENSHOT_ERROR_PERMISSION_CLOSED = 2;
    public static int SCREENSHOT_ERROR_MEDIA_PROJECTION_NULL = 3;

    private ScreenshotCallback screenshotCallback = null;

    private int quality = 35;
    /**
     * Delay in milliseconds between capture attempts.
     */
    private long timeInterval = 200;

    private int imageWidth, imageHeight;
    private VirtualDisplay mVirtualDisplay;
    private MediaProjection mMediaProjection;

    /**
     * Starts true. Only prepare clears it, and only stop sets it back.
     */
    private boolean stop = true;
    private boolean suspend = false;
    private ImageReader imageReader;

    private CompressHelper compressHelper;

    private SubHandler handler;

    public static ImageRecorder instance() {
        return Inner.instance;
    }

    private static class Inner {
        private static final ImageRecorder instance = new ImageRecorder();
    }

    public ImageRecorder() {
        imageWidth = HeatMapRuntime.INSTANCE.getDeviceInfo().getScreenWidth();
        imageHeight = HeatMapRuntime.INSTANCE.getDeviceInfo().getScreenHeight();
        compressHelper = new CompressHelper.Builder(LTracker.getApplication())
                .setMaxWidth(MAX_WIDTH)
                .setMaxHeight(imageHeight)
                .build();
    }

    /**
     * Does nothing while a capture is running. Permission is requested only when no projection is
     * held yet.
     */
    public void tryStartScreenshot(ScreenshotCallback callback) {

        if (!stop) {
            return;
        }
        screenshotCallback = callback;
        if (mMediaProjection == null) {
            ScreenshotPermissionActivity.tryStartScreenshot(LTracker.getApplication());
        }
    }

    public void notifyScreenshotError(int type) {
        if (screenshotCallback != null) {
            screenshotCallback.screenshotError(type);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void prepare(MediaProjection mediaProjection) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (mediaProjection == null) return;

        // Both flags are cleared before the loop is scheduled, because sendRunnable reposts itself
        // only while both are false.
        stop = false;
        suspend = false;

        mMediaProjection = mediaProjection;
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                notifyScreenshotError(SCREENSHOT_ERROR_PERMISSION_CLOSED);
            }
        }, getHandler().getHandler());

        // Buffers at most 2 frames, so every acquired Image must be closed.
        imageReader = ImageReader.newInstance(imageWidth, imageHeight, PixelFormat.RGBA_8888, 2);

        mVirtualDisplay = mMediaProjection.createVirtualDisplay(
                "stamper-display",
                HeatMapRuntime.INSTANCE.getDeviceInfo().getScreenWidth(),
                HeatMapRuntime.INSTANCE.getDeviceInfo().getScreenHeight(),
                2,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(),
                null, null
        );

        // The first capture comes one interval after prepare.
        getHandler().post(sendRunnable, timeInterval);
    }

    /**
     * Capture loop. It reposts even when no frame was ready. The finally block keeps the loop
     * going if compress or the callback throws.
     */
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {

            Bitmap image = acquireImage();
            if (image == null) {
                if (!stop && !suspend) {
                    getHandler().post(this, timeInterval);
                }
                return;
            }
            try {
                if (screenshotCallback != null) {
                    screenshotCallback.screenshotSuccess(compressHelper.compress(image));
                }
            } finally {
                if (!stop && !suspend) {
                    getHandler().post(this, timeInterval);
                }
            }
        }
    };


    private Bitmap acquireImage() {
        if (suspend || stop) {
            return null;
        }

        if (imageReader != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Returns null when no new frame has arrived since the last one.
            Image image = imageReader.acquireNextImage();

            if (image == null) return null;

            int width = image.getWidth();
            int height = image.getHeight();

            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // The row stride can exceed width times pixel size. For example, width 1080,
            // pixelStride 4 and rowStride 4352 give 32 bytes of padding: 8 extra pixels, a bitmap
            // 1088 wide. The crop below trims it back to the screen size.
            int rowPadding = rowStride - pixelStride * width;
            final Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            // Closing frees the reader's slot for the next frame.
            image.close();
            return BitmapUtil.cropBitmap(bmp, 0, 0, imageWidth, imageHeight);
        } else {
            return null;
        }

    }

    /**
     * Suspending only lets the loop lapse at its next run. Resuming cancels any pending run first,
     * so only one loop exists.
     */
    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
        if (!suspend) {
            getHandler().cancel(sendRunnable);
            getHandler().post(sendRunnable);
        }
    }

    public void stop() {
        // Set first so a running capture does not repost. The cleared handler is recreated by
        // getHandler on the next prepare.
        stop = true;
        suspend = false;
        if (handler != null) {
            handler.clear();
            handler.quit();
        }
        handler = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    public String toBase64(Bitmap input) {
        return BitmapUtil.toBase64(input, quality);
    }

    public int getQuality() {
        return quality;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public ImageRecorder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageRecorder setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
        return this;
    }

    /**
     * Created lazily, so it can be recreated after stop discards it.
     */
    private SubHandler getHandler() {
        if (handler == null) {
            handler = SubHandler.get("imageRecorder");
        }
        return handler;
    }

}
