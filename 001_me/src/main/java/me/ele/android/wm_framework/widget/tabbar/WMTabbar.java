/*
 * A Mist addon that renders a scrollable tab bar (MagicIndicator) and ties it to a ViewPager
 * supplied by the hosting Context. handleAttribute with "attr" parses the config, item template
 * key and tab items; createView then looks up the item sub-template by that key and creates the
 * indicator view. applyAttribute rebuilds the navigator from the node's laid-out size: it fills
 * the adapter, may re-center edges, converts paddings to pixels, binds the pager and applies the
 * starting tab. The attribute must be parsed before createView, because only parseParams sets the
 * key that createView reads.
 */
package me.ele.android.wm_framework.widget.tabbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ScreenUtil2;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

@Keep
public class WMTabbar extends AbsAddonStub {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * This is the view returned by createView; applyAttribute attaches the navigator to it, and
     * interceptClick inspects its parent.
     */
    private MagicIndicator mIndicator;
    /**
     * Null unless the Context implements ViewPagerHost; tab clicks check it before moving pages.
     */
    private ViewPager mViewPager;
    private static final String TAG = "wmTabbar";
    /**
     * This is the sub-template used to render every tab; it stays at its previous value when the
     * lookup throws.
     */
    private TemplateModel templateModel;

    private TabbarNavAdapter mNavAdapter;

    private String itemTemplateKey;
    /**
     * This is the same list object as the config's items, handed to the adapter as the tab data.
     */
    private List<Object> mDataList;

    private TabbarConfig mTabbarVO;


    @Override
    public View createView(Context context, DisplayAddonNode addonNode) {

        if (AndroidInstantRuntime.support($ipChange, "35459")) {
            return (View) $ipChange.ipc$dispatch("35459", new Object[]{this, context, addonNode});
        }

        // This depends on itemTemplateKey, which is set only when parseParams has already run.
        parseTemplateModel(addonNode.getMistContext());

        mIndicator = new MagicIndicator(context);
        if (context instanceof ViewPagerHost) {
            mViewPager = ((ViewPagerHost) context).getViewPager();
        }
        return mIndicator;
    }

