/*
 * The tabbed pager section of the choice shop screen, placed inside a CoordinatorLayout and
 * positioned by its nested Behavior. When shop data arrives it builds a two-page adapter (menu
 * page, then ratings page), links the TabLayout and the TabIndicator to the pager, and on each
 * page switch shows or hides the cart in the sibling ChoiceCartContent and sends a tracking event.
 * Sibling contents are found through getCoordinator().findContent, and each can be absent, in
 * which case the dependent step is skipped or a zero is used. The Behavior keeps the pager
 * directly below ChoiceInfoContent and moves it by the coordinator's scroll progress.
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

import me.ele.ActivityUtils;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.NumberUtils;
import me.ele.TrackUtils;
import me.ele.component.TabFragment;
import me.ele.component.TabPagerAdapter;
import me.ele.component.widget.LoadingViewPager;
import me.ele.component.widget.PageChangeListener;
import me.ele.component.widget.TabViewPager;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.choice.ChoiceShopMenuFragment;
import me.ele.shopping.ui.shop.choice.ChoiceShopRatingFragment;
import me.ele.shopping.ui.shop.choice.widget.TabIndicator;
import me.ele.shopping.utils.CartSnapshot;

@CoordinatorLayout.DefaultBehavior(ChoicePagerContent.Behavior.class)
public class ChoicePagerContent extends BaseChoiceContent implements ChoiceShopMenuFragment.MenuCallback {

    @BindView(R.id.end_padder)
    protected LoadingViewPager vPager;
    @BindView(R.id.icon_group)
    public TabLayout vTab;
    @BindView(R.id.tip_icon_view)
    public TabIndicator vIndicator;

    /**
     * Kept from the last onDataChanged call so trackChoice and the no-argument onDataChanged can
     * reuse it; it stays null until that call.
     */
    private CartSnapshot shopData;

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
        return R.layout.sp_choice_shop_pager;
    }

    @Override
    public void onDataChanged(CartSnapshot shopData, boolean isUnique) {
        super.onDataChanged(shopData, isUnique);
        this.shopData = shopData;
        // The adapter has exactly two pages, so a limit of 2 keeps both fragments alive while
        // switching.
        vPager.setOffscreenPageLimit(2);
        vPager.setAdapter(new ShopPagerAdapter(((FragmentActivity) ActivityUtils.getActivity(this)).getSupportFragmentManager(),
                shopData));
        vPager.addOnPageChangeListener(new PageChangeListener(new TabViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(boolean slide, int position) {
                // Position 0 is the menu page, the only page on which the cart is shown; every
                // other page hides it.
                ChoiceCartContent content = (ChoiceCartContent) getCoordinator().findContent(ChoiceCartContent.class);
                if (content != null) {
                    if (position == 0) {
                        content.showCart();
                    } else {
                        content.hideCart();
                    }
                }
                // Tracking runs whether or not the cart content exists.
                trackChoice(slide, position);
            }
        }));
        // Tabs and indicator are wired only after the adapter is set, since the tab titles come
        // from the adapter.
        vTab.setupWithViewPager(vPager);
        vIndicator.setUpWithTab(vTab);
        vIndicator.setUpWithPager(vPager);
    }

    /**
     * Sends the selected page index and the shop id; a swipe and a tab tap report different event
     * ids. Needs onDataChanged to have stored shopData first.
     */
    private void trackChoice(boolean slide, int position) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("choose_type", position);
        data.put("restaurant_id", shopData.getShop().getId());
        TrackUtils.track(this, slide ? 166 : 165, data);
    }

    /**
     * Top edge at rest: the bottom of the info content, e.g. info stable position 300 plus height
     * 400 gives 700. Returns 0 when no info content is present.
     */
    public int getStablePosition() {
        int tmp = 0;
        ChoiceInfoContent infoContent = (ChoiceInfoContent) getCoordinator().findContent(ChoiceInfoContent.class);
        if (infoContent != null) {
            tmp = infoContent.getStablePosition() + infoContent.getHeight();
        }
        return tmp;
    }


    /**
     * Distance the pager moves down on full downward progress, taken from the info content so both
     * move together; 0 without it.
     */
    public int getScrollDownRange() {
        int range = 0;
        ChoiceInfoContent infoContent = (ChoiceInfoContent) getCoordinator().findContent(ChoiceInfoContent.class);
        if (infoContent != null) {
            range = infoContent.getScrollDownRange();
        }
        return range;
    }

    /**
     * Distance the pager can rise until its top meets the action bar bottom, e.g. 700 minus an
     * action bar of 168 gives 532.
     */
    public int getScrollUpRange() {
        return getStablePosition() - DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(this));
    }

    /**
     * Scroll position relative to rest: 0 when the Behavior's offset equals the stable position,
     * growing as the pager moves up; -1 when no Behavior is attached.
     */
    @Override
    public int getCurrentScrollPosition() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        int position = -1;
        if (lp != null && lp.getBehavior() != null) {
            Behavior behavior = (Behavior) lp.getBehavior();
            position = getStablePosition() - behavior.getOffset();
        }
        return position;
    }

    /**
     * Upward nested pre-scroll is allowed exactly as far as the pager can rise.
     */
    @Override
    public int getUpNestedPreScrollRange() {
        return getScrollUpRange();
    }

    /**
     * Expand progress is posted to the main handler so it is applied after the current main-thread
     * work, not during it.
     */
    @Override
    public void onPrepared() {
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                getCoordinator().setExpandProgress(-1.0F);
            }
        });
    }

    /**
     * Forwards the stored shop data to the info content with isUnique false; if called before the
     * data-taking overload, shopData is still null.
     */
    @Override
    public void onDataChanged() {
        ChoiceInfoContent infoContent = (ChoiceInfoContent) getCoordinator().findContent(ChoiceInfoContent.class);
        if (infoContent != null) {
            infoContent.onDataChanged(shopData, false);
        }
    }

    /**
     * Places the pager below the info content and shifts it with scroll progress, using ranges the
     * pager computes from its siblings.
     */
    public static class Behavior extends BaseChoiceContent.Behavior<ChoicePagerContent> {

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureContent(parent, (ChoicePagerContent) child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        /**
         * Measures the child itself and returns true so the parent skips its default measuring.
         */
        public boolean measureContent(CoordinatorLayout parent, ChoicePagerContent child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // Counting the action bar height as used keeps the pager short enough to fit below the
            // toolbar when fully scrolled up.
            heightUsed += DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(child));
            final int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed,
                    lp.width);
            final int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed,
                    lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            return true;
        }

        /**
         * At layout the pager starts at its stable position.
         */
        @Override
        public void layoutContent(CoordinatorLayout coordinator, ChoicePagerContent child) {
            setOffset(child.getStablePosition());
        }

        /**
         * Negative total progress means scrolling up: the offset shrinks by upProgress times the
         * up range, e.g. stable 700, range 532, upProgress 0.5 gives 700 - 266 = 434. Positive
         * progress moves it down by the down range; zero returns it to rest.
         */
        @Override
        public void onScrollProgress(CoordinatorLayout coordinator, ChoicePagerContent child, float upTotalProgress, float upProgress) {
            if (upTotalProgress < 0) {
                setOffset(child.getStablePosition() - (int) (upProgress * (child.getScrollUpRange())));
            } else if (upTotalProgress > 0) {
                // Down move, e.g. progress 0.5 with down range 400 gives 700 + 200 = 900.
                setOffset(child.getStablePosition() + (int) (upTotalProgress * (child.getScrollDownRange())));
            } else {
                setOffset(child.getStablePosition());
            }
        }

    }

    /**
     * Two-page adapter built from one shop snapshot; page 0 is the menu, page 1 the ratings.
     */
    private class ShopPagerAdapter extends TabPagerAdapter {

        private CartSnapshot shopData;

        public ShopPagerAdapter(FragmentManager fm, CartSnapshot shopData) {
            super(fm);
            this.shopData = shopData;
        }

        /**
         * The menu fragment gets this content as its MenuCallback; both fragments get only the
         * shop id.
         */
        @Override
        public TabFragment createFragment(int position) {
            return position == 0
                    ? ChoiceShopMenuFragment.newInstance(shopData.getShop().getId(), ChoicePagerContent.this)
                    : ChoiceShopRatingFragment.newInstance(shopData.getShop().getId());
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Page 0 is titled "商品". Page 1 is "评价" alone when the rating is 0 or less, otherwise
         * "评价", the rating formatted by NumberUtils.format(rating, 1), then "分".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0
                    ? "商品" : shopData.getShop().getRating() > 0
                    ? "评价" + NumberUtils.format(shopData.getShop().getRating(), 1) + "分" : "评价";
        }

    }

}
