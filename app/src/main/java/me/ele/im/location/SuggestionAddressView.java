/*
 * A FrameLayout that finds points of interest within 1000 metres of a given point and lists them
 * through SuggestionAddressAdapter. requestAddress starts an asynchronous AMap PoiSearch with this
 * view as its listener. onPoiSearched then puts a pending Tip in place of the first result if
 * setFirstItem was called, hands the list to the adapter, selects and scrolls to row 0, and passes
 * the same list to the AddressListener. Errors and empty results show a toast instead.
 * setFirstItem must be called before the result arrives, and the first non-empty result it is
 * applied to consumes the tip.
 */
package me.ele.im.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.utils.UI;

public class SuggestionAddressView extends FrameLayout implements PoiSearch.OnPoiSearchListener {
    private static transient IpChange $ipChange;

    protected EMRecyclerView recyclerView;
    private PoiSearch poisearch;


    private SuggestionAddressAdapter adapter;
    private LatLonPoint latLonPoint;
    private View contentView;
    /**
     * Pending tip for the next non-empty result; cleared once applied, and kept if applying it
     * throws.
     */
    private Tip mFirstItem;
    private AddressListener requestAddressListener;

    public SuggestionAddressView(Context context) {
        this(context, null);
    }

    public SuggestionAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestionAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeView(contentView);
        if (contentView != null) {
            addView(contentView, 0);
        }
        // The inflated result layout must contain suggestion_address_list, which is looked up
        // right after.
        setContentView(R.layout.im_suggestion_address_result);

