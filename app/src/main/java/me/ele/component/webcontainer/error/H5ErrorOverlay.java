/*
 * Shows and hides an inflated error layout that sits next to an anchor view inside the anchor's
 * parent, with a button that retries through a caller-supplied listener. The overlay is found
 * again by its view tag, so an overlay already attached to the same parent is reused rather than
 * inflated a second time. When none exists, createErrorView inflates one and attachErrorView adds
 * it to the parent, hidden, using the anchor's layout params. show brings the overlay to the front
 * and makes it visible; hide only sets it to GONE and never detaches it.
 */
package me.ele.component.webcontainer.error;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import me.ele.R;

public class H5ErrorOverlay {
    /**
     * Set on the attached overlay and matched by findViewWithTag, which is how show and hide find
     * an overlay attached earlier to the same parent.
     */
    private static final String TAG_MODEL = "WVUIModel";
    private Context context;
    private View anchorView;
    private View.OnClickListener positiveClickListener;

    /**
     * Stays null until show or hide finds an overlay, or until attachErrorView stores a new one.
     */
    private View errorView = null;

    public H5ErrorOverlay(Context context, View anchorView, View.OnClickListener positive) {
        this.context = context;
        this.anchorView = anchorView;
        this.positiveClickListener = positive;
    }

    public void show() {
        if (errorView == null) {
            ViewParent viewParent = anchorView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                // Searching the parent before inflating keeps a second overlay from being stacked
                // when one is already attached there.
                errorView = ((ViewGroup) viewParent).findViewWithTag(TAG_MODEL);
            }
            if (errorView == null) {
                errorView = createErrorView(context);
                attachErrorView(errorView);
            }
        }

        // Raises the overlay above the anchor and the other siblings in the parent's drawing
        // order.
        errorView.bringToFront();
        if (errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // hide never creates an overlay; if none is cached or found by tag, the call does nothing.
        if (errorView == null) {
            ViewParent viewParent = anchorView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                errorView = ((ViewGroup) viewParent).findViewWithTag(TAG_MODEL);
            }
        }
        if (errorView != null) {
            if (errorView.getVisibility() != View.GONE) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public View createErrorView(Context context) {
        // Inflated without a root, so the layout's own root params are not applied;
        // attachErrorView supplies params when it adds the view.
        View errorViewLayout = LayoutInflater.from(context).inflate(R.layout.h5_error_view, null);
        H5EleErrorView errorView = errorViewLayout.findViewById(R.id.error_view);
        errorView.setErrorType(1);
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonEnable(true);
        // The listener field is checked at click time, so a null listener passed to the
        // constructor makes the button do nothing.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(v);
                }
            }
        });
        return errorViewLayout;
    }

    public void attachErrorView(View view) {
        if (view != null) {
            errorView = view;
            // Attached as GONE so that adding it causes no flash; show makes it visible. A view
            // can have only one parent, so it is removed from any current one first.
            errorView.setVisibility(View.GONE);
            ViewParent errorViewParent = errorView.getParent();
            if (errorViewParent != null && errorViewParent instanceof ViewGroup) {
                ((ViewGroup) errorViewParent).removeView(errorView);
            }

            ViewGroup.LayoutParams layoutParams = anchorView.getLayoutParams();
            // With no params on the anchor, the overlay fills its parent in both directions.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            }

            // The tag is set before the view is added, so later show or hide calls on any instance
            // can find it.
            errorView.setTag(TAG_MODEL);
            ViewParent anchorViewParent = anchorView.getParent();
            if (anchorViewParent != null) {
                try {
                    ((ViewGroup) anchorViewParent).addView(errorView, layoutParams);
                } catch (Exception e) {
                    // fall back to the grandparent when the direct parent can't take the view
                    anchorViewParent = anchorViewParent.getParent();
                    // If adding to the grandparent throws as well, the exception is not caught
                    // here and propagates out to show.
                    if (anchorViewParent != null) {
                        ((ViewGroup) anchorViewParent).addView(errorView, layoutParams);
                    }
                }
            }
        }
    }
}
