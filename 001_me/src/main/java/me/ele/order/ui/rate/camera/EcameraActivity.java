/*
 * A full-screen camera screen that takes one photo, shows it for review and returns the saved
 * file's name. onCreate finishes at once with a toast if camera or storage permission is missing;
 * otherwise it wires the shutter, retake, confirm and close controls. A shutter tap captures
 * picture bytes through the CameraController and decodes them on a background AsyncTask at the
 * preview size. The preview then freezes on the bitmap and the review panel animates in. Retake
 * restarts the preview and hides the panel, while confirm saves the photo and finishes with
 * RESULT_OK and the name under PHOTO_PATH_EXTRA.
 */
package me.ele.order.ui.rate.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import me.ele.ecamera.lib.CameraController;
import me.ele.ecamera.lib.CameraPermissionUtils;
import me.ele.ecamera.lib.ui.CameraView;
import me.ele.ecamera.lib.ui.FocusDrawable;
import me.ele.ecamera.utils.BitmapUtils;
import me.ele.order.ui.rate.camera.lib.PhotoFileHelper;

public class EcameraActivity extends Activity {

    private CameraView cameraView;
    private ImageView takePhotoButton;

    private View photoPreviewView;
    private TextView retakeButton;
    private TextView confirmButton;
    private ImageView focusView;

    /**
     * The result intent key for the saved photo's file name. It is set only when saving returns a
     * non-empty name.
     */
    public static final String PHOTO_PATH_EXTRA = "ele_photo_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both permission checks run before setContentView. A finish() called from onCreate skips
        // onResume and onPause, so the still-null cameraView is never used on this path.
        if (!CameraPermissionUtils.hasCameraPermission(this)) {
            Toast.makeText(this, "相机权限被禁用，无法打开相机", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (!PhotoFileHelper.hasStoragePermission(this)) {
            Toast.makeText(this, "读写权限被禁用，无法拍照保存", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Setting the status bar color needs API 21; earlier versions keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }

        setContentView(2131493930);
        cameraView = (CameraView) findViewById(2131297008);

        takePhotoButton = (ImageView) findViewById(2131300317);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });

        photoPreviewView = findViewById(2131296996);
        // The review panel starts hidden and is shown only by showPhotoPreview after a successful
        // decode.
        photoPreviewView.setVisibility(View.GONE);

        retakeButton = (TextView) findViewById(2131301612);
        confirmButton = (TextView) findViewById(2131301698);
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartPreview();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePhoto();
            }
        });

        // close button
        findViewById(2131301141).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        focusView = (ImageView) findViewById(2131297946);
        // The focus indicator is built from two resource dimensions and starts in the unfocused
        // state.
        focusView.setImageDrawable(new FocusDrawable(getResources().getDimensionPixelOffset(2131165751), getResources().getDimensionPixelOffset(2131166014)));
        FocusDrawable.class.cast(focusView.getDrawable()).setFocused(false);
    }

    private void savePhoto() {
        try {
            // An empty or null name means saving failed. A toast is shown and the activity
            // finishes without setResult, so the caller gets the default canceled result.
            String photoFileName = PhotoFileHelper.savePhoto(this, cameraView.getPhoto());
            if (TextUtils.isEmpty(photoFileName)) {
                Toast.makeText(this, "照片保存失败", Toast.LENGTH_LONG).show();
            } else {
                Intent data = new Intent();
                data.putExtra(PHOTO_PATH_EXTRA, photoFileName);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPhotoPreview() {
        // The shutter is hidden during review, so no new capture can start until retake shows it
        // again.
        takePhotoButton.setVisibility(View.GONE);

        Animation animation = AnimationUtils.loadAnimation(this, 2130771991);
        photoPreviewView.setAnimation(animation);
        photoPreviewView.setVisibility(View.VISIBLE);
    }

    private void hidePhotoPreview() {
        takePhotoButton.setVisibility(View.VISIBLE);

        // The exit animation is attached before the panel is set to GONE, so the panel animates
        // out.
        Animation animation = AnimationUtils.loadAnimation(this, 2130771992);
        photoPreviewView.setAnimation(animation);
        photoPreviewView.setVisibility(View.GONE);
    }

    protected void restartPreview() {
        cameraView.startPreview();
        hidePhotoPreview();
    }

    protected void takePicture() {
        // The callback receives the captured picture bytes and hands them straight to background
        // decoding.
        cameraView.getCameraController().takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                processPhotoData(data);
            }
        });
    }

    // Decodes the captured JPEG data off the main thread, then shows it or restarts the preview on failure.
    private void processPhotoData(final byte[] data) {
        // The preview size is read on the main thread and passed along with the activity as task
        // params. params[0] is the Context and params[1] is the size whose width and height are
        // the decode dimensions.
        final CameraController.PreviewSize previewSize = cameraView.getCameraController().getPreviewSize();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return decodePhoto(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                showPhoto((Bitmap) o);
            }

            // Any exception during decoding returns null, which showPhoto treats as failure.
            // Successful decodes log their duration in milliseconds.
            protected Bitmap decodePhoto(Object... params) {
                try {
                    CameraController.PreviewSize size = (CameraController.PreviewSize) params[1];
                    long t1 = System.nanoTime();
                    Bitmap bitmap = BitmapUtils.decodeBitmap((Context) params[0], data, size.width, size.height);
                    long t2 = System.nanoTime();
                    Log.d("ecamera", "doInBackground: " + TimeUnit.NANOSECONDS.toMillis(t2 - t1) + " millis passed");
                    return bitmap;
                } catch (Exception e) {
                }
                return null;
            }

            // Called from onPostExecute on the main thread. A null bitmap restarts the live
            // preview instead of opening the review panel.
            protected void showPhoto(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap == null) {
                    restartPreview();
                } else {
                    cameraView.stopPreviewAndShow(bitmap);
                    showPhotoPreview();
                }
            }
        }.execute(this, previewSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The CameraView is told of each pause and resume so that it follows the activity's
        // lifecycle.
        cameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }
}
