/*
 * Frame layout that searches delivery addresses by keyword. search first hands any earlier call to
 * cancelCall. It queries near the provider's location when one is known and by keyword alone
 * otherwise, then gives the response to a DeliverSearchResponseHandler bound to the host activity
 * and stores the keyword in the adapter. An empty-state view is inflated once and added to or
 * removed from the list as an extra view. clearSearch cancels the call, removes that view and
 * empties the adapter.
 */
package me.ele.app.ui.address;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.AddressService;
import me.ele.AddressSuggestion;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.base.ViewBinder;
import me.ele.components.recyclerview.EMRecyclerView;

import retrofit2.bl;

public class SearchDeliverAddressView extends FrameLayout {
    @Inject
    protected AddressService addressService;
    AddressSearchResultAdapter adapter;
    @InjectView(R.id.address_list_search)
    protected EMRecyclerView recyclerView;
    @Inject
    protected LocationProvider configService;
    /**
     * Inflated on the first showEmptyView call and reused afterwards.
     */
    private View emptyView;
    private bl<List<AddressSuggestion>> searchCall;

    public SearchDeliverAddressView(Context context) {
        this(context, null);
    }

    public SearchDeliverAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDeliverAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.deliver_address_search_content, this);
        ViewBinder.injectViews(this, this);
        ViewBinder.inject((Object) this);
        this.recyclerView.configureLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new DeliverAddressResultAdapter(this, R.layout.address_suggestion_item_with_icon);
    }

    final void removeEmptyView() {
        // Does nothing if the empty view was never created.
        if (this.emptyView != null) {
            this.recyclerView.removeExtraView(this.emptyView);
        }
    }

    final void showEmptyView() {
        if (this.emptyView == null) {
            // Inflated without a parent so that addExtraView can attach it.
            this.emptyView = LayoutInflater.from(this.recyclerView.getContext()).inflate(R.layout.search_deliver_address_empty_layout, null);
        }
        this.recyclerView.addExtraView(this.emptyView);
    }

    public void search(String keyWord) {
        cancelCall();
        // search near the current location when one is known
        if (this.configService.hasLocation()) {
            this.searchCall = this.addressService.searchNearLocation(keyWord, this.configService.getLocation());
        } else {
            this.searchCall = this.addressService.searchAddress(keyWord);
        }
        // The context must be an Activity for this cast to succeed.
        this.searchCall.a(new DeliverSearchResponseHandler(this).bindTo((Activity) getContext()));
        this.adapter.setKeyword(keyWord);
    }

    public void clearSearch() {
        cancelCall();
        removeEmptyView();
        this.adapter.clear();
    }

    private void cancelCall() {
        if (this.searchCall != null) {
            this.searchCall.c();
        }
    }
}
