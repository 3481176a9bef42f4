/*
 * Shows a shop's menu tab together with an optional quality banner, both driven by a CartSnapshot
 * fetched from ObjectRegistry by shop id. onCreate resolves that snapshot and a MenuManager;
 * onLazyLoad builds a ChoiceShopMenuFactory from them, inserts its view into vContainer and binds
 * the banner. Mode, count and cart-change events are filtered by shop id and forwarded to the
 * factory or the manager. The fragment also serves as the view-holder factory, picking a layout
 * per view type. On resume, a pending promotion flag on the snapshot triggers a refetch of the
 * shop's red packets, which are stored back and reported through MenuCallback.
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

import me.ele.ClickTracker;
import me.ele.CartChangedEvent;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.QualifierName;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.image.ImageLoader;
import me.ele.component.TabFragment;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.RedPacket;
import me.ele.shopping.biz.model.ShopHeaderInfo;
import me.ele.shopping.event.CountEvent;
import me.ele.shopping.event.ModeEvent;
import me.ele.shopping.ui.shop.view.menu.MenuAdapter2;
import me.ele.shopping.ui.shop.view.menu.MenuManager;
import me.ele.shopping.ui.shop.view.menu.MenuViewHolder;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class ChoiceShopMenuFragment extends TabFragment implements MenuAdapter2.ViewHolderFactory {

    @BindView(R.id.unable_checkout_reason_view)
    ViewGroup vContainer;

    @Inject
    protected ShopDataService shopBiz;
    @BindView(R.id.deliveryContainer)
    ImageView vBanner;
    @BindView(R.id.banner_layout)
    ViewGroup vBannerLayout;
    @Inject
    @QualifierName(value = "shop_id")
    protected String shopId;
    /**
     * Per-shop state looked up in onCreate; the shown methods read the shop and promotion flag
     * from it and write activities back.
     */
    private CartSnapshot shopStore;
    private ChoiceShopMenuFactory menuFactory;

    private MenuManager menuAdapter;
    private MenuCallback menuListener;

    /**
     * The listener is set on the instance rather than placed in the arguments, so a fragment
     * recreated from its arguments starts with menuListener null, which the resume callback
     * checks.
     */
    public static ChoiceShopMenuFragment newInstance(String shopId, MenuCallback listener) {

        ChoiceShopMenuFragment fragment = new ChoiceShopMenuFragment();
        Bundle arguments = new Bundle();
        arguments.putString("shop_id", shopId);
        fragment.setArguments(arguments);
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(MenuCallback listener) {
        menuListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires shopId to be set before this lookup; the cast assumes the registry holds a
        // CartSnapshot under that id.
        shopStore = (CartSnapshot) ObjectRegistry.get(shopId);
        menuAdapter = new MenuManager(getContext());
        setContentLayout(R.layout.sp_fragment_choice_shop_menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the request starts, so one applied promotion leads to a
        // single refetch even if the fragment resumes again while it is in flight.
        if (shopStore.isPromotionApplied()) {
            shopStore.setPromotionApplied(false);
            shopBiz.fetchShopSummary(shopStore.getShop().getId(), new ToastCallback<List<RedPacket>>(getActivity()) {
                @Override
                protected void onSuccess(List<RedPacket> data) {
                    // A null or empty result keeps the previously stored activities and skips the
                    // listener.
                    if (!CollectionUtils.isEmpty(data)) {
                        shopStore.setActivities(data);
                        if (menuListener != null) {
                            menuListener.onDataChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onLazyLoad(View view) {
        // Must run after onCreate, since the factory takes shopStore and the listener, and later
        // mode and count events are sent to it.
        menuFactory = new ChoiceShopMenuFactory(this, shopStore, menuListener);

        // The factory is registered on the same manager that onEvent(CartChangedEvent) calls
        // notifyChanged on.
        menuAdapter.addListener(menuFactory);
        vContainer.addView((View) menuFactory.createView(getContext()));
        // The cart height is passed in pixels, read from a dimension resource.
        menuFactory.setCartHeight(ResourceUtils.getDimensionPixelSize(R.dimen.cart_height));

        bindBanner();
    }

    private void bindBanner() {
        final ShopHeaderInfo.BannerInfo banner = shopStore.getShop().getQualityBanner();
        // Without a quality banner, the banner layout is left as the layout file sets it and no
        // click handler is attached.
        if (banner == null) {
            return;
        }

        vBannerLayout.setVisibility(View.VISIBLE);

        // The image is sized to the screen width by 88 dp, with a default drawable shown until it
        // loads.
        ImageLoader.getInstance().load(banner.getImageHash())
                .resize(DisplayUtils.getScreenWidth(), DisplayUtils.dp2px(88.0F))
                .placeholder(R.drawable.sp_choice_shop_banner_default)
                .into(vBanner);
        // Debouncing drops rapid repeat taps, so one tap opens the banner's scheme once.
        vBanner.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                UrlRouter.from(v.getContext(), banner.getScheme()).open();

                // Track parameters carry the shop id, a fixed sort index of 0 and the scheme that
                // was opened.
                Map<String, Object> params = new HashMap<>();
                params.put("restaurant_id", shopStore.getShop().getId());
                params.put("sort_index", 0);
                params.put("url", banner.getScheme());

                TrackUtils.trackClick(v, 100543, params);

                // Failures in ClickTracker are printed and swallowed; navigation and the earlier
                // tracking call have already run by then.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onEvent(ModeEvent event) {
        // Only events tagged with this fragment's shop id apply; TextUtils.equals also treats two
        // nulls as equal.
        if (TextUtils.equals(event.getTag(), shopId)) {
            menuFactory.setMode(event.getMode());
        }
    }

    public void onEvent(CountEvent event) {
        if (TextUtils.equals(shopId, event.getTag())) {
            menuFactory.setCount(event.getCount());
        }
    }

    public void onEvent(final CartChangedEvent event) {
        if (TextUtils.equals(shopId, event.getShopId())) {
            // A cart change for this shop only calls notifyChanged on the manager; the factory is
            // not touched directly here.
            menuAdapter.notifyChanged();
        }
    }

    @Override
    public MenuViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Each listed view type inflates its own layout into a holder; any other type leaves
        // viewHolder null and null is returned.
        MenuViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new FoodItemHolder(getLayoutInflater(), parent);
                break;
            case 5:
                viewHolder = new FoodIndicatorHolder(getLayoutInflater(), parent);
                break;
            case 6:
                viewHolder = new CategoryHolder(getLayoutInflater(), parent);
                break;
            case 3:
                viewHolder = new RebuyHolder(getLayoutInflater(), parent);
                break;
            case 4:
                viewHolder = new BoughtHolder(getLayoutInflater(), parent);
                break;
        }
        return viewHolder;
    }

    /**
     * The holder classes below differ only in the layout each inflates, always with attachToRoot
     * false so the parent adds the view itself.
     */
    private static class FoodItemHolder extends MenuViewHolder {
        FoodItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_choice_shop_food_item, parent, false));
        }
    }

    private static class FoodIndicatorHolder extends MenuViewHolder {
        FoodIndicatorHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_choice_shop_food_indicator_item, parent, false));
        }
    }

    private static class CategoryHolder extends MenuViewHolder {
        CategoryHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_choice_shop_category_item, parent, false));
        }
    }

    private static class RebuyHolder extends MenuViewHolder {
        RebuyHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_choice_shop_rebuy_item, parent, false));
        }
    }

    private static class BoughtHolder extends MenuViewHolder {
        BoughtHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_view_choice_shop_bought_item, parent, false));
        }
    }

    /**
     * onDataChanged is called after new red-packet activities are stored on resume.
     */
    public interface MenuCallback {
        void onPrepared();

        void onDataChanged();
    }
}
