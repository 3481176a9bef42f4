/*
 * Creates an AddFoodExpandCartAction on the first invoke, then forwards every invoke to that one
 * instance. onDestroy is passed on only if the instance exists. name reports the wrapped action's
 * name without creating it.
 */
package me.ele.shopdetailv2.mist.actions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class LazyAddFoodExpandCartAction implements NodeAction {
    private AddFoodExpandCartAction addFoodExpandCartAction;

    @Override
    public void invoke(NodeEvent event, String action, Object param) {
        if (addFoodExpandCartAction == null) {
            addFoodExpandCartAction = new AddFoodExpandCartAction();
        }
        addFoodExpandCartAction.invoke(event, action, param);
    }

    public void onDestroy() {
        if (addFoodExpandCartAction != null) {
            addFoodExpandCartAction.onDestroy();
        }
    }

    @Override
    public String name() {
        return AddFoodExpandCartAction.ACTION_NAME;
    }


}
