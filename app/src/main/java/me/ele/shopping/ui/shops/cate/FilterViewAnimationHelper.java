/*
 * Slides a filter bar view out of sight and back as a RecyclerView scrolls, by animating its
 * translationY between 0 and minus the bar height. attachScrollListener registers a scroll
 * listener that reacts only while the caller's ScrollGuard is active. A downward scroll larger
 * than the touch slop hides the bar, and any upward scroll shows it. The single animator field is
 * shared by both directions, so no new animation starts while one is running.
 */
package me.ele.shopping.ui.shops.cate;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class FilterViewAnimationHelper {

    private static transient IpChange $ipChange;
    private static final int animationDuration = 100;
    /**
     * Read from the dimension resource once, when the class loads, and shared by all instances.
     */
    private static final int filterBarHeight = ResourceHelper.getDimension(R.dimen.sp_filter_bar_height);
    private ObjectAnimator animator;
    /**
     * Scroll distance in pixels below which a downward scroll does not hide the bar; it comes from
     * the system's scaled touch slop for the given context.
     */
    private int touchSlop;

    public FilterViewAnimationHelper(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachScrollListener(RecyclerView recyclerView, final View view, final ScrollGuard scrollGuard) {
        if (AndroidInstantRuntime.support($ipChange, "48813")) {
            $ipChange.ipc$dispatch("48813", new Object[]{this, recyclerView, view, scrollGuard});
        } else {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (AndroidInstantRuntime.support($ipChange, "48695")) {
                        $ipChange.ipc$dispatch("48695", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                        return;
                    }
                    try {
                        // Scroll events that arrive while the bar is still animating are dropped,
                        // which keeps the two directions from fighting over translationY.
                        if (FilterViewAnimationHelper.this.animator == null || !FilterViewAnimationHelper.this.animator.isRunning()) {
                            if (scrollGuard.isActive()) {
                                // With a slop of 16 px, dy = 10 is ignored and dy = 20 hides the
                                // bar. Any negative dy, even -1, shows it again.
                                if (dy > FilterViewAnimationHelper.this.touchSlop) {
                                    FilterViewAnimationHelper.this.hideFilterBar(view);
                                } else if (dy < 0) {
                                    FilterViewAnimationHelper.this.showFilterBar(view);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Animation failures while scrolling are ignored.
                    }
                }
            });
        }
    }

    private void showFilterBar(View view) {
        if (AndroidInstantRuntime.support($ipChange, "48806")) {
            $ipChange.ipc$dispatch("48806", new Object[]{this, view});
        } else if (view.getTranslationY() < 0.0f) {
            // The animation always starts from the fully hidden value, so a bar that is only
            // partly hidden first jumps to -filterBarHeight.
            this.animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) (-filterBarHeight), 0.0f}).setDuration(100);
            this.animator.start();
        }
    }

    private void hideFilterBar(View view) {
        if (AndroidInstantRuntime.support($ipChange, "48803")) {
            $ipChange.ipc$dispatch("48803", new Object[]{this, view});
        } else if (view.getTranslationY() > ((float) (-filterBarHeight))) {
            this.animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, (float) (-filterBarHeight)}).setDuration(100);
            this.animator.start();
        }
    }

    public interface ScrollGuard {
        boolean isActive();
    }
}
