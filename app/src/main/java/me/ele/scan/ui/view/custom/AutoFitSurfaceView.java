/*
 * Sizes a SurfaceView to match a camera preview size. setPreviewSize picks one of two paths: it
 * either fixes the surface buffer to the whole display, or it stores the preview size, fixes the
 * buffer to it and requests a new layout. Only on the second path does the next onMeasure replace
 * the default measurement with the size PreviewSizeAdapter derives from the measure-spec
 * dimensions and the stored preview size. The two methods share only previewSize, so onMeasure
 * changes nothing until setPreviewSize has stored one.
 */
package me.ele.scan.ui.view.custom;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;

import me.ele.scan.biz.image.PreviewSizeAdapter;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public class AutoFitSurfaceView extends SurfaceView {

    private static final String TAG = "AutoFitSurfaceView";

    /**
     * Stays null until setPreviewSize takes the non-fallback branch; while it is null, onMeasure
     * keeps the measurement made by super.
     */
    private Size previewSize;

    public AutoFitSurfaceView(Context context) {
        super(context);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPreviewSize(Size previewSize) {
        // The model match ignores case and surrounding whitespace, so " VIVO X6D " also selects
        // the fallback.
        boolean isX6d = "vivo x6d".equalsIgnoreCase(Build.MODEL.trim());
        boolean isAboveM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // On vivo X6D and pre-M devices the surface is fixed to the display size instead
        if (isX6d || !isAboveM) {
            Display display = getDisplay();
            Point size = new Point();
            display.getSize(size);
            getHolder().setFixedSize(size.x, size.y);
        } else {
            // The branch depends only on device constants, so on fallback devices this field stays
            // null for the view's lifetime and the measured size is never adjusted.
            this.previewSize = previewSize;
            getHolder().setFixedSize(previewSize.getWidth(), previewSize.getHeight());
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so a measured dimension is set even when no preview size is known yet.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (previewSize != null) {
            // Only the spec sizes are read, not their modes; for example, an EXACTLY 1080 width
            // spec and an AT_MOST 1920 height spec give originalSize 1080x1920.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            Size originalSize = new Size(width, height);
            Size newSize = PreviewSizeAdapter.adjustPreviewSize(originalSize, previewSize);
            log("onMeasure",
                    LogEntry.of("previewSize", previewSize),
                    LogEntry.of("originalSize", originalSize),
                    LogEntry.of("newSize", newSize)
            );
            setMeasuredDimension(newSize.getWidth(), newSize.getHeight());
        }
    }

    /**
     * At least one entry is required; any further entries are passed on to Logger2 as a varargs
     * array.
     */
    private static void log(String method, LogEntry entry, LogEntry... entries) {
        Logger2.verboseFields(TAG, method, entry, entries);
    }
}
