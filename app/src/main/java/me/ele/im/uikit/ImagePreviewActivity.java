/*
 * Shows one image full screen from a URL and pixel size passed in the launching Intent, and lets
 * the user save it to the device gallery. onCreate validates the extras, then defers preview until
 * the container has a size, so generateQuality can fit the image into it before mImageLoader loads
 * it. Saving goes through requestPermissions, which asks for storage access if needed and resumes
 * via onRequestPermissionsResult. Then onSaveAfterPermission fetches a Bitmap from mBitmapLoader,
 * and saveImage writes it on an IO thread and registers it with MediaStore on the main thread. The
 * save button stays unclickable during this chain until denial or the end of saving re-enables it.
 */
package me.ele.im.uikit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;

import me.ele.R;
import me.ele.im.uikit.EIMImageLoaderAdapter.Quality;
import me.ele.im.uikit.camera.PermissionUtils;
import me.ele.im.uikit.camera.ZoomImageView;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.UI;

public class ImagePreviewActivity extends BaseIMActivity {
    /**
     * As in the other methods here, each method hands its call to ipc$dispatch when
     * AndroidInstantRuntime.support accepts its id, skipping its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Intent extra keys: the URL as a String, width and height as ints; an empty URL or a 0 size
     * makes onCreate close the screen.
     */
    public static final String EXTRA_IMAGE_URL = "me.ele.im.PREVIEW.IMAGE_URL";
    public static final String EXTRA_IMAGE_WIDTH = "me.ele.im.PREVIEW.IMAGE_WIDTH";
    public static final String EXTRA_IMAGE_HEIGHT = "me.ele.im.PREVIEW.IMAGE_HEIGHT";

