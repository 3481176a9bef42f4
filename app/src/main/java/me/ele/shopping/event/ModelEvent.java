/*
 * Carries one Shop2 as an event payload; the constructor stores it and getModel returns it.
 */
package me.ele.shopping.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.biz.model.Shop2;

public class ModelEvent {
    private static transient IpChange $ipChange;
    private Shop2 model;

    public ModelEvent(Shop2 model) {
        this.model = model;
    }

    public Shop2 getModel() {
        IpChange ipChange = $ipChange;
        // When the static $ipChange hook is set and supports key "51643", getModel returns that
        // hook's dispatch result instead of the stored field.
        if (AndroidInstantRuntime.support(ipChange, "51643")) {
            return (Shop2) ipChange.ipc$dispatch("51643", new Object[]{this});
        }
        return this.model;
    }
}
