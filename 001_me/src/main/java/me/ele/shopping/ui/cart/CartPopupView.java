package me.ele.shopping.ui.cart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import me.ele.AdStyleables;
import me.ele.Analytics;
import me.ele.CartChangeEvent;
import me.ele.CartItem;
import me.ele.cart.CartManager;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.RestaurantCart;
import me.ele.ResUtils;
import me.ele.base.EventBus;
import me.ele.base.ViewBinder;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.shopping.widget.PopupLayout;

public class CartPopupView extends PopupLayout {

    @Inject
    protected CartManager cartManager;

    @InjectView(R.id.head)
    protected View headView;

    @InjectView(R.id.food_title)
    protected View foodTitleView;

    @InjectView(R.id.cou_yi_cou_title)
    protected View couYiCouTitleView;

    @InjectView(R.id.clear_cart)
    protected TextView clearCartView;

    @InjectView(R.id.scroll_view)
    protected ScrollView scrollView;

    @InjectView(R.id.item_container)
    protected LinearLayout contentContainerView;

    @InjectView(R.id.drag_view)
    protected LinearLayout dragView;

    @InjectView(R.id.cou_yi_cou_list)
    protected ListView couYiCouListView;

    /**
     * Starts as CART_FOOD, but the constructor always overwrites it from the styled attribute or
     * throws.
     */
    ContentType contentType = ContentType.CART_FOOD;

    Restaurant restaurantContext;
    CouYiCouAdapter couYiCouAdapter;
    /**
     * Keeps cart item holders between refreshes so rows can be reused rather than inflated again.
     */
    private ItemViewHolderPool holderPool;

    public CartPopupView(Context context) {
        this(context, null);
    }

    public CartPopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, AdStyleables.CartPopupView, defStyleAttr, 0);

            // Reads the first attribute of the styleable as an int, -1 when it is not set; a value
            // that ContentType.valueOf maps to null stops construction just below.
            int defContentType = a.getInt(0, -1);
            contentType = ContentType.valueOf(defContentType);

            if (contentType == null) {
                throw new IllegalStateException("have to set a valid content type");
            }

        } finally {
            a.recycle();
        }

        View.inflate(context, R.layout.cart_popup, this);
        // Dependency injection fills cartManager and view binding fills the annotated fields; both
        // need the inflated layout, and the mode branches below read those bound views.
        ViewBinder.inject((Object) this);
        ViewBinder.bindViews(this, this);

        if (contentType == ContentType.CART_FOOD) {
            headView.setBackgroundColor(ResUtils.getColor(R.color.cart_popup_head));
            foodTitleView.setVisibility(View.VISIBLE);
            couYiCouTitleView.setVisibility(View.GONE);

        } else if (contentType == ContentType.COU_YI_COU) {
            headView.setBackgroundColor(ResUtils.getColor(R.color.blue));
            foodTitleView.setVisibility(View.GONE);
            couYiCouTitleView.setVisibility(View.VISIBLE);
            // Clearing the cart makes no sense for this list, so the button is removed only in
            // this mode.
            clearCartView.setVisibility(View.GONE);

        }

        holderPool = new ItemViewHolderPool();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached means the onEvent handlers run only while the popup is
        // in a window; detaching unregisters it again.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
    }

    public CartPopupPresenter getPresenter() {
        return new CartPopupPresenter(this);
    }

    @OnClick(R.id.clear_cart)
    public void onClickClearCart() {
        // Needs restaurantContext set, since its restaurant id is sent with the tracking event.
        Analytics.track(this, 684, "restaurant_id", restaurantContext.getRestaurant().getId());

        // The context must be a BaseActivity for the cast and the confirmation dialog; the actual
        // clearing is left to the dialog callback.
        final BaseActivity activity = (BaseActivity) getContext();
        final DialogBuilder alert = new DialogBuilder(activity);
        alert.content(R.string.clear_cart_alert)
                .negativeText(R.string.cancel)
                .positiveText(R.string.clear)
                .callback(new ClearCartDialogCallback(this, activity)).show();
    }

    public void refreshContent() {
        if (contentType == ContentType.CART_FOOD) {
            // Old rows go back into the pool before rebuilding, so buildItemViews can obtain them
            // again instead of creating new holders.
            holderPool.recycleViews(contentContainerView);
            List<View> list = buildItemViews();
            // No items means nothing to show, so the popup hides itself instead of staying open
            // empty.
            if (CollectionUtils.isEmpty(list)) {
                hide(false);
                return;
            }

            for (View v : list) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(64.0F));
                contentContainerView.addView(v, params);
            }
        }
        if (contentType == ContentType.COU_YI_COU) {
            // While hidden the adapter is reloaded; while visible it is only told its data
            // changed.
            if (!isVisibleToUser()) {
                couYiCouAdapter.reload();
            } else {
                couYiCouAdapter.notifyDataSetChanged();
            }

        }
    }

    private List<View> buildItemViews() {
        // Reads the items of this restaurant's cart from the CartManager; every item yields one
        // row, in cart order.
        List<CartItem> list = cartManager.getCart(restaurantContext.getRestaurant().getId()).getItems();
        List<View> views = new LinkedList<View>();

        CartPopupItemViewHolder view;
        for (int i = 0; i < list.size(); i++) {
            CartItem item = list.get(i);
            view = holderPool.obtain();

            // 池中没有可复用的 holder 时新建一个
            if (view == null) {
                view = new CartPopupItemViewHolder((BaseActivity) getContext(), null, restaurantContext);
                // Storing the holder as its view's tag keeps it reachable from the row view.
                view.getItemView().setTag(view);
            }

            view.bindDish(item);
            views.add(view.getItemView());
        }
        return views;
    }

    public boolean hasContent() {
        if (contentType == ContentType.CART_FOOD) {
            RestaurantCart restaurantCart = cartManager.getCart(restaurantContext.getRestaurant().getId());
            // A missing cart or a total quantity of zero both count as no content in cart mode.
            return restaurantCart != null && restaurantCart.getTotalQuantity() > 0;
        } else if (contentType == ContentType.COU_YI_COU) {
            return couYiCouAdapter.getCount() > 0 ? true : false;
        }
        return false;
    }

    public boolean isVisibleToUser() {
        return getVisibility() == VISIBLE;
    }

    public void onEvent(CartClearedEvent event) {
        if (contentType == ContentType.CART_FOOD) {
            hide(false);
        }
    }

    public void onEvent(final CartChangeEvent event) {
        // Events for other restaurants are ignored; the event's restaurant id must be non-null for
        // equals to run.
        if (event.getRestaurantId().equals(restaurantContext.getRestaurantID())) {
            refreshContent();
        }
    }
}
