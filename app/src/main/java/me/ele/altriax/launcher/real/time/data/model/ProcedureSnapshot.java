/*
 * Copies a monitor procedure's value at build time. Builder copies the stages, the properties and
 * one business entry out of a ProcedureImpl, and the private constructor derives the string flags
 * and assigns the public fields. Any other IProcedure leaves the builder's empty defaults in
 * place.
 */
package me.ele.altriax.launcher.real.time.data.model;

import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A copy of what a launch procedure holds when it is taken: its stages, its properties, the
 * business data of its first business id, and the flags kept among the properties ("coldFlag",
 * "warmFlag", "enabledFlag", "successFlag", as strings). A procedure that keeps no values gives
 * empty lists and maps and null flags.
 */
public final class ProcedureSnapshot {
    public final String coldFlag;
    public final String warmFlag;
    public final String enabledFlag;
    public final String successFlag;
    public final String bizId;
    public final List<Stage> stages;
    public final List<Event> events;
    public final List<Event> extraEvents;
    public final Map<String, Object> properties;
    public final Map<String, Object> statistics;
    public final Map<String, Object> extras;
    public final Map<String, Object> tags;

    private ProcedureSnapshot(Builder builder) {
        Map<String, Object> props = builder.properties;
        // Flags become strings through String.valueOf, so a Boolean true becomes "true"; a key
        // missing from the map gives null.
        coldFlag = string(props.get("coldFlag"));
        warmFlag = string(props.get("warmFlag"));
        enabledFlag = string(props.get("enabledFlag"));
        successFlag = string(props.get("successFlag"));
        bizId = builder.bizId;
        stages = builder.stages;
        // events and extraEvents are always new empty lists; no procedure data goes into them.
        events = new ArrayList<>();
        extraEvents = new ArrayList<>();
        properties = props;
        // statistics and extras refer to the same map, as do properties and tags, so a change made
        // through one name shows through the other.
        statistics = builder.bizData;
        extras = builder.bizData;
        tags = props;
    }

    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public static class Builder {
        private List<Stage> stages = Collections.emptyList();
        private Map<String, Object> properties = Collections.emptyMap();
        private Map<String, Object> bizData = Collections.emptyMap();
        private String bizId;

        public Builder(IProcedure procedure) {
            if (procedure instanceof ProcedureImpl) {
                Value value = ((ProcedureImpl) procedure).value();
                stages = new ArrayList<>(value.stages());
                properties = new HashMap<>(value.properties());
                // Only the first entry that the biz map's iterator yields is kept, because the
                // break stops after it. An empty map leaves bizId null and bizData empty.
                for (Map.Entry<String, Map<String, Object>> entry : value.biz().entrySet()) {
                    bizId = entry.getKey();
                    bizData = new HashMap<>(entry.getValue());
                    break;
                }
            }
        }

        public ProcedureSnapshot build() {
            return new ProcedureSnapshot(this);
        }
    }
}
