/*
 * Records one directed edge of the pipeline graph, in which output port sourceIndex of the source
 * holder feeds input port sinkIndex of the sink holder. The endpoints are fixed at construction.
 * Only the state bit field changes, and the code shown only ever ORs bits into it. Holder checks
 * compare by reference, and getNeighbor gives the far end of the link as seen from one holder.
 */
package com.taobao.taopai.mediafw.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultMediaNodeLink
{
    private static transient IpChange $ipChange;

    public final DefaultNodeHolder< ? > source;
    public final int sourceIndex;

    public final DefaultNodeHolder< ? > sink;
    public final int sinkIndex;

    /**
     * Starts at 0. setStatusBit adds bits and nothing here clears them.
     */
    public int state;

    static
    {
        ReportUtil.addClassCallTime(595497038);
    }

    /**
     * Package-private, so links are only built inside this package.
     */
    DefaultMediaNodeLink(DefaultNodeHolder< ? > source, int sourceIndex, DefaultNodeHolder< ? > sink, int sinkIndex)
    {
        this.source = source;
        this.sourceIndex = sourceIndex;

        this.sink = sink;
        this.sinkIndex = sinkIndex;
    }

    public boolean hasStatusBit(int bits)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178495"))
        {
            return (Boolean) change.ipc$dispatch("178495", new Object[]{this, bits});
        }
        // True when any requested bit is set. For example, state 0b0110 with bits 0b0010 gives 2,
        // and 0 < 2 is true.
        return 0 < (bits & this.state);
    }

    public void setStatusBit(int bits)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178529"))
        {
            change.ipc$dispatch("178529", new Object[]{this, bits});
            return;
        }
        this.state |= bits;
    }

    public boolean isSink(DefaultNodeHolder< ? > holder)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178517"))
        {
            return (Boolean) change.ipc$dispatch("178517", new Object[]{this, holder});
        }
        return this.sink == holder;
    }

    public boolean isSource(DefaultNodeHolder< ? > holder)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178523"))
        {
            return (Boolean) change.ipc$dispatch("178523", new Object[]{this, holder});
        }
        return this.source == holder;
    }

    public DefaultNodeHolder< ? > getNeighbor(DefaultNodeHolder< ? > holder)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178472"))
        {
            return (DefaultNodeHolder< ? >) change.ipc$dispatch("178472", new Object[]{this, holder});
        }
        // Any holder that is not the sink gets the sink back, even one that is on neither end.
        // Passing source returns sink, and passing sink returns source.
        return isSink(holder) ? this.source : this.sink;
    }
}
