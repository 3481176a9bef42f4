/*
 * Fires appear and disappear events on the children of a container as a NestedScrollViewV2
 * scrolls. The CombineRootView overload forwards its top container. The ViewGroup overload maps
 * each child's top into window coordinates and decides whether the child overlaps the band below
 * the scroll view's top. It then compares that result with the state stored in the child's tag, so
 * a VisualView is notified only when its state changes. Of the four scroll values, only scrollY
 * affects the result.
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

public class NestedScrollUtils {
    private static transient IpChange $ipChange;

    public static void updateChildVisibility(NestedScrollViewV2 nestedScrollViewV2, int scrollX, int scrollY, int oldScrollX, int oldScrollY, CombineRootView combineRootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25691")) {
            ipChange.ipc$dispatch("25691", new Object[]{nestedScrollViewV2, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY), combineRootView});
        } else if (combineRootView != null) {
            // A null root is ignored here, and a null top container is caught by the null check in
            // the overload it goes to.
            updateChildVisibility(nestedScrollViewV2, scrollX, scrollY, oldScrollX, oldScrollY, combineRootView.getTopContainer());
        }
    }

    public static void updateChildVisibility(NestedScrollViewV2 nestedScrollViewV2, int scrollX, int scrollY, int oldScrollX, int oldScrollY, ViewGroup viewGroup) {
        int visible;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25741")) {
            ipChange.ipc$dispatch("25741", new Object[]{nestedScrollViewV2, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY), viewGroup});
        } else if (viewGroup != null) {
            int[] location = new int[2];
            nestedScrollViewV2.getLocationInWindow(location);
            int windowTop = location[1];
            // offset turns a child's top inside the scrolled content into a window y. For a scroll
            // view at window y 200 scrolled by 500, a child with top 900 lands at 200 - 500 + 900
            // = 600.
            int offset = windowTop - scrollY;
            int screenHeight = ScreenUtil2.getScreenHeight();
            // a child counts as visible while it overlaps the area between the scroll view's top and the screen bottom
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View childAt = viewGroup.getChildAt(index);
                int top = childAt.getTop() + offset;
                // Touching either edge counts as hidden. A child whose bottom equals windowTop, or
                // whose top equals the screen height, is marked disappear.
                if (childAt.getHeight() + childAt.getTop() + offset <= windowTop || screenHeight <= top) {
                    visible = 0;
                } else {
                    visible = 1;
                }
                String state = visible != 0 ? "appear" : "disappear";
                // The tag holds the last state sent. An untagged child always gets its first
                // event, and repeated scrolls with no change send nothing.
                if (!state.equals(childAt.getTag(R.style.AddressEdit_popup_item_content_text))) {
                    if (childAt instanceof VisualView) {
                        if ("appear".equals(state)) {
                            ((VisualView) childAt).appear();
                        } else {
                            ((VisualView) childAt).disappear();
                        }
                    }
                    // The tag is updated even for children that are not VisualView, which receive
                    // no callback.
                    childAt.setTag(R.style.AddressEdit_popup_item_content_text, state);
                }
            }
        }
    }
}
