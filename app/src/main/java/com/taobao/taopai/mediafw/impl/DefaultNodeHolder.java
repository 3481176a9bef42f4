package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.MediaNode.State;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

/**
 * Utility class to wrap a media node in order to implement the per-node, neighbor focused
 * logic.
 * <p>
 * Responsible for digesting messages from the node.
 * 
 * @param <N> Type of the actual MediaNode.
 */
public abstract class DefaultNodeHolder<N> extends MediaNodeHost implements Handler.Callback, Supplier<N> {
	private static final String TAG = "MediaFW";

	private static final int WHAT_NODE_MESSAGE = 0;
	private static final int WHAT_PROGRESS = 1;
	private static final int WHAT_SOURCE_PORT_EOS = 2;

	final int id;
	final String name;
	private final String longName;
	private N node;
	private State state = State.LOADED;
	private State targetState = State.LOADED;
	private int status;

	final ArrayList<DefaultMediaNodeLink> neighborList = new ArrayList<>();

	public DefaultNodeHolder(DefaultMediaPipeline pipeline, int id, String name) {
		this.pipeline = pipeline;
		this.id = id;
		this.name = name;
		// For example, name "encoder" with id 3 gives "encoder#3".
		this.longName = name + '#' + id;
	}

	@Override
	public String getName() {
		return (null != name ? name : "?");
	}

	@Override
	public int getID() {
		return this.id;
	}

	@Override
	public String getLongName() {
		return this.longName;
	}

	@Override
	public final N get() {
		return this.node;
	}

	void setNode(N node) {
		this.node = node;
	}

	private final DefaultMediaPipeline pipeline;

	@Override
	public void sendError(Throwable throwable, int errorCode) {
		// The error is reported on the pipeline thread, not on the caller's.
		this.pipeline.postCallback(() -> this.pipeline.onError(this, throwable, errorCode), this);
	}

	@Override
	public void sendProgress(float progress) {
		// A Message carries only int arguments, so the float travels as its raw bits.
		// handleMessage decodes it with intBitsToFloat.
		this.pipeline.postMessage(WHAT_PROGRESS, Float.floatToIntBits(progress), 0, this);
	}

	@Override
	public void onStateChanged(State state) {
		// Repeated reports of the same state are dropped, without a log entry or a pipeline
		// notice.
		if (this.state == state) {
			return;
		}
		this.state = state;
		Log.fd(TAG, "Node(%d, %s) StateChanged %s", this.getID(), this.getName(), state);
		this.pipeline.onNodeStateChanged(this);
		// Covers an asynchronous start that finishes later, matching the synchronous path in
		// performStart.
		if (this.isStarted()) {
			onNodeStart();
		}
	}

	@Override
	public void onSinkPortConfigured(int port) {
		this.pipeline.onSinkPortConfigured(this, port);
	}

	@Override
	public void onSourcePortConfigured(int port) {
		this.pipeline.onSourcePortConfigured(this, port);
	}

	@Override
	public void notifySourcePortEndOfStream(int port) {
		this.pipeline.postMessage(WHAT_SOURCE_PORT_EOS, port, 0, this);
	}

	/**
	 * Post a task to the pipeline message handler.
	 *
	 * @param task a task to execute on the pipeline thread.
	 */
	@Override
	public void postCallback(Runnable task) {
		this.pipeline.postCallback(task, this);
	}

	/**
	 * Send a message from the node to the pipeline.
	 */
	public void postMessage(int messageType, int payload) {
		this.pipeline.postMessage(WHAT_NODE_MESSAGE, messageType, payload, this);
	}

	@Override
	public void threadGuard() throws CalledFromWrongThreadException {
		// Throws unless the caller is on the pipeline thread.
		ThreadCompat.threadGuard(this.pipeline.getPipelineThread());
	}

	State getState() {
		return state;
	}

	boolean isStarted() {
		return State.EXECUTING == this.state;
	}

