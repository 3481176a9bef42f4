/*
 * A FrameLayout that wraps one centre-cropped ImageView and draws an optional icon in its
 * top-right corner. onMeasure can force height to be width times aspectRatio when the width is
 * exact. dispatchDraw can shrink the child by imageOffset to leave room, then draws the icon
 * clipped to mIconSize. configIconBounds fits the icon into that box like a centre crop using
 * drawIconMatrix.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.R;

public class IconImageView extends FrameLayout {
    private final Matrix drawIconMatrix = new Matrix();
    private final Rect mIconSize = new Rect();
    private ImageView imageView;
    private Drawable mTopRightIcon;
    private int imageOffset;
    /**
     * -1 means no ratio, and onMeasure then keeps the superclass size; setAspectRatio never stores
     * -1.
     */
    private float aspectRatio = -1;

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.sp_IconImageView,
                defStyleAttr, 0);
        int iconHeight = (int) obtainStyledAttributes.getDimension(R.styleable.sp_IconImageView_iconHeight, 0);
        int iconWidth = (int) obtainStyledAttributes.getDimension(R.styleable.sp_IconImageView_iconWidth, 0);
        this.mTopRightIcon = obtainStyledAttributes.getDrawable(R.styleable.sp_IconImageView_iconRes);
        this.imageOffset = (int) obtainStyledAttributes.getDimension(R.styleable.sp_IconImageView_imageOffset, 0);
        // The XML ratio is used as given, unlike setAspectRatio, which clamps it into (0, 1].
        if (obtainStyledAttributes.hasValue(R.styleable.sp_IconImageView_aspectRatio)) {
            aspectRatio = obtainStyledAttributes.getFloat(R.styleable.sp_IconImageView_aspectRatio, 1);
        }

        // Width and height default to 0, and a 0x0 icon box clips the icon away entirely.
        this.setIconSize(iconWidth, iconHeight);
        obtainStyledAttributes.recycle();
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1, -1 are MATCH_PARENT, so the image fills this frame.
        addView(imageView, new LayoutParams(-1, -1));
    }

    public IconImageView(Context context) {
        this(context, null);
    }

    public IconImageView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public void setAspectRatio(float ratio) {
        // Non-positive ratios become 1 and larger ones are capped at 1: 1.5 becomes 1.0, while
        // 0.75 stays, so this setter never makes height exceed width.
        if (ratio <= 0) {
            aspectRatio = 1.0f;
        } else {
            aspectRatio = Math.min(ratio, 1.0f);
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
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the passed
        // Integer.MAX_VALUE for UNSPECIFIED. An unbounded height therefore always takes the first
        // branch below.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthSpecMode != MeasureSpec.EXACTLY) {
            return;
        }

        // For width 300 and ratio 0.5, imageHeight is 150. With available height 100, the else
        // branch measures ceil(100/150*300) = 200 by 100, which keeps the ratio.
        int imageHeight = (int) Math.ceil(width * aspectRatio);
        if (height >= imageHeight) {
            setMeasuredDimension(width, imageHeight);
        } else {
            setMeasuredDimension((int) Math.ceil(((float) height / imageHeight) * width), height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // MIN_VALUE marks that nothing was saved, since canvas.save() returns a positive save
        // count.
        int sc = Integer.MIN_VALUE;
        if (imageOffset > 0 && mTopRightIcon != null) {
            sc = canvas.save();

            int w = getWidth();
            int h = getHeight();
            // For a 100x100 view with offset 10, both axes scale by 0.9. The translate then runs
            // in scaled units, moving the child down 9 px, so it occupies x 0..90, y 9..99,
            // freeing a strip at the top and right.
            canvas.scale((float) (w - imageOffset) / w, (float) (h - imageOffset) / h);
            canvas.translate(0, imageOffset);
        }
        super.dispatchDraw(canvas);
        // The scale is restored before the icon is drawn, so the icon itself is never shrunk.
        if (sc != Integer.MIN_VALUE) {
            canvas.restoreToCount(sc);
        }

        Drawable drawable = this.mTopRightIcon;
        if (drawable == null) {
            return;
        }
        // The icon sits at y 0 with its right edge flush with the view's right edge.
        int height = 0;
        int canvasWidth = getWidth();
        int iconWidth = mIconSize.width();
        int left = canvasWidth - iconWidth;
        int iconHeight = mIconSize.height();
        drawIconMatrix.reset();
        sc = canvas.save();

        int clipTop = height;
        int clipLeft = left;
        int clipBottom = clipTop + iconHeight;
        canvas.clipRect(clipLeft, clipTop, canvasWidth, clipBottom);
        // Clipping to the icon box and moving the origin to its corner lets configIconBounds work
        // in icon-local coordinates.
        canvas.translate(clipLeft, clipTop);
        // drawIconMatrix was reset above, so for drawables without an intrinsic size it stays
        // identity and only the bounds do the fitting.
        configIconBounds();
        canvas.concat(drawIconMatrix);
        drawable.draw(canvas);
        canvas.restoreToCount(sc);
    }

    private void configIconBounds() {
        Drawable drawable = this.mTopRightIcon;
        if (drawable == null) {
            return;
        }
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // Drawables reporting -1, such as colour drawables, are simply stretched to the icon box.
        if (intrinsicWidth == -1 || intrinsicHeight == -1) {
            drawable.setBounds(mIconSize);
        } else {
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            int iconHeight = this.mIconSize.height();
            float scaleFactor;
            int iconWidth = this.mIconSize.width();
            float left = 0;
            float top = 0;
            // The aspect ratios are compared by cross-multiplying. For an intrinsic 40x20 drawable
            // in a 20x20 box, 800 > 400, so the scale is 20/20 = 1 and left = (20 - 40) / 2 = -10.
            // The overflow on both sides falls outside the clip, which gives a centre crop.
            if (intrinsicWidth * iconHeight > iconWidth * intrinsicHeight) {
                scaleFactor = (float) iconHeight / intrinsicHeight;
                left = (iconWidth - intrinsicWidth * scaleFactor) * 0.5f;
            } else {
                scaleFactor = (float) iconWidth / intrinsicWidth;
                top = (iconHeight - intrinsicHeight * scaleFactor) * 0.5f;
            }

            drawIconMatrix.setScale(scaleFactor, scaleFactor);
            drawIconMatrix.postTranslate(Math.round(left), Math.round(top));
        }
    }

    /**
     * The icon does not affect measurement, so redrawing is enough and no relayout is requested.
     */
    public void setTopRightIconDrawable(Drawable drawable) {
        mTopRightIcon = drawable;
        invalidate();
    }

    /**
     * The box is anchored at (0, 0) because dispatchDraw positions it by translating the canvas.
     */
    public void setIconSize(int width, int height) {
        this.mIconSize.top = 0;
        this.mIconSize.left = 0;
        this.mIconSize.bottom = height;
        this.mIconSize.right = width;
        invalidate();
    }

    public int getIconWidth() {
        return mIconSize.width();
    }

    public int getIconHeight() {
        return mIconSize.height();
    }

    public ImageView getImageView() {
        return imageView;
    }
}
