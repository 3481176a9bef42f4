/*
 * Renders one suggested food row in the cart popup and passes the row's add and remove actions on
 * to two kinds of receiver. The constructor inflates the row, binds its views and builds a nested
 * presenter that hooks the FoodOperationView; bind stores the food and redraws every field through
 * that presenter. Adding or removing food posts a CartChangedEvent on EventBus2, which
 * CartViewPresenter handles, while button status changes reach the OperationListener set by the
 * adapter. The food must be set by bind before any refresh runs.
 */
package me.ele.shopping.ui.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ActivityUtils;
import me.ele.ButtonStatusTracker;
import me.ele.ColorHelper;
import me.ele.FoodOperationListener;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.cart.view.FoodOperationView;
import me.ele.cart.view.widget.FoodNameView;
import me.ele.component.widget.NumTextView;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.ui.food.FoodLabelHelper;
import me.ele.shopping.utils.PriceSpanFormatter;

public class CartCouYiCouViewHolder {
    private Context context;
    private FoodItem food;

    @BindView(R.id.cart_list_view)
    protected FoodNameView nameView;

    @BindView(R.id.cart_loading_container)
    protected TextView saleInfoView;

    @BindView(R.id.cart_loading_view)
    protected TextView specView;

    @BindView(R.id.cart_error_container)
    protected NumTextView priceView;

    @BindView(R.id.tv_sub_title)
    protected FoodOperationView foodOperationView;

    protected View itemView;
    private ViewHolderPresenter presenter;

    /**
     * Inflates without attaching, because the adapter returns the row to its parent; views are
     * injected before the presenter is built, since its constructor registers listeners on
     * foodOperationView.
     */
    public CartCouYiCouViewHolder(Context context, ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(R.layout.sp_cart_popup_item, parent, false);
        ViewInjector.inject(this, itemView);
        ViewInjector.inject(this);
        this.context = context;
        this.presenter = new ViewHolderPresenter(this);
        foodOperationView.setAddFoodAnimation(new ColorHelper(ActivityUtils.getActivity(context)));
    }

    public View getView() {
        return itemView;
    }

    /**
     * The food is kept on the holder, where the nested presenter reads it; recycled rows are
     * simply rebound with a new food.
     */
    public void bind(FoodItem food) {
        this.food = food;
        presenter.refresh();
    }

    public void setListener(OperationListener listener) {
        presenter.setListener(listener);
    }

    /**
     * Static so the listeners inside the nested presenter can call it; each post is a fresh, empty
     * event whose arrival alone tells subscribers the cart changed.
     */
    private static void postCartChanged() {
        EventBus2.getDefault().post(new CartChangedEvent());
    }

    public static class CartChangedEvent {}

    /**
     * Holds the display and event logic for one holder; it reads the holder's fields directly and
     * keeps no state of its own besides the listener.
     */
    private static class ViewHolderPresenter {
        private CartCouYiCouViewHolder holder;
        private OperationListener listener;

        private ViewHolderPresenter(CartCouYiCouViewHolder holder) {
            this.holder = holder;

            // Calls super first so the base listener's handling still runs, then announces the
            // change.
            holder.foodOperationView.setOnFoodOperationListener(new FoodOperationListener() {
                @Override
                public void onFoodAdded(CartFoodEvent event) {
                    super.onFoodAdded(event);
                    postCartChanged();
                }

                @Override
                public void onFoodRemoved(CartFoodEvent event) {
                    super.onFoodRemoved(event);
                    postCartChanged();
                }
            });

            holder.foodOperationView.setButtonStatusTracker(new ButtonStatusTracker() {
                @Override
                public void onAddStatusChanged(int i) {
                    // Only a change to VISIBLE triggers a report; other status values are ignored.
                    if (i == View.VISIBLE) {
                        addFood();
                    }
                }

                @Override
                public void onRemoveStatusChanged(int i) {
                    if (i == View.VISIBLE) {
                        removeFood();
                    }
                }
            });
        }

        /**
         * May stay null, in which case addFood and removeFood do nothing.
         */
        public void setListener(OperationListener listener) {
            this.listener = listener;
        }

        private void refresh() {
            updateName();
            hideSpec();
            updateSaleInfo();
            updatePrice();
            updateFoodOperation();
        }

        private void updateFoodOperation() {
           // The fourth argument is true only while the food is not off sale; the shop id comes
           // from the food itself.
           holder.foodOperationView.setFood(holder.food, holder.food.getShopId(), true, !holder.food.isOffSell(), true);
        }

        private void updateName() {
            // A stock under ten adds a left-count note, e.g. stock 3 formats sp_number_count_left
            // with 3; a stock of 10 or more passes no note text.
            int stock = holder.food.getStock();
            String stockDesc = stock < 10 ? String.format(holder.context.getString(
                    R.string.sp_number_count_left), stock) : "";
            holder.nameView.setName(holder.food.getName(), stockDesc);
        }

        private void hideSpec() {
            // The spec line is hidden in every row of this list.
            holder.specView.setVisibility(View.GONE);
        }

        private void updateSaleInfo() {
            FoodLabelHelper.bindSales(holder.food, holder.saleInfoView, View.GONE);
        }

        private void updatePrice() {
            holder.priceView.setText(PriceSpanFormatter.formatFoodPrice(holder.food));
        }

        private void addFood() {
            if (listener != null) {
                listener.onAdd(holder.food.getId());
            }
        }

        private void removeFood() {
            if (listener != null) {
                listener.onRemove(holder.food.getId());
            }
        }
    }

    /**
     * Receives the food id when a row's add or remove button status turns VISIBLE;
     * CartTrackingListener implements it.
     */
    public interface OperationListener {
        void onAdd(String dishId);

        void onRemove(String dishId);
    }
}
