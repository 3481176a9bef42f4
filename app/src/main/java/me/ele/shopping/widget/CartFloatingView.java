/*
 * A floating cart button for a home list: it shows only for a logged-in user, opens the cart page
 * and records click tracking when tapped, and moves out of the way while lists scroll. Two nested
 * helpers handle the motion. HideToRightAnimHelper slides the view part-way past the parent's
 * right edge and fades it during a drag, then slides it back a delay after scrolling stops.
 * LinearMoveAnimHelper shifts it vertically by a set offset, based on scroll direction and how far
 * down the list is. The isHide flag is shared by the alpha fades and the slide path, and login,
 * logout and cart-refresh events update the view while it is attached.
 */
package me.ele.shopping.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.account.wrapper.UserHolder;
import me.ele.service.shopping.holders.CartRefreshEvent;
import me.ele.shopping.ui.home.toolbar.HomeToolbarActionHelper;

public class CartFloatingView extends AppCompatImageView {

    /**
     * Every method first asks AndroidInstantRuntime whether this field has a handler for that
     * method's id string. If it does, the arguments are boxed into an Object array and passed to
     * ipc$dispatch, any return value is unboxed, and the body after it is skipped. Each nested and
     * anonymous class repeats this pattern with its own field.
     */
    private static transient IpChange $ipChange;

    /**
     * Static, so it is shared by every instance in the process: once any button is tapped it stays
     * false until the process restarts.
     */
    private static boolean shouldShowRedPoint = true;
    /**
     * Set true by hideByAlpha and hideToRight, and false by showByAlpha or when
     * HideToRightAnimHelper.show begins. It is package-visible so the helper can clear it.
     */
    boolean isHide;
    /**
     * Created in initView, so it exists once any constructor returns; it drives the horizontal
     * slide and fade.
     */
    private HideToRightAnimHelper hideToRightAnimHelper;
    /**
     * Created in initView; it drives the vertical shift tied to a list's scroll direction.
     */
    private LinearMoveAnimHelper linearMoveAnimHelper;

    public CartFloatingView(Context context) {
        this(context, null);
    }

