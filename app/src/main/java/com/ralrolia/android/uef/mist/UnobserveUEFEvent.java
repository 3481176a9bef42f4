/*
 * Lets a page stop its own UEF observer by rebuilding the observer name from OBSERVER_NAME and its
 * item's object key, the same way MistUefObserver.observerName does.
 */
package com.ralrolia.android.uef.mist;

import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.uef.UEF;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class UnobserveUEFEvent implements Action3 {

    private static final String NAME = "unObserveUEFEvent";

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map args, ActionCallback callback) {
        NodeEvent nodeEvent = (NodeEvent) args.get("MistEvent");
        MistItem mistItem = nodeEvent.context.item;
        // This has to stay in step with observerName, or it would pass a name that no observer was
        // registered under.
        UEF.unobserve(ObserveUEFEvent.OBSERVER_NAME + SpmUtils.getObjectKey(mistItem));
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

}
