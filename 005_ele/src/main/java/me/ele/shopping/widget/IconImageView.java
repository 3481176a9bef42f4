/*
 * Extends Fresco's SimpleDraweeView with an optional aspect ratio that reshapes the measured size
 * and an icon painted over the top-right corner. Icon size, icon drawable, image offset and ratio
 * come from the sp_IconImageView attributes, and setters can change all but the offset later. When
 * an offset and an icon are both set, onDraw shrinks and lowers the image before painting the
 * unscaled icon on top. computeIconMatrix scales the icon to cover its box, centred and clipped.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import me.ele.shopping.R;

public class IconImageView extends SimpleDraweeView {
    private final Rect iconBounds;
    private final Matrix iconMatrix = new Matrix();
    private Drawable iconDrawable;
    /**
     * -1 means no ratio, and onMeasure then keeps the superclass measurement; it changes only
     * through the aspectRatio attribute or setAspectRatio.
     */
    private float aspectRatio = -1;
    private int imageOffset;

    public IconImageView(Context context) {
        this(context, null);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconBounds = new Rect();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_IconImageView, defStyleAttr, 0);
        int iconHeight = (int) a.getDimension(R.styleable.sp_IconImageView_iconHeight, 0);
        int iconWidth = (int) a.getDimension(R.styleable.sp_IconImageView_iconWidth, 0);
        iconDrawable = a.getDrawable(R.styleable.sp_IconImageView_iconRes);
        imageOffset = (int) a.getDimension(R.styleable.sp_IconImageView_imageOffset, 0);
        if (a.hasValue(R.styleable.sp_IconImageView_aspectRatio)) {
            // An attribute value is taken as given, without the clamping that setAspectRatio
            // applies.
            aspectRatio = a.getFloat(R.styleable.sp_IconImageView_aspectRatio, 1.0f);
        }
        setIconSize(iconWidth, iconHeight);
        a.recycle();
    }

    /**
     * Clamps into (0, 1]: zero or negative becomes 1, above 1 becomes 1, so 0.5 stays 0.5 and 2
     * becomes 1.
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio <= 0) {
            this.aspectRatio = 1f;

        } else {
            this.aspectRatio = Math.min(aspectRatio, 1f);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectRatio == -1) {
            return;
        }

        // getDefaultSize yields the spec size for AT_MOST and EXACTLY and Integer.MAX_VALUE for
        // UNSPECIFIED, so an unbounded height always fits the hint.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Only an exact width is adjusted; with any other width mode the superclass measurement
        // stands.
        if (widthMode == MeasureSpec.EXACTLY) {
            // Example: width 300 and ratio 0.5 give a hint of 150; with only 100 available the
            // else branch scales the width by 100/150 to 200, keeping the ratio.
            int heightHint = (int) Math.ceil(width * aspectRatio);

            if (height >= heightHint) {
                setMeasuredDimension(width, heightHint);

            } else {
                // not enough height: shrink the width by the same factor
                setMeasuredDimension((int) Math.ceil(width * ((float) height / heightHint)), height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sentinel for no save made for the offset transform, so restoreToCount below is skipped.
        int count = Integer.MIN_VALUE;

        if (imageOffset > 0 && iconDrawable != null) {
            count = canvas.save();

            int w = getWidth();
            int h = getHeight();

            // Example: a 100 x 100 view with offset 10 scales the image by 0.9 to 90 x 90, and the
            // later translate, in scaled units, lowers it 9 pixels.
            float sx = (float) (w - imageOffset) / w;
            float sy = (float) (h - imageOffset) / h;

            canvas.scale(sx, sy);

            canvas.translate(0, imageOffset);
        }

        // The image draws under the offset transform, which is restored before the icon so the
        // icon is not scaled with it.
        super.onDraw(canvas);

        if (count != Integer.MIN_VALUE) {
            canvas.restoreToCount(count);
        }

        if (iconDrawable == null) {
            return;
        }
        final int width = getWidth();
        // The icon box sits at the top right; clipRect keeps any part of a covering icon that
        // overflows the box from showing.
        int tx = width - iconBounds.width();

        iconMatrix.reset();

        count = canvas.save();

        canvas.clipRect(tx, 0, width, 0 + iconBounds.height());
        canvas.translate(tx, 0);
        // Recomputed on every draw so a drawable set by setTopRightIconDrawable, or a changed icon
        // size, takes effect.
        computeIconMatrix();
        canvas.concat(iconMatrix);
        iconDrawable.draw(canvas);

        canvas.restoreToCount(count);
    }

    private void computeIconMatrix() {
        if (iconDrawable == null) {
            return;
        }

        float sx;
        float sy;
        float tx;
        float ty;

        // Drawables without an intrinsic size report -1 and are stretched to iconBounds by the
        // fallback at the end instead.
        int bh = iconDrawable.getIntrinsicHeight();
        int bw = iconDrawable.getIntrinsicWidth();

        if (bw != -1 && bh != -1) {
            iconDrawable.setBounds(0, 0, bw, bh);

            int ih = iconBounds.height();
            int iw = iconBounds.width();

            // Compares aspect ratios without division. Example: a 40 x 20 icon in a 20 x 20 box
            // keeps scale 1 and shifts left by 10 to centre, with the overflow clipped.
            if (bw * ih > iw * bh) {
                sx = sy = (float) ih / bh;
                tx = (iw - bw * sx) * 0.5f;
                ty = 0;

            } else {
                sx = sy = (float) iw / bw;
                tx = 0;
                ty = (ih - bh * sy) * 0.5f;
            }

            iconMatrix.setScale(sx, sy);
            iconMatrix.postTranslate(Math.round(tx), Math.round(ty));

            return;
        }
        iconDrawable.setBounds(iconBounds);
    }

    public void setTopRightIconDrawable(Drawable drawable) {
        iconDrawable = drawable;
        invalidate();
    }

    /**
     * The box is anchored at 0,0 and onDraw moves it to the right edge; the attribute default of 0
     * gives an empty clip, so no icon shows.
     */
    public void setIconSize(int width, int height) {
        iconBounds.top = 0;
        iconBounds.left = 0;
        iconBounds.bottom = height;
        iconBounds.right = width;
        invalidate();
    }

    public int getIconWidth() {
        return iconBounds.width();
    }

    public int getIconHeight() {
        return iconBounds.height();
    }
}
