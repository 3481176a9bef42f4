/*
 * Wraps a screen's content view in a FrameLayout whose top child is a clickable overlay holding a
 * skeleton placeholder. The content sits at index 0, and the overlay, inflated after it in the
 * constructor, lies above it. showLoading hides the content and shows the skeleton; hideLoading
 * reverses that and destroys the skeleton. The overlay color and an optional content layout come
 * from SkeletonLayout attributes.
 */
package me.ele.newretail.shop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import me.ele.R;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonModel;

public class RetailContentLoadingLayout extends FrameLayout {

    private View contentView;
    private FrameLayout container;
    private AlscSkeletonView skeletonView;
    private SkeletonModel skeletonModel;

    public RetailContentLoadingLayout(Context context) {
        this(context, null);
    }

    public RetailContentLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailContentLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both attributes default to 0, meaning no overlay color and no content layout, in which
        // case no content view is added.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkeletonLayout);
        int color = array.getColor(R.styleable.SkeletonLayout_contentOverlayColor, 0);
        int contentRes = array.getResourceId(R.styleable.SkeletonLayout_contentLayoutRes, 0);
        array.recycle();
        // Content is inflated before the overlay, so the overlay is added afterwards, becomes the
        // last child and draws on top.
        setContentView(contentRes);
        inflate(context, R.layout.retail_skeleton_layout_inner, this);

        this.container = (FrameLayout) findViewById(R.id.content_loading_container);
        this.container.setBackgroundColor(color);
        // Clickable so that while loading, touches on the overlay are consumed instead of reaching
        // the content beneath.
        this.container.setClickable(true);
        this.container.setVisibility(GONE);

        this.skeletonView = (AlscSkeletonView) findViewById(R.id.skeleton_view);
        skeletonModel = new SkeletonModel("retail_shop_skeleton");
    }

    /**
     * @param color background color of the loading overlay
     */
    public void setContentOverlayColor(int color) {
        container.setBackgroundColor(color);
    }

    public void setContentView(int layoutResId) {
        // An id of 0 or below gives null, which only removes the current content; otherwise the
        // view gets this layout's params but is not attached, leaving placement to
        // setContentView(View).
        setContentView(layoutResId > 0 ? LayoutInflater.from(getContext()).inflate(layoutResId, this, false) : null);
    }

    public void setContentView(View view) {
        // Replaces any earlier content, and index 0 keeps the new view under the overlay.
        removeView(contentView);
        if (view != null) {
            addView(view, 0);
        }
        this.contentView = view;
    }

    // Appended children go below the last child so the loading overlay stays on top.
    public void addView(View child, int index, FrameLayout.LayoutParams params) {
        // A negative index or one equal to the child count becomes count minus 1, so with content
        // A and overlay O, appending X gives A, X, O; an index above the count is rejected.
        if (index < 0 || index == getChildCount()) {
            index = getChildCount() - 1;
        } else if (index > getChildCount()) {
            throw new IllegalArgumentException("index out of bounds");
        }
        super.addView(child, index, params);
    }

    public void setContentVisible(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    public void hideLoading() {
        hideProgress();
    }

    protected void hideProgress() {
        container.setVisibility(GONE);
        // The skeleton is torn down on each hide, and showLoading shows it again from the same
        // model.
        skeletonView.destroy();
        setContentVisible(VISIBLE);
    }

    public void showLoading() {
        setContentVisible(GONE);
        // Views added after the overlay can end up above it, so bringing it forward keeps the
        // skeleton covering them.
        if (indexOfChild(container) != getChildCount() - 1) {
            container.bringToFront();
        }
        container.setVisibility(View.VISIBLE);
        skeletonView.show(skeletonModel);
    }
}
