/*
 * Camera preview surface that can render its own view drawing into a Bitmap.
 */
package me.ele.ecamera.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraPreview extends SurfaceView {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1372073633);
    }

    public CameraPreview(Context context) {
        super(context);
    }

    /**
     * Allocates an ARGB_8888 bitmap of the current view size and draws the view into it through
     * draw(Canvas). Before layout the size is zero, and Bitmap.createBitmap throws for that.
     */
    public Bitmap toBitmap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119717")) {
            return (Bitmap) change.ipc$dispatch("119717", new Object[]{this});
        }
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        this.draw(c);
        return bm;
    }
}
