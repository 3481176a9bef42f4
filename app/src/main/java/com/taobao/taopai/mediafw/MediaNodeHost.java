/*
 * Declares the callbacks a hosted node uses to report state, port configuration, end of stream,
 * progress and errors, plus ways to post messages and runnables and to check the calling thread.
 */
package com.taobao.taopai.mediafw;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.exception.CalledFromWrongThreadException;

/**
 * Abstraction of the threading model that hosts media nodes.
 */
public abstract class MediaNodeHost {

    /**
     * Host message id that AbstractMediaNode.onHostMessage routes to onSinkPortLinkEndOfStream,
     * with the port id as its argument.
     */
    public static final int MESSAGE_SINK_PORT_LINK_EOS = 1;

    static {
        ReportUtil.addClassCallTime(-138272274);
    }

    @Deprecated
    public abstract String getName();

    @Deprecated
    public abstract int getID();

    public abstract String getLongName();

    public abstract void onStateChanged(MediaNode.State state);

    public abstract void notifySourcePortEndOfStream(int sourcePortNumber);

    // callbacks signaling that a port's configuration has changed
    public abstract void onSourcePortConfigured(int portNumber);

    public abstract void onSinkPortConfigured(int portNumber);

    public abstract void sendProgress(float progress);

    public abstract void sendError(Throwable throwable, int node);

    /**
     * The second argument is either a plain argument or a source port number, depending on the
     * message id.
     */
    public abstract void postMessage(int id, int argumentOrSourcePortNumber);

    public abstract void postCallback(Runnable runnable);

    public abstract void threadGuard() throws CalledFromWrongThreadException;
}
