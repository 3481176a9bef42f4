/*
 * Takes a screenshot of the current top activity and returns it as Base64-encoded WebP. call reads
 * modelName, width and quality and hands them to capture, which checks the switches, the model
 * list and free memory. It then posts a DrawViewTask to the main handler and waits on a
 * ResultHolder that serves as both lock and result slot. The drawn bitmap is scaled, compressed
 * and encoded. In debug mode, SaveImageTask2 also writes the bytes and the Base64 text into the
 * screenshot cache folder, with names made unique by the shared fileCounter.
 */
package me.ele.android.lwalle.jni;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.WalleLogger;
import me.ele.android.lwalle.util.Switcher2;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;

public class ScreenshotApi extends BaseApi {

    public static final String SCREENSHOT_DIR = "screenshot";
    private static final String LOG_TAG = "JScreenshot";
    private static final AtomicLong fileCounter = new AtomicLong();

    @Override
    public String[] call(final String methodName, final JSONObject param) {

        final String modelName = param.getString("modelName");
        if (TextUtils.isEmpty(modelName)) {
            return JniApi.resultWithMessage(false, "the parameter modelName was missed.");
        }

        // fastjson getIntValue yields 0 for a missing key, so after the clamps in capture an
        // absent width becomes 160 and an absent quality becomes 1.
        final int maxWidth = param.getIntValue("width");
        int maxQuality = param.getIntValue("quality");
        final Pair<Boolean, String> result = capture(modelName, param.getString("timeout"), maxWidth, maxQuality);
        // The second value is the Base64 image on success and the failure reason otherwise, while
        // the message argument is the fixed text Success.
        return JniApi.buildResult(result.first, result.second, "Success");
    }

