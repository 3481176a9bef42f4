/*
 * Integer star rating view that draws numStars copies of one drawable. The drawable is resolved
 * per star into its progress layer (filled) or background layer (empty), and a level can select
 * the artwork. Touch input sets the rating on tap (down then up) or by dragging horizontally.
 * Changes, from code or user, go to one settable listener and then to an added list.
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

import java.util.ArrayList;
import java.util.List;

import me.ele.order.R;

public class RatingBarCompat extends View {

    /**
     * It may be a LevelListDrawable or a LayerDrawable with progress and background layers, which
     * resolveLayerDrawable unwraps.
     */
    private Drawable starDrawable;

    private int numStars;
    private int starWidth;
    private int starHeight;
    private int starPadding;

    /**
     * Kept within 0..numStars by setRatingInternal. User input never stores 0.
     */
    private int rating;

    /**
     * Rating under the finger at ACTION_DOWN, applied on release if no drag began.
     */
    private int downRating;

    private int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    private OnRatingChangeListener listener;
    private List<OnRatingChangeListener> listeners;

    public RatingBarCompat(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RatingBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RatingBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingBarCompat(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * 遍历并解析出一个LayerDrawable的progress或background子Drawable
     */
    private static Drawable resolveLayerDrawable(Drawable drawable, int level, boolean progress) {
        // A level list is first switched to the level and then resolved again, since its current
        // item may itself be a layer drawable.
        if (drawable instanceof LevelListDrawable) {
            drawable.setLevel(level);
            drawable = drawable.getCurrent();
            return resolveLayerDrawable(drawable, level, progress);
        } else if (drawable instanceof LayerDrawable) {
            int id = progress ? android.R.id.progress : android.R.id.background;
            // Returns null if the layer has no item with that id. Any other drawable type is
            // returned unchanged.
            drawable = ((LayerDrawable) drawable).findDrawableByLayerId(id);
        }
        return drawable;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        listeners = new ArrayList<>();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarCompat);

        this.starDrawable = a.getDrawable(R.styleable.RatingBarCompat_rbcProgressDrawable);
        // The star's intrinsic size fixes both the hit width and the drawn bounds. A drawable
        // without intrinsic size gives -1.
        this.starWidth = starDrawable != null ? starDrawable.getIntrinsicWidth() : 0;
        this.starHeight = starDrawable != null ? starDrawable.getIntrinsicHeight() : 0;
        this.starPadding = a.getDimensionPixelSize(R.styleable.RatingBarCompat_rbcDrawablePadding, 0);
        // With the default of 0 stars, nothing is drawn and every input clamps to 0.
        this.numStars = a.getInt(R.styleable.RatingBarCompat_rbcNumStars, 0);
        a.recycle();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);

                // Screen readers announce the current rating followed by a star suffix.
                event.getText().add(RatingBarCompat.this.rating + "星");
            }
        });
    }

    public int getRating() {
        return rating;
    }

    /**
     * 设置评价分数
     */
    public void setRating(int v) {
        setRatingInternal(v, false, false);
    }

    private void setRatingInternal(int v, boolean notify, boolean force) {
        if (v <= 0) {
            // A user can't pick 0: touches left of the first star become 1. For example, with
            // numStars 5, a computed 7 becomes 5.
            v = notify ? 1 : 0;
        } else if (v > numStars) {
            v = numStars;
        }
        // force lets a tap on the current value still notify listeners.
        if (!force && this.rating == v) {
            return;
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        this.rating = v;
        // The single listener is called first, then the added listeners in the order they were
        // added.
        notifyListeners(this.rating, notify);
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void addOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listeners.add(listener);
    }

    public void removeOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyListeners(int rating, boolean fromUser) {
        if (this.listener != null) {
            this.listener.onRatingChanged(rating, fromUser);
        }
        if (!this.listeners.isEmpty()) {
            for (OnRatingChangeListener l : this.listeners) {
                l.onRatingChanged(rating, fromUser);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (starDrawable != null) {
            // For example, 5 stars of width 20 with padding 4 give 5*20 + 4*4 = 116 pixels before
            // the measure spec is applied.
            int w = starDrawable.getIntrinsicWidth() * numStars + starPadding * (numStars - 1);
            int h = starDrawable.getIntrinsicHeight();
            setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec, 0),
                resolveSizeAndState(h, heightMeasureSpec, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starDrawable != null) {
            for (int i = 0; i < numStars; i++) {
                // Each star is resolved again on each draw, so a level list may change the shared
                // drawable's level between stars.
                Drawable star = getStarDrawable(i);
                star.setBounds(getStarBounds(i));
                star.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        if (!isEnabled()) {
            return false;
        }
        boolean handled = false;
        // getAction() without masking gives different values for multi-touch pointer actions,
        // which fall to the default branch.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used to match getLocationOnScreen in getRatingAtX.
                downX = e.getRawX();
                downY = e.getRawY();
                downRating = getRatingAtX(downX);
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setRatingInternal(getRatingAtX(e.getRawX()), true, false);
                    handled = true;
                } else {
                    float dx = Math.abs(e.getRawX() - downX);
                    float dy = Math.abs(e.getRawY() - downY);
                    // Below touch slop the gesture is undecided but still claimed. Past slop, it
                    // becomes a drag only when horizontal movement is more than twice the
                    // vertical.
                    double length = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                    if (length > touchSlop) {
                        if (dx > dy * 2) {
                            dragging = true;
                            // Stops the parent intercepting, so a scrolling container cannot take
                            // over a horizontal drag. A mostly vertical move is not claimed and
                            // leaves interception allowed.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            handled = true;
                        }
                    } else {
                        handled = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap sets the rating taken at ACTION_DOWN, forced so listeners hear it even
                    // when unchanged.
                    setRatingInternal(downRating, true, true);
                }
                dragging = false;
                // Resetting drag state and parent interception on both UP and CANCEL keeps the
                // next gesture from starting in drag mode.
                getParent().requestDisallowInterceptTouchEvent(false);
                handled = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                handled = true;
                break;
            default:
                handled = super.onTouchEvent(e);
        }
        return handled;
    }

    private int getRatingAtX(float x) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float xOffset = x - location[0];
        float itemWidth = starWidth + starPadding;
        // For example, with starWidth 20 and padding 4, the view at screen x 100 and a touch at
        // 150: 50/24 + 1 = 3.08, cast to 3. A touch left of the view gives at most 0, which clamps
        // later.
        return (int) (xOffset / itemWidth + 1);
    }

    private Drawable getStarDrawable(int index) {
        boolean selected = index < rating;
        // Filled stars all use level rating-1 with the progress layer, and empty stars use their
        // own index with the background layer. For rating 3 of 5, stars 0-2 use level 2 (progress)
        // and stars 3 and 4 use levels 3 and 4 (background).
        int level = selected ? (rating - 1) : index;
        return starDrawable != null ? resolveLayerDrawable(starDrawable, level, selected) : null;
    }

    private Rect getStarBounds(int index) {
        // Stars are laid out left to right with the padding between them, matching the width from
        // onMeasure.
        int left = (starWidth + starPadding) * index;
        return new Rect(left, 0, left + starWidth, starHeight);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return listener;
    }

    /**
     * 评分改变监听器
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(int rating, boolean fromUser);
    }
}
