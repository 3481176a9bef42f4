/*
 * Keeps one ComplianceView for the process and moves it between tab fragments, with binding,
 * relayout and showing gated on the compliance config flag. bindToFragment creates the view on
 * first use, detaches it from any previous parent and binds it to the fragment's root view and
 * floating view; relayoutDelayed, show and hide then act on that same instance until release
 * detaches and drops it.
 */
package me.ele.homepage.view.component.compliance;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.homepage.BaseTabFragment;
import me.ele.homepage.utils.HomeConfigManager;

public class ComplianceViewManager {

    private static transient IpChange $ipChange;

    /**
     * Holder-class idiom: the instance is created on the first call, and class initialization
     * makes that thread-safe.
     */
    public static ComplianceViewManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48131") ? (ComplianceViewManager) ipChange.ipc$dispatch("48131", new Object[0]) : InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final ComplianceViewManager instance = new ComplianceViewManager();
    }

    private ComplianceViewManager() {
    }

    /**
     * Kept across fragments; null before the first enabled bind and after release.
     */
    private ComplianceView complianceView;

    public void bindToFragment(BaseTabFragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48116")) {
            ipChange.ipc$dispatch("48116", new Object[]{this, fragment});
            return;
        }
        if (!HomeConfigManager.getInstance().isComplianceEnabled()) {
            return;
        }
        View contentView = fragment.getView();
        if (contentView == null) {
            return;
        }
        // Created with the first fragment's context and reused for later fragments until release;
        // a new instance starts a fresh image load.
        if (complianceView == null) {
            complianceView = new ComplianceView(contentView.getContext());
        }
        // Detaching first is required because bindToTarget only adds the view when it has no
        // parent.
        ViewParent parent = complianceView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(complianceView);
        }
        // May be null when the fragment has no floating view; the view then falls back to its
        // fixed bottom margins.
        View floatView = fragment.findViewById(R.id.floating_view);
        complianceView.bindViews(contentView, floatView);
    }

    public void relayoutDelayed(int delayed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48141")) {
            ipChange.ipc$dispatch("48141", new Object[]{this, Integer.valueOf(delayed)});
            return;
        }
        if (!HomeConfigManager.getInstance().isComplianceEnabled()) {
            return;
        }
        if (complianceView != null) {
            complianceView.performRequestLayout(delayed);
        }

    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48147")) {
            ipChange.ipc$dispatch("48147", new Object[]{this});
            return;
        }
        if (!HomeConfigManager.getInstance().isComplianceEnabled()) {
            return;
        }
        if (complianceView != null) {
            complianceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike show, hide ignores the config flag, so a view created while the flag was on can still
     * be hidden after it turns off.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48135")) {
            ipChange.ipc$dispatch("48135", new Object[]{this});
            return;
        }
        if (complianceView != null) {
            complianceView.setVisibility(View.GONE);
        }
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48127")) {
            ipChange.ipc$dispatch("48127", new Object[]{this});
            return;
        }
        if (complianceView != null) {
            ViewParent parent = complianceView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(complianceView);
            }
        }
        // Cleared even when nothing was attached, so the next enabled bind builds a new view.
        complianceView = null;
    }
}
