/*
 * Shows a row of search sort and filter controls (combined sort, distance, sales and an optional
 * express-logistics toggle) and turns taps on them into search parameters. setFilterData first
 * normalizes the model with transformData, hides the whole row if any of the three sort groups is
 * missing, then makes the first combined-sort option the active one. The shared click listener
 * keeps three strings, sortby, promotion and extend_search, and passes all three to
 * OnFilterSearchListener whenever one changes, while resetFilterState keeps the sort choices
 * mutually exclusive. The combined-sort button only reports open or closed through
 * OnFilterListener; the host writes the chosen option back with setSortFilterText, setSortby and
 * setIsSortFilterClick.
 */
package me.ele.star.homepage.search.fliter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchFilterModel;

public class SearchFilterView extends LinearLayout {
    private Context mContext;

    private FrameLayout mSortLayout;
    private LinearLayout mSaleLayout;
    private LinearLayout mDistanceLayout;
    private LinearLayout mLogisticLayout;

    private TextView mSortFilter;
    private TextView mSaleFilter;
    private TextView mDistanceFilter;
    private TextView mLogisticFilter;

    private TextView star_select_txt; //添加的 求星选按钮
    private View view_interval;

    private ImageView mFilterArrow;

    /**
     * Model bound by setFilterData; the click listener and resetFilterState read and write
     * selection flags on its beans, so both expect setFilterData to have run with complete data.
     */
    private SearchFilterModel mFilterData;
    /**
     * Logistics filter value sent as the promotion argument: the logistics bean's type while that
     * toggle is on, otherwise "".
     */
    private String promotion = "";
    /**
     * Sort key sent with every search callback; set by distance or sales taps here, or by the host
     * through setSortby after a combined-sort pick.
     */
    private String sortby = "";

    private String extend_search = "";//星选的值

    private OnFilterListener onFilterListener;

    public OnFilterSearchListener onFilterSearchListener;

    /**
     * Tracks whether the combined-sort dropdown is reported as open; flipped by each sort tap and
     * forced false when distance or sales is chosen.
     */
    private boolean isSortFilterClick = false;

    /**
     * Set true once distance or sales becomes the active sort; cleared only through
     * setDistanceOrSaleClick.
     */
    private boolean isDistanceOrSaleClick = false;


    public SearchFilterView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates the layout into this LinearLayout itself, so the findViewById calls below
        // search its children.
        inflate(mContext, R.layout.starhomepage_search_filter_view, this);

        mSortLayout = (FrameLayout) findViewById(R.id.sort);
        mSaleLayout = (LinearLayout) findViewById(R.id.sale);
        mDistanceLayout = (LinearLayout) findViewById(R.id.distance);
        mLogisticLayout = (LinearLayout) findViewById(R.id.logistic);


