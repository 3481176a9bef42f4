/*
 * Listens to AppBarLayout scrolling and tells home-page children and the shop-list pages when they
 * enter or leave view. Each child's scrolled bounds are tested against a window from bottomLimit
 * to the coordinator's measured height, and the pager container uses its global visible rect. The
 * last state, "appear" or "disappear", is kept as a view tag, so appear or disappear is called
 * only when that state changes.
 */
package me.ele.homepage.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import me.ele.R;
import me.ele.android.agent.core.cell.VisualView;
import me.ele.homepage.view.CoordinatorLayout;
import me.ele.shopping.agent.shoplist.ShopListViewPage;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class ToolbarOffsetHandler implements AppBarLayout.OnOffsetChangedListener {

    private final CoordinatorLayout coordinatorLayout;
    private HomeFragmentToolbar toolbar;
    /**
     * Read once in the constructor; refreshBottomLimit must be called whenever
     * HomeUtils.getTopOffset changes.
     */
    private int bottomLimit;
    private int topOffset;
    private final ViewGroup childContainer;
    private final ViewGroup pagerContainer;
    /**
     * Reused on every offset callback instead of allocating a new Rect.
     */
    private final Rect visibleRect = new Rect();

    public ToolbarOffsetHandler(CoordinatorLayout coordinatorLayout, HomeFragmentToolbar toolbar,
                                ViewGroup childContainer, ViewGroup pagerContainer) {
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
        this.childContainer = childContainer;
        this.pagerContainer = pagerContainer;
        this.topOffset = HomeUtils.getDefaultOffset();
        this.bottomLimit = HomeUtils.getTopOffset();
    }

    public void refreshBottomLimit() {
        bottomLimit = HomeUtils.getTopOffset();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (toolbar == null || coordinatorLayout == null) {
            return;
        }
        // The lower edge of the visibility window for the children.
        int currentOffset = coordinatorLayout.getMeasuredHeight();
        String tag;
        for (int i = 0, childCount = childContainer.getChildCount(); i < childCount; i++) {
            View child = childContainer.getChildAt(i);
            // topOffset shifts only the top edge; a child with top 400, bottom 900 at offset -150
            // and topOffset 50 spans 300 to 750 and appears when bottomLimit is below 750 and the
            // height above 300.
            int currentTop = child.getTop() + verticalOffset + topOffset;
            int bottom = verticalOffset + child.getBottom();
            tag = bottom > bottomLimit && currentOffset > currentTop ? "appear" : "disappear";
            // The style id only serves as a tag key; with no tag yet the first pass always reports
            // a state, and non-VisualView children are tagged too.
            if (!tag.equals(child.getTag(R.style.AliUserMenuTextAppearance))) {
                if (child instanceof VisualView) {
                    if ("appear".equals(tag)) {
                        ((VisualView) child).appear();
                    } else {
                        ((VisualView) child).disappear();
                    }
                }
                child.setTag(R.style.AliUserMenuTextAppearance, tag);
            }
        }
        if (pagerContainer != null) {
            tag = pagerContainer.getGlobalVisibleRect(visibleRect) ? "appear" : "disappear";
            // Returning early is safe because the pager is the last thing handled.
            if (tag.equals(pagerContainer.getTag(R.style.AliUserMenuTextAppearance))) {
                return;
            }
            // Only pages currently attached as ViewPager children are notified, and the tag is
            // stored even when no ViewPager is found.
            View child = pagerContainer.findViewById(R.id.cp_viewPager);
            if (child instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) child;
                for (int i = 0, childCount = viewPager.getChildCount(); i < childCount; i++) {
                    View subChild = viewPager.getChildAt(i);
                    if (subChild instanceof ShopListViewPage) {
                        if ("appear".equals(tag)) {
                            ((ShopListViewPage) subChild).appear();
                        } else {
                            ((ShopListViewPage) subChild).disappear();
                        }
                    }
                }
            }
            pagerContainer.setTag(R.style.AliUserMenuTextAppearance, tag);
        }
    }
}
