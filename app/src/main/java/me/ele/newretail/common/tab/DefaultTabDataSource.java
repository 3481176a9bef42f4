/*
 * Supplies the list of bottom-tab configurations for the new-retail home container. getTabs uses
 * the remote tab models from TabContainerManager only when a stored flag records that tab data was
 * requested and more than one model is available. Otherwise it falls back to getDefaultTabs, which
 * builds four hard-coded tabs once and keeps them in a static cache. Each remote TabRenderModel is
 * copied field by field into a TabItemConfig, and empty optional values are skipped. getMarketTab
 * builds a fresh copy of the first default tab on every call and does not touch the cache.
 */
package me.ele.newretail.common.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SharedPreUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.pack.model.ContainerConfigResponse.TabData;
import me.ele.newretail.pack.model.TabItemConfig;
import me.ele.newretail.pack.model.TabRenderModel;
import me.ele.newretail.pack.ui.tab.TabContainerManager;

/**
 * A process-wide singleton reached through getInstance. It has no instance state, so all shared
 * data lives in the static cache.
 */
public class DefaultTabDataSource implements TabDataSource {

    /**
     * This field is volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to an object that is only partly constructed.
     */
    private static volatile DefaultTabDataSource instance;

    /**
     * This cache is static and is shared by every caller. It stays empty until getDefaultTabs
     * first runs, and it then holds the exact list object that is returned to callers, not a copy.
     */
    private static AtomicReference<List<TabItemConfig>> cachedTabs = new AtomicReference<>();

