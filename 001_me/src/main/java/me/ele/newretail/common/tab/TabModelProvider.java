/*
 * Supplies the bottom tab list for the retail container. getTabs returns built-in defaults until a
 * stored flag shows tab data has been requested, and also when one or fewer remote tabs load;
 * otherwise it turns each loaded render model into a TabItem. The defaults are three fixed tabs,
 * each with a hard-coded page config, built once and kept in a static reference so later calls get
 * the same list. getSupermarketTab builds a fresh item with the same page config as the first
 * default tab.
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
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.pack.model.ContainerConfigResponse.PageConfig;
import me.ele.newretail.pack.model.TabItem;
import me.ele.newretail.pack.model.TabRenderModel;
import me.ele.newretail.pack.ui.tab.TabContainerManager;

public class TabModelProvider implements TabDataSource {

    /**
     * Volatile, so the double-checked lazy init in getInstance gives threads that skip the lock a
     * fully built instance.
     */
    private static volatile TabModelProvider instance;
    /**
     * Holds the default tab list after its first build; null or empty means getDefaultTabs builds
     * it again.
     */
    private static AtomicReference<List<TabItem>> cachedTabs = new AtomicReference<>();

    /**
     * Checks once without the lock as the fast path and again inside it, so two first callers
     * still create only one instance.
     */
    public static TabModelProvider getInstance() {
        if (instance == null) {
            synchronized (TabModelProvider.class) {
                if (instance == null) {
                    instance = new TabModelProvider();
                }
            }
        }

        return instance;
    }

    @Override
    public List<TabItem> getTabs(Context context) {
        // The flag is read through the application context, not the passed one; while it is false,
        // loadTabs is not called at all.
        if (!SharedPrefsUtil.getBoolean("TAB_DATA_HAD_REQUEST", BaseApplication.get())) {
            return getDefaultTabs();
        }
        // loadTabs must return a non-null list, because size() is called on it directly.
        List<TabRenderModel> tabModelContainers = TabContainerManager.getInstance().loadTabs(context);
        // One loaded model counts as no usable config: for example, a single render model yields
        // the three default tabs, not a one-tab bar.
        if (tabModelContainers.size() <= 1) {
            return getDefaultTabs();
        }
        // The output keeps the order of the loaded models, one item per model.
        final List<TabItem> container = new ArrayList<>();
        for (int i = 0; i < tabModelContainers.size(); i++) {
            TabRenderModel tabModel = tabModelContainers.get(i);
            String tabName = tabModel.getName();
            TabItem item = new TabItem();
            Map<String, String> params = tabModel.getSchemeParams();
            ColorStateList colorStateList = tabModel.getColorStateList();
            // Optional fields are copied only when present. A null colour, empty name, missing
            // icon or size, empty hash or empty Lottie JSON keeps whatever the new TabItem starts
            // with.
            if (colorStateList != null) {
                item.setTextColor(colorStateList);
            }
            if (CollectionUtils2.isNotEmpty(params)) {
                item.setParams(params);
            }
            if (StringUtils2.isNotEmpty(tabName)) {
                item.setTitle(tabName);
            }

            if (tabModel.getImageDrawable() != null) {
                item.setTabIconDrawable(tabModel.getImageDrawable());
            }
            if (tabModel.getIconWidth() != null) {
                item.setIconWidth(tabModel.getIconWidth());
            }
            if (tabModel.getIconHeight() != null) {
                item.setIconHeight(tabModel.getIconHeight());
            }

            if (StringUtils2.isNotEmpty(tabModel.getSelectedIconHash())) {
                item.setSelectedIconHash(tabModel.getSelectedIconHash());
            }
            // These five fields come straight from the model's item with no checks, so null values
            // are copied as they are, and getItem() must be non-null for every model.
            item.setBigIcon(tabModel.getItem().getBigIcon());
            item.setTabData(tabModel.getItem().getTabData());
            item.setConfigChangeTime(tabModel.getItem().getConfigChangeTime());
            if (StringUtils2.isNotEmpty(tabModel.getLottiJson())) {
                item.setLottieJson(tabModel.getLottiJson());
            }
            item.setBigFloatWindow(tabModel.getItem().getBigFloatWindow());
            item.setSubTitleName(tabModel.getItem().getSubTitleName());
            container.add(item);
        }
        return container;
    }

    /**
     * Returns the cached list when it has entries. Otherwise it builds the three defaults from app
     * resources, caches them and returns them, so all callers share one list instance.
     */
    public List<TabItem> getDefaultTabs() {
        List<TabItem> cache = cachedTabs.get();
        if (!CollectionUtils2.isEmpty(cache)) {
            return cache;
        }
        List<TabItem> tabs = new ArrayList<>();
        // All three tabs share one text colour selector; each gets its own selector drawable for
        // its icon.
        ColorStateList colorStateList = ResourceUtil.getColorStateList(R.color.nr_selector_home_bottom_tab_text);
        Drawable d1 = ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_market_icon);
        Drawable d2 = ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_brand_icon);
        Drawable d3 = ResourceUtil.getDrawable(R.drawable.newretail_selector_bottom_tab_lfl_icon);
        TabItem item1 = new TabItem(d1, colorStateList, "超市便利");
        PageConfig supermarket = new PageConfig();
        supermarket.setColorSelected("02B6FD");
        supermarket.setColorUnSelected("666666");
        supermarket.setData("retail_supermarket");
        supermarket.setDefaultSearchHint("购物上饿了么");
        supermarket.setIndicatorBarColor("009EFE");
        supermarket.setBackBtnShown(true);
        supermarket.setNaviAnimate(false);
        supermarket.setLottieFile("https://img.alicdn.com/tfs/TB1Qz4OmOpE_u4jSZKbXXbCUVXa-68-68.png");
        supermarket.setNeedLogin(false);
        supermarket.setPageChannel("supermarket");
        supermarket.setPageName("Page_Emart");
        supermarket.setPageNameIcon("https://img.alicdn.com/tfs/TB1o1NPp8Bh1e4jSZFhXXcC9VXa-243-66.png");
        supermarket.setPageNameIconSize("81,22");
        supermarket.setPageSpmName("emart");
        supermarket.setPageTitle("超市便利");
        supermarket.setSelectedColor("E9F4FF");
        supermarket.setSpmb("13764488");
        supermarket.setStatusBarType("2");
        supermarket.setThemeColor("009EFE");
        supermarket.setThemeMidColor("169CFD");
        supermarket.setTitleBarType("1");
        supermarket.setType("mist");
        // Only this first tab gets Lottie JSON on the item itself; the other two set tab data
        // alone.
        item1.setLottieJson("https://img.alicdn.com/tfs/TB1Qz4OmOpE_u4jSZKbXXbCUVXa-68-68.png");
        item1.setTabData(supermarket);

        // The brand tab shows no back button, animates navigation, and leaves the search hint,
        // Lottie file and page name icon empty.
        TabItem item2 = new TabItem(d2, colorStateList, "逛品牌");
        PageConfig brand = new PageConfig();
        brand.setColorSelected("02B6FD");
        brand.setColorUnSelected("666666");
        brand.setData("retail_brand");
        brand.setDefaultSearchHint("");
        brand.setIndicatorBarColor("009EFE");
        brand.setBackBtnShown(false);
        brand.setNaviAnimate(true);
        brand.setLottieFile("");
        brand.setNeedLogin(false);
        brand.setPageChannel("brandShopping");
        brand.setPageName("Page_Brand");
        brand.setPageNameIcon("");
        brand.setPageNameIconSize("");
        brand.setPageSpmName("brand");
        brand.setPageTitle("逛品牌");
        brand.setSelectedColor("D87B3A");
        brand.setSpmb("20847892");
        brand.setStatusBarType("2");
        brand.setThemeColor("FFFFFF");
        brand.setThemeMidColor("999999");
        brand.setTitleBarType("2");
        brand.setType("mist");
        item2.setTabData(brand);

        TabItem item3 = new TabItem(d3, colorStateList, "领福利");
        PageConfig ffl = new PageConfig();
        ffl.setColorSelected("02B6FD");
        ffl.setColorUnSelected("666666");
        ffl.setData("retail_welfare");
        ffl.setDefaultSearchHint("");
        ffl.setIndicatorBarColor("009EFE");
        ffl.setBackBtnShown(false);
        ffl.setNaviAnimate(true);
        ffl.setLottieFile("");
        // Only this third tab needs login. It reuses the supermarket page channel but has its own
        // page name and spm values.
        ffl.setNeedLogin(true);
        ffl.setPageChannel("supermarket");
        ffl.setPageName("Page_Mine");
        ffl.setPageNameIcon("");
        ffl.setPageNameIconSize("81,44");
        ffl.setPageSpmName("mine");
        ffl.setPageTitle("领福利");
        ffl.setSelectedColor("ED3200");
        ffl.setSpmb("20853315");
        ffl.setStatusBarType("1");
        ffl.setThemeColor("f5f5f5");
        ffl.setThemeMidColor("f5f5f5");
        ffl.setTitleBarType("2");
        ffl.setType("mist");
        item3.setTabData(ffl);
        // Insertion order fixes tab positions: supermarket first, then brand, then welfare.
        tabs.add(item1);
        tabs.add(item2);
        tabs.add(item3);
        // The list is cached only after all three items are added, so a later reader never gets a
        // partly filled list.
        cachedTabs.set(tabs);
        return tabs;
    }

    /**
     * Builds a new item on each call, with the same page config as the first default tab. It is
     * not cached and sets no Lottie JSON on the item.
     */
    public TabItem getSupermarketTab() {
        ColorStateList colorStateList = ResourceUtil.getColorStateList(R.color
                .nr_selector_home_bottom_tab_text);
        Drawable d1 = ResourceUtil.getDrawable(R.drawable
                .newretail_selector_bottom_tab_market_icon);
        TabItem item1 = new TabItem(d1, colorStateList, "超市便利");
        PageConfig supermarket = new PageConfig();
        supermarket.setColorSelected("02B6FD");
        supermarket.setColorUnSelected("666666");
        supermarket.setData("retail_supermarket");
        supermarket.setDefaultSearchHint("购物上饿了么");
        supermarket.setIndicatorBarColor("009EFE");
        supermarket.setBackBtnShown(true);
        supermarket.setNaviAnimate(false);
        supermarket.setLottieFile("https://img.alicdn.com/tfs/TB1Qz4OmOpE_u4jSZKbXXbCUVXa-68-68.png");
        supermarket.setNeedLogin(false);
        supermarket.setPageChannel("supermarket");
        supermarket.setPageName("Page_Emart");
        supermarket.setPageNameIcon("https://img.alicdn.com/tfs/TB1o1NPp8Bh1e4jSZFhXXcC9VXa-243-66.png");
        supermarket.setPageNameIconSize("81,22");
        supermarket.setPageSpmName("emart");
        supermarket.setPageTitle("超市便利");
        supermarket.setSelectedColor("E9F4FF");
        supermarket.setSpmb("13764488");
        supermarket.setStatusBarType("2");
        supermarket.setThemeColor("009EFE");
        supermarket.setThemeMidColor("169CFD");
        supermarket.setTitleBarType("1");
        supermarket.setType("mist");
        item1.setTabData(supermarket);
        return item1;
    }
}
