/*
 * Lets a Mist page subscribe to UEF events. invoke turns the page's filter list into EventFilter
 * objects, wraps the calling node in a MistUefObserver and registers it with UEF. The observer
 * sends each begin, update and end event back to the page as a Mist action on the node's view.
 * Registration ends when the LMagex instance is cleared, or when UnobserveUEFEvent removes it
 * under the same name, which is built from OBSERVER_NAME and the item's object key.
 */
package com.ralrolia.android.uef.mist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.mist.LMagexMistInstance;

public class ObserveUEFEvent implements Action3 {
    /**
     * Action name under which the LMagex registry exposes this action to pages.
     */
    private static final String NAME = "observeUEFEvent";
    /**
     * Prefix of every observer name built here; UnobserveUEFEvent uses it to rebuild the same
     * name.
     */
    public static final String OBSERVER_NAME = "Mist-Observe-UEF-";

    public static class MistUefObserver extends IUEFObserver {
        private static final String ACTION_BEGIN_EVENT = "on-uefevent-begin";
        private static final String ACTION_END_EVENT = "on-uefevent-end";
        private static final String ACTION_UPDATE_EVENT = "on-uefevent-update";
        /**
         * Kept for its view, which is the target of every action this observer runs; the item is
         * read from its context once, in the constructor.
         */
        private NodeEvent nodeEvent;
        private MistItem mistItem;
        private Set<EventFilter> eventFilters;

        public MistUefObserver(NodeEvent nodeEvent, Set<EventFilter> eventFilters) {
            this.nodeEvent = nodeEvent;
            this.mistItem = nodeEvent.context.item;
            this.eventFilters = eventFilters;
        }

        @Override
        public String observerName() {
            // Built from the item's object key; the clear listener below and UnobserveUEFEvent
            // both pass a name built this way to UEF.unobserve.
            return OBSERVER_NAME + SpmUtils.getObjectKey(mistItem);
        }

        @Override
        public void beginEvent(UEFEvent event) {
            // Events that arrive after the item stops being valid are dropped rather than run on a
            // dead page; updateEvent and endEvent make the same check.
            if (mistItem.getIsValid()) {
                Map<String, Object> nativeEvents = new HashMap<>();
                // The page reads the event under the key uefEvent in all three callbacks.
                nativeEvents.put("uefEvent", event);
                mistItem.runAction(ACTION_BEGIN_EVENT, nativeEvents, nodeEvent.view);
            }
        }

        @Override
        public void updateEvent(UEFEvent event) {
            if (mistItem.getIsValid()) {
                Map<String, Object> nativeEvents = new HashMap<>();
                nativeEvents.put("uefEvent", event);
                mistItem.runAction(ACTION_UPDATE_EVENT, nativeEvents, nodeEvent.view);
            }
        }

        @Override
        public void endEvent(UEFEvent event) {
            if (mistItem.getIsValid()) {
                Map<String, Object> nativeEvents = new HashMap<>();
                nativeEvents.put("uefEvent", event);
                mistItem.runAction(ACTION_END_EVENT, nativeEvents, nodeEvent.view);
            }
        }

        @Override
        public Set<EventFilter> eventFilters() {
            return eventFilters;
        }
    }

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map args, ActionCallback callback) {
        JSONObject arg = (JSONObject) params;
        NodeEvent nodeEvent = (NodeEvent) args.get("MistEvent");
        MistItem mistItem = nodeEvent.context.item;
        // Other Mist items and invalid ones are ignored: nothing is registered and null is still
        // returned.
        if (mistItem instanceof LMagexMistInstance && mistItem.getIsValid()) {
            List<JSONObject> filters = (List<JSONObject>) arg.get("eventFilterList");
            Set<EventFilter> eventFilters = new HashSet<>();
            // A missing eventFilterList leaves the set empty rather than failing.
            if (filters != null) {
                for (Object f : filters) {
                    // Each entry is written to JSON and parsed back to map its fields onto
                    // EventFilter; the HashSet keeps only one of any entries that EventFilter
                    // treats as equal.
                    eventFilters.add(JSON.parseObject(JSON.toJSONString(f), EventFilter.class));
                }
            }
            MistUefObserver uefObserver = new MistUefObserver(nodeEvent, eventFilters);
            UEF.observe(uefObserver);

            // stop observing once the mist instance is cleared
            ((LMagexMistInstance) mistItem).addClearListener(new LMagexMistInstance.ClearListener() {
                @Override
                public void onClear() {
                    UEF.unobserve(uefObserver.observerName());
                }
            });
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
