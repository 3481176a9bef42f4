/*
 * Custom-drawn confirm button that, when tapped while enabled, collapses its filled background
 * into a shrinking pill and fades its label out. In the idle state onDraw fills a rounded
 * rectangle. startAnim switches to the moving state, widens the stroke to the view height, and
 * runs two 300 ms animators together; their update callbacks write mBgStartX and the text alpha
 * that onDraw reads. The animation bounds come from onSizeChanged. A registered
 * OnSkuSelectedAnimListener can veto a tap, and it is told of the start, each alpha and the end.
 */
package me.ele.retail.ui.goods.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.retail.R;

public class GoodsDetailSkuSelectedButton extends View {

    /**
     * Drawing mode read by onDraw: 0 draws the rounded rectangle, 1 draws the shrinking bar.
     */
    public static final int STATE_SUSPEND = 0;
    public static final int STATE_MOVING = 1;

    public int mState = STATE_SUSPEND;
    public int mWidth;
    public int mHeight;
    /**
     * Left end of the bar's centre line in the moving state; it runs from mHeight/2 up to mWidth -
     * mHeight/2 - 1.
     */
    public int mBgStartX;

    public Paint mBgPaint;
    public Paint mTextPaint;

    public int mBgColor;
    public String mTextContent;

    /**
     * Current label alpha, 255 until the fade animator lowers it.
     */
    public int mTextAlpha = 255;

    /**
     * isIntercepted is asked on each release, and returning true consumes the tap without starting
     * the animation. onAlphaChanged receives each text alpha as it falls from 255 to 0.
     */
    interface OnSkuSelectedAnimListener {

        void onStart();

        void onAlphaChanged(int alpha);

        void onEnd();

        boolean isIntercepted();
    }

    public OnSkuSelectedAnimListener onSkuSelectedAnimListener;

    public GoodsDetailSkuSelectedButton(Context context) {
        this(context, null);
    }

    public GoodsDetailSkuSelectedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSkuSelectedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initPaint() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93146);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93146, this);
            return;
        }
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        // The round cap matters only for drawLine in the moving state: with the stroke as wide as
        // the view is tall, each end becomes a half-circle of radius mHeight/2.
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(sp2px(16));
    }

    private void initView(AttributeSet attrs) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93147);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93147, this, attrs);
            return;
        }
        initPaint();
        // Renders the view through a software layer, using the background paint as the layer
        // paint.
        setLayerType(LAYER_TYPE_SOFTWARE, mBgPaint);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.re_FoodDetailSkuSelectedButton);

        int textColor = typedArray.getInt(R.styleable.re_FoodDetailSkuSelectedButton_re_sku_text_color, Color.WHITE);
        mTextContent = typedArray.getString(R.styleable.re_FoodDetailSkuSelectedButton_re_sku_text);
        // A missing or empty text attribute falls back to a built-in default label.
        mTextContent = TextUtils.isEmpty(mTextContent) ? "选好了" : mTextContent;
        // Kept in a field so setEnabled(true) can restore it after the grey disabled color.
        mBgColor = typedArray.getInt(R.styleable.re_FoodDetailSkuSelectedButton_re_sku_bg_color, 0xff688fdb);

        typedArray.recycle();

        mTextPaint.setColor(textColor);
        mBgPaint.setColor(mBgColor);
        // The 1 px stroke width has no effect on the FILL rectangle; startAnim later replaces it
        // with the view height for the bar.
        mBgPaint.setStrokeWidth(1);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93148);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93148, this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh));
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
        // Resets the bar start to its leftmost position, so the first animated frame draws the
        // full width.
        mBgStartX = mHeight / 2;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93149);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93149, this, canvas);
            return;
        }
        super.onDraw(canvas);

        if (mState == STATE_SUSPEND) {

            canvas.drawRoundRect
                    (
                            new RectF(0f, 0f, mWidth, mHeight),
                            DensityUtils.dp2px(2f),
                            DensityUtils.dp2px(2f),
                            mBgPaint
                    );

        } else if (mState == STATE_MOVING) {

            // A thick round-capped line shrinks from the left while the animation runs.
            canvas.drawLine(mBgStartX, mHeight / 2, mWidth - mHeight / 2, mHeight / 2, mBgPaint);

        }

        // Centred horizontally from the measured width, with the baseline moved below mid-height
        // by half the adjusted text height so the glyphs sit roughly centred. For example, width
        // 300 and text 64 wide give x = 150 - 32 = 118.
        canvas.drawText
                (
                        mTextContent,
                        mWidth / 2 - getTextWidth(mTextContent, mTextPaint) / 2,
                        mHeight / 2 + getTextHeight(mTextContent, mTextPaint) / 2,
                        mTextPaint
                );
    }

    private void startAnim() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93150);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93150, this);
            return;
        }
        // Setting the state before the animators start makes the next onDraw switch from the
        // rectangle to the line.
        mState = STATE_MOVING;
        // With round caps and a stroke equal to mHeight, a line from mHeight/2 to mWidth -
        // mHeight/2 covers the view exactly: for 300x40 the line spans 20..280 and the caps reach
        // 0..300.
        mBgPaint.setStrokeWidth(mHeight);

        ValueAnimator alpha = ValueAnimator.ofInt(255, 0);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {

                IncrementalChange incrementalChange = InstantFixClassMap.get(18617, 93137);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(93137, this, animation);
                    return;
                }

                // No invalidate() is called here; the x animator's updates, running alongside,
                // trigger the redraw that shows the new alpha.
                mTextAlpha = (Integer) animation.getAnimatedValue();
                mTextPaint.setAlpha(mTextAlpha);

                if (onSkuSelectedAnimListener != null) {
                    onSkuSelectedAnimListener.onAlphaChanged(mTextAlpha);
                }
            }
        });

        // For a 300x40 view the start moves from 20 to 279, so the last frame draws a 1 px line
        // whose round caps form a 40 px circle at the right edge.
        ValueAnimator x = ValueAnimator.ofInt(mHeight / 2, mWidth - mHeight / 2 - 1);
        x.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {

                IncrementalChange incrementalChange = InstantFixClassMap.get(18618, 93139);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(93139, this, animation);
                    return;
                }

                mBgStartX = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });

        List<Animator> animators = new ArrayList<>();
        animators.add(alpha);
        animators.add(x);

        // Both animators share one 300 ms duration and start together, so the fade and the shrink
        // finish on the same frame.
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animators);
        animSet.setDuration(300);
        // This listener relays animation start and end to onSkuSelectedAnimListener.
        animSet.addListener(new GoodsDetailSkuSelectedButton$3(this));
        animSet.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93151);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93151, this, new Boolean(enabled));
            return;
        }
        super.setEnabled(enabled);
        // Only the paint color changes; mBgColor stays intact for re-enabling.
        if (enabled) {
            mBgPaint.setColor(mBgColor);
        } else {
            mBgPaint.setColor(ResourceUtils.getColor(R.color.color_ccc));
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93152);
        if (incrementalChange != null) {
            return (Boolean) incrementalChange._access$dispatch(93152, this, event);
        }

        // A disabled button skips the custom handling and leaves the event to View's default
        // handling.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A veto from the listener still returns true, so the tap is consumed with no
                    // animation.
                    if (onSkuSelectedAnimListener != null && onSkuSelectedAnimListener.isIntercepted()) {
                        return true;
                    }
                    // No break follows: control falls through to the ACTION_DOWN case and returns
                    // true.
                    startAnim();
                // Returning true on down keeps the view receiving the rest of the gesture,
                // including the up event that starts the animation.
                case MotionEvent.ACTION_DOWN:
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnSkuSelectedAnimListener(OnSkuSelectedAnimListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93153);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93153, this, listener);
            return;
        }
        onSkuSelectedAnimListener = listener;
    }

    private int sp2px(float size) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93154);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(93154, this, new Float(size))).intValue();
        }
        // Rounds scaled pixels to the nearest whole pixel: at scaledDensity 3 the 16 sp label size
        // gives 16*3 + 0.5 = 48.5, truncated to 48.
        return (int) (getContext().getResources().getDisplayMetrics().scaledDensity * size + 0.5f);
    }

    private float getTextWidth(String text, @NonNull Paint paint) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93156);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(93156, this, text, paint)).floatValue();
        }
        return paint.measureText(text);
    }

    private float getTextHeight(@NonNull String text, @NonNull Paint paint) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18620, 93155);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(93155, this, text, paint)).floatValue();
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Divides the glyph bounds height by 1.1 before onDraw halves it for vertical placement; a
        // 22 px bound yields 20.0.
        return rect.height() / 1.1f;
    }
}
