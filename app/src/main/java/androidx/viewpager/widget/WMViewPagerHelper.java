/*
 * Maps between ViewPager page positions and the child views that hold them, using the position
 * stored in each child's ViewPager.LayoutParams. Both lookups read only the current layout params
 * and keep no state, and neither changes the pager.
 */
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WMViewPagerHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(376342850);
    }

    /**
     * Scans the pager's children in child order and returns the first one whose params record the
     * given position. It returns null for a null pager or when no attached child has that
     * position, for example when the page has not been created yet.
     */
    public static View getChildAt(ViewPager viewPager, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "366")) {
            return (View) ipChange.ipc$dispatch("366", new Object[]{viewPager, position});
        } else if (viewPager == null) {
            return null;
        } else {
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewPager.getChildAt(i);
                if (child != null) {
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    // Children whose params are not ViewPager.LayoutParams are skipped rather than
                    // treated as a mismatch that ends the search.
                    if ((lp instanceof ViewPager.LayoutParams) && ((ViewPager.LayoutParams) lp).position == position) {
                        return child;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The inverse lookup: it returns the page position stored in the view's params. It returns -1
     * for a null view, or for a view whose params are plain ViewGroup.LayoutParams, such as a view
     * not added to a ViewPager.
     */
    public static int getPosition(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "383")) {
            return ((Integer) ipChange.ipc$dispatch("383", new Object[]{view})).intValue();
        } else if (view == null) {
            return -1;
        } else {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewPager.LayoutParams) {
                return ((ViewPager.LayoutParams) lp).position;
            }
            return -1;
        }
    }
}
