/*
 * Turns node lifecycle calls and data events into messages on a queue that the subclass supplies
 * through postMessage, then decodes and runs them one at a time in handleMessage. Public calls
 * such as realize, start, stop and sendCommand only enqueue a request. The matching dispatch
 * method later runs the do* hook, updates the private state and posts a result code back to the
 * host. onNodeMessage turns those result codes into state changes reported to the host. Progress
 * events are dropped unless the node is executing, and any hook failure goes to host.sendError
 * rather than escaping the handler.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.mediafw.MediaNodeHost;

public abstract class MessageQueueNode extends AbstractMediaNode implements Handler.Callback {

    /**
     * A message's what packs two 16-bit halves: the event id in the low half and a variant, such
     * as a port index or command code, in the high half.
     */
    private static final int EVENT_VARIANT_MASK = 0xFFFF << 16;
    private static final int EVENT_VARIANT_SHIFT = 16;

    /**
     * Message identifier
     */
    private static final int EVENT_ID_MASK = 0xFFFF << 0;
    private static final int EVENT_ID_SHIFT = 0;

    /**
     * Used with a specific variant value
     */
    private static final int WHAT_PROGRESS = 0x00 << EVENT_ID_SHIFT;
    private static final int WHAT_START = 0x01 << EVENT_ID_SHIFT;
    private static final int WHAT_STOP = 0x02 << EVENT_ID_SHIFT;
    private static final int WHAT_EOS = 0x03 << EVENT_ID_SHIFT;

    private static final int WHAT_REALIZE = 0x04 << EVENT_ID_SHIFT;
    static final int WHAT_UNREALIZE = 0x05 << EVENT_ID_SHIFT;

    static final int WHAT_INPUT = 0x06 << EVENT_ID_SHIFT;
    static final int WHAT_OUTPUT = 0x07 << EVENT_ID_SHIFT;

    private static final int WHAT_SOURCE_PORT_PROGRESS = 0x08 << EVENT_ID_SHIFT;
    private static final int WHAT_SINK_PORT_PROGRESS = 0x09 << EVENT_ID_SHIFT;

    /**
     * Used with the command code and the variant map to the command code range
     */
    private static final int WHAT_COMMAND = 0x0A << EVENT_ID_SHIFT;

    /**
     * Results posted back to the host
     */
    static final int WHAT_REALIZE_RESULT = 0;
    /**
     * These result codes reuse small numbers that also appear among the event ids, but they form a
     * separate set: they go to the host through host.postMessage and come back through
     * onNodeMessage, not handleMessage.
     */
    static final int WHAT_START_RESULT = 1;
    static final int WHAT_STOP_RESULT = 2;
    static final int WHAT_UNREALIZE_RESULT = 3;

    /**
     * The private state variable
     */
    private State state = State.LOADED;

    public MessageQueueNode(MediaNodeHost host) {
        super(host);
    }

    @Override
    public int realize() throws Throwable {
        // A negative value from the hook is returned as is and nothing is queued. Otherwise 1 is
        // returned once the request is posted, and the real outcome arrives later as
        // WHAT_REALIZE_RESULT.
        int result = onBeforeRealize();
        if (result < 0) {
            return result;
        }

        postMessage(WHAT_REALIZE);
        return 1;
    }

    @Override
    public final int start() throws Throwable {
        int result = onBeforeStart();
        if (result < 0) {
            return result;
        }

        postMessage(WHAT_START);
        return 1;
    }

    @Override
    public final int stop() {
        // Stop has no pre-check hook, so it is always queued.
        postMessage(WHAT_STOP);
        return 1;
    }

    @Override
    public void onNodeMessage(int requestId, int value) {
        // Maps the asynchronous result codes to states for the host; an unknown requestId is
        // ignored.
        switch (requestId) {
            case WHAT_REALIZE_RESULT:
                onRealizeResult(value);
                break;
            case WHAT_START_RESULT:
                onStartResult(value);
                break;
            case WHAT_STOP_RESULT:
                onStopResult();
                break;
            case WHAT_UNREALIZE_RESULT:
                onUnrealizeResult();
                break;
        }
    }

    @Override
    protected final void onSinkPortLinkEndOfStream(int index) {
        // The end-of-stream notice is put on the queue with the sink port index in arg1, so
        // doSinkPortLinkEndOfStream runs in order with the other queued events.
        postMessage(WHAT_EOS, index, 0, null);
    }

    @Override
    public final int sendCommand(int cmdCode, int actCode, int arg) {
        // The command code rides in the high 16 bits, and the action code and argument go in arg1
        // and arg2. For example, command 3 gives what 0x0A + (3 << 16) = 0x3000A, which
        // handleMessage decodes as id 0x0A and variant 3. The return value does not reflect the
        // command's outcome.
        postMessage(WHAT_COMMAND + (cmdCode << EVENT_VARIANT_SHIFT), actCode, arg, null);

        return 0;
    }

    private void postMessage(int what) {
        postMessage(what, 0, 0, null);
    }

    /**
     * Subclasses supply the queue; the dispatch methods run only when a posted message reaches
     * handleMessage.
     */
    abstract void postMessage(int what, int arg1, int arg2, Object obj);

    /**
     * Used for port progress notices, whose what encodes both the event id and the port index, so
     * a notice for one port has a different what from a notice for another port.
     */
    abstract void postMessageIfNotQueue(int what);

    protected final void notifySourcePortProgress(int index) {
        // The port index goes in the high half, so port 2 posts 0x08 + (2 << 16) = 0x20008.
        postMessageIfNotQueue(WHAT_SOURCE_PORT_PROGRESS + (index << EVENT_VARIANT_SHIFT));
    }

    protected final void notifySinkPortProgress(int index) {
        postMessageIfNotQueue(WHAT_SINK_PORT_PROGRESS + (index << EVENT_VARIANT_SHIFT));
    }

    protected final void requestProgress() {
        requestProgress(0);
    }

    protected final void requestProgress(int index) {
        // Unlike port progress, this goes through plain postMessage and carries the index in arg1
        // rather than inside the what value.
        postMessage(WHAT_PROGRESS, index, 0, null);
    }

    private void onRealizeResult(int result) {
        // Result 0 means doRealize returned normally; -1 leaves the node reported as LOADED.
        final State newState = 0 == result ? State.IDLE : State.LOADED;
        host.onStateChanged(newState);
    }

    private void onStartResult(int result) {
        // A failed start (-1) is reported as IDLE, the state a successful realize left it in.
        final State newState = 0 == result ? State.EXECUTING : State.IDLE;
        host.onStateChanged(newState);
    }

    private void onStopResult() {
        host.onStateChanged(State.IDLE);
    }

    private void onUnrealizeResult() {
        host.onStateChanged(State.LOADED);
    }

    private void dispatchRealize() {
        int result = 0;

        try {
            // the callback has to make the node ready for starting processing(media samples)
            doRealize();
            // State moves to IDLE only when doRealize returns without throwing; on failure the
            // state is unchanged and -1 is reported.
            state = State.IDLE;
        } catch (Throwable throwable) {
            result = -1;

            host.sendError(throwable, 0x103);
        }

        // Posted on both paths, so the host learns the outcome whether or not doRealize threw.
        host.postMessage(WHAT_REALIZE_RESULT, result);
    }

    private void dispatchStart() {
        int result = 0;

        try {
            doStart();
            state = State.EXECUTING;
        } catch (Throwable throwable) {
            result = -1;

            host.sendError(throwable, 0x101);
        }

        host.postMessage(WHAT_START_RESULT, result);
    }

    private void dispatchStop() {
        try {
            doStop();
        } catch (Throwable throwable) {
            host.sendError(throwable, 0x102);
        }

        // Set even when doStop throws, so a failed stop still leaves the node idle and later
        // progress messages are discarded.
        state = State.IDLE;
        // notify the host we are now idle
        host.postMessage(WHAT_STOP_RESULT, 0);
    }

    private void dispatchUnrealize() {
        try {
            doUnrealize();
        } catch (Throwable throwable) {
            host.sendError(throwable, 0x104);
        }

        // Like stop, unrealize always ends in LOADED and reports result 0 whether or not
        // doUnrealize threw.
        state = State.LOADED;

        host.postMessage(WHAT_UNREALIZE_RESULT, 0);
    }

    private void dispatchProgress(int arg1, int arg2, Object arg3) {
        if (State.EXECUTING != this.state) {
            // exclude the possibility of this message being queued to mess up things
            return;
        }

        try {
            doProgress(arg1, arg2, arg3);
        } catch (Throwable throwable) {
            host.sendError(throwable, 0x105);
        }
    }

    private void dispatchSourcePortProgress(int index) {
        if (State.EXECUTING != this.state) {
            return;
        }

        try {
            doSourcePortProgress(index);
        } catch (Throwable throwable) {
            host.sendError(throwable, 0x108);
        }
    }

    private void dispatchSinkPortProgress(int index) {
        if (State.EXECUTING != this.state) {
            return;
        }

        try {
            doSinkPortProgress(index);
        } catch (Throwable throwable) {
            host.sendError(throwable, 0x109);
        }
    }

    private void dispatchSinkPortLinkEOS(int arg) {
        try {
            doSinkPortLinkEndOfStream(arg);
        } catch (Throwable throwable) {
            host.sendError(throwable, 0x110);
        }
    }

    /**
     * Input and output are not gated on state the way progress is, so these hooks can run in any
     * state.
     */
    protected final void dispatchInput(int arg1, int arg2, Object arg3) {
        try {
            doInput(arg1, arg2, arg3);
        } catch (Throwable throwable) {
            host.sendError(throwable, 0x106);
        }
    }

    protected final void dispatchOutput(int arg1, int arg2, Object arg3) {
        try {
            doOutput(arg1, arg2, arg3);
        } catch (Throwable throwable) {
            host.sendError(throwable, 0x107);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With EVENT_ID_SHIFT at 0, the id is just the low 16 bits. The case labels shift the
        // constants the same way, so they compare equal.
        final int id = (msg.what & EVENT_ID_MASK) >> EVENT_ID_SHIFT;
        final int variant = (msg.what & EVENT_VARIANT_MASK) >> EVENT_VARIANT_SHIFT;

        switch (id) {
            case WHAT_REALIZE >> EVENT_ID_SHIFT:
                dispatchRealize();
                break;
            case WHAT_START >> EVENT_ID_SHIFT:
                dispatchStart();
                break;
            case WHAT_STOP >> EVENT_ID_SHIFT:
                dispatchStop();
                break;
            case WHAT_UNREALIZE >> EVENT_ID_SHIFT:
                dispatchUnrealize();
                break;
            case WHAT_PROGRESS >> EVENT_ID_SHIFT:
                dispatchProgress(msg.arg1, msg.arg2, msg.obj);
                break;
            case WHAT_INPUT >> EVENT_ID_SHIFT:
                dispatchInput(msg.arg1, msg.arg2, msg.obj);
                break;
            case WHAT_OUTPUT >> EVENT_ID_SHIFT:
                dispatchOutput(msg.arg1, msg.arg2, msg.obj);
                break;
            case WHAT_EOS >> EVENT_ID_SHIFT:
                dispatchSinkPortLinkEOS(msg.arg1);
                break;
            case WHAT_SOURCE_PORT_PROGRESS >> EVENT_ID_SHIFT:
                dispatchSourcePortProgress(variant);
                break;
            case WHAT_SINK_PORT_PROGRESS >> EVENT_ID_SHIFT:
                dispatchSinkPortProgress(variant);
                break;
            case WHAT_COMMAND >> EVENT_ID_SHIFT:
                final int command = variant;
                dispatchCommand(command, msg.arg1, msg.arg2);
                break;
        }
        // Every message is reported as handled, including ids that match no case.
        return true;
    }

    /**
     * The default hooks do nothing, so a subclass overrides only the phases it needs.
     */
    protected void doRealize() throws Throwable {
        // ignored
    }

    protected void doStart() throws Throwable {
        // ignored
    }

    protected void doStop() throws Throwable {
        // ignored
    }

    protected void doUnrealize() throws Throwable {
        // ignored
    }


    protected void doProgress(int arg1, int arg2, Object arg3) throws Throwable {
        // ignored
    }

    protected void doInput(int arg1, int arg2, Object arg3) throws Throwable {
        // ignored
    }

    protected void doOutput(int arg1, int arg2, Object arg3) throws Throwable {
        // ignored
    }

    protected void doSourcePortProgress(int index) throws Throwable {
        // ignored
    }

    protected void doSinkPortProgress(int index) throws Throwable {
        // ignored
    }

    protected void doSinkPortLinkEndOfStream(int index) throws Throwable {
        // ignored
    }

    /**
     * @return a negative value to abort realizing
     * @throws Throwable
     */
    protected int onBeforeRealize() throws Throwable {
        // This runs directly on the thread that calls realize, before anything is queued, so an
        // exception thrown here propagates out of realize.
        return 0;
    }

    /**
     * @return a negative value to abort starting
     * @throws Throwable
     */
    protected int onBeforeStart() throws Throwable {
        return 0;
    }
}
