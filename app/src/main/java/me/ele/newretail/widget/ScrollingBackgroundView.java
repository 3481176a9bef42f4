/*
 * Draws a drawable as repeated tiles across the whole view, shifted by a scroll offset that the
 * view keeps in its own fields. The offset comes from layout attributes and from
 * scrollBy/scrollTo, which only change those fields and schedule a redraw. onDraw turns the offset
 * into a first-tile position with start() and a tile count per axis with iterations(), then stamps
 * the drawable column by column. Size changes are passed on to an optional listener. Each method
 * first lets an installed IpChange handler take the call instead of running its own body.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class ScrollingBackgroundView extends View {
    private static transient IpChange $ipChange;
    private Drawable mBottomDrawable;
    private Drawable mHeaderDrawable;
    private SizeChangedListener mOnSizeChangedListener;
    /**
     * Tiling offset in pixels, separate from View's own scroll position, which the scroll
     * overrides below never change; read it through scrollX() and scrollY().
     */
    private int mScrollX;
    private int mScrollY;

    static {
        ReportUtil.addClassCallTime(-1899639375);
    }

    /**
     * Receives only the new width and height; the old size is dropped.
     */
    public interface SizeChangedListener {
        void onSizeChanged(int i, int i2);
    }

    public ScrollingBackgroundView(Context context) {
        this(context, null);
    }

    public ScrollingBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollingBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * With no attributes nothing is read, so the offset stays 0 and there is no drawable until
     * setDrawable is called.
     */
    private void init(Context context, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18907")) {
            ipChange.ipc$dispatch("18907", new Object[]{this, context, attrs});
        } else if (attrs != null) {
            // The offsets are stored before setDrawable runs, so the redraw it posts already uses
            // them; the finally block recycles the TypedArray even if reading fails.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollingBackgroundView);
            try {
                this.mScrollX = array.getDimensionPixelSize(R.styleable.ScrollingBackgroundView_sbv_scrollX, 0);
                this.mScrollY = array.getDimensionPixelSize(R.styleable.ScrollingBackgroundView_sbv_scrollY, 0);
                setDrawable(array.getDrawable(R.styleable.ScrollingBackgroundView_sbv_drawable));
            } finally {
                array.recycle();
            }
        }
    }

    public void setDrawable(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19050")) {
            ipChange.ipc$dispatch("19050", new Object[]{this, drawable});
            return;
        }
        this.mHeaderDrawable = drawable;
        Drawable drawable2 = this.mHeaderDrawable;
        if (drawable2 != null) {
            Rect bounds = drawable2.getBounds();
            // A drawable with empty bounds would give zero tile sizes in onDraw, so it is sized to
            // its intrinsic width and height, placed at the origin.
            if (bounds == null || bounds.isEmpty()) {
                this.mHeaderDrawable.setBounds(0, 0, this.mHeaderDrawable.getIntrinsicWidth(), this.mHeaderDrawable.getIntrinsicHeight());
            }
            // Without this the framework may skip onDraw for a view that has no background of its
            // own.
            setWillNotDraw(false);
        }
        postInvalidateOnAnimation();
    }

    public Drawable getDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18894")) {
            return (Drawable) ipChange.ipc$dispatch("18894", new Object[]{this});
        }
        return this.mHeaderDrawable;
    }

    public void setOnSizeChangedListener(SizeChangedListener onSizeChangedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19074")) {
            ipChange.ipc$dispatch("19074", new Object[]{this, onSizeChangedListener});
            return;
        }
        this.mOnSizeChangedListener = onSizeChangedListener;
    }

    @Override // android.view.View
    public void scrollBy(int x, int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18987")) {
            ipChange.ipc$dispatch("18987", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y)});
        } else if (y != 0 || x != 0) {
            this.mScrollX += x;
            this.mScrollY += y;
            postInvalidateOnAnimation();
        }
    }

    @Override // android.view.View
    public void scrollTo(int x, int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19003")) {
            ipChange.ipc$dispatch("19003", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y)});
        } else if (this.mScrollY != y || this.mScrollX != x) {
            this.mScrollX = x;
            this.mScrollY = y;
            postInvalidateOnAnimation();
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18961")) {
            ipChange.ipc$dispatch("18961", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        // The listener is called after the framework has recorded the new size.
        super.onSizeChanged(w, h, oldw, oldh);
        SizeChangedListener sizeChangedListener = this.mOnSizeChangedListener;
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h);
        }
    }

    public int scrollX() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19026")) {
            return ((Integer) ipChange.ipc$dispatch("19026", new Object[]{this})).intValue();
        }
        return this.mScrollX;
    }

    public int scrollY() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19040")) {
            return ((Integer) ipChange.ipc$dispatch("19040", new Object[]{this})).intValue();
        }
        return this.mScrollY;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18948")) {
            ipChange.ipc$dispatch("18948", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        Drawable drawable = this.mHeaderDrawable;
        if (drawable != null) {
            // Clamp mode on both axes keeps the bitmap from repeating itself inside its bounds;
            // the repetition is done by the loops below.
            BitmapDrawable headerBitmap = (BitmapDrawable) drawable;
            headerBitmap.setTileModeX(Shader.TileMode.CLAMP);
            headerBitmap.setTileModeY(Shader.TileMode.CLAMP);
            int mScrollX2 = this.mScrollX;
            int mScrollY2 = this.mScrollY;
            // Canvas size, not view size, sets the area to cover.
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            Rect headerRange = this.mHeaderDrawable.getBounds();
            int headerWidth = headerRange.width();
            int headerHeight = headerRange.height();
            int scrollX = start(mScrollX2, headerWidth);
            int left = iterations(width, scrollX, headerWidth);
            int scrollY = start(mScrollY2, headerHeight);
            // Worked example: offset 130, tile 100, width 300 gives start -30 and 4 columns,
            // covering -30 to 370.
            int top = iterations(height, scrollY, headerHeight);
            int restoreCount = canvas.save();
            try {
                canvas.translate((float) scrollX, (float) scrollY);
                for (int i = 0; i < left; i++) {
                    for (int i2 = 0; i2 < top; i2++) {
                        this.mHeaderDrawable.draw(canvas);
                        canvas.translate(0.0f, (float) headerHeight);
                    }
                    // After each column, move one tile width right and back up by the full column
                    // height so the next column starts at the same top.
                    canvas.translate((float) headerWidth, (float) (-(headerHeight * top)));
                }
            } finally {
                // Restoring to the saved count undoes every translate, even if a draw throws.
                canvas.restoreToCount(restoreCount);
            }
        }
    }

    /**
     * Returns where the first tile starts, never right of 0, so the view's left or top edge is
     * covered. Offset 130 with tile 100 gives remainder 30 and start -30; offset -130 gives
     * -(100-30) = -70; any multiple of the tile gives 0.
     */
    private static int start(int offset, int imageSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19085")) {
            return ((Integer) ipChange.ipc$dispatch("19085", new Object[]{Integer.valueOf(offset), Integer.valueOf(imageSize)})).intValue();
        }
        int remainder = Math.abs(offset) % imageSize;
        if (remainder == 0) {
            return 0;
        } else if (offset < 0) {
            return -(imageSize - remainder);
        } else {
            return -remainder;
        }
    }

    /**
     * Counts the tiles needed from start to the far edge, rounding up. Size 300, start -70, tile
     * 100: distance 370, so 3 full tiles plus 1 for the remainder 70, giving 4.
     */
    private static int iterations(int size, int start, int imageSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18929")) {
            return ((Integer) ipChange.ipc$dispatch("18929", new Object[]{Integer.valueOf(size), Integer.valueOf(start), Integer.valueOf(imageSize)})).intValue();
        }
        int remainingDistance = size - start;
        return (remainingDistance / imageSize) + (remainingDistance % imageSize > 0 ? 1 : 0);
    }
}
