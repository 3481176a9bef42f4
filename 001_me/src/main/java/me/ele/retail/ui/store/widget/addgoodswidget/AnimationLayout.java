/*
 * A transparent, full-size overlay that an activity attaches to its window's decor view, through
 * which screens request the add-to-cart badge animation. attach creates the AddFoodAnimationHelper
 * for that activity. The execute methods delegate to the helper, and after detach drops it they do
 * nothing. The helper adds the badges to the activity's content root, not to this layout.
 */
package me.ele.retail.ui.store.widget.addgoodswidget;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.retail.R;

/**
 * 动画效果覆盖层
 */
public class AnimationLayout extends FrameLayout {

    @Nullable
    public AddFoodAnimationHelper addFoodAnimationHelper;

    public AnimationLayout(@NonNull Context context) {
        super(context);
        InstantFixClassMap.get(18791, 94079);
        init();
    }

    private void init() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18791, 94080);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94080, this);
        } else {
            // These full-size params are the ones in effect when attach adds the view, because
            // attach passes only an index.
            setId(R.id.re_LayoutAnimation);
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setBackgroundResource(android.R.color.transparent);
        }
    }

    public void attach(@NonNull Activity activity) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18791, 94081);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94081, this, activity);
        } else {
            addFoodAnimationHelper = new AddFoodAnimationHelper(activity);
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // MATCH_PARENT fills the int index parameter here; as -1 it appends the overlay as the
            // decor view's last child, drawn above the others.
            decorView.addView(this, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Does nothing before attach or after detach, when no helper is set.
     */
    public void executeAddFoodAnimation(@NonNull View srcView, boolean likeCollect) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18791, 94082);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94082, this, srcView, likeCollect);
        } else if (addFoodAnimationHelper != null) {
            addFoodAnimationHelper.animateAddFood(srcView, likeCollect);
        }
    }

    public void executeAddFoodAnimation(@NonNull View srcView, @Nullable AnimatorListenerAdapter adapter) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18791, 94083);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94083, this, srcView, adapter);
        } else if (addFoodAnimationHelper != null) {
            // This variant always shows the blue badge because it passes likeCollect as false.
            addFoodAnimationHelper.animateAddFood(srcView, adapter, false);
        }
    }

    public void detach() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18791, 94084);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94084, this);
        } else if (addFoodAnimationHelper != null) {
            // Dropping the helper turns both execute methods into no-ops; badges already in flight
            // finish on their own animators.
            addFoodAnimationHelper = null;
        }
    }
}