        mSortFilter = (TextView) findViewById(R.id.search_filter_sort);
        mSaleFilter = (TextView) findViewById(R.id.search_filter_sale);
        mDistanceFilter = (TextView) findViewById(R.id.search_filter_distance);
        mLogisticFilter = (TextView) findViewById(R.id.search_filter_logistic);
        view_interval = findViewById(R.id.view_interval);
        mFilterArrow = (ImageView) findViewById(R.id.search_filter_arrow);
    }


    /**
     * Binds new filter data and resets all three search strings to "", so the view starts with no
     * distance, sales, logistics or star filter applied.
     */
    public void setFilterData(SearchFilterModel data) {
        transformData(data);
        // transformData runs first because it may fill distance_sort and month_sale_sort from the
        // raw sortby list; without all three groups the row is hidden and mFilterData keeps its
        // previous value.
        if (data.getComb_sort() == null || data.getMonth_sale_sort() == null || data.getDistance_sort() == null) {
            setVisibility(GONE);
            return;
        }

        mFilterData = data;

        // Clearing distance and sales here also sets the plain arrow; the next lines then mark the
        // first combined-sort option red with the selected arrow, so this call must come before
        // them. It expects comb_sort to hold at least one entry.
        resetFilterState(R.id.search_filter_sort);
        mSortFilter.setText(data.getComb_sort().get(0).getMsg());
        mSortFilter.setTextColor(getResources().getColor(R.color.starcommon_waimai_red));
        mFilterArrow.setImageResource(R.drawable.starhomepage_search_filter_arrow_selected);
        data.getComb_sort().get(0).setSelected(true);
        promotion = "";
        sortby = "";
        extend_search = "";
        mSortLayout.setOnClickListener(clickListener);

        mDistanceFilter.setText(data.getDistance_sort().getMsg());
        mDistanceLayout.setOnClickListener(clickListener);

        mSaleFilter.setText(data.getMonth_sale_sort().getMsg());
        mSaleLayout.setOnClickListener(clickListener);

        setVisibility(VISIBLE);
        //设置物流
        if (findBdExpressType(data)) {
            SearchFilterModel.LogisticsTypeBean lt = new SearchFilterModel.LogisticsTypeBean();
            lt.setType("express");
            lt.setMsg("蜂鸟专送");
            data.setLogistics_type(lt);
            mLogisticFilter.setText(data.getLogistics_type().getMsg());
            mLogisticFilter.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
            mLogisticLayout.setOnClickListener(clickListener);
            mLogisticLayout.setVisibility(VISIBLE);
        } else {
            mLogisticLayout.setVisibility(GONE);
        }
    }


    /**
     * Walks every welfare group and its filter entries, skipping null entries and empty types, and
     * returns true on the first entry whose type is "express"; a null model or no groups gives
     * false.
     */
    private boolean findBdExpressType(SearchFilterModel searchFilterModel) {
        if (searchFilterModel != null && Utils.hasContent(searchFilterModel.getWelfare_group())) {
            for (SearchFilterModel.WelfareGroup welfareGroup : searchFilterModel.getWelfare_group()) {
                if (Utils.hasContent(welfareGroup.getFilter())) {
                    for (SearchFilterModel.CombSortBean combSortBean : welfareGroup.getFilter()) {
                        if (combSortBean != null && !TextUtils.isEmpty(combSortBean.getType())) {
                            if ("express".equals(combSortBean.getType())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 整理 sort 数据：从 sortby 中整理出 distance_sort、month_sale_sort，其余放入 comb_sort
     */
    private void transformData(SearchFilterModel data) {
        // Splits the raw sortby list into the three groups the view shows. Example: sortby [A
        // "default", B "takeout_cost", C "shop_sales"] gives distance_sort built from B,
        // month_sale_sort built from C and comb_sort [A].
        if (data != null) {
            List<SearchFilterModel.CombSortBean> list = data.getSortby();
            // With an empty or missing sortby list nothing is changed, so any groups already in
            // the model are used as they are.
            if (Utils.hasContent(list)) {
                List<SearchFilterModel.CombSortBean> comb_sort = data.getComb_sort();
                if (comb_sort == null) {
                    comb_sort = new ArrayList<>();
                } else {
                    // An existing comb_sort list is reused and emptied, so entries from earlier
                    // data do not pile up on repeated calls.
                    comb_sort.clear();
                }

                for (SearchFilterModel.CombSortBean c : list) {
                    // Entries that are null or have an empty type are dropped from all three
                    // groups.
                    if (c != null && !TextUtils.isEmpty(c.getType())) {
                        switch (c.getType()) {
                            case "takeout_cost":
                                SearchFilterModel.DistanceSortBean db = new SearchFilterModel.DistanceSortBean();
                                db.setMsg(c.getMsg());
                                db.setType(c.getType());
                                // If several entries share a type, each overwrites the previous
                                // bean, so the last one wins.
                                data.setDistance_sort(db);
                                break;
                            case "shop_sales":
                                SearchFilterModel.MonthSaleSortBean mb = new SearchFilterModel.MonthSaleSortBean();
                                mb.setMsg(c.getMsg());
                                mb.setType(c.getType());
                                data.setMonth_sale_sort(mb);
                                break;

                            default:
                                comb_sort.add(c);
                                break;
                        }
                    }
                }

                data.setComb_sort(comb_sort);
            }
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // A sort tap only flips the open state and tells OnFilterListener; no search is fired
            // here, the host handles the option picked in the dropdown.
            if (R.id.sort == id) {
                if (!isSortFilterClick) {
                    isSortFilterClick = true;
                    if (onFilterListener != null) onFilterListener.onSortFilterToggled(true);
                } else {
                    isSortFilterClick = false;
                    if (onFilterListener != null) onFilterListener.onSortFilterToggled(false);
                    if (isDistanceOrSaleClick) {
                    }
                }
            } else if (R.id.distance == id) {
                // Choosing distance first clears combined sort and sales; a tap on an already
                // selected distance therefore still collapses the sort dropdown but fires no new
                // search and does not deselect it.
                resetFilterState(R.id.search_filter_distance);
                if (!mFilterData.getDistance_sort().isSelected()) {
                    // The callback gets the new sortby while promotion and extend_search keep
                    // their current values, so logistics and star filters stay combined with this
                    // sort.
                    sortby = mFilterData.getDistance_sort().getType();
                    if (onFilterSearchListener != null) {
                        onFilterSearchListener.onSearchFilter(sortby, promotion, extend_search);
                    }
                    mFilterData.getDistance_sort().setSelected(true);
                    mDistanceFilter.setTextColor(getResources().getColor(R.color.starcommon_waimai_red));

                    isDistanceOrSaleClick = true;
                }
            } else if (R.id.sale == id) {
                // Same flow as distance, with sales as the active sort and distance cleared
                // instead.
                resetFilterState(R.id.search_filter_sale);
                if (!mFilterData.getMonth_sale_sort().isSelected()) {
                    sortby = mFilterData.getMonth_sale_sort().getType();
                    if (onFilterSearchListener != null) {
                        onFilterSearchListener.onSearchFilter(sortby, promotion, extend_search);
                    }
                    mFilterData.getMonth_sale_sort().setSelected(true);
                    mSaleFilter.setTextColor(getResources().getColor(R.color.starcommon_waimai_red));

                    isDistanceOrSaleClick = true;
                }
            } else if (R.id.star_select_txt == id) {
                // Acts as an on/off toggle on the first extend_search entry only: on sends that
                // entry's type as extend_search, off sends "".
                if (mFilterData.getExtend_search() != null && mFilterData.getExtend_search().size() > 0) {
                    if (mFilterData.getExtend_search().get(0).isSelected()) {
                        extend_search = ""; //星选的状态
                        if (onFilterSearchListener != null) {
                            onFilterSearchListener.onSearchFilter(sortby, promotion, extend_search);
                        }
                        mFilterData.getExtend_search().get(0).setSelected(false);
                        star_select_txt.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
                    } else {
                        extend_search = mFilterData.getExtend_search().get(0).getType(); //星选的状态
                        if (onFilterSearchListener != null) {
                            onFilterSearchListener.onSearchFilter(sortby, promotion, extend_search);
                        }
                        mFilterData.getExtend_search().get(0).setSelected(true);
                        star_select_txt.setTextColor(getResources().getColor(R.color.starcommon_waimai_red));
                    }
                }
            } else if (R.id.logistic == id) {
                // Toggles promotion between the logistics type and ""; sortby is left untouched,
                // so logistics combines with whichever sort is active.
                if (!mFilterData.getLogistics_type().isSelected()) {
                    promotion = mFilterData.getLogistics_type().getType();
                    if (onFilterSearchListener != null) {
                        onFilterSearchListener.onSearchFilter(sortby, promotion, extend_search);
                    }
                    mFilterData.getLogistics_type().setSelected(true);
                    mLogisticFilter.setTextColor(getResources().getColor(R.color.starcommon_waimai_red));

                } else {
                    promotion = "";
                    if (onFilterSearchListener != null) {
                        onFilterSearchListener.onSearchFilter(sortby, promotion, extend_search);
                    }
                    mFilterData.getLogistics_type().setSelected(false);
                    mLogisticFilter.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
                }
            }
        }
    };

    /**
     * The argument names the control that is becoming active, and the other two sort groups are
     * cleared and turned grey, so only one of combined, distance or sales is shown selected.
     */
    public void resetFilterState(int resetWhich) {
        if (R.id.search_filter_sort == resetWhich) {
            mFilterData.getDistance_sort().setSelected(false);
            mDistanceFilter.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));

            mFilterData.getMonth_sale_sort().setSelected(false);
            mSaleFilter.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
            mFilterArrow.setImageResource(R.drawable.starhomepage_search_filter_arrow);
        } else if (R.id.search_filter_distance == resetWhich) {
            // Clearing every combined-sort flag and showing the first option's text returns the
            // sort button to its default label.
            for (SearchFilterModel.CombSortBean c : mFilterData.getComb_sort()) {
                c.setSelected(false);
            }
            isSortFilterClick = false;
            mSortFilter.setText(mFilterData.getComb_sort().get(0).getMsg());
            mSortFilter.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
            mFilterArrow.setImageResource(R.drawable.starhomepage_search_filter_arrow);
            // This call has no null check, so a distance or sales tap expects setOnFilterListener
            // to have been called already; it tells the host the dropdown is now closed.
            onFilterListener.onSortFilterToggled(false);

            mFilterData.getMonth_sale_sort().setSelected(false);
            mSaleFilter.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
        } else if (R.id.search_filter_sale == resetWhich) {
            for (SearchFilterModel.CombSortBean c : mFilterData.getComb_sort()) {
                c.setSelected(false);
            }
            isSortFilterClick = false;
            mFilterArrow.setImageResource(R.drawable.starhomepage_search_filter_arrow);
            mSortFilter.setText(mFilterData.getComb_sort().get(0).getMsg());
            mSortFilter.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
            onFilterListener.onSortFilterToggled(false);

            mFilterData.getDistance_sort().setSelected(false);
            mDistanceFilter.setTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
        }
    }


    /**
     * Lets the host show the chosen combined-sort label, colour it with a resolved color value
     * rather than a resource id, and pick the selected or plain arrow.
     */
    public void setSortFilterText(String text, int color, boolean arrowRed) {
        mSortFilter.setText(text);
        mSortFilter.setTextColor(color);
        if (arrowRed) {
            mFilterArrow.setImageResource(R.drawable.starhomepage_search_filter_arrow_selected);
        } else {
            mFilterArrow.setImageResource(R.drawable.starhomepage_search_filter_arrow);
        }
    }

    /**
     * Host-side counterpart to the distance and sales taps, used when a combined-sort option sets
     * the key; the next search callback sends this value.
     */
    public void setSortby(String sortby) {
        this.sortby = sortby;
    }

    /**
     * Keeps the toggle state in step when the host closes the dropdown itself, so the next sort
     * tap reports the right direction.
     */
    public void setIsSortFilterClick(boolean isSortFilterClick) {
        this.isSortFilterClick = isSortFilterClick;
    }

    public void setDistanceOrSaleClick(boolean isDistanceOrSaleClick) {
        this.isDistanceOrSaleClick = isDistanceOrSaleClick;
    }

    /**
     * Returns the model last accepted by setFilterData, including the selection flags this view
     * sets on its beans.
     */
    public SearchFilterModel getmFilterData() {
        return mFilterData;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    public void setOnFilterSearchListener(OnFilterSearchListener onFilterSearchListener) {
        this.onFilterSearchListener = onFilterSearchListener;
    }

    public interface OnFilterListener {
        /**
         * Reports the combined-sort dropdown opening (true) or closing (false).
         */
        void onSortFilterToggled(boolean isOpen);
    }

    public interface OnFilterSearchListener {
        /**
         * Receives the full current filter state on every change; a value of "" means that filter
         * is off.
         */
        void onSearchFilter(String sortby, String promotion, String extendSearch);
    }
}
