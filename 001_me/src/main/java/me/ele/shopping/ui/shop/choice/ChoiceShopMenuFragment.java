/*
 * Shows the menu list for one shop inside a choice-shop page, working from the ShopInfo3 session
 * that the hosting activity stored in ShopRepository. newInstance puts the shop id into the
 * arguments and sets the callback; onCreate looks up the session, and onContentViewCreated builds
 * a MenuPresenter on it, adds the presenter's view and binds the optional quality banner. Bus
 * events for this shop id are forwarded to the presenter or view, and createHolder maps the list's
 * view types to holders with this page's layouts. On resume, a session flagged as menu-dirty
 * refreshes its coupon headers and notifies the callback.
 */
package me.ele.shopping.ui.shop.choice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Argument;
import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.CartChangeEvent;
import me.ele.CheapFoodService;
import me.ele.CouponHeader;
import me.ele.CartItemsEvent;
import me.ele.ItemUpdateEvent;
import me.ele.QualityBackground;
import me.ele.ShopRepository;
import me.ele.ShopInfo3;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.EventTracker;
import me.ele.ResponseCallback;
import me.ele.base.image.ImageLoader;
import me.ele.component.BaseFragment;
import me.ele.shopping.ui.shop.view.menu.MenuContract;
import me.ele.shopping.ui.shop.view.menu.MenuHolder;
import me.ele.shopping.ui.shop.view.menu.MenuView;

public class ChoiceShopMenuFragment extends BaseFragment implements MenuContract.Callback {

    @Inject
    @Argument("shop_id")
    protected String shopId;

    @Inject
    protected CheapFoodService shopService;

    private MenuView menuView;
    private MenuPresenter menuPresenter;
    /**
     * Set only through setCallback, not kept in the arguments, so a fragment recreated by the
     * system has no callback until setCallback is called again.
     */
    private MenuCallback callback;
    private ShopInfo3 shopData;

    @BindView(R.id.verification_code_edittext)
    ImageView vBanner;
    @BindView(R.id.tips_textview)
    ViewGroup vBannerLayout;
    @BindView(R.id.v_translucence_background)
    ViewGroup vContainer;

    /**
     * The shop id goes into the arguments so the injected shopId field is filled from it; the
     * callback is stored directly on the instance.
     */
    public static ChoiceShopMenuFragment newInstance(String shopId, MenuCallback callback) {
        ChoiceShopMenuFragment f = new ChoiceShopMenuFragment();
        Bundle args = new Bundle();
        args.putString("shop_id", shopId);
        f.setArguments(args);
        f.setCallback(callback);
        return f;

    }

