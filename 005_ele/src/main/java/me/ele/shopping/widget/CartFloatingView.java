/*
 * A floating cart button that opens the carts page when tapped. It shows only for a logged-in
 * user, with a red dot while the shared flag is set and the cart manager holds carts. It listens
 * on EventBus2 only while attached: login shows it, an address change hides it, and a cart refresh
 * rechecks both visibility and icon. FloatingAnimator slides it partly off the edge and back with
 * a fade, and ScrollHider moves it vertically as a bound list scrolls.
 */
package me.ele.shopping.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import me.ele.ActivityRouter;
import me.ele.AddressChangedEvent;
import me.ele.CartRefreshEvent;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.LoginEvent;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.cart.CartManager;
import me.ele.shopping.R;

public class CartFloatingView extends ImageView {
    private FloatingAnimator animator;
    private ScrollHider scrollHider;
    /**
     * Because this flag is static, the first tap on any instance removes the red dot for every
     * instance in the process.
     */
    private static boolean showRedPoint = true;
    /**
     * Set by hide and slideOut, and cleared by show and when a slide-in begins; it is read through
     * isHidden.
     */
    boolean hidden;

    public CartFloatingView(Context context) {
        this(context, null);
    }

    public CartFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        refresh();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The red dot is cleared on the first tap, before navigation starts.
                if (showRedPoint) {
                    showRedPoint = false;
                    refresh();
                }
                // The view's context must be an Activity for this cast. Single-top plus clear-top
                // reuses a carts screen already in the back stack instead of stacking a new one.
                ActivityRouter.with((Activity) v.getContext(), "eleme://carts")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                TrackUtils.trackClick(CartFloatingView.this, 100083);
                // Tracking failures are printed and swallowed so that they cannot break the click.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animator = new FloatingAnimator(this);
        scrollHider = new ScrollHider(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached keeps a detached view from handling events.
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
    }

    public void onEvent(LoginEvent event) {
        setVisibility(VISIBLE);
    }

    public void onEvent(AddressChangedEvent event) {
        setVisibility(GONE);
    }

    public void onEvent(CartRefreshEvent event) {
        refresh();
    }

    public boolean isHidden() {
        return hidden;
    }

    private void refresh() {
        // Visibility depends on login state alone; the icon is chosen separately.
        setVisibility(isCartVisible() ? VISIBLE : GONE);
        if (shouldShowRedPoint()) {
            setImageResource(R.drawable.sp_shopping_cart_floating_icon_red_point);
        } else {
            setImageResource(R.drawable.sp_shopping_cart_floating_icon);
        }
    }

    public void scheduleSlideIn() {
        animator.scheduleSlideIn();
    }

    public void hide() {
        // The hidden guard keeps repeated calls from restarting the fade. Clickability is turned
        // off so that the faded button ignores taps.
        if (!hidden) {
            setClickable(false);
            hidden = true;
            animate().alpha(0).setDuration(200).setInterpolator(new FastOutSlowInInterpolator()).start();
        }
    }

    public void show() {
        if (hidden) {
            setClickable(true);
            hidden = false;
            animate().alpha(1).setDuration(200).start();
        }
    }

    public void slideIn() {
        animator.slideIn();
    }

    public void slideOut() {
        // The view is marked hidden even when the animator declines to run.
        hidden = true;
        animator.slideOut();
    }

    public void setTranslateYOffset(int offset) {
        scrollHider.setHideOffset(offset);
    }

    public void setTransXRatio(float ratio) {
        animator.setWidthRatio(ratio);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        scrollHider.attachTo(recyclerView);
    }

    public void showOnScroll(boolean isKeepShowWhenScroll) {
        scrollHider.show(isKeepShowWhenScroll);
    }

    private boolean shouldShowRedPoint() {
        return showRedPoint && CollectionUtils.isNotEmpty(CartManager.getInstance().getCarts());
    }

    private boolean isCartVisible() {
        return ((UserService) ServiceLocator.getInstance(UserService.class)).isLogin();
    }

    /**
     * Slides the view sideways by computeTargetX while fading between startAlpha and full opacity.
     * Its hidden flag starts true and gates both moves. slideOut runs only while the flag is true,
     * and a completed slide-out sets it false. slideIn runs only while it is false, and a
     * completed slide-in sets it true. The animating flag blocks either move while one is running.
     */
    public static class FloatingAnimator {
        private boolean animating = false;
        private float widthRatio = 0.5f;
        private float startAlpha = 0.5f;
        private CartFloatingView view;
        protected boolean hidden = true;
        private int anchor = 0;
        private AnimatorSet slideOutAnimator;
        private AnimatorSet slideInAnimator;
        /**
         * Delayed slide-in posted by scheduleSlideIn; slideOut removes it so that a pending return
         * cannot follow a new slide-out.
         */
        private Runnable pendingSlideIn;
        private ObjectAnimator alphaAnimator;
        private ObjectAnimator translationAnimator;
        private long duration = 300;
        private long hideDelay = 700;

        public FloatingAnimator(CartFloatingView view) {
            this.view = view;
        }

