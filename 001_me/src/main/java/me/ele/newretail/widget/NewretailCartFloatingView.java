/*
 * A floating shopping-cart button that is shown only to logged-in users, opens the cart page when
 * tapped, and moves out of the way while a list scrolls. Two nested helpers do the motion.
 * HideToRightAnimHelper slides the button sideways and dims it when a drag starts, then brings it
 * back a moment after scrolling stops. LinearMoveAnimHelper shifts it vertically by a set offset,
 * depending on scroll direction and how deep the list is. The outer isHide flag is shared by the
 * alpha fades and the slide helper, while visibility and icon follow login, logout and cart events
 * received while the view is attached to a window.
 */
package me.ele.newretail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.account.wrapper.UserHolder;
import me.ele.service.shopping.holders.CartChangeEvent;

public class NewretailCartFloatingView extends AppCompatImageView {

    /**
     * Every method first asks AndroidInstantRuntime whether this object handles its key; if so,
     * the arguments are handed to it and the method returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Static, so the flag is shared by all instances for the life of the process: once any button
     * is tapped it stays false. The icon choice in updateView reads showRedPoint() rather than
     * this flag.
     */
    private static boolean shouldShowRedPoint = true;

    /**
     * Set to true by hideByAlpha and hideToRight, and back to false by showByAlpha and by the
     * slide helper's show, so it reflects whichever hide or show ran last; the alpha fades use it
     * to skip repeat calls.
     */
    boolean isHide;

    /**
     * Both helpers are created in initView during construction, so they exist before any public
     * method that delegates to them can run.
     */
    private HideToRightAnimHelper hideToRightAnimHelper;
    private LinearMoveAnimHelper linearMoveAnimHelper;

    public NewretailCartFloatingView(Context context) {
        this(context, null);
    }

