/*
 * Shows POIs near a geohash inside a loading layout, with abstract subclasses supplying a request
 * count and category. A caller passes a geohash to requestAddressIfNeed, which starts a request
 * only when it differs from the last one. The request decodes the hash to coordinates and shows
 * the loading state. It then queries nearby POIs along with the address service's legacy
 * coordinates, fills the adapter on success and hides loading when the call ends. The nested
 * adapter highlights the first row and skips click tracking.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import me.ele.R;
import me.ele.address.util.AddressApiClient;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.service.address.AddressService;
import me.ele.service.address2.PoiListResult;
import me.ele.service.address2.PoiSearchResult;

public abstract class SearchAddressGeoSubView extends ContentLoadingLayout implements SearchAddressTabView.TitleProvider {
    protected EMRecyclerView recyclerView;
    /**
     * Starts empty, so the first non-empty geohash always triggers a request; calling twice with
     * the same hash sends only one request.
     */
    private String currentGeoHash = "";
    private AddressSearchGeoResultAdapter adapter;

    public SearchAddressGeoSubView(Context context) {
        this(context, null);
    }

    public SearchAddressGeoSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAddressGeoSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(R.layout.address_widget_geo_search_sub_result);

        recyclerView = findViewById(R.id.address_list_search);
        adapter = new AddressSearchGeoResultAdapter(R.layout.address_item_suggestion_item_with_icon);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapter);
    }

    abstract int getRequestCount();

    void requestAddressIfNeed(String geoHash) {
        // Null or empty hashes are ignored and leave the current list and stored hash unchanged.
        if (TextUtils.isEmpty(geoHash)) return;
        if (!geoHash.equals(currentGeoHash)) {
            currentGeoHash = geoHash;
            requestAddressSuggestionsByGeoHash();
        }
    }

    abstract String getCategory();

    private void requestAddressSuggestionsByGeoHash() {
        // The decoded pair's two entries are passed as the search coordinates below.
        double[] latngs = LocationUtils2.decodeGeoHash(currentGeoHash);
        ResponseCallback listener = new ResponseCallback() {

            @Override
            public void onSuccess(Object o) {
                handlePoiList((PoiListResult) o);
            }

            public void handlePoiList(PoiListResult poiListResult) {
                List<PoiSearchResult> pois = poiListResult.getPoiList();
                // An empty result clears the list rather than leaving rows from the previous
                // geohash on screen.
                if (CollectionUtils2.isCollectionEmpty(pois)) {
                    adapter.setItems(Collections.emptyList());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setItems(pois);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
            }

            @Override
            public void onEnd() {
                hideLoading();
            }
        };

        showLoading();

        AddressService as = BaseApplication.getInstance(AddressService.class);
        // Falls back to zeros when no address service is registered; otherwise both reference
        // coordinates come from the legacy lat/lng pair.
        double quiteShallowLat = 0;
        double quiteShallowLng = 0;
        if (as != null) {
            quiteShallowLat = as.getLatLngLegacy()[0];
            quiteShallowLng = as.getLatLngLegacy()[1];
        }
        AddressApiClient.getInstance().searchPoiNearbyAsync(getLifecycle(getContext()), 30,
                latngs[0], latngs[1], null, quiteShallowLat, quiteShallowLng, listener);
    }

    /**
     * Returns null for contexts that are not a FragmentActivity, so the request is then not tied
     * to any lifecycle.
     */
    private Lifecycle getLifecycle(Context context) {
        return context instanceof FragmentActivity ? ((FragmentActivity) context).getLifecycle() : null;
    }

    public static class AddressSearchGeoResultAdapter extends AddressSearchResultAdapter {
        public AddressSearchGeoResultAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            bindSuggestion((AddressSuggestionViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        public void bindSuggestion(AddressSuggestionViewHolder holder, int position) {
            super.bindSuggestion(holder, position);
            holder.iconView.setVisibility(View.VISIBLE);

            // Rows are recycled, so both branches set selection and text color explicitly; without
            // the else branch, a reused first-row view would keep its highlight.
            if (position == 0) {
                holder.iconView.setSelected(true);
                holder.nameView.setText(holder.nameView.getText());
                holder.addressView.setTextColor(ColorUtils2.parseColor("#50607A"));
            } else {
                holder.iconView.setSelected(false);
                holder.addressView.setTextColor(ColorUtils2.parseColor("#7C889C"));
            }

        }

        @Override
        public void trackItemClick(View v, int position, PoiSearchResult poiSearchResult, String tabName) {
            // Geo results are not click-tracked.
        }
    }
}
