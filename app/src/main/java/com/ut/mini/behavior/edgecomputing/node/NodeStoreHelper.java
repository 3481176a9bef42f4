/*
 * Keeps process-wide static PVNode references and a string-keyed map of them, which any caller can
 * read or replace.
 */
package com.ut.mini.behavior.edgecomputing.node;

import com.taobao.android.behavix.node.PVNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * a helper for node store
 */
public class NodeStoreHelper {
    public static PVNode mLastPvNode;
    public static PVNode mLastAppearPvNode;

    /**
     * Single calls are synchronized, but iterating over this map needs a lock on the map itself.
     */
    public static Map<String, PVNode> mAppearPVNodeMap = Collections.synchronizedMap(new HashMap<>());
}
