/*
 * Abstract loading layout that lists address suggestions from a geo search, with subclasses
 * supplying the city name and result count. setKeyword starts a search only for a new, non-empty
 * keyword. Each search first hands the previous call to cancelRequest, then passes its response to
 * a GeoSearchResponseHandler bound to the host activity.
 */
package me.ele.app.ui.address;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.AddressService;
import me.ele.AddressSuggestion;
import me.ele.R;
import me.ele.base.ViewBinder;
import me.ele.base.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMRecyclerView;

import retrofit2.bl;

public abstract class SearchAddressGeoSubView extends ContentLoadingLayout implements AddressSearchSubView {
    @Inject
    protected AddressService addressService;
    GeoSuggestionAdapter adapter;
    @InjectView(R.id.address_list_search)
    protected EMRecyclerView recyclerView;
    private String keyword = "";
    /**
     * Latest search call, kept so cancelRequest can reach it; it is not cleared afterwards.
     */
    private bl<List<AddressSuggestion>> searchCall;

    public SearchAddressGeoSubView(Context context) {
        this(context, null);
    }

    public SearchAddressGeoSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAddressGeoSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(R.layout.address_geo_search_sub_result);
        ViewBinder.inject((Object) this);
        ViewBinder.injectViews(this, this);
        this.adapter = new GeoSuggestionAdapter(this, R.layout.address_suggestion_item_with_icon);
        this.recyclerView.configureLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.configureAdapter(this.adapter);
    }

    void setKeyword(String key) {
        // A null or empty key is skipped, and a repeated key does nothing: setKeyword("a") twice
        // searches only once.
        if (!TextUtils.isEmpty(key) && !key.equals(this.keyword)) {
            this.keyword = key;
            requestSearch();
        }
    }

    private void requestSearch() {
        // Injects again if the service is still missing when a search runs.
        if (this.addressService == null) {
            ViewBinder.inject((Object) this);
        }
        cancelRequest();
        this.searchCall = this.addressService.searchByGeo(getRequestCount(), this.keyword, getCityName());
        // The context must be an Activity for this cast to succeed.
        this.searchCall.a(new GeoSearchResponseHandler(this).bindTo((Activity) getContext()));
    }

    void cancelRequest() {
        if (this.searchCall != null) {
            this.searchCall.c();
        }
    }

    abstract String getCityName();

    abstract int getRequestCount();
}
