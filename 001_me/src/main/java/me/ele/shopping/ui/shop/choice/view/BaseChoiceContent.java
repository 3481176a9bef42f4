/*
 * Base class for full-size content layers placed in a CoordinatorLayout. On construction it
 * inflates an optional layout and injects views; while attached it is registered with EventBus2.
 * It forwards the nested-scroll flag to its Behavior, and when a shop is bound with resetScroll it
 * later calls the Behavior's onContentLaidOut. The scroll-range getters return unset defaults that
 * subclasses override, and the ChoiceCoordinator sibling is found lazily and then cached.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.MainHandler;
import me.ele.ShopInfo3;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.shop.choice.widget.NestedScrollBehavior;

public abstract class BaseChoiceContent extends FrameLayout {

    /**
     * -1 sentinel for no range or position; getTotalScrollRange also uses it to mark the parent
     * height as not yet read.
     */
    public static final int UNSET_RANGE = -1;
    public static final int UNSET_POSITION = -1;

    private ChoiceCoordinator coordinator;

    private boolean nestedScrollEnabled;
    private int parentHeight = UNSET_RANGE;

    public BaseChoiceContent(@NonNull Context context) {
        this(context, null);
    }

    public BaseChoiceContent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChoiceContent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutResId is called from this constructor, so a subclass override runs before that
        // subclass's field initializers. A value of 0 skips both inflation and view binding.
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            inflate(context, layoutResId, this);

            ViewInjector.bind(this);
        }

        // Runs whether or not a layout was inflated.
        ViewInjector.inject((Object) this);
    }

    @LayoutRes
    public int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the view is registered only while it
        // is attached.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    public void onEvent(String msg) {

    }

    @Override
    public void setNestedScrollingEnabled(boolean nestedScrollEnabled) {
        // Forwards to the Behavior only when one is already attached, but always stores the flag,
        // so that onShopBound can apply it later.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (lp != null && lp.getBehavior() != null) {
            ((me.ele.shopping.ui.shop.choice.view.BaseChoiceContent.Behavior) lp.getBehavior()).setNestedScrollingEnabled(nestedScrollEnabled);
        }

        this.nestedScrollEnabled = nestedScrollEnabled;
    }

    @CallSuper
    public void onShopBound(final ShopInfo3 shop, boolean resetScroll) {
        if (resetScroll) {
            // Deferred to a later main-thread message, so layout params are read then rather than
            // now. The stored flag is passed along, so a setNestedScrollingEnabled call made
            // before the Behavior existed still takes effect.
            MainHandler.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
                    if (lp != null && lp.getBehavior() != null) {
                        Behavior behavior = (Behavior) lp.getBehavior();
                        behavior.onContentLaidOut((CoordinatorLayout) getParent(), BaseChoiceContent.this);
                        behavior.setNestedScrollingEnabled(nestedScrollEnabled);
                    }
                }
            });

        }
    }

    public int getTotalScrollRange() {
        // The first call caches the parent's height; later calls return that cached value without
        // reading the parent again.
        return parentHeight != UNSET_RANGE ? parentHeight : (parentHeight = ((ViewGroup) getParent()).getHeight());
    }

    /**
     * Defaults that mean unset; subclasses that track scroll override both of these.
     */
    public int getUpNestedPreScrollRange() {
        return UNSET_RANGE;
    }

    public int getCurrentScrollPosition() {
        return UNSET_POSITION;
    }

    public final ChoiceCoordinator getCoordinator() {
        // Searches siblings in child order and keeps the first ChoiceCoordinator. If none is
        // found, the field stays null and the search runs again on the next call; the parent must
        // be non-null.
        if (coordinator == null) {
            ViewGroup parent = (ViewGroup) getParent();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ChoiceCoordinator) {
                    coordinator = (ChoiceCoordinator) child;
                    break;
                }
            }
        }
        return coordinator;
    }

    /**
     * Base Behavior for content layers; BaseChoiceContent calls onContentLaidOut from onShopBound
     * when resetScroll is true.
     */
    public static abstract class Behavior<V extends BaseChoiceContent> extends NestedScrollBehavior<V> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public abstract void onContentLaidOut(CoordinatorLayout parent, V content);

        /**
         * 当内容滚动
         */
        public void onContentScrolled(CoordinatorLayout parent, V content, float offset, float offsetTemp) {
        }
    }

}
