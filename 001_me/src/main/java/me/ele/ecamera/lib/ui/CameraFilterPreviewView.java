/*
 * Shows a picture in two panes, the untouched bitmap and a copy run through a GPUImage filter, and
 * lets the user tap either pane. Every constructor ends in initViews, which inflates the layout,
 * prepares the GPUImage instance and wires a click listener to each pane. setBitmap and
 * setImageUri both feed showBitmap, which renders the filtered copy, keeps it in filteredBitmap so
 * it can be recycled later, and then selects the original pane.
 */
package me.ele.ecamera.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import me.ele.ecamera.Ids;
import me.ele.ecamera.Layouts;

public class CameraFilterPreviewView extends FrameLayout {

    ImageView originalImage, filteredImage;
    TextView originalTitle, filterTitle;
    View originalIndicator, filterIndicator;

    /**
     * Field initializers run after the FrameLayout super constructor, so getContext() already
     * returns the context here.
     */
    private GPUImage gpuImage = new GPUImage(getContext());

    private FrameLayout originalContainer, filteredContainer;

    private Bitmap filteredBitmap;

    PreviewListener listener;

    public CameraFilterPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CameraFilterPreviewView(Context context) {
        this(context, null);
    }

    public CameraFilterPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        //初始化gpuImage
        inflate(context, Layouts.camera_filter_view, this);
        GpuImageUtils.setup(gpuImage);
        originalImage = (ImageView) this.findViewById(Ids.original_image);
        filteredImage = (ImageView) this.findViewById(Ids.filtered_image);
        // Each image view is drawn into its own hardware layer, so redraws of the view can reuse
        // the cached layer instead of drawing the bitmap again.
        originalImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        filteredImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        originalIndicator = this.findViewById(Ids.org_indicator);
        filterIndicator = this.findViewById(Ids.filter_indicator);
        originalTitle = (TextView) this.findViewById(Ids.org_title);
        filterTitle = (TextView) this.findViewById(Ids.filter_title);
        originalContainer = (FrameLayout) findViewById(Ids.original);
        // Each listener receives this view; showBitmap triggers the original pane's listener in
        // code.
        originalContainer.setOnClickListener(new OriginalClickListener(this));
        filteredContainer = (FrameLayout) findViewById(Ids.filtered);
        filteredContainer.setOnClickListener(new FilteredClickListener(this));
    }

    public void setPreviewListener(PreviewListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    public void setImageUri(Uri uri) {
        InputStream inputStream = null;
        try {
            // The URI is resolved through the ContentResolver; if it cannot be opened, the
            // exception is only printed and both panes keep their previous images.
            inputStream = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            showBitmap(bitmap);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    private void showBitmap(Bitmap bitmap) {
        originalImage.setImageBitmap(bitmap);
        gpuImage.setImage(bitmap);
        // The previous filtered bitmap is released before a new one replaces it; on the first call
        // the field is null and nothing is recycled.
        if (filteredBitmap != null) {
            filteredBitmap.recycle();
        }
        // The filter set up on gpuImage is applied to the bitmap just given and yields a separate
        // bitmap, so the original pane keeps the unfiltered image.
        filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        filteredImage.setImageBitmap(filteredBitmap);
        // performClick runs the original pane's click listener as if it were tapped, so each new
        // image starts with the original pane selected.
        originalContainer.performClick();
    }
}
