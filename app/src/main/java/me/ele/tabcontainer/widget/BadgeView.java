package me.ele.tabcontainer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.annotation.DimenRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.grantland.widget.AutofitTextView;

/**
 * A text badge that draws over a target view. It wraps the target in its own FrameLayout, or adds
 * that FrameLayout into a tab of a TabWidget, and starts hidden. With no target it is shown at
 * once.
 */
public class BadgeView extends AutofitTextView {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-85725832);
    }

    /**
     * Badge background default color.
     */
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#ff6000");
    private static final int DEFAULT_LR_PADDING_DIP = 5;
    private static final int DEFAULT_CORNER_RADIUS_DIP = 9;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    /**
     * These are static, so every new badge rebuilds both animations in init and all badges share
     * the latest pair.
     */
    private static Animation fadeIn;
    private static Animation fadeOut;
    private Context context;

    /**
     * Badge target view.
     */
    private View target;

    /**
     * Badge parent.
     */
    private FrameLayout badgeViewParent;

    /**
     * Badge Shape
     */
    private ShapeDrawable badgeBg;

    /**
     * Badge background color.
     */
    private int badgeColor;

    /**
     * If it visible in the target view.
     */
    private boolean isShown;

    private int targetTabIndex;
    /**
     * The value is in dip. It sets both the badge's default side length in onMeasure and the
     * corner radius of the default background.
     */
    private int cornerRadius = DEFAULT_CORNER_RADIUS_DIP;

    public BadgeView(Context context, View target) {
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    public BadgeView(Context context, TabWidget target, int tabIndex) {
        this(context, null, android.R.attr.textViewStyle, target, tabIndex);
    }

    public BadgeView(Context context) {
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target,
                     int tabIndex) {
        super(context, attrs, defStyle);
        init(context, target, tabIndex);
    }

    /**
     * Returns the badge that applyTo stored on this view, or creates one, which attaches itself
     * through its constructor. If the tag holds an object of another type, the cast fails, the
     * error is printed and a new badge is made.
     */
    public static BadgeView attach(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55452")) {
            return (BadgeView) change.ipc$dispatch("55452", new Object[]{view});
        }

        BadgeView badgeView = null;
        try {
            // The tag key must match the one set in applyTo.
            badgeView = (BadgeView) view.getTag(BadgeView.class.getName().hashCode());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return badgeView == null ? new BadgeView(view.getContext(), view) : badgeView;
    }

    /**
     * Sets up the badge and attaches it to the target view, or shows it directly
     * when there is no target.
     *
     * @param context  Parent context.
     * @param target   badge target.
     * @param tabIndex Index of the tab when the target is a TabWidget.
     */
    private void init(Context context, View target, int tabIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55534")) {
            change.ipc$dispatch("55534", new Object[]{this, context, target, tabIndex});
            return;
        }

        // A new wrapper is created for every badge, even when there is no target.
        badgeViewParent = new FrameLayout(context);
        this.context = context;
        this.target = target;
        targetTabIndex = tabIndex;
        badgeColor = DEFAULT_BADGE_COLOR;
        setTypeface(Typeface.DEFAULT_BOLD);

        int paddingPixels = dipToPixels(DEFAULT_LR_PADDING_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);

        setTextColor(DEFAULT_TEXT_COLOR);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200);

        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);

        // The badge is hidden at first when it has a target, because applyTo sets it to GONE. Call
        // show() to reveal it.
        isShown = false;
        if (this.target != null) {
            applyTo(this.target);
        } else {
            show();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制固定成圆形
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55544")) {
            change.ipc$dispatch("55544", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        // Only sizes that are not EXACTLY are replaced, so an explicit exact size from the parent
        // is kept. At 9 dip and density 2.0, the badge is measured as 18 x 18 px.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dipToPixels(cornerRadius),
                                                                 View.MeasureSpec.EXACTLY);
        }
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(dipToPixels(cornerRadius),
                                                                View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Apply the badge to target.
     *
     * @param target View target.
     */
    private void applyTo(View target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55440")) {
            change.ipc$dispatch("55440", new Object[]{this, target});
            return;
        }

        // The tag goes on the view passed in, before a TabWidget is swapped for its tab. This lets
        // attach(tabWidget) find the badge again.
        target.setTag(BadgeView.class.getName().hashCode(), this);

        if (target instanceof TabWidget) {
            target = ((TabWidget) target).getChildTabViewAt(targetTabIndex);
            // From here on, target means the tab view, so setOverflow changes that tab's layout
            // params.
            this.target = target;
            ((ViewGroup) target).addView(badgeViewParent,
                                         new ViewGroup.LayoutParams(
                                                 ViewGroup.LayoutParams.MATCH_PARENT,
                                                 ViewGroup.LayoutParams.MATCH_PARENT));

            setVisibility(GONE);
            badgeViewParent.addView(this);
        } else {
            // The wrapper takes the target's index and layout params, so siblings and the parent's
            // layout stay the same.
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            // The target must be removed before it can be added to the wrapper, because a view may
            // have only one parent.
            parent.removeView(target);

            parent.addView(badgeViewParent, index, lp);
            badgeViewParent.addView(target, lp);
            setVisibility(GONE);
            // The badge is added after the target, so it is drawn on top of it.
            badgeViewParent.addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            parent.invalidate();
        }
    }

    /**
     * Make the badge visible in the UI.
     */
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55573")) {
            change.ipc$dispatch("55573", new Object[]{this});
            return;
        }

        show(false, null);
    }

    /**
     * Make the badge visible in the UI.
     *
     * @param animate Flag to apply the default fade-in animation.
     */
    public void show(boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55577")) {
            change.ipc$dispatch("55577", new Object[]{this, animate});
            return;
        }

        show(animate, fadeIn);
    }

    /**
     * Make the badge visible in the UI.
     *
     * @param anim Animation to apply to the view when made visible.
     */
    public void show(Animation anim) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55581")) {
            change.ipc$dispatch("55581", new Object[]{this, anim});
            return;
        }

        show(true, anim);
    }

    /**
     * Make the badge non visible in the UI.
     */
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55495")) {
            change.ipc$dispatch("55495", new Object[]{this});
            return;
        }

        hide(false, null);
    }

    /**
     * Make the badge non visible in the UI.
     *
     * @param animate Flag to apply the default fade-out animation.
     */
    public void hide(boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55501")) {
            change.ipc$dispatch("55501", new Object[]{this, animate});
            return;
        }

        hide(animate, fadeOut);
    }

    /**
     * Make the badge non visible in the UI.
     *
     * @param anim Animation to apply to the view when made non visible.
     */
    public void hide(Animation anim) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55513")) {
            change.ipc$dispatch("55513", new Object[]{this, anim});
            return;
        }

        hide(true, anim);
    }

    /**
     * Toggle the badge visibility in the UI.
     */
    public void toggle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55588")) {
            change.ipc$dispatch("55588", new Object[]{this});
            return;
        }

        toggle(false, null, null);
    }

    /**
     * Toggle the badge visibility in the UI.
     *
     * @param animate Flag to apply the default fade-in/out animation.
     */
    public void toggle(boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55589")) {
            change.ipc$dispatch("55589", new Object[]{this, animate});
            return;
        }

        toggle(animate, fadeIn, fadeOut);
    }

    /**
     * Toggle the badge visibility in the UI.
     *
     * @param animIn  Animation to apply to the view when made visible.
     * @param animOut Animation to apply to the view when made non visible.
     */
    public void toggle(Animation animIn, Animation animOut) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55592")) {
            change.ipc$dispatch("55592", new Object[]{this, animIn, animOut});
            return;
        }

        toggle(true, animIn, animOut);
    }

    /**
     * Make the badge visible in the UI.
     *
     * @param animate Flag to apply the default fade-in animation.
     * @param anim    Animation to apply to the view when made visible.
     */
    private void show(boolean animate, Animation anim) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55587")) {
            change.ipc$dispatch("55587", new Object[]{this, animate, anim});
            return;
        }

        if (getBackground() == null) {
            if (badgeBg == null) {
                badgeBg = getDefaultBackground();
            }
            setBackgroundDrawable(badgeBg);
        }

        if (animate) {
            // anim must not be null when animate is true.
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
        isShown = true;
    }

    /**
     * Make the badge non visible in the UI.
     *
     * @param animate Flag to apply the default fade-out animation.
     * @param anim    Animation to apply to the view when made non visible.
     */
    private void hide(boolean animate, Animation anim) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55517")) {
            change.ipc$dispatch("55517", new Object[]{this, animate, anim});
            return;
        }

        // The view is set to GONE before the fade-out starts.
        setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        isShown = false;
    }

    /**
     * Toggle the badge visibility in the UI.
     *
     * @param animate Flag to apply the default fade-in/out animation.
     * @param animIn  Animation to apply to the view when made visible.
     * @param animOut Animation to apply to the view when made non visible.
     */
    private void toggle(boolean animate, Animation animIn, Animation animOut) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55597")) {
            change.ipc$dispatch("55597", new Object[]{this, animate, animIn, animOut});
            return;
        }

        if (isShown) {
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }

    /**
     * Increment the numeric value of the badge content.
     *
     * @param offset Increment value.
     * @return Badge current value after increment.
     */
    public int increment(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55528")) {
            return (Integer) change.ipc$dispatch("55528", new Object[]{this, offset});
        }

        CharSequence txt = getText();
        int i;
        if (txt != null) {
            try {
                i = Integer.parseInt(txt.toString());
            } catch (NumberFormatException e) {
                i = 0;
            }
        } else {
            i = 0;
        }
        i = i + offset;
        setText(String.valueOf(i));
        return i;
    }

    /**
     * Decrement the numeric value of the badge content.
     *
     * @param offset Decrement value.
     * @return Badge current value after decrement.
     */
    public int decrement(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55465")) {
            return (Integer) change.ipc$dispatch("55465", new Object[]{this, offset});
        }

        // -Integer.MIN_VALUE stays Integer.MIN_VALUE, so decrement(Integer.MIN_VALUE) adds that
        // value.
        return increment(-offset);
    }

    /**
     * @return ShapeDrawable as rounded corner rect.
     */
    private ShapeDrawable getDefaultBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55483")) {
            return (ShapeDrawable) change.ipc$dispatch("55483", new Object[]{this});
        }

        int r = dipToPixels(cornerRadius);
        // The array holds an x and y radius for each of the four outer corners. There is no inner
        // cutout.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    /**
     * Set the overflow margin between the badge and its target view.
     *
     * @param overflow Overflow margin in pixels.
     */
    public BadgeView setOverflow(int overflow) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55568")) {
            return (BadgeView) change.ipc$dispatch("55568", new Object[]{this, overflow});
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target
                .getLayoutParams();
        layoutParams.setMargins(overflow, overflow, overflow, overflow);
        return this;
    }

    /**
     * Set the overflow margin between the badge and its target view by resources.
     *
     * @param overflowRes Overflow margin.
     */
    public BadgeView setOverflowRes(@DimenRes int overflowRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55571")) {
            return (BadgeView) change.ipc$dispatch("55571", new Object[]{this, overflowRes});
        }

        setOverflow(getResources().getDimensionPixelOffset(overflowRes));
        return this;
    }

    /**
     * Works only after the badge has been placed in its FrameLayout wrapper. Otherwise the layout
     * params are missing or of another type.
     */
    public BadgeView setMargins(int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55564")) {
            return (BadgeView) change
                    .ipc$dispatch("55564", new Object[]{this, left, top, right, bottom});
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        return this;
    }

    /**
     * The cached background keeps its old radius until setBadgeBackgroundColor rebuilds it. The
     * measured size uses the new value on the next layout.
     */
    public BadgeView setCornerRadius(int cornerRadius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55556")) {
            return (BadgeView) change.ipc$dispatch("55556", new Object[]{this, cornerRadius});
        }

        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * Has the same precondition as setMargins. Gravity places the badge inside the wrapper, over
     * the target.
     */
    public BadgeView setLayoutGravity(int gravity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55559")) {
            return (BadgeView) change.ipc$dispatch("55559", new Object[]{this, gravity});
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.gravity = gravity;
        return this;
    }

    public View getTarget() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55488")) {
            return (View) change.ipc$dispatch("55488", new Object[]{this});
        }

        return target;
    }

    @Override
    public boolean isShown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55541")) {
            return (Boolean) change.ipc$dispatch("55541", new Object[]{this});
        }

        return isShown;
    }

    public int getBadgeBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55477")) {
            return (Integer) change.ipc$dispatch("55477", new Object[]{this});
        }

        return badgeColor;
    }

    /**
     * Only rebuilds the cached shape. show() installs it only while the view has no background
     * yet.
     */
    public BadgeView setBadgeBackgroundColor(int badgeColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55553")) {
            return (BadgeView) change.ipc$dispatch("55553", new Object[]{this, badgeColor});
        }

        this.badgeColor = badgeColor;
        badgeBg = getDefaultBackground();
        return this;
    }

    /**
     * The result is rounded up, so 5 dip at density 1.5 (7.5 px) becomes 8 px.
     */
    private int dipToPixels(int dip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55470")) {
            return (Integer) change.ipc$dispatch("55470", new Object[]{this, dip});
        }

        return (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics()));
    }
}
