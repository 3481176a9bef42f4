/*
 * Abstract FrameLayout base for panels that sit in a CoordinatorLayout next to a
 * ChoiceCoordinator. The constructor inflates the subclass's layout when getLayoutResId is
 * non-zero, then binds and injects views. Attaching registers the panel with EventBus2, and
 * detaching unregisters it. The nested-scrolling flag is kept here and pushed into the Behavior
 * found in CoordinatorLayout.LayoutParams, both when it is set and again after the re-layout that
 * onDataChanged posts. Subclasses provide a Behavior with layoutContent and, if needed,
 * onScrollProgress. The range getters return the -1 sentinels until overridden, except the total
 * range, which is cached from the parent's height.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.MainHandler;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.shop.choice.widget.NestedScrollBehavior;
import me.ele.shopping.utils.CartSnapshot;

public abstract class BaseChoiceContent extends FrameLayout {
    public static final int DEFAULT_POSITION = -1;
    public static final int DEFAULT_RANGE = -1;

    /**
     * Holds DEFAULT_RANGE until getTotalScrollRange first computes a value.
     */
    private int cachedScrollRange = DEFAULT_RANGE;
    private boolean nestedScrollingEnabled;

    private ChoiceCoordinator coordinator;

    public BaseChoiceContent(Context context) {
        this(context, null);
    }

    public BaseChoiceContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChoiceContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs inside the superclass constructor, before subclass field initializers, so
        // overrides must return a value that needs no instance state.
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            inflate(context, layoutResId, this);
            // bind the views of the inflated layout
            ViewInjector.bind(this);
        }
        // Runs whether or not a layout was inflated.
        ViewInjector.inject(this);
    }

    @LayoutRes
    public int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Balances the register in onAttachedToWindow, so a detached panel is no longer a
        // subscriber.
        EventBus2.getInstance().unregister(this);
    }

    public void onEvent(String dummy) {
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The cast throws ClassCastException if the parent is not a CoordinatorLayout. Params are
        // null before the view is added to a parent, and then only the stored flag below is
        // updated.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            Behavior behavior = (Behavior) params.getBehavior();
            if (behavior != null) {
                behavior.setNestedScrollingEnabled(enabled);
            }
        }
        // Stored even when no behavior was reachable, so the posted runnable in onDataChanged can
        // apply it later.
        nestedScrollingEnabled = enabled;
    }

    @CallSuper
    public void onDataChanged(CartSnapshot choiceModel, boolean layoutNeeded) {
        if (layoutNeeded) {
            // lay out again once the parent has been laid out with the new data
            MainHandler.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getLayoutParams();
                    if (params != null) {
                        Behavior behavior = (Behavior) params.getBehavior();
                        if (behavior != null) {
                            behavior.layoutContent((CoordinatorLayout) getParent(), BaseChoiceContent.this);
                            // Applied after layoutContent, so the behavior ends with the value
                            // last passed to setNestedScrollingEnabled.
                            behavior.setNestedScrollingEnabled(nestedScrollingEnabled);
                        }
                    }
                }
            });
        }
    }

    public int getTotalScrollRange() {
        // -1 marks "not computed". If the parent has not been laid out, its height of 0 is cached
        // and returned from then on.
        if (cachedScrollRange != DEFAULT_RANGE) {
            return cachedScrollRange;
        }
        cachedScrollRange = ((ViewGroup) getParent()).getHeight();
        return cachedScrollRange;
    }

    /**
     * -1 default; subclasses override to report a real range.
     */
    public int getUpNestedPreScrollRange() {
        return DEFAULT_RANGE;
    }

    public int getCurrentScrollPosition() {
        return DEFAULT_POSITION;
    }

    /**
     * Scans the parent's children and caches the first ChoiceCoordinator. It returns null when
     * there is none and rescans on the next call. It throws if the view has no parent.
     */
    public final ChoiceCoordinator getCoordinator() {
        if (coordinator == null) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ChoiceCoordinator) {
                    coordinator = (ChoiceCoordinator) child;
                    break;
                }
            }
        }
        return coordinator;
    }

    public static abstract class Behavior<V extends BaseChoiceContent> extends NestedScrollBehavior<V> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Invoked from the runnable that onDataChanged posts, with the parent and this panel.
         */
        public abstract void layoutContent(CoordinatorLayout parent, V child);

        /**
         * No-op by default. In the subclasses, negative progress is the upward direction, where
         * expandedFraction is also read, and positive progress is the downward direction.
         */
        public void onScrollProgress(CoordinatorLayout parent, V child, float progress, float expandedFraction) {
        }
    }

}
