/*
 * A FrameLayout that hosts the ImageView of an ImageLoader2 and forwards the image setters to it,
 * while itself drawing a border and clipping its children to rounded corners. The constructor
 * reads XML attributes into loader settings and local fields, then adds the loader's view as a
 * child. dispatchDraw draws the children into an offscreen layer, strokes the rounded outline and
 * masks away everything outside it before restoring the layer. With the square attribute,
 * measuring and layout force the height to equal the width.
 */
package me.ele.base.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import me.ele.R;

public class EleImageView extends FrameLayout {

    /**
     * Created in the constructor before the attributes are read, because setPlaceHoldImageResId,
     * setFadeIn, setScaleType and setImageAsset all write to it.
     */
    private ImageLoader2 mLoaderType;
    /**
     * Set only from the square XML attribute; no setter changes it later.
     */
    private boolean isSqaure;

    /**
     * 圆角半径(左上，右上，右下，左下)
     */
    private float[] mRadii = new float[8];
    /**
     * When above zero, mRadius overrides all four per-corner radii in dispatchDraw.
     */
    private float mRadius = 0;
    private float mRadiusTopLeft = 0;
    private float mRadiusTopRight = 0;
    private float mRadiusBottomLeft = 0;
    private float mRadiusBottomRight = 0;


    /**
     * 边框宽度
     */
    private float mBorderWidth;
    /**
     * 边框颜色
     */
    private int mBorderColor;

    //边框矩形
    private RectF mBorderRectF = new RectF();
    /**
     * The rounded outline is rebuilt on each draw; it is both stroked as the border and used as
     * the clip mask.
     */
    private Path mBorderPath = new Path();
    private Path mBorderPath2 = new Path(); // for API level >= 28

