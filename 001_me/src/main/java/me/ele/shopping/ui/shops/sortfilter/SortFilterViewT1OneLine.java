/*
 * A one-line sort and filter bar cell for the Magex page engine that builds its quick-filter chips
 * from the "outsideSortFilter" block of bound JSON and keeps its popup and background in step with
 * page events. cellInited stores the page, its data center and its engine, and postBindView then
 * turns the JSON into a FilterParameter, registers option listeners and hands the parameter to the
 * base bar. While attached, the view subscribes on its own data center and on the parent one to
 * hide, clear, page-lifecycle and list-top events. Detaching unsubscribes and schedules a delayed
 * popup dismissal, which a quick reattach cancels. The nested OutsideFilterItem maps each JSON
 * filter entry onto the bar's RapidItem model.
 */
package me.ele.shopping.ui.shops.sortfilter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.HandlerUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.util.MagexUtils;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.model.RapidFilters;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.shopping.agent.ShoppingMagexPage;
import me.ele.shopping.agent.shoplist.ShopListViewPage;
import me.ele.shopping.ui.home.HomeViewType;

/**
 * Acts as a Magex cell, as a DataCenter message callback for list-top events, and as an
 * option-filter listener that tracks the current filter state.
 */
public class SortFilterViewT1OneLine extends SortFilterViewOneLine implements MessageCallback, MagexCell, FilterParameter.OptionFilterListener {

    private transient static IpChange $ipChange;
    /**
     * The last folded state passed to updateFoldedStyle, which onAttachedToWindow applies again
     * when a parent data center exists.
     */
    protected boolean folded = false;
    /**
     * The page-level data center from cellInited; while it is null, attach and detach skip every
     * registration on it.
     */
    private DataCenter mDataCenter;
    /**
     * Used to resolve the parent data center and, in clickShowAllFilterPanel, the host cell.
     */
    private MagexEngine mMagexEngine;
    /**
     * The latest filter state: set on bind, replaced on each option change, used as the starting
     * point for the next build and cleared by clearFilterCallback.
     */
    private FilterParameter mFilterParameter;
    /**
     * Kept so postBindView can check whether the page is a ShoppingMagexPage.
     */
    private MagexPage magexPage;
    private SortFilterBar.OnPopupDismissListener mOnPopupDismissListener = new SortFilterBar.OnPopupDismissListener() {
        private transient static IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(554910692);
            ReportUtil.addClassCallTime(1351947143);
        }