    public CartFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance and takes the initial
     * visibility from the login state at construction time.
     */
    public CartFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Ties the button to a list's scroll state: the start of a drag slides it out, and the list
     * coming to rest schedules its return. It relies on the helpers created during construction. A
     * listener is added on each call, and this code never removes it.
     */
    public void init(EMRecyclerView recyclerView) {
        if (AndroidInstantRuntime.support($ipChange, "50118")) {
            $ipChange.ipc$dispatch("50118", new Object[]{this, recyclerView});
            return;
        }
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            private static transient IpChange $ipChange;

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (AndroidInstantRuntime.support($ipChange, "50184")) {
                    $ipChange.ipc$dispatch("50184", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING.
                // SCROLL_STATE_SETTLING, as during a fling, falls to default, so the button keeps
                // its state until the list reaches idle.
                switch (newState) {
                    case 0:
                        // The return waits hideDelay, 700 ms by default. A new drag before then
                        // removes the pending show through hide().
                        CartFloatingView.this.showFromRightAfterDelay();
                        return;
                    case 1:
                        CartFloatingView.this.hideToRight();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Sets the first visibility and icon, installs the click handler, then builds both helpers.
     * updateView runs before the helpers exist, which works because it uses neither.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "50120")) {
            $ipChange.ipc$dispatch("50120", new Object[]{this});
            return;
        }
        updateView();
        setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "50113")) {
                    $ipChange.ipc$dispatch("50113", new Object[]{this, v});
                    return;
                }
                // Only the first tap in the process enters here; it clears the shared flag and
                // redraws the icon, and later taps skip this.
                if (CartFloatingView.this.shouldShowRedPoint) {
                    CartFloatingView.this.shouldShowRedPoint = false;
                    CartFloatingView.this.updateView();
                }
                // The configured scheme is used only when the UC web SDK reports support and
                // Orange returns a non-empty value for tech_work/cart_scheme. If either condition
                // fails, the fixed cart scheme is opened.
                boolean shouldOpenWeex = WVUCWebView.getUCSDKSupport();
                String scheme = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);
                if (StringUtils2.isNotEmpty(scheme) && shouldOpenWeex) {
                    ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(v), scheme).start();
                } else {
                    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                    ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(v), "eleme://carts").setComponentFlags(603979776).start();
                }
                // Tracking runs after navigation starts, whichever branch was taken. The same id
                // goes into the map and the view event, and HomeToolbarActionHelper adds its tab
                // parameters to the map before the click is sent.
                Map<String, String> properties = new ArrayMap<>(1);
                properties.put("gandalf_id", "100083");
                HomeToolbarActionHelper.getInstance().addTabParams(properties);
                EventTracker2.trackViewEvent(CartFloatingView.this, 100083);
                UTTrackerUtil.trackClick(v, "Page_Home", "Button-GoCart", properties, new SpmParams("11834692", "cart", "1"));
            }
        });
        this.hideToRightAnimHelper = new HideToRightAnimHelper(this);
        this.linearMoveAnimHelper = new LinearMoveAnimHelper(this);
    }

    /**
     * Event-bus registration lasts from here until the matching unregister in
     * onDetachedFromWindow, so the onEvent handlers react only while the view is attached.
     */
    @Override // android.widget.ImageView, android.view.View
    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "50126")) {
            $ipChange.ipc$dispatch("50126", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        EventBusWrapper.getDefault().register(this);
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "50128")) {
            $ipChange.ipc$dispatch("50128", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * Makes the view VISIBLE (0) directly, without re-checking login or refreshing the icon.
     */
    public void onEvent(UserHolder holder) {
        if (AndroidInstantRuntime.support($ipChange, "50130")) {
            $ipChange.ipc$dispatch("50130", new Object[]{this, holder});
        } else {
            setVisibility(0);
        }
    }

    /**
     * Sets GONE (8), which also takes the view out of layout rather than only hiding it.
     */
    public void onEvent(LogoutEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "50131")) {
            $ipChange.ipc$dispatch("50131", new Object[]{this, event});
        } else {
            setVisibility(8);
        }
    }

    /**
     * Recomputes visibility from the current login state and reselects the icon.
     */
    public void onEvent(CartRefreshEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "50133")) {
            $ipChange.ipc$dispatch("50133", new Object[]{this, event});
        } else {
            updateView();
        }
    }

    /**
     * A true value may come from either the alpha fade or the slide path, since both set this
     * flag.
     */
    public boolean isHide() {
        return AndroidInstantRuntime.support($ipChange, "50122") ? ((Boolean) $ipChange.ipc$dispatch("50122", new Object[]{this})).booleanValue() : this.isHide;
    }

    /**
     * Visibility follows AccountFacade.isLogin: VISIBLE (0) when logged in, GONE (8) otherwise.
     * The red-point drawable is used only when showRedPoint() returns true.
     */
    private void updateView() {
        if (AndroidInstantRuntime.support($ipChange, "50144")) {
            $ipChange.ipc$dispatch("50144", new Object[]{this});
            return;
        }
        setVisibility(isUserLogined() ? 0 : 8);
        if (showRedPoint()) {
            setImageResource(R.drawable.sp_shopping_cart_floating_icon_red_point);
        } else {
            setImageResource(R.drawable.sp_shopping_cart_floating_icon);
        }
    }

    private void showFromRightAfterDelay() {
        if (AndroidInstantRuntime.support($ipChange, "50141")) {
            $ipChange.ipc$dispatch("50141", new Object[]{this});
        } else {
            this.hideToRightAnimHelper.showDelayed();
        }
    }

    /**
     * Fades to transparent over 200 ms and stops taking clicks. The isHide guard makes repeat
     * calls do nothing. Translation is left alone, so the slide helper's shown state does not
     * change.
     */
    public void hideByAlpha() {
        if (AndroidInstantRuntime.support($ipChange, "50116")) {
            $ipChange.ipc$dispatch("50116", new Object[]{this});
        } else if (!this.isHide) {
            setClickable(false);
            this.isHide = true;
            animate().alpha(0.0f).setDuration(200).setInterpolator(new FastOutSlowInInterpolator()).start();
        }
    }

    /**
     * Restores clicks and fades back to full opacity over 200 ms with the default interpolator. It
     * does nothing when isHide is already false.
     */
    public void showByAlpha() {
        if (AndroidInstantRuntime.support($ipChange, "50138")) {
            $ipChange.ipc$dispatch("50138", new Object[]{this});
        } else if (this.isHide) {
            setClickable(true);
            this.isHide = false;
            animate().alpha(1.0f).setDuration(200).start();
        }
    }

    /**
     * Slides the view back in at once, without the delay; the helper ignores the call while it is
     * animating or already shown.
     */
    public void showFromRight() {
        if (AndroidInstantRuntime.support($ipChange, "50139")) {
            $ipChange.ipc$dispatch("50139", new Object[]{this});
        } else {
            this.hideToRightAnimHelper.show();
        }
    }

    /**
     * isHide is set before the helper is asked, so the flag becomes true even when the helper
     * skips the animation because it is already hidden or animating.
     */
    private void hideToRight() {
        if (AndroidInstantRuntime.support($ipChange, "50117")) {
            $ipChange.ipc$dispatch("50117", new Object[]{this});
            return;
        }
        this.isHide = true;
        this.hideToRightAnimHelper.hide();
    }

    /**
     * The helper reads this offset only when its visible state flips. Call this before
     * attachLinearMoveRecyclerView, whose first, instant move uses whatever offset is set at that
     * moment (0 if none).
     */
    public void setTranslateYOffset(int yOffset) {
        if (AndroidInstantRuntime.support($ipChange, "50136")) {
            $ipChange.ipc$dispatch("50136", new Object[]{this, Integer.valueOf(yOffset)});
        } else {
            this.linearMoveAnimHelper.setOffset(yOffset);
        }
    }

    /**
     * Sets the share of the view's width pushed past the edge. It takes effect on the next show or
     * hide, because the hidden position is computed when each animation is built.
     */
    public void setTransXRatio(float transXRatio) {
        if (AndroidInstantRuntime.support($ipChange, "50134")) {
            $ipChange.ipc$dispatch("50134", new Object[]{this, Float.valueOf(transXRatio)});
        } else {
            this.hideToRightAnimHelper.setHideFraction(transXRatio);
        }
    }

    /**
     * Connects a list to the vertical helper, which at once moves the view to the offset position
     * without animation.
     */
    public void attachLinearMoveRecyclerView(RecyclerView recyclerView) {
        if (AndroidInstantRuntime.support($ipChange, "50114")) {
            $ipChange.ipc$dispatch("50114", new Object[]{this, recyclerView});
        } else {
            this.linearMoveAnimHelper.attachRecyclerView(recyclerView);
        }
    }

    /**
     * The argument only chooses between an animated and an instant move; the helper's show always
     * moves toward the offset position.
     */
    public void linearMove(boolean show) {
        if (AndroidInstantRuntime.support($ipChange, "50125")) {
            $ipChange.ipc$dispatch("50125", new Object[]{this, Boolean.valueOf(show)});
        } else {
            this.linearMoveAnimHelper.show(show);
        }
    }

    private boolean isUserLogined() {
        return AndroidInstantRuntime.support($ipChange, "50123") ? ((Boolean) $ipChange.ipc$dispatch("50123", new Object[]{this})).booleanValue() : HomePageUtils.getCachedInstance(AccountFacade.class).isLogin();
    }

    private boolean showRedPoint() {
        return AndroidInstantRuntime.support($ipChange, "50142") ? ((Boolean) $ipChange.ipc$dispatch("50142", new Object[]{this})).booleanValue() : false;
    }

    /**
     * Slides the view toward and past the parent's right edge while fading it, and back again. The
     * shown and animating flags make a small state machine: hide acts only when the view is shown
     * and idle, and show only when it is hidden and idle, so overlapping requests are dropped, not
     * queued. Animators are rebuilt on every call, so each one picks up the current fraction,
     * alpha and layout.
     */
    public static class HideToRightAnimHelper {

        private static transient IpChange $ipChange;
        /**
         * True while the view rests at translation 0; the end of a completed hide sets it false.
         */
        protected boolean shown;
        /**
         * Set in each animator set's start callback and cleared on end or cancel. While it is
         * true, both show and hide return without acting.
         */
        private boolean animating;
        private long animDuration;
        private AnimatorSet hideAnimator;
        private long hideDelay;
        /**
         * The most recently posted delayed show, kept so that hide can remove it before it runs.
         */
        private Runnable showRunnable;
        private int side;
        private AnimatorSet showAnimator;
        private ObjectAnimator translationAnimator;
        private ObjectAnimator alphaAnimator;
        private CartFloatingView view;
        private float hideFraction;
        private float hiddenAlpha;

        /**
         * Defaults: half the width hidden, half opacity when hidden, right-margin side, 300 ms
         * animations, a 700 ms wait before a delayed show, and starting in the shown state.
         */
        public HideToRightAnimHelper(CartFloatingView view2) {
            this.animating = false;
            this.hideFraction = 0.5f;
            this.hiddenAlpha = 0.5f;
            this.side = 0;
            this.animDuration = 300;
            this.hideDelay = 700;
            this.shown = true;
            this.view = view2;
        }

        public void show() {
            if (AndroidInstantRuntime.support($ipChange, "50175")) {
                $ipChange.ipc$dispatch("50175", new Object[]{this});
            } else if (!this.animating && !this.shown) {
                this.view.isHide = false;
                // Starts from the hidden position and alpha rather than from the view's current
                // values.
                this.translationAnimator = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, getHiddenTranslationX(), 0.0f);
                this.translationAnimator.setInterpolator(new DecelerateInterpolator());
                this.translationAnimator.setDuration(this.animDuration);
                this.alphaAnimator = ObjectAnimator.ofFloat(this.view, View.ALPHA, this.hiddenAlpha, 1.0f);
                this.alphaAnimator.setInterpolator(new DecelerateInterpolator());
                this.alphaAnimator.setDuration(this.animDuration);
                this.showAnimator = new AnimatorSet();
                this.showAnimator.playTogether(this.translationAnimator, this.alphaAnimator);
                this.showAnimator.setDuration(this.animDuration);
                this.showAnimator.addListener(new AnimatorListenerAdapter() {

                    private static transient IpChange $ipChange;

                    @Override // android.animation.AnimatorListenerAdapter
                    public void onAnimationStart(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "50158")) {
                            $ipChange.ipc$dispatch("50158", new Object[]{this, animation});
                            return;
                        }
                        HideToRightAnimHelper.this.animating = true;
                    }

                    @Override // android.animation.AnimatorListenerAdapter
                    public void onAnimationEnd(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "50156")) {
                            $ipChange.ipc$dispatch("50156", new Object[]{this, animation});
                            return;
                        }
                        HideToRightAnimHelper.this.animating = false;
                        HideToRightAnimHelper.this.shown = true;
                    }

                    @Override // android.animation.AnimatorListenerAdapter
                    public void onAnimationCancel(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "50154")) {
                            $ipChange.ipc$dispatch("50154", new Object[]{this, animation});
                            return;
                        }
                        HideToRightAnimHelper.this.animating = false;
                        HideToRightAnimHelper.this.shown = false;
                    }
                });
                this.showAnimator.start();
            }
        }

        public void hide() {
            if (AndroidInstantRuntime.support($ipChange, "50165")) {
                $ipChange.ipc$dispatch("50165", new Object[]{this});
                return;
            }
            // Any pending delayed show is removed first, so a drag that begins during the delay
            // keeps the view hidden. This runs even when the guard below then skips the animation.
            if (this.showRunnable != null) {
                this.view.removeCallbacks(this.showRunnable);
            }
            // Acts only when shown and idle. The animation goes from translation 0 and alpha 1 to
            // the hidden values, each over animDuration with deceleration.
            if (this.shown && !this.animating) {
                this.translationAnimator = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, 0.0f, getHiddenTranslationX());
                this.translationAnimator.setInterpolator(new DecelerateInterpolator());
                this.translationAnimator.setDuration(this.animDuration);
                this.alphaAnimator = ObjectAnimator.ofFloat(this.view, View.ALPHA, 1.0f, this.hiddenAlpha);
                this.alphaAnimator.setInterpolator(new DecelerateInterpolator());
                this.alphaAnimator.setDuration(this.animDuration);
                this.hideAnimator = new AnimatorSet();
                this.hideAnimator.playTogether(this.translationAnimator, this.alphaAnimator);
                this.hideAnimator.addListener(new AnimatorListenerAdapter() {

                    private static transient IpChange $ipChange;

                    @Override // android.animation.AnimatorListenerAdapter
                    public void onAnimationStart(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "50151")) {
                            $ipChange.ipc$dispatch("50151", new Object[]{this, animation});
                            return;
                        }
                        HideToRightAnimHelper.this.animating = true;
                    }

                    @Override // android.animation.AnimatorListenerAdapter
                    public void onAnimationEnd(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "50149")) {
                            $ipChange.ipc$dispatch("50149", new Object[]{this, animation});
                            return;
                        }
                        HideToRightAnimHelper.this.animating = false;
                        HideToRightAnimHelper.this.shown = false;
                    }

                    @Override // android.animation.AnimatorListenerAdapter
                    public void onAnimationCancel(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "50147")) {
                            $ipChange.ipc$dispatch("50147", new Object[]{this, animation});
                            return;
                        }
                        HideToRightAnimHelper.this.animating = false;
                        HideToRightAnimHelper.this.shown = true;
                    }
                });
                this.hideAnimator.start();
            }
        }

        /**
         * Posts show() to the view's message queue after hideDelay. The Runnable is stored so a
         * later hide can remove it; when it runs, show's own guards decide whether anything moves.
         */
        public void showDelayed() {
            if (AndroidInstantRuntime.support($ipChange, "50176")) {
                $ipChange.ipc$dispatch("50176", new Object[]{this});
                return;
            }
            this.showRunnable = new Runnable() {

                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "50181")) {
                        $ipChange.ipc$dispatch("50181", new Object[]{this});
                    } else {
                        HideToRightAnimHelper.this.show();
                    }
                }
            };
            this.view.postDelayed(this.showRunnable, this.hideDelay);
        }

        /**
         * Gives how far right to move so that only part of the view stays inside the parent: the
         * gap from the view's right edge to the parent's width, plus hideFraction of the view's
         * width, plus one margin. Example: parent width 1080, view right 1000, width 120, fraction
         * 0.5, side 0, rightMargin 24 gives 80 + 60 + 24 = 164, so the left edge moves from 880 to
         * 1044 and 36 px stay visible. It needs a laid-out view whose parent is a View and whose
         * params are MarginLayoutParams, or the casts throw.
         */
        private float getHiddenTranslationX() {
            int i;
            if (AndroidInstantRuntime.support($ipChange, "50163")) {
                return ((Float) $ipChange.ipc$dispatch("50163", new Object[]{this})).floatValue();
            }
            float hiddenTranslationX = ((float) (((View) this.view.getParent()).getWidth() - this.view.getRight())) + (((float) this.view.getWidth()) * this.hideFraction);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            // side 0 adds the right margin, side 1 the left margin, other values none
            switch (this.side) {
                case 0:
                    i = params.rightMargin;
                    break;
                case 1:
                    i = params.leftMargin;
                    break;
                default:
                    return hiddenTranslationX;
            }
            hiddenTranslationX += (float) i;
            return hiddenTranslationX;
        }

        /**
         * Applies to the next showDelayed; a show that is already posted keeps its old delay.
         */
        public void setHideDelay(long hideDelay2) {
            if (AndroidInstantRuntime.support($ipChange, "50170")) {
                $ipChange.ipc$dispatch("50170", new Object[]{this, Long.valueOf(hideDelay2)});
            } else {
                this.hideDelay = hideDelay2;
            }
        }

        /**
         * Read when the next show or hide builds its animators; an animation that is already
         * running keeps its duration.
         */
        public void setAnimDuration(long animDuration2) {
            if (AndroidInstantRuntime.support($ipChange, "50172")) {
                $ipChange.ipc$dispatch("50172", new Object[]{this, Long.valueOf(animDuration2)});
            } else {
                this.animDuration = animDuration2;
            }
        }

        /**
         * Read by getHiddenTranslationX when the next animation is built. For example, 0.5 pushes
         * half the view's width past the edge, before the margin is added.
         */
        public void setHideFraction(float hideFraction2) {
            if (AndroidInstantRuntime.support($ipChange, "50173")) {
                $ipChange.ipc$dispatch("50173", new Object[]{this, Float.valueOf(hideFraction2)});
            } else {
                this.hideFraction = hideFraction2;
            }
        }

        /**
         * The alpha at the hidden end of both animations; a value of 1 would slide without fading.
         */
        public void setHiddenAlpha(float hiddenAlpha2) {
            if (AndroidInstantRuntime.support($ipChange, "50166")) {
                $ipChange.ipc$dispatch("50166", new Object[]{this, Float.valueOf(hiddenAlpha2)});
            } else {
                this.hiddenAlpha = hiddenAlpha2;
            }
        }

        /**
         * Chooses which margin getHiddenTranslationX adds.
         */
        public void setSide(int side2) {
            if (AndroidInstantRuntime.support($ipChange, "50168")) {
                $ipChange.ipc$dispatch("50168", new Object[]{this, Integer.valueOf(side2)});
            } else {
                this.side = side2;
            }
        }
    }

    /**
     * Moves the view vertically between translation 0 and offset as a list scrolls. visible
     * records which position was last chosen: true means 0 and false means offset. It starts true,
     * so the first move toward the offset always takes effect. A positive dy, or any scroll while
     * the last visible item is at position 20 or lower, sends the view to the offset; a negative
     * dy past item 20 brings it back to 0.
     */
    public static class LinearMoveAnimHelper {
        public static final int ANIM_DURATION = 200;
        public static final int ITEM_THRESHOLD = 20;

        private static transient IpChange $ipChange;
        /**
         * The translationY used when visible is false; it stays 0 until setOffset is called.
         */
        private int offset;
        private ImageView view;
        private boolean visible = true;
        /**
         * Set in attachRecyclerView before the scroll listener can fire; scroll steps no larger
         * than this are ignored.
         */
        private int touchSlop;

        public LinearMoveAnimHelper(ImageView view2) {
            this.view = view2;
        }

        /**
         * Registers the scroll handler, then moves the view to the offset at once without
         * animation. It is private but CartFloatingView can call it, because an enclosing class
         * may use a nested class's private members.
         */
        private void attachRecyclerView(RecyclerView recyclerView) {
            if (AndroidInstantRuntime.support($ipChange, "50000")) {
                $ipChange.ipc$dispatch("50000", new Object[]{this, recyclerView});
                return;
            }
            this.touchSlop = ViewConfiguration.get(this.view.getContext()).getScaledTouchSlop();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                private static transient IpChange $ipChange;

                @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
                public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                    if (AndroidInstantRuntime.support($ipChange, "50112")) {
                        $ipChange.ipc$dispatch("50112", new Object[]{this, scrolledView, Integer.valueOf(dx), Integer.valueOf(dy)});
                        return;
                    }
                    super.onScrolled(scrolledView, dx, dy);
                    LinearMoveAnimHelper.this.handleScroll(recyclerView, dy);
                }
            });
            show(false);
        }

        /**
         * Sets visible to false, which moves the view to the offset position.
         */
        private void show(boolean animate) {
            if (AndroidInstantRuntime.support($ipChange, "50001")) {
                $ipChange.ipc$dispatch("50001", new Object[]{this, Boolean.valueOf(animate)});
            } else {
                setVisible(false, animate);
            }
        }

        /**
         * Does nothing when the state has not changed, so repeated scroll callbacks in one
         * direction do not restart the animation. Animated moves take 200 ms with
         * accelerate-decelerate easing. Example: with offset 150 and visible true, passing false
         * moves translationY to 150.
         */
        private void setVisible(boolean newVisible, boolean animate) {
            if (AndroidInstantRuntime.support($ipChange, "50007")) {
                $ipChange.ipc$dispatch("50007", new Object[]{this, Boolean.valueOf(newVisible), Boolean.valueOf(animate)});
            } else if (this.visible != newVisible) {
                this.visible = newVisible;
                int translationValue = newVisible ? 0 : this.offset;
                if (animate) {
                    this.view.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(translationValue);
                } else {
                    this.view.setTranslationY((float) translationValue);
                }
            }
        }

        /**
         * Ignores small steps, such as dy 5 with a slop of 8. Otherwise it reads the last visible
         * position from the list's LinearLayoutManager, a cast that requires that manager. dy −30
         * with last visible 25 brings the view to 0; dy −30 with last visible 12, or any positive
         * dy, sends it to the offset.
         */
        private void handleScroll(RecyclerView recyclerView, int yDistance) {
            if (AndroidInstantRuntime.support($ipChange, "49998")) {
                $ipChange.ipc$dispatch("49998", new Object[]{this, recyclerView, Integer.valueOf(yDistance)});
            } else if (Math.abs(yDistance) > this.touchSlop) {
                boolean aboveThreshold = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > 20;
                if (yDistance >= 0 || !aboveThreshold) {
                    show(true);
                } else {
                    hide(true);
                }
            }
        }

        /**
         * Affects only later state changes; the view does not move now.
         */
        public void setOffset(int offset2) {
            if (AndroidInstantRuntime.support($ipChange, "50012")) {
                $ipChange.ipc$dispatch("50012", new Object[]{this, Integer.valueOf(offset2)});
            } else {
                this.offset = offset2;
            }
        }

        /**
         * Sets visible to true, which moves the view back to translation 0.
         */
        private void hide(boolean animate) {
            if (AndroidInstantRuntime.support($ipChange, "50004")) {
                $ipChange.ipc$dispatch("50004", new Object[]{this, Boolean.valueOf(animate)});
            } else {
                setVisible(true, animate);
            }
        }
    }
}
