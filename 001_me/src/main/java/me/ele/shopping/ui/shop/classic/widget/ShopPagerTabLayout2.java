/*
 * Draws a shop page tab bar over a ViewPager, with a count badge beside one tab and a tip beside
 * another. setupWithViewPager must run first. It stores the pager and fills the tabs from it. It
 * then resizes the tabs, places the story tip and places the rating count, in that order, because
 * each step reads the tabs the pager created. The resizing and the tip placement reach into the
 * support TabLayout's private fields by reflection, and an exception there is logged and leaves
 * the default look. This frame takes every touch and turns a tap into a page change from its x
 * position.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.log.Logger2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopFeature;

public class ShopPagerTabLayout2 extends FrameLayout {

    /**
     * Pager that taps switch; it is assigned in setupWithViewPager.
     */
    private ViewPager viewPager;
    private TabLayout vTab;
    private TextView vTip;
    private TextView vRatingAmount;

    public ShopPagerTabLayout2(@NonNull Context context) {
        this(context, null);
    }

    public ShopPagerTabLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopPagerTabLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_shop_pager_tab_2, this);
        vTab = (TabLayout) view.findViewById(R.id.v_tab);
        vTip = (TextView) view.findViewById(R.id.v_tip);
        vRatingAmount = (TextView) view.findViewById(R.id.v_rating_amount);
        setBackgroundColor(ResourceUtils.getColor(me.ele.shopping.R.color.colorSecondarySurface));
    }

    public void setupWithViewPager(ViewPager viewPager, Shop2 shop, int ratingAmount) {
        this.viewPager = viewPager;
        vTab.setupWithViewPager(viewPager);
        // The indicator takes the shop theme's color string, parsed by ColorUtils.
        vTab.setSelectedTabIndicatorColor(ColorUtils.parseColor(shop.getTheme().getThemeColor()));

        updateIndicatorWidth();
        updateStory(shop);
        updateRatingAmount(ratingAmount);
    }

    // Places the rating count right after the tab whose title matches the buyers' show text.
    private void updateRatingAmount(int ratingAmount) {
        // Zero or negative counts leave the badge untouched. Counts above 9999 are capped as text,
        // so 12000 shows as 9999+.
        if (ratingAmount > 0) {
            try {
                String amountTip = ratingAmount > 9999 ? "9999+" : String.valueOf(ratingAmount);
                vRatingAmount.setText(amountTip);
                // Takes the second child of the tab layout's first child as the row of tab titles.
                // Only TextView children whose text equals the buyers_show string are matched.
                ViewGroup tabsGroup = (ViewGroup) ((ViewGroup) vTab.getChildAt(0)).getChildAt(1);
                for (int i = 0; i < tabsGroup.getChildCount(); i++) {
                    final View child = tabsGroup.getChildAt(i);
                    if (!(child instanceof TextView)) {
                        continue;
                    }

                    if (!ResourceUtils.getString(R.string.buyers_show).equals(((TextView) child).getText().toString())) {
                        continue;
                    }

                    // Posted to the child so its window position and width are read when the post
                    // runs. The badge then starts 2dp past the tab's right edge: a tab at x 300
                    // that is 120 wide puts it at 420 plus 2dp in pixels.
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            child.getLocationInWindow(location);
                            vRatingAmount.setTranslationX(location[0] + child.getWidth() + DensityUtils.dp2px(2.0F));
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.e("ShopPagerTabLayout2", "", e);
            }
        }
    }

    // Sizes every tab to its text and spreads the remaining width as right margins between tabs.
    private void updateIndicatorWidth() {
        try {
            // mTabStrip is the support TabLayout's private row of tab views. Reflection throws if
            // that field is absent, and the catch logs it.
            Field mTabStripField = vTab.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);
            LinearLayout layout = (LinearLayout) mTabStripField.get(vTab);
            layout.setPadding(0, 0, 0, 0);
            // The strip's width from its last measure pass, read once before any tab width or
            // margin is changed.
            int layoutWidth = layout.getMeasuredWidth();
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                Field textViewField = child.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                TextView textView = (TextView) textViewField.get(child);
                textView.setIncludeFontPadding(false);
                // Measuring with zero specs (UNSPECIFIED) gives the text's natural width, which
                // becomes the tab's fixed width.
                textView.measure(0, 0);
                int w = textView.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = w;
                // Spreads the rest of the strip across the gaps, using this tab's width for every
                // tab: strip 900, text 100 and 3 tabs give (900 - 300) / 2 = 300. The last tab
                // gets no margin, so the row ends flush.
                int margin = (layoutWidth - w * getTabCount()) / (getTabCount() - 1);
                if (i == count - 1) {
                    margin = 0;
                }
                params.setMargins(0, 0, margin, 0);
                child.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("ShopPagerTabLayout2", "", e);
        }
    }

    private void updateStory(Shop2 shop) {
        if (shop.getTheme().hasFlag(ShopFeature.ThemeFlag.DETAIL_HAS_STORY) && shop.hasStory()) {
            try {
                Field mTabStripField = vTab.getClass().getDeclaredField("mTabStrip");
                mTabStripField.setAccessible(true);
                LinearLayout layout = (LinearLayout) mTabStripField.get(vTab);
                // The story tip is always anchored to the third tab (index 2). The tab's inner
                // text view, not the tab itself, serves as the anchor.
                View child = layout.getChildAt(2);
                Field textViewField = child.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                final TextView anchor = (TextView) textViewField.get(child);
                // After a 30 ms delay on the main handler, the anchor's window position and width
                // are read. The tip's x is set to the anchor's right edge, and then the tip is
                // made visible.
                MainHandler.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        anchor.getLocationInWindow(location);
                        vTip.setX(location[0] + anchor.getWidth());
                        vTip.setVisibility(View.VISIBLE);
                    }
                }, 30);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e("ShopPagerTabLayout2", "", e);
            }
        }
    }

    // Takes every touch; taps are mapped to tabs in onTouchEvent.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getTabCount() == 0) {
                    break;
                }

                // Subtracts the header's horizontal padding from the tap x and divides by an equal
                // share of the tab bar width. With padding 30, width 900 and 3 tabs, a tap at 500
                // gives 470 / 300 = tab 1.
                int targetIndex = ((int) event.getX() - ResourceUtils.getDimensionPixelSize(R.dimen.shop_header_padding_horizontal))
                        / (vTab.getWidth() / getTabCount());
                viewPager.setCurrentItem(targetIndex);
                break;
        }
        // Returns true for every action, so the ACTION_UP that ends a gesture still reaches this
        // view.
        return true;
    }

    private int getTabCount() {
        return vTab.getTabCount();
    }
}