    /**
     * The second null check inside the lock matters. Without it, two threads that both passed the
     * first check would each create an instance.
     */
    public static DefaultTabDataSource getInstance() {

        if (instance == null) {
            synchronized (DefaultTabDataSource.class) {
                if (instance == null) {
                    instance = new DefaultTabDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public List<TabItemConfig> getTabs(Context context) {
        // The flag is read through the application context, not the context that was passed in.
        // Until the flag is true, TabContainerManager is not consulted at all.
        if (!SharedPreUtil.getBoolean("TAB_DATA_HAD_REQUEST", BaseApplication.get())) {
            return getDefaultTabs();
        }
        // The code calls size() on the result, so it assumes the returned list is never null.
        List<TabRenderModel> tabRenderModels = TabContainerManager.getInstance().getTabs(context);
        // A list with zero or one tab counts as unusable. For example, if the server yields a
        // single tab, the user sees the four default tabs instead.
        if (tabRenderModels.size() <= 1) {
            return getDefaultTabs();
        } else {
            // A new list is built on every call, and its order matches the order of the render
            // models.
            List<TabItemConfig> tabConfigList = new ArrayList<>();
            for (int i = 0; i < tabRenderModels.size(); i++) {
                TabRenderModel model = tabRenderModels.get(i);
                String title = model.getName();
                TabItemConfig config = new TabItemConfig();
                Map<String, String> stringStringMap = model.getSchemeParams();
                ColorStateList textColor = model.getColorStateList();

                // Optional values are copied only when they are present. When a value is missing,
                // the config keeps whatever its no-argument constructor left in place.
                if (textColor != null) {
                    config.setTextColor(textColor);
                }
                if (CollectionUtils2.isNotEmpty(stringStringMap)) {
                    config.setParams(stringStringMap);
                }
                if (StringUtils2.isNotEmpty(title)) {
                    config.setTitle(title);
                }
                if (model.getImageDrawable() != null) {
                    config.setTabIconDrawable(model.getImageDrawable());
                }

                // Icon width and height are boxed values, and each one is copied only when it is
                // non-null.
                if (model.getIconWidth() != null) {
                    config.setIconWidth(model.getIconWidth());
                }
                if (model.getIconHeight() != null) {
                    config.setIconHeight(model.getIconHeight());
                }
                if (StringUtils2.isNotEmpty(model.getSelectedIconHash())) {
                    config.setSelectedIconHash(model.getSelectedIconHash());
                }
                // These item fields are copied unconditionally, including null values. getItem()
                // must therefore return a non-null item, or a NullPointerException ends the whole
                // mapping.
                config.setBigIcon(model.getItem().getBigIcon());

                config.setTabData(model.getItem().getTabData());
                config.setConfigChangeTime(model.getItem().getConfigChangeTime());
                // The getter name getLottiJson is used exactly as the model defines it.
                if (StringUtils2.isNotEmpty(model.getLottiJson())) {
                    config.setLottieJson(model.getLottiJson());
                }
                config.setBigFloatWindow(model.getItem().getBigFloatWindow());
                config.setSubTitleName(model.getItem().getSubTitleName());
                tabConfigList.add(config);
            }
            return tabConfigList;
        }
    }

    public List<TabItemConfig> getDefaultTabs() {
        // On a cache hit the shared list comes back as is. Any caller that modifies it changes
        // what every later call returns.
        List<TabItemConfig> cacheData = cachedTabs.get();
        if (!CollectionUtils2.isEmpty(cacheData)) {
            return cacheData;
        }
        // If two threads miss the cache at the same time, both build a list and the later set
        // replaces the earlier one. Each caller still receives a complete list.
        List<TabItemConfig> tabConfigList = new ArrayList<>();
        // 首页默认tab项
        ColorStateList whiteTitleTextColor = ResourceUtil.getColorStateList(R.color.nr_selector_home_bottom_tab_text);
        Drawable marketIcon = ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_market_icon);
        Drawable brandIcon = ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_brand_icon);
        Drawable cityIcon = ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_city_wide_icon);
        Drawable welfareIcon = ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_lfl_icon);
        // Each default tab pairs an item (icon, text colour and title) with a TabData that
        // describes its page. Colours are given as hex strings without a leading '#'.
        TabItemConfig marketTab = new TabItemConfig(marketIcon, whiteTitleTextColor, "超市便利");
        TabData emartConfig = new TabData();
        emartConfig.setColorSelected("02B6FD");
        emartConfig.setColorUnSelected("666666");
        emartConfig.setData("retail_supermarket");
        emartConfig.setDefaultSearchHint("购物上优选");
        emartConfig.setIndicatorBarColor("009EFE");
        emartConfig.setBackBtnShown(true);
        emartConfig.setNaviAnimate(false);
        emartConfig.setLottieFile("https://img.cdn.example/tab/market-lottie-68-68.png");
        emartConfig.setNeedLogin(false);
        emartConfig.setPageChannel("supermarket");
        emartConfig.setPageName("Page_Emart");
        emartConfig.setPageNameIcon("https://img.cdn.example/tab/page-name-icon-243-66.png");
        emartConfig.setPageNameIconSize("81,22");
        emartConfig.setPageSpmName("emart");
        emartConfig.setPageTitle("超市便利");
        emartConfig.setSelectedColor("E9F4FF");
        emartConfig.setSpmb("13764488");
        emartConfig.setStatusBarType("2");
        emartConfig.setThemeColor("009EFE");
        emartConfig.setThemeMidColor("169CFD");
        emartConfig.setTitleBarType("1");
        emartConfig.setType("mist");
        // Only the market tab sets the item-level lottie JSON, and it uses the same string as its
        // TabData lottie file. The other three tabs leave the item value unset and pass an empty
        // TabData lottie file.
        marketTab.setLottieJson("https://img.cdn.example/tab/market-lottie-68-68.png");
        marketTab.setTabData(emartConfig);

        TabItemConfig brandTab = new TabItemConfig(brandIcon, whiteTitleTextColor, "逛品牌");
        TabData brandConfig = new TabData();
        brandConfig.setColorSelected("02B6FD");
        brandConfig.setColorUnSelected("666666");
        brandConfig.setData("retail_brand");
        // Unused text fields on the non-market tabs are set to empty strings, not left null.
        brandConfig.setDefaultSearchHint("");
        brandConfig.setIndicatorBarColor("009EFE");
        brandConfig.setBackBtnShown(false);
        brandConfig.setNaviAnimate(true);
        brandConfig.setLottieFile("");
        brandConfig.setNeedLogin(false);
        brandConfig.setPageChannel("brandShopping");
        brandConfig.setPageName("Page_Brand");
        brandConfig.setPageNameIcon("");
        brandConfig.setPageNameIconSize("");
        brandConfig.setPageSpmName("brand");
        brandConfig.setPageTitle("逛品牌");
        brandConfig.setSelectedColor("D87B3A");
        brandConfig.setSpmb("20847892");
        brandConfig.setStatusBarType("2");
        brandConfig.setThemeColor("FFFFFF");
        brandConfig.setThemeMidColor("999999");
        brandConfig.setTitleBarType("2");
        brandConfig.setType("mist");
        brandTab.setTabData(brandConfig);

        TabItemConfig cityTab = new TabItemConfig(cityIcon, whiteTitleTextColor, "购全城");
        TabData cityConfig = new TabData();
        cityConfig.setColorSelected("02B6FD");
        cityConfig.setColorUnSelected("666666");
        cityConfig.setData("retail_area");
        cityConfig.setDefaultSearchHint("");
        cityConfig.setIndicatorBarColor("009EFE");
        cityConfig.setBackBtnShown(false);
        cityConfig.setNaviAnimate(true);
        cityConfig.setLottieFile("");
        cityConfig.setNeedLogin(false);
        cityConfig.setPageChannel("area");
        cityConfig.setPageName("Page_tmall");
        cityConfig.setPageNameIcon("");
        cityConfig.setPageNameIconSize("");
        cityConfig.setPageSpmName("tmall");
        cityConfig.setPageTitle("购全城");
        cityConfig.setSelectedColor("E98100");
        cityConfig.setSpmb("20830883");
        cityConfig.setStatusBarType("1");
        cityConfig.setThemeColor("FFFFFF");
        cityConfig.setThemeMidColor("999999");
        cityConfig.setTitleBarType("2");
        cityConfig.setType("mist");
        cityTab.setTabData(cityConfig);


        TabItemConfig welfareTab = new TabItemConfig(welfareIcon, whiteTitleTextColor, "领福利");
        TabData welfareConfig = new TabData();
        welfareConfig.setColorSelected("02B6FD");
        welfareConfig.setColorUnSelected("666666");
        welfareConfig.setData("retail_welfare");
        welfareConfig.setDefaultSearchHint("");
        welfareConfig.setIndicatorBarColor("009EFE");
        welfareConfig.setBackBtnShown(false);
        welfareConfig.setNaviAnimate(true);
        welfareConfig.setLottieFile("");
        // The welfare tab is the only default tab that sets needLogin to true.
        welfareConfig.setNeedLogin(true);
        welfareConfig.setPageChannel("supermarket");
        welfareConfig.setPageName("Page_Mine");
        welfareConfig.setPageNameIcon("");
        welfareConfig.setPageNameIconSize("81,44");
        welfareConfig.setPageSpmName("mine");
        welfareConfig.setPageTitle("领福利");
        welfareConfig.setSelectedColor("ED3200");
        welfareConfig.setSpmb("20853315");
        welfareConfig.setStatusBarType("1");
        welfareConfig.setThemeColor("f5f5f5");
        welfareConfig.setThemeMidColor("f5f5f5");
        welfareConfig.setTitleBarType("2");
        welfareConfig.setType("mist");
        welfareTab.setTabData(welfareConfig);

        // The insertion order fixes the display order: market, brand, city, welfare. Index 0 is
        // always the market tab.
        tabConfigList.add(marketTab);
        tabConfigList.add(brandTab);
        tabConfigList.add(cityTab);
        tabConfigList.add(welfareTab);
        // The list is published only after all four tabs have been added, so another thread
        // reading the cache never sees a partial list.
        cachedTabs.set(tabConfigList);
        return tabConfigList;
    }

