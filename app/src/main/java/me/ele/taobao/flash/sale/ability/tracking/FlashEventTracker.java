/*
 * Singleton that connects app handlers to the UEF event bus. register wraps a BaseHandler in a
 * FilterObserver and passes it to UEF.observe under the handler's name; unregister removes it by
 * that name. When UEF calls any of the observer's four callbacks, the event is turned into a
 * FlashSaleEvent. It then goes to handle, or for a FilterHandler to handleWith with the first
 * matching filter. commitEvent2 forwards events to UEFEventTracker and returns an empty map rather
 * than null.
 */
package me.ele.taobao.flash.sale.ability.tracking;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.UEFEventTracker;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FlashEventTracker {

    private static final String TAG = "UEFEventTracker";
    private static final FlashEventTracker instance = new FlashEventTracker();
    /**
     * Tasks given to this executor run one at a time on a single thread.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(FlashEventTracker::createThread);

    private static Thread createThread(Runnable r) {
        Thread thread = new Thread(r, "ETFlashSale-UEFQueue");
        // Daemon, so this thread does not keep the JVM alive on exit.
        thread.setDaemon(true);
        return thread;
    }

    public static FlashEventTracker getInstance() {
        return instance;
    }

    public static abstract class BaseHandler {
        public abstract String getName();

        /**
         * A null result here makes the observer register no filters with UEF.
         */
        public List<EventFilterConfig> getFilters() { return null ; }

        public JSONObject handle(FlashSaleEvent event) { return null; }
    }
    public static abstract class FilterHandler extends  BaseHandler {
        /**
         * Called only when one of getFilters matches the event; handle is never called for these
         * handlers.
         */
        public abstract JSONObject handleWith(FlashSaleEvent event,EventFilterConfig filter);
    }

    public static final class FilterObserver extends IUEFObserver {
        private final BaseHandler handler;

        FilterObserver(BaseHandler handler) {
            this.handler = handler;
        }

        @Override
        public String observerName() {
            return handler.getName();
        }

        @Override
        public List<EventFilter> getEventFilters() {
            List<EventFilterConfig> filters = handler.getFilters();
            // An empty list is also reported as null. The copy is needed because a List of
            // EventFilterConfig is not a List of EventFilter, and it also drops null entries.
            if(filters==null || filters.isEmpty()) return null;
            List<EventFilter> filters2 = new ArrayList<>(filters.size());
            for (EventFilterConfig f : filters) {
                if(f ==null ){ continue; }
                filters2.add(f);
            }
            return filters2;
        }

        @Override
        public JSONObject onEvent(UEFEvent event) { return dispatch(event); }
        @Override
        public void beginEvent(UEFEvent event) { dispatch(event); }
        @Override
        public void updateEvent(UEFEvent event) { dispatch(event); }
        @Override
        public void endEvent(UEFEvent event) { dispatch(event); }

        /**
         * Only onEvent passes the result back to UEF; the begin, update and end callbacks ignore
         * it. Any Throwable from conversion or the handler is logged with the event key and
         * becomes null, so it does not reach UEF.
         */
        private JSONObject dispatch(UEFEvent uefEvent) {
            try {
                FlashSaleEvent event = toTrackedEvent(uefEvent);
                if(handler instanceof FilterHandler){
                    EventFilterConfig filter = findMatchingFilter(event);
                    if(filter ==null ){return null;}
                    return ((FilterHandler)handler).handleWith(event,filter);
                }else{
                    return handler.handle(event);
                }
            } catch (Throwable t) {
                Logger2.error(TAG, "uef dispatch error, key=" +
                        (uefEvent!=null ? uefEvent.getKey() : null), t);
                return null;
            }
        }
        /**
         * getFilters is called again on each dispatch, and the first filter in list order whose
         * check passes wins.
         */
        private EventFilterConfig findMatchingFilter(FlashSaleEvent event){
            List<EventFilterConfig> filters = handler.getFilters();
            if(filters==null)return null;
            for (EventFilterConfig filter : filters) {
                if(filter ==null)continue;
                if(filter.checkFilter(event))return filter;
            }
            return null;
        }

        private static FlashSaleEvent toTrackedEvent(UEFEvent uefEvent) {
            if (uefEvent instanceof FlashSaleEvent) {
                // Handler changes to this event therefore show up on the caller's object.
                return ((FlashSaleEvent) uefEvent); // no copy
            }
            // For a null event this still builds an event, with a generated key and no other
            // fields copied.
            FlashSaleEvent event = new FlashSaleEvent(uefEvent == null ? null : uefEvent.getKey());
            if(uefEvent==null){ return event; }

            event.eventId = uefEvent.eventId;
            event.pageName = uefEvent.pageName;
            event.arg1 = uefEvent.arg1;
            event.arg2 = uefEvent.arg2;
            event.uefBiz = uefEvent.uefBiz;
            event.uefPhase = uefEvent.uefPhase;
            event.spm = uefEvent.spm;
            event.uefId = uefEvent.uefId;
            event.setBeginTime(uefEvent.getBeginTime());
            Map<String, String> properties = uefEvent.getProperties();
            if(properties!=null && !properties.isEmpty()){
                event.properties.putAll(properties);
            }

            // When no spm was set, it falls back to the page prefix of the "spm-cnt" property, if
            // that is present.
            if (StringUtils.isBlank(event.spm)) {
                String spmCnt = event.properties.get("spm-cnt");
                if (StringUtils.isNotBlank(spmCnt)) {
                    event.spm = TrackUtils.getPagePrefix(spmCnt);
                }
            }

            return event;
        }
    }

    public boolean register(FlashEventTracker.BaseHandler handler){
        if(handler==null) return false;
        String observerName = handler.getName();
        // Unnamed handlers are rejected because unregister can find an observer only by name.
        if (observerName == null || observerName.isEmpty()) {
            return false;
        }
        UEF.observe(new FilterObserver(handler));
        return true;
    }
    public void unregister(String observerName){
        if (observerName == null) {
            return;
        }
        UEF.unobserve(observerName);
    }
    public void commit(FlashSaleEvent event) {
        commitEvent2(event,false);
    }

    public Map<String, JSONObject> commitEvent2(FlashSaleEvent event, boolean trace) {
        if (event == null) {
            // A null event never reaches the tracker; callers always get a map they can read.
            return new HashMap<>();
        }
        final Map<String, JSONObject> map = UEFEventTracker.getInstance().commitEvent(event, trace);
        return map == null ? new HashMap<>() : map;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }
}
