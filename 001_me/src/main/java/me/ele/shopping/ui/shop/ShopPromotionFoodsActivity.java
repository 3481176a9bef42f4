/*
 * Shows one shop's promotion as a two-column grid of foods, with a cart bar and a shop status
 * view. onCreate looks up the cached shop by the injected restaurant id. If there is no cached
 * shop, or state is being restored, it finishes at once; otherwise it sets up the toolbar, list,
 * cart and status view, then loads the promotion. loadPromotions fetches the foods through ShopBiz
 * and rebuilds promotionItems as an optional banner, one item per food, a promotion item and a
 * bottom spacer. Event handlers redraw the list on shop events, leave the page on cart events for
 * this shop, and mark the page for reload on the next resume.
 */
package me.ele.shopping.ui.shop;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.debug.DebugUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UiUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.cart.view.LocalCartView;
import me.ele.component.ContentLoadingActivity;
import me.ele.injection.extras.ExtraKey;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.cart.event.CartEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.PromotionInfo;
import me.ele.shopping.event.RefreshEvent;
import me.ele.shopping.event.ShopEvent;
import me.ele.shopping.ui.cart.CartPresenter;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;
import me.ele.shopping.utils.ItemList;
import me.ele.shopping.utils.ListItem;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Route parameters fill the injected extras below; title, content and sequence fall back to an
 * empty string when absent.
 */
@Params(value = {":S{restaurant_id}+", ":S{banner_id}", ":S{banner_url}", ":S{title}", ":S{content}", ":S{sequence}"})
@RouterAlias("eleme://restaurant_promotion")
public class ShopPromotionFoodsActivity extends ContentLoadingActivity {

    // Key for the shop cache and the cart presenter, and the filter for shop and cart events.
    @Inject
    @ExtraKey(value = "restaurant_id")
    public String restaurantId;
    @Inject
    @ExtraKey(value = "banner_id")
    public String bannerId;
    // A banner row is added to the list only when this is non-empty.
    @Inject
    @ExtraKey(value = "banner_url")
    public String bannerUrl;
    @Inject
    @ExtraKey(value = "title", defaultValue = "")
    public String title;
    @Inject
    @ExtraKey(value = "content", defaultValue = "")
    public String content;
    @Inject
    @ExtraKey(value = "sequence", defaultValue = "")
    public String sequence;

    @Inject
    public ShopBiz promotionService;

    @BindView(2131495357)
    public RecyclerView vList;
    @BindView(2131493641)
    public LocalCartView vCart;
    @BindView(2131496809)
    public ShopStatusBottomUpView vStatusView;

    // Created in initList, so onEvent(ShopEvent) and the span lookup depend on onCreate having
    // taken its setup branch.
    private ShopPromotionFoodsAdapter adapter;

    // Null when the cache holds no entry for restaurantId, and in that case onCreate finishes the
    // activity.
    private ShopCache2 shop;
    private CartPresenter cartPresenter;

    // set by a RefreshEvent; the promotions are reloaded on the next resume
    public boolean needsReload = false;

