/*
 * Shows one image from a URL full screen, scaled to fit the space it is given. onCreate reads the
 * URL and the image's natural width and height from the launching intent and rejects the request
 * if any of them is missing. It waits until the container has been laid out, then loadImage works
 * out a size that fits inside the container and hands it to imageLoader.
 */
package me.ele.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import me.ele.IMService2;

public class ImagePreviewActivity extends BaseIMActivity {

    static final String EXTRA_IMAGE_URL = "me.ele.im.PREVIEW.IMAGE_URL";

    static final String EXTRA_IMAGE_WIDTH = "me.ele.im.PREVIEW.IMAGE_WIDTH";

    static final String EXTRA_IMAGE_HEIGHT = "me.ele.im.PREVIEW.IMAGE_HEIGHT";

    private FrameLayout container;
    private ImageView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.im_activity_image_preview);
        container = (FrameLayout) findViewById(R.id.container);
        imageView = (ImageView) findViewById(R.id.image);
        Intent intent = getIntent();
        final String url = intent.getStringExtra(EXTRA_IMAGE_URL);
        final int width = intent.getIntExtra(EXTRA_IMAGE_WIDTH, 0);
        final int height = intent.getIntExtra(EXTRA_IMAGE_HEIGHT, 0);
        // getIntExtra falls back to 0, so a missing width or height is treated like an empty URL:
        // a toast is shown and the activity closes without loading anything.
        if (TextUtils.isEmpty(url) || width == 0 || height == 0) {
            Toast.makeText(this, "无效的图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // wait for layout so the container size is known
        container.post(new Runnable() {
            @Override
            public void run() {
                loadImage(url, container.getWidth(), container.getHeight(), width, height);
            }
        });
    }

    /**
     * An image smaller than the container on both axes keeps its natural size; otherwise both
     * sides are divided by the larger ratio so the image just fits. Example: a 2160x1440 image in
     * a 1080x1920 container gives ratios 2.0 and 0.75, so dividing by 2.0 yields 1080x720. A ratio
     * of exactly 1 takes the scaling branch and divides by 1.
     */
    private void loadImage(String url, int maxWidth, int maxHeight, int realWidth, int realHeight) {
        // The posted runnable can run after the activity has started closing.
        if (isFinishing()) return;
        float widthRatio = (float) realWidth / maxWidth;
        float heightRatio = (float) realHeight / maxHeight;
        ImageSpec.Size2 size = null;
        if (widthRatio < 1f && heightRatio < 1f) {
            size = new ImageSpec.Size2(realWidth, realHeight);
        } else {
            // scale down to fit inside the container, keeping the aspect ratio
            float ratio = Math.max(widthRatio, heightRatio);
            size = new ImageSpec.Size2((int) (realWidth / ratio), (int) (realHeight / ratio));
        }
        imageLoader.load(url, imageView, size, 3);
    }

    @Override
    protected IMService2 getIMService() {
        throw new RuntimeException("No IM Service Provided");
    }

}
