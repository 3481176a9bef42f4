/*
 * Shows an already-submitted rating as a read-only list. newInstance stores the order, and
 * onCreate sets the layout and adds a centred title view to the host's toolbar. Once the content
 * view exists, the RecyclerView is filled with rider, shop and food items built from that order.
 */
package me.ele.order.ui.newrate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.BaseFragment;
import me.ele.order.R;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.ui.newrate.adapter.RatingAdapter;
import me.ele.order.ui.newrate.adapter.extra.ExtraToolbarView;
import me.ele.order.ui.newrate.adapter.food.FoodRatingItem;
import me.ele.order.ui.newrate.adapter.rider.RiderRatingItem;
import me.ele.order.ui.newrate.adapter.shop.ShopRatingItem;

public class OrderRatedFragment extends BaseFragment {

    private RatingAdapter adapter;

    @BindView(R.id.control)
    RecyclerView listView;

    private RateableOrder order;

    public static OrderRatedFragment newInstance(RateableOrder order) {
        OrderRatedFragment fragment = new OrderRatedFragment();
        // The order is kept in a plain field rather than in arguments, so it is set only when the
        // fragment is created through newInstance.
        fragment.order = order;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_frament_rated_layout);
        setupToolbar();
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RatingAdapter();
        // Items are added in display order: rider first, then shop, then food.
        adapter.addItem(new RiderRatingItem(order));
        adapter.addItem(new ShopRatingItem(order));
        adapter.addItem(new FoodRatingItem(order));
        listView.setAdapter(adapter);
    }

    private void setupToolbar() {
        // The host must be a BaseActionBarActivity, or this cast throws ClassCastException.
        BaseActionBarActivity activity = (BaseActionBarActivity) getActivity();
        activity.setTitle("");
        Toolbar toolbar = activity.getToolbar();

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // The title view becomes the toolbar's last child. This matches how the rating fragment
        // removes its own title, the toolbar's last child, before this page replaces it.
        ExtraToolbarView toolbarView = new ExtraToolbarView();
        toolbar.addView(toolbarView.createView(toolbar, "我的评价"), layoutParams);
    }
}
