/*
 * A frame layout for the shop detail page that inflates a collapsing app bar, a tab strip, a view
 * pager, bottom panels and a cart view, and hands them to the hosting screen through getters.
 * Every constructor runs init, which registers with the event bus, reads the pull-down-refresh
 * switch, inflates the layout and then wires the listeners in initViews. The app bar's offset
 * listener and the tab listener share mLastCollapsed, so the tab strip's scroll-to-top control
 * follows the collapse state. A TabPlaceholder event re-expands the app bar. A refresh manager is
 * created only when pull-down refresh is enabled, and setupRefreshManager passes views to it only
 * in that case.
 */
package me.ele.shopdetailv2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.components.refresh.ShopRefreshHelper;
import me.ele.components.refresh.ShopRefreshManager;
import me.ele.shopdetailv2.header.widget.tab.Spd2TabLayoutWrapper;
import me.ele.shopdetailv2.header.widget.tab.TabPlaceholder;

public class ShopDetailV2Container extends FrameLayout {
    private static transient IpChange $ipChange;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mBottomContainer;
    private FrameLayout mBottomPanel;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * The collapse state seen on the last offset callback. It starts false, so the first fully
     * collapsed offset calls showScrollToTop.
     */
    private boolean mLastCollapsed;
    private LocalCartView mLocalCartView;
    /**
     * init overwrites this from ShopRefreshHelper before initViews reads it, so the true default
     * is never what initViews sees.
     */
    private boolean isPullDownRefreshSupport = true;
    /**
     * Stays null when pull-down refresh is disabled; setupRefreshManager checks for that.
     */
    private ShopRefreshManager mRefreshManager;
    private Spd2TabLayoutWrapper mTabLayout;
    private ViewPager mViewPager;

    /**
     * All three constructors call init, passing null attributes and style 0 where the constructor
     * has none.
     */
    public ShopDetailV2Container(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ShopDetailV2Container(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ShopDetailV2Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The order of steps matters. The refresh switch must be read before initViews, because
     * initViews decides from it whether to bind a refresh manager. Inflation must also come first,
     * because every findViewById in initViews searches the inflated layout. Registering here pairs
     * with the unregister in onDetachedFromWindow, so onEvent can be delivered from construction
     * on.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23833")) {
            ipChange.ipc$dispatch("23833", new Object[]{this, context, attrs, Integer.valueOf(defStyle)});
            return;
        }
        EventBusWrapper.getDefault().register(this);
        this.isPullDownRefreshSupport = ShopRefreshHelper.isPullDownEffectEnabled();
        inflate(context, R.layout.spd2_shop_detail_v2_container_layout_refresh_layout, this);
        initViews();
    }

