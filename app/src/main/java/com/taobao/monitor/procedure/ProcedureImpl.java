/*
 * Records one measured flow in an in-memory Value, storing and counting each accepted stage,
 * property or business entry. Whether it runs is fixed at construction. A stopped procedure
 * ignores every call and still returns this, so chained calls keep working. A non-independent
 * child that has a parent also copies each stage to that parent, prefixed with its own topic.
 */
package com.taobao.monitor.procedure;

import com.taobao.monitor.procedure.model.Stage;

import java.util.Map;
import java.util.UUID;

/**
 * The recording procedure. It is alive from creation; what it records stays in value(). An
 * independent procedure does not pass its records up to its parent.
 */
public class ProcedureImpl implements IProcedure {

    static final int LIFE_RUNNING = 1;
    static final int LIFE_STOPPED = 2;

    private final String topic;
    private final String topicSession;
    private final IProcedure parent;
    private final boolean independent;
    private final Value value;
    private volatile int lifeCycle;
    private int count;

    public ProcedureImpl(String topic, IProcedure parent, boolean independent) {
        this(topic, parent, independent, true);
    }

    /**
     * This constructor is package-private so that IProcedure.DEFAULT can be built stopped; the
     * public constructor always starts running.
     */
    ProcedureImpl(String topic, IProcedure parent, boolean independent, boolean alive) {
        this.topic = topic;
        // Random for each instance, so two procedures with the same topic stay distinguishable.
        this.topicSession = UUID.randomUUID().toString();
        this.parent = parent;
        this.independent = independent;
        this.value = new Value(topic);
        this.lifeCycle = alive ? LIFE_RUNNING : LIFE_STOPPED;
    }

    public String topic() {
        return topic;
    }

    public String topicSession() {
        return topicSession;
    }

    public IProcedure parent() {
        return parent;
    }

    public Value value() {
        return value;
    }

    @Override
    public IProcedure stage(String name, long timestamp) {
        if (isAlive() && name != null) {
            value.stages().add(new Stage(name, timestamp));
            count++;
            if (!independent && parent != null) {
                // For example, a child with topic "page" that records "visible" at 100 also sends
                // "page_visible" at 100 to its parent, where the parent's own rules apply; a
                // stopped parent ignores it.
                parent.stage(topic + "_" + name, timestamp);
            }
        }
        return this;
    }

    @Override
    public IProcedure addProperty(String key, Object property) {
        // A null key or value is dropped. A repeated key replaces the earlier value and still
        // raises the count.
        if (isAlive() && key != null && property != null) {
            value.properties().put(key, property);
            count++;
        }
        return this;
    }

    @Override
    public IProcedure addBiz(String bizId, Map<String, Object> properties) {
        if (isAlive() && bizId != null && properties != null) {
            value.addBiz(bizId, properties);
            count++;
        }
        return this;
    }

    @Override
    public boolean isAlive() {
        return lifeCycle == LIFE_RUNNING;
    }

    @Override
    public String toString() {
        return "ProcedureImpl{topic=" + topic + ", session=" + topicSession + "}";
    }
}