        recyclerView = (EMRecyclerView) findViewById(R.id.suggestion_address_list);
        // Rows use the item layout with an icon, whose views SuggestionAddressViewHolder looks up.
        adapter = new SuggestionAddressAdapter(context, R.layout.im_address_suggestion_item_with_icon);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setContentView(int layoutResId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21410")) {
            change.ipc$dispatch("21410", new Object[]{this, layoutResId});
            return;
        }
        // A non-positive id installs no content, which removes the current content view.
        setContentView(layoutResId > 0 ? LayoutInflater.from(getContext()).inflate(layoutResId, this, false) : null);
    }

    public void setContentView(View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21411")) {
            change.ipc$dispatch("21411", new Object[]{this, contentView});
            return;
        }
        // Removes the old content before adding the new one at index 0, below any other children
        // of this FrameLayout; passing null only clears it.
        removeView(this.contentView);
        if (contentView != null) {
            addView(contentView, 0);
        }
        this.contentView = contentView;
    }

    public void requestAddress(LatLonPoint latLonPoint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21408")) {
            change.ipc$dispatch("21408", new Object[]{this, latLonPoint});
            return;
        }
        // The results come back later through onPoiSearched, not from this call.
        doSearchQuery(latLonPoint);
    }

    public void setRequestAddressListener(AddressListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21415")) {
            change.ipc$dispatch("21415", new Object[]{this, listener});
            return;
        }
        this.requestAddressListener = listener;
    }

    public void setSuggestionSelectListener(OnTipSelectListener suggestionSelectListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21417")) {
            change.ipc$dispatch("21417", new Object[]{this, suggestionSelectListener});
            return;
        }
        if (adapter != null) {
            adapter.setSuggestionSelectListener(suggestionSelectListener);
        }
    }

    /**
     * Sets the tip that replaces the first item of the next search result.
     *
     * @param item the tip to show first
     */
    public void setFirstItem(Tip item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21413")) {
            change.ipc$dispatch("21413", new Object[]{this, item});
            return;
        }
        this.mFirstItem = item;
    }

    /**
     * Replaces the first POI with the pending first tip, keeping the original
     * first POI's city and district data.
     *
     * @param poiItems the search result
     * @return the same list, possibly with its first item replaced
     */
    private List<PoiItem> getSetFirstPOIList(List<PoiItem> poiItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21372")) {
            return (List<PoiItem>)change.ipc$dispatch("21372", new Object[]{this, poiItems});
        }
        // The tip is applied only to a non-null, non-empty result, and otherwise stays pending; if
        // building or inserting it throws, the exception is swallowed, the list is returned
        // unchanged and the tip also stays pending.
        if (mFirstItem != null && poiItems != null && poiItems.size() != 0) {
            try {
                // Builds a PoiItem from the tip's id, point, name and address, then copies the
                // city and district codes and names from the result's original first item.
                PoiItem firstItem = new PoiItem(mFirstItem.getPoiID(), mFirstItem.getPoint(), mFirstItem.getName(), mFirstItem.getAddress());
                PoiItem firstPOI = poiItems.get(0);
                firstItem.setCityCode(firstPOI.getCityCode());
                firstItem.setCityName(firstPOI.getCityName());
                firstItem.setAdName(firstPOI.getAdName());
                firstItem.setAdCode(firstPOI.getAdCode());
                // Writes into the result's own list, so the adapter and the listener receive this
                // same list object.
                poiItems.set(0, firstItem);
                // Cleared only after the swap succeeds, so one tip is applied to at most one
                // result.
                mFirstItem = null;
            } catch (Exception e) {

            }
        }
        return poiItems;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21403")) {
            change.ipc$dispatch("21403", new Object[]{this, poiResult, rCode});
            return;
        }
        // Only code 1000 is handled as success; any other code shows a failure toast with the code
        // and logs it along with the last requested point.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getPois().size() > 0) {
                List<PoiItem> list = getSetFirstPOIList(poiResult.getPois());
                adapter.setPoiItems(list);
                adapter.notifyDataSetChanged();
                // Row 0 is selected after the notify calls and still shows, because RecyclerView
                // rebinds on its next layout pass, not synchronously.
                adapter.setSelectedPosition(0);
                recyclerView.getRecyclerView().smoothScrollToPosition(0);
                if (requestAddressListener != null) {
                    // The listener receives only non-empty lists, with the tip already swapped in
                    // when one was pending.
                    requestAddressListener.onAddressResult(list);
                }
            } else {
                // A successful search with no POIs only shows a no-results toast; the adapter and
                // the listener keep their previous state.
                UI.showToast(getContext(), "无搜索结果");
            }
        } else {
            UI.showToast(getContext(), "搜索失败，错误 " + rCode);
            LogMsg.buildMsg("location search error, code: " + rCode + ", bean: " + latLonPoint).e().submit();
        }
    }

    private void doSearchQuery(LatLonPoint point) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21367")) {
            change.ipc$dispatch("21367", new Object[]{this, point});
            return;
        }
        LogMsg.buildMsg("location doSearchQuery: " + latLonPoint).i().submit();
        // Stored so the error log in onPoiSearched can report the point of the latest request.
        latLonPoint = point;
        // Keyword, category and city are all empty, so the bound set below drives the search; only
        // the first page of up to 20 results is requested.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);
        query.setPageNum(0);
        // Each request creates its own PoiSearch with this view as the listener.
        poisearch = new PoiSearch(getContext(), query);
        poisearch.setOnPoiSearchListener(this);
        // Limits results to a 1000-metre circle around the point; the true flag asks for the
        // results to be sorted by distance.
        poisearch.setBound(new PoiSearch.SearchBound(latLonPoint, 1000, true));
        poisearch.searchPOIAsyn();
    }

    /**
     * Single-item callback of the listener interface; this view starts only list searches and does
     * nothing here beyond the dispatch check.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21400")) {
            change.ipc$dispatch("21400", new Object[]{this, poiItem, i});
        }
    }

    /**
     * Receives the list shown in the adapter after each successful, non-empty search.
     */
    public static interface AddressListener {
        /**
         * 地址获取返回
         *
         * @param item
         */
        public void onAddressResult(List<PoiItem> item);
    }

}
