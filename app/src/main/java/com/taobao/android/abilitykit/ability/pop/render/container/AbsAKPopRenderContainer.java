/*
 * Hosts a pop-up panel inside a full-size FrameLayout. show stores the config, sets up
 * tap-to-dismiss and a vertical drag gesture, fades in a translucent background and then asks the
 * subclass-supplied IAKPopRender for the content view. The rendered view goes into a
 * rounded-corner wrapper placed near the bottom, but only once the container has a nonzero size,
 * so both the render callback and onSizeChanged try to attach it and a flag keeps that to one
 * attachment. The wrapper layout and the gesture helper both take their pixel heights from the
 * config's initial and maximum height fractions of the container height. dismiss fades the
 * background out, runs the config's exit animation if there is one, then runs the dismiss
 * listener; a drag that closes the panel runs the listener directly.
 */
package com.taobao.android.abilitykit.ability.pop.render.container;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerGestureAnimation;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRoundCornerFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Subclasses supply only the renderer through providePopRender; sizing, gestures, background and
 * animations are handled here.
 */
public abstract class AbsAKPopRenderContainer extends FrameLayout implements IAKRenderContainer {

    private static transient /* synthetic */ IpChange $ipChange;
    private final String DEFAULT_BACKGROUND_COLOR = "#4D000000";
    /**
     * Radius for the wrapper's top corners, converted to pixels once in the constructor.
     */
    private final int mDefaultPopCornerRadiusInDp = 27;

    /**
     * Applied to the top-left and top-right corners only; the bottom corners stay square.
     */
    private final int mDefaultPopCornerRadiusInPx;
    /**
     * Last size reported by onSizeChanged; it stays zero until the first layout, and while it is
     * zero both wrapper attachment and gesture updates are skipped.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Created in setupContentWrapper, so it is null until content is attached, yet it is still
     * passed to the gesture helper before that.
     */
    private AKPopRoundCornerFrameLayout mContentWrapperLayout;
    @Nullable
    private ValueAnimator mBackgroundAnimator;
    @Nullable
    protected IAKPopRender mPopRender;
    @Nullable
    private Runnable mOnDismissCallback;
    /**
     * Becomes true once the content view is added to the wrapper; after that,
     * addContentViewToWrapperLayout returns at once.
     */
    private boolean mHasContentViewAttached = false;
    @Nullable
    protected View mContentView;
    @Nullable
    private AKPopRenderContainerVerticalGesture mGestureUtil;
    /**
     * Config from the latest show; dismiss, the gesture callback and size changes read it.
     */
    @Nullable
    private AKPopConfig mConfig;

    static {
        ReportUtil.addClassCallTime(-756024670);
        ReportUtil.addClassCallTime(1437565132);
    }

    public AbsAKPopRenderContainer(@NonNull Context context) {
        super(context);
        // providePopRender runs from this constructor, so a subclass implementation runs before
        // that subclass's own field initializers and must not depend on them.
        mPopRender = providePopRender();
        mDefaultPopCornerRadiusInPx = dip2px(context, mDefaultPopCornerRadiusInDp);
    }

    @NonNull
    protected abstract IAKPopRender providePopRender();