        @Override
        public void onPopupDismiss() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38096")) {
                ipChange.ipc$dispatch("38096", new Object[]{this});
            }
        }
    };
    private SortFilterBar.OnPopupShowListener mPopupShowListener = new SortFilterBar.OnPopupShowListener() {
        private transient static IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(554910693);
            ReportUtil.addClassCallTime(-1810453176);
        }

        @Override
        public void onPopupShow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38072")) {
                ipChange.ipc$dispatch("38072", new Object[]{this});
            }
        }
    };
    /**
     * A single instance shared by several events, so the same reference can be unregistered for
     * each of them; every event it receives closes the filter popup.
     */
    private MessageCallback dismissCallback = new MessageCallback() {
        private transient static IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(554910694);
            ReportUtil.addClassCallTime(289885110);
        }

        @Override
        public Object onCalled(String name, Object message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38081")) {
                return ipChange.ipc$dispatch("38081", new Object[]{this, name, message});
            }
            SortFilterViewT1OneLine.this.dismissPopupWindow(true);
            return null;
        }
    };

    /**
     * Runs on "event_clear_filter": it clears the stored parameter, which is still null before the
     * first bind, and then unchecks the quick-filter chips.
     */
    private MessageCallback clearFilterCallback = new MessageCallback() {
        private transient static IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(554910695);
            ReportUtil.addClassCallTime(289885110);
        }

        @Override
        public Object onCalled(String name, Object message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38491")) {
                return ipChange.ipc$dispatch("38491", new Object[]{this, name, message});
            }
            if (mFilterParameter != null) {
                mFilterParameter.clearFilters();
            }
            clearRapidFilterChecked();
            return null;
        }
    };

    /**
     * The pending delayed dismissal; it is non-null only between posting and either running or
     * being cancelled.
     */
    Runnable mDelayCloseFilterPop = null;

    static {
        ReportUtil.addClassCallTime(-356964073);
        ReportUtil.addClassCallTime(-335927937);
        ReportUtil.addClassCallTime(-1073799026);
        ReportUtil.addClassCallTime(289885110);
    }

    /**
     * The shorter constructors chain here with a null AttributeSet and style 0.
     */
    public SortFilterViewT1OneLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SortFilterViewT1OneLine(Context context) {
        this(context, null);
    }

    public SortFilterViewT1OneLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void cellInited(JSONObject jsonData, MagexPage magexPage) {
        // When the runtime hook supports this method id, the call and its arguments go to it and
        // the body below is skipped; every non-constructor method in this file opens with the same
        // guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38368")) {
            ipChange.ipc$dispatch("38368", new Object[]{this, jsonData, magexPage});
            return;
        }
        // These references must be set before attach and bind, because both read the data center,
        // the engine and the page.
        this.magexPage = magexPage;
        this.mDataCenter = magexPage.getDataCenter();
        this.mMagexEngine = magexPage.getEngine();
        // Only the home page sets the scene "app:homepage"; other pages keep whatever scene the
        // base class holds.
        if (magexPage != null && magexPage.getPageName() != null && magexPage.getPageName().equals(HomeViewType.HOME.getName())) {
            setScene("app:homepage");
        }
    }


    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38377")) {
            ipChange.ipc$dispatch("38377", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Cancelling first means that a detach followed by a reattach within 500 ms does not close
        // the popup of a bar that is visible again.
        cancelDelayDismissFilterPop();
        vFilterBar.setOnPopupDismissListener(this.mOnPopupDismissListener);
        vFilterBar.setOnPopupShowListener(this.mPopupShowListener);

        if (mDataCenter != null) {
            mDataCenter.registerCallback("event_page_hide_filter_bar", dismissCallback); //隐藏快速筛选POP
            mDataCenter.registerCallback("event_clear_filter", clearFilterCallback);
        }
        // With no parent data center the method returns early, so the folded style and the
        // list-top subscription below are skipped as well.
        DataCenter dataCenter = parentDataCenter();
        if (dataCenter == null) {
            return;
        }
        dataCenter.registerCallback("event_page_disappear", dismissCallback);
        dataCenter.registerCallback("event_page_data_start", dismissCallback);

        // Restores the background that matches the folded state recorded before the view was
        // detached.
        updateFoldedStyle(folded);
        //列表滑动到顶部时的事件处理
        if (parentDataCenter() != null) {
            // Messages on this key reach onCalled with a Boolean that chooses the folded or
            // unfolded background.
            parentDataCenter().registerCallback("event_list_position_top", this);
        }
    }

    /**
     * Looked up through MagexUtils from the engine on every call rather than cached.
     */
    public DataCenter parentDataCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38397")) {
            return (DataCenter) ipChange.ipc$dispatch("38397", new Object[]{this});
        }
        return MagexUtils.getParentDataCenter(mMagexEngine);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38387")) {
            ipChange.ipc$dispatch("38387", new Object[]{this});
            return;
        }
        // Unregisters with the same keys and the same callback instances that attach used, so each
        // registration is matched.
        super.onDetachedFromWindow();

        if (mDataCenter != null) {
            mDataCenter.unregisterCallback("event_page_hide_filter_bar", dismissCallback);
            mDataCenter.unregisterCallback("event_clear_filter", clearFilterCallback);
        }
        DataCenter dataCenter = parentDataCenter();
        if (dataCenter == null) {
            return;
        }
        dataCenter.unregisterCallback("event_page_hide_filter_bar", dismissCallback);
        dataCenter.unregisterCallback("event_page_disappear", dismissCallback);
        dataCenter.unregisterCallback("event_page_data_start", dismissCallback);

        if (parentDataCenter() != null) {
            parentDataCenter().unregisterCallback("event_list_position_top", this);
        }

        // Reached only when a parent data center exists; the popup is closed after a delay instead
        // of at once, so that a reattach can cancel it.
        postDelayDismissFilterPop();
    }

    /**
     * 延迟500毫秒关闭筛选弹窗
     */
    private void postDelayDismissFilterPop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38403")) {
            ipChange.ipc$dispatch("38403", new Object[]{this});
            return;
        }
        mDelayCloseFilterPop = new Runnable() {
            private transient static IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(554910696);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38428")) {
                    ipChange.ipc$dispatch("38428", new Object[]{this});
                    return;
                }
                SortFilterViewT1OneLine.this.dismissPopupWindow(true);
                mDelayCloseFilterPop = null;
            }
        };

        HandlerUtils.mainHandler.postDelayed(mDelayCloseFilterPop, 500L);
    }

    /**
     * Removes the pending dismissal from the main handler, or does nothing when none is pending.
     */
    private void cancelDelayDismissFilterPop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38360")) {
            ipChange.ipc$dispatch("38360", new Object[]{this});
            return;
        }
        if (mDelayCloseFilterPop != null) {
            HandlerUtils.mainHandler.removeCallbacks(mDelayCloseFilterPop);
            mDelayCloseFilterPop = null;
        }
    }

    @Override
    public void postBindView(JSONObject jsonData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38400")) {
            ipChange.ipc$dispatch("38400", new Object[]{this, jsonData});
            return;
        }
        // With null JSON the view is left exactly as it was.
        if (jsonData == null) return;
        // Returns null when "outsideSortFilter" is missing or parsing fails; in that case the
        // whole bar is hidden with GONE.
        FilterParameter filterParameter = buildFilterParameter(mFilterParameter, jsonData);
        if (filterParameter == null) {
            setVisibility(GONE);
            return;
        }

        //注册筛选项变化监听
        if (magexPage instanceof ShoppingMagexPage) {
            ShoppingMagexPage page = (ShoppingMagexPage) magexPage;
            filterParameter.getFilterObservable().addOptionFilterListener(this);
            filterParameter.getFilterObservable().addOptionFilterListener(page.getViewPage());
            page.setFilterParameter(filterParameter);

            // Turns off sticking to the top on filter changes when the page's view page is the
            // shop list.
            if (page.getViewPage() instanceof ShopListViewPage) {
                ((ShopListViewPage) page.getViewPage()).setStickyToTopWhenFilterChange(false);
            }
        }

        // Pushes the parsed chip list into the chip row before the parameter is stored and handed
        // to the base bar.
        if (filterParameter.getRapidFilters() != null) updateRapidFilters(filterParameter.getRapidFilters().getRapidFilters());

        // The field is updated before setFilterParameter, so the next bind builds from this
        // parameter.
        mFilterParameter = filterParameter;
        setFilterParameter(filterParameter);
        setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
            private transient static IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(554910697);
                ReportUtil.addClassCallTime(2094441095);
            }

            @Override
            public void onScrollToSortFilter() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38497")) {
                    ipChange.ipc$dispatch("38497", new Object[]{this});
                    return;
                }
            }
        });
    }

    /**
     * Starts from a parameter built from the previous one when there is one, otherwise from a new
     * one. For example,
     * {"outsideSortFilter":{"outsideFilters":[{"name":"A","key":"k","value":1}]}} yields one
     * RapidItem, {"outsideSortFilter":{}} yields a parameter whose chip list is null, and JSON
     * with no "outsideSortFilter" yields null.
     */
    private FilterParameter buildFilterParameter(FilterParameter param, JSONObject jsonData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38121")) {
            return (FilterParameter) ipChange.ipc$dispatch("38121", new Object[]{this, param, jsonData});
        }
        FilterParameter filterParameter = null;
        if (param != null) {
            filterParameter = new FilterParameter(param);
        } else {
            filterParameter = new FilterParameter();
        }
        JSONObject sortFilterJson = null;
        try {
            sortFilterJson = jsonData.getJSONObject("outsideSortFilter");
            if (sortFilterJson == null) {
                return null;
            }

            if (sortFilterJson.containsKey("outsideFilters")) {
                JSONArray filterArray = sortFilterJson.getJSONArray("outsideFilters");
                // Fastjson maps each array element through the @JSONField names on
                // OutsideFilterItem.
                List<OutsideFilterItem> outsideFilters = filterArray.toJavaList(OutsideFilterItem.class);
                RapidFilters filters = new RapidFilters();
                // An empty array becomes a null list here, because toSfItemList returns null for
                // empty input.
                filters.setRapidFilters(OutsideFilterItem.toSfItemList(outsideFilters));
                filterParameter.setRapidFilters(filters);
            } else {
                // Without "outsideFilters", any existing RapidFilters object is reused, but its
                // list is cleared so no stale chips remain.
                RapidFilters filters = filterParameter.getRapidFilters();
                if (filters == null) {
                    filters = new RapidFilters();
                }
                filters.setRapidFilters(null);
                filterParameter.setRapidFilters(filters);
            }
        } catch (Exception e) {
            // Any parsing failure is printed and then handled like missing data, so the caller
            // hides the bar.
            e.printStackTrace();
            return null;
        }
        // sortFilterJson is non-null whenever this line is reached, so the built parameter is
        // returned.
        return sortFilterJson == null ? null : filterParameter;
    }

    @Override
    public void onOptionFilterChanged(FilterParameter filterParameter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38392")) {
            ipChange.ipc$dispatch("38392", new Object[]{this, filterParameter});
            return;
        }
        // Keeps the newest state so that the next bind and the clear event both act on it.
        mFilterParameter = filterParameter;
    }

    @Override
    public void clickShowAllFilterPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38372")) {
            ipChange.ipc$dispatch("38372", new Object[]{this});
            return;
        }
        // When the engine has a host cell, both messages go to the host's data center, with a null
        // scroll message and list-top set to true.
        if (mMagexEngine.getHostCell() != null) {
            mMagexEngine.getHostCell().getHostDataCenter().sendMessage("scroll_to_position", null);
            mMagexEngine.getHostCell().getHostDataCenter().sendMessage("event_list_position_top", true);
        } else {
            // Otherwise the page data center stores a 30 dp scroll offset, converted to pixels,
            // and then list-top true is sent.
            mDataCenter.putInt("scroll_to_position", DimenUtils.dp2px(30.0F), false);
            mDataCenter.sendMessage("event_list_position_top", true);
        }
    }

    //根据折叠状态更新背景样式
    public void updateFoldedStyle(boolean isFolded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38412")) {
            ipChange.ipc$dispatch("38412", new Object[]{this, isFolded});
            return;
        }
        setBackground(ResourceUtils.getDrawable(isFolded ? R.drawable.shop_list_filter_foled_bg : R.drawable.shop_list_filter_unfolded_bg));
        // The chip row may not exist yet, and then only the bar background changes.
        if (mRapidPresenter != null && mRapidPresenter.rapidFilterView != null) {
            mRapidPresenter.rapidFilterView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
            mRapidPresenter.rapidFilterView.updateRapidItemBg(isFolded ? R.drawable.sp_background_home_rapid_filter_ol_fold : R.drawable.sp_background_home_rapid_filter_ol, false);
        }
        // Recorded last so that a later attach can apply the same style again.
        this.folded = isFolded;
    }

    @Override
    public Object onCalled(String key, Object msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38381")) {
            return ipChange.ipc$dispatch("38381", new Object[]{this, key, msg});
        }
        // All other keys are ignored; for this key the message must be a Boolean, because it is
        // cast and unboxed.
        if ("event_list_position_top".equals(key)) {
            updateFoldedStyle((Boolean) msg);
        }
        return null;
    }

    @Override
    public void postUnBindView(JSONObject jsonData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38408")) {
            ipChange.ipc$dispatch("38408", new Object[]{this, jsonData});
        }
    }

    /**
     * The JSON shape of one entry in "outsideFilters"; toSfItem and toSfItemList convert entries
     * into the filter bar's RapidItem model.
     */
    public static class OutsideFilterItem implements Serializable {
        private transient static IpChange $ipChange;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "key")
        private String key;
        @JSONField(name = "value")
        private int value;
        @JSONField(name = "selected")
        private boolean selected;
        /**
         * Used as the chip's selected image in toSfItem.
         */
        @JSONField(name = "imageUrlAfter")
        private String imageUrlAfter;
        /**
         * Used as the chip's unselected image in toSfItem.
         */
        @JSONField(name = "imageUrlBefore")
        private String imageUrlBefore;

        static {
            ReportUtil.addClassCallTime(-2038607752);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38462")) {
                return (String) ipChange.ipc$dispatch("38462", new Object[]{this});
            }
            return name;
        }

        public void setName(String name) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38479")) {
                ipChange.ipc$dispatch("38479", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public String getKey() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38461")) {
                return (String) ipChange.ipc$dispatch("38461", new Object[]{this});
            }
            return key;
        }

        public void setKey(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38478")) {
                ipChange.ipc$dispatch("38478", new Object[]{this, key});
                return;
            }
            this.key = key;
        }

        public int getValue() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38465")) {
                return (Integer) ipChange.ipc$dispatch("38465", new Object[]{this});
            }
            return value;
        }

        public void setValue(int value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38484")) {
                ipChange.ipc$dispatch("38484", new Object[]{this, value});
                return;
            }
            this.value = value;
        }

        public boolean isSelected() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38467")) {
                return (Boolean) ipChange.ipc$dispatch("38467", new Object[]{this});
            }
            return selected;
        }

        public void setSelected(boolean selected) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38482")) {
                ipChange.ipc$dispatch("38482", new Object[]{this, selected});
                return;
            }
            this.selected = selected;
        }

        public String getImageUrlAfter() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38446")) {
                return (String) ipChange.ipc$dispatch("38446", new Object[]{this});
            }
            return imageUrlAfter;
        }

        public void setImageUrlAfter(String imageUrlAfter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38472")) {
                ipChange.ipc$dispatch("38472", new Object[]{this, imageUrlAfter});
                return;
            }
            this.imageUrlAfter = imageUrlAfter;
        }

        public String getImageUrlBefore() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38454")) {
                return (String) ipChange.ipc$dispatch("38454", new Object[]{this});
            }
            return imageUrlBefore;
        }

        public void setImageUrlBefore(String imageUrlBefore) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38475")) {
                ipChange.ipc$dispatch("38475", new Object[]{this, imageUrlBefore});
                return;
            }
            this.imageUrlBefore = imageUrlBefore;
        }

        /**
         * Copies name, key, value and both image URLs, and returns null for a null item; the
         * selected flag is not copied.
         */
        public static RapidFilters.RapidItem toSfItem(OutsideFilterItem item) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38487")) {
                return (RapidFilters.RapidItem) ipChange.ipc$dispatch("38487", new Object[]{item});
            }
            if (item == null) return null;
            RapidFilters.RapidItem rapidItem = new RapidFilters.RapidItem();
            rapidItem.setName(item.getName());
            rapidItem.setKey(item.getKey());
            rapidItem.setValue(item.getValue());
            rapidItem.setUnSelectedImageUrl(item.getImageUrlBefore());
            rapidItem.setSelectedImageUrl(item.getImageUrlAfter());
            return rapidItem;
        }

        /**
         * Returns null for a null or empty list instead of an empty one, and drops null entries;
         * for example [a, null, b] gives two RapidItems.
         */
        public static List<RapidFilters.RapidItem> toSfItemList(List<OutsideFilterItem> items) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38488")) {
                return (List) ipChange.ipc$dispatch("38488", new Object[]{items});
            }
            if (items == null || items.size() == 0) return null;
            List<RapidFilters.RapidItem> rapidItems = new ArrayList<>();
            for (OutsideFilterItem item : items) {
                RapidFilters.RapidItem rapidItem = toSfItem(item);
                if (rapidItem != null) {
                    rapidItems.add(rapidItem);
                }
            }
            return rapidItems;
        }
    }
}
