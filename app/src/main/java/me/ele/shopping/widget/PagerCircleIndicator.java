/*
 * Shows a centered horizontal row of 6dp dots, one per pager page, with the dot for the current
 * page set to the selected state. Calling update(size) rebuilds the dots with the first one
 * selected. When added to a ViewPager as a page-change listener, onPageSelected moves the
 * selection through setCurrentPosition. Each method first checks the static $ipChange field and,
 * if it is set, hands its name and arguments to it instead of running its own body.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewUtils3;

public class PagerCircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances. While it is null, the instanceof tests are false and the normal
     * code runs.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-637547224);
    }

    public PagerCircleIndicator(Context context) {
        this(context, null);
    }

    public PagerCircleIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerCircleIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void update(int size) {
        LayoutParams params;
        View child;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("update.(I)V", new Object[]{this, new Integer(size)});
            return;
        }
        // Clears earlier dots so repeated calls do not stack them. A size of zero or less leaves
        // the row empty.
        removeAllViews();
        int i = 0;
        while (i < size) {
            child = new View(getContext());
            params = new LayoutParams(DensityUtils.dp2px(6.0f), DensityUtils.dp2px(6.0f));
            // Spacing goes only between dots. For size 3, dots 0 and 1 get a 10dp right margin and
            // dot 2 gets none, so the row is 3*6 + 2*10 = 38dp wide.
            params.rightMargin = i == size + -1 ? 0 : DensityUtils.dp2px(10.0f);
            // circle indicator background drawable
            ViewUtils3.setBackground(child, ResourceUtils.getDrawable(2131233657));
            // Page 0 starts marked, which matches a pager showing its first page.
            child.setSelected(i == 0);
            addView(child, params);
            i++;
        }
    }

    public void setCurrentPosition(int pos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCurrentPosition.(I)V", new Object[]{this, new Integer(pos)});
            return;
        }
        int childCount = getChildCount();
        // At most one dot ends up selected. A pos outside 0 to childCount-1 leaves every dot
        // unselected.
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setSelected(i == pos);
        }
    }

    /**
     * Scroll offsets do not move the highlight; it changes only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
        }
    }

    @Override
    public void onPageSelected(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
        } else {
            setCurrentPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(state)});
        }
    }
}
