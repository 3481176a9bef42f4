/*
 * Gives a parallax pull-to-refresh effect whose stage is an empty FrameLayout; the visible motion
 * comes from views the caller registers as back, middle or front views. On every swipe or scroll
 * frame, transform moves front views up by the full distance and middle views by half of it. It
 * moves back views up too and scales them from their top edge once the distance passes the target
 * final offset. Releasing a swipe always animates back to the start and never starts a refresh.
 * The static helpers walk view trees to find a view by predicate and to turn off child clipping
 * along a chain of ancestors.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.design.UiUtils;
import rx.functions.Action1;
import rx.functions.Func1;

@Keep
public class ShopRefreshManager extends EMSwipeRefreshLayout.RefreshManager implements Serializable {
    private static final String TAG = "ShopRefreshManager";
    /**
     * Each list keeps insertion order and no duplicates, which the add methods ensure.
     */
    private List<View> mBackViews = new ArrayList<>();
    private List<View> mFrontViews = new ArrayList<>();
    private List<View> mMiddleViews = new ArrayList<>();

    public ShopRefreshManager(Context context) {
        super(context);
    }

    public ShopRefreshManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createStage(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // Final offset 40dp, trigger 142dp, slingshot 20% of the trigger's pixel value with the
        // fraction dropped.
        int pullRefreshLength = UiUtils.dpToPx(context, 142);

        setTargetFinalOffset(UiUtils.dpToPx(context, 40));
        setDistanceToTriggerRefresh(pullRefreshLength);
        setSlingshotDistance((int) (pullRefreshLength * 0.2));
        return frameLayout;
    }

    @Override
    public void setTargetFinalOffset(int offset) {
        super.setTargetFinalOffset(offset);
    }

    @Override
    protected void onEnter() {
        animateToCorrectPosition();
    }

    @Override
    protected void onReset() {
        // Returns every registered view to no translation and scale 1.
        transform(0, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animateToStartPosition();
    }

    @Override
    protected void onSwiping(float dragDistance, float dragPercent, int offset, int distanceY) {
        offsetTargetTopAndBottom(offset);
        // Moves the target by the frame delta, while the registered views follow the absolute
        // distance.
        transform(distanceY, getScale(distanceY));
    }

    private void transform(float offset, float scale) {
        // the scale computed for one back view carries over to the following ones
        float newScale = scale;
        for (View view : mBackViews) {
            if (view == null) {
                continue;
            }
            float targetOffset = getTargetFinalOffset();
            // Below the final offset the passed scale is used, which is 1 from getScale and
            // onReset; at or past it the scale comes from the view's own height.
            if (offset >= targetOffset) {
                float height = view.getHeight();
                if (height > 0) {
                    // Adds the distance past the final offset as a fraction of the height: height
                    // 200, offset 140, target 40 gives 1.5; a zero height keeps the carried scale.
                    newScale = 1.0f + (offset - targetOffset) / height;
                }
                if (newScale < 1.0f) {
                    newScale = 1.0f;
                }
            }
            view.setTranslationY(-offset);
            view.setScaleX(newScale);
            view.setScaleY(newScale);
            // Pivot at the top, so scaling grows the view downward from its top edge.
            view.setPivotY(0f);
        }
        for (View view : mFrontViews) {
            if (view == null) {
                continue;
            }
            view.setTranslationY(-offset);
        }
        for (View view : mMiddleViews) {
            if (view == null) {
                continue;
            }
            // Float division, so middle views move exactly half as far as front views.
            view.setTranslationY(-offset / 2);
        }
    }

    @Override
    protected void onScroll(int distance) {
        transform(distance, getScale(distance));
    }

    public void addBackView(View view) {
        if (view == null) {
            return;
        }
        // Null views and repeat registrations are ignored, so transform never handles one view
        // twice in the same list.
        if (!mBackViews.contains(view)) {
            mBackViews.add(view);
        }
    }

    public void addFrontView(View view) {
        if (view == null) {
            return;
        }
        if (!mFrontViews.contains(view)) {
            mFrontViews.add(view);
        }
    }

    public void addMiddleView(View view) {
        if (view == null) {
            return;
        }
        if (!mMiddleViews.contains(view)) {
            mMiddleViews.add(view);
        }
    }

    private float getScale(float distance) {
        int offset = getTargetFinalOffset();
        int trigger = getDistanceToTriggerRefresh();
        float scale = 1.0f;
        if (distance >= offset) {
            // Grows linearly from 1 at the final offset: with offset 40 and trigger 142, distance
            // 100 gives 1 + 60 / 130.4, about 1.46.
            scale = 1.0f + (distance - offset) / (trigger * 1.2f - offset);
        }
        return scale;
    }

    @Override
    protected void onEndSwipe(float distance) {
        // Every release animates back to the start, whatever the distance.
        animateToStartPosition();
    }

    public static void foreach(List<View> views, Action1<View> action1) {
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View view : views) {
            // A null action skips every element instead of failing.
            if (view == null || action1 == null) {
                continue;
            }
            action1.call(view);
        }
    }

    public static void clipChildren(View view, View stopView) {
        if (view == null || stopView == null) {
            return;
        }
        // Turns off clipping on the stop view first, since the loop ends before handling it.
        setClickChildrenInternal(stopView);
        do {
            // Walks up from the view and stops at an ancestor whose clipping was already off, at a
            // view with no parent, or on reaching stopView.
            if (!setClickChildrenInternal(view)) {
                return;
            }
            ViewParent parent = view.getParent();
            if (parent == null) {
                return;
            }
            view = (View) parent;
        } while (view != stopView);
    }

    public static boolean setClickChildrenInternal(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            boolean clipChildren = viewGroup.getClipChildren();
            if (clipChildren) {
                viewGroup.setClipChildren(false);
                return true;
            }
            return false;
        }
        // A non-ViewGroup returns true so the walk continues from a leaf view to its parent.
        return true;
    }

    public static View findParentView(View view, Func1<View, Boolean> func1) {
        if (func1 == null) {
            return null;
        }
        View target = null;
        // Tests the view itself first, then each ancestor, and returns the nearest match or null.
        while (view != null) {
            Boolean ok = func1.call(view);
            if (ok) {
                target = view;
                break;
            }
            view = (View) view.getParent();
        }
        return target;
    }

    public static View findView(View view, Func1<View, Boolean> func1) {
        if (view == null) {
            return null;
        }
        if (func1 == null) {
            return null;
        }
        // Depth-first preorder: the view itself first, then each child's subtree in index order,
        // returning the first match.
        Boolean ok = func1.call(view);
        View target = null;
        //find target
        if (ok) {
            target = view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                View targetView = findView(child, func1);
                if (targetView != null) {
                    target = targetView;
                    break;
                }
            }
        }
        return target;
    }
}
