/*
 * Previews an image file whose path arrives as an intent extra and lets the user confirm or cancel
 * it. The file is decoded, downscaled, on a background thread and posted back to the main thread
 * for display. Confirm stays disabled until that post runs, so the original width and height are
 * always recorded before it can be clicked. Confirm returns the path and those dimensions with
 * RESULT_OK; cancel returns RESULT_CANCELED with no data.
 */
package me.ele.im.uikit.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.SystemUIUtils;

public class PreviewActivity extends AppCompatActivity {

    private ImageView preview;
    private View confirmBtn;

    /**
     * Volatile because these are written on the decode thread and read on the main thread by the
     * confirm handler; they hold the file's full size, not the sampled bitmap's.
     */
    private volatile int imageWidth;

    private volatile int imageHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUIUtils.enableFullscreen(getWindow());
        SystemUIUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.im_activity_preview);
        preview = (ImageView) findViewById(R.id.preview);
        final String path = getIntent().getStringExtra("me.ele.im.camera.EXTRA.FILE_PATH");
        findViewById(R.id.cancel_btn).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        confirmBtn = findViewById(R.id.confirm_btn);
        // Enabled only by the posted runnable in loadAndPreview, which runs after both decode
        // passes.
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("me.ele.im.camera.EXTRA.FILE_PATH", path);
                intent.putExtra("me.ele.im.camera.EXTRA.FILE_WIDTH", imageWidth);
                intent.putExtra("me.ele.im.camera.EXTRA.FILE_HEIGHT", imageHeight);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        loadAndPreview(path);
    }

    private void loadAndPreview(final String path) {
        // Bound to the main looper so the view updates in the posted runnable run on the UI
        // thread.
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        // The posted runnable reaches the activity only through this reference and skips the
        // update if it is gone.
        final WeakReference<PreviewActivity> activityRef = new WeakReference<>(this);
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = decodeSampledBitmap(path);
                    // When decoding fails, nothing is posted, so the preview stays empty and
                    // confirm stays disabled.
                    if (bitmap == null) {
                        return;
                    }
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PreviewActivity activity = activityRef.get();
                            // A cancel pressed during decoding finishes the activity, and the late
                            // bitmap is then dropped.
                            if (activity != null && !activity.isFinishing()) {
                                activity.preview.setImageBitmap(bitmap);
                                activity.confirmBtn.setEnabled(true);
                            }
                        }
                    });
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    private Bitmap decodeSampledBitmap(String path) {

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
    }

    private int calculateInSampleSize(BitmapFactory.Options options) {
        // This also stores the original dimensions that the confirm result reports.
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        final int reqWidth = 1024;
        final int reqHeight = 1024;

        // Adding 0.5 before rounding pushes the ratio upward. For a 3000x2000 image, 2.93+0.5
        // rounds to 3 and 1.95+0.5 rounds to 2, so 3 is returned. An exact 1024 gives 1.5, which
        // rounds to 2. The decoder may round non-power-of-two values down.
        int inSampleSize = Math.max(Math.round(imageWidth / (float) reqWidth + 0.5f), Math.round(imageHeight / (float) reqHeight + 0.5f));
        return inSampleSize;
    }
}
