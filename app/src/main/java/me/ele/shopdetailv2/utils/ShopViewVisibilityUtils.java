/*
 * Sends appear and disappear events to the direct children of a combined root view's top container
 * as a nested scroll view moves. Each child's vertical span, shifted by the scroll view's window
 * position and scrollY, is tested against the strip from the scroll view's top to the screen
 * bottom. appear or disappear is called on VisualView children only when the state differs from
 * the one stored in the child's tag. The horizontal and old scroll positions are accepted but not
 * used in the test.
 */
package me.ele.shopdetailv2.utils;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.agent.core.cell.VisualView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.shopdetailv2.widgets.nestedscroll.CombineRootView;
import me.ele.shopdetailv2.widgets.nestedscroll.NestedScrollViewV2;

public class ShopViewVisibilityUtils {
    private static transient IpChange $ipChange;

    public static void updateVisibility(NestedScrollViewV2 nestedScrollViewV2, int scrollX, int scrollY, int oldScrollX, int oldScrollY, CombineRootView combineRootView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2217")) {
            change.ipc$dispatch("2217", new Object[]{nestedScrollViewV2, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY), combineRootView});
        } else if (combineRootView != null) {
            updateChildrenVisibility(nestedScrollViewV2, scrollX, scrollY, oldScrollX, oldScrollY, combineRootView.getTopContainer());
        }
    }

    public static void updateChildrenVisibility(NestedScrollViewV2 nestedScrollViewV2, int scrollX, int scrollY, int oldScrollX, int oldScrollY, ViewGroup viewGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2232")) {
            change.ipc$dispatch("2232", new Object[]{nestedScrollViewV2, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY), viewGroup});
        } else if (viewGroup != null) {
            int[] location = {0, 0};
            // The scroll view must be non-null whenever viewGroup is, because its window y is the
            // top edge that children are tested against.
            nestedScrollViewV2.getLocationInWindow(location);
            int scrollViewTop = location[1];
            int screenHeight = ScreenUtil2.getScreenHeight();
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View childAt = viewGroup.getChildAt(index);
                // A child appears while it overlaps the area between the scroll view's top and the screen's bottom
                String state = (childAt.getHeight() + childAt.getTop() + scrollViewTop - scrollY <= scrollViewTop || screenHeight <= childAt.getTop() + scrollViewTop - scrollY) ? "disappear" : "appear";
                // The tag remembers the last state, and a child with no tag yet counts as changed.
                // Example: scroll top 200, scrollY 500, child top 400, height 300 gives a bottom
                // of 400, below 200, and a top of 100, above a 2000 screen bottom, so appear; with
                // height 100 the bottom is 200, so disappear.
                if (!state.equals(childAt.getTag(R.style.AddressEdit_popup_item_content_text))) {
                    if (childAt instanceof VisualView) {
                        if ("appear".equals(state)) {
                            ((VisualView) childAt).appear();
                        } else {
                            ((VisualView) childAt).disappear();
                        }
                    }
                    // The tag is updated for every child whose state changed, whether or not it is
                    // a VisualView.
                    childAt.setTag(R.style.AddressEdit_popup_item_content_text, state);
                }
            }
        }
    }
}
