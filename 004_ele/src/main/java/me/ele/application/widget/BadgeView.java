package me.ele.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.DimenRes;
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

import me.grantland.widget.AutofitTextView;

/**
 * A label view that can be attached to other views.
 */
public class BadgeView extends AutofitTextView {

    /** Unused match-parent size value. */
    private static final int MATCH_PARENT = -1;

    /** The default padding in dip. */
    private static final int PADDING_DP = 5;

    /** The default badge size in dip. */
    private static final int BADGE_SIZE_DP = 9;

    /** The default color for the background. */
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#ff6000");

    /**
     * Shared by every badge; each constructor replaces both fields, so show(true) and toggle(true)
     * on any badge use the animation objects made by the most recently constructed badge.
     */
    private static Animation showAnimation;

    private static Animation hideAnimation;

    /**
     * Context.
     */
    private Context context;

    /** The current target view. */
    private View target;

    /** The container wrapping the target and the badge. */
    private FrameLayout container;

    /** The index of the tab, if the target is a {@link TabWidget}. */
    private int tabIndex;

    /** {@code true} if the badge is currently shown. */
    private boolean visible;

    /**
     * The default background of the badge if it is not set by the user.
     */
    private ShapeDrawable background;

    /** The background color of the badge. */
    private int badgeBackgroundColor;

