/*
 * Clips everything its children draw to a circle centred in the layout, with a radius of half the
 * shorter side. onSizeChanged rebuilds the circular path, and dispatchDraw applies it as the clip
 * around the children's drawing.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RoundLayout extends FrameLayout {

    public static transient volatile IpChange $ipChange;

    private Path mPath = new Path();

    static {
        ReportUtil.addClassCallTime(1386190988);
    }

    public RoundLayout(Context context) {
        super(context);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSizeChanged.(IIII)V", new Object[]{this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)});
            return;
        }

        mPath.reset();
        // For a 100x60 layout the circle is centred at (50, 30) with radius min(50, 30) = 30;
        // integer division drops a half pixel on odd sizes.
        mPath.addCircle(w / 2, h / 2, Math.min(w / 2, h / 2), Path.Direction.CW);
        mPath.close();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }

        try {
            // Saving first and then restoring to that count keeps the clip from applying to
            // anything drawn after the children.
            int save = canvas.save();
            canvas.clipPath(mPath);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        } catch (Exception e) {
            // If any step throws, the children are drawn once more through the plain super call,
            // and the stack trace is printed.
            super.dispatchDraw(canvas);
            e.printStackTrace();
        }
    }

    /**
     * Gives a replacement implementation access to the super dispatchDraw; any other method name
     * throws.
     */
    public static Object ipc$super(RoundLayout layout, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case 623593120:
                layout.super$dispatchDraw((Canvas) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopping/widget/RoundLayout"));
        }
    }

    private void super$dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
