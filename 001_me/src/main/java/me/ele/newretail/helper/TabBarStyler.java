/*
 * Styles a Material tab bar and the container around it. It builds per-tab selection indicators
 * and applies background resources to each tab item. Depending on the tab count, it also resizes
 * the tab layout's parent FrameLayout and moves it between the AppBarLayout and its
 * fl_bottom_container slot. The tab layout, app bar and fragment are kept in fields, set by
 * bindViews, initTabBar, createIndicatorDrawable and setFragment. setChildBackground and
 * updateTabColors do nothing until a tab layout has been stored, and the stored fragment decides,
 * through isPackPageHidden, whether updateTabColors relayouts the container at all.
 */
package me.ele.newretail.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.j.reflect.scope.ModuleScope;
import me.ele.newretail.pack.ui.fragment.PackFragment;

@ModuleScope
public class TabBarStyler {
    private CustomTabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private Fragment fragment;

    public void bindViews(CustomTabLayout tabLayout, AppBarLayout appBarLayout) {
        this.tabLayout = tabLayout;
        this.appBarLayout = appBarLayout;
    }


    /**
     * Stores the views only for a non-null tab layout and paints bottomContainer, which must not
     * be null. Below API 23 every tab item gets the selector resource through setChildBackground,
     * which relies on the tab layout stored just above.
     */
    public void initTabBar(AppBarLayout appBarLayout, FrameLayout bottomContainer, final CustomTabLayout tabLayout, @ColorInt int tabBgColor, boolean tabTextSelectedColor) {
        if (tabLayout == null) {
            return;
        }
        this.tabLayout = tabLayout;
        this.appBarLayout = appBarLayout;

        bottomContainer.setBackgroundColor(tabBgColor);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setChildBackground(R.drawable.market_sp_tab_selector);
        }

    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a new drawable on each call: a bar in tabBgColor in the selected state and
     * transparent in every other state. It also replaces the stored tab layout as a side effect.
     */
    public Drawable createIndicatorDrawable(CustomTabLayout tabLayout, @ColorInt int tabBgColor) {
        this.tabLayout = tabLayout;

        StateListDrawable indicator = new StateListDrawable();
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(tabBgColor);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable});
        // setLayerSize and setLayerGravity exist from API 23; there the bar is 23dp wide and 3dp
        // high, centred at the bottom. Earlier versions inset it instead, 5dp on each side and
        // 24dp from the top, so on a 27dp-tall item the bar is 3dp high and 10dp narrower than the
        // item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerSize(0, ScreenUtils2.dp2px(23.0F), ScreenUtils2.dp2px(3.0F));
            layerDrawable.setLayerGravity(0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            layerDrawable.setLayerInset(0, ScreenUtils2.dp2px(5.0F), ScreenUtils2.dp2px(24.0F), ScreenUtils2.dp2px(5.0F), ScreenUtils2.dp2px(0.0F));
        }
        indicator.addState(new int[]{android.R.attr.state_selected}, layerDrawable);
        // The empty state set matches any state, so it has to come after the selected entry,
        // because StateListDrawable uses the first entry that matches.
        indicator.addState(new int[]{}, ResourceUtil.getDrawable(R.color.transparent));
        return indicator;
    }

    /**
     * Every tab whose custom view is present gets the same colour; the cast assumes each custom
     * view is a TextView.
     */
    private void setTabTextColor(CustomTabLayout tabLayout, @ColorInt int tabTextSelectedColor) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView tabCustomView = (TextView) tab.getCustomView();
                if (tabCustomView != null) {
                    tabCustomView.setTextColor(tabTextSelectedColor);
                }
            }
        }
    }

    /**
     * Assumes the tab layout's first child is a LinearLayout holding one view per tab; a failed
     * cast is caught and printed. Each item gets its own drawable loaded from the resource.
     */
    public void setChildBackground(@DrawableRes int drawableRes) {
        if (tabLayout == null) {
            return;
        }
        try {
            if (tabLayout.getChildCount() == 0) {
                return;
            }
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            if (tabStrip == null || tabStrip.getChildCount() == 0) {
                return;
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tablItem = tabStrip.getChildAt(i);
                if (tablItem != null) {
                    ViewUtils3.setBackground(tablItem, ResourceUtil.getDrawable(drawableRes));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更换小菜单背景颜色<br />
     */
    public void updateTabColors(@ColorInt int drawableColor) {
        // When isPackPageHidden is false, the container's size and position depend on the tab
        // count. Otherwise every tab item simply gets a fresh indicator in drawableColor.
        if (tabLayout == null) {
            return;
        }

        try {
            if (tabLayout.getChildCount() == 0) {
                return;
            }

            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            if (tabStrip == null || tabStrip.getChildCount() == 0) {
                return;
            }
            // Only a FrameLayout that is the tab layout's direct parent is resized or moved.
            FrameLayout bottomContainer = null;
            //修改bottomContainer高度
            if (tabLayout.getParent() instanceof FrameLayout) {
                bottomContainer = (FrameLayout) tabLayout.getParent();
            }
            if (!isPackPageHidden()) {
                // With one tab, the lone item gets a transparent indicator, the container shrinks
                // to 37dp, and it moves into fl_bottom_container. This branch always returns, so
                // drawableColor is never applied here.
                if (tabStrip.getChildCount() == 1) {
                    ViewUtils3.setBackground(tabStrip.getChildAt(0), createIndicatorDrawable(tabLayout, me.ele.newretail.utils.ResourceUtil.getColor3(R.color.transparent)));
                    //修改bottomContainer高度
                    if (bottomContainer != null) {
                        ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
                        layoutParams.height = ScreenUtils2.dp2pxRounded(37.0F);
                        bottomContainer.setLayoutParams(layoutParams);
                        if (appBarLayout != null) {
                            //分页有一个tab，不需要显示tab，bottomContainer再放回到AppBarContainer中
                            FrameLayout bottomContainerChild = appBarLayout.findViewById(R.id.fl_bottom_container);
                            if (bottomContainerChild != null) {
                                // A slot that already has children is left as it is.
                                if (bottomContainerChild.getChildCount() > 0) {
                                    return;
                                }
                                // The container has to leave the app bar first, because addView
                                // throws for a view that still has a parent.
                                appBarLayout.removeView(bottomContainer);
                                if (bottomContainerChild.getChildCount() == 0) {
                                    bottomContainerChild.addView(bottomContainer);
                                }
                                appBarLayout.requestLayout();
                            }
                        }
                    }
                    return;
                } else {
                    //修改bottomContainer高度
                    if (bottomContainer != null) {
                        ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
                        layoutParams.height = ScreenUtils2.dp2pxRounded(48.0F);
                        bottomContainer.setLayoutParams(layoutParams);
                        if (appBarLayout != null) {
                            FrameLayout bottomContainerChild = appBarLayout.findViewById(R.id.fl_bottom_container);
                            if (bottomContainerChild != null && bottomContainerChild.getChildCount() != 0) {
                                // Removing it from both possible parents leaves it detached
                                // whichever one held it, so the append below does not fail on an
                                // existing parent.
                                bottomContainerChild.removeView(bottomContainer);
                                appBarLayout.removeView(bottomContainer);
                                try {
                                    appBarLayout.addView(bottomContainer, appBarLayout.getChildCount());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                return;
                            }
                            appBarLayout.requestLayout();
                        }
                    }
                }
            }
            // Reached when the pack page counts as hidden, when the container or app bar is
            // absent, or after a move out of the slot; each item gets its own indicator in
            // drawableColor.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tablItem = tabStrip.getChildAt(i);
                if (tablItem != null) {
                    ViewUtils3.setBackground(tablItem, createIndicatorDrawable(tabLayout, drawableColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when no fragment is set, or when the fragment is a PackFragment whose isWelfareBiz() is
     * false. Any other fragment counts as shown.
     */
    private boolean isPackPageHidden() {
        if (fragment == null) {
            return true;
        }
        if (fragment instanceof PackFragment && !((PackFragment) fragment).isWelfareBiz()) {
            return true;
        }
        return false;
    }

}
