/*
 * Holds an event object with a once flag, and can be copied through clone. Every constructor keeps
 * only eventObject and once from its arguments; the MistContext and ExpressionContext parameters
 * are not stored.
 */
package com.lorrezo.android.mist.flex.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.KbdLog;

public class TemplateEventObject implements Cloneable {
    private static transient IpChange $ipChange;

    public final Object eventObject;
    public final boolean once;

    public TemplateEventObject(Object eventObject, boolean once) {
        this.eventObject = eventObject;
        this.once = once;
    }

    public TemplateEventObject(MistContext ec, Object eventObject, boolean once) {
        this(ec, null, eventObject, once);
    }

    public TemplateEventObject(MistContext ec, ExpressionContext expCtx, Object eventObject, boolean once) {
        this.eventObject = eventObject;
        this.once = once;
    }

    @Override
    public TemplateEventObject clone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81105")) {
            return (TemplateEventObject) change.ipc$dispatch("81105", new Object[]{this});
        }
        try {
            return (TemplateEventObject) super.clone();
        } catch (Throwable e) {
            KbdLog.e("error occur while clone TemplateEventObject.", e);
            return null;
        }
    }
}
