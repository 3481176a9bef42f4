/*
 * Captures a view into a bitmap and uploads a downscaled JPEG of it, but only for a sampled share
 * of instances. The constructor reads the sampling rate, scale and JPEG quality from Orange
 * config. captureView renders the view, and uploadBitmap hands the bitmap to a shared background
 * pool. That task scales it, writes it to the app cache dir, then posts it as a multipart form to
 * the gateway. The result reaches UploadCallback as the response's "url" entry or as a CODE_
 * value. The sampling draw is made once per instance, so every call on one instance gets the same
 * answer.
 */
package me.ele.muise.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.network.Call2;
import me.ele.android.network.form.MultipartBody;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.pkg_sdk.io.Logger2;

public class WeexImageUploader {

    public static final String TAG = "WeexImageUploadUtils";

    /**
     * onSuccess receives the "url" entry of the response map, which is null if the map lacks that
     * key; onError receives one of the CODE_ constants below together with a message.
     */
    public interface UploadCallback {
        void onSuccess(String url);

        void onError(int code, String msg);
    }

    //not sampled
    public static final int CODE_NOT_SAMPLED = 1;
    public static final int CODE_BAD_ARGS = -101;
    //bitmap error, bitmap == null
    public static final int CODE_NULL_BITMAP = -102;
    //code exception
    public static final int CODE_EXCEPTION = -103;
    //upload failed
    public static final int CODE_UPLOAD_FAILED = -104;

    /**
     * Shared by every uploader instance, so uploads from all pages compete for the same threads.
     */
    private static final ExecutorService EXECUTOR;