    private void parseTemplateModel(MistContext ctx) {

        if (AndroidInstantRuntime.support($ipChange, "35545")) {
            $ipChange.ipc$dispatch("35545", new Object[]{this, ctx});
            return;
        }

        try {
            // Any failure along this chain, such as a missing item or template, is caught and
            // logged instead of failing view creation.
            templateModel = ctx.item.getTemplateModel().getSubTemplate(itemTemplateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts through ScreenUtil2 without a Context, while TabbarHelper converts with UIUtil and
     * the Context.
     */
    private int dip2px(float dpValue) {
        if (AndroidInstantRuntime.support($ipChange, "35466")) {
            return (Integer) $ipChange.ipc$dispatch("35466", new Object[]{this, dpValue});
        }
        return ScreenUtil2.dpToPx(dpValue);
    }

    /**
     * Each call builds a new navigator and adapter. Items must be set before adjustContentPadding,
     * which counts and measures them. That method must also run before setupNavigator, because it
     * may overwrite the edge values that setupNavigator converts to pixels.
     */
    private void initMagicIndicator2(Context context, DisplayAddonNode addonNode) {

        if (AndroidInstantRuntime.support($ipChange, "35514")) {
            $ipChange.ipc$dispatch("35514", new Object[]{this, context, addonNode});
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(context);
        // These are the node's laid-out size in pixels, or 0 when no layout result exists yet.
        int containerWidth = TabbarHelper.getContainerWidth(context, addonNode);
        int containerHeight = TabbarHelper.getContainerHeight(context, addonNode);
        commonNavigator.setContainerWidth(containerWidth);
        commonNavigator.setContainerHeight(containerHeight);


        mNavAdapter = new TabbarNavAdapter(mViewPager, templateModel, mTabbarVO);
        mNavAdapter.setItems(mDataList);
        TabbarHelper.adjustContentPadding(context, addonNode, mTabbarVO, mNavAdapter);

        setupNavigator(commonNavigator, mTabbarVO);

        commonNavigator.setAdapter(mNavAdapter);

        mIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and page-selection events to the indicator so the
        // highlighted tab follows the pages.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Returns false only when the indicator has a View parent whose alpha is above 0.85. For
     * example, alpha 0.9 gives false and 0.5 gives true; a missing indicator or a non-View parent
     * also gives true.
     */
    private boolean interceptClick() {
        if (AndroidInstantRuntime.support($ipChange, "35522")) {
            return (Boolean) $ipChange.ipc$dispatch("35522", new Object[]{this});
        }
        if (mIndicator != null && mIndicator.getParent() instanceof View) {
            View parent = (View) mIndicator.getParent();
            if (parent.getAlpha() <= 0.85) {
                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode addonNode) {

        if (AndroidInstantRuntime.support($ipChange, "35444")) {
            $ipChange.ipc$dispatch("35444", new Object[]{this, view, addonNode});
            return;
        }

        // Only a MagicIndicator is handled; any other view is ignored, and nothing is rebuilt.
        if (view instanceof MagicIndicator) {

            MagicIndicator indicator = (MagicIndicator) view;

            resetView(indicator);

            initMagicIndicator2(view.getContext(), addonNode);

            setupTabbar(indicator, mTabbarVO);
        }

    }

    /**
     * The host's stored index overrides the config's defaultIndex unless the host returns -1. For
     * example, defaultIndex 2 with host -1 resolves to 2, so the host is set to 2 and the
     * indicator selects tab 2. A resolved 0 returns early, and only the indicator is moved here,
     * not the ViewPager.
     */
    private void setupTabbar(MagicIndicator indicator, TabbarConfig tabbarVO) {

        if (AndroidInstantRuntime.support($ipChange, "35642")) {
            $ipChange.ipc$dispatch("35642", new Object[]{this, indicator, tabbarVO});
            return;
        }

        if (tabbarVO == null) {
            return;
        }

        int defaultIndex = tabbarVO.defaultIndex;

        Context context = indicator.getContext();
        int selectedIndex = -1;
        if (context instanceof TabSelectionHost) {
            selectedIndex = ((TabSelectionHost) context).getSelectedIndex();
        }

        if (selectedIndex != -1) {
            defaultIndex = selectedIndex;
        }

        if (defaultIndex == 0) {
            return;
        }

        if (context instanceof TabSelectionHost) {
            ((TabSelectionHost) context).setSelectedIndex(defaultIndex);
        }

        indicator.onPageSelected(defaultIndex);
    }

    /**
     * The config's edges and spacing are dp values, possibly already re-centered, and are
     * converted to pixels here.
     */
    private void setupNavigator(CommonNavigator commonNavigator, TabbarConfig tabbarVO) {

        if (AndroidInstantRuntime.support($ipChange, "35637")) {
            $ipChange.ipc$dispatch("35637", new Object[]{this, commonNavigator, tabbarVO});
            return;
        }

        if (tabbarVO == null) {
            return;
        }

        int leftPadding = dip2px(tabbarVO.contentEdgeLeft);
        int rightPadding = dip2px(tabbarVO.contentEdgeRight);
        commonNavigator.setLeftPadding(leftPadding);
        commonNavigator.setRightPadding(rightPadding);
        commonNavigator.setItemSpacing(dip2px(tabbarVO.itemSpacing));
    }

    /**
     * Only the "attr" name is consumed, and the method returns false whether or not it parsed
     * anything.
     */
    @Override
    public boolean handleAttribute(String attrName, Object attrValue) {
        if (AndroidInstantRuntime.support($ipChange, "35483")) {
            return (Boolean) $ipChange.ipc$dispatch("35483", new Object[]{this, attrName, attrValue});
        }
        switch (attrName) {
            case "attr":
                parseParams(attrValue);
                break;
        }
        return false;
    }

    /**
     * JSON.toJSON turns a map or bean into a JSON tree, so only values that become JSON are
     * parsed. A conversion failure is logged and leaves the earlier config, key and items
     * untouched.
     */
    private void parseParams(Object value) {

        if (AndroidInstantRuntime.support($ipChange, "35534")) {
            $ipChange.ipc$dispatch("35534", new Object[]{this, value});
            return;
        }

        Object json = JSON.toJSON(value);
        if (json instanceof JSON) {
            try {
                mTabbarVO = JSON.toJavaObject((JSON) json, TabbarConfig.class);
                itemTemplateKey = mTabbarVO.itemTemplate;
                mDataList = mTabbarVO.items;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No style is consumed; every style name returns false.
     */
    @Override
    public boolean handleStyle(String styleName, Object styleValue) {
        if (AndroidInstantRuntime.support($ipChange, "35504")) {
            return (Boolean) $ipChange.ipc$dispatch("35504", new Object[]{this, styleName, styleValue});
        }
        return false;
    }

    public static String getType() {
        if (AndroidInstantRuntime.support($ipChange, "35479")) {
            return (String) $ipChange.ipc$dispatch("35479", new Object[0]);
        }
        return TAG;
    }

    private void resetView(MagicIndicator view) {

        if (AndroidInstantRuntime.support($ipChange, "35630")) {
            $ipChange.ipc$dispatch("35630", new Object[]{this, view});
            return;
        }
    }

    /**
     * Supplies the tab count from the items, builds one PagerTitleMistView per index on demand and
     * caches it, and builds the indicator from the shared config.
     */
    public static class TabbarNavAdapter extends CommonNavigatorAdapter {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Caching by index means the views measured during adjustContentPadding are the same
         * instances the navigator later displays.
         */
        private Map<Integer, IPagerTitleView> titleViews;
        private TemplateModel templateModel;
        private ViewPager viewPager;
        private List<Object> items;
        private TabbarConfig config;


        public TabbarNavAdapter(ViewPager viewPager, TemplateModel templateModel, TabbarConfig tabbarMap) {
            this.viewPager = viewPager;
            this.templateModel = templateModel;
            titleViews = new HashMap<>();
            this.config = tabbarMap;
        }

        public void setItems(List<Object> dataList) {

            if (AndroidInstantRuntime.support($ipChange, "35713")) {
                $ipChange.ipc$dispatch("35713", new Object[]{this, dataList});
                return;
            }

            this.items = dataList;
        }

        @Override
        public int getCount() {

            if (AndroidInstantRuntime.support($ipChange, "35677")) {
                return (Integer) $ipChange.ipc$dispatch("35677", new Object[]{this});
            }

            // A null item list yields 0 tabs, which keeps the navigator from asking for titles
            // that do not exist.
            return items != null ? items.size() : 0;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {

            if (AndroidInstantRuntime.support($ipChange, "35704")) {
                return (IPagerTitleView) $ipChange.ipc$dispatch("35704", new Object[]{this, context, index});
            }

            // A cached view is returned even when a different Context is passed.
            if (titleViews.containsKey(index)) {
                return titleViews.get(index);
            }

            PagerTitleMistView titleView = new PagerTitleMistView(context);

            titleView.setTemplateModel(templateModel, items.get(index));

            // Clicking moves the pager to this tab; the binding in initMagicIndicator2 then
            // updates the indicator.
            titleView.setOnClickListener(new View.OnClickListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {

                    if (AndroidInstantRuntime.support($ipChange, "35724")) {
                        $ipChange.ipc$dispatch("35724", new Object[]{this, v});
                        return;
                    }

                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });

            titleViews.put(index, titleView);
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {

            if (AndroidInstantRuntime.support($ipChange, "35690")) {
                return (IPagerIndicator) $ipChange.ipc$dispatch("35690", new Object[]{this, context});
            }

            // Every call builds a new indicator from the config, falling back to defaults when the
            // config is null.
            IPagerIndicator indicator = TabbarHelper.createIndicator(context, config);
            return indicator;
        }
    }

}