    // The same list is cleared and refilled on every load, then handed to the adapter.
    private List<ListItem> promotionItems = new ItemList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shop = (ShopCache2) ShopCache.get(restaurantId);
        // A non-null saved state also takes the finish branch, so a recreated activity closes
        // instead of rebuilding its views.
        if (savedInstanceState == null && shop != null) {
            setContentView(R.layout.activity_shop_promotion_foods);
            initToolbar();
            initList();
            initCart();
            initStatusView();
            loadPromotions();
            vCart.onCreate(savedInstanceState, getContext());
        } else {
            if (DebugUtils.isDebug()) {
                NaiveToast.makeText(getContext(), "店铺信息出错", 1500).show();
            }
            // Passing zero for both transitions makes the finish happen without an animation.
            finish();
            overridePendingTransition(0, 0);
        }
    }

    public void onEvent(ShopEvent event) {
        // Only events for this shop redraw the list, and the items are not fetched again.
        if (restaurantId.equals(event.getRestaurantId())) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initToolbar() {
        setTitle(title);
        UiUtils.setBackground(getToolbar(), new ColorDrawable(-1));
        Drawable navigationIcon = getToolbar().getNavigationIcon();
        // mutate gives this icon its own drawable state, so the color filter does not tint other
        // users of the same icon.
        navigationIcon.mutate();
        navigationIcon.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
        getToolbar().setTitleTextColor(-16777216);
        WindowUtils.setLightStatusBar(getWindow(), true);
        // below API 23 the status bar gets a translucent dark color instead of white
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowUtils.setStatusBarColor(getWindow(), 1140850688);
        } else {
            WindowUtils.setStatusBarColor(getWindow(), -1);
        }
    }

    private void initStatusView() {
        vStatusView.setup(shop.getShop(), vCart);
        vStatusView.update(false);
    }

    private void initCart() {
        vCart.setVisibility(View.VISIBLE);
        vList.addOnScrollListener(vCart.getRecyclerViewOnScrollListener());
        cartPresenter = CartPresenter.create(vCart, restaurantId, shop.getCartConfig());
        // Each cart view emitted on the main thread reapplies the shop and its cart rules to the
        // presenter. Errors and completion are ignored.
        cartPresenter.getCartViewObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalCartView>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LocalCartView localCartView) {
                updateCart(localCartView);
            }

            public void updateCart(LocalCartView localCartView) {
                cartPresenter.setup(shop.getShop(), shop.getCartRules()).apply();
            }
        });
    }

    private void initList() {
        adapter = new ShopPromotionFoodsAdapter(shop.getShop());
        vList.setAdapter(adapter);
        vList.addItemDecoration(new SpaceItemDecoration());
        vList.setLayoutManager(layoutManager);
    }

    // The lookup reads adapter only while laying out, after initList has set it. For example,
    // three type-2 items in a row take two columns on the first row and one on the next.
    private GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
        {
            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = adapter.getItemViewType(position);
                    // view type 2 takes one column, every other item spans the whole row
                    if (itemViewType == 2) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
    };

    private void loadPromotions() {
        showLoading();
        // Shows loading first, and onFinish hides it again once the callback finishes.
        promotionService.getPromotionFoods(restaurantId, bannerId, new BizCallback() {
            @Override
            public void onSuccess(Object obj) {
                onPromotionLoaded((PromotionInfo) obj);
            }

            public void onPromotionLoaded(PromotionInfo promotionInfo) {
                final List<Food> foods = promotionInfo.getFoods();
                int count = CollectionUtils2.size(foods);

                PromotionInfo.PromotionBanner banner = promotionInfo.getBanner();

                promotionItems.clear();
                if (StringUtils2.isNotEmpty(bannerUrl)) {
                    // The image URL comes from the route, while the text comes from the response
                    // banner.
                    promotionItems.add(new ShopPromotionFoodsAdapter.BannerItem(bannerUrl, StringUtils2.nullToEmpty(banner.getBannerText())));
                }
                for (int index = 0; index < count; index++) {
                    final ShopPromotionFoodsAdapter.FoodItem foodItem = new ShopPromotionFoodsAdapter.FoodItem(foods.get(index));
                    // Each food gets its own newly built map of the route values.
                    foodItem.setExtraParams(buildParams());
                    promotionItems.add(foodItem);
                }
                promotionItems.add(new ShopPromotionFoodsAdapter.PromotionItem(banner));
                // The height is the cart bar's height plus 30dp, so the list can scroll past the
                // cart. For example, a 150px cart at density 3 gives 150 + 90 = 240px.
                promotionItems.add(new ShopPromotionFoodsAdapter.SpaceItem(vCart.getCartHeight() + DensityUtils.dp2px(30.0f)));

                adapter.setItems(promotionItems);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    // Puts only non-empty values, and content goes in under two keys. For example, restaurant_id
    // "r1", an empty sequence and content "x" give restaurant_id, content and decorate_content.
    private Map buildParams() {
        Map params = new ArrayMap();
        if (!TextUtils.isEmpty(restaurantId)) {
            params.put("restaurant_id", restaurantId);
        }
        if (!TextUtils.isEmpty(sequence)) {
            params.put("sequence", sequence);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
            params.put("decorate_content", content);
        }
        return params;
    }

    public void onEvent(CartEvent event) {
        if (TextUtils.equals(event.getRestaurantId(), restaurantId)) {
            // A cart event for this shop closes the page through the normal back handling.
            onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        vCart.onStart();
    }

    @Override
    public void onStop() {
        vCart.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            // The flag is cleared before loading, so the next resume reloads only if another
            // RefreshEvent arrives.
            needsReload = false;
            loadPromotions();
        }
        // vCart is null-checked here because onCreate may have finished early without setting up
        // the views.
        if (vCart != null) {
            vCart.resume();
        }
    }

    @Override
    public void onPause() {
        if (vCart != null) {
            vCart.onPause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (vCart != null) {
            vCart.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (vCart != null) {
            vCart.onDestroy();
        }
        super.onDestroy();
    }

    public void onEvent(RefreshEvent event) {
        // The reload waits until the next onResume instead of happening while the page is in the
        // background.
        needsReload = true;
    }

    @Override
    public String getPageName() {
        return "Page_ShopDetailPoster";
    }

    @Override
    public String getSpmb() {
        return "15004698";
    }
}
