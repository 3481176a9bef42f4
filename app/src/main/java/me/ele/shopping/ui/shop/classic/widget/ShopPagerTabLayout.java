/*
 * Wraps a TabLayout and a TabIndicator, inflated into a NestedScrollView, and wires both to one
 * ViewPager. The constructor binds the two public fields, and setupWithViewPager relies on them.
 * It connects the tabs to the pager first and then hands both the tabs and the pager to the
 * indicator, which measures the tabs later through a posted task.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import butterknife.BindView;

import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.shop.choice.widget.TabIndicator;

/**
 * Description: 商家页面的pager的tablayout
 */

public class ShopPagerTabLayout extends NestedScrollView {

    @BindView(R.id.rightRecycleView)
    public TabLayout vTabLayout;

    @BindView(R.id.activity_change_address_content)
    public TabIndicator vIndicator;

    public ShopPagerTabLayout(Context context) {
        this(context, null);
    }

    public ShopPagerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopPagerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, me.ele.shopping.R.layout.sp_layout_pager_tab_shop, this);
        ViewInjector.inject(this);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // This must run first so the tabs already exist when the indicator reads the tab count.
        vTabLayout.setupWithViewPager(viewPager);
        vIndicator.setUpWithTab(vTabLayout);
        vIndicator.setUpWithPager(viewPager);
    }

}
