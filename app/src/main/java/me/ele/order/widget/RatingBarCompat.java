/*
 * Draws a row of numStars star drawables whose fill reflects an integer rating, and lets the user
 * set that rating by tapping or by a mainly horizontal drag. Layout attributes supply the star
 * drawable, the star count and the gap between stars. Measuring, drawing and touch mapping all use
 * one stride of drawable width plus padding per star. Every rating change goes through the private
 * setRating, which clamps the value, notifies the listeners and redraws. The current rating is
 * also added to the view's accessibility event text.
 */
package me.ele.order.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.order.R;

public class RatingBarCompat extends View {

    private int numStars;
    private Drawable progressDrawable;
    private int drawableWidth;
    private int drawableHeight;
    private int drawablePadding;

    int rating;

    private List<OnRatingChangeListener> listeners;
    private OnRatingChangeListener listener;

    private float downRawX;
    private float downRawY;
    private int downRawRating;
    private boolean isConfirmed;
    private int touchSlop;

    static {
        ReportUtil.addClassCallTime(-43328586);
    }

    public RatingBarCompat(Context context) {
        super(context);
        init(context, null);
    }

    public RatingBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatingBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingBarCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Resolves one star's drawable. A LevelListDrawable is set to the given level and its current
     * child is resolved again. A LayerDrawable yields its progress layer for a filled star or its
     * background layer otherwise. Any other drawable is returned unchanged.
     */
    private static Drawable getDrawable(Drawable drawable, int level, boolean fromProgress) {
        if (drawable instanceof LevelListDrawable) {
            drawable.setLevel(level);
            return getDrawable(drawable.getCurrent(), level, fromProgress);
        } else if (drawable instanceof LayerDrawable) {
            int layerId = fromProgress ? android.R.id.progress : android.R.id.background;
            return ((LayerDrawable) drawable).findDrawableByLayerId(layerId);
        }

        return drawable;
    }

