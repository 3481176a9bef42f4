/*
 * Sizes a camera-preview SurfaceView. setPreviewSize picks one of two paths: on the model "vivo
 * x6d", or below API 23, it fixes the surface buffer to the display size and keeps no preview
 * size; otherwise it stores the preview size, fixes the buffer to it and asks for a new layout.
 * onMeasure then passes the parent's size and the stored preview size to
 * PreviewSizeAdapter.adjustPreviewSize and uses the result as the measured size. Each method first
 * checks $ipChange and, when the runtime supports its id, hands its arguments to ipc$dispatch and
 * skips its own body.
 */
package me.ele.scan.ui.view.receipt;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Display;
import android.view.SurfaceView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.scan.biz.camera.PreviewSizeAdapter;
import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

/**
 * A {@link SurfaceView} whose measured size is adjusted to the preview size.
 */
public class AutoFitSurfaceView extends SurfaceView {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "AutoFitSurfaceView";

    /**
     * Stays null on the full-screen path, and while it is null onMeasure keeps the superclass
     * measurement unchanged.
     */
    private Size previewSize;

    static {
        ReportUtil.addClassCallTime(1885549984);
    }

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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111360")) {
            ipChange.ipc$dispatch("111360", new Object[]{this, previewSize});
            return;
        }
        // The model name is trimmed and compared ignoring case, so a value such as " VIVO X6D"
        // also takes this path.
        boolean isFullScreen = (Build.MODEL.trim().equalsIgnoreCase("vivo x6d")
                                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M));
        if (isFullScreen) {
            // getDisplay() gives null while the view is detached, so this path expects the view to
            // be attached.
            Display display = getDisplay();
            Point point = new Point();
            display.getSize(point);
            getHolder().setFixedSize(point.x, point.y);
        } else {
            this.previewSize = previewSize;
            getHolder().setFixedSize(previewSize.getWidth(), previewSize.getHeight());
            // Needed so that onMeasure runs again and applies the newly stored size.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111357")) {
            ipChange.ipc$dispatch("111357", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // The superclass result stands as the measured size whenever previewSize is null.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (previewSize != null) {
            // getSize ignores the spec mode, so under UNSPECIFIED these can be 0.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            Size originalSize = new Size(width, height);
            Size newSize = PreviewSizeAdapter.adjustPreviewSize(originalSize, previewSize);
            logVerbose("onMeasure",
                       LogEntry.of("previewSize", previewSize),
                       LogEntry.of("originalSize", originalSize),
                       LogEntry.of("newSize", newSize)
            );
            setMeasuredDimension(newSize.getWidth(), newSize.getHeight());
        }
    }

    private static void logVerbose(String action, LogEntry param, LogEntry... params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111361")) {
            ipChange.ipc$dispatch("111361", new Object[]{action, param, params});
            return;
        }
        // Passes the first entry and the varargs rest through unchanged, under this class's tag.
        ScanLogger.verbose(TAG, action, param, params);
    }

}