	boolean isLoaded() {
		return State.LOADED == this.state;
	}

	boolean isMutable() {
		return State.LOADED == this.state;
	}

	/**
	 * Change the node's operations mode.
	 * 
	 * @return true, if the node changed state as a result of this operation.
	 */
	public boolean setTargetState(State targetState) throws Throwable {
		// The target is kept even if the transition stops partway.
		this.targetState = targetState;

		State oldState = this.state;
		this.state = performTransition();
		return (oldState != this.state);
	}

	private State performTransition() throws Throwable {
		State state = this.state;
		State targetState = this.targetState;

		// Step until a step leaves the state unchanged. For example, LOADED with target EXECUTING
		// realizes to IDLE, then starts to EXECUTING, and the next step returns EXECUTING, which
		// stops the loop. Blocked or failed steps also return their input state, so they end the
		// loop too.
		for (;;) {
			State newState = performTransitionStep(state, targetState);
			if (newState == state) {
				break;
			}
			state = newState;
		}

		return state;
	}

	private State performTransitionStep(State state, State targetState) throws Throwable {

		switch (state) {
		case LOADED: {
			switch (targetState) {
			case IDLE:
			case EXECUTING:
				state = performRealize();
				break;
			case LOADED:
				break;
			default:
				throw new IllegalArgumentException("invalid target state: " + targetState);
			}
			break;
		}
		case IDLE: {
			switch (targetState) {
			case EXECUTING:
				state = performStart();
				break;
			case LOADED:
				state = performUnrealize();
				break;
			case IDLE:
				break;
			default:
				throw new IllegalArgumentException("invalid target state: " + targetState);
			}
			break;
		}
		case EXECUTING: {
			switch (targetState) {
			case IDLE:
			case LOADED:
				state = performStop();
				break;
			case EXECUTING: {
				break;
			}
			default:
				throw new IllegalArgumentException("invalid target state: " + targetState);
			}
			break;
		}
        // Transitional states take no step here. The node finishes on its own and reports the
        // result through onStateChanged.
        case LOADED_TO_IDLE:
        case IDLE_TO_LOADED:
        case IDLE_TO_EXECUTING:
        case EXECUTING_TO_IDLE:
            break;
		}

		return state;
	}

	private State performRealize() throws Throwable {
		int status = doRealize();
		switch (status) {
		case 0:
			return State.IDLE;
		case 1:
			Log.fd(TAG, "Node(%d, %s) realize: in progress %d", this.getID(), this.getName(), status);
			return State.LOADED_TO_IDLE;
		}
		Log.fe(TAG, "Node(%d, %s) realize: error %d", this.getID(), this.getName(), status);
		// Returning the input state on error ends the loop without throwing. setTargetState then
		// returns false.
		return State.LOADED;
	}

	private State performStart() throws Throwable {
		DefaultNodeHolder<?> blocking = findBlockingNeighborBeforeStart();
		if (null != blocking) {
			Log.fd(TAG, "Node(%d, %s) start: blocked by Node(%d, %s) state=%s", this.id, this.name, blocking.id, blocking.name, blocking.state);
			return State.IDLE;
		}

		int status = doStart();
		switch (status) {
		case 0:
			onNodeStart();
			return State.EXECUTING;
		case 1:
			Log.fd(TAG, "Node(%d, %s) start: in progress %d", this.getID(), this.getName(), status);
			return State.IDLE_TO_EXECUTING;
		}
		Log.fe(TAG, "Node(%d, %s) start: error %d", this.getID(), this.getName(), status);
		return State.IDLE;
	}

	private State performStop() throws Throwable {
		int status = doStop();
		switch (status) {
		case 0:
			return State.IDLE;
		case 1:
			Log.fd(TAG, "Node(%d, %s) stop: in progress %d", this.getID(), this.getName(), status);
			return State.EXECUTING_TO_IDLE;
		}
		Log.fe(TAG, "Node(%d, %s) stop: error %d", this.getID(), this.getName(), status);
		// A failed stop still yields IDLE. With target LOADED, the loop then goes on to unrealize.
		return State.IDLE;
	}

