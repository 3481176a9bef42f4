/*
 * A drop-down panel that lists the combined sort options of a search filter model and reports the
 * user's choice to a listener. After construction, setData must be called: it hands the sort list
 * to the adapter, attaches the adapter and installs the click handlers. The model's selection
 * flags are the state shared by the handlers and the rows. Picking an option, or tapping the
 * background, hides the panel.
 */
package me.ele.star.homepage.search.fliter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchFilterModel;
import me.ele.star.homepage.search.adapter.SearchFilterSortAdapter;
import me.ele.star.homepage.search.widget.SearchFilterSortItemView;

/**
 * function：搜索综合排序的View
 */

public class SearchFilterListView extends LinearLayout {
    private Context mContext;

    private ListView mFilterListView;


    /**
     * Kept so the click handlers read the same list and flags given to the adapter; null until
     * setData runs.
     */
    private SearchFilterModel mFilterData;

    private SearchFilterSortAdapter mFilterSortAdapter;

    private View mFilterBg;

    public SearchFilterListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Called by both constructors; the inflated layout supplies the list and background views
     * looked up by id.
     */
    private void init() {
        inflate(mContext, R.layout.starhomepage_search_filter_list_view, this);
        mFilterListView = (ListView) findViewById(R.id.list_view);
        mFilterBg = findViewById(R.id.filter_bg);
        mFilterSortAdapter = new SearchFilterSortAdapter(mContext);
    }

    public void setData(SearchFilterModel filterData) {
        mFilterData = filterData;
        // The item handler indexes this same list by row position, so row order must match list
        // order.
        mFilterSortAdapter.setData(mFilterData.getComb_sort());

        mFilterListView.setAdapter(mFilterSortAdapter);
        mFilterListView.setVisibility(VISIBLE);
        mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选一次之后， 就不能得反选，每次都是重新请求
                if (mFilterData.getComb_sort().get(position).isSelected()) {
                    // A repeat tap on the selected option keeps its flag and reports empty msg and
                    // type, the same as a background tap.
                    setVisibility(GONE);
                    if (onFilterSearchListener != null) {
                        onFilterSearchListener.onFilterSearch("", "");
                    }
                } else {
                    // Clears every flag first so at most one option is selected afterwards.
                    for (SearchFilterModel.CombSortBean bean : mFilterData.getComb_sort()) {
                        bean.setSelected(false);
                    }

                    mFilterData.getComb_sort().get(position).setSelected(true);
                    ((SearchFilterSortItemView) view).setItemTextColor(getResources().getColor(R.color.starcommon_waimai_red));
                    setVisibility(GONE);

                    if (onFilterSearchListener != null) {
                        onFilterSearchListener.onFilterSearch(mFilterData.getComb_sort().get(position).getMsg(), mFilterData.getComb_sort().get(position).getType());
                    }
                    // Rebinds rows from the updated flags; the colour set above only changes the
                    // tapped row.
                    mFilterSortAdapter.notifyDataSetChanged();
                }
            }
        });
        // Closing by the background reports two empty strings rather than the current selection.
        mFilterBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (onFilterSearchListener != null) {
                    onFilterSearchListener.onFilterSearch("", "");
                }
            }
        });
    }

    /**
     * Optional; each callback checks it for null before use.
     */
    private OnFilterSearchListener onFilterSearchListener;

    public void setOnFilterSearchListener(OnFilterSearchListener listener) {
        onFilterSearchListener = listener;
    }

    public interface OnFilterSearchListener {
        void onFilterSearch(String msg, String type);
    }

    public SearchFilterSortAdapter getAdapter() {
        return mFilterSortAdapter;
    }
}
