/*
 * Creates one AddFoodExpandCartAction on the first invoke and forwards every call to it. The
 * action, and the event-bus registration made in its constructor, therefore exists only once the
 * delegate is used.
 */
package me.ele.shopdetailv2.mist.actions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

/**
 * 首次调用时创建 AddFoodExpandCartAction，并把调用转发给它
 */
public class AddFoodExpandCartDelegate implements NodeAction {

    private AddFoodExpandCartAction action;

    @Override
    public void invoke(NodeEvent event, String name, Object param) {
        if (action == null) {
            action = new AddFoodExpandCartAction();
        }
        action.invoke(event, name, param);
    }

    /**
     * Unregisters the wrapped action from the event bus. Does nothing if invoke never ran.
     */
    public void destroy() {
        if (action != null) {
            action.onDestroy();
        }
    }

    @Override
    public String name() {
        return AddFoodExpandCartAction.ACTION_NAME;
    }
}
