/*
 * Static view helpers for visibility, enabled state, click listeners, fade animations, and
 * server-driven tag, icon and background styling. The simple setters each return one shared
 * instance so that calls can be written as a chain. The styling methods build GradientDrawables
 * from hex color strings given without '#' and from dp sizes converted through ScreenUtils2.
 */
package me.ele.search.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;

public final class ViewStateHelper {

    /**
     * The only instance. It holds no state and exists only to be returned for chaining.
     */
    private static final ViewStateHelper instance = new ViewStateHelper();

    private ViewStateHelper() {
    }

    public static ViewStateHelper show(View view) {
        view.setVisibility(View.VISIBLE);
        return instance;
    }

    public static ViewStateHelper hide(View view) {
        view.setVisibility(View.GONE);
        return instance;
    }

    public static ViewStateHelper makeInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
        return instance;
    }

    public static ViewStateHelper enable(View view) {
        view.setEnabled(true);
        return instance;
    }

    public static ViewStateHelper disable(View view) {
        view.setEnabled(false);
        return instance;
    }

    public static ViewStateHelper setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return instance;
    }

    public static void fadeOut(final View view, int duration) {
        // Animates alpha from 1 to 0. At the end the view is set to GONE and its alpha restored to
        // 1, so a later show() displays it fully opaque without another fade.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        animator.start();
    }

    public static void fadeIn(final View view, int duration, int delay) {
        // The view is made GONE first and becomes VISIBLE only from onAnimationStart, with alpha
        // animated up from 0, so it does not appear at full opacity before the fade begins.
        view.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration).setStartDelay(delay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    // Tints the tag text and gives the container a rounded normal/pressed background
    public static void applyTagStyle(String textColor, String bgColor, String bordColor,
                                     final ViewGroup tagContainer, TextView tagText) {
        // Nothing happens if either view is null. Any unparsable color throws, is logged, and
        // stops the styling at that point, so the text color may already be set while the
        // background is not.
        if (tagContainer != null && tagText != null) {
            try {
                if (StringUtils2.isNotEmpty(textColor)) {
                    tagText.setTextColor(Color.parseColor("#" + textColor));
                }

                int radius = ScreenUtils2.dp2px(30.0F);
                int bgDefaultColor = tagContainer.getResources().getColor(R.color.color_f5);
                GradientDrawable bgDrawable = new GradientDrawable();
                GradientDrawable bgDrawablePressed = new GradientDrawable();
                bgDrawable.setColor(StringUtils2.isNotEmpty(bgColor) ? Color.parseColor("#" + bgColor) : bgDefaultColor);
                bgDrawable.setCornerRadius((float) radius);
                // The pressed state always uses the default color_f5 fill, so a custom bgColor
                // shows only while the tag is not pressed.
                bgDrawablePressed.setColor(bgDefaultColor);
                bgDrawablePressed.setCornerRadius((float) radius);
                // When a border color is given, the same 1dp border is applied to both states.
                if (StringUtils2.isNotEmpty(bordColor)) {
                    int stroke = Color.parseColor("#" + bordColor);
                    bgDrawablePressed.setStroke(ScreenUtils2.dp2px(1.0F), stroke);
                    bgDrawable.setStroke(ScreenUtils2.dp2px(1.0F), stroke);
                }
                StateListDrawable bgDrawableSl = new StateListDrawable();
                // The pressed entry must be added first, because StateListDrawable uses the first
                // matching entry and the empty state set added next matches every state.
                bgDrawableSl.addState(new int[]{android.R.attr.state_pressed}, bgDrawablePressed);
                bgDrawableSl.addState(new int[0], bgDrawable);
                tagContainer.setBackground(bgDrawableSl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void bindIconImage(String imageUrl, boolean alwaysShow, EleImageView imgView) {
        if (imgView == null) {
            return;
        }
        // A non-empty URL loads that image; otherwise alwaysShow shows the bundled hot icon;
        // otherwise the view is set to GONE. The first two branches do not change visibility, so a
        // view hidden by an earlier call stays hidden.
        if (StringUtils2.isNotEmpty(imageUrl)) {
            imgView.setImageUrl(ImageUrlBuilder.create(imageUrl));
        } else if (alwaysShow) {
            imgView.setImageDrawable(imgView.getResources().getDrawable(R.drawable.sc_search_hot));
        } else {
            imgView.setVisibility(View.GONE);
        }
        // The right margin is set in every branch: 4dp once the guide has been shown, 2dp
        // otherwise.
        if (imgView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) imgView.getLayoutParams()).rightMargin = ScreenUtils2.dp2px(
                    SearchGlobal.getInstance(imgView.getContext()).isGuideShown() ? 4.0F : 2.0F);
        }
    }

    public static void applyTopRoundedBackground(View target) {
        if (target == null) {
            return;
        }
        // Vertical gradient from opaque white down to color_f5, with 12dp rounding on the top
        // corners only.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0xFFFFFFFF, target.getContext().getResources().getColor(R.color.color_f5)});
        float r = ScreenUtils2.dp2px(12.0F);
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so the four
        // trailing zeros keep the bottom corners square.
        gd.setCornerRadii(new float[] {r, r, r, r, 0, 0, 0, 0});
        target.setBackground(gd);
    }
}
