/*
 * Carries one RiderInfo as an event payload, exposed through a public final field that the
 * constructor sets once and nothing reassigns.
 */
package me.ele.order.event;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.biz.model.RiderInfo;

/*
 * Model Holder for RiderInfo
 */
public class EventModelHolder {
    @NonNull
    public final RiderInfo model;

    static {
        ReportUtil.addClassCallTime(433593391);
    }

    public EventModelHolder(RiderInfo model) {
        this.model = model;
    }
}
