/*
 * Swaps a list cell between a sketch placeholder image and its real content inside a FrameLayout,
 * finding both views by fixed resource ids. The content view must already carry the content id,
 * which tagContentView assigns. updateLoadingView creates the placeholder the first time it is
 * needed and then toggles the visibility of the pair. markAsyncImage flags a Mist item's context
 * for asynchronous images when ExposureOptimizer reports image-load optimization on.
 */
package me.ele.shopping.ui.home.optimize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.R;
import me.ele.shopping.ui.favor.UiUtils;

public class ListOptimizeViews {
    private static transient IpChange $ipChange;

    public static int getLoadingViewId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "49574") ? ((Integer) change.ipc$dispatch("49574", new Object[0])).intValue() : R.id.list_opt_loading_view;
    }

    public static int getContentViewId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "49572") ? ((Integer) change.ipc$dispatch("49572", new Object[0])).intValue() : R.id.list_opt_content_view;
    }

    public static void markAsyncImage(MistItem mistItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49576")) {
            change.ipc$dispatch("49576", new Object[]{mistItem});
        } else if (mistItem != null && ExposureOptimizer.isImageLoadEnabled()) {
            MistContext context = mistItem.getMistContext();
            if (context != null) {
                context.env.put("asyncImage", Boolean.TRUE);
            }
        }
    }

    public static void updateLoadingView(View parent, boolean useSketch, boolean min) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49580")) {
            change.ipc$dispatch("49580", new Object[]{parent, useSketch, min});
            return;
        }
        // Parents that are not FrameLayouts are ignored, since the placeholder is added with
        // FrameLayout.LayoutParams.
        if (parent instanceof FrameLayout) {
            FrameLayout root = (FrameLayout) parent;
            View loadingView = parent.findViewById(getLoadingViewId());
            View contentView = parent.findViewById(getContentViewId());
            // The placeholder is built only once per parent; later calls reuse the view found by
            // id and only change its visibility.
            if (useSketch && loadingView == null) {
                loadingView = new ImageView(parent.getContext());
                int marginDp = 0;
                ((ImageView) loadingView).setScaleType(ImageView.ScaleType.CENTER);
                int loadingViewWidth = -1;
                // min selects the single-item sketch with 12 dp side margins, 3 dp top and bottom
                // margins, and a width equal to screen width minus both margins. Otherwise the
                // width is MATCH_PARENT (-1) with no margins.
                int drawableId = min ? R.drawable.shopping_sketch_item_1in1 : R.drawable.shopping_sketch_item_2in1;
                if (min) {
                    marginDp = UiUtils.dpToPx(12.0f);
                }
                int marginWidth = marginDp;
                int topMarginDp = min ? UiUtils.dpToPx(3.0f) : 0;
                if (min) {
                    loadingViewWidth = UiUtils.getScreenWidth(parent.getContext()) - (marginWidth * 2);
                }
                ((ImageView) loadingView).setImageResource(drawableId);
                // Height is WRAP_CONTENT (-2) and gravity 17 is CENTER; with adjustViewBounds the
                // image height follows its aspect ratio within that width.
                FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(loadingViewWidth, -2);
                contentViewParams.gravity = 17;
                contentViewParams.rightMargin = marginWidth;
                contentViewParams.leftMargin = marginWidth;
                contentViewParams.bottomMargin = topMarginDp;
                contentViewParams.topMargin = topMarginDp;
                ((ImageView) loadingView).setAdjustViewBounds(true);
                root.addView(loadingView, contentViewParams);
                // Setting the id lets the next findViewById call on this parent find the
                // placeholder.
                loadingView.setId(getLoadingViewId());
            }
            // While the sketch shows, the content is INVISIBLE (4) rather than GONE so it keeps
            // its layout space; otherwise the placeholder is GONE (8) and the content VISIBLE (0).
            // Either view may be null, which setVisibilityIfChanged skips.
            setVisibilityIfChanged(loadingView, useSketch ? 0 : 8);
            setVisibilityIfChanged(contentView, useSketch ? 4 : 0);
        }
    }

    public static void tagContentView(View containerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49586")) {
            change.ipc$dispatch("49586", new Object[]{containerView});
        } else if (containerView != null) {
            containerView.setId(getContentViewId());
        }
    }

    public static View findContentView(View parent) {
        IpChange change = $ipChange;
        // Returns null for a null parent or when no descendant carries the content id.
        return AndroidInstantRuntime.support(change, "49570") ? (View) change.ipc$dispatch("49570", new Object[]{parent}) : parent == null ? null : parent.findViewById(getContentViewId());
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49578")) {
            change.ipc$dispatch("49578", new Object[]{view, visibility});
            return;
        }
        // Calling setVisibility only when the value differs avoids redundant visibility changes;
        // null views are ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
