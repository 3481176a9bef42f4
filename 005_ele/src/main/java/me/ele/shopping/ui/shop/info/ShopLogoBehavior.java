/*
 * Makes a view follow the content view in a CoordinatorLayout. Whenever the content moves, the
 * view is centred horizontally using DisplayUtils' screen width and vertically on the content's
 * translation. It also grows and fades in as that translation approaches a range taken from a
 * dimension resource. setSuspended pauses this tracking.
 */
package me.ele.shopping.ui.shop.info;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class ShopLogoBehavior extends CoordinatorLayout.Behavior<View> {

    private final int translationYRange;
    private boolean suspended = false;

    public ShopLogoBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        translationYRange = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_content_translation_y);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.content;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // While suspended, the view keeps its last position, and returning false reports that
        // nothing changed.
        if (suspended) {
            return false;
        }
        final float translationY = dependency.getTranslationY();
        // This uses integer division: a 1080px screen and a 121px wide view give 540 - 60 = 480.
        child.setX(DisplayUtils.getScreenWidth() / 2 - child.getWidth() / 2);
        child.setY(translationY - child.getHeight() / 2);

        // With a range of 200px, a translation of 100 gives a ratio of 0.5 for both scale and
        // alpha; any ratio of 1 or more is held at full size and full opacity.
        final float ratio = translationY / translationYRange;
        if (!child.isShown()) {
            child.setVisibility(View.VISIBLE);
        }
        if (ratio < 1) {
            child.setScaleX(ratio);
            child.setScaleY(ratio);
            child.setAlpha(ratio);
        } else {
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setAlpha(1f);
        }
        return true;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

}