	private State performUnrealize() throws Throwable {
		DefaultNodeHolder<?> blocking = findBlockingNeighborBeforeUnrealize();
		if (null != blocking) {
			Log.fd(TAG, "Node(%d, %s) unrealize: blocked by Node(%d, %s) state=%s", this.id, this.name, blocking.id, blocking.name, blocking.state);
			return State.IDLE;
		}

		int status = doUnrealize();
		switch (status) {
		case 0:
			return State.LOADED;
		case 1:
			Log.fd(TAG, "Node(%d, %s) unrealize: in progress %d", this.getID(), this.getName(), status);
			return State.IDLE_TO_LOADED;
		}
		Log.fe(TAG, "Node(%d, %s) unrealize: error %d", this.getID(), this.getName(), status);
		// A failed unrealize is treated as LOADED, so the node counts as unloaded either way.
		return State.LOADED;
	}

	private boolean hasStatusBit(int bit) {
		// True when any of the given bits is set in the node-level status.
		return 0 < (bit & this.status);
	}

	private void setStatusBit(int bit) {
		this.status |= bit;
	}

	/**
	 * Delivers EOS that arrived on sink links before this node started. EOS_SENT keeps each link
	 * from being signaled twice.
	 */
	private void onNodeStart() {
		// send pending EOS messages
		for (DefaultMediaNodeLink link : this.neighborList) {
			if (!link.isSink(this)) {
				continue;
			}

			if (!link.hasStatusBit(STATUS_BIT_EOS_RECEIVED)) {
				continue;
			}
			if (link.hasStatusBit(STATUS_BIT_EOS_SENT)) {
				continue;
			}

			Log.fi(TAG, "Node(%d, %s): sending pending EOS to port %d", this.getID(), this.getName(), link.sinkIndex);
			// The bit is set before the callback, so a later pass over the links skips this one.
			link.setStatusBit(STATUS_BIT_EOS_SENT);
			onSinkPortLinkEndOfStream(link.sinkIndex);
		}
	}

	abstract int sendCommand(int command, int commandData, int bits);

	public void addLink(DefaultMediaNodeLink link) {
		this.neighborList.add(link);
	}

	boolean isSourceNode() {
		for (DefaultMediaNodeLink link : this.neighborList) {
			if (link.isSink(this)) {
				return false;
			}
		}
		return true;
	}

	private DefaultMediaNodeLink findSourcePortLink(int sourcePort) {
		for (DefaultMediaNodeLink link : this.neighborList) {
			if (!link.isSource(this)) {
				continue;
			}
			if (sourcePort != link.sourceIndex) {
				continue;
			}
			return link;
		}
		return null;
	}

	/**
	 * EOS_RECEIVED makes repeated EOS on a bound port a no-op. All unbound ports share one
	 * node-level bit, so only the first of them reaches the pipeline. For example, if unbound
	 * ports 1 and 2 both end, only port 1 is reported.
	 */
	private void onSourcePortEndOfStream(int port) {
		DefaultMediaNodeLink link = this.findSourcePortLink(port);
		if (null != link) {
			// port bound, send EOS to the neighbor
			if (link.hasStatusBit(STATUS_BIT_EOS_RECEIVED)) {
				return;
			}
			link.setStatusBit(STATUS_BIT_EOS_RECEIVED);

			DefaultNodeHolder<?> neighbor = link.sink;
			Log.fd(TAG, "Node(%d, %s) Port %d: EOS -> Node(%d, %s) Port %d",
					this.getID(), this.getName(), port,
					neighbor.getID(), neighbor.getName(), link.sinkIndex);

			neighbor.dispatchSinkPortLinkEndOfStream(link);
		} else {
			// port unbound, notify the pipeline
			if (this.hasStatusBit(STATUS_BIT_EOS_RECEIVED)) {
				return;
			}
			this.setStatusBit(STATUS_BIT_EOS_RECEIVED);

			Log.fd(TAG, "Node(%d, %s): EOS", this.getID(), this.getName());
			this.pipeline.onSourcePortEndOfStream(this, port);
		}
	}

