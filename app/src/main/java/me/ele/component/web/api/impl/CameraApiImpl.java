/*
 * Exposes camera-related actions to web pages: taking a photo, scanning codes, saving images, and
 * checking or requesting camera permission. Actions that need a screen take it from a weak
 * activity reference, which setActivity can replace. They start an activity or a permission
 * request and answer through a ResponseCallback once the result arrives. Photo decoding runs on a
 * new thread and image saving on the RxJava io scheduler, and both hand their result back on the
 * main thread. Permission and save results reach the page as JSON strings whose single field holds
 * "1" or "0".
 */
package me.ele.component.web.api.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.component.camera.CameraActivity;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.WebUtils;
import me.ele.component.web.api.CameraApi;
import me.ele.component.web.api.model.JSObject2;
import me.ele.component.barcode.scan.helper.BitmapLoader;
import me.ele.component.webcontainer.util.FileCopyUtil;
import me.ele.component.webcontainer.util.H5CompressHelper;
import me.ele.jsbridge.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraApiImpl implements CameraApi {
    /**
     * Request code passed with the camera permission prompt in grantCameraPermission.
     */
    private static final int CAMERA_REQUEST_CODE = 0x11;
    /**
     * Held weakly so this object does not keep a finished activity alive; several paths fall back
     * to the application context when it has been cleared.
     */
    private WeakReference<Activity> activityRef;

    public CameraApiImpl(WeakReference<Activity> ref) {
        this.activityRef = ref;
    }

    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * 调用拍照功能
     *
     * @param params:   <pre><code>
     *                  @param width  拍取的照片宽度(可选，默认1024)(单位px)
     * @param height 拍取的照片高度(可选，默认1024)(单位px)
     *               </pre>
     * @param callback:<pre><code>
     *                  返回照片的base64格式字符串，拍摄失败时返回null
     *               </pre>
     */
    @Override
    public void takePhoto(final JSObject2 params,
                          final ResponseCallback<String> callback) {
        // When the host is not a web activity, the call returns at once and the callback is never
        // invoked.
        if (!me.ele.component.web.api.internal.WebUtils.isWebActivity(activityRef)) {
            return;
        }
        // Missing params or keys give 1024 px bounds. These are maximum sizes for the compressor,
        // and a value of 0 or less later switches compression off.
        final int width = (params != null) ? params.getInt("width", 1024) : 1024;
        final int height = (params != null) ? params.getInt("height", 1024) : 1024;
        final Intent intent = new Intent(activityRef.get(), CameraActivity.class);
        me.ele.component.web.api.internal.WebUtils.startActivityForResultWithIntent(activityRef.get(), intent, new ActivityResultCallback() {

            @Override
            public void onActivityResult(int resultCode, int responseCode, Intent data) {
                // responseCode carries the activity result; anything other than RESULT_OK,
                // including a cancelled camera, answers null.
                if (responseCode == Activity.RESULT_OK) {
                    Uri fileUrl = data.getData();
                    if (fileUrl == null) {
                        callback.onResult(null);
                    } else {
                        // The activity may have been released while the camera was open, so the
                        // application context is used to read the content in that case.
                        decodeAndPost(width, height, callback,
                                (activityRef.get() != null) ? activityRef.get() : BaseApplication.get(), fileUrl);
                    }
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * 在子线程中解码，结果回调到主线程
     */
    private static void decodeAndPost(final int width, final int height, final ResponseCallback<String> callback, final Context context,
                                      final Uri uri) {
        // Copying, decoding and base64 encoding all happen off the main thread; the thread is
        // named so it can be recognised in thread dumps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    // The content is copied to a local file first, so both loading branches below
                    // work on a plain file.
                    file = FileCopyUtil.copyToFile(context, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Bitmap bitmap;
                // For example, width 0 with height 800 loads the full-size bitmap unscaled, while
                // the default 1024 by 1024 goes through the compressor.
                if (width <= 0 || height <= 0) {
                    bitmap = BitmapLoader.loadBitmap(context, Uri.fromFile(file));
                } else {
                    bitmap = compressBitmap(context, file, height, width);
                }
                final String base64 = me.ele.component.web.api.internal.WebUtils.bitmapToBase64(bitmap);
                // The encoded string is handed to the callback on the UI thread through the main
                // handler.
                MainHandler2.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(base64);
                    }
                });
            }
        }, "JSPhotoAPIImpl.postDecodeBitmap")
        .start();
    }

    /**
     * Height comes before width here, and decodeAndPost passes them in that order. Quality is
     * fixed at 100, so only the size bounds shrink the image.
     */
    private static Bitmap compressBitmap(Context context, File file, int height, int width) {
        H5CompressHelper compressHelper = new H5CompressHelper.Builder(context)
        .setMaxHeight(height)
        .setMaxWidth(width)
        .setQuality(100)
        .build();
        Bitmap bitmap = compressHelper.compress(file);
        return bitmap;
    }

    /**
     * 扫描识别二维码和条形码
     *
     * @param params:   <pre><code>
     *                  @param needResult  是否需要返回扫描结果，0为不需要，1为需要，默认为0
     * @param type     需要识别的类型列表，qrCode为二维码，barCode为条形码
     *               </pre>
     * @param callback:<pre><code>
     *                  @param result: 二维码/条形码的扫描结果，失败时为null
     *               </pre>
     */
    @Override
    public void scanCode(final JSObject2 params,
                         final ResponseCallback<String> callback) {
        if (!me.ele.component.web.api.internal.WebUtils.isWebActivity(activityRef)) {
            return;
        }
        // needResult is forwarded unchanged as a query parameter, defaulting to 0.
        int needResult = params.getInt("needResult", 0);
        List<String> typeList = params.getStringList("type", new ArrayList<String>());
        int type;
        // Maps the requested kinds to a type code. For example, ["qrCode","barCode"] gives 3,
        // ["barCode"] or an empty list gives 1, and ["qrCode"] gives 2.
        if (typeList.contains("qrCode") && typeList.contains("barCode")) {
            type = 3;
        } else if (!typeList.contains("qrCode")) {
            type = 1;
        } else {
            type = 2;
        }
        // Opens the scanner through a custom-scheme URI that carries needResult and the type code
        // as query parameters.
        me.ele.component.web.api.internal.WebUtils.startActivityForResultWithUri(activityRef.get(), new Uri.Builder().scheme("eleme").authority("code_scanner")
                                               .appendQueryParameter("needResult", String.valueOf(needResult))
                                               .appendQueryParameter("type", String.valueOf(type))
                                               .build(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, int responseCode, Intent intent) {
                // On success the scan text is read from the "bar_code_result" extra; any other
                // result code answers null.
                String result =
                    responseCode == Activity.RESULT_OK ? intent.getStringExtra("bar_code_result")
                    : null;
                callback.onResult(result);
            }
        });
    }

    @Override
    public void saveImage(final JSObject2 params, final ResponseCallback<String> callback) {
        try {
            // Asks for write-storage permission first. A grant runs the save task, and a denial
            // reports "0".
            PermissionProposer.buildPermissionTask(activityRef.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
            .setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    //鉴权后保存图片
                    if (activityRef == null) {
                        return;
                    }
                    // Both values are read, but saveImageSource uses the url when it is non-empty
                    // and the base64 data only otherwise.
                    final String imageUrl = params.getString("url");
                    final String imageBase64 = params.getString("base64");
                    // The save runs on the io scheduler and its outcome is observed on the main
                    // thread, so sendResult reaches the callback on the main thread.
                    Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            saveInBackground(imageUrl, imageBase64, subscriber);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any exception raised while fetching, decoding or writing arrives
                            // here and is reported as "0".
                            sendResult(false, callback);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            handleSaved(result);
                        }

                        public void handleSaved(boolean result) {
                            sendResult(result, callback);
                        }
                    });
                }

                /**
                 * 保存图片
                 * @param imageUrl   图片地址
                 * @param imageBase64 图片base64
                 * @param subscriber 保存结果监听器
                 */
                private void saveInBackground(String imageUrl, String imageBase64,
                                              Subscriber<? super Boolean> subscriber) {
                    // Emits the save result and then completes; any exception is routed to onError
                    // instead.
                    try {
                        boolean result = saveImageSource(imageUrl, imageBase64);
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }

            })
            .setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    // 没有写文件权限，调用失败回调
                    if (callback != null) {
                        sendResult(false, callback);
                    }
                }
            })
            .execute();
        } catch (Exception e) {
            // If building or running the permission task throws, the page gets "0" instead of the
            // exception reaching the bridge.
            sendResult(false, callback);
        }
    }

    /**
     * 申请相机权限
     *
     * @param callback:<pre><code>
     *                        @param success: 是否可以使用相机(“1”代表允许使用，“0”代表否)
     *                        </pre>
     */
    @Override
    public void grantCameraPermission(final ResponseCallback<String> callback) {
        // When either check passes, success is reported straight away and no prompt is shown.
        if (PermissionUtils2.isRuntimePermissionSupported()
            || PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
            sendResult(true, callback);
            return;
        }
        // With no activity there is nothing to show a prompt on, so "0" is reported. Otherwise the
        // activity must be a BaseActivity for the cast below.
        if (activityRef.get() == null) {
            sendResult(false, callback);
        } else {
            ((BaseActivity)activityRef.get()).requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE,
                    new BaseActivity.PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    sendResult(true, callback);
                }

                @Override
                public void onPermissionsDenied(List<String> list,
                                                List<String> list1) {
                    sendResult(false, callback);
                }
            });
        }
    }

    /**
     * 检查是否有相机权限
     *
     * @param callback:<pre><code>
     *                        @param granted: 是否可以使用相机(“1”代表允许使用，“0”代表否)。
     *                        </pre>
     */
    @Override
    public void checkCameraPermission(ResponseCallback<String> callback) {
        // Uses the same condition as grantCameraPermission but never prompts; it only reports the
        // current state.
        boolean granted = PermissionUtils2.isRuntimePermissionSupported()
                          || PermissionUtils2.isGranted(Manifest.permission.CAMERA);
        JSONObject jsonObject = new JSONObject();
        try {
            // The field is named "granted" here, not "success" as in sendResult.
            jsonObject.put("granted", granted ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(jsonObject.toString());
    }

    /**
     * Builds {"success":"1"} or {"success":"0"} and passes it to the callback, so the callback
     * must not be null.
     */
    private void sendResult(boolean result, ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", result ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(jsonObject.toString());

    }

    /**
     * Picks a source: the url wins, base64 is used only when the url is empty, and false is
     * returned when neither yields a stream.
     */
    private boolean saveImageSource(String imageUrl, String imageBase64) {
        InputStream inputStream = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            inputStream = WebUtils.fetchStream(imageUrl);
        } else if (!TextUtils.isEmpty(imageBase64)) {
            inputStream = WebUtils.base64ToStream(imageBase64);
        }
        if (inputStream != null) {
            // The file name is the current time in milliseconds followed by ".jpg", so each save
            // gets a new name.
            Context context = (activityRef.get() != null) ? activityRef.get() : BaseApplication.get();
            return WebUtils.saveImage(context, inputStream,
                                      String.valueOf(System.currentTimeMillis()) + ".jpg");
        }
        return false;
    }

}
