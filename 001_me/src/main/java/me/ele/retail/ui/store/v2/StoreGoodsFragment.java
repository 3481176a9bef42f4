/*
 * Shows one goods group as a store tab: a list of sub-groups that drives a StorePage controller,
 * which draws the goods into goodsListView. newInstance supplies the group, store and optional
 * filter; onFragmentViewCreated creates the controller and sub-group adapter and links them
 * through the shared GoodsGroupState. The controller is attached to the goods view only after the
 * fragment has both been made visible to the user and resumed, in either order. It is detached
 * again in onDestroyView.
 */
package me.ele.retail.ui.store.v2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import me.ele.base.ui.BaseFragment;
import me.ele.retail.R;
import me.ele.retail.Tracker;
import me.ele.retail.biz.pojo.model.GoodsSummary;
import me.ele.retail.biz.pojo.model.Restaurant;
import me.ele.retail.ui.base.BaseRecyclerAdapter;
import me.ele.retail.ui.goods.group.GoodsGroup;
import me.ele.retail.ui.goods.group.GoodsGroupState;
import me.ele.retail.ui.goods.widget.GoodsRecyclerView;
import me.ele.retail.ui.store.StorePage;
import me.ele.retail.util.ParamUtils;
import me.ele.retail.util.log.Logger2;
import me.ele.service.cart.event.CartChangeEvent;

public class StoreGoodsFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener<GoodsSummary> {

    public Restaurant store;

    public GoodsGroup group;
    public GoodsGroupState groupFilter;

    public StorePage goodsController;

    public GoodsAdapter goodsAdapter;

    public View goodsListView;

    public int visibilityFlags = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_store_goods);
    }

    @Override
    public void onFragmentViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragmentView, savedInstanceState);

        goodsListView = fragmentView.findViewById(R.id.goods_list);
        GoodsRecyclerView goodsListGroup = (GoodsRecyclerView) fragmentView.findViewById(
                R.id.groupList);

        // With no pre-selection from the parent, a default state is used so the controller and
        // adapter always share a non-null filter.
        if (groupFilter == null) {
            groupFilter = new GoodsGroupState();
        }

        goodsController = new StorePage(getActivity(), group, 1, store, groupFilter);

        goodsAdapter = new GoodsAdapter(getActivity(), group.getSubGroups(), groupFilter, store.getId());
        goodsAdapter.setItemClickListener(this);

        // The filter is handed to the controller at construction and bound to the adapter here, so
        // both work from one selection state.
        groupFilter.attach(goodsAdapter);

        goodsListGroup.setAdapter(goodsAdapter);
    }

    /**
     * Two separate bits record the two visibility signals; VISIBLE equals 17 and is reached only
     * when both have arrived.
     */
    private static final int VISIBLE_TO_USER = 1;
    private static final int VISIBLE_TO_APP = 1 << 4;
    private static final int VISIBLE = VISIBLE_TO_USER | VISIBLE_TO_APP;

    private void refreshIfVisible() {
        // Attaches on whichever signal arrives second: a hint alone leaves the flags at 1, and the
        // following onResume raises them to 17 and attaches. The isAttached check stops a second
        // attach.
        if (visibilityFlags == VISIBLE && !goodsController.isAttached()) {
            goodsController.attach(goodsListView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint clears nothing, so once both bits are set later calls only re-run the
        // attach check.
        if (isVisibleToUser) {
            visibilityFlags = visibilityFlags | VISIBLE_TO_USER;
            refreshIfVisible();
        }
        Logger2.info("isVisibleToUser: " + group.getName() + ", " + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the view is recreated, goodsController is a new, unattached StorePage, so this
        // call attaches it to the new goods view.
        visibilityFlags = visibilityFlags | VISIBLE_TO_APP;
        refreshIfVisible();

        Logger2.info("onResume: " + group.getName());
    }

    public void onEvent(@NonNull CartChangeEvent event) {

        // The controller updates its cart only for this store's events, while the sub-group
        // adapter is refreshed for any store's cart change.
        if (goodsController != null && store != null && TextUtils
                .equals(store.getId(), event.getRestaurantId())) {
            goodsController.updateCart();
        }

        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position, GoodsSummary goods) {
        // The clicked summary's id is passed to the controller as the category to select, then the
        // tab and sub-tab names are tracked.
        this.goodsController.selectCategory(goods.getId());
        Tracker.track(getActivity(), 101509,
                ParamUtils.map(
                        ParamUtils.pair("restaurant_id", this.store.getId()),
                        ParamUtils.pair("tab_name", this.group.getName()),
                        ParamUtils.pair("tab2_name", goods.getName())));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        goodsController.detach(goodsListView);
    }

    public static StoreGoodsFragment newInstance(@NonNull GoodsGroup group,
                                                 @NonNull Restaurant store,
                                                 @Nullable GoodsGroupState groupFilter) {
        // Fields are assigned directly rather than through arguments, and onFragmentViewCreated
        // reads group and store without null checks.
        StoreGoodsFragment fragment = new StoreGoodsFragment();
        fragment.group = group;
        fragment.store = store;
        fragment.groupFilter = groupFilter;
        return fragment;
    }
}
