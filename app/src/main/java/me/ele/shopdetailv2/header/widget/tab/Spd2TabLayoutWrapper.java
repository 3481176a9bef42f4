/*
 * Inflates a layout holding a Spd2PagerTabLayout and a RelativeLayout behind it. It forwards tab
 * setup, listener registration and decoration show and hide calls to that tab layout, and switches
 * the wrapper's background between two colors. Both UpdateListener2 callbacks do nothing beyond
 * the dispatch check.
 */
package me.ele.shopdetailv2.header.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.shopdetailv2.header.model.StoreHeaderModel;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorIconResources;
import me.ele.shopdetailv2.header.widget.navigator.UpdateListener2;
import me.ele.shopdetailv2.model.ItemIdHolder;
import me.ele.shopdetailv2.navigation.ShopNavigation;

public class Spd2TabLayoutWrapper extends FrameLayout implements UpdateListener2 {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Found by id in init; setupWithViewPager and addOnTabSelectedListener check it for null,
     * while the show and hide methods call it directly.
     */
    private Spd2PagerTabLayout mTabLayout;

    /**
     * The view whose background setTabLayoutBackgroundColor changes.
     */
    private RelativeLayout mTabWrapperLayout;

    public Spd2TabLayoutWrapper(@NonNull Context context) {
        this(context, null);
    }

    public Spd2TabLayoutWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spd2TabLayoutWrapper(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22947")) {
            ipChange.ipc$dispatch("22947", new Object[]{this, context});
            return;
        }
        inflate(context, R.layout.spd2_tab_wrapper_layout_v90, this);
        mTabLayout = findViewById(R.id.spd2_tab_layout);
        mTabWrapperLayout = findViewById(R.id.spd2_tab_wrapper_layout);
    }


    /**
     * Model updates are accepted but change nothing here.
     */
    @Override
    public void onDataUpdate(StoreHeaderModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22949")) {
            ipChange.ipc$dispatch("22949", new Object[]{this, model});
            return;
        }

    }

    @Override
    public void onModeUpdate(NavigatorIconResources.Theme2 mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22951")) {
            ipChange.ipc$dispatch("22951", new Object[]{this, mode});
            return;
        }
    }

    /**
     * Fades in the decoration view of the selected tab and fades out the others.
     */
    public void showScrollToTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22962")) {
            ipChange.ipc$dispatch("22962", new Object[]{this});
            return;
        }

        mTabLayout.showDecorViews();
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22943")) {
            ipChange.ipc$dispatch("22943", new Object[]{this, onTabSelectedListener});
            return;
        }

        if (mTabLayout != null){
            mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        }
    }

    /**
     * Fades out the decoration view of every tab that is not already gone.
     */
    public void hideScrollToTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22945")) {
            ipChange.ipc$dispatch("22945", new Object[]{this});
            return;
        }

        mTabLayout.hideDecorViews();
    }

    /**
     * Wraps the item id string in an ItemIdHolder before passing it on with the pager, model and
     * starting position.
     */
    public void setupWithViewPager(ViewPager viewPager, String itemId, ShopNavigation tabLayoutVO,
                                   int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22958")) {
            ipChange.ipc$dispatch("22958", new Object[]{this, viewPager, itemId, tabLayoutVO,
                new Integer(position)});
            return;
        }

        if (mTabLayout != null) {
            ItemIdHolder itemIdHolder = new ItemIdHolder();
            itemIdHolder.setItemId(itemId);
            mTabLayout.setupWithViewPager(viewPager, itemIdHolder, tabLayoutVO, position);
        }
    }

    /**
     * The Boolean is unboxed, so it must not be null; true selects tab_collapsed and false selects
     * transparent.
     */
    public void setTabLayoutBackgroundColor(Boolean backgroundViewAlpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22954")) {
            ipChange.ipc$dispatch("22954", new Object[]{this, backgroundViewAlpha});
            return;
        }

        int color = backgroundViewAlpha ? R.color.tab_collapsed : R.color.transparent;
        mTabWrapperLayout.setBackgroundColor(ResourceHelper.getColor(color));
    }
}