    static {
        // With zero core threads and a SynchronousQueue nothing waits in a queue: each task needs
        // a free or new thread, up to 16. A task submitted while all 16 are busy is rejected,
        // which uploadBitmap reports as CODE_EXCEPTION. Idle threads end after 10 seconds.
        EXECUTOR = new ThreadPoolExecutor(0, 16,
                10L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    // Numbers threads from 1 so each gets a distinct name.
                    private final AtomicInteger threadNumber = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "#weex_white_screen_" + threadNumber.getAndIncrement());
                    }
                });
        ((ThreadPoolExecutor) EXECUTOR).allowCoreThreadTimeOut(true);
    }


    private String pageName;
    //随机数的范围 0 ~ 1 ,该参数的范围是上传图片概率的命中区间，如果范围在 0 ~ 0.06 之间的取值会上传图片。
    //初始话 mUploadRate 是0.06,该范围可以配置，其配置来源于orange
    private float mUploadRate = 0.06F;
    //需要压缩图片的比例，范围是 0 ~ 1 ，如果是0.3 的话会在分辨率的基础上图片的长和宽压缩到30%
    private float mScale = 0.3F;
    //压缩图片的图片质量，范围是 0 ~ 100 ，质量越差文件越小
    private int mQuality = 20;
    /**
     * Drawn once per instance in [0, 1) and never redrawn, so the sampling decision is fixed for
     * the object's lifetime.
     */
    private float mRandom = new Random().nextFloat();

    /**
     * Each config read passes the current default as its fallback, so a missing key keeps the
     * default. A value that fails to parse jumps to the catch and skips the remaining reads. For
     * example, if the scale config is "abc", mUploadRate is already updated, while mScale,
     * mQuality and the per-page override keep their earlier values.
     */
    public WeexImageUploader(String moduleName) {
        this.pageName = moduleName;
        try {
            //从orange中读取配置项
            String config_scale_upload_rate = OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_scale_upload_rate", String.valueOf(mUploadRate));
            mUploadRate = Float.parseFloat(config_scale_upload_rate);

            String config_scale = OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_scale", String.valueOf(mScale));
            mScale = Float.parseFloat(config_scale);

            String config_quality = OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_scale_quality", String.valueOf(mQuality));
            mQuality = Integer.parseInt(config_quality);

            //可以单独针对每个moudule来设置图片上传比例
            String download_page_rate = OrangeConfig.getInstance().getConfig("eleme_weex_page", "white_screen_scale_upload_page_rate", "{}");
            // The per-page config is expected to be a JSON object keyed by module name, e.g.
            // {"home":0.5}. A value that is not an object fails the cast and ends in the catch.
            JSONObject downloadPageConfig = (JSONObject) JSON.parse(download_page_rate);
            if(!TextUtils.isEmpty(moduleName) && downloadPageConfig.containsKey(moduleName)) {
                Float aFloat = downloadPageConfig.getFloat(moduleName);
                if(aFloat != null) {
                    // A page-specific rate replaces the global rate read above, so it wins over
                    // it.
                    mUploadRate = aFloat;
                }
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "init weex image upload is error :" + e.getMessage());
        }
    }

    /**
     * Returns null when the instance is not sampled, when the view has no laid-out size, or when
     * drawing throws.
     */
    public Bitmap captureView(View view) {
        if (!shouldUpload()) {
            LogUtil.info(TAG, "未命中上传： mRandom" + mRandom + " uploadRate: " + mUploadRate);
            return null;
        }
        if (view == null || view.getHeight() <= 0 || view.getWidth() <= 0) {
            LogUtil.info(TAG, "未上传：view 不合法");
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Picture picture = new Picture();
                // Records the view's drawing commands at its current size, and the bitmap is then
                // created from that recording.
                view.draw(picture.beginRecording(view.getWidth(), view.getHeight()));
                picture.endRecording();
                return Bitmap.createBitmap(picture);
            } else {
                // The older path draws straight into a software ARGB_8888 bitmap of the view's
                // size.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                return bitmap;
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Sampling is checked again here, so a bitmap obtained some other way than captureView still
     * obeys the rate. The callback runs on the caller's thread for the not-sampled case, a null
     * bitmap or a rejected task. Otherwise it runs from the pool thread or the network callback.
     */
    public void uploadBitmap(final Bitmap bitmap, @NonNull final UploadCallback callback) {
        try {
            //保证在没有命中的情况下不会进入正常的上传流程，如果需要对原图片修改的话，可以在uploadBitmap外面修改。
            if (!shouldUpload()) {
                callback.onError(CODE_NOT_SAMPLED, "未命中上传： mRandom" + mRandom + " uploadRate: " + mUploadRate);
                return;
            }
            if (bitmap == null) {
                callback.onError(CODE_NULL_BITMAP, "转化的bitmap是null");
                return;
            }
            // The task takes ownership of the bitmap and recycles it, so the caller must not use
            // it after this call.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With the default 0.3, a 1080x1920 capture becomes 324x576.
                        Bitmap scaledBitmap = scaleBitmap(bitmap, mScale, mScale);
                        // uploadFile only starts an asynchronous request, but the JPEG is already
                        // on disk by then, so the bitmaps are no longer needed when they are
                        // recycled below.
                        uploadFile(saveBitmapToFile(scaledBitmap), callback);

                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        // saveBitmapToFile has already recycled scaledBitmap, and with a scale of
                        // 1 createBitmap can return the input itself. The isRecycled checks keep
                        // either case from recycling twice.
                        if (!scaledBitmap.isRecycled()) {
                            scaledBitmap.recycle();
                        }
                    } catch (Exception e) {
                        callback.onError(CODE_EXCEPTION, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            callback.onError(CODE_EXCEPTION, e.getMessage());
        }
    }

    /**
     * The file gets a random UUID name in the cache dir, so concurrent uploads never share a file.
     * Write errors are only printed, and the file is still returned and uploaded.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        String mPath = BaseApplication.get().getCacheDir().getAbsolutePath();
        String uuid = UUID.randomUUID().toString();
        File imageFile = new File(mPath + "/" + uuid + ".jpg");

        FileOutputStream fos = null;
        try {
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            fos = new FileOutputStream(imageFile);
            // Quality runs from 0 to 100; the default 20 trades detail for a small file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycles the bitmap passed in, so callers must treat it as consumed.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return imageFile;
    }

    private Bitmap decodeSampledBitmap(byte[] bitmap, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = createDecodeOptions(bitmap, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap1 = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
        return bitmap1;
    }

    /**
     * Filtering is off, so pixels are picked by nearest neighbour rather than smoothed. The size
     * logged is the size before scaling.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        LogUtil.info(TAG, "change bitmap size before：width: " + width + " height: " + height);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return bitmap;
    }

    private BitmapFactory.Options createDecodeOptions(byte[] bitmap, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        LogUtil.verbose(TAG, "best sample size is " + inSampleSize);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;
        options.inScaled = false;
        options.inSampleSize = inSampleSize;
        return options;
    }

    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        LogUtil.verbose(TAG, "raw bitmap width:" + width + "  bitmap height : " + height);
        if (height > reqHeight || width > reqWidth) {
            while (height / inSampleSize > reqHeight
                    && width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private void uploadFile(File file, final UploadCallback callback) {
        MultipartBody.MultipartBuilder builder = new MultipartBody.MultipartBuilder()
                .setContentType(MultipartBody.FORM)
                .addPart("resource", file.getName(), RequestBody2.create(MediaType2.parse("image/*"), file));

        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/shopping/v2/fuss/upload")
                .setBody(builder.build()).setMethod(HttpMethod2.POST).build();
        // The response body is parsed into a HashMap, from which only "url" is read.
        NetService.getInstance().requestAsyncByType(request, (Type) HashMap.class, (BizCallback) new EmptyCallback() {
            @Override
            public void onSuccess(Call2 call, int statusCode, Object result) {
                // The unchecked cast assumes every response value is a String.
                handleSuccess(call, statusCode, (HashMap<String, String>) result);
            }

            public void handleSuccess(Call2 call, int statusCode, HashMap<String, String> result) {
                super.onSuccess(call, statusCode, result);
                // A successful call with a null result invokes neither callback method.
                if (result != null && callback != null) {
                    String url = result.get("url");
                    LogUtil.info(TAG, "upload success : " + url);
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onFailure(GatewayException e) {
                super.onFailure(e);
                if (callback != null) {
                    LogUtil.info(TAG, "upload fail : " + e.getMessage());
                    callback.onError(CODE_UPLOAD_FAILED, e.getMessage());
                }

            }

            @Override
            public void onFinish(Call2 call) {
                super.onFinish(call);
                LogUtil.info(TAG, " want to clear cache");
                if (file.exists()) {
                    LogUtil.info(TAG, "clear cache");
                    file.delete();
                }
            }
        });
    }

    /**
     * The comparison is inclusive, so a rate of 1 or more always samples and a negative rate never
     * does. The default 0.06 samples about 6% of instances.
     */
    public boolean shouldUpload() {
        return mRandom <= mUploadRate;
    }
}
