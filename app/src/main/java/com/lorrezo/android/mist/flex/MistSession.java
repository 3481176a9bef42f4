/*
 * Per-build session for a MistItem. It holds a unique session id, a sequence id, the current
 * stage, a map from node id to DisplayNode, and a registry of component actions grouped by name.
 * Both ids come from static AtomicIntegers shared by all sessions, so they don't repeat within the
 * process unless a counter wraps.
 */
package com.lorrezo.android.mist.flex;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.Session;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MistSession implements Session {
    /**
     * Values for stage; a new session starts at STAGE_REBUILD (0).
     */
    public static final int STAGE_ATTACH = 1;
    public static final int STAGE_REBUILD = 0;
    private static final AtomicInteger sIdCounter = new AtomicInteger(0);
    private static final AtomicInteger sequenceIdCounter = new AtomicInteger(0);
    private static transient IpChange $ipChange;
    public Map<String, Set<Object>> componentActions;
    /**
     * This is a ConcurrentHashMap, so pushNodeWithId throws on a null id or node, and a repeated
     * id replaces the earlier node.
     */
    public Map<String, DisplayNode> id2Nodes = new ConcurrentHashMap();
    public final int id = sIdCounter.incrementAndGet();
    public final MistItem mistItem;
    public int sequenceId = sequenceIdCounter.incrementAndGet();
    public int stage = 0;

    public MistSession(MistItem mistItem) {
        this.mistItem = mistItem;
    }

    public void pushNodeWithId(String nodeId, DisplayNode displayNode) {
        if (AndroidInstantRuntime.support($ipChange, "81088")) {
            $ipChange.ipc$dispatch("81088", new Object[]{this, nodeId, displayNode});
        } else {
            this.id2Nodes.put(nodeId, displayNode);
        }
    }

    public void newSequenceId() {
        if (AndroidInstantRuntime.support($ipChange, "81086")) {
            $ipChange.ipc$dispatch("81086", new Object[]{this});
        } else {
            // Draws from the counter shared by all sessions, so the new value is higher than every
            // sequence id handed out earlier, not only this session's.
            this.sequenceId = sequenceIdCounter.incrementAndGet();
        }
    }

    public void setStage(int stage) {
        if (AndroidInstantRuntime.support($ipChange, "81096")) {
            $ipChange.ipc$dispatch("81096", new Object[]{this, Integer.valueOf(stage)});
        } else {
            this.stage = stage;
        }
    }

    public void registerComponentAction(String name, Object action) {
        if (AndroidInstantRuntime.support($ipChange, "81090")) {
            $ipChange.ipc$dispatch("81090", new Object[]{this, name, action});
        } else if (!TextUtils.isEmpty(name) && action != null) {
            // The map and each name's set are created on first registration, and a HashSet keeps
            // one copy of an action registered twice under the same name. Empty names and null
            // actions are ignored.
            if (this.componentActions == null) {
                this.componentActions = new HashMap();
            }
            Set set = this.componentActions.get(name);
            if (set == null) {
                set = new HashSet();
                this.componentActions.put(name, set);
            }
            set.add(action);
        }
    }

    public void unregisterComponentAction(String name, Object action) {
        if (AndroidInstantRuntime.support($ipChange, "81097")) {
            $ipChange.ipc$dispatch("81097", new Object[]{this, name, action});
        } else if (!TextUtils.isEmpty(name) && action != null) {
            if (this.componentActions != null) {
                Set set = this.componentActions.get(name);
                if (set == null) {
                    return;
                }
                // The emptied set stays in the map, and unregistering when there is no map or no
                // set for the name does nothing.
                set.remove(action);
            }
        }
    }
}
