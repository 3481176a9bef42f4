/*
 * Adapts a MediaNode to the pipeline's holder lifecycle by forwarding every hook it overrides
 * (realize, start, stop, unrealize, messages, commands and release) to the node returned by get(),
 * passing results back unchanged. Each method first checks the static $ipChange handler and, if it
 * supports that method's key, hands the call to it instead of the node. End of stream reaches the
 * node as host message 1, carrying either the sink port whose link ended or -1 when the holder
 * itself signals it.
 */
package com.taobao.taopai.mediafw.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.tixel.logging.Log;

import java.io.IOException;

public class DefaultMediaNodeHost<N extends MediaNode> extends DefaultNodeHolder<N>
{
    private static transient IpChange $ipChange;
    private static final String TAG = "DefaultMediaNodeHost";

    static
    {
        ReportUtil.addClassCallTime(595383804);
    }

    /**
     * The pipeline, id and name are kept by DefaultNodeHolder; id and name appear in the log line
     * written by release.
     */
    public DefaultMediaNodeHost(DefaultMediaPipeline host, int id, String name)
    {
        super(host, id, name);
    }

    @Override
    protected int doRealize() throws Throwable
    {
        IpChange change = $ipChange;
        // When the handler supports this key, both the call and its result go to it and the node
        // is never touched; every method below opens with the same check.
        if (AndroidInstantRuntime.support(change, "178479"))
        {
            return (Integer) change.ipc$dispatch("178479", new Object[]{this});
        }
        final N node = get();
        // The node's return code goes back to DefaultNodeHolder as is, so any status the node
        // reports is interpreted there.
        return node.realize();
    }

    @Override
    protected int doStart() throws Throwable
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178499"))
        {
            return (Integer) change.ipc$dispatch("178499", new Object[]{this});
        }
        return get().start();
    }

    @Override
    protected int doStop() throws Throwable
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178511"))
        {
            return (Integer) change.ipc$dispatch("178511", new Object[]{this});
        }
        return get().stop();
    }

    @Override
    protected int doUnrealize() throws Throwable
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178515"))
        {
            return (Integer) change.ipc$dispatch("178515", new Object[]{this});
        }
        return get().unrealize();
    }

    @Override
    void onNodeMessage(int what, int arg1)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178526"))
        {
            change.ipc$dispatch("178526", new Object[]{this, what, arg1});
            return;
        }
        get().onNodeMessage(what, arg1);
    }

    /**
     * Runs when the link into one of this node's sink ports ends; the node receives host message 1
     * with that port, so port 0 ending gives onHostMessage(1, 0).
     */
    @Override
    void onSinkPortLinkEndOfStream(int port)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178536"))
        {
            change.ipc$dispatch("178536", new Object[]{this, port});
            return;
        }
        get().onHostMessage(1, port);
    }

    /**
     * Sends the same host message 1 but with -1 in place of a port, which lets the node tell a
     * holder-wide end of stream apart from one on a single port.
     */
    @Override
    void sendEndOfStream()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178596"))
        {
            change.ipc$dispatch("178596", new Object[]{this});
            return;
        }
        get().onHostMessage(1, -1);
    }

    /**
     * The command and both arguments reach the node untouched, and its int reply is returned to
     * the caller.
     */
    @Override
    int sendCommand(int command, int int1, int int2)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178573"))
        {
            return (Integer) change.ipc$dispatch("178573", new Object[]{this, command, int1, int2});
        }
        return get().sendCommand(command, int1, int2);
    }

    @Override
    void release()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178559"))
        {
            change.ipc$dispatch("178559", new Object[]{this});
            return;
        }
        // A failure to close is logged with the node's id and name and then swallowed, so release
        // returns normally even when close throws.
        try
        {
            get().close();
        }
        catch (IOException e)
        {
            Log.fe(TAG, "Node(%d, %s) close", e, id, name);
        }
    }
}
