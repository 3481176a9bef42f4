/*
 * Runs a graph of media nodes on one Looper-backed handler and moves them together through a
 * pipeline state machine of STOPPED, STARTING, STARTED and STOPPING. Nodes are created through
 * factories in addNode and wired with connect, which links producer and consumer ports and records
 * the link on both hosts. start and stop set the pipeline state and call performTransition, which
 * runs again whenever a node changes state or a port is configured. Each transition lets the graph
 * client mutate the graph and then pushes every node toward EXECUTING, or back through IDLE to
 * LOADED. Errors are stored as a MediaPipelineException, logged, and passed to the client and
 * tracker; they block further starting until reset clears them.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaGraphClient;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeFactory;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves both as the graph being assembled (MediaGraph) and as the pipeline that runs it, so the
 * graph client receives this object twice in mutate.
 */
public class DefaultMediaPipeline implements Handler.Callback, MediaGraph, MediaPipeline {
  /**
   * Every method first asks AndroidInstantRuntime whether to forward the call through this field;
   * when it does, the forwarded result is returned and the method body is skipped.
   */
  private static transient IpChange $ipChange;

    private static final String TAG = "MediaPipeline";

    /**
     * Pipeline work runs through this handler, and messages from postMessage come back to
     * handleMessage through it.
     */
    private final Handler handler;
    /**
     * Kept in insertion order, which is the order every transition visits nodes; ids are not
     * checked for uniqueness, so findNodeHolder returns the first match.
     */
    private final ArrayList<DefaultNodeHolder<?>> nodes = new ArrayList<DefaultNodeHolder<?>>();
    private MediaPipelineClient client;
    private MediaGraphClient graphClient;
    private final Tracker tracker;
    /**
     * Re-entrancy flag: node callbacks fired while doTransition runs reach performTransition and
     * return at once instead of nesting a second transition.
     */
    private boolean inTransition;
    /**
     * Set by close; once a later stop transition reaches STOPPED, doStop calls doDispose again so
     * nodes that were still busy during close get released.
     */
    private boolean closeRequested;
    private DefaultMediaPipeline.State state = State.STOPPED;
    /**
     * Last recorded error; while non-null, performTransition refuses STARTING transitions, and
     * only reset clears it.
     */
    private MediaPipelineException error;

    static {
        ReportUtil.addClassCallTime(-899401260);
        ReportUtil.addClassCallTime(-1633057338);
        ReportUtil.addClassCallTime(-1166518102);
        ReportUtil.addClassCallTime(-1043440182);
    }

    public DefaultMediaPipeline(Looper looper) {
        // The pipeline is its own Handler.Callback, so every message on this looper is routed
        // through handleMessage.
        this.handler = new Handler(looper, this);
        this.tracker = TrackerFactory.newTracker();
    }

