/*
 * Keeps one ComplianceView for the whole process, gated by the compliance flag in
 * HomeConfigManager. attachToFragment creates the view once, detaches it from any old parent and
 * binds it to the fragment's root and floating view; relayout, show and hide then act on it until
 * release detaches and drops it. Only hide and release skip the flag check, so a shown view can
 * still be hidden after the flag turns off.
 */
package me.ele.homepage.view.component.compliance;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import me.ele.R;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.utils.HomeConfigManager;

public class ComplianceManager {

    /**
     * Null before a successful attach and after release, so every method checks it first.
     */
    private ComplianceView view;

    public static ComplianceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final ComplianceManager INSTANCE = new ComplianceManager();
    }

    private ComplianceManager() {

    }

    public void attachToFragment(HomePageFragment fragment) {
        if (!HomeConfigManager.getInstance().isComplianceEnabled()) {
            return;
        }
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        if (view == null) {
            view = new ComplianceView(root.getContext());
        }
        // The reused view may still sit in an earlier fragment's layout, so it is detached before
        // bindViews gets it.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        View target = fragment.findViewInTab(R.id.floating_view);
        view.bindViews(root, target);
    }

    public void relayout(int delay) {
        if (!HomeConfigManager.getInstance().isComplianceEnabled()) {
            return;
        }
        if (view != null) {
            view.performRequestLayout(delay);
        }
    }

    public void show() {
        if (!HomeConfigManager.getInstance().isComplianceEnabled()) {
            return;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Cleared so the next attach builds a fresh view from the new root's context.
        view = null;
    }
}