        public void slideIn() {
            if (!animating && !hidden) {
                view.hidden = false;
                float toX = computeTargetX();
                // The slide starts from the off-edge offset and returns to the laid-out position,
                // 0.
                translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, toX, 0);
                translationAnimator.setInterpolator(new DecelerateInterpolator());
                translationAnimator.setDuration(duration);

                alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, 1f);
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                alphaAnimator.setDuration(duration);

                slideInAnimator = new AnimatorSet();
                slideInAnimator.playTogether(translationAnimator, alphaAnimator);
                slideInAnimator.setDuration(duration);
                slideInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        hidden = true;
                    }

                    // A cancelled slide-in leaves hidden false, so another slide-in is still
                    // allowed.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        animating = false;
                        hidden = false;
                    }
                });
                slideInAnimator.start();
            }
        }

        public void slideOut() {
            // A scheduled slide-in is dropped before the guard, so it is cancelled even when no
            // slide-out follows.
            if (pendingSlideIn != null) {
                view.removeCallbacks(pendingSlideIn);
            }
            if (!hidden || animating) {
                return;
            }

            float toX = computeTargetX();
            translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, toX);
            translationAnimator.setInterpolator(new DecelerateInterpolator());
            translationAnimator.setDuration(duration);

            alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1, startAlpha);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.setDuration(duration);

            slideOutAnimator = new AnimatorSet();
            slideOutAnimator.playTogether(translationAnimator, alphaAnimator);
            slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    animating = false;
                    hidden = false;
                }

                // A cancelled slide-out leaves hidden true, so slideOut can be tried again.
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    animating = false;
                    hidden = true;
                }
            });
            slideOutAnimator.start();
        }

        public void scheduleSlideIn() {
            pendingSlideIn = new Runnable() {
                @Override
                public void run() {
                    slideIn();
                }
            };
            // Posting on the view runs the slide-in on the main thread after hideDelay
            // milliseconds, 700 by default.
            view.postDelayed(pendingSlideIn, hideDelay);
        }

        /**
         * Computes the translation that leaves widthRatio of the view's width, plus a margin,
         * beyond the parent's right edge. Example: parent 1080 wide, view right edge at 1040, view
         * width 100, ratio 0.5, right margin 16, anchor 0, gives 40 + 50 + 16 = 106. Anchor 1 adds
         * the left margin instead, and any other anchor adds no margin. The view needs a parent
         * and MarginLayoutParams.
         */
        private float computeTargetX() {
            float marginEnd = ((View) view.getParent()).getWidth() - view.getRight();
            float toX = view.getWidth() * widthRatio + marginEnd;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (anchor == 1) {
                toX += layoutParams.leftMargin;
            } else if (anchor == 0) {
                toX += layoutParams.rightMargin;
            }
            return toX;
        }


        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
        }

        public void setStartAlpha(float startAlpha) {
            this.startAlpha = startAlpha;
        }

        public void setAnchor(int anchor) {
            this.anchor = anchor;
        }

        public void setHideDelay(long hideDelay) {
            this.hideDelay = hideDelay;
        }
    }

    /**
     * Moves the view vertically between 0 and hideOffset as a bound list scrolls. hide calls
     * setShown(true), which moves the view to hideOffset. show calls setShown(false), which moves
     * it back to 0. So shown is true while the view sits at the offset. It starts true, so the
     * first show after binding always takes effect.
     */
    public static class ScrollHider {
        public static final int SLIDE_DURATION = 200;
        public static final int LAST_ITEM_THRESHOLD = 20;
        private int touchSlop;
        private int hideOffset;
        private ImageView view;
        private boolean shown = true;

        public ScrollHider(ImageView view) {
            this.view = view;
        }

        private void attachTo(RecyclerView recyclerView) {
            // The slop is read only here, so it stays 0 until a list is bound.
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    handleScroll(recyclerView, dy);
                }
            });
            // Binding a list snaps the view to 0 without animation.
            show(false);
        }

        private void show(boolean animate) {
            setShown(false, animate);
        }

        private void setShown(boolean shown, boolean animate) {
            // Only a change of state moves the view, so repeated scroll callbacks in the same
            // direction do not restart the animation.
            if (this.shown != shown) {
                this.shown = shown;
                int endScale = shown ? 0 : hideOffset;
                if (animate) {
                    view.animate()
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setDuration(SLIDE_DURATION)
                            .translationY(endScale);
                } else {
                    view.setTranslationY(endScale);
                }
            }
        }

        private void handleScroll(RecyclerView recyclerView, int dy) {
            // Scroll steps no larger than the touch slop are ignored.
            boolean isScrolling = Math.abs(dy) > touchSlop;
            if (isScrolling) {
                // The layout manager must be a LinearLayoutManager. The view goes to hideOffset
                // only when the list scrolls toward its start (dy below zero) while the last
                // visible item is past position 20. Any other qualifying scroll returns it to 0.
                // For example, dy -30 with last item 25 offsets it, while dy -30 with last item 10
                // restores it.
                boolean isPassedLastItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition() > LAST_ITEM_THRESHOLD;
                if (dy < 0 && isPassedLastItem) {
                    hide(true);
                } else {
                    show(true);
                }
            }
        }

        /**
         * A new offset does not move the view by itself; it is used at the next state change.
         */
        public void setHideOffset(int hideOffset) {
            this.hideOffset = hideOffset;
        }

        private void hide(boolean animate) {
            setShown(true, animate);
        }
    }
}
