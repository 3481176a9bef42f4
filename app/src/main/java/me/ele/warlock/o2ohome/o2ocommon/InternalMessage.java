package me.ele.warlock.o2ohome.o2ocommon;

import java.util.concurrent.LinkedBlockingQueue;

import me.ele.warlock.o2ohome.o2ocommon.msg.Route;

/**
 * Pooled message. Get one with obtain() and hand it back with recycle().
 */
public class InternalMessage {

    private boolean recycled = false;

    private Route route;
    private Object data;

    /**
     * Both fields are overwritten on reuse, so a pooled message never carries the previous route
     * or data out of obtain().
     */
    public static InternalMessage obtain(Route route, Object data) {
        InternalMessage message = InternalMessageAllocator.getAllocator().allocate();
        message.route = route;
        message.data = data;
        return message;
    }

    /**
     * After this call the message may be handed out again by obtain(), so the caller must stop
     * using it. Route and data stay referenced while it sits in the pool.
     */
    public void recycle() {
        InternalMessageAllocator.getAllocator().recycle(this);
    }

    /**
     * 消息对象池
     */
    static class InternalMessageAllocator {

        /**
         * The pool is unbounded. It grows to the largest number of messages recycled and not yet
         * reused.
         */
        private LinkedBlockingQueue<InternalMessage> pool = new LinkedBlockingQueue<>();

        private InternalMessageAllocator() {

        }

        private static InternalMessageAllocator instance;

        public static InternalMessageAllocator getAllocator() {
            if (null == instance) {
                synchronized (InternalMessageAllocator.class) {
                    if (null == instance) {
                        instance = new InternalMessageAllocator();
                    }
                }
            }
            return instance;
        }

        public InternalMessage allocate() {
            InternalMessage message = pool.poll();
            if (null == message) {
                message = new InternalMessage();
            } else {
                message.recycled = false;
            }
            return message;
        }

        public void recycle(InternalMessage message) {
            // A second recycle of the same instance is ignored, so it is not queued twice and
            // handed to two owners.
            if (!message.recycled) {
                message.recycled = true;
                pool.add(message);
            }
        }
    }

    public Route getRoute() {
        return route;
    }

    public Object getData() {
        return data;
    }
}
