/*
 * Small text badge that overlays a target view. Given a plain target, it moves the target into a
 * new FrameLayout at the target's old index in its parent and adds itself on top, hidden. Given a
 * TabWidget, it adds that FrameLayout inside the tab at tabIndex instead. Without a target, the
 * badge shows at once in whatever parent inflated it. show, hide and toggle change the visibility
 * and a visible flag, optionally with alpha animations. show also sets the rounded default
 * background the first time it is needed. The badge is stored as a tag on the target so obtain can
 * return it instead of wrapping the target again.
 */
package me.ele.application.widget;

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

import me.grantland.widget.AutofitTextView;

public class BadgeView extends AutofitTextView {

    private static final int DEFAULT_MARGIN_DIP = 5;
    // These are the default values for positioning the badge.
    private static final int DEFAULT_BADGE_SIZE = 9; //dp
    private static final int DEFAULT_BG_COLOR = Color.parseColor("#ff6000");
    private static final int MATCH_PARENT = -1;

    //some default animations
    private static Animation showAnimation;
    /**
     * Both animation fields are static, so each badge's init replaces the instances shared by
     * every badge.
     */
    private static Animation hideAnimation;

    private Context context;
    private View target;
    private int tabIndex;
    /**
     * Tracks show and hide calls rather than the real on-screen state; isShown returns it.
     */
    private boolean visible;
    private int badgeBackgroundColor;
    private ShapeDrawable backgroundDrawable;
    private FrameLayout container;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, View target) {
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    public BadgeView(Context context, TabWidget target, int tabIndex) {
        this(context, null, android.R.attr.textViewStyle, target, tabIndex);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
        super(context, attrs, defStyle);
        init(context, target, tabIndex);
    }

    public static BadgeView obtain(View root) {
        BadgeView badgeView = null;
        try {
            // The key is the hash of this class name, the same key attachToView writes. A
            // different object under that key makes the cast throw, which is caught so a new badge
            // is built instead.
            badgeView = (BadgeView) root.getTag(BadgeView.class.getName().hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new badge attaches itself to root, so root must be a TabWidget or already have a
        // ViewGroup parent.
        return badgeView == null ? new BadgeView(root.getContext(), root) : badgeView;
    }

    private void init(Context context, View target, int tabIndex) {
        this.container = new FrameLayout(context);
        this.context = context;
        this.target = target;
        this.tabIndex = tabIndex;
        //apply defaults
        badgeBackgroundColor = DEFAULT_BG_COLOR;
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dpToPx(DEFAULT_MARGIN_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);
        // set the default show/hide animations
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);
        // initially hide the badge
        visible = false;
        // bind to target view
        if (this.target != null) {
            // Attaching leaves the badge GONE; a caller must call show to reveal it.
            attachToView(this.target);
        } else {
            // in case the target is null, assume the this badge view was already
            // inflated with a target view as its parent.
            show();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any non-exact spec becomes exactly DEFAULT_BADGE_SIZE. For example, 9 dp at density 2.0
        // gives an 18 px square, while exact sizes from the layout params pass through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(dpToPx(DEFAULT_BADGE_SIZE),
                            MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(dpToPx(DEFAULT_BADGE_SIZE),
                            MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void attachToView(View target) {
        // Tags the view that was passed in, which for a tab is the TabWidget itself, so obtain
        // must be given that same view.
        target.setTag(BadgeView.class.getName().hashCode(), this);
        if (target instanceof TabWidget) {
            TabWidget tabWidget = (TabWidget) target;

            // From here target is the tab's child view, which must be a ViewGroup for the next
            // cast, and the margin setters act on it.
            this.target = tabWidget.getChildTabViewAt(tabIndex);
            ((ViewGroup) this.target).addView(container, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));

            this.setVisibility(GONE);
            container.addView(this);

        } else {
            ViewGroup.LayoutParams targrtRawLayoutParams = target.getLayoutParams();
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            // The index is read before removal so the container takes the target's slot and
            // sibling order is kept.
            int targetIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);
            parentContainer.addView(container, targetIndex, targrtRawLayoutParams);
            container.addView(target, targrtRawLayoutParams);
            this.setVisibility(GONE);
            // Added after the target so the badge draws on top of it.
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            parentContainer.invalidate();
        }
    }

    public void show() {
        show(false, null);
    }

    public void show(boolean animate) {
        show(animate, showAnimation);
    }

    public void show(Animation anim) {
        show(true, anim);
    }

    public void hide() {
        hide(false, null);
    }

    public void hide(boolean animate) {
        hide(animate, hideAnimation);
    }

    public void hide(Animation anim) {
        hide(true, anim);
    }

    public void toggle() {
        toggle(false, null, null);
    }

    public void toggle(boolean animate) {
        toggle(animate, showAnimation, hideAnimation);
    }

    public void toggle(Animation animIn, Animation animOut) {
        toggle(true, animIn, animOut);
    }

    private void show(boolean animate, Animation animation) {
        // A background already present, for example from XML, is kept. Otherwise the default
        // drawable is built once and reused.
        if (getBackground() == null) {
            if (backgroundDrawable == null) {
                backgroundDrawable = getDefaultBackground();
            }
            setBackgroundDrawable(backgroundDrawable);
        }
        if (animate) {
            this.startAnimation(animation);
        }
        this.setVisibility(View.VISIBLE);
        visible = true;
    }

    private void hide(boolean animate, Animation animation) {
        // Unlike show, the visibility changes before the animation starts.
        this.setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(animation);
        }
        visible = false;
    }

    private void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (visible) {
            // A null animation turns the call into a non-animated change, so startAnimation never
            // receives null from toggle.
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }

    public int increment(int offset) {
        CharSequence text = getText();
        int i;
        // Null or non-numeric text counts as 0. For example, text "3" with increment(2) shows 5,
        // and empty text with increment(1) shows 1.
        if (text != null) {
            try {
                i = Integer.parseInt(text.toString());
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

    public int decrement(int offset) {
        // Negates the offset, so decrement(2) on "1" shows -1.
        return increment(-offset);
    }

    /**
     * Make a rounded-rect shape in the badge color to use as badge default background.
     */
    private ShapeDrawable getDefaultBackground() {
        int r = dpToPx(DEFAULT_BADGE_SIZE);
        // Holds x/y radius pairs for the four corners. The null inset and inner radii give a solid
        // filled shape.
        float[] radii = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(badgeBackgroundColor);
        return drawable;
    }

    public BadgeView setTargetMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        // Changes the target's current params in place without requesting a layout, so the margins
        // take effect at the next layout pass.
        params.setMargins(margin, margin, margin, margin);
        return this;
    }

    public BadgeView setTargetMarginRes(int marginRes) {
        return setTargetMargin(getResources().getDimensionPixelOffset(marginRes));
    }

    public BadgeView setMargins2(int left, int top, int right, int bottom) {
        // Requires the badge to sit in a FrameLayout, as attachToView arranges.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        return this;
    }

    public View getTarget() {
        return target;
    }

    @Override
    public boolean isShown() {
        // Reports the show/hide flag instead of the visibility of the view and its ancestors.
        return visible;
    }

    public int getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    public BadgeView setBadgeBackgroundColor(int badgeColor) {
        this.badgeBackgroundColor = badgeColor;
        // Only rebuilds the cached drawable, which show applies when the view has no background
        // yet. Set the colour before the first show for it to appear.
        backgroundDrawable = getDefaultBackground();
        return this;
    }

    private int dpToPx(int dp) {
        // Rounds up. For example, 5 dp at density 1.5 gives 7.5, which becomes 8 px, so a non-zero
        // dp never turns into 0 px.
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()));
    }

}
