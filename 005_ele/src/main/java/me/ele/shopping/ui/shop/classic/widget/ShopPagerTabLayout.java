/*
 * A tab bar tied to a ViewPager and a tab indicator, with an optional custom third tab.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.choice.widget.TabIndicator;

public class ShopPagerTabLayout extends FrameLayout {

    @BindView(R.id.tabs)
    public TabLayout vTabLayout;
    @BindView(R.id.tip_icon_view)
    public TabIndicator vIndicator;


    public ShopPagerTabLayout(Context context) {
        this(context, null);
    }

    public ShopPagerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the tab layout, binds the tabs and indicator, and sets a white background.
     */
    public ShopPagerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_layout_pager_tab_shop, this);
        ViewInjector.inject(this);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
    }

    /**
     * Links the tabs and indicator to the pager. When showInfoTab is set, it replaces the tab at
     * index 2 with an unselected ShopTabView tab titled from the info-tab string, so the pager
     * must supply at least three tabs. The indicator is tied to the tabs last, so it sees the
     * final set.
     */
    public void setup(ViewPager viewPager, boolean showInfoTab) {
        vTabLayout.setupWithViewPager(viewPager);
        vIndicator.setUpWithPager(viewPager);

        if (showInfoTab) {
            vTabLayout.removeTabAt(2);
            vTabLayout.addTab(vTabLayout.newTab().setText(ResourceUtils.getString(R.string.sp_shop_info_tab))
                    .setCustomView(new ShopTabView(getContext())), 2, false);
        }

        vIndicator.setUpWithTab(vTabLayout);
    }
}
