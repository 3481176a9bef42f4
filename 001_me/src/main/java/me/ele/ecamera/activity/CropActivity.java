/*
 * Lets the user pick a square region of the image named by the intent's Uri, and returns that
 * region scaled and saved to a disc cache. setupViews decodes the image on a worker thread, then
 * hands the bitmap to PhotoView on the UI thread. PhotoView reports its displayed rectangle
 * through onCropRectChanged, which keeps the crop fields current. cropImage maps that rectangle
 * back to bitmap pixels and returns the saved Uri with RESULT_OK. A load failure shows a toast and
 * finishes, and tapping the title finishes with RESULT_CANCELED.
 */
package me.ele.ecamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import me.ele.R;
import me.ele.base.log.AppLogger;
import me.ele.ecamera.lib.ui.ContentLoadingProgressBar;
import me.ele.ecamera.lib.ui.photoview.PhotoView;
import me.ele.ecamera.lib.ui.photoview.PhotoViewHelper;
import me.ele.ecamera.utils.BitmapUtils;
import me.ele.ecamera.utils.DisplayUtils;
import me.ele.ecamera.utils.LimitedDiscCache;

public class CropActivity extends Activity implements PhotoViewHelper.OnMatrixChangeListener {

    private ContentLoadingProgressBar loadingBar;
    private View operationBar;

    private PhotoView photoView;
    private Bitmap bitmap;

    // displayed image rect, updated whenever the photo view's matrix changes
    private float cropWidth;
    private float cropHeight;
    private float cropOffsetX;
    private float cropOffsetY;
    /**
     * Persists the cropped bitmap and supplies the Uri placed in the result intent.
     */
    private LimitedDiscCache imageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imageCache = new LimitedDiscCache(this);
        operationBar = findViewById(R.id.operation_bar);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled here rather than left to the collector. photoView is nulled only
        // when a bitmap had been decoded.
        photoView.recycle();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            photoView = null;
            System.gc();
        }
    }

    private void setupViews() {
        loadingBar = (ContentLoadingProgressBar) findViewById(R.id.loading);
        loadingBar.show();

        photoView = (PhotoView) findViewById(R.id.iv_photo);

        findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Uri data = getIntent().getData();
                    // Decoding stays off the UI thread. The screen width is passed as both size
                    // arguments to bound the decoded bitmap.
                    bitmap = BitmapUtils.decodeUri(getApplicationContext(), data, DisplayUtils.getScreenWidth((Context) CropActivity.this), DisplayUtils.getScreenWidth((Context) CropActivity.this));

                    if (bitmap == null) {
                        // showLoadError posts its toast and finish to the UI thread, so it can be
                        // called from this worker thread.
                        showLoadError();
                        return;
                    }

                    if (data != null) {
                        AppLogger.d("crop image ", data.toString());
                    }

                } catch (Exception ignore) {
                    ignore.printStackTrace();
                    showLoadError();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingBar.hide();
                            // Top padding equals square_layout's top, and bottom padding equals
                            // the operation bar's measured height. This bounds the area the photo
                            // occupies between the two.
                            photoView.setPadding(0, findViewById(R.id.square_layout).getTop(), 0, operationBar.getMeasuredHeight());
                            photoView.setOnMatrixChangeListener(CropActivity.this);
                            photoView.setImageBitmap(bitmap);
                            findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The crop button is ignored while the image is flinging or
                                    // zooming, because the reported rectangle is still changing.
                                    if (!photoView.isFling() && !photoView.isZooming()) {
                                        cropImage();
                                    }
                                }
                            });
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                            showLoadError();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onCropRectChanged(RectF rect) {
        // The size is the image as currently displayed, and the absolute left and top are how far
        // it extends past the view's origin. For example, rect (-200, -100, 800, 900) gives
        // 1000×1000 with offset (200, 100).
        cropWidth = rect.right - rect.left;
        cropHeight = rect.bottom - rect.top;
        cropOffsetX = Math.abs(rect.left);
        cropOffsetY = Math.abs(rect.top);
    }

    /**
     * This function calculates the selected region considering the current
     * image scale. Then, out-of-image-region can be clipped exceptionally.
     */
    public void cropImage() {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        // Converts displayed offsets to bitmap pixels. For a bitmap 2000 wide shown at 1000 with
        // offset 200, this gives X = 2000 / 1000 × 200 = 400.
        float croppedOffsetX = (int) (bitmapWidth / cropWidth * cropOffsetX);
        float croppedOffsetY = (int) (bitmapHeight / cropHeight * cropOffsetY);

        float outputSize = BitmapUtils.getOutputSize(this);

        // outputSize in displayed pixels is converted to bitmap pixels and capped by the bitmap.
        // The smaller side is then used for both sides, keeping the crop square. With outputSize
        // 500 and a 2000-pixel bitmap shown at 1000, both sides become 1000.
        float croppedWidth = (int) Math.min(bitmapWidth, bitmapWidth / cropWidth * outputSize);
        float croppedHeight = (int) Math.min(bitmapHeight, bitmapHeight / cropHeight * outputSize);
        croppedWidth = Math.min(croppedWidth, croppedHeight);

        //clip extra
        if (croppedOffsetX + croppedWidth > bitmapWidth) {
            // Shrinks the square so it stays inside the bitmap. For example, offset X 1500 with
            // side 1000 in a 2000-wide bitmap trims the side to 500.
            croppedWidth = (bitmapWidth - croppedOffsetX);
        }
        if (croppedOffsetY + croppedWidth > bitmapHeight) {
            croppedWidth = bitmapHeight - croppedOffsetY;
        }
        // A floor of one pixel keeps createBitmap's size positive and the scale below finite.
        croppedWidth = Math.max(croppedWidth, 1);

        Matrix matrix = new Matrix();
        // The scale brings the square back to outputSize on each side, up to rounding.
        float scale = outputSize / croppedWidth;
        matrix.setScale(scale, scale);

        Bitmap croppedImage = Bitmap.createBitmap(bitmap, Math.round(croppedOffsetX), Math.round(croppedOffsetY),
                Math.round(croppedWidth), Math.round(croppedWidth), matrix, true);
        if (croppedImage != null) {
            try {
                Intent intent = new Intent();
                // If saving throws, the exception is printed and the activity stays open with no
                // result set.
                intent.setData(imageCache.saveBitmap(croppedImage, true));
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CropActivity.this, R.string.fail_to_deal_image, Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        });
    }
}
