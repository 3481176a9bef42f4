/*
 * Shows a shop's cart as a sliding-down panel of rows: one per non-empty promotion section, one
 * for tying foods and one per extra fee. The constructor inflates the layout, wires the clear
 * button and installs a slide listener. updateView stores a CartResponse, restyles the clear
 * button from themeColor, moves the current rows into a pool and refreshes the top tip. It then
 * rebuilds the rows through the generator, reusing pooled holders, and hides the panel when no
 * rows come back. While attached, the panel listens on EventBus2 so a posted CartHideEvent hides
 * it.
 */
package me.ele.cart.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.LocalCartManager;
import me.ele.cart.LocalCartManagerFactory;
import me.ele.cart.R;
import me.ele.cart.ServerCartManager;
import me.ele.cart.biz.model.CartResponse;
import me.ele.cart.biz.model.SectionPromotion;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.cart.ServerCartCallback;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class CartFoodPopupView extends SlidingDownPanelLayout {
    /**
     * Both cart managers are fetched once at construction; canShow reads the local one only when
     * no server response has been stored.
     */
    public LocalCartManager localCartManager;
    public ServerCartManager serverCartManager;
    public String shopId;

    /**
     * Last response given to updateView; null until the first call, and read by the row builder
     * and canShow.
     */
    private CartResponse serverCartResponse;
    private CartFoodViewGenerator cartFoodViewGenerator;
    public LinearLayout contentContainerView;
    public LinearLayout dragView;
    public LinearLayout cartTipLayout;
    public CartTop2LineTipView mCartTop2LineTipView;
    /**
     * Pool of row holders taken from the container on each updateView so rebuilt rows can reuse
     * them.
     */
    private CachedViewPool cartFoodItemVHCache;
    public TextView clearTextView;
    public ScrollView scrollView;
    public TextView promotionNote;
    public View cartHeadView;
    public CartFoodBottomTipView bottomTipView;
    private CartFoodOperationListener cartFoodOperationListener;
    private CartTopTipViewHolder cartTopTipViewHolder;
    private LocalCartView.StylePopupListener stylePopupListener;
    /**
     * Zero means no theme color, so the clear button keeps its default selector resources.
     */
    private int themeColor;
    private CartTracker.TrackOperationListener trackOperationListener;
    private CartResponse.CartTheme theme;

    /**
     * Posting this on EventBus2 hides every attached panel that is registered at that moment.
     */
    public static class CartHideEvent {
    }

    public CartFoodPopupView(Context context) {
        this(context, null);
    }

    public CartFoodPopupView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFoodPopupView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.localCartManager = LocalCartManagerFactory.getInstance();
        this.serverCartManager = ServerCartManager.getInstance();
        View view = inflate(context, R.layout.cart_popup, this);
        cartHeadView = view.findViewById(R.id.cart_head_group);
        dragView = (LinearLayout) view.findViewById(R.id.draw_view);
        cartTipLayout = (LinearLayout) view.findViewById(R.id.cart_tip_layout);
        mCartTop2LineTipView = (CartTop2LineTipView) view.findViewById(R.id.cart_top_2line_tip_view);
        clearTextView = (TextView) view.findViewById(R.id.tv_clear_cart);
        clearTextView.setOnClickListener(v -> onClickClearCart());
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        promotionNote = (TextView) view.findViewById(R.id.promotion_note);
        contentContainerView = (LinearLayout) view.findViewById(R.id.content_container_view);
        bottomTipView = (CartFoodBottomTipView) view.findViewById(R.id.cart_bottom_view);
        // Whenever the drag view is laid out again, its new top edge is passed to the current
        // slide listener.
        dragView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (onSlideListener != null) {
                onSlideListener.onSlide(top);
            }
        });
        cartHeadView.setVisibility(View.VISIBLE);
        cartFoodItemVHCache = new CachedViewPool();
        cartTopTipViewHolder = CartTopTipViewHolder.create(context, cartTipLayout, mCartTop2LineTipView);
        // The 160dp top padding keeps that band of the panel free of content.
        setPadding(getPaddingLeft(), DensityUtils.dp2px(160f), getPaddingRight(), getPaddingBottom());
        // The tip views are handed to the slide listener so it can react to dragging.
        setOnSlideListener(new CartTipSlideListener(cartTipLayout, mCartTop2LineTipView));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment so the panel gets hide events only while it is in a
        // window.
        EventBus2.getInstance().register(this);
    }


    @Override
    public void onDetachedFromWindow() {
        // Unregistering before the parent detaches stops events reaching a panel that is leaving
        // the window.
        EventBus2.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    public PopupViewInitializer initializer() {
        return new PopupViewInitializer(this);
    }

    /**
     * Fluent helper whose setters return the same initializer, so calls can be chained after
     * initializer().
     */
    public class PopupViewInitializer {
        private CartFoodPopupView popupView;

        private PopupViewInitializer(CartFoodPopupView popupView) {
            this.popupView = popupView;
        }

        /**
         * Writes the same field as setShopId.
         */
        public PopupViewInitializer setShopId2(String shopId) {
            popupView.shopId = shopId;
            return this;
        }

        public PopupViewInitializer addStateListener(SlidingDownPanelLayout.StateListener stateListener) {
            popupView.addStateListener(stateListener);
            return this;
        }
    }

    /**
     * Logs a tracking event, then asks the user to confirm before anything is cleared.
     */
    public void onClickClearCart() {
        TrackUtils.trackEvent(this, 684, "restaurant_id", shopId);
        Activity activity = ActivityUtils.getActivity(this);
        new StableAlertDialogBuilder(activity)
                .setTitleText("清空购物车？")
                .setNegativeButtonText("取消")
                .setPositiveButtonText("清空")
                .setButtonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The shop id is read when the user confirms, not when the dialog opens;
                        // the operation listener hears only about a successful clear, and a failed
                        // clear gets no callback here.
                        serverCartManager.clearCart(shopId, new ServerCartCallback() {
                            @Override
                            public void onSuccess() {
                                if (cartFoodOperationListener != null) {
                                    cartFoodOperationListener.onCartCleared();
                                }
                            }
                        });
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        if (cartFoodOperationListener != null) {
                            cartFoodOperationListener.onClearCanceled();
                        }
                    }
                }).showDialog();
    }

    /**
     * Restyles first, then empties the container and rebuilds its rows; callers must set theme,
     * listeners and shopId beforehand, because holders read them only while rows are built.
     */
    public void updateView(CartResponse serverCartResponse) {
        this.serverCartResponse = serverCartResponse;
        // With a theme color the pressed state gets that color and a tinted icon, and every other
        // state falls back to gray and the plain icon.
        if (themeColor != 0) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_pressed},
            };
            int[] colors = new int[]{
                    themeColor,
                    ResourceUtils.getColor(R.color.ng_gray_a)
            };
            clearTextView.setTextColor(new ColorStateList(states, colors));
            StateListDrawable stateDrawable = new StateListDrawable();

            Drawable pressedDrawable = ResourceUtils.getDrawable(R.drawable.cart_clear_cart_icon_checked);
            // SRC_ATOP paints the theme color over the icon's opaque pixels only, keeping its
            // shape.
            pressedDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

            stateDrawable.addState(states[0], pressedDrawable);
            stateDrawable.addState(states[1], ResourceUtils.getDrawable(R.drawable.cart_clear_cart_icon));

            clearTextView.setCompoundDrawablesWithIntrinsicBounds(stateDrawable, null, null, null);
        } else {
            clearTextView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.selector_cart_clear_cart_icon), null, null, null);
            clearTextView.setTextColor(ResourceUtils.getColorStateList(R.color.selector_cart_text_checked_gray));
        }

        // This must run before building, because it fills the pool from the current rows and
        // empties the container that new rows are added to.
        CachedViewPool.recycleViews(cartFoodItemVHCache, contentContainerView);
        // Created lazily, so the default builder is used unless a generator was set before the
        // first update.
        if (cartFoodViewGenerator == null) {
            cartFoodViewGenerator = new CartFoodViewBuilder();
        }
        // The top tip is refreshed whether or not any rows are built below.
        if (cartTopTipViewHolder != null && serverCartResponse != null) {
            cartTopTipViewHolder.update(serverCartResponse.getShopId(), serverCartResponse.getShopPromotion(), serverCartResponse.getCartPromotionTip());
        }
        List<View> list = cartFoodViewGenerator.buildViews();
        if (ListUtils.isEmpty(list)) {
            // The container is already empty after recycling, so an empty build leaves nothing
            // stale behind.
            hide(false); // hide cart popup view when no view generated
            return;
        }
        for (View v : list) {
            // Each row fills the container's width and takes only the height its content needs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentContainerView.addView(v, params);
        }
    }

    /**
     * Read only while rows are built, so a new theme appears at the next updateView.
     */
    public void setTheme(CartResponse.CartTheme theme) {
        this.theme = theme;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public TextView getHeaderPromotionTipView() {
        return promotionNote;
    }

    public void setPromotionTip(String text) {
        promotionNote.setText(text);
    }

    public void setPromotionTipVisibility(int visibility) {
        promotionNote.setVisibility(visibility);
    }

    @Deprecated
    public void setTitleLeftDrawable(@DrawableRes int resId) {
    }

    @Deprecated
    public void setClearCartIcon(@DrawableRes int resId) {
    }


    public interface CartFoodViewGenerator {
        List<View> buildViews();
    }

    /**
     * Holders are handed out in the order they were collected; the private constructor means only
     * the enclosing view creates a pool.
     */
    public static class CachedViewPool {
        private List<CartItemViewHolder> recycledViews = new LinkedList<CartItemViewHolder>();

        private CachedViewPool() {
        }

        public static CartItemViewHolder obtainCachedView(CachedViewPool pool) {
            // Returns null when the pool is empty, and callers then build a new holder.
            return pool.pollCachedView();
        }

        public static void recycleViews(CachedViewPool pool, ViewGroup viewGroup) {
            pool.collectChildViews(viewGroup);
        }

        private CartItemViewHolder pollCachedView() {
            if (ListUtils.isNotEmpty(recycledViews)) {
                return recycledViews.remove(0);
            }
            return null;
        }

        /**
         * Only children tagged with a holder are kept, but every child is removed. For example,
         * three tagged rows plus one untagged view leave the pool three holders larger and the
         * container empty.
         */
        private void collectChildViews(ViewGroup viewGroup) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                Object tag = viewGroup.getChildAt(i).getTag();
                if (tag instanceof CartItemViewHolder) {
                    recycledViews.add((CartItemViewHolder) tag);
                }
            }
            viewGroup.removeAllViews();
        }
    }

    /**
     * Uses the enclosing view's stored response, pool, shop id, theme and listeners, so it only
     * makes sense for that one panel.
     */
    public class CartFoodViewBuilder implements CartFoodViewGenerator {
        @Override
        public List<View> buildViews() {
            List<View> list = new LinkedList<View>();
            // With no response this returns an empty list, and updateView then hides the panel.
            if (serverCartResponse == null) {
                return list;
            }
            Map<SectionPromotion, List<ServerCartFoodItem>> sections = serverCartResponse.getMapGroupedBySectionPromotion();
            // Rows follow the iteration order of the map the response returns.
            for (Map.Entry<SectionPromotion, List<ServerCartFoodItem>> entry : sections.entrySet()) {
                SectionPromotion sectionPromotion = entry.getKey();
                List<ServerCartFoodItem> itemList = entry.getValue();
                // Empty sections are skipped, so they neither take a pooled holder nor add a row.
                if (ListUtils.isEmpty(itemList)) {
                    continue;
                }
                CartItemViewHolder cartItemViewHolder = CachedViewPool.obtainCachedView(cartFoodItemVHCache);
                if (cartItemViewHolder == null) {
                    cartItemViewHolder = new CartItemViewHolder(ActivityUtils.getActivity(getContext()), contentContainerView, shopId);
                }
                // A reused holder may still carry an earlier shop id or theme, so both are set
                // again for every section row.
                cartItemViewHolder.setShopId(shopId);
                cartItemViewHolder.setTheme(theme);
                if (stylePopupListener != null) {
                    cartItemViewHolder.setStylePopupListener(stylePopupListener);
                }
                if (trackOperationListener != null) {
                    cartItemViewHolder.setTrackOperationListener(trackOperationListener);
                }
                // The tag is how collectChildViews finds this holder for the next rebuild.
                cartItemViewHolder.getView().setTag(cartItemViewHolder);
                cartItemViewHolder.bindSection(sectionPromotion, itemList);
                list.add(cartItemViewHolder.getView());
            }

            // All tying foods share one row. For example, two non-empty sections, some tying foods
            // and two fees give 2 + 1 + 2 = 5 rows.
            if (ListUtils.isNotEmpty(serverCartResponse.getTyingFoods())) {
                list.add(bindTyingFoods(serverCartResponse.getTyingFoods()).getView());
            }

            // Each extra fee gets its own row.
            if (ListUtils.isNotEmpty(serverCartResponse.getExtraFees())) {
                for (ServerCartExtras.Extra fee : serverCartResponse.getExtraFees()) {
                    list.add(bindExtraFeeView(fee).getView());
                }
            }

            return list;
        }
    }

    /**
     * Theme, listeners and tag are set only on a newly created holder; a pooled holder keeps its
     * earlier setup, and only its data is replaced by bindExtraFee.
     */
    private CartItemViewHolder bindExtraFeeView(ServerCartExtras.Extra fee) {
        CartItemViewHolder cartItemViewHolder = CachedViewPool.obtainCachedView(cartFoodItemVHCache);
        if (cartItemViewHolder == null) {
            cartItemViewHolder = new CartItemViewHolder(ActivityUtils.getActivity(getContext()), contentContainerView, shopId);
            cartItemViewHolder.setTheme(theme);
            if (stylePopupListener != null) {
                cartItemViewHolder.setStylePopupListener(stylePopupListener);
            }
            if (trackOperationListener != null) {
                cartItemViewHolder.setTrackOperationListener(trackOperationListener);
            }
            cartItemViewHolder.getView().setTag(cartItemViewHolder);
        }
        cartItemViewHolder.bindExtraFee(fee);
        return cartItemViewHolder;
    }

    /**
     * Configured the same way as bindExtraFeeView, then filled with the whole tying-food list in
     * one holder.
     */
    private CartItemViewHolder bindTyingFoods(List<CartFoodItem> list) {
        CartItemViewHolder cartItemViewHolder = CachedViewPool.obtainCachedView(cartFoodItemVHCache);
        if (cartItemViewHolder == null) {
            cartItemViewHolder = new CartItemViewHolder(ActivityUtils.getActivity(getContext()), contentContainerView, shopId);
            cartItemViewHolder.setTheme(theme);
            if (stylePopupListener != null) {
                cartItemViewHolder.setStylePopupListener(stylePopupListener);
            }
            if (trackOperationListener != null) {
                cartItemViewHolder.setTrackOperationListener(trackOperationListener);
            }
            cartItemViewHolder.getView().setTag(cartItemViewHolder);
        }
        cartItemViewHolder.bindTyingFoods(list);
        return cartItemViewHolder;
    }

    /**
     * A stored server response decides, even when its total is zero; the local cart's count for
     * shopId is used only before any response has been stored.
     */
    public boolean canShow() {
        if (null != serverCartResponse) {
            return serverCartResponse.getTotalQuantity() > 0;
        }
        return localCartManager.getTotalQuantity(shopId) > 0;
    }

    /**
     * Runs when a CartHideEvent is posted on EventBus2 while this panel is registered.
     */
    public void onEvent(CartHideEvent event) {
        hide(false);
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public CartFoodBottomTipView getBottomTipView() {
        return bottomTipView;
    }

    public void setTrackOperationListener(CartTracker.TrackOperationListener trackOperationListener) {
        this.trackOperationListener = trackOperationListener;
    }

    public void setCartFoodOperationListener(CartFoodOperationListener cartFoodOperationListener) {
        this.cartFoodOperationListener = cartFoodOperationListener;
    }

    /**
     * The top tip gets the listener right away, but cart rows get it only when the next updateView
     * rebuilds them.
     */
    public void setStylePopupListener(LocalCartView.StylePopupListener stylePopupListener) {
        this.stylePopupListener = stylePopupListener;
        cartTopTipViewHolder.setStylePopupListener(stylePopupListener);
    }

    public void setCartTopTipVisibility(int visibility) {
        if (cartTopTipViewHolder != null) {
            cartTopTipViewHolder.setVisibility(visibility);
        }
    }

    public void disableAddOnAction() {
        if (cartTopTipViewHolder != null) {
            cartTopTipViewHolder.setAddOnActionEnabled(false);
        }
    }

    /**
     * Counts the tip layout's height only when it is VISIBLE; INVISIBLE and GONE both give 0.
     */
    public int getTipHeight() {
        return cartTipLayout.getVisibility() == View.VISIBLE ? cartTipLayout.getHeight() : 0;
    }

    /**
     * isShown is true only when the drag view and all its ancestors are visible and attached to a
     * window.
     */
    public boolean isDragShowing() {
        return dragView == null ? false : dragView.isShown();
    }
}
