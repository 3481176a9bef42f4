/*
 * A menu item that holds an Action callback for callers to fetch and run. It also exposes the
 * first activity of its context.
 */
package me.ele.shopping.ui.shop.view.menu;

import me.ele.shopping.biz.model.OrderSummary;
import me.ele.shopping.utils.CartSnapshot;

public class ActionMenuItem extends MenuItem2 {

    public interface Action {

        void onAction();
    }

    private Action action;

    public ActionMenuItem(CartSnapshot snapshot, Action action) {
        super(snapshot);
        this.action = action;
    }

    public OrderSummary getActivityItem() {
        // Only the first activity is returned, and an empty activity list makes get(0) throw.
        return getContext().getActivities().get(0);
    }

    public Action getAction() {
        return action;
    }
}
