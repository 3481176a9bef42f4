/*
 * Settings holder for one layout: index, PinMode, ScopeType, span and a sticky flag, plus an
 * optional LayoutListener. Every constructor that sets fields chains into the five-argument one,
 * which defaults index to 0 and sticky to false when they are omitted.
 */
package me.ele.android.agent.core.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StickyOption {
    private static transient IpChange $ipChange;
    private LayoutListener listener;
    public int index;
    public PinMode mode;
    public ScopeType scope;
    public int span;
    public boolean sticky;

    static {
        ReportUtil.addClassCallTime(-684320087);
    }

    public StickyOption(PinMode mode, ScopeType scope, int span) {
        this(0, mode, scope, span);
    }

    public StickyOption(int index, PinMode mode, ScopeType scope, int span) {
        this(index, mode, scope, span, false);
    }

    public StickyOption(PinMode mode, ScopeType scope, int span, boolean sticky) {
        this(0, mode, scope, span, sticky);
    }

    public StickyOption(int index, PinMode mode, ScopeType scope, int span, boolean sticky) {
        this.index = index;
        this.mode = mode;
        this.scope = scope;
        this.span = span;
        this.sticky = sticky;
    }

    /**
     * Leaves mode and scope null, index and span 0, and sticky false.
     */
    public StickyOption() {
    }

    public LayoutListener getListener() {
        // If $ipChange is set and supports this key, the call goes to its dispatch, and that
        // result is returned instead of the field.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "120149") ? (LayoutListener) ipChange.ipc$dispatch("120149", new Object[]{this}) : this.listener;
    }

    public void setListener(LayoutListener listener) {
        IpChange ipChange = $ipChange;
        // A supporting $ipChange takes the call, as in the getter, and the field is left
        // unchanged.
        if (AndroidInstantRuntime.support(ipChange, "120155")) {
            ipChange.ipc$dispatch("120155", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }
}
