/*
 * Shows the image behind the intent's Uri and lets the user keep or discard it. loadPreview copies
 * the Uri's content to a file and decodes a screen-bounded bitmap in a pool task, then posts it to
 * the ImageView if the activity is still alive. Confirming returns RESULT_OK with the same Uri
 * that was received, and undo returns RESULT_CANCELED; the caller uses this to decide whether to
 * finish.
 */
package me.ele.component.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.threads.ThreadPools;
import me.ele.component.webcontainer.util.FileCopyUtil;
import me.ele.component.webcontainer.util.H5CompressHelper;

public class PreviewActivity extends BaseActivity {

    /**
     * Filled asynchronously by loadPreview; it stays empty when the Uri is null or loading fails.
     */
    private ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_preview);

        previewImage = (ImageView) findViewById(R.id.preview);

        // The done button returns this same Uri, so the caller gets the original Uri rather than
        // the copied or decoded file.
        Uri uri = getIntent().getData();
        loadPreview(uri);

        findViewById(R.id.btn_undo).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent();
                intent.setData(uri);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Returns at once for a null Uri. Otherwise every failure in the task, including exceptions
     * that are not caught locally, just leaves the preview blank.
     */
    private void loadPreview(Uri uri) {
        if (uri == null) {
            return;
        }
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(this);

        ThreadPools.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked before copying so no work is done for an activity that is already
                    // closing.
                    Activity activity = activityRef.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    File file = null;
                    try {
                        // The compressor takes a File, so the Uri's content is copied to one
                        // first; an IOException ends loading.
                        file = FileCopyUtil.copyToFile(activityRef.get(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    // Decoding is bounded by the screen's width and height at quality 100.
                    H5CompressHelper compressHelper = new H5CompressHelper.Builder(activityRef.get()).setMaxWidth(ScreenUtil2.getScreenWidth()).setMaxHeight(ScreenUtil2.getScreenHeight()).setQuality(100).build();
                    final Bitmap bitmap = compressHelper.compress(file);
                    if (bitmap == null) {
                        return;
                    }
                    MainHandler2.UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because the activity may have
                            // finished while the copy and decode were running.
                            PreviewActivity host = (PreviewActivity) activityRef.get();
                            if (host == null || host.isFinishing()) {
                                return;
                            }
                            try {
                                host.previewImage.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }


    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this, true);
    }
}
