/*
 * Models a deprecated numeric count event whose public instance methods each first check the
 * class-wide $ipChange handler. When a handler is set, the call is forwarded to it with a key and
 * the arguments; otherwise the local body runs. With no handler, clean defers to Event, getValue
 * yields 0.0, setValue does nothing and dumpToUTEvent returns null. ipc$super and super$clean give
 * a handler a path back to Event.clean.
 */
package com.alibaba.appmonitor.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 数字计数事件<br>
 */
@Deprecated
public class RawCountEvent extends Event implements IRawEvent {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1660925097);
        ReportUtil.addClassCallTime(261912945);
    }

    @Override
    public void clean() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b3f4ee50", new Object[]{this});
        } else {
            super.clean();
        }
    }

    public static Object ipc$super(RawCountEvent event, String name, Object... args) throws InstantReloadException {
        // Matching uses the hash alone, so any name with the clean request's hash runs Event.clean
        // and returns null; every other name throws.
        if (name.hashCode() != -1275793840) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/appmonitor/event/RawCountEvent"));
        }
        event.super$clean();
        return null;
    }

    public double getValue() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The handler hands back a boxed result, so it is read as a Number and unboxed to
            // double.
            return ((Number) ipChange.ipc$dispatch("d1b766b0", new Object[]{this})).doubleValue();
        }
        return 0.0;
    }

    public void setValue(double d) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("935a1fc8", new Object[]{this, new Double(d)});
        }
    }

    @Override
    public UTEvent dumpToUTEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (UTEvent) ipChange.ipc$dispatch("40429941", new Object[]{this});
        }
        return null;
    }

    private void super$clean() {
        super.clean();
    }
}
