/*
 * Shows one or more foods as swipeable pages under a tab row, each page letting the user choose
 * specs for that food. update() fills the shared foods list from a Food's sub-foods, and the pager
 * adapter, the tab titles and getSuperFood all read that list by index, so list order is page
 * order. Page switches and spec choices both call the one registered listener, which can then read
 * getSuperFood to get the current page's food with its chosen spec. The tab row is hidden unless
 * there are at least two foods.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.eleadapter.business.food.multispecs.SkuFood;
import me.ele.service.cart.model.FoodSpec;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Food;

public class SkuInfoLayout extends LinearLayout {

    /**
     * Index i is both page i and tab i, so the adapter and the getters must read this same list.
     */
    private List<Food> foods = new ArrayList<>();

    @BindView(R.id.detail_sku_pager)
    public ViewPager vPager;

    @BindView(R.id.detail_sku_tab)
    public TabLayout vTab;

    @BindView(R.id.detail_sku_tab_parent)
    public ViewGroup vTabParent;

    private SelectedInfoListener listener;

    public SkuInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkuInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The views that ViewInjector.inject binds come from this inflated layout, so inflation
        // must come first or vPager and vTab would still be null below.
        inflate(context, 2131494657, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        // A swipe changes which food getSuperFood returns, so the listener is told on every page
        // change.
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onSelectedInfoChanged();
                }
            }
        });
        // Tab titles come from SkuPagerAdapter.getPageTitle once update sets the adapter.
        vTab.setupWithViewPager(vPager);
    }

    public void update(Food food) {
        // Each sub-food of the given food becomes one page; for example three sub-foods give three
        // pages and three tabs.
        foods.addAll(food.getFoods());

        // With zero or one food the tabs are hidden; with two or more they show.
        vTabParent.setVisibility(foods.size() <= 1 ? GONE : VISIBLE);

        vPager.setAdapter(new SkuPagerAdapter());
        // A limit equal to the page count keeps every page's view alive, so destroyItem is not
        // called while swiping and each page keeps its on-screen choices.
        vPager.setOffscreenPageLimit(foods.size());

        vTab.setSelectedTabIndicatorColor(ShopThemeHelper.getThemeColor(food.getShopId()));

        // This must follow setAdapter, because the tab views it resizes are built from the
        // adapter's titles.
        updateIndicatorWidth();
    }

    // Shrinks each tab to the width of its title via reflection so the indicator matches the text.
    private void updateIndicatorWidth() {
        try {
            // Reads private TabLayout fields by name; if a field is not found, the exception is
            // caught and the tabs keep their default size.
            Field mTabStrip = vTab.getClass().getDeclaredField("mTabStrip");
            mTabStrip.setAccessible(true);
            LinearLayout tabStrip = (LinearLayout) mTabStrip.get(vTab);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);

                //noinspection SpellCheckingInspection
                Field mTextView = tabView.getClass().getDeclaredField("mTextView");
                mTextView.setAccessible(true);
                TextView textView = (TextView) mTextView.get(tabView);
                // Caps a title at 10 ems on one line with an end ellipsis, so a long name cannot
                // make its tab arbitrarily wide.
                textView.setMaxEms(10);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);

                // A spec of 0 is UNSPECIFIED with size 0, so the measured width is the text's
                // natural width within the 10-em cap.
                textView.measure(0, 0);
                int width = textView.getMeasuredWidth();

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Padding was cleared above, so the tab is exactly as wide as its text and the
                // 20dp right margin is the only gap between tabs.
                lp.width = width;
                lp.setMargins(0, 0, DensityUtils.dp2px(20.0F), 0);
                tabView.requestLayout();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void setOnSelectedInfoChangedListener(SelectedInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the food of the page on screen; if the list is empty this throws
     * IndexOutOfBoundsException.
     */
    public Food getSuperFood() {
        return foods.get(vPager.getCurrentItem());
    }

    /**
     * Returns the field itself, so changes made by a caller change what the pages read.
     */
    public List<Food> getSuperFoods() {
        return foods;
    }

    public class SkuPagerAdapter extends PagerAdapter {

        private SkuPagerAdapter() {}

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return foods.get(position).getName();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page's listener captures only its own food, so a choice on one page never
            // changes another food.
            final Food food = foods.get(position);
            SkuPage2 page = new SkuPage2(container.getContext());
            page.setMultiSpecsListener(new MultiSpecs2Layout.MultiSpecsListener() {
                @Override
                public void onSpecsSelected(SkuFood skuFood) {
                    // The choice is stored on the food itself, which is how getSuperFood later
                    // reports it.
                    food.setSelectedFood(skuFood);

                    if (listener != null) {
                        listener.onSelectedInfoChanged();
                    }
                }

                @Override
                public boolean isSpecsEnabled(Map<String, MultiSpecsLayout.SpecsData.SpecGroup.SpecOption> selected) {
                    // Turns the selected options into (group key, option name) specs, skipping
                    // groups that have no choice yet.
                    List<FoodSpec> specs = new ArrayList<>();
                    for (Map.Entry<String, MultiSpecsLayout.SpecsData.SpecGroup.SpecOption> entry : selected.entrySet()) {
                        if (entry.getValue() != null) {
                            specs.add(new me.ele.service.cart.model.FoodSpec(entry.getKey(), entry.getValue().name));
                        }
                    }

                    // A combination is enabled if any variant has all chosen specs, is not off
                    // sale, and has stock of at least 1 and at least its minimum purchase
                    // quantity; stock 2 with minimum 3 fails. With no choices made, containsAll is
                    // true for every variant.
                    for (FoodItem2 specFood : food.getSpecFoods()) {
                        if (specFood.getSpecs().containsAll(specs)
                                && !specFood.isOffSell()
                                && specFood.getStock() > 0
                                && specFood.getStock() >= specFood.getMinPurchaseQty()) {
                            return true;
                        }
                    }
                    // When no variant qualifies, the food's single-spec, multi-attribute case
                    // still decides.
                    return food.hasSingleSpecWithMultiAttr();
                }
            });
            page.update(MultiSpecsDataMapper.convert(food));
            // The page must be both added and returned, because isViewFromObject matches the view
            // against this returned object.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return foods.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