    /**
     * dp 转 px
     */
    private int dip2px(@NonNull Context context, float dpValue) {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime reports support for this method id, the call goes to
        // ipc$dispatch and the body below is skipped; the same check opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "170233")) {
            return (Integer) ipChange.ipc$dispatch("170233", new Object[]{this, context, Float.valueOf(dpValue)});
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) Math.round((dpValue * scale));
    }

    @Override
    public void setOnDismissListener(@Nullable Runnable onDismiss) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170406")) {
            ipChange.ipc$dispatch("170406", new Object[]{this, onDismiss});
            return;
        }
        // The stored listener is run by realDismiss; with null, dismissing plays the animations
        // and nothing more.
        mOnDismissCallback = onDismiss;
    }

    @Override
    @CallSuper
    public void show(@NonNull AKUIAbilityRuntimeContext context,
                     @NonNull AKPopConfig config,
                     @Nullable View hostView,
                     @NonNull IAKPopRenderCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170428")) {
            ipChange.ipc$dispatch("170428", new Object[]{this, context, config, hostView, callback});
            return;
        }
        // doInit runs before rendering, so mConfig and the gesture helper exist when the content
        // arrives; the background fade starts alongside the render rather than after it.
        doInit(config);
        animationBackgroundColor(getBackgroundColor(config.getBackgroundMode(), config.getBackgroundStyle()), true);
        doRender(context, config, hostView, callback);
    }

    private void doInit(@NonNull AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170264")) {
            ipChange.ipc$dispatch("170264", new Object[]{this, config});
            return;
        }
        mConfig = config;
        //初始化手势
        initGestureUtil(config);
        // 点击事件
        initClickListener(config);
    }

    private void initClickListener(@NonNull final AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170329")) {
            ipChange.ipc$dispatch("170329", new Object[]{this, config});
            return;
        }
        // Taps on the container background dismiss the panel; the content view is made clickable
        // when attached, so taps on the panel itself stop there.
        if (config.isEnableTap()) {
            setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-690233681);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170701")) {
                        ipChange2.ipc$dispatch("170701", new Object[]{this, v});
                        return;
                    }
                    dismiss();
                }
            });
        }
    }

    private void initGestureUtil(@NonNull final AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170335")) {
            ipChange.ipc$dispatch("170335", new Object[]{this, config});
            return;
        }
        // Built only once, so the captured config used by isPanEnabled stays the one from the
        // first show even if later shows pass another.
        if (mGestureUtil == null) {
            mGestureUtil = new AKPopRenderContainerVerticalGesture(new AKPopRenderContainerVerticalGesture.Callback() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-690233680);
                    ReportUtil.addClassCallTime(167255635);
                }

                @Override
                public boolean isPanEnabled() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170601")) {
                        return ((Boolean) ipChange2.ipc$dispatch("170601", new Object[]{this})).booleanValue();
                    }
                    return config.isEnablePan();
                }

                @Override
                public void onClosed(@NonNull AKPopRoundCornerFrameLayout layout) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170607")) {
                        ipChange2.ipc$dispatch("170607", new Object[]{this, layout});
                    } else {
                        // A drag-close skips the exit animation and background fade and calls the
                        // listener directly.
                        realDismiss();
                    }
                }

                @Override
                public void onCollapsed(@NonNull AKPopRoundCornerFrameLayout layout) {
                    IpChange ipChange2 = $ipChange;
                    // Apart from the dispatch check, collapsing and expanding take no action here.
                    if (AndroidInstantRuntime.support(ipChange2, "170612")) {
                        ipChange2.ipc$dispatch("170612", new Object[]{this, layout});
                    }
                }

                @Override
                public void onExpanded(@NonNull AKPopRoundCornerFrameLayout layout) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170617")) {
                        ipChange2.ipc$dispatch("170617", new Object[]{this, layout});
                    }
                }

                @Override
                public boolean canContentViewScrollVertical(int direction) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170585")) {
                        return ((Boolean) ipChange2.ipc$dispatch("170585", new Object[]{this, Integer.valueOf(direction)})).booleanValue();
                    } else if (mContentView == null) {
                        return false;
                    } else {
                        return mPopRender != null && mPopRender.canContentViewScrollVertically(mContentView, direction);
                    }
                }

                @Override
                public boolean isAnimating() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170597")) {
                        return ((Boolean) ipChange2.ipc$dispatch("170597", new Object[]{this})).booleanValue();
                    } else if (mConfig != null) {
                        IAKPopAnimation kpPopAnimation = mConfig.getPopAnimation();
                        return kpPopAnimation != null && kpPopAnimation.isAnimating();
                    } else {
                        return false;
                    }
                }
            }, new AKPopRenderContainerGestureAnimation());
            // When show comes before the first layout, width and height are zero and this does
            // nothing; onSizeChanged supplies the sizes later.
            updateGestureConfig(mWidth, mHeight, config);
        }
    }

    private int getBackgroundColor(String backgroundMode, String backgroundStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170317")) {
            return ((Integer) ipChange.ipc$dispatch("170317", new Object[]{this, backgroundMode, backgroundStyle})).intValue();
        }
        // Only mode "color" uses the style string; any other mode, or an empty style, falls back
        // to "#4D000000", black with alpha 0x4D (77 of 255).
        String modeStr = "color".equals(backgroundMode) ? backgroundStyle : "#4D000000";
        if (TextUtils.isEmpty(modeStr)) {
            modeStr = "#4D000000";
        }

        int color = 0;
        try {
            // A style that Color.parseColor rejects also falls back to the default rather than
            // failing show or dismiss.
            color = Color.parseColor(modeStr);
        } catch (Exception e) {
            color = Color.parseColor("#4D000000");
        }
        return color;
    }

    /**
     * Animates only the alpha and keeps RGB fixed: append fades from 0 up to the color's alpha,
     * otherwise from that alpha down to 0, over 300 ms each; for the default color that is 0 to 77
     * or 77 to 0.
     */
    private void animationBackgroundColor(int color, boolean append) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170204")) {
            ipChange.ipc$dispatch("170204", new Object[]{this, Integer.valueOf(color), Boolean.valueOf(append)});
            return;
        }
        // Cancelling first keeps two animators from writing the background at once; a fade-out
        // always starts from the full alpha, not from wherever a running fade-in had reached.
        if (mBackgroundAnimator != null && mBackgroundAnimator.isStarted()) {
            mBackgroundAnimator.cancel();
        }
        mBackgroundAnimator = null;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        if (append) {
            mBackgroundAnimator = ValueAnimator.ofInt(0, Color.alpha(color));
        } else {
            mBackgroundAnimator = ValueAnimator.ofInt(Color.alpha(color), 0);
        }
        mBackgroundAnimator.setDuration(300);
        final int finalRed = red;
        final int finalGreen = green;
        final int finalBlue = blue;
        mBackgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-690233679);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "170480")) {
                    ipChange2.ipc$dispatch("170480", new Object[]{this, animation});
                    return;
                }
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    // Rebuilds the full ARGB color on every frame from the animated alpha and the
                    // captured channels.
                    setBackgroundColor(Color.argb((int) (Integer) animatedValue, finalRed, finalGreen, finalBlue));
                }
            }
        });
        mBackgroundAnimator.start();
    }

    private void doRender(@NonNull final AKUIAbilityRuntimeContext context,
                          @NonNull final AKPopConfig config,
                          @Nullable View hostView,
                          @NonNull final IAKPopRenderCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170274")) {
            ipChange.ipc$dispatch("170274", new Object[]{this, context, config, hostView, callback});
        } else if (mPopRender == null) {
            callback.onRenderFailed(new AKAbilityError(10000, "render is null"));
        } else {
            mPopRender.render(context, config, hostView, new IAKPopRenderCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-690233678);
                    ReportUtil.addClassCallTime(-1911352225);
                }

                @Override
                public void onRenderSuccess(@NonNull View contentView) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170515")) {
                        ipChange2.ipc$dispatch("170515", new Object[]{this, contentView});
                        return;
                    }
                    // Stored before attaching so that onSizeChanged can attach it later if the
                    // size is not known yet.
                    mContentView = contentView;
                    //加入 contentViewView到mWrapperFrameLayout
                    addContentViewToWrapperLayout(contentView, config);
                    // 执行入场动画
                    doAnimation(true, contentView, config, null);
                    // 通知上层显示渲染成功
                    callback.onRenderSuccess(contentView);
                }

                @Override
                public void onRenderFailed(@NonNull AKAbilityError error) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170490")) {
                        ipChange2.ipc$dispatch("170490", new Object[]{this, error});
                        return;
                    }
                    callback.onRenderFailed(error);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170240")) {
            ipChange.ipc$dispatch("170240", new Object[]{this});
            return;
        }
        // The background fade needs the config to know which color's alpha to fade from.
        if (mConfig != null) {
            animationBackgroundColor(getBackgroundColor(mConfig.getBackgroundMode(), mConfig.getBackgroundStyle()), false);
        }
        if (mContentView != null && mConfig != null) {
            // The exit animation ends in realDismiss on either finish or failure, so the listener
            // still runs when another animation is already playing, since doAnimation reports that
            // as a failure.
            doAnimation(false, mContentView, mConfig, new IAKPopAnimationCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-690233677);
                    ReportUtil.addClassCallTime(-233450515);
                }

                @Override
                public void onAnimationFinished() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170181")) {
                        ipChange2.ipc$dispatch("170181", new Object[]{this});
                    } else {
                        realDismiss();
                    }
                }

                @Override
                public void onAnimationFailure() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "170178")) {
                        ipChange2.ipc$dispatch("170178", new Object[]{this});
                    } else {
                        realDismiss();
                    }
                }
            });
        } else {
            // With no content or no config there is nothing to animate, so the listener runs
            // immediately.
            realDismiss();
        }
    }

    /**
     * Only runs the listener; it does not remove this view, so whoever supplied the listener must
     * remove it.
     */
    private void realDismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170384")) {
            ipChange.ipc$dispatch("170384", new Object[]{this});
        } else if (mOnDismissCallback != null) {
            mOnDismissCallback.run();
        }
    }

    private void addContentViewToWrapperLayout(@Nullable View contentView, @Nullable AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170198")) {
            ipChange.ipc$dispatch("170198", new Object[]{this, contentView, config});
            return;
        }
        if (mHasContentViewAttached) {
            return;
        }
        // Missing size, content or config leaves the flag false, so a later call from the render
        // callback or onSizeChanged can try again.
        if (mWidth > 0 && mHeight > 0 && contentView != null && config != null) {
            mHasContentViewAttached = true;
            // A clickable content view consumes its own taps, so they don't reach the container's
            // tap-to-dismiss listener.
            contentView.setClickable(true);

            setupContentWrapper(config);
            mContentWrapperLayout.addView(contentView);
        }
    }

    /**
     * 根据容器params，初始化 contentViewWrapper
     */
    private void setupContentWrapper(@NonNull AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170422")) {
            ipChange.ipc$dispatch("170422", new Object[]{this, config});
            return;
        }
        mContentWrapperLayout = createContentWrapperLayout();
        ViewGroup.LayoutParams contentViewLayout;
        // Fractions of the container height truncated to int; for example with mHeight 2000,
        // initShowHeight 0.6 and maxHeight 0.9, this gives 1200 and 1800.
        int contentHeight = (int) (mHeight * config.getInitShowHeight());
        int contentMaxHeight = (int) (mHeight * config.getMaxHeight());
        contentViewLayout = generateVerticalContentWrapperLayoutParams(contentHeight, contentMaxHeight);
        addView(mContentWrapperLayout, contentViewLayout);
    }

    /**
     * 创建圆角 layout
     */
    @NonNull
    private AKPopRoundCornerFrameLayout createContentWrapperLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170219")) {
            return (AKPopRoundCornerFrameLayout) ipChange.ipc$dispatch("170219", new Object[]{this});
        }
        // A new wrapper is made each time setupContentWrapper runs; the attachment flag limits
        // that to a single run.
        AKPopRoundCornerFrameLayout layout = new AKPopRoundCornerFrameLayout(getContext());
        layout.setRadius(mDefaultPopCornerRadiusInPx,
                mDefaultPopCornerRadiusInPx, 0, 0);
        return layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170357")) {
            return ((Boolean) ipChange.ipc$dispatch("170357", new Object[]{this, ev})).booleanValue();
        } else if (mGestureUtil != null) {
            // The helper sees every intercepted event, but its verdict only forces interception on
            // ACTION_UP or ACTION_CANCEL; all other events fall through to FrameLayout's default.
            boolean isInterceptTouchEvent = mGestureUtil.onInterceptTouchEvent(ev, mContentWrapperLayout);
            int action = ev.getActionMasked();
            if ((MotionEvent.ACTION_CANCEL == action
                    || MotionEvent.ACTION_UP == action) && isInterceptTouchEvent) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170398")) {
            ipChange.ipc$dispatch("170398", new Object[]{this, Boolean.valueOf(disallowIntercept)});
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Forwards the child's request to the helper as well, together with the wrapper it tracks.
        if (mGestureUtil != null) {
            mGestureUtil.requestDisallowInterceptTouchEvent(mContentWrapperLayout, disallowIntercept);
        }
    }

    @NonNull
    private FrameLayout.LayoutParams generateVerticalContentWrapperLayoutParams(int height, int maxHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170289")) {
            return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("170289", new Object[]{this, Integer.valueOf(height), Integer.valueOf(maxHeight)});
        }
        FrameLayout.LayoutParams params;
        // The wrapper is maxHeight tall and offset so only height pixels show above the bottom
        // edge; with 2000, 1200 and 1800 the top margin is 800 and the wrapper reaches 2600, so
        // 600 px sit below the visible area.
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
        params.gravity = Gravity.TOP;
        params.topMargin = mHeight - height;
        return params;
    }

    private void doAnimation(boolean isShow,
                             @NonNull View contentView,
                             @NonNull AKPopConfig config,
                             @Nullable IAKPopAnimationCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170253")) {
            ipChange.ipc$dispatch("170253", new Object[]{this, Boolean.valueOf(isShow), contentView, config, callback});
            return;
        }
        // With no animation configured, the callback is told it finished so dismissal still
        // completes.
        IAKPopAnimation popAnimation = config.getPopAnimation();
        if (popAnimation == null) {
            if (callback != null) {
                callback.onAnimationFinished();
            }
            return;
        }

        // An animation already in progress is not interrupted; the callback gets a failure and no
        // new animation starts.
        if (popAnimation.isAnimating()) {
            if (callback != null) {
                callback.onAnimationFailure();
            }
            return;
        }
        if (isShow) {
            // The second argument of show is passed as null here.
            popAnimation.show(contentView, null, callback);
        } else {
            popAnimation.dismiss(contentView, callback);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170368")) {
            ipChange.ipc$dispatch("170368", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        // Every size change updates the gesture heights, but the wrapper is attached only once, so
        // its layout params keep the first nonzero size.
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        updateGestureConfig(mWidth, mHeight, mConfig);
        // Attaches content that was rendered before the container had a size.
        addContentViewToWrapperLayout(mContentView, mConfig);
    }

    private void updateGestureConfig(int width, int height, @Nullable AKPopConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170442")) {
            ipChange.ipc$dispatch("170442", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), config});
        } else if (width > 0 && height > 0 && config != null && mGestureUtil != null) {
            mGestureUtil.update((int) (height * config.getInitShowHeight()), (int) (height * config.getMaxHeight()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170349")) {
            ipChange.ipc$dispatch("170349", new Object[]{this});
            return;
        }
        // Tells the renderer the container is gone and stops the background fade, so no more
        // frames set the background color of a detached view.
        super.onDetachedFromWindow();
        if (mPopRender != null) {
            mPopRender.onRenderDetached();
        }
        if (mBackgroundAnimator != null) {
            mBackgroundAnimator.cancel();
            mBackgroundAnimator = null;
        }
    }
}
