/*
 * Reloads the cart when the event has a Map params and a view. If the current activity implements
 * CartTask it runs its own cart task; otherwise the top LocalCartView is reloaded.
 */
package me.ele.shopdetailv2.mist.actions;

import android.app.Activity;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.task.CartTask;

public class ReloadCartAction implements NodeAction {

    public static final String RELOAD_CART_NAME = "reloadCart";

    @Override
    public void invoke(NodeEvent nodeEvent, String args, Object params) {
        if (params == null || nodeEvent.view == null || !(params instanceof Map)) {
            return;
        }
        // The contents of params are never read; the Map check only decides whether the reload
        // runs.
        reloadCart();
    }

    private void reloadCart() {
        Activity activity = getCurrentActivity();

        // A null current activity fails instanceof and also takes the LocalCartView path.
        if (activity instanceof CartTask) {
            ((CartTask) activity).execute();
        } else {
            LocalCartView.reloadTopCartView();
        }
    }

    private Activity getCurrentActivity() {
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    @Override
    public String name() {
        return RELOAD_CART_NAME;
    }

}
