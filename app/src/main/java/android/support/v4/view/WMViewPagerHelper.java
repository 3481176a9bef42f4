/*
 * Maps ViewPager pages to their position indexes in both directions by reading the position stored
 * in each child's ViewPager.LayoutParams.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 获取ViewPager子View的工具类
 */
public class WMViewPagerHelper {
    /**
     * 获取对应position的view(最好在viewpager.post里面调用，因为考虑异步渲染)
     * @return 可能为null(注意判空)
     */
    public static View getChildAt(ViewPager pager, int position) {
        if (pager == null)
            return null;
        //通过position，获取view
        int count = pager.getChildCount();
        // Only children currently attached to the pager are scanned, so a page that is not
        // attached yields null, and the first match wins.
        for (int index = 0; index < count; ++index) {
            final View child = pager.getChildAt(index);
            if (child != null) {
                final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof ViewPager.LayoutParams &&
                        ((ViewPager.LayoutParams) layoutParams).position == position) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 获取view在viewPager中的位置信息position
     * @return 位置信息 或者 -1
     */
    public static int getPosition(View view) {
        if (view == null) {
            return -1;
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view that is not a direct child of a ViewPager carries some other LayoutParams type
        // and gets -1.
        if (layoutParams instanceof ViewPager.LayoutParams) {
            return ((ViewPager.LayoutParams) layoutParams).position;
        }
        return -1;
    }
}