    private RelativeLayout container;
    private ZoomImageView imageView;
    /**
     * Kept from the Intent so the save path can fetch the same image again through mBitmapLoader.
     */
    private String url;
    private ImageView ivSave;
    private ProgressBar progressIndicator;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19391")) {
            ipChange.ipc$dispatch("19391", new Object[]{this, savedInstanceState});

        } else {
            super.onCreate(savedInstanceState);
            // set the status bar be hidden
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.im_activity_image_preview);
            container = (RelativeLayout) findViewById(R.id.container);
            imageView = (ZoomImageView) findViewById(R.id.image);
            ivSave = (ImageView) findViewById(R.id.iv_save);
            progressIndicator = (ProgressBar) findViewById(R.id.progress_indicator);
            Intent intent = getIntent();

            url = intent.getStringExtra(EXTRA_IMAGE_URL);
            // 0 is the default when an extra is absent, so a missing size fails the check below
            // exactly like an explicit 0.
            final int width = intent.getIntExtra(EXTRA_IMAGE_WIDTH, 0);
            final int height = intent.getIntExtra(EXTRA_IMAGE_HEIGHT, 0);
            if (TextUtils.isEmpty(url) || width == 0 || height == 0) {
                UI.showToast(this, "无效的图片");
                finish();
                return;
            }
            // Posted rather than run now: during onCreate the container is not laid out yet, so
            // getWidth and getHeight would be 0, and generateQuality divides by them.
            container.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"17615")) {
                        ipChange.ipc$dispatch("17615", new Object[]{this});
                    } else {
                        preview(url, container.getWidth(), container.getHeight(), width, height);
                    }

                }
            });

            // Tapping anywhere on the container closes the preview.
            this.container.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"19021")) {
                        ipChange.ipc$dispatch("19021", new Object[]{this, v});
                    } else {
                        finish();
                    }

                }
            });

            // Without a bitmap loader there is no way to fetch the image for saving, so the save
            // button is hidden.
            if (mBitmapLoader == null) {
                ivSave.setVisibility(View.GONE);
            }

            ivSave.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"17845")) {
                        ipChange.ipc$dispatch("17845", new Object[]{this, view});
                    } else {
                        // Disabled so repeated taps cannot start several saves;
                        // onRequestPermissionsResult re-enables it on denial, and saveImage's
                        // onNext re-enables it once saving ends.
                        ivSave.setClickable(false);

                        requestPermissions();
                    }

                }
            });

        }

    }

    /**
     * 保存之前请求权限
     */
    private void requestPermissions() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19422")) {
            ipChange.ipc$dispatch("19422", new Object[]{this});
        } else {
            // Both read and write must be held. If either is missing, both are requested together,
            // and saving continues only from onRequestPermissionsResult.
            if (!PermissionUtils.isPermissionRead(ImagePreviewActivity.this) || !PermissionUtils.isPermissionWrite(ImagePreviewActivity.this)) {
                // 先判断有没有权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},  1);
                // Hidden again at the start of onRequestPermissionsResult; request code 1 passed
                // above is the code that callback checks for.
                showPermissionView(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                onSaveAfterPermission();
            }
        }

    }

    private void onSaveAfterPermission() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19408")) {
            ipChange.ipc$dispatch("19408", new Object[]{this});
        } else {
            try {
                // The flow continues only inside the loader's callback, where saveImage receives
                // the fetched Bitmap.
                if (mBitmapLoader != null) {

                    mBitmapLoader.loadBitmap(url, new EIMBitmapCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void setBitmap(Bitmap bitmap) {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"16713")) {
                                ipChange.ipc$dispatch("16713", new Object[]{this, bitmap});
                            } else {
                                saveImage(bitmap);
                            }

                        }
                    });
                }
            } catch (Exception e) {
                // Catches only failures thrown while loadBitmap is being called, not ones raised
                // later inside the callback.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19396")) {
            ipChange.ipc$dispatch("19396", new Object[]{this, requestCode, permissions, grantResults});
        } else {
            try {
                // Hidden first, for any request code, to undo the view shown in
                // requestPermissions.
                hidePermissionView();
                if (requestCode == 1) {
                    // Only the first result, the read permission, is inspected; calling
                    // requestPermissions again rechecks both, then either saves or asks once more.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Now the read and write  operation can be done.
                        requestPermissions();
                    } else {
                        // Re-enabled so the user can tap save again later.
                        ivSave.setClickable(true);
                        UI.showToast(this, "请先开启读写权限");
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of its exact size;
     * Bitmap.createBitmap throws IllegalArgumentException when the view has not been laid out and
     * its width or height is 0.
     */
    public Bitmap createViewBitmap(View v) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19366")) {
            return (Bitmap) ipChange.ipc$dispatch("19366", new Object[]{this, v});
        } else {
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
            return bitmap;
        }

    }

    private void saveImage(final Bitmap bitmap) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19425")) {
            ipChange.ipc$dispatch("19425", new Object[]{this, bitmap});
        } else {
            // The spinner stays visible until onNext hides it.
            progressIndicator.setVisibility(View.VISIBLE);
            // The file write runs on the io scheduler, and the result is observed on the main
            // thread, where views are touched and MediaStore is updated.
            Observable.create(new ObservableOnSubscribe<String>() {
                private static transient IpChange $ipChange;

                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"16702")) {
                        ipChange.ipc$dispatch("16702", new Object[]{this, emitter});
                    } else {
                        // A millisecond timestamp keeps names distinct across saves made at
                        // different moments.
                        String fileName = System.currentTimeMillis() + ".png";
                        String filePath = AppUtils.saveImage(bitmap, fileName);
                        // A null or empty path counts as failure; an empty string is still emitted
                        // so that onNext runs and restores the button and spinner.
                        if (!TextUtils.isEmpty(filePath)) {
                            emitter.onNext(filePath);
                        } else {
                            UI.showToast(ImagePreviewActivity.this, "图片保存失败", 2000L);
                            emitter.onNext("");
                        }
                    }

                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSubscribe(Disposable d) {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"17885")) {
                                ipChange.ipc$dispatch("17885", new Object[]{this, d});
                            }

                        }

                        @Override
                        public void onNext(String filePath) {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"17879")) {
                                ipChange.ipc$dispatch("17879", new Object[]{this, filePath});
                            } else {

                                // An empty path means subscribe already reported failure, so only
                                // the UI reset below runs.
                                if (!TextUtils.isEmpty(filePath)) {
                                    String[] split = filePath.split("/");
                                    // Takes the last path segment as the gallery title; for
                                    // example, /sdcard/Pictures/a.png gives a.png.
                                    String fileName = split[split.length - 1];
                                    try {
                                        // insertImage adds the file to MediaStore; a
                                        // FileNotFoundException is only printed, so the scan
                                        // broadcast and success toast still follow.
                                        MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), filePath, fileName, null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                                    UI.showToast(ImagePreviewActivity.this, "图片保存图库成功");
                                }
                                ivSave.setClickable(true);
                                progressIndicator.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"17878")) {
                                ipChange.ipc$dispatch("17878", new Object[]{this, e});
                            }

                        }

                        @Override
                        public void onComplete() {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"17874")) {
                                ipChange.ipc$dispatch("17874", new Object[]{this});
                            }

                        }
                    });
        }

    }


    private void preview(String url, int containerWidth, int containerHeight, int width, int height) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19412")) {
            ipChange.ipc$dispatch("19412", new Object[]{this, url, containerWidth, containerHeight, width, height});
        } else {
            // The posted runnable can run after finish() was called, and loading is skipped then.
            if (isFinishing()) {
                return;
            }
            Quality quality = generateQuality(containerWidth, containerHeight, width, height);
            mImageLoader.loadImage(url, imageView, quality, EIMImageLoaderAdapter.PREVIEW);
        }

    }

    /**
     * Keeps the image's own size when it is smaller than the container in both directions;
     * otherwise it divides both sides by the larger overflow ratio, keeping the aspect ratio. For
     * example, a container of 1080x1920 with an image of 2160x1440 gives ratios 2 and 0.75, so
     * scale 2 yields 1080x720. An image of 500x400 has both ratios below 1 and stays 500x400. A
     * ratio of exactly 1 takes the scaling branch with scale 1 or more.
     */
    private static Quality generateQuality(int containerWidth, int containerHeight, int width, int height) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19374")) {
            return (Quality) ipChange.ipc$dispatch("19374", new Object[]{containerWidth, containerHeight, width, height});
        } else {
            float widthScale = width * 1f / containerWidth;
            float heightScale = height * 1f / containerHeight;
            if (widthScale < 1 && heightScale < 1) {
                return new Quality(width, height);
            }

            float scale = Math.max(widthScale, heightScale);
            // The int casts truncate, so for example 1000 / 1.5 becomes 666.
            return new Quality((int) (width / scale), (int) (height / scale));
        }

    }

    @Override
    protected IMServiceDelegate getIMServiceDelegate() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"19387")) {
            return (IMServiceDelegate) ipChange.ipc$dispatch("19387", new Object[]{this});
        } else {
            // Any call that reaches this line throws, so this screen supplies no IM service
            // delegate of its own.
            throw new RuntimeException("No IM Service Provided");
        }

    }
}