    /**
     * Unregisters from the event bus so a detached container no longer reacts to TabPlaceholder
     * events. Registration happens only in init, so attaching the same instance again does not
     * register it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23860")) {
            ipChange.ipc$dispatch("23860", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        EventBusWrapper.getDefault().unregister(this);
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23850")) {
            ipChange.ipc$dispatch("23850", new Object[]{this});
            return;
        }
        this.mTabLayout = (Spd2TabLayoutWrapper) findViewById(R.id.spd2_shop_detail_tab_layout);
        this.mViewPager = (ViewPager) findViewById(R.id.spd2_shop_detail_view_pager);
        // The listener on the pager's parent consumes the system window insets, so views below
        // that parent receive them already consumed. Any exception while installing it is printed,
        // and the rest of the setup still runs.
        try {
            if (this.mViewPager.getParent() != null) {
                ViewCompat.setOnApplyWindowInsetsListener((View) this.mViewPager.getParent(), new androidx.core.view.OnApplyWindowInsetsListener() {
                    private static transient IpChange $ipChange;

                    @Override // androidx.core.view.OnApplyWindowInsetsListener
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "25331")) {
                            return (WindowInsetsCompat) ipChange.ipc$dispatch("25331", new Object[]{this, v, insets});
                        }
                        return insets.consumeSystemWindowInsets();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.mAppBarLayout = (AppBarLayout) findViewById(R.id.spd2_shop_detail_app_bar_layout);
        this.mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.spd2_shop_detail_collapsing_tool_bar_layout);
        this.mBottomPanel = (FrameLayout) findViewById(R.id.spd2_bottom_panel);
        this.mBottomContainer = (LinearLayout) findViewById(R.id.spd2_bottom_container);
        this.mLocalCartView = (LocalCartView) findViewById(R.id.cart_view_id);
        // Reacts only when the collapse state changes: scroll-to-top is shown when the bar becomes
        // collapsed and hidden when it stops being collapsed. Repeated offsets in the same state
        // make no calls to the tab layout.
        this.mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private static transient IpChange $ipChange;

            @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener, com.google.android.material.appbar.AppBarLayout.BaseOnOffsetChangedListener
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25016")) {
                    ipChange.ipc$dispatch("25016", new Object[]{this, appBarLayout, Integer.valueOf(verticalOffset)});
                    return;
                }
                boolean isCollapsed = isCollapsed(verticalOffset);
                if (isCollapsed && !ShopDetailV2Container.this.mLastCollapsed) {
                    ShopDetailV2Container.this.mTabLayout.showScrollToTop();
                } else if (!isCollapsed && ShopDetailV2Container.this.mLastCollapsed) {
                    ShopDetailV2Container.this.mTabLayout.hideScrollToTop();
                }
                ShopDetailV2Container.this.mLastCollapsed = isCollapsed;
            }

            // The bar counts as collapsed when the absolute offset is within 8 of the total scroll
            // range. With a range of 300, an offset of -295 gives |295 - 300| = 5 and counts as
            // collapsed, while -290 gives 10 and does not.
            public boolean isCollapsed(int verticalOffset) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25007")) {
                    return ((Boolean) ipChange.ipc$dispatch("25007", new Object[]{this, Integer.valueOf(verticalOffset)})).booleanValue();
                }
                return Math.abs(Math.abs(verticalOffset) - ShopDetailV2Container.this.mAppBarLayout.getTotalScrollRange()) < 8;
            }
        });
        // A newly selected tab re-applies the current collapse state, showing or hiding
        // scroll-to-top to match mLastCollapsed. Unselect and reselect do nothing beyond the
        // dispatch check.
        this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            private static transient IpChange $ipChange;

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabSelected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24707")) {
                    ipChange.ipc$dispatch("24707", new Object[]{this, tab});
                    return;
                }
                if (ShopDetailV2Container.this.mLastCollapsed) {
                    ShopDetailV2Container.this.mTabLayout.showScrollToTop();
                } else {
                    ShopDetailV2Container.this.mTabLayout.hideScrollToTop();
                }
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabUnselected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24709")) {
                    ipChange.ipc$dispatch("24709", new Object[]{this, tab});
                }
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabReselected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24700")) {
                    ipChange.ipc$dispatch("24700", new Object[]{this, tab});
                }
            }
        });
        // Binds refresh handling to the app bar, the pager and this container. When the switch is
        // off, mRefreshManager stays null.
        if (this.isPullDownRefreshSupport) {
            this.mRefreshManager = ShopRefreshHelper.bindRefreshManager(getContext(), this.mAppBarLayout, this.mViewPager, this);
        }
    }

    /**
     * Fully expands the app bar whenever a TabPlaceholder event arrives through the event bus,
     * whatever its contents.
     */
    public void onEvent(TabPlaceholder event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23867")) {
            ipChange.ipc$dispatch("23867", new Object[]{this, event});
            return;
        }
        this.mAppBarLayout.setExpanded(true);
    }

    /**
     * Returns the same app bar instance that initViews found and attached the offset listener to.
     */
    public AppBarLayout getAppBarLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23786")) {
            return (AppBarLayout) ipChange.ipc$dispatch("23786", new Object[]{this});
        }
        return this.mAppBarLayout;
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23804")) {
            return (CollapsingToolbarLayout) ipChange.ipc$dispatch("23804", new Object[]{this});
        }
        return this.mCollapsingToolbarLayout;
    }

    /**
     * Returns the tab wrapper whose scroll-to-top control the app bar and tab listeners toggle.
     */
    public Spd2TabLayoutWrapper getTabLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23817")) {
            return (Spd2TabLayoutWrapper) ipChange.ipc$dispatch("23817", new Object[]{this});
        }
        return this.mTabLayout;
    }

    /**
     * Returns the pager that the insets listener's parent and any refresh manager were bound
     * around.
     */
    public ViewPager getViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23828")) {
            return (ViewPager) ipChange.ipc$dispatch("23828", new Object[]{this});
        }
        return this.mViewPager;
    }

    /**
     * Returns the bottom panel found in initViews, or null if the inflated layout has no view with
     * that id.
     */
    public FrameLayout getBottomPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23801")) {
            return (FrameLayout) ipChange.ipc$dispatch("23801", new Object[]{this});
        }
        return this.mBottomPanel;
    }

    public LinearLayout getBottomContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23796")) {
            return (LinearLayout) ipChange.ipc$dispatch("23796", new Object[]{this});
        }
        return this.mBottomContainer;
    }

    /**
     * Returns the cart view found by id in initViews, or null if the layout lacks it.
     */
    public LocalCartView getLocalCartView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23814")) {
            return (LocalCartView) ipChange.ipc$dispatch("23814", new Object[]{this});
        }
        return this.mLocalCartView;
    }

    /**
     * Passes the first-screen and shop list views to the refresh manager. When pull-down refresh
     * is disabled there is no manager, and the call has no effect.
     */
    public void setupRefreshManager(View firstScreenView, View shopListView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23878")) {
            ipChange.ipc$dispatch("23878", new Object[]{this, firstScreenView, shopListView});
        } else if (this.mRefreshManager != null) {
            ShopRefreshHelper.setupVideoViews(this.mRefreshManager, firstScreenView, shopListView);
        }
    }
}
