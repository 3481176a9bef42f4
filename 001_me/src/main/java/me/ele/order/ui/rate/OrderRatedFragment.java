/*
 * Displays a rating as a vertical list: an optional rider item, then shop and food items, in a
 * RecyclerView. The rating comes in through newInstance and is held in a field, so
 * onSaveInstanceState stores it as JSON and onCreate restores it when the system recreates the
 * fragment. onCreate also puts a title view into the host's toolbar, which requires the host to be
 * OrderRateActivity.
 */
package me.ele.order.ui.rate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.GsonHelper;
import me.ele.base.ui.BaseFragment;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.ui.rate.adapter.RateAdapter;
import me.ele.order.ui.rate.adapter.extra.ToolbarTitleFactory;
import me.ele.order.ui.rate.adapter.food.FoodRateItem;
import me.ele.order.ui.rate.adapter.rider.RiderRateItem;
import me.ele.order.ui.rate.adapter.shop.ShopRateItem;

public class OrderRatedFragment extends BaseFragment {
    private OrderRating rating;
    RecyclerView recyclerView;

    static {
        ReportUtil.addClassCallTime(1603134787);
    }

    void bindViews(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    public static OrderRatedFragment newInstance(OrderRating rating) {
        OrderRatedFragment fragment = new OrderRatedFragment();
        // Kept in a field rather than arguments, so it survives recreation only through the saved
        // JSON.
        fragment.rating = rating;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("order_rating");
            this.rating = (OrderRating) GsonHelper.getGson().fromJson(json, OrderRating.class);
            // If the restored JSON yields null, the host activity is finished.
            if (this.rating == null) {
                this.finishActivity();
            }
        }

        this.setContentView(R.layout.od_activity_order_rated);
        this.setupToolbarContent();
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        this.bindViews(view);
        super.onFragmentViewCreated(view, savedInstanceState);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        RateAdapter rateAdapter = new RateAdapter();
        // The rider item comes first and only when the rider info asks to be shown; shop and food
        // items are always added, even for a null rating.
        if (this.rating != null && this.rating.getRiderInfo() != null && this.rating.getRiderInfo().shouldShow()) {
            rateAdapter.addItem(new RiderRateItem(this.rating));
        }

        rateAdapter.addItem(new ShopRateItem(this.rating));
        rateAdapter.addItem(new FoodRateItem(this.rating));
        this.recyclerView.setAdapter(rateAdapter);
    }

    private void setupToolbarContent() {
        OrderRateActivity activity = (OrderRateActivity) this.getActivity();
        // The cast throws ClassCastException under any other host activity.
        activity.setCustomToolbarContent((new ToolbarTitleFactory()).createView(activity, "我的评价"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serializes whatever rating is current, null included, under the same key that onCreate
        // reads.
        outState.putString("order_rating", GsonHelper.getGson().toJson(this.rating));
    }
}