    public void setCallback(MenuCallback cb) {
        callback = cb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the session for shopId to be in ShopRepository already; onResume and
        // onContentViewCreated dereference shopData without a null check.
        shopData = (ShopInfo3) ShopRepository.get(shopId);
        menuView = new MenuView(getContext());
        setContentLayout(me.ele.shopping.R.layout.sp_fragment_choice_shop_menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dirty flag is cleared before the request is sent, so a failed request is not retried
        // on later resumes unless something marks the menu dirty again.
        if (shopData.isMenuDirty()) {
            shopData.setMenuDirty(false);
            shopService.fetchCouponHeaders(shopData.getShop().getId(), new ResponseCallback<List<CouponHeader>>(getActivity()) {
                @Override
                protected void onResponse(List<CouponHeader> result) {
                    // A null or empty list leaves the stored headers unchanged and the callback
                    // uncalled.
                    if (!CollectionUtils.isEmpty(result)) {
                        shopData.setCouponHeaders(result);
                        if (callback != null) {
                            callback.onMenuUpdated();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onContentViewCreated(View view) {
        // The presenter is created only here, so menuPresenter is null until the content view
        // exists, and the event handlers below rely on it.
        menuPresenter = new MenuPresenter(this, shopData, callback);
        menuView.setPresenter(menuPresenter);
        vContainer.addView((View) menuPresenter.createView(getContext()));
        // Bottom padding equals the cart height so the last list rows can scroll above the cart.
        menuPresenter.setBottomPadding(ResourceUtils2.getDimensionPixelSize(me.ele.shopping.R.dimen.cart_height));
        bindQualityBanner();
    }

    private void bindQualityBanner() {
        // Without a banner nothing is bound and the banner layout keeps its layout-defined
        // visibility.
        final QualityBackground.Banner banner = shopData.getShop().getQualityBanner();
        if (banner != null) {
            vBannerLayout.setVisibility(View.VISIBLE);
            // The image is resized to the full screen width by 88 dp and shows the default banner
            // drawable while loading.
            ImageLoader.getInstance().load(banner.getImageUrl()).resize(DisplayUtils.getScreenWidth(), DisplayUtils.dp2px(88.0F)).placeholder(me.ele.shopping.R.drawable.sp_choice_shop_banner_default).into(vBanner);
            vBanner.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {

                    // A click opens the banner URL through the router, then records click 100543
                    // with the restaurant id, sort index 0 and the URL.
                    ActionRouter.create(view.getContext(), banner.getUrl()).open();

                    Map<String, Object> properties = new HashMap<>();
                    properties.put("restaurant_id", shopData.getShop().getId());
                    properties.put("sort_index", 0);
                    properties.put("url", banner.getUrl());

                    EventTracker.trackClick(view, 100543, properties);

                    // Exceptions from ClickTracker are caught and printed so they cannot break the
                    // click after the URL has been opened.
                    try {
                        ClickTracker.track(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void onEvent(CartItemsEvent event) {
        // TextUtils.equals is null-safe; events for any other shop id are ignored by all three
        // handlers.
        if (TextUtils.equals(event.getShopId(), shopId)) {
            menuPresenter.onCartItemsChanged();
        }
    }

    public void onEvent(ItemUpdateEvent event) {
        if (TextUtils.equals(shopId, event.getShopId())) {
            menuPresenter.onItemUpdated(event.getItem());
        }
    }

    public void onEvent(CartChangeEvent event) {
        if (TextUtils.equals(shopId, event.getShopId())) {
            // A cart change refreshes the whole menu view, while item and cart-item events go
            // through the presenter.
            menuView.refresh();
        }
    }

    @Override
    public MenuHolder createHolder(ViewGroup parent, int viewType) {
        MenuHolder holder = null;
        // View types 1, 3, 4, 5 and 6 each get a holder; any other type, such as 2, returns null.
        switch (viewType) {
            case 1:
                holder = new FoodItemHolder(getLayoutInflater(), parent);
                break;
            case 3:
                holder = new RebuyItemHolder(getLayoutInflater(), parent);
                break;
            case 4:
                holder = new BoughtItemHolder(getLayoutInflater(), parent);
                break;
            case 5:
                holder = new FoodIndicatorHolder(getLayoutInflater(), parent);
                break;
            case 6:
                holder = new CategoryHolder(getLayoutInflater(), parent);
                break;
        }
        return holder;
    }

    private static class FoodItemHolder extends MenuHolder {
        FoodItemHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflated against the parent for layout params but not attached; the four holders
            // below follow the same pattern with their own layouts.
            super(inflater.inflate(me.ele.shopping.R.layout.sp_view_choice_shop_food_item, parent, false));
        }
    }

    private static class FoodIndicatorHolder extends MenuHolder {
        FoodIndicatorHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(me.ele.shopping.R.layout.sp_view_choice_shop_food_indicator_item, parent, false));
        }
    }

    private static class CategoryHolder extends MenuHolder {
        CategoryHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(me.ele.shopping.R.layout.sp_view_choice_shop_category_item, parent, false));
        }
    }

    private static class RebuyItemHolder extends MenuHolder {
        RebuyItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(me.ele.shopping.R.layout.sp_view_choice_shop_rebuy_item, parent, false));
        }
    }

    private static class BoughtItemHolder extends MenuHolder {
        BoughtItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(me.ele.shopping.R.layout.sp_view_choice_shop_bought_item, parent, false));
        }
    }

    /**
     * This fragment calls only onMenuUpdated itself; the same callback object is also handed to
     * MenuPresenter.
     */
    public interface MenuCallback {
        void onMenuReady();

        void onMenuUpdated();
    }
}
