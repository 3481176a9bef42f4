/*
 * A sort and filter bar for a Magex page cell. cellInited must run first: it stores the page
 * context, data center and engine, and marks the home page. Those fields are read when the view
 * attaches to the window and in postBindView. postBindView turns the cell JSON's
 * "outsideSortFilter" and "shopFilterInfo" into FilterParams and a ShopFilter and hands both to
 * the page when it is a FilterHost. It hides the view when no filter config can be built. While
 * attached, the view listens on the cell's data center and the parent engine's data center for
 * events that close the popup or clear filters. Showing or dismissing the popup switches tab-bar
 * dragging and vertical scrolling off or back on.
 */
package me.ele.shopping.agent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import me.ele.base.GsonProvider;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.EdgeListener;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.agent3.DataCenterUtils;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.homepage.utils.Log;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.home.PageType;
import me.ele.shopping.ui.shops.cate.SortFilterView;

public class SortFilterViewV2 extends SortFilterView implements EdgeListener, FilterParams.OptionFilterListener {
    private static final String TAG = "SortFilterViewV2";

    public SortFilterViewV2(Context context) {
        this(context, null);
    }

    public SortFilterViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortFilterViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(JSONObject jsonObject, PageContext2 pageContext) {
        // pageContext must be non-null, because getDataCenter is called on it before any null
        // check.
        this.magexPage = pageContext;
        mDataCenter = magexPage.getDataCenter();
        mMagexEngine = magexPage.getEngine();

        if (magexPage != null && magexPage.getPageName() != null
                && magexPage.getPageName().equals(PageType.HOME.getName())) {
            // Only the home page sets mFrom to TYPE_HOME, and only then does postBindView run
            // fixSortingCheckAll on incoming data.
            setScene("app:homepage");

            mFrom = TYPE_HOME;
        }
    }

    /**
     * Also checked with instanceof FilterHost, both when binding and when building the shop filter
     * model.
     */
    private PageContext2 magexPage;
    private DataCenter mDataCenter;
    private MagexEngine mMagexEngine;
    /**
     * The last params built or reported. Each bind starts from new FilterParams(mFilterParameter),
     * so earlier state feeds the next build. onOptionFilterChanged replaces it, and the
     * clear-filter event clears it.
     */
    private FilterParams mFilterParameter;
    private JSONObject sourceData;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        vFilterBar.addOnPopupDismissListener(mOnPopupDismissListener);
        vFilterBar.addOnPopupShowListener(mPopupShowListener);