	/**
	 * EOS from upstream is only marked received here. Delivery waits for onNodeStart if this node
	 * is not yet EXECUTING.
	 */
	private void dispatchSinkPortLinkEndOfStream(DefaultMediaNodeLink link) {
		// if not started, the EOS is sent on start
		if (this.isStarted()) {
			link.setStatusBit(STATUS_BIT_EOS_SENT);
			this.onSinkPortLinkEndOfStream(link.sinkIndex);
		}
	}

	/**
	 * Start waits until every neighbor, upstream or downstream, is at least realized. The node
	 * stays IDLE, and a later setTargetState call must retry.
	 */
	private DefaultNodeHolder<?> findBlockingNeighborBeforeStart() {
		for (DefaultMediaNodeLink link : this.neighborList) {
			DefaultNodeHolder<?> neighbor = link.getNeighbor(this);
			switch (neighbor.state) {
			case LOADED:
			case LOADED_TO_IDLE:
			case IDLE_TO_LOADED:
				return neighbor;
			}
		}
		return null;
	}

	/**
	 * A node cannot unrealize while any neighbor is executing or moving into or out of EXECUTING.
	 */
	private DefaultNodeHolder<?> findBlockingNeighborBeforeUnrealize() {
		for (DefaultMediaNodeLink link : this.neighborList) {
			DefaultNodeHolder<?> neighbor = link.getNeighbor(this);
			switch (neighbor.state) {
			case EXECUTING:
			case IDLE_TO_EXECUTING:
			case EXECUTING_TO_IDLE:
				return neighbor;
			}
		}
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_NODE_MESSAGE:
			this.onNodeMessage(msg.arg1, msg.arg2);
			break;
		case WHAT_PROGRESS:
			this.pipeline.onProgress(this, Float.intBitsToFloat(msg.arg1));
			break;
		case WHAT_SOURCE_PORT_EOS:
			this.onSourcePortEndOfStream(msg.arg1);
			break;
		}
		// Returning false lets the Handler run its own handleMessage after this callback.
		return false;
	}

	/**
	 * Carry out the realization of this media node.
	 * <p>
	 * Assert: this method is called only if {@link #isMutable()} is true.
	 * 
	 * @return 0 if done, 1 if in progress, anything else on error.
	 */
	abstract int doRealize() throws Throwable;

	/**
	 * Start the media node, from the idle state.
	 * 
	 * @return 0 if done, 1 if in progress, anything else on error.
	 */
	abstract int doStart() throws Throwable;

	/**
	 * Stop the media node, back to the idle state.
	 * 
	 * @return 0 if done, 1 if in progress, anything else on error.
	 */
	abstract int doStop() throws Throwable;

	/**
	 * Normally release resources, if any. After this call, the node should return to the loaded state.
	 * 
	 * @return 0 if done, 1 if in progress, anything else on error.
	 */
	abstract int doUnrealize() throws Throwable;

	abstract void onNodeMessage(int messageType, int messageData);

	/**
	 * Send the EOS signal.
	 */
	abstract void sendEndOfStream();

	/**
	 * Called when the link bound to the given sink port has reached end of stream
	 * and this node is started.
	 */
	abstract void onSinkPortLinkEndOfStream(int port);

	/**
	 * Release the node and the associated resources.
	 */
	abstract void release();

	/**
	 * These bits are used both on links and on the holder's own status for unbound ports.
	 */
	static final int STATUS_BIT_EOS_RECEIVED = 1 << 0;
	static final int STATUS_BIT_EOS_SENT = 1 << 1;

}
