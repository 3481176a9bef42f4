/*
 * A TabLayout subclass that reaches TabLayout's internal tab strip by reflection and restyles the
 * tab views inside it. Each added tab gets wrap-content width, full height, a negative right
 * margin and no background. checkWidth later gives every tab equal weight, and childrenFill
 * reports whether that weighting is in place.
 */
package me.ele.search.page.result.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class NewSearchTabLayout extends TabLayout {

    private LinearLayout mTabStripLinearLayout;

    public NewSearchTabLayout(Context context) {
        super(context);
    }

    public NewSearchTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSearchTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (getTabStrip() == null) {
            return;
        }

        // super.addTab has already inserted the tab view at this index of the strip, so this child
        // is the new tab.
        View child = getTabStrip().getChildAt(position);
        // Width -2 is WRAP_CONTENT and height -1 is MATCH_PARENT. Replacing the params resets
        // weight to 0, so a tab added after checkWidth stays unweighted until checkWidth runs
        // again.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
        // A negative right margin pulls the next tab left by the bubble margin, so neighbouring
        // tabs overlap.
        layoutParams.rightMargin = -ResourceHelper.getDimension(R.dimen.sc_srp_tab_bubble_margin);
        child.setLayoutParams(layoutParams);
        child.setBackground(null);
    }

    // Reads TabLayout's private tab strip through reflection and caches it
    private LinearLayout getTabStrip() {
        if (mTabStripLinearLayout != null) {
            return mTabStripLinearLayout;
        }

        try {
            Field mTabStripField = TabLayout.class.getDeclaredField("slidingTabIndicator");
            mTabStripField.setAccessible(true);
            // The cache is set only when this succeeds. On failure the field stays null and the
            // lookup is retried on the next call.
            mTabStripLinearLayout = (LinearLayout) mTabStripField.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e1) {
            e1.printStackTrace();
        }

        return mTabStripLinearLayout;
    }

    /**
     * Returns true only when every tab's weight is exactly 1; with zero tabs it returns true.
     */
    public boolean childrenFill() {
        for (int i = 0; i < getTabCount(); i++) {
            View view = getTabStrip().getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams.weight != 1) {
                return false;
            }
        }

        return true;
    }




    public void checkWidth() {
        if (getTabStrip() == null) {
            return;
        }

        try {
            for (int i = 0; i < getTabCount(); i++) {
                View view = getTabStrip().getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Weight 1 on every tab splits the strip's spare width equally among them.
                layoutParams.weight = 1;
                view.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
