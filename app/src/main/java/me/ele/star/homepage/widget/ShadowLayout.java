/*
 * Draws a rounded, shadowed background behind its children and uses the layout's padding as room
 * for the shadow. The three-argument constructor reads the colour, shadow radius, corner radius
 * and offsets from XML, then init builds the paint. onDraw converts those values with Utils.dip2px
 * and paints the rectangle before the children are drawn.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;

/**
 * 阴影布局
 */

public class ShadowLayout extends RelativeLayout {

    public Paint mPaint;
    public int mBackgroundColor = Color.WHITE;
    /**
     * These sizes and offsets are kept in the units given in XML and are only converted to pixels
     * at draw time.
     */
    public int mShadowRadius = 10;
    public int mRadius = 9;
    public int mDx = 0, mDy = 0;
    public RectF mRectF;

    public ShadowLayout(Context context) {
        this(context, null);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeShadowLayout);
        mBackgroundColor = a.getColor(R.styleable.HomeShadowLayout_backgroundColor, 0xffffffff);
        mShadowRadius = a.getInt(R.styleable.HomeShadowLayout_shadowRadius, 10);
        mRadius = a.getInt(R.styleable.HomeShadowLayout_sRadius, 9);
        mDx = a.getInt(R.styleable.HomeShadowLayout_dx, 0);
        mDy = a.getInt(R.styleable.HomeShadowLayout_dy, 0);
        a.recycle();
        init();
    }

    private void init() {
        mPaint = new Paint();

        mPaint.setColor(mBackgroundColor);

        mPaint.setAntiAlias(true);
        // A software layer is needed because Paint shadow layers on shapes are not drawn under
        // hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mRectF = new RectF();

        //让 ViewGroup 执行 onDraw
        setWillNotDraw(false);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shadow colour is a fixed, mostly transparent tint (alpha 15 of 255) and does not
        // depend on mBackgroundColor.
        mPaint.setShadowLayer(Utils.dip2px(getContext(), mShadowRadius), Utils.dip2px
                (getContext(), mDx), Utils.dip2px(getContext(), mDy), Color.argb(15, 20, 0, 0));

        // Insetting by the padding leaves that space free for the shadow. For example, a 200 by
        // 100 view with padding 10 draws the shape from (10,10) to (190,90).
        mRectF.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        canvas.drawRoundRect(mRectF, Utils.dip2px(getContext(), mRadius), Utils.dip2px(getContext(), mRadius), mPaint);
    }

}