    public static Pair<Boolean, String> capture(final String modelName, String timeout, final int maxWidth, int maxQuality) {
        if (!Switcher2.getInstance().isScreenshotEnabled()) {
            return new Pair<>(false, "screenshot is disable.");
        }

        final JSONArray modelNames = Switcher2.getInstance().getScreenshotModels();
        if (modelNames == null || !modelNames.contains(modelName)) {
            return new Pair<>(false, String.format("screenshot of the model [%s] is disabled.", modelName));
        }

        if (!hasEnoughMemory()) {
            return new Pair<>(false, "too little ram.");
        }

        final Activity topActivity = Walle.getConfigProvider().getTopActivity();
        if (topActivity == null) {
            return new Pair<>(false, "TopActivity is null.");
        }
        final View rootView = topActivity.getWindow().getDecorView().getRootView();

        if (rootView == null) {
            return new Pair<>(false, "rootView is null.");
        }

        final ResultHolder holder = new ResultHolder();

        Bitmap rawBitmap = null;
        Bitmap scaled = null;

        // The lock is taken before posting, and wait releases it only once waiting has begun, so
        // the draw task cannot reach notify before this thread is waiting and the wake-up is not
        // lost.
        synchronized (holder) {
            try {
                // 在主线程绘制根视图，等待绘制结果或超时
                Walle.getMainHandler().post(new DrawViewTask(rootView, holder));

                // The wait is in milliseconds. If it ends with no value set, because time ran out
                // or the thread woke early, value is still null and the timeout branch is taken.
                holder.wait(WalleUtils.valueByDevice(timeout, new int[]{750, 1000, 1000}));

                if (!(holder.value instanceof Bitmap)) {
                    if (holder.value instanceof Throwable) {
                        return new Pair<>(false, ((Throwable) holder.value).getMessage());
                    }
                    return new Pair<>(false, "截图超时");
                }
                rawBitmap = (Bitmap) holder.value;

                // The target width is clamped to 160..2160, so 0 becomes 160 and 3000 becomes
                // 2160.
                scaled = WalleUtils.scaleBitmap(rawBitmap, Math.max(160, Math.min(2160, maxWidth)));

                // The source is recycled only when scaling produced a new bitmap; if the same
                // object came back, recycling it would destroy the image still to be compressed.
                if (rawBitmap != scaled) {
                    rawBitmap.recycle();
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality is clamped to 1..100, so 0 becomes 1 and 150 becomes 100.
                maxQuality = Math.min(100, Math.max(1, maxQuality));
                scaled.compress(Bitmap.CompressFormat.WEBP, maxQuality, baos);
                baos.flush();
                baos.close();
                scaled.recycle();

                byte[] data = baos.toByteArray();
                String base64 = WalleUtils.toBase64(data);

                if (Walle.isDebugMode()) {
                    // This runs on the calling thread, so in debug mode the disk writes add to the
                    // time the call takes.
                    new SaveImageTask2(data, base64, "webp").run();
                }
                return new Pair<>(true, base64);
            } catch (Throwable e) {
                WalleLog.errorThrowableMessage(LOG_TAG, e, "screenshot method, lock.wait()");
                return new Pair<>(false, e.getMessage());
            } finally {
                // Releases bitmaps left over by an exception; the isRecycled checks avoid
                // recycling twice after the normal path.
                if (scaled != null && !scaled.isRecycled()) {
                    scaled.recycle();
                }
                if (rawBitmap != null && !rawBitmap.isRecycled()) {
                    rawBitmap.recycle();
                }
            }
        }
    }

    /**
     * Writes the image bytes and their Base64 text as two files sharing the stem
     * date_millis_counter, using the format as the image extension and txt for the text. The
     * counter keeps names apart when saves fall in the same millisecond, and write errors are
     * logged, not thrown.
     */
    public static class SaveImageTask2 implements Runnable {

        private final String base64;
        private final String format;
        private final byte[] data;

        public SaveImageTask2(byte[] data, String base64, String format) {
            this.base64 = base64;
            this.format = format;
            this.data = data;
        }

        @Override
        public void run() {
            File dir = Walle.getCacheFile(SCREENSHOT_DIR);
            WalleUtils.createFolder(dir);

            long fileId = fileCounter.incrementAndGet();
            long now = System.currentTimeMillis();
            String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(now));
            String name = String.format("%s_%s_%s.%s", dateStr, now, fileId, format);
            File file = new File(dir, name);

            WalleUtils.createNewFile(file);

            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                os.write(data);
                os.flush();
                WalleLog.infoFormat(LOG_TAG, "debug提示，截图同时写入在：%s", file.getAbsolutePath());
            } catch (Throwable e) {
                WalleLog.errorThrowableMessage(LOG_TAG, e, "screenshot, write image to disk");
            } finally {
                WalleUtils.closeQuietly(os);
            }

            String base64Name = String.format("%s_%s_%s.txt", dateStr, now, fileId);
            File base64File = new File(dir, base64Name);

            WalleUtils.createNewFile(base64File);

            try {
                os = new FileOutputStream(base64File);
                os.write(base64.getBytes(StandardCharsets.UTF_8));
                os.flush();
            } catch (Throwable e) {
                WalleLog.errorThrowableMessage(LOG_TAG, e, "screenshot, write base64 to disk");
            } finally {
                WalleUtils.closeQuietly(os);
            }

        }
    }

    /**
     * Draws the view into a new bitmap on whichever thread runs it, stores the bitmap or the
     * thrown error in the holder, then notifies the waiting thread.
     */
    public static class DrawViewTask implements Runnable {

        private final View view;
        private final ResultHolder holder;

        public DrawViewTask(View view, ResultHolder holder) {
            this.view = view;
            this.holder = holder;
        }

        @Override
        public void run() {
            try {
                int width = view.getWidth();
                int height = view.getHeight();

                // RGB_565 uses two bytes per pixel and no alpha, so 1080x1920 takes about 4 MB. A
                // zero width or height makes createBitmap throw, and that error is passed back as
                // the failure message.
                Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(dest);
                view.draw(canvas);
                holder.value = dest;
            } catch (Throwable e) {
                WalleLog.errorThrowable(LOG_TAG, e, "create bitmap");
                holder.value = e;
            }
            // 唤醒等待截图结果的线程
            synchronized (holder) {
                // notify must be called while holding the holder's monitor; entering this block
                // after setting value also makes the value visible to the thread that reacquires
                // the lock.
                try {
                    holder.notify();
                } catch (Throwable e) {
                    WalleLog.errorThrowableMessage(LOG_TAG, e, "Screenshot#notify()");
                }
            }
        }
    }

    /**
     * value is null until the draw task runs, then holds a Bitmap or a Throwable.
     */
    private static class ResultHolder {

        private Object value;
    }

    /**
     * Returns false when the system flags low memory or reports 20 MB or less available, or when
     * heap headroom (max minus used) is 20 MB or less; for example, max 256 MB with 240 MB used
     * leaves 16 and fails. The system check is skipped if there is no application or
     * ActivityManager.
     */
    public static boolean hasEnoughMemory() {
        Context app = Walle.getApplication();
        if (app != null) {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(outInfo);
                if (outInfo.lowMemory || (outInfo.availMem / (1024 * 1024L)) <= 20) {
                    return false;
                }
            }
        }

        Runtime runtime = Runtime.getRuntime();
        if (runtime != null) {
            long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
            long maxMemory = runtime.maxMemory() / (1024 * 1024);
            if (maxMemory - usedMemory <= 20) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String logTag() {
        return LOG_TAG;
    }

    @Override
    public String name() {
        // Returns the same text as the cache folder constant, which BaseApi uses in its call log.
        return SCREENSHOT_DIR;
    }
}
