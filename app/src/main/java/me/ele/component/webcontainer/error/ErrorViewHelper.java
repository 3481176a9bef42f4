/*
 * Shows and hides a retry error panel placed as a sibling of a host view inside the host's parent.
 * Both showErrorView and hideErrorView first search the parent for a panel carrying the shared
 * tag, so a panel attached earlier, even by another helper, is reused instead of duplicated. Only
 * showErrorView creates one, inflating it and wiring its positive button to the retry listener
 * given at construction. attachErrorView always adds the panel hidden, so it becomes visible only
 * through showErrorView.
 */
package me.ele.component.webcontainer.error;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import me.ele.R;

/**
 * 错误视图辅助类
 *
 */
public class ErrorViewHelper {
    /**
     * The tag marks the panel inside the host's parent, and show and hide use it to find a panel
     * that was already attached.
     */
    private static final String ERROR_VIEW_TAG = "WVUIModel";
    private Context context;
    private View.OnClickListener retryListener;
    private View hostView;

    /**
     * Cached panel root: null until it is found by tag or created, then reused on every later
     * call.
     */
    private View errorView = null;

    public ErrorViewHelper(Context context, View hostView, View.OnClickListener retryListener) {
        this.context = context;
        this.hostView = hostView;
        this.retryListener = retryListener;
    }

    /**
     * 显示错误提示视图
     */
    public void showErrorView() {
        // findViewWithTag searches the parent and its descendants. If the host has no parent,
        // nothing is found and a new panel is created.
        if (errorView == null) {
            ViewParent parent = hostView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                errorView = ((ViewGroup) parent).findViewWithTag(ERROR_VIEW_TAG);
            }

            if (errorView == null) {
                errorView = createErrorView(context);
                attachErrorView(errorView);
            }
        }

        // Runs on every show because siblings added after the panel would otherwise draw over it.
        errorView.bringToFront();
        if (errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏错误提示视图
     */
    public void hideErrorView() {
        // Hiding never creates a panel. If none is cached or found by tag, the call does nothing.
        if (errorView == null) {
            ViewParent parent = hostView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                errorView = ((ViewGroup) parent).findViewWithTag(ERROR_VIEW_TAG);
            }
        }

        if (errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
    }


    public View createErrorView(Context context) {
        // The layout is inflated with a null root, so the XML root's layout params are dropped;
        // attachErrorView supplies params from the host instead.
        View view = LayoutInflater.from(context).inflate(R.layout.h5_error_view, null);
        H5EleErrorView errorView = (H5EleErrorView) view.findViewById(R.id.error_view);
        errorView.setErrorType(1);
        // Only the positive (retry) button is enabled, and its click is forwarded to the listener
        // given at construction.
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonEnable(true);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no retry listener, tapping retry does nothing.
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        return view;
    }

    public void attachErrorView(View view) {
        if (view != null) {
            errorView = view;
            errorView.setVisibility(View.GONE);

            // The view is detached from any earlier parent first, because addView throws for a
            // view that already has a parent.
            ViewParent parent = errorView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(errorView);
            }

            ViewGroup.LayoutParams layoutParams = hostView.getLayoutParams();
            // A host without layout params gets a new RelativeLayout params object filling the
            // parent.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // The centering rule is added only to RelativeLayout params. Other params types are
            // passed on unchanged, and this reuses the host's own params object.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            }
            errorView.setTag(ERROR_VIEW_TAG);
            ViewParent targetParent = hostView.getParent();
            if (targetParent != null) {
                // If adding to the host's parent throws, the grandparent is tried. If the host has
                // no parent at all, nothing is added, but the panel stays cached.
                try {
                    ((ViewGroup) targetParent).addView(errorView, layoutParams);
                } catch (Exception e) {
                    ViewParent fatherView = targetParent.getParent();
                    if (fatherView != null) {
                        ((ViewGroup) fatherView).addView(errorView, layoutParams);
                    }
                }
            }
        }
    }
}
