/*
 * Handles the page-destroy lifecycle event for one performance page. When the event's spm-cnt
 * matches the page's spm, the observer unregisters itself from the event tracker and then destroys
 * the page; any other event is only logged.
 */
package me.ele.taobao.flash.sale.etperformance.observer;

import com.alibaba.fastjson.JSONObject;

import me.ele.taobao.flash.sale.ability.lifecycle.LifecycleEvents;
import me.ele.taobao.flash.sale.ability.tracking.FlashEventTracker;
import me.ele.taobao.flash.sale.ability.tracking.FlashSaleEvent;
import me.ele.taobao.flash.sale.etperformance.PerformanceExtension;
import me.ele.taobao.flash.sale.log.Logger2;

public class PageDestroyObserver extends PageLifecycleObserver{

    public PageDestroyObserver(PerformanceExtension etPerformanceExtension) {
        super(etPerformanceExtension, "pageDestroy");
    }

    @Override
    protected JSONObject handleEvent(FlashSaleEvent message) {
        String spmCnt = message.properties.get("spm-cnt");
        // A null or different spm-cnt leaves the page untouched, so a destroy event carrying
        // another page's spm cannot end this one.
        if (spmCnt != null && spmCnt.equals(page.pageSpm)) {
            FlashEventTracker.getInstance().unregister(getName());
            Logger2.info("ETPerformanceExtension", "observe UEF listener onEvent: " + key + " name: " + getName());
            page.destroy();
        } else {
            Logger2.warn("ETPerformanceExtension", "observe UEF listener onEvent: " + key + " spm-cnt not match. " + spmCnt);
        }
        return null;
    }

    @Override
    protected String getUefId() {
        // The base constructor calls this to set key; it works here because the lookup uses a
        // constant and reads no field of this subclass.
        return LifecycleEvents.EVENT_CODES.get("pageDestroy");
    }
}
