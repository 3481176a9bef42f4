/*
 * Hosts the two-page pager of menu and rating fragments that sits directly under the info card.
 * Its resting top is the info card's bottom, and both of its scroll ranges are derived from the
 * info card, so the two move in step. onShopBound installs the adapter, tabs and indicator, plus a
 * page listener that shows the cart only on the first page and tracks each switch. As the menu
 * fragment's callback, it scrolls the coordinator to ratio -1 while data loads and rebinds the
 * info card once data arrives. Its Behavior measures the pager with one toolbar height taken off
 * the available height and positions it like the info card.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.Map;

import me.ele.R;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.MainHandler;
import me.ele.NumberUtils;
import me.ele.ShopInfo3;
import me.ele.component.BaseFragment;
import me.ele.component.FragmentPageAdapter;
import me.ele.component.widget.LoadingViewPager;
import me.ele.component.widget.PageChangeListener;
import me.ele.component.widget.TabViewPager;
import me.ele.shopping.ui.shop.choice.ChoiceShopMenuFragment;
import me.ele.shopping.ui.shop.choice.ChoiceShopRatingFragment;
import me.ele.shopping.ui.shop.choice.widget.TabIndicator;

/**
 * The coordinator attaches Behavior, which measures and positions this pager.
 */
@CoordinatorLayout.DefaultBehavior(ChoicePagerContent.Behavior.class)
public class ChoicePagerContent extends BaseChoiceContent implements ChoiceShopMenuFragment.MenuCallback {

    @BindView(me.ele.shopping.R.id.expanded_menu) protected LoadingViewPager vPager;
    @BindView(me.ele.shopping.R.id.titleDividerNoCustom) public TabLayout vTab;
    @BindView(R.id.activity_change_address_content) public TabIndicator vIndicator;

    /**
     * Set in onShopBound; trackPageChange and onDataLoaded read it later.
     */
    private ShopInfo3 shopData;

    public ChoicePagerContent(Context context) {
        this(context, null);
    }

