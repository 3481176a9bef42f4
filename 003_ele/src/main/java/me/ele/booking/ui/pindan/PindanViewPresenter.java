/*
 * Presenter for the pindan (group-order) screen. It connects a dialogs host to the shared
 * PindanManager, the refresh task and the presenter, and reacts to EventBus2 events. attachDialogs
 * must run before any dialog or event method, because it stores the host, starts polling and
 * registers for events; detachDialogs undoes all three. EventType changes the person index and
 * redraws the host. CheckoutEvent opens checkout and locks the view with polling stopped until
 * UnlockEvent restarts it. PindanOpenedEvent removes the selected person.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityScope;
import me.ele.BindsTo;
import me.ele.CartService;
import me.ele.DialogUtils;
import me.ele.PindanOpenedEvent;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.base.EventBus2;
import me.ele.booking.ui.pindan.event.CheckoutEvent;
import me.ele.booking.ui.pindan.event.EventType;
import me.ele.booking.ui.pindan.event.UnlockEvent;
import me.ele.service.cart.model.LocalAttrFood;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.service.shopping.model.ServerCartFoodItem;

@BindsTo(PindanContracts.PindanView.class)
@ActivityScope
public class PindanViewPresenter implements PindanContracts.PindanView {
    @Inject
    protected Activity activity;
    @Inject
    protected PindanManager cart;
    @Inject
    protected PindanRefreshTask refreshTask;
    @Inject
    protected CartService tracker;
    private PindanContracts.PindanDialogs view;
    @Inject
    protected PindanContracts.PindanPresenter presenter;
    @Inject
    protected UserService cartService;

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * The host is stored first because every onEvent handler except the PindanOpenedEvent one
     * dereferences view.
     */
    @Override
    public void attachDialogs(PindanContracts.PindanDialogs view) {
        this.view = view;
        this.refreshTask.start();
        EventBus2.getDefault().register(this);
    }

    /**
     * After this, the dialog and event methods that touch view need a new attachDialogs call
     * first.
     */
    @Override
    public void detachDialogs() {
        this.view = null;
        this.refreshTask.stop();
        EventBus2.getDefault().unregister(this);
    }

    @Override
    public void showRenameDialog(String person) {
        DialogUtils.show(this.view.createRenameDialog(person));
    }

    @Override
    public void showDeleteCartDialog(String name) {
        DialogUtils.show(this.view.createDeleteCartDialog(name));
    }

    @Override
    public String getRankId() {
        return this.presenter.getRankId();
    }

    /**
     * Rebuilds the shop's local cart from the named person's server items, then selects that
     * person and opens the route in from. Clearing first keeps the old items from merging with the
     * new ones. If items is null, the cart stays empty. For example, two server items give two
     * LocalCartFood entries, each holding one attr food with that item's attrs and quantity.
     */
    @Override
    public void replacePerson(String name, String from) {
        this.tracker.clearLocalCart(this.cart.getShopId());
        List<ServerCartFoodItem> items = this.cart.getFoodItems(name);
        if (items != null) {
            for (ServerCartFoodItem item : items) {
                LocalCartFood food = new LocalCartFood(item.getFoodId(), item.getSkuId());
                food.addAttrFood(LocalAttrFood.newInstance(item.getAttrs(), item.getQuantity()));
                this.tracker.addFood(this.cart.getShopId(), food);
            }
        }
        this.cart.selectPerson(name);
        UrlRouter3.open(getContext(), from);
    }

    /**
     * An EventType updates the cart's person index and redraws the host.
     */
    public void onEvent(EventType event) {
        this.cart.setPersonIndex(event.getValue());
        this.view.refresh();
    }

    /**
     * Tracks event 655 with from set to 1 when logged in and 0 otherwise. The rank id is read only
     * from a PindanActivity and is otherwise passed as null. Polling stops while checkout is open,
     * and UnlockEvent restarts it.
     */
    public void onEvent(CheckoutEvent event) {
        Map map = new HashMap<>();
        map.put("restaurant_id", this.cart.getShopId());
        map.put("from", this.cartService.isLogin() ? 1 : 0);
        TrackUtils.track(getActivity(), 655, map);
        String rankId = this.activity instanceof PindanActivity ? ((PindanActivity) this.activity).getRankId() : null;
        UrlRouter.from(getActivity(), "foodapp://checkout")
                .param("restaurant_id", this.cart.getShopId())
                .param("source", "pindan")
                .param("rank_id", rankId)
                .open();
        this.refreshTask.stop();
        this.view.showLockedView();
    }

    public void onEvent(UnlockEvent event) {
        this.refreshTask.start();
        this.view.hideLockedView();
    }

    /**
     * Does nothing when no person matches the selected name. Server persons go through
     * removeServerPerson; local persons go through removeLocalPerson and are also tracked as event
     * 654.
     */
    public void onEvent(PindanOpenedEvent event) {
        String name = this.cart.getSelectedName();
        PindanManager.Person person = this.cart.findPerson(name);
        if (person != null) {
            if (person.isFromServer()) {
                this.presenter.removeServerPerson(name);
            } else {
                this.presenter.removeLocalPerson(name);
                TrackUtils.track(this.activity, 654, "restaurant_id", this.cart.getShopId());
            }
        }
    }
}