    /**
     * A new TabItemConfig is built on every call, and it is neither read from nor stored in the
     * cache. Its TabData values match the default market tab. However, it does not call
     * setLottieJson on the item, so the item's lottie JSON keeps the constructor's value.
     */
    public TabItemConfig getMarketTab() {
        ColorStateList whiteTitleTextColor = ResourceUtil.getColorStateList(R.color.nr_selector_home_bottom_tab_text);
        Drawable marketIcon = ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_market_icon);
        TabItemConfig marketTab = new TabItemConfig(marketIcon, whiteTitleTextColor, "超市便利");
        TabData emartConfig = new TabData();
        emartConfig.setColorSelected("02B6FD");
        emartConfig.setColorUnSelected("666666");
        emartConfig.setData("retail_supermarket");
        emartConfig.setDefaultSearchHint("购物上优选");
        emartConfig.setIndicatorBarColor("009EFE");
        emartConfig.setBackBtnShown(true);
        emartConfig.setNaviAnimate(false);
        emartConfig.setLottieFile("https://img.cdn.example/tab/market-lottie-68-68.png");
        emartConfig.setNeedLogin(false);
        emartConfig.setPageChannel("supermarket");
        emartConfig.setPageName("Page_Emart");
        emartConfig.setPageNameIcon("https://img.cdn.example/tab/page-name-icon-243-66.png");
        emartConfig.setPageNameIconSize("81,22");
        emartConfig.setPageSpmName("emart");
        emartConfig.setPageTitle("超市便利");
        emartConfig.setSelectedColor("E9F4FF");
        emartConfig.setSpmb("13764488");
        emartConfig.setStatusBarType("2");
        emartConfig.setThemeColor("009EFE");
        emartConfig.setThemeMidColor("169CFD");
        emartConfig.setTitleBarType("1");
        emartConfig.setType("mist");
        marketTab.setTabData(emartConfig);
        return marketTab;
    }

}
