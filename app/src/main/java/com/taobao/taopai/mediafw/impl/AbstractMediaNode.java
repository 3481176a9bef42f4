/*
 * Base MediaNode with default behavior that subclasses override piece by piece. Lifecycle calls
 * realize, start, stop and unrealize succeed with 0, ports are absent, and close and node messages
 * do nothing. Host messages and commands are routed by the final methods onHostMessage and
 * dispatchCommand, and the onCommand methods answer -2 until overridden. Each method first defers
 * to a patch registered with AndroidInstantRuntime under its key.
 */
package com.taobao.taopai.mediafw.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;

import java.io.IOException;

public abstract class AbstractMediaNode implements MediaNode {
    private static transient IpChange $ipChange;

    /**
     * Stored as given; a null host is not checked here.
     */
    protected final MediaNodeHost host;

    static {
        ReportUtil.addClassCallTime(-2094284683);
        ReportUtil.addClassCallTime(1625144102);
    }

    public AbstractMediaNode(final MediaNodeHost host) {
        this.host = host;
    }

    @Override
    public void setSinkPortLink(int id, ProducerPort port) {
        IpChange change = $ipChange;
        // Without a patch for this key every call throws IndexOutOfBoundsException, so a node
        // whose sink ports can be linked has to override this.
        if (!AndroidInstantRuntime.support(change, "178741")) {
            throw new IndexOutOfBoundsException();
        }
        change.ipc$dispatch("178741", new Object[]{this, id, port});
    }

    @Override
    public ConsumerPort getSinkPort(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178539")) {
            return (ConsumerPort) change.ipc$dispatch("178539", new Object[]{this, id});
        }
        // Null means the node has no sink port with this id; callers must handle it.
        return null;
    }

    @Override
    public void setSourcePortLink(int id, ConsumerPort port) {
        IpChange change = $ipChange;
        // Same as setSinkPortLink: any id is rejected unless a patch handles the call.
        if (!AndroidInstantRuntime.support(change, "178766")) {
            throw new IndexOutOfBoundsException();
        }
        change.ipc$dispatch("178766", new Object[]{this, id, port});
    }

    @Override
    public ProducerPort getSourcePort(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178553")) {
            return (ProducerPort) change.ipc$dispatch("178553", new Object[]{this, id});
        }
        return null;
    }

    @Override
    public final void onHostMessage(int what, int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178637")) {
            change.ipc$dispatch("178637", new Object[]{this, what, id});
            return;
        }
        // Only MESSAGE_SINK_PORT_LINK_EOS is acted on, with id as the sink port number; other what
        // values are ignored, and because the method is final, subclasses hook
        // onSinkPortLinkEndOfStream instead.
        switch (what) {
            case MediaNodeHost.MESSAGE_SINK_PORT_LINK_EOS:
                onSinkPortLinkEndOfStream(id);
                break;
        }
    }

    protected void onSinkPortLinkEndOfStream(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178674")) {
            change.ipc$dispatch("178674", new Object[]{this, id});
        }
    }

    @Override
    public int realize() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178698")) {
            return (Integer) change.ipc$dispatch("178698", new Object[]{this});
        }
        // 0 is the success result for every default lifecycle step.
        return 0;
    }

    @Override
    public int start() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178801")) {
            return (Integer) change.ipc$dispatch("178801", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int stop() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178821")) {
            return (Integer) change.ipc$dispatch("178821", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int unrealize() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178843")) {
            return (Integer) change.ipc$dispatch("178843", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void close() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178500")) {
            change.ipc$dispatch("178500", new Object[]{this});
        }
    }

    @Override
    public void onNodeMessage(int what, int node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178668")) {
            change.ipc$dispatch("178668", new Object[]{this, what, node});
        }
    }

    @Override
    public int sendCommand(int command, int arg0, int arg1) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178709")) {
            return (Integer) change.ipc$dispatch("178709", new Object[]{this, command, arg0, arg1});
        }
        // Runs synchronously on the caller's thread, since dispatchCommand is called directly with
        // no posting.
        return dispatchCommand(command, arg0, arg1);
    }

    // 1: seek, 2: playback state, 3: playback rate (float bits); -2 if not handled
    protected final int dispatchCommand(int command, int arg0, int arg1) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178508")) {
            return (Integer) change.ipc$dispatch("178508", new Object[]{this, command, arg0, arg1});
        }
        // Example: setPlaybackRate with 0.5f arrives as command 3 with arg0 =
        // Float.floatToIntBits(0.5f) and is turned back into 0.5f before onCommandSetPlaybackRate;
        // arg1 is only read for seek, as its length.
        switch (command) {
            case 1:
                return onCommandSeek(arg0, arg1);

            case 2:
                return onCommandSetPlaybackState(arg0);

            case 3:
                return onCommandSetPlaybackRate(Float.intBitsToFloat(arg0));

        }

        // Unknown command numbers fall through to the same -2 the default handlers return, so
        // callers cannot tell an unknown command from an unhandled one.
        return -2;
    }

    protected int onCommandSeek(int seek, int length) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178565")) {
            return (Integer) change.ipc$dispatch("178565", new Object[]{this, seek, length});
        }
        return -2;
    }

    protected int onCommandSetPlaybackState(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178630")) {
            return (Integer) change.ipc$dispatch("178630", new Object[]{this, state});
        }
        return -2;
    }

    protected int onCommandSetPlaybackRate(float rate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178591")) {
            return (Integer) change.ipc$dispatch("178591", new Object[]{this, rate});
        }
        return -2;
    }
}
