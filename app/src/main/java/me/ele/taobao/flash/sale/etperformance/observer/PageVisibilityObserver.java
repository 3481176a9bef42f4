/*
 * Tracks whether a page is visible. An appear event turns the page's zcacheEnabled flag on, a
 * disappear event turns it off, and any other event name leaves it unchanged. The event code is
 * looked up by the name passed to the constructor.
 */
package me.ele.taobao.flash.sale.etperformance.observer;

import com.alibaba.fastjson.JSONObject;

import me.ele.taobao.flash.sale.ability.lifecycle.LifecycleEvents;
import me.ele.taobao.flash.sale.ability.tracking.FlashSaleEvent;
import me.ele.taobao.flash.sale.etperformance.PerformanceExtension;
import me.ele.taobao.flash.sale.log.Logger2;

public class PageVisibilityObserver extends PageLifecycleObserver{

    final String eventName;

    public PageVisibilityObserver(PerformanceExtension etPerformanceExtension, String eventName) {
        super(etPerformanceExtension, eventName);
        this.eventName = eventName;
    }

    @Override
    protected JSONObject handleEvent(FlashSaleEvent message) {
        // The literal is compared first, so a null eventName cannot throw; it just matches neither
        // branch.
        if ("pageAppear".equals(eventName)) {
            page.zcacheEnabled = true;
        } else if ("pageDisappear".equals(eventName)) {
            page.zcacheEnabled = false;
        }

        Logger2.info("ETPerformanceExtension", "observe UEF listener onEvent: " + key + " name: " + getName());
        return null;
    }

    @Override
    protected String getUefId() {
        // called from the super constructor, before eventName is assigned
        return LifecycleEvents.EVENT_CODES.get(pageName);
    }
}