    /** Initializes the badge with the default style. */
    public BadgeView(final Context context) {
        // The cast is needed because a bare null would match both the AttributeSet and the
        // TabWidget three-argument constructors.
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    /**
     * Initializes the badge with the default style.
     * 
     * @param attrs The attributes of the XML tag that is inflating the badge.
     */
    public BadgeView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Constructor - invokes super with theme
     * 
     * @param context The context, where the {@link BadgeView} is running
     * @param target The view, the badge should be attached to.
     */
    public BadgeView(final Context context, final View target) {
        // A non-null target makes init attach the badge hidden instead of showing it.
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    /**
     * Constructor - invokes super with theme
     * 
     * @param context The context, where the {@link BadgeView} is running
     * @param tabWidget The tab, the badge should be attached to.
     * @param tabIndex The index of the tab, the badge should be attached to.
     */
    public BadgeView(final Context context, final TabWidget tabWidget, final int tabIndex) {
        this(context, null, android.R.attr.textViewStyle, tabWidget, tabIndex);
    }

    /**
     * Constructor.
     * 
     * @param context The context, where the {@link BadgeView} is running.
     * @param attrs A collection of attributes
     * @param defStyle The style to apply to this widget
     */
    public BadgeView(final Context context, final AttributeSet attrs, final int defStyle) {
        // With no target, init shows the badge at once, which is the inflation-from-XML path.
        this(context, attrs, defStyle, null, 0);
    }

    /**
     * Constructor.
     * 
     * @param context The context, where the {@link BadgeView} is running.
     * @param attrs A collection of attributes
     * @param defStyle The style to apply to this widget
     * @param target The View the badge is attached to.
     * @param tabIndex The index of the tab, the badge should be attached to.
     */
    public BadgeView(final Context context, final AttributeSet attrs, final int defStyle, final View target,
            final int tabIndex) {
        super(context, attrs, defStyle);
        init(context, target, tabIndex);
    }

    /**
     * Returns the badge already stored on the view under the class-name tag key, or creates one,
     * which wraps the view in a new container.
     */
    public static BadgeView of(View view) {
        BadgeView badgeView = null;
        try {
            // the tag key is derived from the class name
            badgeView = (BadgeView) view.getTag(BadgeView.class.getName().hashCode());
        } catch (Exception e) {
            // Reached when the tag under this key holds something other than a BadgeView; a new
            // badge is then created and overwrites the tag.
            e.printStackTrace();
        }
        if (badgeView == null) {
            badgeView = new BadgeView(view.getContext(), view);
        }
        return badgeView;
    }

    /**
     * Initializes the BadgeView.
     * 
     * @param context The context, where the {@link BadgeView} is running.
     * @param target The view to attach the {@link BadgeView}
     * @param tabIndex If the target is a {@link TabWidget} this is the index of the tab.
     */
    private void init(final Context context, final View target, final int tabIndex) {

        // Must exist before attachToTarget, which adds it to the view tree.
        container = new FrameLayout(context);
        
        this.context = context;

        this.target = target;

        this.tabIndex = tabIndex;

        badgeBackgroundColor = DEFAULT_BACKGROUND_COLOR;

        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dpToPx(PADDING_DP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        // Reassigns the shared static animations.
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        // Attached badges start hidden (GONE) until show() is called.
        visible = false;

        if (this.target != null) {
            attachToTarget(this.target);
        } else {
            // this only applies, if the BadgeView is created from xml.
            this.show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        // Any non-EXACTLY spec, including wrap_content, is replaced by an exact BADGE_SIZE_DP size
        // whatever the text; for example, 9dp at density 2.0 is 18px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(dpToPx(BADGE_SIZE_DP), MeasureSpec.EXACTLY);
        }

        int newWidthMeasureSpec = widthMeasureSpec;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(dpToPx(BADGE_SIZE_DP), MeasureSpec.EXACTLY);
        }

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * Attaches the {@link BadgeView} to the given target.
     * 
     * @param target The View to attach the {@link BadgeView}.
     */
    private void attachToTarget(final View target) {
        // Stored on the view passed in, before the tab case replaces this.target, so of(tabWidget)
        // finds the badge again.
        target.setTag(BadgeView.class.getName().hashCode(), this);

        if (target instanceof TabWidget) { // somewhat special case
            // The tab child at tabIndex must be a ViewGroup, or the cast below throws
            // ClassCastException.
            this.target = ((TabWidget) target).getChildTabViewAt(tabIndex);
            ViewGroup badgeContainer = (ViewGroup) this.target;
            badgeContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setVisibility(View.GONE);
            container.addView(this);
        } else {

            ViewGroup parent;

            // use a new FrameLayout container for adding badge
            parent = (ViewGroup) target.getParent();

            // The target must already have a ViewGroup parent. The container takes the target's
            // index and layout params, so the order of the siblings and the target's slot stay
            // unchanged.
            int index = parent.indexOfChild(target);
            // The target must leave its parent before it can be added to the container, since a
            // view has only one parent.
            parent.removeView(target);
            parent.addView(container, index, target.getLayoutParams());
            container.addView(target, target.getLayoutParams());
            setVisibility(View.GONE);
            // Added after the target, so the badge draws on top of it.
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            parent.invalidate();
        }
    }

    /** Shows the badge. */
    public void show() {
        show(false, null);
    }

    public void show(final boolean animate) {
        show(animate, showAnimation);
    }

    public void show(final Animation anim) {
        show(true, anim);
    }

    /** Hides the badge. */
    public void hide() {
        hide(false, null);
    }

    public void hide(final boolean animate) {
        hide(animate, hideAnimation);
    }

    public void hide(final Animation anim) {
        hide(true, anim);
    }

    /** Toggles the badges visibility. */
    public void toggle() {
        toggle(false, null, null);
    }

    public void toggle(final boolean animate) {
        toggle(animate, showAnimation, hideAnimation);
    }

    public void toggle(final Animation showAnimation, final Animation hideAnimation) {
        toggle(true, showAnimation, hideAnimation);
    }

    private void show(final boolean animate, final Animation anim) {
        // The default drawable is installed only while the view has no background, so a background
        // set by the caller is kept.
        if (getBackground() == null) {
            if (background == null) {
                background = getDefaultBackground();
            }
            setBackgroundDrawable(background);
        }
        if (animate) {
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
        visible = true;
    }

    private void hide(final boolean animate, final Animation anim) {
        setVisibility(View.GONE);
        if (animate) {
            startAnimation(anim);
        }
        visible = false;
    }

    private void toggle(final boolean animate, final Animation animIn, final Animation animOut) {
        // An animation runs only when animate is true and the matching animation is non-null;
        // toggle() passes nulls and never animates.
        if (visible) {
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }

    /**
     * Increment the count of the badge.
     * 
     * @param offset The increment value.
     * @return Returns the new count.
     */
    public int increment(int offset) {
        // Text that is not a number counts as 0, so "3" incremented by 2 gives "5" and "abc"
        // incremented by 2 gives "2". The sum wraps on int overflow.
        CharSequence text = getText();
        int i = 0;

        if (text != null) {
            try {
                i = Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                // not a number, count from zero
                i = 0;
            }
        }
        i = i + offset;
        setText(String.valueOf(i));
        return i;
    }

    /**
     * Decrements the Badgecount.
     * 
     * @param offset The decrement value.
     * @return Returns the new count.
     */
    public int decrement(final int offset) {
        return increment(-offset);
    }

    /**
     * Returns the default background.
     * 
     * @return Returns the new default background.
     */
    private ShapeDrawable getDefaultBackground() {

        // The radius equals the forced badge height, so an 18px-high badge gets fully rounded
        // ends. The eight values are x/y radius pairs for the four corners.
        int r = dpToPx(BADGE_SIZE_DP);
        float[] outerR = new float[] {r, r, r, r, r, r, r, r};

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(badgeBackgroundColor);
        return drawable;
    }

    public BadgeView setTargetMargin(int margin) {
        ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).setMargins(margin, margin, margin, margin);
        return this;
    }

    public BadgeView setTargetMarginDimen(@DimenRes int marginDimen) {
        setTargetMargin(getResources().getDimensionPixelOffset(marginDimen));
        return this;
    }

    public BadgeView setMargins2(int left, int top, int right, int bottom) {
        // Needs FrameLayout params, which the badge has once it is added to the container; before
        // attachment, the params depend on the inflating parent.
        FrameLayout.LayoutParams params =  (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(left, top, right, bottom);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        return this;
    }

    /**
     * Returns the target View.
     * 
     * @return Returns the target view.
     */
    public View getTarget() {
        return target;
    }

    /**
     * Returns, if the badge is shown or not.
     * 
     * @return {@code true}, if the badge is shown.
     */
    @Override
    public boolean isShown() {
        // Reports the show/hide flag, not whether the view and its ancestors are visible.
        return visible;
    }

    /**
     * Getter for the background color.
     * @return background color.
     */
    public int getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    /**
     * Setter for the background color.
     * @param badgeBackgroundColor The new background color.
     */
    public BadgeView setBadgeBackgroundColor(final int badgeBackgroundColor) {
        this.badgeBackgroundColor = badgeBackgroundColor;
        // The rebuilt drawable is installed by show() only while the view has no background.
        background = getDefaultBackground();
        return this;
    }

    /**
     * Converts the dips in pixel.
     * 
     * @param dip The dips to convert to pixels.
     * @return Returns the dip as number of pixels.
     */
    private int dpToPx(final int dip) {
        // Rounds up, so 5dp at density 1.5 (7.5px) becomes 8px.
        final int dpAsPixels = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics()));
        return dpAsPixels;
    }
    
}
