/*
 * Shows one tab of places of a given category near a location, in a list that loads itself when it
 * gets a new keyword. The keyword carries a location string. updateKeyword ignores empty or
 * unchanged values; otherwise loadData parses the keyword into a point and asks the location API
 * for getRequestCount() places of getCategory(). Subclasses supply the category, count and title.
 * The inner adapter highlights the first row and logs taps together with the category.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.GeoUtils;
import me.ele.Poi;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.TrackUtils;
import me.ele.application.R;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.ViewInjector;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMRecyclerView;

public abstract class SearchAddressGeoSubView extends ContentLoadingLayout implements SearchAddressTabView.TitleProvider {

    @Inject
    protected LocationApi addressApi;
    @BindView(R.id.app_icon)
    protected EMRecyclerView recyclerView;
    /**
     * Built in the constructor and attached to the list once, and then reused for every load.
     */
    private GeoResultAdapter adapter;
    /**
     * Starts empty, so the first non-empty keyword always counts as a change.
     */
    private String keyword;
    /**
     * Latest request from loadData, handed to cancelRequest before a new one is made.
     */
    private retrofit2.ab<List<Poi>> searchCall;

    private class GeoResultAdapter extends AddressSearchResultAdapter {

        public GeoResultAdapter(int layoutRes) {
            super(layoutRes);
            TypedValue colorValue = new TypedValue();
            SearchAddressGeoSubView.this.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, colorValue, true);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        public void bindSuggestion(AddressSuggestionViewHolder holder, int position) {
            super.bindSuggestion(holder, position);
            // The icon is visible on every row; only its selected state differs between rows.
            holder.icon.setVisibility(View.VISIBLE);
            // The first result is shown highlighted.
            if (position == 0) {
                holder.icon.setSelected(true);
                holder.name.setText(holder.name.getText());
                holder.address.setTextColor(ResourceUtils.getColor(R.color.color_6));
                return;
            }
            // Other rows reset the selected state and text colour, because a recycled holder may
            // still carry the styling of row 0.
            holder.icon.setSelected(false);
            holder.address.setTextColor(ResourceUtils.getColor(R.color.color_9));
        }

        @Override
        public void onItemClick(View view, int position, Poi poi, String keyword) {
            // Logs event 484, with the subclass category as the tag. The cast assumes that the
            // row's context is an Activity.
            Map<String, String> map = new HashMap();
            map.put("tag", getCategory());
            map.put("reqid", poi.getRequestId());
            map.put("pos", String.valueOf(position));
            map.put("poiid", poi.getId());
            map.put("name", poi.getName());
            TrackUtils.onEvent((Activity) view.getContext(), 484, map);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Every row is bound as a suggestion, so the cast expects only
            // AddressSuggestionViewHolder holders here.
            bindSuggestion((AddressSuggestionViewHolder) viewHolder, i);
        }
    }

    public SearchAddressGeoSubView(Context context) {
        this(context, null);
    }

    public SearchAddressGeoSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAddressGeoSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.keyword = "";
        setContentView((int) R.layout.address_geo_search_sub_result);
        // Injection and binding run before the adapter is set up, because recyclerView is filled
        // by the binding.
        ViewInjector.inject(this);
        ViewInjector.bind(this, this);
        this.adapter = new GeoResultAdapter(R.layout.address_suggestion_item_with_icon);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
    }

    void updateKeyword(String keyword) {
        // Example: with "" stored, updateKeyword("a") loads. A second updateKeyword("a"), or
        // updateKeyword(""), does nothing.
        if (!TextUtils.isEmpty(keyword) && !keyword.equals(this.keyword)) {
            this.keyword = keyword;
            loadData();
        }
    }

    private void loadData() {
        // Injects again if addressApi is still unset, so the request below has an API to call.
        if (this.addressApi == null) {
            ViewInjector.inject(this);
        }
        cancelRequest();
        // The keyword text is parsed into a point, whose elements go to the API as [1] then [0].
        double[] point = GeoUtils.parseLocation(this.keyword);
        this.searchCall = this.addressApi.searchCategory(getRequestCount(), point[1], point[0], getCategory());
        this.searchCall.a(new ResultCallback<List<Poi>>() {

            protected void onStart() {
                SearchAddressGeoSubView.this.showLoadingView();
            }

            @Override
            protected void onSuccess(List<Poi> results) {
                // Null or empty results show an empty list instead of keeping the previous rows.
                if (CollectionUtils.isEmpty(results)) {
                    SearchAddressGeoSubView.this.adapter.setPois(Collections.emptyList());
                    return;
                }
                SearchAddressGeoSubView.this.adapter.setPois((List) results);
            }

            // The loading view is hidden in onFinish, not in onSuccess, so it also goes away when
            // a request ends without success.
            protected void onFinish() {
                SearchAddressGeoSubView.this.hideLoadingView();
            }
        }.bindActivity((Activity) getContext()));
    }

    void cancelRequest() {
        if (this.searchCall != null) {
            this.searchCall.c();
        }
    }

    /**
     * The "all" tab returns an empty category.
     */
    abstract String getCategory();

    abstract int getRequestCount();
}
