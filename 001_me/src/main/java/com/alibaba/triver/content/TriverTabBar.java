/*
 * Draws a mini-app tab bar as a TriverTabLayout added to the given container, and keeps each tab's
 * custom view in step with the TabBarModel held by BaseTabBar. Each tab carries its
 * TabBarItemModel as its tag. updateTabItem reads that model to set the title color and the icon,
 * loading the icon either from a URL through IImageProxy or as bytes from the app's resource
 * loader. Taps go through switchTab, where a PushPagePoint extension may intercept before the base
 * class switches. onSwitchTab then recolors the new and previous tabs and records
 * mCurrentSelectedTab. Badges and dots share one message TextView per tab.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.app.ui.BaseTabBar;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppContext;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.ResourceUtils;

import me.ele.R;

/**
 * Tab-bar view built on BaseTabBar; every override calls the base first (except switchTab, which
 * may skip it), then mirrors the change onto the layout.
 */
public class TriverTabBar extends BaseTabBar {

    private Context mContext;

    private App mApp;

    private AppContext mAppContext;

    private TriverTabLayout mTabLayout;

    private TriverTabLayout.OnTabSelectedListener mOnTabSelectedListener;

    /**
     * Tab currently drawn with selected colors and active icon, compared by identity in
     * setTabItem, onSwitchTab and setTabBarStyle; it is null after reset until create or
     * onSwitchTab sets it again.
     */
    private TriverTabLayout.Tab mCurrentSelectedTab;

