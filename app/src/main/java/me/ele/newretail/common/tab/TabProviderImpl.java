/*
 * Supplies the home bottom-tab list through a lazily created singleton. getTabs converts the
 * render models held by TabContainerManager into TabInfo objects once a stored flag shows tab data
 * has been requested and more than one model exists. Otherwise it falls back to a one-tab default
 * list holding the supermarket tab. That default list is built once and shared through a static
 * AtomicReference. getSupermarketTab builds a fresh supermarket tab with the same tab data on
 * every call.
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
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.pack.model.ContainerConfigResponse;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.pack.model.TabRenderModel;
import me.ele.newretail.pack.ui.tab.TabContainerManager;

/**
 * 首页 Tab 提供者实现
 */
public class TabProviderImpl implements TabProvider {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile TabProviderImpl instance;
    /**
     * Holds the default list after its first build. The same list object is returned to every
     * caller, so mutating it changes what later calls see.
     */
    private static AtomicReference<List<TabInfo>> cachedTabs = new AtomicReference<>();

    public static TabProviderImpl getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        synchronized (TabProviderImpl.class) {
            if (instance == null) {
                instance = new TabProviderImpl();
            }
        }
        return instance;
    }

    @Override
    public List<TabInfo> getTabs(Context context) {
        // Until the flag "TAB_DATA_HAD_REQUEST" has been stored, the defaults are used and
        // TabContainerManager is not consulted.
        if (!SharedPreferencesUtils2.getBoolean("TAB_DATA_HAD_REQUEST", BaseApplication.get())) {
            return getDefaultTabs();
        }
        List<TabInfo> retTabs;
        List<TabRenderModel> tabs = TabContainerManager.getInstance().getTabModels();
        // One model or none counts as no usable config, so the single default tab is returned
        // instead, for example when only one model has loaded.
        if (tabs.size() > 1)
        {
            retTabs = new ArrayList<>();

            for (int i = 0; i < tabs.size(); i++) {
                TabRenderModel tab = tabs.get(i);

                String title = tab.getName();
                // Optional fields are copied only when present, so TabInfo keeps its own default
                // for any absent value.
                TabInfo tabInfo = new TabInfo();
                Map<String, String> schemeParamMap = tab.getSchemeParams();
                ColorStateList colorStateList = tab.getColorStateList();
                if (colorStateList != null) {
                    tabInfo.setTextColor(colorStateList);
                }
                if (CollectionUtils2.isMapNotEmpty(schemeParamMap)) {
                    tabInfo.setParams(schemeParamMap);
                }
                if (StringUtils2.isNotEmpty(title)) {
                    tabInfo.setTitle(title);
                }
                if (tab.getImageDrawable() != null) {
                    tabInfo.setTabIconDrawable(tab.getImageDrawable());
                }
                if (tab.getIconWidth() != null) {
                    tabInfo.setIconWidth(tab.getIconWidth());
                }
                if (tab.getIconHeight() != null) {
                    tabInfo.setIconHeight(tab.getIconHeight());
                }
                if (StringUtils2.isNotEmpty(tab.getSelectedIconHash())) {
                    tabInfo.setSelectedIconHash(tab.getSelectedIconHash());
                }
                // These item fields are copied without checks, so a null value overwrites the
                // TabInfo default, and getItem must be non-null for every model.
                tabInfo.setBigIcon(tab.getItem().getBigIcon());
                tabInfo.setTabData(tab.getItem().getTabData());
                tabInfo.setConfigChangeTime(tab.getItem().getConfigChangeTime());
                if (StringUtils2.isNotEmpty(tab.getLottiJson())) {
                    tabInfo.setLottieJson(tab.getLottiJson());
                }
                tabInfo.setBigFloatWindow(tab.getItem().getBigFloatWindow());
                //子标题
                tabInfo.setSubTitleName(tab.getItem().getSubTitleName());
                retTabs.add(tabInfo);
            }

            return retTabs;
        } else {
            return getDefaultTabs();
        }
    }

    /**
     * Returns the cached list when it is non-empty. Otherwise it builds a one-tab list, caches it
     * and returns it.
     */
    public List<TabInfo> getDefaultTabs() {
        List<TabInfo> tabs = cachedTabs.get();
        if (!CollectionUtils2.isCollectionEmpty(tabs)) {
            return tabs;
        }
        tabs = new ArrayList<>();
        // The color comes from a selector resource, so the title color follows the tab's selected
        // state.
        ColorStateList colorStateList = ResourceHelper.getColorStateList(R.color.nr_selector_home_bottom_tab_text);
        Drawable d2 = ResourceHelper.getDrawable((R.drawable.newretail_selector_bottom_tab_market_icon));
        TabInfo tab2 = new TabInfo(d2, colorStateList, "超市便利");
        ContainerConfigResponse.TabData tabData2 = new ContainerConfigResponse.TabData();
        // Colors are stored as hex strings without a leading '#'.
        tabData2.setColorSelected("02B6FD");
        tabData2.setColorUnSelected("666666");
        tabData2.setData("retail_supermarket");
        tabData2.setDefaultSearchHint("购物上饿了么");
        tabData2.setIndicatorBarColor("009EFE");
        tabData2.setBackBtnShown(true);
        tabData2.setNaviAnimate(false);
        tabData2.setLottieFile("https://img.alicdn.com/tfs/TB1Qz4OmOpE_u4jSZKbXXbCUVXa-68-68.png");
        tabData2.setNeedLogin(false);
        tabData2.setPageChannel("supermarket");
        tabData2.setPageName("Page_Emart");
        tabData2.setPageNameIcon("https://img.alicdn.com/tfs/TB1o1NPp8Bh1e4jSZFhXXcC9VXa-243-66.png");
        tabData2.setPageNameIconSize("81,22");
        tabData2.setPageSpmName("emart");
        tabData2.setPageTitle("超市便利");
        tabData2.setSelectedColor("E9F4FF");
        tabData2.setSpmb("13764488");
        tabData2.setStatusBarType("2");
        tabData2.setThemeColor("009EFE");
        tabData2.setThemeMidColor("169CFD");
        tabData2.setTitleBarType("1");
        tabData2.setType("mist");
        // The tab's own Lottie value reuses the same resource as the tab data's Lottie file.
        tab2.setLottieJson("https://img.alicdn.com/tfs/TB1Qz4OmOpE_u4jSZKbXXbCUVXa-68-68.png");
        tab2.setTabData(tabData2);
        tabs.add(tab2);
        // Concurrent first calls can each build a list. The last set wins, while each caller keeps
        // the list it built.
        cachedTabs.set(tabs);
        return tabs;
    }

    /**
     * Builds a new supermarket TabInfo on each call without reading or writing the cache. Its tab
     * data matches the default tab, but the Lottie value on the tab itself is left unset.
     */
    public TabInfo getSupermarketTab() {
        ColorStateList colorStateList = ResourceHelper.getColorStateList(R.color.nr_selector_home_bottom_tab_text);
        Drawable d2 = ResourceHelper.getDrawable((R.drawable.newretail_selector_bottom_tab_market_icon));
        TabInfo tab2 = new TabInfo(d2, colorStateList, "超市便利");
        ContainerConfigResponse.TabData tabData2 = new ContainerConfigResponse.TabData();
        tabData2.setColorSelected("02B6FD");
        tabData2.setColorUnSelected("666666");
        tabData2.setData("retail_supermarket");
        tabData2.setDefaultSearchHint("购物上饿了么");
        tabData2.setIndicatorBarColor("009EFE");
        tabData2.setBackBtnShown(true);
        tabData2.setNaviAnimate(false);
        tabData2.setLottieFile("https://img.alicdn.com/tfs/TB1Qz4OmOpE_u4jSZKbXXbCUVXa-68-68.png");
        tabData2.setNeedLogin(false);
        tabData2.setPageChannel("supermarket");
        tabData2.setPageName("Page_Emart");
        tabData2.setPageNameIcon("https://img.alicdn.com/tfs/TB1o1NPp8Bh1e4jSZFhXXcC9VXa-243-66.png");
        tabData2.setPageNameIconSize("81,22");
        tabData2.setPageSpmName("emart");
        tabData2.setPageTitle("超市便利");
        tabData2.setSelectedColor("E9F4FF");
        tabData2.setSpmb("13764488");
        tabData2.setStatusBarType("2");
        tabData2.setThemeColor("009EFE");
        tabData2.setThemeMidColor("169CFD");
        tabData2.setTitleBarType("1");
        tabData2.setType("mist");
        tab2.setTabData(tabData2);
        return tab2;
    }
}
