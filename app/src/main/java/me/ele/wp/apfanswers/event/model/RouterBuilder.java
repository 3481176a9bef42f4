/*
 * Builds a "router" event that carries only a scheme. create(scheme) stores it under "scheme", and
 * the inherited setExtra, setTags, report and reportAs complete the flow. Unlike the other
 * builders, it has no module or level setters.
 */
package me.ele.wp.apfanswers.event.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RouterBuilder extends EventBuilder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(704496629);
    }

    private RouterBuilder() {
    }

    /**
     * Public, unlike the id setters of the other builders, so calling it after create overwrites
     * the stored scheme.
     */
    public RouterBuilder withScheme(String scheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68533")) {
            return (RouterBuilder) change.ipc$dispatch("68533", new Object[]{this, scheme});
        } else {
            this.params.put("scheme", scheme);
            return this;
        }
    }

    public static RouterBuilder create(String scheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68499")) {
            return (RouterBuilder) change.ipc$dispatch("68499", new Object[]{scheme});
        } else {
            return (new RouterBuilder()).withScheme(scheme);
        }
    }

    @Override
    protected String getType() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68518") ? (String) change.ipc$dispatch("68518", new Object[]{this}) : "router";
    }
}
