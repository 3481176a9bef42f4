package me.ele.android.agent.core.g;

import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Binds a model to a position, a placement level and a span; several slots may share one model.
 */
public class CellSlot {
    private static transient IpChange $ipChange;

    // position of this model.
    public int index = 0;

    // the model
    public PinMode model;

    // placement of the cell on top of the model.
    public ScopeType placement;

    // more than one slot can share a model and span to different cells
    public int span;

    // Indicate this slot should always on the top
    public boolean fixed = false;

    // 对应的分组
    private CellGroup parent;

    public CellSlot() {
    }

    /**
     * Constructors without an index leave it at 0, and fixed stays false unless passed in.
     */
    public CellSlot(PinMode model, ScopeType level, int span) {
        this(0, model, level, span);
    }

    public CellSlot(int index, PinMode model, ScopeType level, int span) {
        this(index, model, level, span, false);
    }

    public CellSlot(PinMode model, ScopeType level, int span, boolean fixed) {
        this(0, model, level, span, fixed);
    }

    /**
     * The parent group is not set by any constructor; it stays null until setParent is called.
     */
    public CellSlot(int index, PinMode model, ScopeType level, int span, boolean fixed) {
        this.index = index;
        this.model = model;
        this.placement = level;
        this.span = span;
        this.fixed = fixed;
    }

    public CellGroup getParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134372")) {
            return (CellGroup) change.ipc$dispatch("134372", new Object[]{this});
        }

        return parent;
    }

    public void setParent(CellGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134376")) {
            change.ipc$dispatch("134376", new Object[]{this, parent});
            return;
        }

        this.parent = parent;
    }
}
