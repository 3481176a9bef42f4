/*
 * Holds a FIFO of StateOperation pairs, each an ExpressionContext with a state object, for a
 * consumer that drains it with poll. obtain only builds an operation; it is queued only once
 * passed to offer. destroy permanently stops further offers, while clear just empties the list and
 * keeps accepting. The list itself is not synchronized; only the alive flag is volatile.
 */
package com.lorrezo.android.mist.flex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;

import java.util.LinkedList;

public class UpdateStateQueue {
    private static transient IpChange $ipChange;

    /**
     * Volatile so that a destroy on one thread is seen by offer on another.
     */
    private volatile boolean alive = true;
    private LinkedList<StateOperation> objects = new LinkedList<>();

    UpdateStateQueue() {
    }

    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "78959")) {
            $ipChange.ipc$dispatch("78959", new Object[]{this});
            return;
        }
        objects.clear();
    }

    /**
     * Allocates a new operation on every call and does not add it to the queue.
     */
    public StateOperation obtain(ExpressionContext expressionContext, Object state) {
        if (AndroidInstantRuntime.support($ipChange, "78964")) {
            return (StateOperation) $ipChange.ipc$dispatch("78964", new Object[]{this, expressionContext, state});
        }
        return new StateOperation(expressionContext, state);
    }

    public StateOperation poll() {
        if (AndroidInstantRuntime.support($ipChange, "78967")) {
            return (StateOperation) $ipChange.ipc$dispatch("78967", new Object[]{this});
        }
        // Returns null when the queue is empty.
        return objects.pollFirst();
    }

    public void offer(StateOperation notification) {
        if (AndroidInstantRuntime.support($ipChange, "78966")) {
            $ipChange.ipc$dispatch("78966", new Object[]{this, notification});
            return;
        }
        // After destroy, offers are dropped silently and there is no way to set alive back to
        // true.
        if (!alive) {
            return;
        }
        objects.offerLast(notification);
    }

    public int size() {
        if (AndroidInstantRuntime.support($ipChange, "78969")) {
            return (Integer) $ipChange.ipc$dispatch("78969", new Object[]{this});
        }
        return objects.size();
    }

    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "78962")) {
            $ipChange.ipc$dispatch("78962", new Object[]{this});
            return;
        }
        this.alive = false;
        objects.clear();
    }

    /**
     * Immutable pair of the expression context and state object; both fields are final and set
     * only in the constructor.
     */
    public static class StateOperation {
        public final ExpressionContext context;
        public final Object object;

        StateOperation(ExpressionContext expressionContext, Object state) {
            this.context = expressionContext;
            this.object = state;
        }
    }
}