        // Two sources are listened to. The cell's own data center can hide the bar or clear
        // filters. The parent engine's data center closes the popup when the page disappears or
        // new page data starts loading.
        if (mDataCenter != null) {
            mDataCenter.registerCallback("event_page_hide_filter_bar", dismissCallback);
            mDataCenter.registerCallback("event_clear_filter", clearFilterCallback);
        }
        DataCenter center = parentDataCenter();
        if (center == null) {
            return;
        }
        center.registerCallback("event_page_disappear", dismissCallback);
        center.registerCallback("event_page_data_start", dismissCallback);
    }

    public DataCenter parentDataCenter() {
        return DataCenterUtils.getDataCenter(mMagexEngine);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDataCenter != null) {
            mDataCenter.unregisterCallback("event_page_hide_filter_bar", dismissCallback);
            mDataCenter.unregisterCallback("event_clear_filter", clearFilterCallback);
        }
        DataCenter center = parentDataCenter();
        if (center == null) {
            return;
        }
        center.unregisterCallback("event_page_hide_filter_bar", dismissCallback);
        center.unregisterCallback("event_page_disappear", dismissCallback);
        center.unregisterCallback("event_page_data_start", dismissCallback);
        // Closes any open popup so none outlives the detached view.
        dismissPopupWindow(true);
    }

    /**
     * Edits the JSON in place before it is parsed. Each insideSortFilter entry lacking "id" gets
     * its "value" read as an int, e.g. {"value":"3"} becomes {"value":"3","id":3}. Errors are
     * logged and swallowed, so entries before the failure keep their new ids.
     */
    private void fixSortingCheckAll(JSONObject o) {
        if (o == null) {
            return;
        }
        try {
            JSONObject outsideSortFilter = o.getJSONObject("outsideSortFilter");
            if (outsideSortFilter == null) {
                return;
            }
            JSONArray insideSortFilter = outsideSortFilter.getJSONArray("insideSortFilter");
            if (insideSortFilter != null && insideSortFilter.size() > 0) {
                for (int i = 0; i < insideSortFilter.size(); i++) {
                    JSONObject json = insideSortFilter.getJSONObject(i);
                    if (json != null && !json.containsKey("id")) {
                        json.put("id", json.getIntValue("value"));
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "fixSortingCheckAll error", e);
        }
    }

    @Override
    public void postBindView(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        if (mFrom == TYPE_HOME) {
            fixSortingCheckAll(jsonObject);
        }

        this.sourceData = jsonObject;
        // Null when "outsideSortFilter" is absent or parsing throws.
        FilterParams filterParam = buildFilterParameter(mFilterParameter, jsonObject);

        if (filterParam == null) {
            setVisibility(GONE);
            return;
        } else {
            checkFlavorAndSpeedFilter(jsonObject, vFilterBar);
        }

        // Registers this view as the option filter listener so later changes land in
        // mFilterParameter. It loads the host's filter data into the controller and gives the host
        // the new params.
        if (magexPage instanceof FilterHost) {
            FilterHost host = (FilterHost) magexPage;
            filterParam.getFilterController().setOptionFilterListener(this);
            filterParam.getFilterController().setFilterData(host.getFilterData());
            host.setFilter(filterParam);
        }

        if (filterParam.getSortFilterModel() != null) {
            updateRapidFilters(filterParam.getSortFilterModel().getRapidFilters());
        }
        // Stored before setFilterParameter. buildShopFilterModel then parses "shopFilterInfo" a
        // second time and also hands the resulting model to a FilterHost page.
        mFilterParameter = filterParam;
        setFilterParameter(filterParam);
        setOriginModel(buildShopFilterModel(jsonObject));

        setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
            @Override
            public void onScrollToSortFilter() {
                // Inside a parent engine, both messages go to the parent's data center. Otherwise
                // the local data center gets 30 dp converted to pixels by ScreenUtil2 under
                // "scroll_to_position".
                if (mMagexEngine.getParentEngine() != null) {
                    mMagexEngine.getParentEngine().getDataCenter().sendMessage("scroll_to_position", null);
                    mMagexEngine.getParentEngine().getDataCenter().sendMessage("event_list_position_top", true);
                } else {
                    mDataCenter.putInt("scroll_to_position", ScreenUtil2.dpToPxRounded(30.0F), false);
                    mDataCenter.sendMessage("event_list_position_top", true);
                }
            }
        });
    }

    /**
     * Gson parses "outsideSortFilter" into a FilterConfig. fastjson parses "shopFilterInfo", which
     * is optional, into ShopFilterParams to supply the category names. Any exception is printed
     * and turned into a null result.
     */
    private FilterParams buildFilterParameter(FilterParams parameter, JSONObject o) {
        FilterParams p = null;
        if (parameter != null) {
            p = new FilterParams(parameter);
        } else {
            p = new FilterParams();
        }
        try {
            JSONObject filter = o.getJSONObject("outsideSortFilter");
            if (filter != null) {
                p.setSortFilterModel(GsonProvider.getGson().fromJson(filter.toJSONString(), FilterConfig.class));
            } else {
                return null;
            }

            JSONObject shopFilterInfoJSON = o.getJSONObject("shopFilterInfo");

            if (shopFilterInfoJSON != null) {
                ShopFilterParams shopFilterInfo = shopFilterInfoJSON.toJavaObject(ShopFilterParams.class);
                p.setRestaurantCategoryIds(shopFilterInfo.getShopCategoryNames());
            }

            return p;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Returns null when "shopFilterInfo" is absent, and the host then receives no model.
     */
    private ShopFilter buildShopFilterModel(JSONObject jsonObject) {
        JSONObject filter = jsonObject.getJSONObject("shopFilterInfo");

        if (filter != null) {
            ShopFilterParams filterParams = filter.toJavaObject(ShopFilterParams.class);
            ShopFilter filterModel = filterParams.toFilterModel();

            if (magexPage instanceof FilterHost) {
                FilterHost host = (FilterHost) magexPage;
                host.setFilterModel(filterModel);
            }

            return filterModel;
        }

        return null;
    }

    /**
     * Stays 0 until cellInited sees the home page name.
     */
    private int mFrom = 0;
    public final int TYPE_HOME = 1;
    /**
     * Restores dragging and scrolling, then asks the parent list to move to the top.
     */
    private SortFilterBar.OnPopupDismissListener mOnPopupDismissListener = new SortFilterBar.OnPopupDismissListener() {
        @Override
        public void onPopupDismiss() {
            disableCanDrag(false);
            if (parentDataCenter() != null) {
                parentDataCenter().sendMessage("event_list_position_top", true);
            }
        }
    };

    private SortFilterBar.OnPopupShowListener mPopupShowListener = new SortFilterBar.OnPopupShowListener() {
        @Override
        public void onPopupShow() {
            disableCanDrag(true);
        }
    };

    /**
     * Shared by every popup-closing event registered in onAttachedToWindow.
     */
    private MessageCallback dismissCallback = new MessageCallback() {
        @Override
        public Object onCalled(String event, Object data) {
            dismissPopupWindow(true);
            return null;
        }
    };

    /**
     * Resets both the stored params and the checked rapid filters.
     */
    private MessageCallback clearFilterCallback = new MessageCallback() {
        @Override
        public Object onCalled(String event, Object data) {
            if (mFilterParameter != null) {
                mFilterParameter.clearAllFilters();
            }
            clearRapidFilterChecked();
            return null;
        }
    };

    /**
     * Despite the parameter name, true means the popup is showing. Then false is sent as
     * "event_can_drag_tabbar" and vertical scrolling is turned off, and false restores both.
     * Without a parent engine nothing changes.
     */
    private void disableCanDrag(boolean canDrag) {
        if (mMagexEngine == null) {
            return;
        }
        MagexEngine engine = mMagexEngine.getParentEngine();
        if (engine == null) {
            return;
        }
        engine.getDataCenter().sendMessage("event_can_drag_tabbar", !canDrag);
        mMagexEngine.setVerticalScrollEnabled(!canDrag);
    }

    @Override
    public void onOptionFilterChanged(FilterParams params) {
        mFilterParameter = params;
    }

    /**
     * Empty here. It runs in postBindView only after filter params were built successfully.
     */
    public void checkFlavorAndSpeedFilter(JSONObject jsonObject, SortFilterBar sortFilterBar) {}

    @Override
    public void postUnBindView(JSONObject jsonObject) {

    }
}
