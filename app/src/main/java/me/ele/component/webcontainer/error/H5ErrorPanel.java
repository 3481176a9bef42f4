/*
 * Shows and hides a retry error panel placed beside an anchor view in the anchor's parent
 * container. Both showErrorView and hideErrorView first search the anchor's parent for a view
 * carrying VIEW_TAG. A panel attached earlier is therefore reused rather than added again. When
 * none exists, showErrorView inflates one, attaches it hidden, then raises it to the front and
 * makes it visible. The panel's retry button forwards clicks to the listener passed to the
 * constructor.
 */
package me.ele.component.webcontainer.error;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import me.ele.R;

public class H5ErrorPanel {
    private View errorView = null;
    /**
     * Set on the attached panel so a later lookup by tag in the anchor's parent can find it again.
     */
    private static final String VIEW_TAG = "WVUIModel";
    private Context context;
    private View anchorView;
    private View.OnClickListener retryListener;

    public H5ErrorPanel(Context context, View anchorView, View.OnClickListener retryListener) {
        this.context = context;
        this.anchorView = anchorView;
        this.retryListener = retryListener;
    }

    public void showErrorView() {
        if (errorView == null) {

            // Look for a panel already attached beside the anchor before creating a new one, so
            // repeated calls do not stack duplicate panels.
            ViewParent anChorViewParent = anchorView.getParent();
            if (null != anChorViewParent && anChorViewParent instanceof ViewGroup) {
                errorView = ((ViewGroup) anChorViewParent).findViewWithTag(VIEW_TAG);
            }

            if (errorView == null) {
                errorView = createErrorView(context);
                attachErrorView(errorView);
            }
        }

        // Raises the panel within its parent's child order so it draws over the anchor and its
        // siblings.
        errorView.bringToFront();
        if (errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorView() {
        // If show was never called, a panel attached earlier with the same tag is still found and
        // hidden; if none exists, nothing happens.
        if (errorView == null) {
            ViewParent anChorViewParent = anchorView.getParent();
            if (null != anChorViewParent && anChorViewParent instanceof ViewGroup) {
                errorView = ((ViewGroup) anChorViewParent).findViewWithTag(VIEW_TAG);
            }
        }

        if (errorView != null) {
            if (errorView.getVisibility() != View.GONE) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public View createErrorView(Context context) {
        // Inflated with no root, so the layout's own root params are not applied; attachErrorView
        // supplies the params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.h5_error_view, null);
        H5EleErrorView errorView = (H5EleErrorView) view.findViewById(R.id.error_view);
        errorView.setErrorType(1);
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonEnable(true);
        // The listener field is read at click time, so a null listener makes the retry click do
        // nothing.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null) {
                    retryListener.onClick(view);
                }
            }
        });
        return view;
    }

    public void attachErrorView(View errorView) {
        if (errorView != null) {
            this.errorView = errorView;
            // Hidden before it is added, so the panel only appears once showErrorView makes it
            // visible.
            this.errorView.setVisibility(View.GONE);
            // A view can have only one parent, so it is detached from any earlier container before
            // being added to the anchor's.
            ViewParent errorViewParent = this.errorView.getParent();
            if (null != errorViewParent && errorViewParent instanceof ViewGroup) {
                ViewGroup.class.cast(errorViewParent).removeView(this.errorView);
            }

            // Reuses the anchor's params so the panel takes the anchor's size and placement;
            // match_parent on both axes is the fallback when the anchor has none.
            ViewGroup.LayoutParams errorViewLayoutParams = anchorView.getLayoutParams();
            if (errorViewLayoutParams == null) {
                errorViewLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            if (errorViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) errorViewLayoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            }
            this.errorView.setTag(VIEW_TAG);
            ViewParent anChorViewParent = anchorView.getParent();
            if (null != anChorViewParent) {
                try {
                    // If the cast or the add throws, the panel goes to the grandparent instead; an
                    // exception in that second add is not caught and reaches the caller.
                    ViewGroup.class.cast(anChorViewParent).addView(this.errorView, errorViewLayoutParams);
                } catch (Exception e) {
                    // 直接父容器添加失败时，改为添加到上一层容器
                    anChorViewParent = anChorViewParent.getParent();
                    if (null != anChorViewParent) {
                        ViewGroup.class.cast(anChorViewParent).addView(this.errorView, errorViewLayoutParams);
                    }
                }
            }
        }
    }
}
