/*
 * Shows a finished rating read-only: a RecyclerView lists rider, shop and food items built from
 * the same OrderRatingDetail, and the toolbar title slot gets a fixed text. The detail arrives
 * through newInstance and is saved to the state Bundle as JSON, so it can be restored when the
 * fragment is recreated.
 */
package me.ele.order.ui.rate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import me.ele.base.GsonProvider;
import me.ele.base.ui.BaseFragment;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.ui.rate.adapter.RateAdapter;
import me.ele.order.ui.rate.adapter.extra.ExtraTextViewFactory;
import me.ele.order.ui.rate.adapter.food.FoodRateItem;
import me.ele.order.ui.rate.adapter.rider.RiderRatedItem;
import me.ele.order.ui.rate.adapter.shop.ShopRatingItem;

public class OrderRatedFragment extends BaseFragment {

    private OrderRatingDetail rating;

    @BindView(R.id.list_view)
    RecyclerView listView;

    public static OrderRatedFragment newInstance(OrderRatingDetail rating) {
        OrderRatedFragment fragment = new OrderRatedFragment();
        fragment.rating = rating;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the field set by newInstance is empty, so the detail is parsed again
        // from the JSON that onSaveInstanceState wrote under the same key.
        if (savedInstanceState != null) {
            String ratingJson = savedInstanceState.getString("order_rating");
            rating = GsonProvider.getGson().fromJson(ratingJson, OrderRatingDetail.class);
            if (rating == null) {
                finishActivity();
            }
        }
        setContentLayout(R.layout.od_frament_rated_layout);
        setupToolbarContent();
    }

    @Override
    protected void onContentViewCreated(final View view, final Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Items are added in display order: rider first, then shop, then food.
        RateAdapter adapter = new RateAdapter();
        adapter.addItem(new RiderRatedItem(rating));
        adapter.addItem(new ShopRatingItem(rating));
        adapter.addItem(new FoodRateItem(rating));

        listView.setAdapter(adapter);
    }

    private void setupToolbarContent() {
        // The cast requires the host to be OrderRateActivity; any other activity fails here.
        OrderRateActivity rateActivity = (OrderRateActivity)getActivity();
        rateActivity.setCustomToolbarContent(new ExtraTextViewFactory().createTextView(rateActivity, "我的评价"));
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson serialises the whole detail; the key must match the one read back in onCreate.
        outState.putString("order_rating", GsonProvider.getGson().toJson(rating));
    }
}