    //边框画笔
    private Paint mBorderPaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.STROKE);
        }
    };
    // 用于设置xfermode的画笔
    private Paint mXfermodePaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.FILL);
            // DST_IN keeps the destination only where this paint draws; dispatchDraw sets the mode
            // again on every frame.
            setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    };


    public EleImageView(Context context) {
        this(context, null);
    }

    public EleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLoaderType = new PhenixLoader(context);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EleImageView);
            if (ta.hasValue(R.styleable.EleImageView_square)) {
                this.isSqaure = ta.getBoolean(R.styleable.EleImageView_square, false);
            }
            if (ta.hasValue(R.styleable.EleImageView_placeholder)) {
                // R.drawable.push applies only when the attribute is present but is not a resource
                // reference.
                setPlaceHoldImageResId(ta.getResourceId(R.styleable.EleImageView_placeholder, R.drawable.push));
            }

            if (ta.hasValue(R.styleable.EleImageView_fadeIn)) {
                setFadeIn(ta.getBoolean(R.styleable.EleImageView_fadeIn, false));
            }
            if (ta.hasValue(R.styleable.EleImageView_scaleType)) {
                // The default of -1 matches no ScaleType ordinal, so the loader leaves the scale
                // type as it is.
                setScaleType(ta.getInteger(R.styleable.EleImageView_scaleType, -1));
            }
            if (ta.hasValue(R.styleable.EleImageView_radius)) {
                mRadius = ta.getDimension(R.styleable.EleImageView_radius, 0);
            }
            if (ta.hasValue(R.styleable.EleImageView_radiusTopLeft)) {
                mRadiusTopLeft = ta.getDimension(R.styleable.EleImageView_radiusTopLeft, 0);
            }
            if (ta.hasValue(R.styleable.EleImageView_radiusTopRight)) {
                mRadiusTopRight = ta.getDimension(R.styleable.EleImageView_radiusTopRight, 0);
            }
            if (ta.hasValue(R.styleable.EleImageView_radiusBottomLeft)) {
                mRadiusBottomLeft = ta.getDimension(R.styleable.EleImageView_radiusBottomLeft, 0);
            }
            if (ta.hasValue(R.styleable.EleImageView_radiusBottomRight)) {
                mRadiusBottomRight = ta.getDimension(R.styleable.EleImageView_radiusBottomRight, 0);
            }

            if (ta.hasValue(R.styleable.EleImageView_borderWidth)) {
                mBorderWidth = ta.getDimension(R.styleable.EleImageView_borderWidth, 0);
            }
            if (ta.hasValue(R.styleable.EleImageView_borderColor)) {
                mBorderColor = ta.getColor(R.styleable.EleImageView_borderColor, 0);
            }

            if (ta.hasValue(R.styleable.EleImageView_asset)) {
                setImageAsset(ta.getString(R.styleable.EleImageView_asset));
            }

            // Recycled only after every attribute is read, since a TypedArray must not be used
            // after recycle.
            ta.recycle();
        }
        // The loader's view is added after it has been configured from the attributes.
        addView(mLoaderType.getImageView2());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSqaure) {
            // The width comes from the width spec (its size when exact or at-most, 0 when
            // unspecified) and becomes an exact spec for both axes, so children measure square.
            // For example, a 300px exact width gives children 300x300 whatever the height spec
            // says.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
            widthMeasureSpec =
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            heightMeasureSpec = widthMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (isSqaure) {
            final int width = right - left;
            final ViewGroup.LayoutParams lp = this.getLayoutParams();
            // The layout params height is rewritten to the width so later passes keep the square;
            // setLayoutParams also requests a new layout.
            lp.height = width;
            this.setLayoutParams(lp);
            this.setMeasuredDimension(width, width);
            // Children are laid out with the bottom at top plus width instead of the given bottom.
            super.onLayout(changed, left, top, right, top + width);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // The offscreen layer makes the later Porter-Duff mask act only on this view's pixels and
        // not on what the canvas already held; restore at the end composites it back.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        //绘制边框
        mBorderPaint.setColor(mBorderColor);
        // A stroke is centred on its path, so half of it falls outside the view bounds and is cut
        // off; doubling the width keeps the visible inner part equal to mBorderWidth. For example,
        // a width of 2 strokes 4, of which 2 lie inside.
        mBorderPaint.setStrokeWidth(mBorderWidth * 2);
        mBorderRectF.set(0, 0, width, height);

        // mRadius wins when positive, so setCornersRadii has no visible effect until mRadius is 0
        // or less.
        if (mRadius > 0) {
            for (int i = 0; i < mRadii.length; i++) {
                mRadii[i] = mRadius;
            }
        } else {
            // 左上，右上，右下，左下
            mRadii[0] = mRadii[1] = mRadiusTopLeft;
            // Each corner fills an x,y pair in the order addRoundRect expects, clockwise from
            // top-left.
            mRadii[2] = mRadii[3] = mRadiusTopRight;
            mRadii[4] = mRadii[5] = mRadiusBottomRight;
            mRadii[6] = mRadii[7] = mRadiusBottomLeft;
        }

        mBorderPath.reset();
        mBorderPath.addRoundRect(mBorderRectF, mRadii, Path.Direction.CW);
        // The border is drawn before the mask, so at the corners the mask also trims the part of
        // the stroke outside the outline.
        canvas.drawPath(mBorderPath, mBorderPaint);

        // 裁掉圆角路径以外的内容
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below API 28 the outline is drawn with DST_IN, keeping layer pixels only inside it.
            mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(mBorderPath, mXfermodePaint);
        } else {
            // From API 28 the same result comes from the other side: the area between the view
            // rectangle and the outline is built with a path DIFFERENCE and erased with DST_OUT.
            mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mBorderPath2.reset();
            mBorderPath2.addRect(0, 0, width, height, Path.Direction.CW);
            mBorderPath2.op(mBorderPath, Path.Op.DIFFERENCE);
            canvas.drawPath(mBorderPath2, mXfermodePaint);
        }

        // Pops the layer saved at the start and composites the masked result onto the real canvas.
        canvas.restore();
    }

    public ImageView getImageView() {
        return mLoaderType.getImageView2();
    }


    public void setImageUrl(String url) {
        setImageUrl(ImageUrlBuilder.of(url));
    }

    public void setImageUrl(@Nullable ImageUrlBuilder builder) {
        // Null is passed on, and the loader then only clears the view.
        mLoaderType.setImageUrl2(builder);
    }

    public void setPlaceHoldImageResId(@DrawableRes int resId) {
        mLoaderType.setPlaceHoldImageResId2(resId);
    }

    public void setFadeIn(boolean fadeIn) {
        mLoaderType.setFadeIn2(fadeIn);
    }

    /**
     * 直接映射到ImageView的ScaleType。
     *
     * @param scaleType 缩放类型的int值。从0开始分别是：
     *                 MATRIX, FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_CROP, CENTER_INSIDE;
     */
    public void setScaleType(int scaleType) {
        mLoaderType.setScaleType2(scaleType);
    }

    /**
     * 设置缩放类型。
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Goes through the ordinal, which the loader maps back to the same enum value.
        setScaleType(scaleType.ordinal());
    }

    public void setImageResource(@DrawableRes int resId) {
        mLoaderType.setImageResource2(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        mLoaderType.setImageDrawable2(drawable);
    }

    public void setImageColorFilter(ColorFilter colorFilter) {
        mLoaderType.setColorFilter(colorFilter);
    }

    public void setPlaceHolderImage(Drawable drawable) {
        mLoaderType.setPlaceHolderImage2(drawable);
    }

    /**
     * 设置边框
     *
     * @param color 边框颜色
     * @param width 边框宽度
     */
    public void setBorder(int color, float width) {
        mBorderColor = color;
        mBorderWidth = width;
        // invalidate leads to dispatchDraw, where these fields are read; no relayout is needed.
        invalidate();
    }

    /**
     * 设置圆角
     *
     * @param topLeft     左上圆角
     * @param topRight    右上圆角
     * @param bottomLeft  左下圆角
     * @param bottomRight 右下圆角
     */
    public void setCornersRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mRadiusTopLeft = topLeft;
        mRadiusTopRight = topRight;
        mRadiusBottomLeft = bottomLeft;
        mRadiusBottomRight = bottomRight;
        // Takes effect on the next draw only while mRadius is 0 or less.
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setImageAsset(String asset) {
        // Asset names become a url through AssetUrlFactory and load through the same path as
        // remote images.
        mLoaderType.setImageUrl2(AssetUrlFactory.create(asset));
    }

    /**
     * Loader contract the view delegates to; the constructor always uses PhenixLoader.
     */
    public interface ImageLoader2 {

        void setImageUrl2(@Nullable ImageUrlBuilder builder);

        void setPlaceHolderImage2(Drawable drawable);

        void setPlaceHoldImageResId2(@DrawableRes int resId);

        void setFadeIn2(boolean fadeIn);

        void setScaleType2(int scaleType);

        void setImageResource2(@DrawableRes int resId);

        void setImageDrawable2(Drawable drawable);

        void setColorFilter(ColorFilter colorFilter);

        void setImageListener(ImageCallback listener);

        ImageView getImageView2();

        void setImageUrl3(String url);

    }

}
