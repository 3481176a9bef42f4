/*
 * Renders a home card that reserves vertical space for the toolbar: an empty FrameLayout holding
 * one blank View, driven by a ToolbarAgent controller. The view is first built at the toolbar's
 * sticky height. At each bind, both the spacer and the root are resized to that height plus the
 * toolbar's extra place height, both read from HomeFragmentToolbar.
 */
package me.ele.homepage.view.component.toolbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.homepage.view.component.base.BaseCardRenderer;
import me.ele.homepage.view.component.base.CardController;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class ToolbarPlaceholderComponent extends BaseCardRenderer {
    private static transient IpChange $ipChange;
    public static final String TOOLBAR_TEMPLATE_KEY = "toolbar_template";
    public static final String HOTPLACE_WORDS_KEY = "home_hotplace_words";

    @Override
    protected CardController createController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41762")) {
            return (CardController) ipChange.ipc$dispatch("41762", new Object[]{this});
        } else {
            return new ToolbarAgent();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent) ;
    }

    /**
     * The root is match-parent wide (-1) and wrap-content tall (-2), so before the first bind its
     * height follows the single spacer child, which starts at the sticky height alone.
     */
    protected FrameLayout createLayout(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41768")) {
            return (FrameLayout) ipChange.ipc$dispatch("41768", new Object[]{this, parent});
        } else {
            FrameLayout root = new FrameLayout(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
            root.setLayoutParams(layoutParams);

            View view = new View(parent.getContext());
            FrameLayout.LayoutParams viewLp = new FrameLayout.LayoutParams(-1, HomeFragmentToolbar.getToolBarStickyHeight());
            view.setLayoutParams(viewLp);
            root.addView(view);

            return root;
        }
    }

    @Override
    protected void bindView(View view) {
        // The cast holds because onCreateView returns the FrameLayout from createLayout; the base
        // bindView runs inside applyStickyHeight, before the resizing.
        applyStickyHeight((FrameLayout) view);
    }

    // Resizes the placeholder and its spacer to the toolbar's sticky height plus the extra place height.
    protected void applyStickyHeight(FrameLayout layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41775")) {
            ipChange.ipc$dispatch("41775", new Object[]{this, layout});
        } else {
            super.bindView(layout);
            // Both heights are read again at each bind. A sticky height of 100 and an extra height
            // of 20 give 120 for both spacer and root, even though the spacer was created at 100.
            int height = HomeFragmentToolbar.getToolBarStickyHeight() + HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
            if (layout.getChildCount() > 0) {
                View child = layout.getChildAt(0);
                // Only the first child is resized, and only while it carries FrameLayout params;
                // setLayoutParams is called again so the new height triggers a fresh layout.
                if (child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    lp.height = height;
                    child.setLayoutParams(lp);
                }
            }
            // Setting the root's height replaces its wrap-content height with the fixed sum,
            // keeping root and spacer the same height.
            if (layout.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = layout.getLayoutParams();
                lp.height = height;
                layout.setLayoutParams(lp);
            }
        }
    }

}
