/*
 * Shows a captured photo and lets the user keep or discard it, returning the answer to
 * CameraActivity. The file named by the path extra is decoded at reduced size off the main thread,
 * and only a successfully decoded bitmap is shown and enables the done button. Done returns the
 * path together with the original pixel width and height, which computeSampleSize records during
 * decoding; undo returns RESULT_CANCELED.
 */
package me.ele.im.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import me.ele.im.R;
import me.ele.ClickListener;
import me.ele.im.uikit.internal.SystemUIUtils;

public class PreviewActivity extends AppCompatActivity {

    private ImageView previewImage;

    private View doneButton;

    /**
     * Volatile because the worker thread writes these sizes while the done click reads them on the
     * main thread.
     */
    private volatile int imageWidth;

    private volatile int imageHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUIUtils.enableFullscreen(getWindow());
        SystemUIUtils.setStatusBarColor(getWindow(), 0);
        setContentView(R.layout.im_activity_preview);
        this.previewImage = (ImageView) findViewById(R.id.preview);
        final String filePath = getIntent().getStringExtra(CameraActivity.EXTRA_FILE_PATH);
        findViewById(R.id.btn_undo).setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        doneButton = findViewById(R.id.btn_done);
        // Kept disabled until a bitmap is shown, so the width and height sent back have already
        // been recorded.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                Intent data = new Intent();
                data.putExtra(CameraActivity.EXTRA_FILE_PATH, filePath);
                data.putExtra(CameraActivity.EXTRA_FILE_WIDTH, imageWidth);
                data.putExtra(CameraActivity.EXTRA_FILE_HEIGHT, imageHeight);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        loadPreview(filePath);
    }

    private void loadPreview(final String filePath) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final WeakReference<PreviewActivity> activityRef = new WeakReference<>(this);
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = decodeBitmap(filePath);
                    // A null bitmap or any exception posts nothing, which leaves the preview empty
                    // and the done button disabled.
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                PreviewActivity activity = activityRef.get();
                                if (activity != null && !activity.isFinishing()) {
                                    activity.previewImage.setImageBitmap(bitmap);
                                    activity.doneButton.setEnabled(true);
                                }
                            }
                        });
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Decodes in two passes: the first reads only the bounds so a sample size can be chosen, and
     * the second decodes the pixels at that size. Returns null if either pass throws.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = computeSampleSize(options);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception ignore) {
        }
        return bitmap;
    }

    private int computeSampleSize(BitmapFactory.Options options) {
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        // Each side is divided by 1024, increased by 0.5 and rounded, and the larger result wins.
        // Example: 4032x3024 gives round(4.44)=4 and round(3.45)=3, so 4; an 800x600 image gives 1
        // and 1 and decodes at full size.
        int scale = Math.max(Math.round(imageWidth / 1024f + 0.5f), Math.round(imageHeight / 1024f + 0.5f));
        return scale;
    }

}
