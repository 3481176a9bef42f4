/*
 * Shows address suggestions for a typed query as a list with a hint footer, and passes the tapped
 * suggestion to a select listener. requestAddressSuggestions starts an asynchronous AMap Inputtips
 * request for a non-blank query, limited to the city of the given location, with this view as the
 * callback. onGetInputtips drops tips that have no point and gives the rest to the adapter,
 * showing or hiding the footer. A blank query clears the list and sends no request.
 */
package me.ele.im.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.Iterator;
import java.util.List;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchDeliverAddressView extends FrameLayout implements Inputtips.InputtipsListener {

    protected EMRecyclerView recyclerView;
    private AddressSearchResultAdapter adapter;
    private OnTipSelectListener<Tip> mSelectListener;
    private HistoryViewClickListener historyViewClickListener;
    private View hintView;

    public SearchDeliverAddressView(Context context) {
        this(context, null);
    }

    public SearchDeliverAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDeliverAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.im_deliver_address_search_content, this);
        this.recyclerView = findViewById(R.id.address_list_search);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Row clicks pass on only the Tip; position and countryDetail are not used, and a click
        // does nothing until setSelectListener has been called.
        adapter = new AddressSearchResultAdapter(R.layout.im_address_suggestion_item_with_icon) {

            @Override
            protected void onItemClick(View itemView, int position, Tip tip, String countryDetail) {
                if (mSelectListener != null) {
                    mSelectListener.onTipSelected(tip);
                }
            }
        };
        // The hint is inflated with no parent and added as a list footer, so it sits below the
        // suggestion rows. onGetInputtips toggles its visibility.
        hintView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.im_search_deliver_address_hint_layout, null);
        recyclerView.addFooterView(hintView);
        recyclerView.setAdapter(adapter);
    }

    public void setSelectListener(OnTipSelectListener<Tip> mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    public void requestAddressSuggestions(AMapLocation aMapLocation, String query) {
        cancelCall();
        if (!MapUtils2.isBlank(query)) {
            // A null location gives an empty city string instead of failing on getCity.
            InputtipsQuery inputtipsQuery = new InputtipsQuery(query, aMapLocation != null ? aMapLocation.getCity() : "");
            // The application context is passed so that the pending asynchronous request does not
            // hold on to the view's own context.
            Inputtips inputTips = new Inputtips(getContext().getApplicationContext(), inputtipsQuery);
            inputTips.setInputtipsListener(this);
            // The result arrives later in onGetInputtips. Each call starts a fresh Inputtips
            // object.
            inputTips.requestInputtipsAsyn();
        } else {
            clearSearchResults();
        }
    }

    public void clearSearchResults() {
        cancelCall();
        adapter.clearResults();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        adapter.getItemCount();
    }

    public void setHistoryViewClickListener(HistoryViewClickListener historyViewClickListener) {
        this.historyViewClickListener = historyViewClickListener;
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Only result code 1000 changes the list. Any other code leaves the current rows and hint
        // as they were.
        if (rCode == 1000) {
            if (MapUtils2.isCollectionEmpty(list)) {
                // An empty or missing list hides the footer and clears the rows.
                hintView.setVisibility(GONE);
                adapter.clearResults();
            } else {
                hintView.setVisibility(VISIBLE);
                // Drop tips without a location point
                for (Iterator<Tip> it = list.iterator(); it.hasNext(); ) {
                    Tip tip = it.next();
                    if (tip == null || tip.getPoint() == null) {
                        it.remove();
                    }
                }
                adapter.setResults(list);
            }
        }
    }

    private void cancelCall() {
        // Intentionally empty: no pending request is tracked.
    }

    public interface HistoryViewClickListener {

        void onHistoryViewClick();

    }
}