    public void setClient(MediaPipelineClient client) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179188")) {
        $ipChange.ipc$dispatch("179188",new Object[]{this,client});
        return;
      }
        this.client = client;
    }

    public void setGraphClient(MediaGraphClient graphClient) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179189")) {
        $ipChange.ipc$dispatch("179189",new Object[]{this,graphClient});
        return;
      }
        this.graphClient = graphClient;
    }

    @Override
    public <N extends MediaNode> Supplier<N> addNode(int id, String name, MediaNodeFactory<N> factory) throws Throwable {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178791")) {
        return (Supplier<N>) $ipChange.ipc$dispatch("178791",new Object[]{this,id,name,factory});
      }
        ThreadCompat.threadGuard(this.handler);

        final DefaultMediaNodeHost<N> host = new DefaultMediaNodeHost<N>(this, id, name);
        // The host is built first because the factory receives it and the node is created against
        // it; the node is then attached to the same host.
        host.setNode(factory.newMediaNode(host));
        nodes.add(host);
        // Adding a node to a started pipeline drops it back to STARTING so that a later transition
        // brings the new node to EXECUTING; no transition is run here, the next node or port
        // callback runs it.
        switch (this.state) {
            case STARTED:
                this.onStateChanged(State.STARTING);
                break;
        }
        // The host itself is the Supplier handed out, and getNodeID and connect cast it back, so
        // they only accept suppliers returned from here.
        return host;
    }

    @Override
    public <N extends MediaNode> Supplier<N> findNode(int id) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178946")) {
        return (Supplier<N>) $ipChange.ipc$dispatch("178946",new Object[]{this,id});
      }
        // Returns null when no node has this id.
        return (Supplier<N>)findNodeHolder(id);
    }

    private <N extends MediaNode> DefaultNodeHolder<N> findNodeHolder(int id) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178952")) {
        return (DefaultNodeHolder<N>) $ipChange.ipc$dispatch("178952",new Object[]{this,id});
      }
        ThreadCompat.threadGuard(this.handler);
        for (DefaultNodeHolder<?> holder : nodes) {
            if (id == holder.id) {
                return (DefaultNodeHolder<N>)holder;
            }
        }
        return null;
    }

    Looper getWorkerLooper() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179036")) {
        return (Looper) $ipChange.ipc$dispatch("179036",new Object[]{this});
      }
        return this.handler.getLooper();
    }

    /**
     * clean all nodes, remove them from the graph.
     * after reset, we can re-assemble a graph.
     *
     * @return false if the operation has been blocked by some node that
     * is not in the loaded state yet.
     */
    public boolean reset() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179174")) {
        return (boolean) $ipChange.ipc$dispatch("179174",new Object[]{this});
      }
        // Two passes so that nothing is released unless every node is already LOADED; with three
        // nodes where the third is EXECUTING, the method returns false and none of them are
        // released.
        for (DefaultNodeHolder holder : nodes) {
            if (!holder.isLoaded()) {
                Log.fe(TAG, "Reset blocked: Node(%d, %s): state=%s", holder.id, holder.name, holder.getState());
                return false;
            }
        }

        for (DefaultNodeHolder holder : nodes) {
            holder.release();
        }

        this.nodes.clear();
        // Clearing the error lets a later start pass the hasError check in performTransition.
        this.error = null;

        return true;
    }

    @Override
    public void start() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179190")) {
        $ipChange.ipc$dispatch("179190",new Object[]{this});
        return;
      }
        ThreadCompat.threadGuard(this.handler);
        // STARTING is set without checking the current state, so calling start on a started
        // pipeline runs a fresh start transition.
        this.state = State.STARTING;
        this.performTransition();
    }

    @Override
    public void stop() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179191")) {
        $ipChange.ipc$dispatch("179191",new Object[]{this});
        return;
      }
        ThreadCompat.threadGuard(this.handler);
        // Stopping an already stopped pipeline does nothing, so the client gets no repeat STOPPED
        // callback.
        if (State.STOPPED == this.state) {
            return;
        }
        this.state = State.STOPPING;
        this.performTransition();
    }

    @Override
    public boolean isStopped() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179084")) {
        return (boolean) $ipChange.ipc$dispatch("179084",new Object[]{this});
      }
        return (State.STOPPED == this.state);
    }

    @Override
    public int getNodeID(final Supplier<?> node) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178968")) {
        return (int) $ipChange.ipc$dispatch("178968",new Object[]{this,node});
      }
        DefaultNodeHolder holder = (DefaultNodeHolder)node;
        return holder.getID();
    }

    @Override
    public int sendCommand(int nodeID, int command, int param1, int param2) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179179")) {
        return (int) $ipChange.ipc$dispatch("179179",new Object[]{this,nodeID,command,param1,param2});
      }
        final DefaultNodeHolder<?> holder = findNodeHolder(nodeID);
        if (null == holder) {
            Log.fw(TAG, "node not found: %d", nodeID);
            // An unknown node id yields -3; otherwise the node's own result is returned.
            return -3;
        }
        return holder.sendCommand(command, param1, param2);
    }

    @Override
    public void close() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178809")) {
        $ipChange.ipc$dispatch("178809",new Object[]{this});
        return;
      }
        ThreadCompat.threadGuard(this.handler);
        // The flag is set before nodes are asked to go to LOADED, so a stop that finishes later
        // still disposes them; a failure on one node is swallowed so that every node is asked.
        this.closeRequested = true;
        for (DefaultNodeHolder<?> holder : nodes) {
            try {
                holder.setTargetState(MediaNode.State.LOADED);
            } catch (Throwable error) {
                // ignored
            }
        }
        // Only nodes that are LOADED at this moment are released here; the rest wait for doStop to
        // reach STOPPED.
        doDispose();
    }

    private void doDispose() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178857")) {
        $ipChange.ipc$dispatch("178857",new Object[]{this});
        return;
      }
        // Nodes not yet LOADED are skipped, and the list is not cleared, so a second call does not
        // release the same node for being absent.
        for (DefaultNodeHolder holder : nodes) {
            if (holder.isLoaded()) {
                holder.release();
            }
        }
    }

    private void performTransition() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179151")) {
        $ipChange.ipc$dispatch("179151",new Object[]{this});
        return;
      }
        // A callback fired during the running transition lands here; that transition is already
        // acting on the current node states.
        if (inTransition) {
            // transition in progress, wait for it to finish
            return;
        }

        // With an error pending, start attempts stop here, while STOPPING transitions still go
        // ahead so the graph can be brought down after a failure.
        if (State.STARTING == state && hasError()) {
            return;
        }

        inTransition = true;
        try {
            doTransition();
        } catch (Throwable e) {
            // A throw from the transition is recorded with no node and source 0; because it is
            // caught, inTransition is always cleared below.
            onError(null, e, 0);
        }
        inTransition = false;
    }

    private void doTransition() throws Throwable {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178930")) {
        $ipChange.ipc$dispatch("178930",new Object[]{this});
        return;
      }
        // The graph client may change the graph before nodes are started; in STARTED it mutates,
        // but neither doStart nor doStop runs, and STOPPING skips mutation.
        switch (state) {
            case STARTED:
            case STARTING:
                this.graphClient.mutate(this, this);
        }
        switch (state) {
            case STARTING:
                this.doStart();
                break;
            case STOPPING:
                this.doStop();
                break;
        }
    }

    /**
     * Any node state change runs the pipeline transition again, which is how multi-step starts and
     * stops move forward.
     */
    void onNodeStateChanged(DefaultNodeHolder<?> node) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179098")) {
        $ipChange.ipc$dispatch("179098",new Object[]{this,node});
        return;
      }
        ThreadCompat.threadGuard(this.handler);
        performTransition();
    }

    /**
     * Returns early while a transition is running; otherwise a configured sink port runs the
     * transition again.
     */
    void onSinkPortConfigured(DefaultNodeHolder<?> node, int port) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179113")) {
        $ipChange.ipc$dispatch("179113",new Object[]{this,node,port});
        return;
      }
        ThreadCompat.threadGuard(this.handler);

        if (inTransition) {
            return;
        }
        performTransition();
    }

   /**
    * A configured source port runs the transition again, which can let nodes waiting on that port
    * advance.
    */
   void onSourcePortConfigured(DefaultNodeHolder<?> node, int port) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179124")) {
        $ipChange.ipc$dispatch("179124",new Object[]{this,node,port});
        return;
      }
        ThreadCompat.threadGuard(this.handler);
        performTransition();
    }

    private void doStart() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178898")) {
        $ipChange.ipc$dispatch("178898",new Object[]{this});
        return;
      }
        // Each pass asks every node to target EXECUTING and counts those that report a change; if
        // any did, the graph client mutates again and the pass repeats. With two nodes that both
        // change on the first pass, the count is 2, mutate runs, and the second pass counts 0 and
        // exits.
        int changeCount = 0;
        do {
            changeCount = 0;
            for (DefaultNodeHolder<?> node : nodes) {
                try {
                    if (node.setTargetState(MediaNode.State.EXECUTING)) {
                        ++changeCount;
                    }
                } catch (Throwable e) {
                    // A node failure is recorded with source 257, logged as 0x101, and the loop
                    // goes on with the remaining nodes.
                    onError(node, e, 257);
                }
            }
            if (0 == changeCount) {
                break;
            }
            try {
                graphClient.mutate(this, this);
            } catch (Throwable e) {
                // A failure while mutating is recorded with source 1 and ends the loop, since the
                // graph may be half changed.
                onError(null, e, 1);
                break;
            }
        } while (true);

        // The pipeline becomes STARTED only when every node reports started; otherwise it stays
        // STARTING until a node callback runs another transition.
        if (this.isGraphStarted()) {
            this.onStateChanged(State.STARTED);
        }
    }

    private void doStop() throws Throwable {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178915")) {
        $ipChange.ipc$dispatch("178915",new Object[]{this});
        return;
      }
        // Two stages, each returning false while some node is still moving; the pipeline then
        // stays STOPPING and the next node callback re-enters here, reaching STOPPED only when
        // both stages report done.
        if (this.doExecutingToIdle()) {
            if (this.doIdleToLoaded()) {
                this.onStateChanged(State.STOPPED);
                if (closeRequested) {
                    doDispose();
                }
            }
        }
    }

    private boolean doExecutingToIdle() throws Throwable {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178870")) {
        return (boolean) $ipChange.ipc$dispatch("178870",new Object[]{this});
      }
        boolean ready2stop = true;

        for (DefaultNodeHolder<?> holder : nodes) {
            MediaNode.State state = holder.getState();
            // The three executing states clear the ready flag and fall through into IDLE, so they
            // are also targeted to IDLE; a node already IDLE does not block. Nodes [EXECUTING,
            // IDLE] are both targeted to IDLE and the method returns false.
            switch (state) {
                case EXECUTING:
                case EXECUTING_TO_IDLE:
                case IDLE_TO_EXECUTING:
                    ready2stop = false;
                case IDLE:
                    holder.setTargetState(MediaNode.State.IDLE);
                    break;
                // Nodes that are loaded or moving between LOADED and IDLE are sent straight to
                // LOADED and do not block this stage.
                case LOADED:
                case LOADED_TO_IDLE:
                case IDLE_TO_LOADED:
                    holder.setTargetState(MediaNode.State.LOADED);
                    break;
                default:
                    Log.fe(TAG, "unexpected node state in EXECUTING_TO_IDLE: (%d, %s) %s", holder.getID(), holder.getName(), state);
            }
        }

        return ready2stop;
    }

    private boolean doIdleToLoaded() throws Throwable {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178885")) {
        return (boolean) $ipChange.ipc$dispatch("178885",new Object[]{this});
      }
        boolean ready2stop = true;

        for (DefaultNodeHolder<?> holder : nodes) {
            MediaNode.State state = holder.getState();
            // Any node that is not yet LOADED is targeted to LOADED and blocks this stage; states
            // outside this list are only logged and do not block.
            switch (state) {
                case IDLE_TO_LOADED:
                case LOADED_TO_IDLE:
                case IDLE:
                    ready2stop = false;
                    holder.setTargetState(MediaNode.State.LOADED);
                    break;
                case LOADED:
                    break;
                default:
                    Log.fe(TAG, "unexpected node state in IDLE_TO_LOADED: (%d, %s) %s", holder.getID(), holder.getName(), state);
            }
        }

        return ready2stop;
    }

    private void onStateChanged(State newState) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179145")) {
        $ipChange.ipc$dispatch("179145",new Object[]{this,newState});
        return;
      }
        State oldState = state;

        // Setting the same state again returns here, so clients never get duplicate notifications.
        if (oldState == newState) {
            return;
        }

        Log.fd(TAG, "state change: %s -> %s", oldState, newState);


        this.state = newState;

        printMediaGraph();

        // The client hears only about settled states; the STARTING and STOPPING steps are not
        // reported.
        switch (this.state) {
            case STARTED:
            case STOPPED:
            case DEAD:
                if (null != client) {
                    client.onStateTransition(this);
                }
                break;

        }
    }

    private boolean isGraphStarted() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179055")) {
        return (boolean) $ipChange.ipc$dispatch("179055",new Object[]{this});
      }
        // With no nodes this returns true, so an empty pipeline moves straight to STARTED.
        for (DefaultNodeHolder<?> holder : nodes) {
            if (!holder.isStarted()) {
                return false;
            }
        }
        return true;
    }

    public void sendEndOfStream() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179185")) {
        $ipChange.ipc$dispatch("179185",new Object[]{this});
        return;
      }
        ThreadCompat.threadGuard(this.handler);
        // End of stream is sent only to source nodes; downstream nodes are expected to receive it
        // through their links.
        for (DefaultNodeHolder<?> holder : nodes) {
            if (holder.isSourceNode()) {
                holder.sendEndOfStream();
            }
        }
    }

    private boolean hasError() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179050")) {
        return (boolean) $ipChange.ipc$dispatch("179050",new Object[]{this});
      }
        return (null != this.error);
    }

    void onError(DefaultNodeHolder<?> node, Throwable error, int source) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179090")) {
        $ipChange.ipc$dispatch("179090",new Object[]{this,node,error,source});
        return;
      }
        ThreadCompat.threadGuard(this.handler);

        // Replaces any earlier error, so only the latest failure is kept and reported.
        this.error = new MediaPipelineException(error);
        // Errors not tied to a node carry id -1 and an empty name.
        this.error.nodeId = (null != node ? node.getID() : -1);
        this.error.nodeName = (null != node ? node.getName() : "");
        this.error.source = source;

        // Locale.ROOT keeps the formatting independent of the device locale; source 257 prints as
        // 0x101.
        String message = String.format(Locale.ROOT, "Node(%d, %s) onError source=0x%x", this.error.nodeId, this.error.nodeName, source);

        Log.fe(TAG, error, message);

        // Read into a local once, so the null check and the call see the same client.
        final MediaPipelineClient client0 = this.client;
        if (null != client0) {
            client0.onError(this, this.error);
        }

        this.tracker.sendError(0, error, message, null);
    }

    void onProgress(DefaultNodeHolder<?> node, float progress) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179104")) {
        $ipChange.ipc$dispatch("179104",new Object[]{this,node,progress});
        return;
      }
        ThreadCompat.threadGuard(this.handler);

        if (null != this.client) {
            // Progress is forwarded together with the reporting node's holder.
            this.client.onNodeProgress(this, node, progress);
        }
    }

    void onSourcePortEndOfStream(DefaultNodeHolder<?> node, int port) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179138")) {
        $ipChange.ipc$dispatch("179138",new Object[]{this,node,port});
        return;
      }
        ThreadCompat.threadGuard(this.handler);
        if (null != this.client) {
            // A finished source port is reported to the client as that node's completion on the
            // given port.
            this.client.onNodeComplete(this, node, port);
        }
    }

    void postCallback(Runnable runnable, Object token) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179157")) {
        $ipChange.ipc$dispatch("179157",new Object[]{this,runnable,token});
        return;
      }
      // The runnable is handed to ThreadCompat.post together with this pipeline's handler.
      ThreadCompat.post(this.handler, runnable, token);
    }

    void postMessage(int what, int arg1, int arg2, Handler.Callback callback) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179161")) {
        $ipChange.ipc$dispatch("179161",new Object[]{this,what,arg1,arg2,callback});
        return;
      }
        // The callback travels as msg.obj, which is how handleMessage knows where to send the
        // message.
        this.handler.obtainMessage(what, arg1, arg2, callback).sendToTarget();
    }

    // implements android.os.Handler.Callback
    @Override
    public boolean handleMessage(Message msg) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179039")) {
        return (boolean) $ipChange.ipc$dispatch("179039",new Object[]{this,msg});
      }
        // Messages without a callback in obj return false, leaving them to the Handler's own
        // handleMessage.
        if (msg.obj instanceof Handler.Callback) {
            return ((Handler.Callback)msg.obj).handleMessage(msg);
        }
        return false;
    }



    @Override
    public void connect(Supplier<?> source0, int sourcePort, Supplier<?> sink0, int sinkPort) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"178831")) {
        $ipChange.ipc$dispatch("178831",new Object[]{this,source0,sourcePort,sink0,sinkPort});
        return;
      }
        DefaultMediaNodeHost<?> source = (DefaultMediaNodeHost<?>)source0;
        DefaultMediaNodeHost<?> sink = (DefaultMediaNodeHost<?>)sink0;

        // Both ports are fetched before either link is set, and each side is linked to the other's
        // port: the source to the consumer and the sink to the producer.
        ProducerPort producerPort = source.get().getSourcePort(sourcePort);
        ConsumerPort consumerPort = sink.get().getSinkPort(sinkPort);

        source.get().setSourcePortLink(sourcePort, consumerPort);
        sink.get().setSinkPortLink(sinkPort, producerPort);

        DefaultMediaNodeLink link = new DefaultMediaNodeLink(source, sourcePort, sink, sinkPort);

        // The same link goes into both hosts' neighbor lists, so it can be found from either end.
        source.addLink(link);
        sink.addLink(link);
    }

    private void printMediaGraph() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179170")) {
        $ipChange.ipc$dispatch("179170",new Object[]{this});
        return;
      }
        Log.v(TAG, "MediaGraph:");
        for (DefaultNodeHolder<?> source : nodes) {
            for (DefaultMediaNodeLink link : source.neighborList) {
                // Each link sits in both endpoints' lists; keeping only those where this node is
                // the source prints every link once.
                if (link.isSource(source)) {
                    DefaultNodeHolder<?> sink = link.sink;

                    Log.fv(TAG, "  Node(%d, %s) Port %d -> Node(%d, %s) Port %d", source.getID(), source.getName(), link.sourceIndex, sink.getID(), sink.getName(), link.sinkIndex);
                }
            }
        }
    }

    @Override
    public <N extends MediaNode> boolean isSourceConnected(Supplier<N> src, int sourcePort) {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179067")) {
        return (boolean) $ipChange.ipc$dispatch("179067",new Object[]{this,src,sourcePort});
      }
        DefaultMediaNodeHost<N> source = (DefaultMediaNodeHost<N>)src;

        // Only links where this node is the source and the port index matches count; links where
        // it is the sink are ignored.
        for (DefaultMediaNodeLink link : source.neighborList) {
            if (link.isSource(source)) {
                if (link.sourceIndex == sourcePort) {
                    return true;
                }
            }
        }

        return false;
    }

    Thread getPipelineThread() {
      IpChange $ipChange = DefaultMediaPipeline.$ipChange;
      if (AndroidInstantRuntime.support($ipChange,"179017")) {
        return (Thread) $ipChange.ipc$dispatch("179017",new Object[]{this});
      }
        // The thread is that of the handler's looper, the same one the pipeline entry points work
        // on.
        return this.handler.getLooper().getThread();
    }

    /**
     * STARTED, STOPPED and DEAD are the settled states reported to the client; STARTING and
     * STOPPING mean a transition is still underway.
     */
    enum State {
        STOPPED,
        STARTING,
        STARTED,
        STOPPING,
        DEAD,
    }
}
