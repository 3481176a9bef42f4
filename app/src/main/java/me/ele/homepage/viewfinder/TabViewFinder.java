/*
 * Maps string keys to views inside a Fragment's view hierarchy for the ViewFinder interface.
 * findView reads fragment.getView() on each call, so it returns null when the fragment has no
 * view. It also returns null for an unknown key. Each known key maps to one view id, and
 * findViewById itself returns null if that id is absent. The four public key constants let callers
 * pass the same strings that are matched here.
 */
package me.ele.homepage.viewfinder;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.magex.provider.ViewFinder;

public class TabViewFinder implements ViewFinder {
    private static transient IpChange $ipChange;

    public static final String TAB_VIEW_PAGER_CONTAINER_KEY = "tab_view_pager_container";
    public static final String TAB_VIEW_PAGER_KEY = "tab_view_pager";
    public static final String TAB_LAYOUT_PARENT_KEY = "tab_layout_parent";
    public static final String ALONE_TITLE_VIEW_KEY = "alone_title_view";

    /**
     * Held for the finder's lifetime; looked-up views are never cached.
     */
    private Fragment fragment;

    static {
        ReportUtil.addClassCallTime(1258072919);
        ReportUtil.addClassCallTime(-125146355);
    }

    public TabViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View findView(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10214")) {
            return (View) change.ipc$dispatch("10214", new Object[]{this, s});
        }
        // getView returns null before the fragment's view is created and after it is destroyed, so
        // every lookup then yields null.
        View rootView = fragment.getView();
        if (rootView == null) {
            return null;
        }

        // The literal is the receiver of equals, so a null key falls through every check to null.
        if ("tag_floating".equals(s)) {
            return rootView.findViewById(me.ele.R.id.floating_view);
        }

        if ("tag_toolbar".equals(s)) {
            return rootView.findViewById(me.ele.R.id.home_fragment_toolbar);
        }
        if ("tag_refresh".equals(s)) {
            return rootView.findViewById(me.ele.R.id.refresh_layout);
        }
        if ("view_container".equals(s)) {
            return rootView.findViewById(me.ele.R.id.view_container);
        }
        if ("image_theme_bg".equals(s)) {
            return rootView.findViewById(me.ele.R.id.ivThemeBG);
        }
        // R here is the imported me.ele.R, the same class the fully qualified references above
        // use.
        if ("elder_sticky_container".equals(s)) {
            return rootView.findViewById(R.id.elder_sticky_container);
        }
        if ("tag_restaurant_list".equals(s)) {
            return rootView.findViewById(R.id.restaurant_list);
        }
        if ("tag_app_bar_layout".equals(s)) {
            return rootView.findViewById(R.id.app_bar_layout);
        }
        if ("tag_coordinator_layout".equals(s)) {
            // The key "tag_coordinator_layout" resolves to the id named col.
            return rootView.findViewById(R.id.col);
        }
        if (TAB_VIEW_PAGER_CONTAINER_KEY.equals(s)) {
            return rootView.findViewById(R.id.tab_view_pager_container);
        }
        if (TAB_VIEW_PAGER_KEY.equals(s)) {
            return rootView.findViewById(R.id.cp_viewPager);
        }
        if (TAB_LAYOUT_PARENT_KEY.equals(s)) {
            return rootView.findViewById(R.id.tab_layout_parent);
        }
        if (ALONE_TITLE_VIEW_KEY.equals(s)) {
            return rootView.findViewById(R.id.alone_title_view);
        }
        return null;
    }
}
