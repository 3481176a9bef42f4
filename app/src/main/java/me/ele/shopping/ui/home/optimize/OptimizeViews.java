/*
 * Swaps a list item's content for a placeholder sketch image while the item loads, using two fixed
 * view ids. setContentId tags the content view so that updateLoadingView and findContentView can
 * find it later. updateLoadingView adds the placeholder to a FrameLayout parent on first use and
 * then toggles the visibility of both views. enableAsyncImage sets "asyncImage" in a MistItem's
 * context env when the image-load switch is on.
 */
package me.ele.shopping.ui.home.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.R;
import me.ele.shopping.ui.favor.FavoredShopUtils;

public class OptimizeViews {

    public static int getLoadingViewId() {
        return R.id.list_opt_loading_view;
    }

    public static int getContentViewId() {
        return R.id.list_opt_content_view;
    }

    public static void enableAsyncImage(MistItem item) {
        if (item == null) {
            return;
        }
        if (!OptimizeConfig.isImageLoadOn()) {
            return;
        }
        MistContext mistContext = item.getMistContext();
        if (mistContext == null) {
            return;
        }
        mistContext.env.put("asyncImage", Boolean.TRUE);
    }

    public static void updateLoadingView(View parent, boolean showLoadingView, boolean make1in1Style) {
        // Only FrameLayout parents are handled, because the placeholder is added with FrameLayout
        // params and centered gravity.
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        View loadingView = parent.findViewById(getLoadingViewId());
        View contentView = parent.findViewById(getContentViewId());

        // The placeholder is built once; later calls find it by id and only change its visibility,
        // so make1in1Style matters only on creation.
        if (showLoadingView && loadingView == null) {
            loadingView = new ImageView(parent.getContext());
            ((ImageView)loadingView).setScaleType(ImageView.ScaleType.CENTER);
            int contentRes = make1in1Style ? R.drawable.shopping_sketch_item_1in1 : R.drawable.shopping_sketch_item_2in1;
            int margin = make1in1Style ? FavoredShopUtils.dpToPx(3.0F) : 0;
            int padding = make1in1Style ? FavoredShopUtils.dpToPx(12.0F) : 0;
            // In 1in1 style the width is the screen width minus 12dp on each side, with 3dp top
            // and bottom margins. In 2in1 style the image fills the parent with no margins.
            int width = make1in1Style ? FavoredShopUtils.getScreenWidth(parent.getContext()) - padding * 2 : ViewGroup.LayoutParams.MATCH_PARENT;
            ((ImageView)loadingView).setImageResource(contentRes);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;
            ((FrameLayout.LayoutParams)params).rightMargin = padding;
            ((FrameLayout.LayoutParams)params).leftMargin = padding;
            ((FrameLayout.LayoutParams)params).bottomMargin = margin;
            ((FrameLayout.LayoutParams)params).topMargin = margin;
            ((ImageView)loadingView).setAdjustViewBounds(true);
            ((FrameLayout)parent).addView(loadingView, params);
            // Setting the id lets later findViewById calls reuse this view instead of adding
            // another one.
            loadingView.setId(getLoadingViewId());
        }
        setViewVisibility(loadingView, showLoadingView ? View.VISIBLE : View.GONE);
        // The content view is set INVISIBLE, not GONE, so it keeps its layout space while the
        // placeholder shows.
        setViewVisibility(contentView, showLoadingView ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setContentId(View contentView) {
        if (contentView != null) {
            contentView.setId(getContentViewId());
        }
    }

    public static View findContentView(View parent) {
        if (parent == null) {
            return null;
        }
        return parent.findViewById(getContentViewId());
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        // Skips setVisibility when the value is unchanged. A null view, such as an untagged
        // content view, is ignored.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }
}
