/*
 * Lists the foods of one shop promotion in a two-column grid above a local cart. onCreate reads
 * the shop's CartSnapshot from ObjectRegistry under the routed restaurant id, and finishes at once
 * without animation if none is registered or the activity is being restored. The toolbar, list,
 * cart and status view are then set up from that snapshot before the foods are fetched, because
 * the fetch result goes to the adapter created in initList. OpenEvents for the same restaurant
 * redraw the list while the activity is registered on the event bus.
 */
package me.ele.shopping.ui.shop;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.ColorHelper;
import me.ele.DisplayUtils;
import me.ele.DrawableHelper;
import me.ele.ExtraKey;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.WindowUtils;
import me.ele.base.EventBus2;
import me.ele.cart.view.LocalCartView;
import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.event.OpenEvent;
import me.ele.shopping.ui.cart.CartViewPresenter;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@Params(value = {":S{restaurant_id}+", ":S{banner_id}"})
@Route(value = "eleme://restaurant_promotion")
public class ShopPromotionFoodsActivity extends ContentLoadingActivity {

    @BindView(R.id.list)
    protected RecyclerView vList;

    @BindView(R.id.cart_view_id)
    protected LocalCartView vCart;

    @BindView(R.id.contentListViewFrame)
    protected ShopStatusBottomUpView vStatusView;

    @Inject
    @ExtraKey("restaurant_id")
    protected String restaurantId;

    @Inject
    @ExtraKey("banner_id")
    protected String bannerId;

    @Inject
    protected ShopDataService shopService;

    private CartSnapshot shopData;

    // Items of view type 2 take one column, all others the full row
    private GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {

        {
            // The lookup reads adapter, which is assigned in initList before this manager is
            // attached, so span sizes are only requested once an adapter exists.
            setSpanSizeLookup(new SpanSizeLookup() {
                public int getSpanSize(int position) {
                    return ShopPromotionFoodsActivity.this.adapter.getItemViewType(position) == 2 ? 1 : 2;
                }
            });
        }
    };
    private CartViewPresenter cartController;
    private ShopPromotionFoodsAdapter adapter;
    private List<ShopPromotionFoodsAdapter.Item> promotionItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopData = (CartSnapshot) ObjectRegistry.get(this.restaurantId);
        // A restored instance is closed rather than rebuilt, as is one whose snapshot is no longer
        // registered. The zero transition hides this exit.
        if (savedInstanceState != null || shopData == null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        setContentView(R.layout.sp_activity_promotion_foods);
        // This registration pairs with the unregister in onDestroy; onEvent is delivered only in
        // between.
        EventBus2.getDefault().register(this);
        initToolbar();
        initList();
        initCart();
        initStatusView();
        loadPromotions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }

    public void onEvent(OpenEvent event) {
        if (this.restaurantId.equals(event.getRestaurantId())) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void initToolbar() {
        setTitle(this.shopData.getShop().getPoster().getTitle());
        DrawableHelper.setToolbarBackground(getToolbar(), new ColorDrawable(-1));
        Drawable navigationIcon = getToolbar().getNavigationIcon();
        // The icon is mutated before tinting so the color filter changes this copy and not other
        // users of the same drawable state.
        navigationIcon.mutate();
        navigationIcon.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
        getToolbar().setTitleTextColor(-16777216);
        WindowUtils.setStatusBarDark(getWindow(), true);
        if (Build.VERSION.SDK_INT < 23) {
            WindowUtils.setStatusBarColor(getWindow(), 1140850688);
        } else {
            WindowUtils.setStatusBarColor(getWindow(), -1);
        }
    }

    private void initStatusView() {
        vStatusView.bind(this.restaurantId, vCart);
        vStatusView.show(false);
    }

    private void initCart() {
        vCart.setVisibility(View.VISIBLE);
        // Scrolling the list is forwarded to the cart view's own scroll listener.
        vList.addOnScrollListener(vCart.getRecyclerViewOnScrollListener());
        cartController = CartViewPresenter.create(vCart, this.restaurantId, shopData.getSourceId());
        // The cart loads asynchronously and is handled on the main thread, with errors and
        // completion ignored. Each loaded cart shows the forced-buy state for the shop and then
        // hides the cart.
        cartController.loadCart().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalCartView>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(LocalCartView localCartView) {
                onCartLoaded(localCartView);
            }

            public void onCartLoaded(LocalCartView localCartView) {
                cartController.showForceBuy(shopData.getShop(), shopData.isFreeDelivery()).hideCart();
            }
        });
    }

    private void initList() {
        // The adapter starts empty; items arrive later through setItems in loadPromotions.
        this.adapter = new ShopPromotionFoodsAdapter(this.shopData.getShop(), new ColorHelper(this, R.color.blue));
        this.vList.setAdapter(this.adapter);
        this.vList.addItemDecoration(new ShopGridItemDecoration());
        this.vList.setLayoutManager(this.layoutManager);
    }

    private void loadPromotions() {
        showLoading();
        // Fetched with both the restaurant id and the banner id; the callback builds the adapter's
        // full item list.
        shopService.fetchShopHistory(restaurantId, bannerId, new ToastCallback<List<FoodWithSpecs>>() {

            @Override
            protected void onSuccess(List<FoodWithSpecs> foodWithSpecs) {
                int size = CollectionUtils.size(foodWithSpecs);
                // Room for the optional banner and the trailing spacer
                promotionItems = new ArrayList<>(size + 2);
                String imgUrl = shopData.getShop().getPoster().getImageUrl();
                // The banner item is added only when the poster has a non-empty image url, so the
                // list begins either with it or with the first food.
                if (StringUtils2.isNotEmpty(imgUrl)) {
                    promotionItems.add(new ShopPromotionFoodsAdapter.BannerItem(imgUrl));
                }
                for (int i = 0; i < size; i++) {
                    promotionItems.add(new ShopPromotionFoodsAdapter.FoodItem(foodWithSpecs.get(i)));
                }
                // A trailing spacer as tall as the cart plus 30 dp lets the last foods scroll
                // above the cart. With a banner and 4 foods, the list holds 6 items.
                promotionItems.add(new ShopPromotionFoodsAdapter.HeightItem(ShopPromotionFoodsActivity.this.vCart.getCartHeight() + DisplayUtils.dp2px(30.0f)));
                ShopPromotionFoodsActivity.this.adapter.setItems(promotionItems);
            }

            @Override
            protected void onFailure() {
                // On failure the loading state is hidden and no items are set.
                hideLoading();
            }
        });
    }
}
