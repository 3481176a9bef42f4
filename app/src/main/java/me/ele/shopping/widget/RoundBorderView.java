/*
 * Draws a 1-pixel white circular outline centred in the view and sized to its shorter side.
 * onSizeChanged stores the current width and height, and onDraw reads them, so the circle follows
 * each size change.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RoundBorderView extends View {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1453700781);
    }

    /**
     * Used both as the paint's stroke width and as the inset subtracted from each side before
     * halving.
     */
    private final int STROKE_WIDTH = 1;
    private int mWidth;
    private int mHeight;
    /**
     * The paint is built once per view and reused by every draw.
     */
    private Paint mPaint = new Paint() {
        public static transient volatile IpChange $ipChange;

        {
            // antialias
            setAntiAlias(true);
            // white
            setColor(0xFFFFFFFF);
            // only draw stroke border
            setStyle(Style.STROKE);
            // 1px width
            setStrokeWidth(STROKE_WIDTH);
        }
    };

    public RoundBorderView(Context context) {
        super(context);
    }

    public RoundBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSizeChanged.(IIII)V", new Object[]{this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)});
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }

        super.onDraw(canvas);
        // All the maths is integer. For a 40x30 view the centre is (20, 15) and the radius is
        // min(39/2, 29/2) = 14, so the stroke, which is centred on the path, stays inside the
        // view. Before any size change both sizes are 0, and the radius is (0-1)/2 = 0.
        canvas.drawCircle(mWidth / 2, mHeight / 2, Math.min((mWidth - STROKE_WIDTH) / 2, (mHeight - STROKE_WIDTH) / 2), mPaint);
    }

    /**
     * Runs the super version of onDraw or onSizeChanged for a replacement implementation, chosen
     * by the hash code of the method name. It returns null in both cases and throws for any other
     * name.
     */
    public static Object ipc$super(RoundBorderView view, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -1117127205:
                view.super$onDraw((Canvas) args[0]);
                break;
            case 1389530587:
                view.super$onSizeChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                        ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopping/widget/RoundBorderView"));
        }
        return null;
    }

    private void super$onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void super$onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
