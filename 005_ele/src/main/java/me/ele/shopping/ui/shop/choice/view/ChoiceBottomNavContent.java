/*
 * Bottom bar with a chevron image; a tap asks the sibling ChoiceCoordinator to
 * animateExpand(false). Its Behavior keeps the bar at the parent's height and, as downward
 * progress grows, moves it up by as much as its own height.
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
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.choice.widget.ChoiceChevronDrawable;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;

@CoordinatorLayout.DefaultBehavior(ChoiceBottomNavContent.Behavior.class)
public class ChoiceBottomNavContent extends BaseChoiceContent {

    @BindView(R.id.image)
    ImageView vImage;

    public ChoiceBottomNavContent(Context context) {
        this(context, null);
    }

    public ChoiceBottomNavContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceBottomNavContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ChoiceChevronDrawable drawable = new ChoiceChevronDrawable(getContext());
        vImage.setImageDrawable(drawable);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCoordinator needs the view to be attached to a parent.
                getCoordinator().animateExpand(false);
                // Tracking runs after the expand call, and its exceptions are only printed, so a
                // failure there cannot stop the animation.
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
        return R.layout.sp_choice_shop_bottom_nav;
    }

    private int getStablePosition() {
        // The parent's height, used as the resting value for setTopTranslationY.
        return ((ViewGroup) getParent()).getHeight();
    }

    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceBottomNavContent> {

        private RangeInterpolator interpolator = new RangeInterpolator();

        @Override
        public void layoutContent(CoordinatorLayout parent, ChoiceBottomNavContent child) {
            setTopTranslationY(child.getStablePosition());
        }

        @Override
        public void onScrollProgress(CoordinatorLayout parent, ChoiceBottomNavContent child, float progress, float expandedFraction) {
            if (progress > 0) {
                // Example: parent 1800 and bar 150 high, with an interpolated value of 1, gives
                // 1650.
                setTopTranslationY(child.getStablePosition() - (int) (interpolator.computeProgress(progress, 0.2F, 1F) * child.getHeight()));
            } else {
                setTopTranslationY(child.getStablePosition());
            }
        }
    }
}
