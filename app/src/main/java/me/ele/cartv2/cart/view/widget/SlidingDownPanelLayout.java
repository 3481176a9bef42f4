/*
 * show and hide set the shown flag, slide the first child by translationY, and tell every
 * StateListener at call time, before any slide ends. The dim background follows shown, and the
 * layout becomes GONE only when hiding finishes. While shown, the layout takes over a downward
 * move past the touch slop and drags the panel itself. Subclasses can hook onShowAnimationEnd,
 * onHideAnimationEnd and updateBg.
 */
package me.ele.cartv2.cart.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A panel over the cart bar that slides up to show and down to hide. Its first child is the
 * panel; the layout dims what is behind it while shown. Dragging the panel down by more than a
 * quarter of its height hides it, unless forbiddenDragDown is set. mBottomContainerHeight is the
 * height of the cart bar below the panel.
 */
public class SlidingDownPanelLayout extends FrameLayout {

    public enum State {
        SHOW, HIDE
    }

    public interface StateListener {
        void onStateChange(State state);
    }

    static final long ANIMATION_MS = 250L;
    /**
     * Black at alpha 0x80, about half transparent.
     */
    static final int DIM_COLOR = Color.argb(0x80, 0, 0, 0);

    protected int mBottomContainerHeight;
    protected boolean forbiddenDragDown;

    /**
     * A copy-on-write list lets a listener add another during notifyState without breaking the
     * loop; null and duplicate listeners are not added.
     */
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final int touchSlop;
    private boolean shown;
    private float downY;
    private boolean dragging;

    public SlidingDownPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingDownPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDownPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setVisibility(GONE);
    }

    public void addStateListener(StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    private View panel() {
        // With no child, the layout moves itself.
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    public void show(boolean animate) {
        shown = true;
        setVisibility(VISIBLE);
        updateBg();
        final View panel = panel();
        // Stops a slide that is still running so two animations do not fight over translationY.
        panel.animate().cancel();
        if (animate) {
            // Starts one panel height below, or a screen height when the height is still 0 before
            // layout, and slides up to 0.
            panel.setTranslationY(panel.getHeight() > 0 ? panel.getHeight() : getResources().getDisplayMetrics().heightPixels);
            panel.animate().translationY(0).setDuration(ANIMATION_MS).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // ViewPropertyAnimator keeps its listener for later animations, so it is
                    // cleared here to stop a later snap-back from calling the end hook again.
                    panel.animate().setListener(null);
                    onShowAnimationEnd();
                }
            });
        } else {
            panel.setTranslationY(0);
            onShowAnimationEnd();
        }
        notifyState(State.SHOW);
    }

    public void hide(boolean animate) {
        shown = false;
        final View panel = panel();
        panel.animate().cancel();
        // A layout that is not visible hides at once, with no slide.
        if (animate && getVisibility() == VISIBLE) {
            panel.animate().translationY(panel.getHeight()).setDuration(ANIMATION_MS).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    panel.animate().setListener(null);
                    finishHide();
                }
            });
        } else {
            finishHide();
        }
        notifyState(State.HIDE);
    }

    private void finishHide() {
        setVisibility(GONE);
        updateBg();
        onHideAnimationEnd();
    }

    /**
     * Dims what is behind the panel while it is shown.
     */
    protected void updateBg() {
        // hide reaches this only through finishHide, so the dim stays during the slide down and
        // clears when the layout goes GONE.
        setBackgroundColor(shown ? DIM_COLOR : Color.TRANSPARENT);
    }

    public void onShowAnimationEnd() {
    }

    public void onHideAnimationEnd() {
    }

    private void notifyState(State state) {
        for (StateListener listener : stateListeners) {
            listener.onStateChange(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forbiddenDragDown || !shown) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // A touch on the dimmed area outside the panel closes it.
            if (shown && ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() < panel().getTop()) {
                hide(true);
            }
            // While shown, every touch is consumed, so nothing behind the dimmed area receives it.
            return shown || super.onTouchEvent(ev);
        }
        View panel = panel();
        // Clamped at 0 so a drag back above its start leaves the panel at rest rather than lifting
        // it.
        float dy = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                panel.setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A quarter of the height decides: with a 400 px panel, a 120 px drag hides it and
                // an 80 px drag snaps it back.
                if (dy > panel.getHeight() / 4f) {
                    hide(true);
                } else {
                    panel.animate().translationY(0).setDuration(ANIMATION_MS);
                }
                return true;
            default:
                return true;
        }
    }
}
