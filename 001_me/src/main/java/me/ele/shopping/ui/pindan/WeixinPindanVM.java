/*
 * Drives the pindan cart screen, holding the shared PindanCartData, a header helper, the food list
 * adapter and the cart view. The constructor builds the header and list, registers itself as the
 * cart view's listener and on the event bus, and posts restore tasks when asked. Each cart event
 * puts the new server cart into cartHolder, then refreshes the controller, the list or the empty
 * state. Submit, back and invalid-food actions all branch on flags of that same server cart.
 */
package me.ele.shopping.ui.pindan;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.InjectView;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import me.ele.BaseViewModel;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.CartLoadedEvent;
import me.ele.CartLoader;
import me.ele.service.shopping.holders.CartRefreshEvent;
import me.ele.CartService;
import me.ele.CartSyncEvent;
import me.ele.DurationUnit;
import me.ele.Analytics;
import me.ele.IllegalFoodItem;
import me.ele.PindanCartData;
import me.ele.cart.v2.pindan.PindanService;
import me.ele.R;
import me.ele.RequestSource;
import me.ele.WeixinPindanBinding;
import me.ele.WeixinPindanCartHeaderBinding;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.ui.checkout.CheckoutBuilder;
import me.ele.shopping.ui.cart.PindanCartView;
import me.ele.shopping.ui.cart.PindanCartStateListener;

public class WeixinPindanVM extends BaseViewModel implements PindanCartStateListener,InvalidFoodDialogListener {

    @Inject
    protected PindanService pindanService;

    @Inject
    protected CartService cartService;

    WeixinPindanActivity activity;

    /**
     * The same object goes to the header helper, adapter, cart view and restore tasks, so
     * setServerCart in the event handlers changes the cart reached through each of them.
     */
    PindanCartData cartHolder;

    protected PindanCartView cartView;

    @InjectView(R.id.weixin_pindan_header_container)
    protected FrameLayout headerContainer;

    @InjectView(R.id.weixin_pindan_foods_list)
    protected ListView listView;

    public final ObservableInt emptyVisibility = new ObservableInt();

    private CommitPresenterHelper pindanController;

    private InvalidFoodDialog invalidFoodDialog;

    private String restaurantId;

    private FoodListAdapter foodListAdapter;

    LocateClickAction headerHelper;


    public WeixinPindanVM(@NonNull WeixinPindanBinding binding, WeixinPindanActivity activity,
                          CommitPresenterHelper pindanController,PindanCartView cartView,
                          PindanCartData cartHolder, String restaurantId, boolean restoreFlag) {
        super(binding);

        binding.setViewModel(this);
        this.activity = activity;
        this.cartView = cartView;
        binding.setViewModel(this);
        this.activity = activity;
        this.pindanController = pindanController;
        this.cartHolder = cartHolder;
        this.restaurantId = restaurantId;

        // Inflated with no parent and not attached, then added to headerContainer by hand.
        // headerContainer and listView must already hold their views at this point.
        WeixinPindanCartHeaderBinding headerView = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.weixin_pindan_cart_header_view,
                null,
                false);
        headerHelper = new LocateClickAction(headerView,activity,restaurantId,cartHolder);
        headerContainer.addView(headerView.getRoot());
        foodListAdapter = new FoodListAdapter(activity, cartHolder);
        listView.setAdapter(foodListAdapter);
        cartView.setup(cartHolder);
        cartView.setPindanCartStateViewListener(this);


        // On restore, RestorePindanTask is posted to the list view with a one-second delay and
        // RestoreCartTask is posted to the cart view with no delay.
        if (restoreFlag) {
            listView.postDelayed(new RestorePindanTask(this, activity), DurationUnit.SECONDS.toMillis(1));
            cartView.post(new RestoreCartTask(this, cartHolder));
        }