    private void init(Context context, AttributeSet attrs) {
        listeners = new ArrayList<>();

        // Attributes are read by position in R.styleable.RatingBarCompat: index 2 is the drawable,
        // 0 the padding and 1 the star count. The star size is cached once from the drawable's
        // intrinsic size, and later bounds and touch mapping rely on it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBarCompat);
        progressDrawable = typedArray.getDrawable(2);
        drawableWidth = progressDrawable == null ? 0 : progressDrawable.getIntrinsicWidth();
        drawableHeight = progressDrawable == null ? 0 : progressDrawable.getIntrinsicHeight();

        drawablePadding = typedArray.getDimensionPixelSize(0, 0);
        // With the default of 0 stars nothing is drawn, and any positive rating clamps to 0.
        numStars = typedArray.getInt(1, 0);
        typedArray.recycle();

        // A finger must move farther than this distance before a move is treated as a drag rather
        // than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                event.getText().add(rating + "星");
            }
        });
    }

    /**
     * 读取评分结果
     *
     * @return 分数
     */
    public int getRating() {
        return rating;
    }

    /**
     * 设置评分结果
     *
     * @param rating 分数
     */
    public void setRating(int rating) {
        setRating(rating, false, false);
    }

    /**
     * Clamps the input before comparing it. With numStars 5, a user value of -1 becomes 1, so a
     * user cannot pick zero stars; setRating(0) stays 0; setRating(9) becomes 5. Listeners and a
     * redraw happen only when the value changes, unless force is set.
     */
    private void setRating(int rating, boolean fromUser, boolean force) {
        if (rating <= 0) {
            rating = fromUser ? 1 : 0;
        } else if (rating > numStars) {
            rating = numStars;
        }

        if (force || this.rating != rating) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            this.rating = rating;

            doOnRatingChanged(rating, fromUser);

            invalidate();
        }
    }

    /**
     * 设置监听器，此监听器只能被设置一次，如果需要添加多个监听器，请使用
     * {@link RatingBarCompat#addOnRatingChangeListener(OnRatingChangeListener)}
     *
     * @param listener 监听器
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 增加评分监听器，这种方式可以获取同步获取所有星星的评分，且不会被用户动作覆盖。
     *
     * @param listener 监听器
     */
    public void addOnRatingChangeListener(OnRatingChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * 删除监听器
     *
     * @param listener 监听器
     */
    public void removeOnRatingChangeListener(OnRatingChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The single listener from setOnRatingChangeListener runs first, then each added listener in
     * insertion order. A listener added twice is called twice.
     */
    private void doOnRatingChanged(int rating, boolean fromUser) {
        if (listener != null) {
            listener.onRatingChanged(rating, fromUser);
        }

        if (!listeners.isEmpty()) {
            for (OnRatingChangeListener listener : listeners) {
                listener.onRatingChanged(rating, fromUser);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (progressDrawable != null) {
            // Stars plus the gaps between them: 20 px stars, 4 px padding and 5 stars give 5*20 +
            // 4*4 = 116 px. Without a drawable, the size from super.onMeasure is kept.
            int width = (progressDrawable.getIntrinsicWidth() * numStars) + ((numStars - 1) * drawablePadding);
            int height = progressDrawable.getIntrinsicHeight();

            widthMeasureSpec = resolveSizeAndState(width, widthMeasureSpec, 0);
            heightMeasureSpec = resolveSizeAndState(height, heightMeasureSpec, 0);

            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (progressDrawable != null) {
            // Stars with an index below rating draw the progress layer and the rest draw the
            // background layer.
            for (int i = 0, SIZE = numStars; i < SIZE; i++) {
                Drawable drawable = getDrawable(i);
                Rect bounds = getDrawableBounds(i);
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            // Down only records the start point and the star under the finger. Returning true
            // keeps the remaining events of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downRawRating = calcRawRating(downRawX);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (isConfirmed) {
                    setRating(calcRawRating(event.getRawX()), true, false);
                } else {
                    float offsetX = Math.abs(event.getRawX() - downRawX);
                    float offsetY = Math.abs(event.getRawY() - downRawY);
                    // After the finger passes the slop, a drag whose x offset is more than twice
                    // its y offset claims the gesture and stops the parent from intercepting, so a
                    // scrolling parent does not take it. A more vertical drag returns false
                    // instead. After that, every move updates the rating.
                    if (Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetY, 2)) > touchSlop) {
                        // only a mainly horizontal drag takes over the gesture
                        if (offsetX > 2 * offsetY) {
                            isConfirmed = true;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            return false;
                        }
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                // A gesture that never became a drag counts as a tap. The star recorded at down is
                // applied with force, so listeners hear it even when the rating is unchanged.
                if (!isConfirmed) {
                    setRating(downRawRating, true, true);
                }
                isConfirmed = false;

                // Lets the parent intercept touches again after this gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;

            case MotionEvent.ACTION_CANCEL:
                isConfirmed = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    private int calcRawRating(float rawX) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Maps a screen x to a 1-based star number. With the view at screen x 100, 20 px stars and
        // 4 px padding, a touch at 150 gives 50/24 + 1 ≈ 3.08, so star 3. A touch at 90 gives
        // about 0.58, which truncates to 0, and setRating then raises it to 1 for the user.
        return (int) ((rawX - location[0]) / (drawableWidth + drawablePadding) + 1);
    }

    private Drawable getDrawable(int index) {
        boolean fromProgress = index < rating;
        // A filled star uses level rating - 1, so every filled star shares one level tied to the
        // overall rating. An empty star uses its own index as its level.
        int level = fromProgress ? rating - 1 : index;
        if (progressDrawable != null) {
            return getDrawable(progressDrawable, level, fromProgress);
        }

        return null;
    }

    private Rect getDrawableBounds(int index) {
        // Each star occupies one stride to the right of the previous star and is placed at the top
        // of the view.
        return new Rect(
                (drawableWidth + drawablePadding) * index,
                0,
                (drawableWidth + drawablePadding) * index + drawableWidth,
                drawableHeight
        );
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return listener;
    }

    /**
     * 评价改变监听器
     */
    public interface OnRatingChangeListener {
        /**
         * 评分改变
         * @param rating 分数
         * @param fromUser 是否用户发起（是否校正评分 / 用户点击等）
         */
        void onRatingChanged(int rating, boolean fromUser);
    }
}
