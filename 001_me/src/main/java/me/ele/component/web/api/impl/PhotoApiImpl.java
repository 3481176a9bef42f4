/*
 * Serves the photo-related calls a web page makes through the JS bridge: taking a photo and
 * returning it as base64, scanning a code, saving an image to storage, and requesting or checking
 * camera permission. Each call works against the activity in a weak reference, which setActivity
 * can replace, and answers through the given ResponseCallback. Camera and scanner results arrive
 * through WebUtils activity-result callbacks. Photo decoding runs on a new thread and image saving
 * on the Rx io scheduler, and both post their result back to the main thread. Permission and save
 * outcomes are returned as a JSON string whose "success" field is "1" or "0".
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
import me.ele.component.web.ImageSaveUtils;
import me.ele.component.web.api.PhotoApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JsObject;
import me.ele.component.webcontainer.util.BitmapUtils;
import me.ele.component.webcontainer.util.H5CompressHelper;
import me.ele.component.webcontainer.util.ImageFileUtils;
import me.ele.jsbridge.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoApiImpl implements PhotoApi {
    /**
     * Request code passed to BaseActivity.requestPermissions when grantCameraPermission asks for
     * the camera permission.
     */
    private static final int requestCodeCamera = 17;
    /**
     * Held weakly, so get() may return null; the decode and save paths then fall back to the
     * application context.
     */
    private WeakReference<Activity> activityRef;

    public PhotoApiImpl(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void takePhoto(JsObject jsObject, final ResponseCallback<String> callback) {
        // If the reference does not hold a web activity, the method returns without calling the
        // callback, so the page gets no answer.
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }
        // A missing argument object or key gives 1024. An explicit {"width":0} leaves w at 0,
        // which later skips compression and decodes at full size.
        final int w = jsObject != null ? jsObject.getInt("width", 1024) : 1024;
        final int h = jsObject != null ? jsObject.getInt("height", 1024) : 1024;
        Intent intent = new Intent(activityRef.get(), CameraActivity.class);
        WebUtils.startForResultWithIntent(activityRef.get(), intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        callback.onResult(null);
                        return;
                    }
                    // The activity may have been cleared while the camera was open, so the
                    // application context is used for reading the URI.
                    decodeImageAsync(w, h, callback, (activityRef.get() != null ? activityRef.get() : BaseApplication.get()), uri);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    private static void decodeImageAsync(final int width, final int height, final ResponseCallback<String> callback,
                                         final Context context, final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tempFile;
                try {
                    // Copies the URI content into a file. On IOException the thread just ends and
                    // the callback is never invoked.
                    tempFile = ImageFileUtils.getFileFromUri(context, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Bitmap bitmap;
                // Only when both bounds are positive is the image compressed to fit them, e.g.
                // 1024x1024; otherwise it is decoded at full size. The arguments go in
                // height-then-width order to match compressImage.
                if (width > 0 && height > 0) {
                    bitmap = compressImage(context, tempFile, height, width);
                } else {
                    bitmap = BitmapUtils.decodeBitmapFromUri(context, Uri.fromFile(tempFile));
                }
                final String encoded = WebUtils.bitmapToBase64(bitmap);
                // Posts the encoded string to the main handler, so the callback always runs on the
                // UI thread rather than the worker thread.
                MainHandler2.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(encoded);
                    }
                });
            }
        }, "JSPhotoAPIImpl.postDecodeBitmap").start();
    }

    private static Bitmap compressImage(Context context, File sourceFile, int height, int width) {
        // Width and height are upper bounds for the decoded bitmap, and quality 100 keeps full
        // encoder quality.
        return new H5CompressHelper.Builder(context)
                .setMaxHeight(height).setMaxWidth((float) width)
                .setQuality(100)
                .build().compressToBitmap(sourceFile);
    }

    @Override
    public void scanCode(JsObject jsObject, final ResponseCallback<String> callback) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }
        // needResult is not interpreted here; it is only forwarded to the scanner as a query
        // parameter.
        int needResult = jsObject.getInt("needResult", 0);
        int type;
        List<String> param;
        param = jsObject.getStringList("type", new ArrayList<String>());
        // 3 = QR and bar code, 2 = QR code only, 1 = otherwise
        if (param.contains("qrCode") && param.contains("barCode")) {
            // For example, ["qrCode","barCode"] gives 3, ["qrCode"] gives 2, and ["barCode"] or an
            // empty list gives 1.
            type = 3;
        } else if (param.contains("qrCode")) {
            type = 2;
        } else {
            type = 1;
        }
        Uri uri = new Uri.Builder().scheme("eleme").authority("code_scanner")
            .appendQueryParameter("needResult", String.valueOf(needResult))
            .appendQueryParameter("type", String.valueOf(type))
            .build();
        WebUtils.startForResultWithUri(activityRef.get(), uri, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                String barcodeResult;
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled or failed scan reaches the page as a null result.
                    barcodeResult = data.getStringExtra("bar_code_result");
                } else {
                    barcodeResult = null;
                }
                callback.onResult(barcodeResult);
            }
        });
    }

    @Override
    public void saveImage(JsObject args, final ResponseCallback<String> callback) {
        try {
            final JsObject jsObject = args;
            // Any exception thrown while building or running the permission task is caught at the
            // end and reported as a failure.
            PermissionProposer.buildPermissionTask(activityRef.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Only the reference itself is checked; a cleared activity is handled
                        // later by the context fallback in saveImageFromSource.
                        if (PhotoApiImpl.this.activityRef == null) {
                            return;
                        }
                        final String url = jsObject.getString("url");
                        final String base64 = jsObject.getString("base64");
                        // The save does file and possibly network work, so it runs on the io
                        // scheduler and delivers its boolean on the main thread.
                        Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Subscriber subscriber) {
                                fetchImageSource(url, base64, subscriber);
                            }
                        }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new rx.Subscriber() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An exception during the save is reported to the page as
                                    // success "0".
                                    respondSuccess(false, callback);
                                }

                                @Override
                                public void onNext(Object o) {
                                    notifyResult((Boolean) o);
                                }

                                public void notifyResult(final Boolean success) {
                                    respondSuccess(success, callback);
                                }
                            });
                    }

                    // Emits exactly one boolean and then completes, or emits only an error, so the
                    // subscriber answers the page once.
                    private void fetchImageSource(String url, String base64, Subscriber subscriber) {
                        try {
                            boolean result = saveImageFromSource(url, base64);
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    // Unlike the granted path, the denied path checks for a null callback before
                    // answering.
                    if (callback != null) {
                        respondSuccess(false, callback);
                    }
                }
            }).execute();
        } catch (Exception ex) {
            respondSuccess(false, callback);
        }
    }

    @Override
    public void grantCameraPermission(final ResponseCallback<String> callback) {
        // Before Marshmallow, permissions are granted at install time, so success is reported
        // without prompting.
        if (PermissionUtils2.isPreMarshmallow()
                || PermissionUtils2.checkPermission(Manifest.permission.CAMERA)) {
            respondSuccess(true, callback);
            return;
        }
        // With no activity to show the prompt, the answer is an immediate failure. Otherwise the
        // activity is cast to BaseActivity for its callback-based permission request.
        if (activityRef.get() == null) {
            respondSuccess(false, callback);
        } else {
            ((BaseActivity) activityRef.get()).requestPermissions(
                    new String[]{Manifest.permission.CAMERA}, requestCodeCamera, new BaseActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            respondSuccess(true, callback);
                        }

                        @Override
                        public void onDenied(List<String> denied, List<String> rationale) {
                            respondSuccess(false, callback);
                        }
                    });
        }
    }

    @Override
    public void checkCameraPermission(ResponseCallback<String> callback) {
        boolean granted = PermissionUtils2.isPreMarshmallow()
                || PermissionUtils2.checkPermission(Manifest.permission.CAMERA);

        JSONObject json = new JSONObject();

        try {
            // Uses the key "granted" rather than "success", with the same "1"/"0" string encoding.
            json.put("granted", granted ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.onResult(json.toString());
    }

    /**
     * If put fails, the error is only logged and the callback still receives the string "{}".
     */
    private void respondSuccess(boolean success, ResponseCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("success", success ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.onResult(json.toString());
    }

    private boolean saveImageFromSource(String url, String base64) {
        InputStream stream = null;
        // A non-empty url takes precedence over base64. When both are empty no stream is opened
        // and the method returns false.
        if (!TextUtils.isEmpty(url)) {
            stream = ImageSaveUtils.openNetworkStream(url);
        } else if (!TextUtils.isEmpty(base64)) {
            stream = ImageSaveUtils.decodeBase64Stream(base64);
        }

        if (stream != null) {
            // The file is named from the current time in milliseconds plus ".jpg", so two saves in
            // the same millisecond get the same name.
            return ImageSaveUtils.saveImage((activityRef.get() != null ? activityRef.get() : BaseApplication.get()),
                    stream, String.valueOf(System.currentTimeMillis()) + ".jpg");
        }

        return false;
    }
}