        updateEmptyState();
        // Done last, so events arriving from here on find foodListAdapter and pindanController
        // already assigned.
        registerEventBus();

    }


    public void updateEmptyState() {
        emptyVisibility.set(cartHolder.getServerCart().haveNoFood() ? View.VISIBLE : View.GONE);
    }

    private List<Integer> getIllegalFoodIds() {
        // Collects only the integer ids of the illegal items, in the server cart's order, as
        // cartService.deleteFoods takes them.
        List<IllegalFoodItem> illegalFoodItems = cartHolder.getServerCart().getIllegalFoodItems();
        List<Integer> ids = new LinkedList<>();
        for (IllegalFoodItem illegalFoodItem : illegalFoodItems) {
            ids.add(illegalFoodItem.getId());
        }
        return ids;
    }


    @Override
    public void onSubmitClick() {
        // Submit does nothing unless the cart can order. A locked cart goes straight to checkout;
        // an unlocked one first shows a confirmation dialog, whose answer LockCartCallback
        // handles.
        if (cartHolder.getServerCart().canOrder()) {
            if (cartHolder.getServerCart().isLocked()) {
                goToCheckout();
            } else {
                new DialogBuilder(activity)
                        .setTitle("确认提交？")
                        .setMessage(R.string.lock_cart_alert_dialog_message)
                        .setPositiveText(R.string.submit)
                        .setNegativeText(R.string.cancel)
                        .setCallback(new LockCartCallback(this))
                        .show();
            }
        }

    }

    @Override
    public void onCartStateChanged() {
        resumeHeader();
    }

    public void onEvent(CartSyncEvent event) {
        cartHolder.setServerCart(event.getCart());
        pindanController.refresh();
        foodListAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike CartSyncEvent, this event always updates the empty state and may show the
     * invalid-food dialog. It refreshes the controller and list only when shouldRefresh is true.
     */
    public void onEvent(CartChangedEvent event) {
        cartHolder.setServerCart(event.getCart());
        updateEmptyState();
        showInvalidFoodDialog();
        if (event.shouldRefresh()) {
            pindanController.refresh();
            foodListAdapter.notifyDataSetChanged();
        }
    }

    public void onEvent(CartLoadedEvent event) {
        pindanController.refresh();
    }

    public void onEvent(CartRefreshEvent event) {
        pindanController.refresh();
    }


    @Override
    public void onDeleteInvalidFood(InvalidFoodDialog dialog) {
        dialog.dismiss();
        // Both dialog handlers dismiss first, then delete the illegal ids through cartService and
        // pass the same items to pindanService for restaurantId. onReselectFood then also opens
        // the restaurant.
        cartService.deleteFoods(activity, getIllegalFoodIds(), cartHolder, "正在删除无效商品...");
        pindanService.removeIllegalFoods(restaurantId, cartHolder.getServerCart().getIllegalFoodItems());
    }

    @Override
    public void onReselectFood(InvalidFoodDialog dialog) {
        dialog.dismiss();
        cartService.deleteFoods(activity, getIllegalFoodIds(), cartHolder, "正在删除无效商品...");
        pindanService.removeIllegalFoods(restaurantId, cartHolder.getServerCart().getIllegalFoodItems());
        openRestaurant();
    }

    private void showInvalidFoodDialog() {
        if (cartHolder.getServerCart().hasInvalidFood()) {
            // The dialog is built once, from the server cart of that moment, and reused; it is
            // shown only if not already showing.
            if (invalidFoodDialog == null) {
                invalidFoodDialog = new InvalidFoodDialog(activity, cartHolder.getServerCart());
                invalidFoodDialog.setListener(this);
            }
            if (!invalidFoodDialog.isShowing()) {
                invalidFoodDialog.show();
            }
        }
    }
    public void resumeHeader(){
        headerHelper.resume();
    }

    public void pauseHeader(){
        headerHelper.pause();
    }
    public void handleBack() {
        // The header is paused before either branch. A cart not in pindan state just finishes the
        // activity; otherwise a dialog asks first.
        headerHelper.pause();

        if (!cartHolder.getServerCart().isWeixinPindaning()) {
            activity.finish();
        } else {
            new DialogBuilder(activity).setTitle(R.string.cancel_weixin_order).setMessage(R.string
                    .can_weixin_order_alert_message).setCallback(new ExitPindanCallback(this)).setPositiveText(R.string
                    .exit).setNegativeText(R.string.continue_weixin_order).setCallback(new ContinuePindanCallback(this)).show();
        }
    }

    final void goToCheckout() {
        // Logs analytics event 655 with the server cart's restaurant id. It then starts checkout
        // with the whole cart holder and this screen's restaurantId as a PINDAN request.
        Analytics.onEvent(activity, 655,
                "restaurant_id", cartHolder.getServerCart().getRestaurantId());
        new CheckoutBuilder().with(((me.ele.base.ui.BaseActivity) getActivity())).setCart(cartHolder).setRestaurantId(restaurantId)
            .setSource(RequestSource.PINDAN).start();
    }

    private void openRestaurant() {
        // Starts a CartLoader for the restaurant id taken from the current server cart.
        new CartLoader(activity).setRestaurantId(cartHolder.getServerCart().getRestaurantId()).start();
    }

}
