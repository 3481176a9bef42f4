/*
 * Shows the store's discount tab as a vertical list built once when the view is created.
 * buildItems lays out an optional coupon row, then each promotion zone as a header plus paired
 * goods and an optional "more" row, then the store's promotion group the same way, and finally a
 * hot-goods header and one row per hot good. The Restaurant must be set through newInstance before
 * the view is created. Its onEvent handlers push discount updates into the adapter and refresh it
 * when the cart of the same store changes.
 */
package me.ele.retail.ui.store.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ui.BaseFragment;
import me.ele.retail.R;
import me.ele.retail.biz.pojo.event.DiscountEvent;
import me.ele.retail.biz.pojo.model.Goods;
import me.ele.retail.biz.pojo.model.PromotionZone;
import me.ele.retail.biz.pojo.model.Restaurant;
import me.ele.retail.ui.LoginNavigator;
import me.ele.retail.ui.goods.CouponItem;
import me.ele.retail.ui.goods.GoodsItemFactory;
import me.ele.retail.ui.goods.PromotionZoneItem;
import me.ele.service.cart.event.CartChangeEvent;

public class StoreDiscountFragment extends BaseFragment {

    /**
     * Caps how many goods a zone shows inline as pairs; the rest go into a MoreGoodsItem.
     */
    public static final int MAX_GOODS_PER_ZONE = 4;

    public Restaurant store;
    public DiscountAdapter adapter;

    public int zoneCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_store_discount);
    }

    @Override
    public void onFragmentViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragmentView, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recycler_view);
        // store is dereferenced here without a check, so the fragment has to be created through
        // newInstance.
        this.adapter = new DiscountAdapter(getActivity(), store.getId());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.setItems(buildItems());
    }

    private List<GoodsItemFactory> buildItems() {
        List<GoodsItemFactory> list = new ArrayList<GoodsItemFactory>();

        if (store.getToReceiveCoupon() != null) {
            list.add(new CouponItem(store.getId(), store.getToReceiveCoupon()));
        }

        for (PromotionZone zone : store.getPromotionZoneList()) {
            addZoneItems(list, zone);
        }

        PromotionZone newCommerce = store.getPromotionGroup();

        addZoneItems(list, newCommerce);

        // The hot-goods header flag is true unless the item just before it is a MoreGoodsItem,
        // which includes the case where nothing was added above.
        boolean emptyZone = list.isEmpty();
        boolean noneNewGoodDItem = true;

        if (!emptyZone) {
            GoodsItemFactory lastItem = list.get(list.size() - 1);
            if (lastItem instanceof MoreGoodsItem) {
                noneNewGoodDItem = false;
            }
        }

        PromotionZone hotGoodsZone = store.getHotGroup();

        if (hotGoodsZone != null && hotGoodsZone.hasGoods()) {
            list.add(new HotGoodsHeaderItem(emptyZone || noneNewGoodDItem));

            // Every hot good gets its own row, without pairing and without the per-zone cap.
            for (Goods goods : hotGoodsZone.getGoodsList()) {
                list.add(GoodsItemFactory.create(goods, store.getId(), hotGoodsZone.getName(), 2));
            }
        }

        return list;
    }

    private void addZoneItems(List<GoodsItemFactory> list, PromotionZone zone) {
        // A null zone or one with fewer than two goods adds nothing, not even its header, and
        // leaves zoneCount unchanged.
        if (zone == null || zone.getGoodsCount() < 2) {
            return;
        }

        // zoneCount is post-incremented, so each added zone gets the next index starting at 0.
        list.add(new PromotionZoneItem(zone, this.store, zoneCount++));

        // Stepping by 2 while i is below both count minus 1 and the cap makes i + 1 always valid:
        // with 6 goods this adds pairs (0,1) and (2,3), then stops at i = 4.
        for (int i = 0; i < zone.getGoodsCount() - 1 && i < MAX_GOODS_PER_ZONE; i += 2) {
            list.add(new GoodsPairItem(zone.getGoodItem(i), zone.getGoodItem(i + 1)));
        }

        if (zone.getGoodsCount() > MAX_GOODS_PER_ZONE + 1) {
            // list.size() is taken before the add, so it is this row's own position; it receives
            // the goods from index 4 onward, which with 6 goods are goods 4 and 5.
            list.add(new MoreGoodsItem(list.size(), zone.getRemainDuoGoodsModelList(MAX_GOODS_PER_ZONE)));
        }
    }

    public void onEvent(DiscountEvent event) {
        if (adapter == null || store == null) {
            return;
        }

        // Updates the adapter with the event's value before navigating through LoginNavigator with
        // the store id.
        adapter.update(event.value);
        LoginNavigator.navigate((Context) getActivity(), store.getId());
    }


    public void onEvent(@NonNull CartChangeEvent event) {
        // Only cart changes for this store refresh the list; events before the view exists are
        // ignored because adapter is still null.
        if (adapter != null && store != null && TextUtils.equals(store.getId(), event.getRestaurantId())) {
            adapter.notifyDataSetChanged();
        }
    }

    public static StoreDiscountFragment newInstance(@NonNull Restaurant store) {
        StoreDiscountFragment fragment = new StoreDiscountFragment();
        fragment.store = store;
        return fragment;
    }
}
