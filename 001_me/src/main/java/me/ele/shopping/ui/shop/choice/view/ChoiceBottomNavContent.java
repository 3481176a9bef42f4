/*
 * Bottom navigation strip of the choice-shop screen, parked at the parent's bottom edge when at
 * rest. It slides up into view as the coordinator's shared offset rises above zero. Its Behavior
 * takes layout and scroll callbacks from the base class and turns the offset into a position
 * through setPosition. Tapping the strip asks the coordinator to collapse.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.R;
import me.ele.shopping.ui.shop.choice.widget.ShadeDrawable;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;

@CoordinatorLayout.DefaultBehavior(value = ChoiceBottomNavContent.Behavior.class)
public class ChoiceBottomNavContent extends BaseChoiceContent {
    @BindView(R.id.iv_welcome_text_shade)
    ImageView vImage;

    public ChoiceBottomNavContent(Context context) {
        this(context, null);
    }

    public ChoiceBottomNavContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceBottomNavContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This relies on the superclass constructor having bound vImage already, since the field
        // is used right here in the constructor.
        ShadeDrawable shadeDrawable = new ShadeDrawable(getContext());
        vImage.setImageDrawable(shadeDrawable);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap collapses the whole stack, though animateExpand(false) only animates when
                // the coordinator's offset is above zero.
                getCoordinator().animateExpand(false);
                // Tracking errors are caught and printed so they cannot interrupt the collapse
                // that was already started.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return me.ele.shopping.R.layout.sp_choice_shop_bottom_nav;
    }

    /**
     * The parent's height is the resting position, which places the strip at the parent's bottom
     * edge.
     */
    private int getStablePosition() {
        return ((ViewGroup) getParent()).getHeight();
    }

    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceBottomNavContent> {

        private ScrollInterpolator interpolator = new ScrollInterpolator();

        @Override
        public void onContentLaidOut(CoordinatorLayout parent, ChoiceBottomNavContent child) {
            super.setPosition(child.getStablePosition());
        }

        @Override
        public void onContentScrolled(CoordinatorLayout parent, ChoiceBottomNavContent child, float progress, float v2) {
            if (progress > 0) {
                // Example: a parent height of 1000, a child height of 120 and an interpolated
                // value of 0.5 give 1000 - 60 = 940, lifting the strip by half its height; the
                // interpolator is given the bounds 0.2 and 1.0.
                int pos = child.getStablePosition() - (int) (interpolator.interpolate(progress, 0.2f, 1.0f) * child.getHeight());
                super.setPosition(pos);
            } else {
                // Zero or negative progress, as during an upward collapse drag, keeps the strip at
                // its resting position.
                super.setPosition(child.getStablePosition());
            }
        }
    }

}