    public NewretailCartFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so initView runs once per instance.
     */
    public NewretailCartFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Couples the sideways slide to the list's scroll state: a drag start slides the button out at
     * once, and reaching idle schedules its return after the helper's auto-show delay (700 ms by
     * default). Each call adds another listener, so calling it twice on the same list delivers
     * every state change twice.
     */
    public void init(EMRecyclerView emRecyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9713")) {
            ipChange.ipc$dispatch("9713", new Object[]{this, emRecyclerView});
            return;
        }
        RecyclerView recyclerView = emRecyclerView.getRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9656")) {
                    ipChange.ipc$dispatch("9656", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // A settling fling neither hides nor shows; the button stays as the drag left it
                // until the list goes idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        showFromRightAfterDelay();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        hideToRight();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                }
            }
        });
    }

    /**
     * Sets the first icon and visibility, wires the tap action, then builds the two motion
     * helpers.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9720")) {
            ipChange.ipc$dispatch("9720", new Object[]{this});
            return;
        }
        updateView();
        setOnClickListener(new OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9263")) {
                    ipChange.ipc$dispatch("9263", new Object[]{this, v});
                    return;
                }
                // Only the first tap in the process clears the static flag and refreshes the icon;
                // later taps skip this.
                if (shouldShowRedPoint) {
                    shouldShowRedPoint = false;
                    updateView();
                }
                boolean isUseUc = WVUCWebView.getUCSDKSupport();
                String url = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);
                if (StringUtils2.isNotEmpty(url) && isUseUc) {
                    ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(v), url).start();
                } else {
                    ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(v), "eleme://carts")
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .start();
                }
            }
        });
        hideToRightAnimHelper = new HideToRightAnimHelper(this);
        linearMoveAnimHelper = new LinearMoveAnimHelper(this);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9749")) {
            ipChange.ipc$dispatch("9749", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registration is tied to window attachment and undone in onDetachedFromWindow, so the
        // onEvent handlers only run while the view is attached.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9754")) {
            ipChange.ipc$dispatch("9754", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * A UserHolder event shows the button without recomputing the icon; LogoutEvent below hides
     * it, and a cart change reruns updateView, which checks login again.
     */
    public void onEvent(UserHolder userHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9758")) {
            ipChange.ipc$dispatch("9758", new Object[]{this, userHolder});
            return;
        }
        setVisibility(VISIBLE);
    }

    public void onEvent(LogoutEvent logoutEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9762")) {
            ipChange.ipc$dispatch("9762", new Object[]{this, logoutEvent});
            return;
        }
        setVisibility(GONE);
    }

    public void onEvent(CartChangeEvent cartChangeEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9764")) {
            ipChange.ipc$dispatch("9764", new Object[]{this, cartChangeEvent});
            return;
        }
        updateView();
    }

    public boolean isHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9724")) {
            return ((Boolean)ipChange.ipc$dispatch("9724", new Object[]{this})).booleanValue();
        }
        return isHide;
    }

    /**
     * Visibility is recomputed from the account login state on each run, so it can override a
     * setVisibility made by the event handlers. Because showRedPoint returns false, the plain cart
     * icon is the one set.
     */
    private void updateView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9794")) {
            ipChange.ipc$dispatch("9794", new Object[]{this});
            return;
        }
        setVisibility(isUserLogined() ? VISIBLE : GONE);
        if (showRedPoint()) {
            setImageResource(R.drawable.newretail_sp_shopping_cart_floating_icon_red_point);
        } else {
            setImageResource(R.drawable.newretail_sp_shopping_cart_floating_icon);
        }
    }

    /**
     * Delegates to the slide helper's delayed show; a drag start that arrives before the delay
     * passes removes that pending show in HideToRightAnimHelper.hide.
     */
    private void showFromRightAfterDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9785")) {
            ipChange.ipc$dispatch("9785", new Object[]{this});
            return;
        }
        hideToRightAnimHelper.scheduleShow();
    }

    /**
     * A fade-out separate from the slide: it disables clicks so the faded button cannot be tapped,
     * and returns early whenever isHide is already true, including after hideToRight.
     */
    public void hideByAlpha() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9698")) {
            ipChange.ipc$dispatch("9698", new Object[]{this});
            return;
        }
        if (isHide) {
            return;
        }
        setClickable(false);
        isHide = true;
        animate().alpha(0)
                 .setDuration(200)
                 .setInterpolator(new FastOutSlowInInterpolator())
                 .start();
    }

    /**
     * Reverses hideByAlpha over the same 200 ms. It only runs when isHide is true, and it
     * re-enables clicks.
     */
    public void showByAlpha() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9777")) {
            ipChange.ipc$dispatch("9777", new Object[]{this});
            return;
        }
        if (!isHide) {
            return;
        }
        setClickable(true);
        isHide = false;
        animate().alpha(1).setDuration(200).start();
    }

    /**
     * An immediate slide-in with no delay; the helper ignores it while an animation runs or when
     * the button is already shown.
     */
    public void showFromRight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9782")) {
            ipChange.ipc$dispatch("9782", new Object[]{this});
            return;
        }
        hideToRightAnimHelper.show();
    }

    /**
     * isHide is set before the helper runs, even when the helper returns early because the button
     * is already hidden or animating, so hideByAlpha then returns early.
     */
    private void hideToRight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9704")) {
            ipChange.ipc$dispatch("9704", new Object[]{this});
            return;
        }
        isHide = true;
        hideToRightAnimHelper.hide();
    }

    /**
     * Sets the vertical distance LinearMoveAnimHelper uses when hidden. Call it before
     * attachLinearMoveRecyclerView, because attaching applies the hidden offset at once, and after
     * that a new value only reaches the view on the next show-to-hide switch.
     */
    public void setTranslateYOffset(int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9773")) {
            ipChange.ipc$dispatch("9773", new Object[]{this, y});
            return;
        }
        linearMoveAnimHelper.setHiddenOffset(y);
    }

    /**
     * Sets how far the slide moves, as a fraction of the button width. The value is read each time
     * a slide starts, so it affects the next show or hide.
     */
    public void setTransXRatio(float ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9769")) {
            ipChange.ipc$dispatch("9769", new Object[]{this, ratio});
            return;
        }
        hideToRightAnimHelper.setTransXRatio(ratio);
    }

    /**
     * The list's layout manager must be a LinearLayoutManager, because the helper casts it on each
     * scroll step larger than the touch slop.
     */
    public void attachLinearMoveRecyclerView(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9689")) {
            ipChange.ipc$dispatch("9689", new Object[]{this, recyclerView});
            return;
        }
        linearMoveAnimHelper.attachRecyclerView(recyclerView);
    }

    /**
     * Always moves toward the hidden offset. The argument only picks animated (true) or instant
     * (false) movement, and nothing happens if the button is already hidden.
     */
    public void linearMove(boolean hide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9740")) {
            ipChange.ipc$dispatch("9740", new Object[]{this, Boolean.valueOf(hide)});
            return;
        }
        linearMoveAnimHelper.hide(hide);
    }

    /**
     * Looks up the account service through BaseApplication on every call rather than caching the
     * login state.
     */
    private boolean isUserLogined() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9732")) {
            return ((Boolean)ipChange.ipc$dispatch("9732", new Object[]{this})).booleanValue();
        }
        return BaseApplication.getInstance(AccountFacade.class).isLogin();
    }

    private boolean showRedPoint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9790")) {
            return ((Boolean)ipChange.ipc$dispatch("9790", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Slides the button horizontally by a computed distance while fading it to hiddenAlpha, and
     * reverses that on show. isShown and isAnimating together gate both directions, so only one
     * animation runs at a time and each direction starts only from the opposite resting state.
     */
    public static class HideToRightAnimHelper {

        private static transient /* synthetic */ IpChange $ipChange;

        private NewretailCartFloatingView cartView;

        /**
         * Set only by the animator listeners: true from start until end or cancel. Both show and
         * hide refuse to start while it is true.
         */
        private boolean isAnimating = false;

        ///////////////////////// 配置 /////////////////////////

        /** 隐藏时右移的距离占控件本身宽度的ratio倍 */
        private float transXRatio = 0.5f;
        /** 隐藏时的alpha值 */
        private float hiddenAlpha = 0.5f;

        /**
         * Only 0 and 1 add a margin in computeHiddenTranslationX; with either value the result is
         * applied as the same translationX.
         */
        private int direction = 0; // 方向, 0在右侧, 1在左侧
        private long animDuration = 300L; // 动画的时长，单位ms
        /** 自动弹出的延迟，单位ms */
        private long autoShowDelay = 700L;

        ///////////////////////// 配置 /////////////////////////

        private ObjectAnimator translateXAnimator;
        private ObjectAnimator alphaAnimator;
        private AnimatorSet showAnimatorSet;
        private AnimatorSet hideAnimatorSet;
        /**
         * The delayed show posted by scheduleShow; hide removes it from the view's queue so that a
         * new drag cancels a pending return.
         */
        private Runnable pendingShowRunnable;

        /**
         * Starts true because the button begins in place with no offset.
         */
        protected boolean isShown = true;

        public HideToRightAnimHelper(NewretailCartFloatingView cartView) {
            this.cartView = cartView;
        }

        /**
         * Animates translationX from the hidden distance back to 0 and alpha from hiddenAlpha to
         * 1. It returns early while any animation runs or when already shown, so a show requested
         * mid-hide is dropped rather than queued. The hidden distance is recomputed from the
         * current layout, not remembered from the hide.
         */
        public void show() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9624")) {
                ipChange.ipc$dispatch("9624", new Object[]{this});
                return;
            }
            if (isAnimating || isShown) {
                return;
            }
            // Cleared as the show begins rather than when it finishes, so the outer fades treat
            // the button as visible from this point on.
            cartView.isHide = false;
            float hiddenTranslationX = computeHiddenTranslationX();

            translateXAnimator = ObjectAnimator.ofFloat(cartView, View.TRANSLATION_X, hiddenTranslationX, 0f);
            translateXAnimator.setInterpolator(new DecelerateInterpolator());
            translateXAnimator.setDuration(animDuration);

            alphaAnimator = ObjectAnimator.ofFloat(cartView, View.ALPHA, hiddenAlpha, 1f);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.setDuration(animDuration);

            showAnimatorSet = new AnimatorSet();
            showAnimatorSet.playTogether(translateXAnimator, alphaAnimator);
            showAnimatorSet.setDuration(animDuration);
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9815")) {
                        ipChange.ipc$dispatch("9815", new Object[]{this, animation});
                        return;
                    }

                    // 开始动画
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9813")) {
                        ipChange.ipc$dispatch("9813", new Object[]{this, animation});
                        return;
                    }

                    // 动画结束
                    isAnimating = false;
                    isShown = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9807")) {
                        ipChange.ipc$dispatch("9807", new Object[]{this, animation});
                        return;
                    }

                    // 动画取消
                    isAnimating = false;
                    isShown = false;
                }
            });
            showAnimatorSet.start();
        }

        /**
         * Mirrors show: translationX goes from 0 to the hidden distance and alpha from 1 to
         * hiddenAlpha, each with a decelerating curve over animDuration.
         */
        public void hide() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9565")) {
                ipChange.ipc$dispatch("9565", new Object[]{this});
                return;
            }
            // Done before the state check, so a pending delayed show is cancelled even when the
            // button is already hidden or mid-animation.
            if (pendingShowRunnable != null) {
                cartView.removeCallbacks(pendingShowRunnable);
            }
            if (!isShown || isAnimating) {
                return;
            }

            float hiddenTranslationX = computeHiddenTranslationX();

            translateXAnimator = ObjectAnimator.ofFloat(cartView, View.TRANSLATION_X, 0f, hiddenTranslationX);
            translateXAnimator.setInterpolator(new DecelerateInterpolator());
            translateXAnimator.setDuration(animDuration);

            alphaAnimator = ObjectAnimator.ofFloat(cartView, View.ALPHA, 1f, hiddenAlpha);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.setDuration(animDuration);

            hideAnimatorSet = new AnimatorSet();
            hideAnimatorSet.playTogether(translateXAnimator, alphaAnimator);
            hideAnimatorSet.addListener(new AnimatorListenerAdapter() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9249")) {
                        ipChange.ipc$dispatch("9249", new Object[]{this, animation});
                        return;
                    }

                    // 动画开始
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9247")) {
                        ipChange.ipc$dispatch("9247", new Object[]{this, animation});
                        return;
                    }

                    // 动画正常结束
                    isAnimating = false;
                    isShown = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9236")) {
                        ipChange.ipc$dispatch("9236", new Object[]{this, animation});
                        return;
                    }

                    // 动画取消
                    isAnimating = false;
                    isShown = true;

                }
            });
            hideAnimatorSet.start();
        }

        /**
         * Posts show() to run after autoShowDelay (700 ms by default) through the view's handler.
         * The field keeps the newest runnable so that hide can remove it.
         */
        public void scheduleShow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9640")) {
                ipChange.ipc$dispatch("9640", new Object[]{this});
                return;
            }
            pendingShowRunnable = new Runnable() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9672")) {
                        ipChange.ipc$dispatch("9672", new Object[]{this});
                        return;
                    }
                    show();
                }
            };
            cartView.postDelayed(pendingShowRunnable, autoShowDelay);
        }

        /**
         * 计算隐藏时的translationX：父布局中控件右侧的剩余宽度 + 控件宽度的ratio倍 + 对应方向的外边距
         */
        private float computeHiddenTranslationX() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9554")) {
                return ((Float)ipChange.ipc$dispatch("9554", new Object[]{this})).floatValue();
            }
            // Example: parent width 1080, view right 1040, width 120, ratio 0.5 and rightMargin 40
            // with direction 0 give 40 + 60 + 40 = 140. That moves the view's left edge from 920
            // to 1060, leaving 20 px inside the parent. The view must be laid out first, because
            // before layout the widths and right edge are 0.
            float tranX = ((View) cartView.getParent()).getWidth()
                          - cartView.getRight()
                          + cartView.getWidth() * transXRatio;
            // The cast requires the button's layout params to be MarginLayoutParams, so the parent
            // must supply margin-aware params.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cartView.getLayoutParams();
            if (direction == 1) {
                tranX += lp.leftMargin;
            } else if (direction == 0) {
                tranX += lp.rightMargin;
            }

            return tranX;
        }

        public void setAutoShowDelay(long autoShowDelay) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9600")) {
                ipChange.ipc$dispatch("9600", new Object[]{this, Long.valueOf(autoShowDelay)});
                return;
            }
            this.autoShowDelay = autoShowDelay;
        }

        /**
         * These setters only change the stored configuration. They take effect on the next show or
         * hide, not on one already running.
         */
        public void setAnimDuration(long animDuration) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9607")) {
                ipChange.ipc$dispatch("9607", new Object[]{this, Long.valueOf(animDuration)});
                return;
            }
            this.animDuration = animDuration;
        }

        public void setTransXRatio(float transXRatio) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9614")) {
                ipChange.ipc$dispatch("9614", new Object[]{this, Float.valueOf(transXRatio)});
                return;
            }
            this.transXRatio = transXRatio;
        }

        public void setHiddenAlpha(float hiddenAlpha) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9581")) {
                ipChange.ipc$dispatch("9581", new Object[]{this, Float.valueOf(hiddenAlpha)});
                return;
            }
            this.hiddenAlpha = hiddenAlpha;
        }

        public void setDirection(int direction) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9590")) {
                ipChange.ipc$dispatch("9590", new Object[]{this, Integer.valueOf(direction)});
                return;
            }
            this.direction = direction;
        }
    }

    /**
     * Moves the button vertically between translationY 0 (shown) and hiddenOffset (hidden), driven
     * by the scroll steps of an attached list. The state lives in shown, so repeated requests for
     * the current state do nothing.
     */
    public static class LinearMoveAnimHelper {

        private static transient /* synthetic */ IpChange $ipChange;

        private ImageView view;
        private boolean shown = true;
        /**
         * Read from the system touch slop when a list is attached; scroll steps at or below this
         * size are ignored.
         */
        private int touchSlop;
        private int hiddenOffset;

        /**
         * The last visible adapter position must exceed this for an upward scroll to bring the
         * button back.
         */
        public static final int SHOW_POSITION_THRESHOLD = 20;

        public static final int ANIM_DURATION = 200;

        public LinearMoveAnimHelper(ImageView mImageView) {
            this.view = mImageView;
        }

        /**
         * Reads the touch slop, listens for scroll steps, then forces the hidden position without
         * animation. Since shown starts true, this first hide always applies the current
         * hiddenOffset.
         */
        private void attachRecyclerView(final RecyclerView recyclerView) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9173")) {
                ipChange.ipc$dispatch("9173", new Object[]{this, recyclerView});
                return;
            }
            touchSlop = ViewConfiguration.get(view.getContext())
                                         .getScaledTouchSlop();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9528")) {
                        ipChange.ipc$dispatch("9528", new Object[]{this, rv, Integer.valueOf(dx), Integer.valueOf(dy)});
                        return;
                    }
                    super.onScrolled(rv, dx, dy);
                    onRecyclerScrolled(recyclerView, dy);
                }
            });
            hide(false);
        }

        private void hide(boolean animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9180")) {
                ipChange.ipc$dispatch("9180", new Object[]{this, Boolean.valueOf(animation)});
                return;
            }
            setShown(false, animation);
        }

        /**
         * Returns early when the state is unchanged, so hiddenOffset changes only reach the view
         * on a real transition. Animated moves use a 200 ms accelerate-decelerate curve through
         * the view's property animator; otherwise translationY jumps at once.
         */
        private void setShown(boolean shown, boolean animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9198")) {
                ipChange.ipc$dispatch("9198", new Object[]{this, Boolean.valueOf(shown), Boolean.valueOf(animation)});
                return;
            }
            if (this.shown == shown) {
                return;
            }
            this.shown = shown;
            int translationY = shown ? 0 : hiddenOffset;
            if (animation) {
                view.animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(ANIM_DURATION)
                    .translationY(translationY);
            } else {
                view.setTranslationY(translationY);
            }
        }

        /**
         * Example with a touch slop of 8: dy = -30 with the last visible position at 25 shows the
         * button. dy = -30 at position 10, or any dy = +30, hides it, and dy = 5 is ignored. The
         * button therefore appears only when scrolling back up from deep in the list.
         */
        private void onRecyclerScrolled(RecyclerView rv, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9152")) {
                ipChange.ipc$dispatch("9152", new Object[]{this, rv, Integer.valueOf(dy)});
                return;
            }
            // Compares the size of a single scroll step, not accumulated distance, so a slow
            // scroll made of small steps never changes the state.
            boolean dyConsumed = Math.abs(dy) > touchSlop;
            if (!dyConsumed) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            boolean returnToTopVisible = layoutManager.findLastVisibleItemPosition() > SHOW_POSITION_THRESHOLD;
            if (dy < 0 && returnToTopVisible) {
                show(true);
            } else {
                hide(true);
            }
        }

        public void setHiddenOffset(int y) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9214")) {
                ipChange.ipc$dispatch("9214", new Object[]{this, Integer.valueOf(y)});
                return;
            }
            hiddenOffset = y;
        }

        private void show(boolean animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9191")) {
                ipChange.ipc$dispatch("9191", new Object[]{this, Boolean.valueOf(animation)});
                return;
            }
            setShown(true, animation);
        }
    }
}
