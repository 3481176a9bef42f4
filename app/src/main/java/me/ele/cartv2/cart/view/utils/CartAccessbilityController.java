/*
 * Moves focus to a target view and hides the other children of an ancestor "root" from
 * accessibility services, then undoes both. The constructor takes the target's grandparent as the
 * container and the container's parent as the root. activateWebViewAccessibilityService saves the
 * current focus, focuses the target, and stores each non-container root child's previous
 * importance in a view tag before hiding it. deactivateWebViewAccessibilityService reads those
 * tags back and refocuses the saved view. The two calls must alternate, because the tags and the
 * saved focus are what the second call restores.
 */
package me.ele.cartv2.cart.view.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import me.ele.R;

public class CartAccessbilityController {

    private static final int ID_ACCESSIBILITY = R.id.id_cart_list_accessibility;

    private View mTargetView;
    private ViewGroup mContainer;
    private ViewGroup mRoot;
    private Activity mActivity;
    private View mLastFocusView;

    public CartAccessbilityController(Activity activity, View targetView) {
        mActivity = activity;
        mTargetView = targetView;
        init();
    }

    private void init() {
        // The target must sit two ViewGroup levels below the container: a missing parent throws
        // NullPointerException, and a non-ViewGroup ancestor throws ClassCastException.
        mContainer = (ViewGroup) mTargetView.getParent().getParent();
        mRoot = (ViewGroup) mContainer.getParent();
    }

    public void activateWebViewAccessibilityService() {
        if (mActivity != null) {
            mLastFocusView = mActivity.getCurrentFocus();
        }
        if (mTargetView != null) {
            mTargetView.requestFocus();
            mTargetView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        if (mRoot != null) {
            int childCount = mRoot.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mRoot.getChildAt(i);
                if (child != mContainer) {
                    int value = child.getImportantForAccessibility();
                    // NO_HIDE_DESCENDANTS hides the child and its whole subtree, so only the
                    // container branch stays reachable.
                    child.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    // A second activate without a deactivate in between would record the hiding
                    // value itself, and that value would then be restored.
                    child.setTag(ID_ACCESSIBILITY, value);
                }
            }
        }
    }

    public void deactivateWebViewAccessibilityService() {
        if (mRoot != null) {
            int childCount = mRoot.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mRoot.getChildAt(i);
                if (child != mContainer) {
                    Object value = child.getTag(ID_ACCESSIBILITY);
                    // A child added after activate has no Integer tag, so it keeps its current
                    // importance.
                    if (value instanceof Integer) {
                        child.setImportantForAccessibility((Integer) value);
                    }
                }
            }
        }

        if (mLastFocusView != null) {
            mLastFocusView.requestFocus();
            mLastFocusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            // Cleared so that a repeated deactivate does not move focus again.
            mLastFocusView = null;
        }
    }

}
