/*
 * Collects state updates posted from any thread, moves them onto one shared background looper
 * thread, and merges them into the state that a render worker receives. pollUpdateState wraps a
 * context and a payload into a queue operation and sends it as a message. handleMessage then
 * offers it to the queue under this object's lock and, when ready, hands the manager to
 * StateDispatcher. performUpdate drains the queue through computeState and mergeState, lays the
 * result over the last committed state, applies it through the worker and commits it. The
 * manager's monitor guards the queue and the commit step.
 */
package com.lorrezo.android.mist.flex;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Trace;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.PathAssignable;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StateManager extends Handler {

    public interface StateRenderWorker {
        void applyState(TemplateObject state);
    }

    /**
     * One HandlerThread shared by every StateManager, created lazily and created again if the
     * previous thread is no longer alive; the volatile field and the second check inside the lock
     * keep two callers from starting two threads.
     */
    public static class UpdateStateThread extends HandlerThread {
        final static Object sLock = new Object();

        volatile static HandlerThread sThread;

        private UpdateStateThread() {
            super("StateManager.UpdateStateThread", -1);
        }

        public static HandlerThread getInstance() {
            if (sThread == null || !sThread.isAlive()) {
                synchronized (sLock) {
                    if (sThread == null || !sThread.isAlive()) {
                        sThread = new UpdateStateThread();
                        sThread.start();
                    }
                }
            }
            return sThread;
        }
    }

    static final int MSG_FLUSH_STATE = 0x200;

    /**
     * Added to the committed state's size when performUpdate creates the merged copy.
     */
    static final int STATE_ENLARGE_SIZE = 8;

    /**
     * Full state last passed to the worker; each update copies it and lays the newly merged keys
     * on top, so keys are added or replaced but never removed.
     */
    TemplateObject stateCommitted;
    TemplateObject lastState;

    protected UpdateStateQueue updateStateQueue = new UpdateStateQueue();

    protected volatile StateRenderWorker worker;

    protected boolean ready = false;

    protected StateManager(StateRenderWorker worker) {
        // Binds this handler to the shared thread's looper, so handleMessage for every instance
        // runs on that one thread.
        super(UpdateStateThread.getInstance().getLooper());
        this.worker = worker;
        ready = true;
    }

    public void markReady() {
    }

    /**
     * A whole state handed over by the JS renderer. A subclass's next update renders it in place
     * of the queued states and clears it.
     */
    protected Object jsRender_renderData;

    /** Whether a worker should run performUpdate: the manager is ready, not released, and has queued states or render data. */
    public boolean needsToProcess() {
        return ready && worker != null && (queueSize() > 0 || jsRender_renderData != null);
    }

    /** Keeps the render data for the next update and, once ready, schedules that update. */
    public void jsRender_pollUpdateState(Object renderData) {
        synchronized (this) {
            jsRender_renderData = renderData;
        }
        if (ready) {
            StateDispatcher.getInstance().enqueueTask(this);
        }
    }

    public synchronized int queueSize() {
        return updateStateQueue.size();
    }

    /**
     * After this, needsToProcess returns false and performUpdate returns before calling
     * applyState.
     */
    public void release() {
        updateStateQueue.destroy();
        this.worker = null;
    }

    public void setStateCommitted(TemplateObject stateCommitted) {
        this.stateCommitted = stateCommitted;
    }

    public TemplateObject getStateCommitted() {
        return stateCommitted;
    }

    public void pollUpdateState(ExpressionContext context, Object object) {
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("\nUpdateState>> enqueueTask.0");
        }
        // Sending a message rather than touching the queue directly means the offer always happens
        // on the update thread, whatever thread calls this.
        Message.obtain(this, MSG_FLUSH_STATE, updateStateQueue.obtain(context, object)).sendToTarget();
    }


    /**
     * 把state合并到stateModified的副本中并返回;state为空,或有path但context为空时返回null
     */
    TemplateObject mergeState(ExpressionContext context, Map<String, Object> state, TemplateObject stateModified) {
        if (state != null && !state.isEmpty()) {
            TemplateObject userMayModifyTemplateData = null;
            Trace.beginSection("MistItem#updateState#");

            if (stateModified == null) {
                userMayModifyTemplateData = new TemplateObject();
            } else {
                userMayModifyTemplateData = new TemplateObject();
                userMayModifyTemplateData.putAll(stateModified);
            }

            // The keys are copied first because the loop below removes path keys from state, which
            // would break iteration over the live key set; the caller's map is modified as a
            // result.
            List<String> subStateKeys = new ArrayList<>(state.keySet());

            boolean hasSubState = false;
            List<String> overwriteKeys = new ArrayList<>();
            for (String key : subStateKeys) {
                // Keys such as "a.b" or "list[0]" are treated as paths into the copy; all other
                // keys are plain top-level overwrites.
                if (key.contains(".") || key.contains("[")) {
                    hasSubState = true;

                    if (context == null) {
                        KbdLog.e("path update failed. context is null.");
                        Trace.endSection();
                        // Aborting here returns null for the whole map, and computeState then
                        // keeps its previous merged state.
                        return null;
                    }

                    Object v = state.remove(key);

                    // overwrite sub state
                    ExpressionNode exp = ExpressionParser.parse(key);
                    if (exp instanceof PathAssignable) {
                        ((PathAssignable) exp).assign(context, userMayModifyTemplateData, v);
                        overwriteKeys.add(((PathAssignable) exp).targetIdentifier());
                    } else {
                        KbdLog.w("path is not assignable, path:" + key + " exp:" + exp);
                    }
                    continue;
                }

                // overwrite directly.
                overwriteKeys.add(key);
            }

            // By now state holds only plain keys, and both branches copy them the same way; they
            // run after the path assignments, so a plain key replaces a path result under the same
            // root key.
            if (hasSubState) {
                for (Map.Entry<String, Object> entry : state.entrySet()) {
                    userMayModifyTemplateData.put(entry.getKey(), entry.getValue());
                }
            } else if (!state.isEmpty()) {
                userMayModifyTemplateData.putAll(state);
            }

            //end mark
            Trace.endSection();
            return userMayModifyTemplateData;
        }
        return null;
    }

    TemplateObject computeState() {
        UpdateStateQueue.StateOperation stateOperation = null;
        Map<String, Object> stateMap = null;

        TemplateObject lastState = null;
        int count = 0;
        // Operations are merged in queue order; for {x:1} then {y:2} the result is {x:1,y:2}, and
        // a later {x:3} would replace x.
        while ((stateOperation = updateStateQueue.poll()) != null) {
            count++;
            if (stateOperation.object instanceof LambdaExpressionNode) {
                // A lambda receives the state merged so far as its only argument, null for the
                // first operation, and only a Map result is merged.
                Value value = ((LambdaExpressionNode) stateOperation.object).callAsLambda(stateOperation.context, Collections.singletonList(lastState));

                if (value.getValue() instanceof Map) {
                    stateMap = (Map<String, Object>) value.getValue();
                } else {
                    stateMap = null;
                }
            } else if (stateOperation.object instanceof Map) {
                stateMap = (Map<String, Object>) stateOperation.object;
            } else {
                stateMap = null;
            }

            // keep the last merged state when this operation yields nothing
            TemplateObject state = mergeState(stateOperation.context, stateMap, lastState);
            // Each merge starts from a copy of lastState, so a non-null result already holds every
            // earlier key.
            if (state != null) {
                lastState = state;
            }
        }

        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("StateDispatcher >> " + getPrefix() + "merged sum=" + count);
        }else {
            KbdLog.i("StateDispatcher >> " + getPrefix() + "merged sum=" + count);
        }


        return lastState;
    }

    public synchronized void performUpdate() {
        boolean debugEnabled = MistCore.getInstance().isDebug();
        if (debugEnabled) {
            KbdLog.d("UpdateState>> enqueueTask.2");
        }

        // Returns early when no operations are queued, even if jsRender_renderData is set; that
        // case is left to subclasses.
        if (updateStateQueue.size() <= 0) {
            return;
        }

        TemplateObject state;
        TemplateObject stateFinal;

        double startAt = Performance.currentTime();
        state = computeState();

        // Starting from a copy of stateCommitted keeps the committed object unchanged until
        // applyState has returned.
        if (stateCommitted != null) {
            stateFinal = new TemplateObject(stateCommitted.size() + STATE_ENLARGE_SIZE);
            stateFinal.putAll(stateCommitted);
        } else {
            stateFinal = new TemplateObject();
        }
        if (state != null) {
            stateFinal.putAll(state);
        }

        double midAt = Performance.currentTime();

        // Reads the volatile field once, so a concurrent release cannot set it to null between the
        // check and the call.
        StateRenderWorker worker = this.worker;
        if (worker == null) {
            KbdLog.w("StateDispatcher >> worker is null, quit!");
            // Leaving here keeps stateCommitted as it was, and the operations already drained from
            // the queue are not queued again.
            return;
        }

        worker.applyState(stateFinal);
        // The committed state changes only after the worker has received it.
        this.stateCommitted = stateFinal;

        double endAt = Performance.currentTime();

        if (debugEnabled) {
            KbdLog.d("StateDispatcher >> " + getPrefix()
                    + "time :: merge.cost=" + Performance.formatCost(midAt - startAt)
                    + " apply.cost=" + Performance.formatCost(endAt - midAt));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_FLUSH_STATE) {
            synchronized (this) {
                updateStateQueue.offer((UpdateStateQueue.StateOperation) msg.obj);
            }
            // If the manager is not ready, the operation stays queued and no dispatch is
            // requested; the check is repeated under the lock before giving up.
            if (!ready) {
                synchronized (this) {
                    if (!ready) {
                        return;
                    }
                }
            }
            StateDispatcher.getInstance().enqueueTask(this);
        }
    }

    String getPrefix() {
        // Uses the worker's identity hash, which is 0 once release has set the worker to null.
        return String.format("StateManager[%d] ", System.identityHashCode(worker));
    }
}
