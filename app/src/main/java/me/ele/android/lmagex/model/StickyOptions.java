/*
 * Bundles four settings, a sticky flag, an always-fixed flag, an integer offset and a pullback
 * flag, behind chained setters and is/get accessors. All default to false or 0. equals compares
 * all four fields and toString prints them in the same order.
 */
package me.ele.android.lmagex.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class StickyOptions implements Serializable {
    /**
     * Same static dispatch hook as the other model classes; static, so it is not serialized.
     */
    private static transient IpChange $ipChange;
    private boolean needSticky;
    private boolean alwaysFixed;
    /**
     * Plain int with no range; setOffset stores any value, negative included.
     */
    private int offset;
    private boolean pullback;

    public StickyOptions() {
    }

    public boolean isNeedSticky() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75161") ? (Boolean)change.ipc$dispatch("75161", new Object[]{this}) : this.needSticky;
    }

    /**
     * Returns this so settings can be chained.
     */
    public StickyOptions setNeedSticky(boolean needSticky) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75169")) {
            return (StickyOptions)change.ipc$dispatch("75169", new Object[]{this, needSticky});
        } else {
            this.needSticky = needSticky;
            return this;
        }
    }

    public boolean isAlwaysFixed() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75158") ? (Boolean)change.ipc$dispatch("75158", new Object[]{this}) : this.alwaysFixed;
    }

    public StickyOptions setAlwaysFixed(boolean alwaysFixed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75165")) {
            return (StickyOptions)change.ipc$dispatch("75165", new Object[]{this, alwaysFixed});
        } else {
            this.alwaysFixed = alwaysFixed;
            return this;
        }
    }

    public int getOffset() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75155") ? (Integer)change.ipc$dispatch("75155", new Object[]{this}) : this.offset;
    }

    public StickyOptions setOffset(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75172")) {
            return (StickyOptions)change.ipc$dispatch("75172", new Object[]{this, offset});
        } else {
            this.offset = offset;
            return this;
        }
    }

    /**
     * Returns this like the other setters, although its getter isPullback is declared after it.
     */
    public StickyOptions setPullback(boolean pullback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75179")) {
            return (StickyOptions)change.ipc$dispatch("75179", new Object[]{this, pullback});
        } else {
            this.pullback = pullback;
            return this;
        }
    }

    public boolean isPullback() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75164") ? (Boolean)change.ipc$dispatch("75164", new Object[]{this}) : this.pullback;
    }

    /**
     * Equal only when the other object has exactly the same class and all four fields match, so a
     * subclass instance never equals a StickyOptions; checks stop at the first differing field.
     */
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "75151")) {
            return (Boolean)change.ipc$dispatch("75151", new Object[]{this, o});
        } else if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            StickyOptions that = (StickyOptions)o;
            if (this.needSticky != that.needSticky) {
                return false;
            } else if (this.alwaysFixed != that.alwaysFixed) {
                return false;
            } else if (this.offset != that.offset) {
                return false;
            } else {
                return this.pullback == that.pullback;
            }
        } else {
            return false;
        }
    }

    /**
     * Example: a new instance prints StickyOptions{needSticky=false, alwaysFixed=false, offset=0,
     * pullback=false}.
     */
    public String toString() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "75182") ? (String)change.ipc$dispatch("75182", new Object[]{this}) : "StickyOptions{needSticky=" + this.needSticky + ", alwaysFixed=" + this.alwaysFixed + ", offset=" + this.offset + ", pullback=" + this.pullback + '}';
    }
}