    public ChoicePagerContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoicePagerContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return me.ele.shopping.R.layout.sp_choice_shop_pager;
    }

    @Override
    public void onShopBound(ShopInfo3 shopData, boolean locationChanged) {
        super.onShopBound(shopData, locationChanged);
        this.shopData = shopData;

        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        vPager.setOffscreenPageLimit(2);
        // The hosting activity must be a FragmentActivity, or this cast throws.
        vPager.setAdapter(new PagerAdapter(((FragmentActivity) ContextUtils.getActivity(this)).getSupportFragmentManager(), shopData));
        vPager.addOnPageChangeListener(new PageChangeListener(new TabViewPager.OnTabSelectedListener() {
            @Override
            public void onTabSelected(boolean no, int position) {
                // The cart is shown on page 0 and hidden on other pages; if no cart content
                // exists, only the tracking runs.
                final ChoiceCartContent cartContent = (ChoiceCartContent) getCoordinator().findContent(ChoiceCartContent.class);
                if (cartContent != null) {
                    if (position == 0) {
                        cartContent.showCart();
                    } else {
                        cartContent.hideCart();
                    }
                }

                trackPageChange(no, position);
            }
        }));
        // Tabs are set up after the adapter so they take their titles from getPageTitle; the
        // indicator then follows both the tabs and the pager.
        vTab.setupWithViewPager(vPager);
        vIndicator.setUpWithTab(vTab);
        vIndicator.setUpWithPager(vPager);
    }

    private void trackPageChange(boolean no, int position) {
        final Map<String, Object> map = new ArrayMap<>();
        map.put("choose_type", position);
        map.put("restaurant_id", shopData.getShop().getId());
        // The event id is picked by the no flag; the parameters carry the page index and the
        // restaurant id.
        EventTracker.trackEventWithParams(this, no ? 166 : 165, map);
    }

    /**
     * top + height
     */
    public int getStablePosition() {
        // The info card's resting top plus its height, e.g. 624 + 400 = 1024; returns 0 when no
        // info card is found.
        final ChoiceInfoContent infoContent = (ChoiceInfoContent) getCoordinator().findContent(ChoiceInfoContent.class);
        if (infoContent != null) {
            final int top = infoContent.getStablePosition();
            return top + infoContent.getHeight();
        }
        return 0;
    }

    public int getScrollDownRange() {
        final ChoiceInfoContent infoContent = (ChoiceInfoContent) getCoordinator().findContent(ChoiceInfoContent.class);
        if (infoContent != null) {
            // The same down range as the info card, so both move down by equal amounts.
            return infoContent.getScrollDownRange();
        }
        return 0;
    }

    public int getScrollUpRange() {
        // e.g. 1024 - 168 = 856, which equals the info card's up range, so both slide up together.
        return getStablePosition() - DisplayUtils.getToolbarHeight(ContextUtils.getActivity(this));
    }

    @Override
    public int getCurrentScrollPosition() {
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (params != null && params.getBehavior() != null) {
            // How far the pager has moved from its resting spot; -1 when no Behavior is attached.
            return getStablePosition() - ((Behavior) params.getBehavior()).getPosition();
        } else {
            return -1;
        }
    }

    @Override
    public int getUpNestedPreScrollRange() {
        return getScrollUpRange();
    }

    @Override
    public void onDataLoading() {
        // Posted so the scroll to ratio -1 happens on a later main-thread message rather than
        // during the current call.
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                getCoordinator().scrollToRatio(-1.0F);
            }
        });
    }

    @Override
    public void onDataLoaded() {
        final ChoiceInfoContent infoContent = (ChoiceInfoContent) getCoordinator().findContent(ChoiceInfoContent.class);
        if (infoContent != null) {
            // Rebinds the info card with the stored shop data, refreshing its label, promotions,
            // coupon and status.
            infoContent.onShopBound(shopData, false);
        }
    }

    private class PagerAdapter extends FragmentPageAdapter {

        private ShopInfo3 shopData;

        public PagerAdapter(FragmentManager fm, ShopInfo3 shopData) {
            super(fm);
            this.shopData = shopData;
        }

        @Override
        public BaseFragment createFragment(int position) {
            // Page 0 is the menu, which reports loading back through this content; every other
            // position is the rating page.
            return position == 0 ? ChoiceShopMenuFragment.newInstance(shopData.getShop().getId(), ChoicePagerContent.this)
                    : ChoiceShopRatingFragment.newInstance(shopData.getShop().getId());
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The rating tab title gets the rating appended to one decimal, e.g. 4.7, only when
            // the rating is positive.
            return position == 0 ? "商品" : shopData.getShop().getRating() > 0 ?
                    "评价" + NumberUtils.format(shopData.getShop().getRating(), 1) + "分" : "评价";
        }
    }

    public static class Behavior extends BaseChoiceContent.Behavior {

        @Override
        public void onContentLaidOut(CoordinatorLayout parent, BaseChoiceContent child) {
            layoutContent(parent, (ChoicePagerContent) child);
        }

        @Override
        public void onContentScrolled(CoordinatorLayout parent, BaseChoiceContent child, float dependency, float pixelPerRatio) {
            scrollContent(parent, (ChoicePagerContent) child, dependency, pixelPerRatio);
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureContent(parent, (ChoicePagerContent) child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        public boolean measureContent(CoordinatorLayout parent, ChoicePagerContent child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // The width spec takes off the parent padding, the margins and widthUsed.
            final int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight()
                            + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
            // One extra toolbar height is also taken off the available height, e.g. a 1920px
            // parent with a 168px toolbar leaves at most 1752px for a MATCH_PARENT pager.
            final int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom()
                            + lp.topMargin + lp.bottomMargin + heightUsed + DisplayUtils.getToolbarHeight(ContextUtils.getActivity(child)), lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // Returning true tells the coordinator that this child is already measured.
            return true;
        }

        public void layoutContent(CoordinatorLayout parent, ChoicePagerContent child) {
            setPosition(child.getStablePosition());
        }

        public void scrollContent(CoordinatorLayout parent, ChoicePagerContent child, float dependency, float pixelPerRatio) {
            // Same direction rules as the info card's Behavior, so with equal ranges the pager
            // stays right under the card.
            if (dependency < 0) { // Down
                setPosition(child.getStablePosition() - (int) (child.getScrollUpRange() * pixelPerRatio));
            } else if (dependency > 0) { // Up
                setPosition(child.getStablePosition() + (int) (child.getScrollDownRange() * dependency));
            } else { // No dependency
                setPosition(child.getStablePosition());
            }
        }
    }
}