    public TriverTabBar(Context context, App app, IFragmentManager fragmentManager, ViewGroup container) {
        super(app, fragmentManager);
        this.mContext = context;
        this.mAppContext = app.getAppContext();
        mTabLayout = new TriverTabLayout(context);
        // A zero indicator height hides the selected-tab underline, so selection is shown only by
        // the title color and the active icon.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mApp = app;

        ViewSpecProvider viewSpecProvider = mAppContext.getViewSpecProvider();
        // The bar's height comes from the app's view spec provider, not from the layout file.
        container.addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewUtils.specToLayoutParam(viewSpecProvider.getTabBarHeightSpec())));
        // Selection and reselection both go through switchTab with fromType 2. Unselection does
        // nothing, because onSwitchTab already redraws the previously selected tab.
        this.mOnTabSelectedListener = new TriverTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TriverTabLayout.Tab tab) {
                switchTab(tab.getPosition(), 2);
            }

            @Override
            public void onTabUnselected(TriverTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TriverTabLayout.Tab tab) {
                switchTab(tab.getPosition(), 2);
            }
        };
        // When the dark-mode proxy exists and reports dark mode enabled, force dark is turned off
        // on the container, so the colors from the model are drawn as given.
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(container);
        }
    }

    @Override
    public void init(TabBarModel tabbarModel) {
        super.init(tabbarModel);
        // Only the Weex engine turns on tab clicks here.
        if (EngineType.WEEX == EngineType.getEngineType(mApp)) {
            setEnableTabClick(true);
        }
    }

    @Override
    public void create(Page page) {
        // The listener is detached while the base class builds the bar and attached again
        // afterwards. Any tab selection fired while tabs are added then never reaches switchTab,
        // and repeated create calls never register it twice.
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        super.create(page);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        // 设置背景色
        long backgroundColor = getTabbarModel().getBackgroundColor();
        // Values above 0xffffff already hold an alpha byte and are cast as they are; smaller
        // values are plain RGB and get alpha 0xff. For example, 0x336699 becomes 0xff336699
        // (opaque), while 0x80336699 keeps alpha 0x80.
        int backgroundColorInt = backgroundColor > 0xffffff ? (int)backgroundColor :
                (int)(backgroundColor | 0xffffffffff000000L);
        // Any alpha below 0xff marks the tab bar as transparent in the app context.
        if (Color.alpha(backgroundColorInt) != 0xff) {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(true);
        } else {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(false);
        }
        mTabLayout.setBackgroundColor(backgroundColorInt);

        // Needs a tab with a model tag at the base class's current index; create therefore has to
        // run after the tabs are added.
        mCurrentSelectedTab = mTabLayout.getTabAt(getCurrentIndex());
        updateTabItem(mCurrentSelectedTab, (TabBarItemModel) mCurrentSelectedTab.getTag(), true);
    }

    @Override
    public void addTabItem(int pos, TabBarItemModel tab, boolean isCurrentTab) {
        super.addTabItem(pos, tab, isCurrentTab);
        // The model stored as the tag is read back later by create, onSwitchTab and switchTab.
        TriverTabLayout.Tab newTab = mTabLayout.newTab().setTag(tab);
        // The inflated layout provides the triver_tab_name, triver_tab_image and
        // triver_message_view children used below.
        newTab.setCustomView(View.inflate(mContext, R.layout.triver_view_tabbar, null));
        mTabLayout.addTab(newTab, pos, isCurrentTab);
        updateTabItem(newTab, tab, isCurrentTab);
    }

    @Override
    public void removeTabItem(int index) {
        super.removeTabItem(index);
        // Layout positions and the base class's item indices are kept aligned, so the same index
        // is removed from both.
        mTabLayout.removeTabAt(index);
    }

    /**
     * Sets a tab's title, color and icon from the given model. If the tab has no custom view, it
     * is left untouched.
     */
    private void updateTabItem(TriverTabLayout.Tab newTab, TabBarItemModel tabBarItem, boolean isCurrentTab) {

        View customView = newTab.getCustomView();
        if (customView == null) {
            return;
        }

        TextView title = customView.findViewById(R.id.triver_tab_name);
        ImageView icon = customView.findViewById(R.id.triver_tab_image);
        String iconPath;
        title.setText(tabBarItem.getName());
        if (isCurrentTab) {
            // OR-ing with 0xff000000 forces the color to be opaque; a null color becomes 0, which
            // gives opaque black. For example, 0x3cc51f is drawn as 0xff3cc51f.
            title.setTextColor(
                    0xff000000 | (getTabbarModel().getSelectedColor() != null ? getTabbarModel().getSelectedColor() : 0));
            iconPath = tabBarItem.getActiveIcon();
        } else {
            title.setTextColor(
                    0xff000000 | (getTabbarModel().getTextColor() != null ? getTabbarModel().getTextColor() : 0));
            iconPath = tabBarItem.getIcon();
        }

        // An empty icon path leaves whatever image the tab already shows.
        if (TextUtils.isEmpty(iconPath)) {
            return;
        }
        // The onlineHost start parameter is used both to classify the path and to resolve relative
        // internal paths.
        String onlineHost = BundleUtils.getString(mApp.getStartParams(), "onlineHost");
        // Non-internal paths are handed to the image proxy as URLs.
        if (ResourceUtils.getResourceType(iconPath, onlineHost) != ResourceUtils.ResourceType.INTERNAL) {
            // icon loaded by url
            RVProxy.get(IImageProxy.class).setImageUrl(icon, iconPath, null);
        } else {
            // Relative internal paths are prefixed with onlineHost. For example, images/home.png
            // becomes combinePath(onlineHost, "images/home.png"); a path that already starts with
            // the host is used as it is.
            String fullPath = (!iconPath.startsWith(onlineHost)) ?
                FileUtils.combinePath(onlineHost, iconPath) : iconPath;

            // The bytes come from the app's ResourceLoadPoint extension. If it returns null, the
            // icon is left unchanged.
            Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(getApp()).create()
                .load(ResourceLoadContext.newBuilder().originUrl(fullPath).build());
            if (resource == null) {
                return;
            }
            byte[] iconData = resource.getBytes();
            // decodeByteArray returns null for data it cannot decode, in which case setImageBitmap
            // clears the icon.
            Bitmap bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
            icon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void show(Page currentPage, @Nullable Animation animation) {
        super.show(currentPage, animation);
        // Returning when the bar is already visible keeps the show animation from restarting; the
        // base class is still told first.
        if (mTabLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animation != null) {
            // The view is made visible before the animation starts so that the animation can be
            // seen.
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.clearAnimation();
            mTabLayout.startAnimation(animation);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide(@Nullable Animation animation) {
        super.hide(animation);
        // When an animation is given, GONE is set only in onAnimationEnd, so the bar stays drawn
        // while it animates out.
        if (mTabLayout.getVisibility() == View.GONE) {
            return;
        }
        if (animation != null) {
            mTabLayout.clearAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTabLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mTabLayout.startAnimation(animation);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTabBarBadge(int index, TabBarBadgeModel badge) {
        // Badge text is read as follows. Empty text shows a dot. "0" removes the dot, which hides
        // the message view. Other integers show a count, so "5" shows 5 and "120" shows 99+.
        // Non-numeric text throws inside the try and is only logged, leaving the badge as it was.
        // A missing tab is ignored.
        TriverTabLayout.Tab tabAt = mTabLayout.getTabAt(index);
        if (tabAt != null) {
            String number = badge.getBadgeText();
            if (TextUtils.isEmpty(number)) {
                showTabBarDot(index);
                return;
            }
            try {
                int count = Integer.parseInt(number);
                if (count == 0) {
                    removeTabBarDot(index);
                    return;
                }
                TextView msgView = tabAt.getCustomView().findViewById(R.id.triver_message_view);
                setMessageCount(msgView, count);
            } catch (Exception e) {
                RVLogger.e("TriverTabBar", "setTabBarBadge error", e);
            }
        }
    }

    @Override
    public void removeTabBarBadge(int index) {
        TriverTabLayout.Tab tabAt = mTabLayout.getTabAt(index);
        if (tabAt != null) {
            TextView msgView = tabAt.getCustomView().findViewById(R.id.triver_message_view);
            // A count of 0 hides the message view and clears its background.
            setMessageCount(msgView, 0);
        }
    }

    @Override
    public void setTabItem(int index, TabBarItemModel tabItem) {
        super.setTabItem(index, tabItem);
        TriverTabLayout.Tab tabAt = mTabLayout.getTabAt(index);
        if (tabAt != null) {
            // Redraws the tab from the incoming model, using selected colors only when this tab is
            // mCurrentSelectedTab; the tag is then replaced by that same object.
            updateTabItem(tabAt, tabItem, tabAt == mCurrentSelectedTab);
            tabAt.setTag(tabItem);
            // Only non-empty fields are merged into the model kept by the base class, so a partial
            // update keeps the other stored fields. The tab's tag, in contrast, is the incoming
            // object as given.
            TabBarItemModel tabItemModel =
                    (TabBarItemModel) getTabbarModel().getItems().get(index);
            if (!TextUtils.isEmpty(tabItem.getName())) {
                tabItemModel.setName(tabItem.getName());
            }
            if (!TextUtils.isEmpty(tabItem.getIcon())) {
                tabItemModel.setIcon(tabItem.getIcon());
            }
            if (!TextUtils.isEmpty(tabItem.getActiveIcon())) {
                tabItemModel.setActiveIcon(tabItem.getActiveIcon());
            }
            if (!TextUtils.isEmpty(tabItem.getUrl())) {
                tabItemModel.setUrl(tabItem.getUrl());
            }
            if (!TextUtils.isEmpty(tabItem.getTag())) {
                tabItemModel.setTag(tabItem.getTag());
            }
            if (!TextUtils.isEmpty(tabItem.getLaunchParamsTag())) {
                tabItemModel.setLaunchParamsTag(tabItem.getLaunchParamsTag());
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        mTabLayout.removeAllTabs();
        // Clearing the selection stops onSwitchTab from later redrawing a tab that has already
        // been removed.
        mCurrentSelectedTab = null;
    }

    @Override
    protected void onSwitchTab(int index, int fromType) {
        super.onSwitchTab(index, fromType);
        TriverTabLayout.Tab selectedTab = mTabLayout.getTabAt(index);
        // A tab without a model tag returns early, and mCurrentSelectedTab then keeps its old
        // value.
        TabBarItemModel tabItem = (TabBarItemModel) selectedTab.getTag();
        if (tabItem == null) {
            return;
        }
        // Reselecting the current tab skips the redraw; otherwise the new tab turns active and the
        // old one inactive.
        if (selectedTab != mCurrentSelectedTab) {
            updateTabItem(selectedTab, tabItem, true);
            if (mCurrentSelectedTab != null) {
                updateTabItem(mCurrentSelectedTab, (TabBarItemModel) mCurrentSelectedTab.getTag(), false);
            }
        }
        mCurrentSelectedTab = selectedTab;
    }

    @Override
    public boolean switchTab(int index, int fromType) {
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            TabBarItemModel tabItem = (TabBarItemModel) tab.getTag();
            if (tabItem != null) {
                // The extension sees the page URL built by getPageUrl. If it returns true, the
                // switch is treated as handled elsewhere, and false is returned without calling
                // the base class. A missing tab or tag goes straight to the base class.
                boolean intercept = ExtensionPoint.as(PushPagePoint.class).create()
                        .switchTab(new TriverAppWrapper(mApp), getPageUrl(mApp, tabItem.getUrl()));
                if (intercept) {
                    return false;
                }
            }
        }
        return super.switchTab(index, fromType);
    }

    /**
     * 获取当前tab页的url
     *
     * @param app
     * @param url
     * @return
     */
    private String getPageUrl(App app, String url) {
        // When the start params hold a non-empty ori_url, the result is that URL with a page query
        // parameter set to the fragment of the tab URL. For example, a tab URL ending in
        // #pages/home adds page=pages%2Fhome. Otherwise the tab URL is returned unchanged.
        if (app.getStartParams() != null) {
            String originStartPath = app.getStartParams().getString("ori_url");
            if (!TextUtils.isEmpty(originStartPath)) {
                return Uri.parse(originStartPath).buildUpon().appendQueryParameter("page",
                        Uri.parse(url).getFragment()).build().toString();
            }

        }
        return url;
    }

    /**
     * Shows a small dot with no text on the tab's message view; an index with no tab is ignored.
     */
    public void showTabBarDot(int index) {
        TriverTabLayout.Tab tabAt = mTabLayout.getTabAt(index);
        if (tabAt != null) {
            TextView msgView = tabAt.getCustomView().findViewById(R.id.triver_message_view);
            setMessageDot(msgView, true);
        }
    }

    /**
     * Hides the message view entirely, which also removes any count shown there.
     */
    public void removeTabBarDot(int index) {
        TriverTabLayout.Tab tabAt = mTabLayout.getTabAt(index);
        if (tabAt != null) {
            TextView msgView = tabAt.getCustomView().findViewById(R.id.triver_message_view);
            setMessageDot(msgView, false);
        }
    }

    @Override
    public void changeTabBarStyle(TabBarModel style, @Nullable Integer options) {
        super.changeTabBarStyle(style, options);
        // A null text or selected color becomes 0, which setTabBarStyle then draws as opaque
        // black.
        setTabBarStyle(style.getTextColor() != null ? style.getTextColor() : 0,
            style.getSelectedColor() != null ? style.getSelectedColor() : 0, style.getBackgroundColor());
    }

    /**
     * Uses the same alpha rule as create for the background, then recolors only the titles. Icons
     * keep whichever active or inactive image they already show.
     */
    private void setTabBarStyle(int textColor, int selectedColor, long backgroundColor) {
        //设置背景色
        int backgroundColorInt = backgroundColor > 0xffffff ? (int)backgroundColor :
                (int)(backgroundColor | 0xffffffffff000000L);
        if (Color.alpha(backgroundColorInt) != 0xff) {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(true);
        } else {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(false);
        }
        mTabLayout.setBackgroundColor(backgroundColorInt);

        //设置tab的字体颜色
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TriverTabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                if (tabAt == mCurrentSelectedTab) {
                    TextView title = tabAt.getCustomView().findViewById(R.id.triver_tab_name);
                    title.setTextColor(0xff000000 | selectedColor);
                } else {
                    TextView title = tabAt.getCustomView().findViewById(R.id.triver_tab_name);
                    title.setTextColor(0xff000000 | textColor);
                }
            }

        }
    }

    // 设置tab上显示的消息数字，超过99显示99+
    private void setMessageCount(TextView msgView, int count) {

        // Zero or negative counts hide the view. Counts from 1 to 99 show the number on a
        // 16dp-high background whose width follows the text. The layout params must be
        // MarginLayoutParams for the cast to work.
        if (count <= 0) {
            msgView.setText("");
            msgView.setBackgroundResource(0);
            msgView.setVisibility(View.GONE);
        } else if (count <= 99) {
            msgView.setText(count + "");
            msgView.setBackgroundResource(R.drawable.triver_tabbar_message_more_bg);
            msgView.setVisibility(View.VISIBLE);
            int height = CommonUtils.dp2px(16);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) msgView.getLayoutParams();
            params.height = height;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            msgView.setLayoutParams(params);
        } else {
            msgView.setText("99+");
            msgView.setBackgroundResource(R.drawable.triver_tabbar_message_more_bg);
            msgView.setVisibility(View.VISIBLE);
            int height = CommonUtils.dp2px(16);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) msgView.getLayoutParams();
            params.height = height;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            msgView.setLayoutParams(params);
        }
    }

    // 显示或隐藏tab上的消息圆点
    private void setMessageDot(TextView msgView, boolean showDot) {
        // The dot is an 8dp square with no text; hiding it resets the view the same way as a zero
        // count.
        if (showDot) {
            msgView.setText("");
            msgView.setBackgroundResource(R.drawable.triver_tabbar_message_dot_bg);
            msgView.setVisibility(View.VISIBLE);
            int widthAndHeight = CommonUtils.dp2px(8);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) msgView.getLayoutParams();
            params.height = widthAndHeight;
            params.width = widthAndHeight;
            msgView.setLayoutParams(params);
        } else {
            msgView.setText("");
            msgView.setBackgroundResource(0);
            msgView.setVisibility(View.GONE);
        }
    }

}
