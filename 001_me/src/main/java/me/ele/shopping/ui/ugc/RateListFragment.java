/*
 * Shows a restaurant's ratings in a paged list under a header that selects a rating tag and a
 * picture-only filter. Setup runs in onContentViewCreated, which wires the header, adapter,
 * load-more listener and fast scroller. onViewReady then fetches the rating summary. A tag or
 * filter change from the header resets the paginator and refetches rates, cancelling any request
 * still held. loadRates reads rateSummary, so a tag must be chosen through onRateSummaryChanged
 * before any rate load runs.
 */
package me.ele.shopping.ui.ugc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import java.util.List;

import javax.inject.Inject;

import me.ele.DimenUtil;
import me.ele.InjectExtra;
import me.ele.Paginator;
import me.ele.R;
import me.ele.RateApi;
import me.ele.RateTag;
import me.ele.RateTagType;
import me.ele.Rating;
import me.ele.RequestCallback;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.base.ui.BaseFragment;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.widget.RecyclerViewScrollBar;

public class RateListFragment extends BaseFragment implements RateSelectListener {
    /**
     * Page size for the paginator; the load-more listener below is given the same literal 20.
     */
    private static final int PAGE_SIZE = 20;
    @Inject
    @InjectExtra(value = "restaurant")
    protected Restaurant restaurant;
    @Inject
    protected RateApi rateApi;
    RateAdapter adapter;
    @InjectView(R.id.rate_list)
    @Optional
    protected EMRecyclerView recyclerView;
    @InjectView(R.id.fastscroller)
    @Optional
    protected RecyclerViewScrollBar scroller;
    RateHeaderView headerView;
    /**
     * Starts true, so rate requests ask for rated entries with pictures until the header reports
     * otherwise.
     */
    private boolean withPictureOnly = true;
    Paginator paginator = new Paginator(PAGE_SIZE);
    private TextView emptyView;
    /**
     * Holds the in-flight rate request so a newer load can cancel it.
     */
    private RequestCallback<List<Rating>> requestCall;
    /**
     * Currently selected tag; null until onRateSummaryChanged runs, and loadRates and
     * showEmptyView dereference it.
     */
    private RateTag rateSummary;

    public static RateListFragment newInstance(Restaurant restaurant) {
        RateListFragment fragment = new RateListFragment();
        Bundle args = new Bundle();
        args.putSerializable("restaurant", restaurant);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_rate);
        // 8 is the value of View.GONE, so the toolbar is hidden.
        setToolbarVisibility(8);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        headerView = new RateHeaderView(getSafeContext());
        headerView.setRateSelectListener(this);
        recyclerView.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnMoreListener(new RateLoadMoreListener(this, recyclerView, 20));
        adapter = new RateAdapter(restaurant);
        recyclerView.setAdapter(adapter);
        scroller.attachRecyclerView(recyclerView.getRecyclerView());
    }

    private void loadSummary() {
        RateSummaryCallback callback = new RateSummaryCallback(this, this);
        rateApi.fetchRateSummary(restaurant.getId(), callback);
    }

    /**
     * Cancelling first stops a response for an older filter or page from being delivered after a
     * newer request starts.
     */
    final void loadRates() {
        if (requestCall != null) {
            requestCall.cancel();
        }
        requestCall = new RateListCallback(this, this);
        rateApi.fetchRates(restaurant.getId(),
                withPictureOnly, rateSummary.getType().getType(),
                paginator, requestCall);
    }

    @Override
    public void onPictureFilterChanged(boolean pictureOnly) {
        withPictureOnly = pictureOnly;
        // Resetting the paginator makes the new filter load from the first page again.
        paginator.reset();
        loadRates();
    }

    @Override
    public void onRateSummaryChanged(RateTag rateSummary) {
        this.rateSummary = rateSummary;
        paginator.reset();
        loadRates();
    }

    final void showEmptyView() {
        // Removing the previous footer first keeps repeated calls from stacking empty views; on
        // the first call emptyView is still null.
        recyclerView.removeFooterView(emptyView);
        emptyView = new TextView(getSafeContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundResource(R.drawable.text_field);
        emptyView.setTextSize(14);
        emptyView.setPadding(0, DimenUtil.dp2px(getSafeContext(), 58), 0,
                DimenUtil.dp2px(getSafeContext(), 58));
        emptyView.setTextColor(getResources().getColor(R.color.color_b));
        // Count 0 on the ALL tag means the shop has no comments, count 0 on another tag means that
        // tag has none, and a nonzero count falls to the with-content message.
        if (rateSummary.getCount() == 0) {
            emptyView.setText(rateSummary.getType() == RateTagType.ALL ?
                    R.string.nobody_comment_this_shop : R.string.no_comments
            );
        } else {
            emptyView.setText(R.string.no_comment_with_content);
        }
        recyclerView.addFooterView(emptyView);
    }

    final void hideEmptyView() {
        recyclerView.removeFooterView(emptyView);
    }

    @Override
    protected void onViewReady(View view) {
        // Loading the summary is the first network step; rate loads follow from tag selection.
        loadSummary();
    }
}
