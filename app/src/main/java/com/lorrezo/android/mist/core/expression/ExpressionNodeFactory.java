/*
 * Creates expression AST nodes and keeps static caches so repeated identifiers and literals can
 * share nodes. Identifiers are cached by name, and literals in one map per value type (Long,
 * Integer, Double, String) chosen by the class passed in, while the shared NULL, TRUE and FALSE
 * constants cover fixed values. createLiteralExpressionListNode turns loose arguments into literal
 * nodes and wraps them with createExpressionListNode. The caches are private ConcurrentHashMaps
 * that this class only adds to, so entries stay for the life of the class.
 */
package com.lorrezo.android.mist.core.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mist AST 节点创建工厂
 * 用于AST节点的池化，缓存
 */

public class ExpressionNodeFactory {
    // hot-patch hook, dispatched to when a patch is installed
    private static transient IpChange $ipChange;
    public static final LiteralNode NULL = new LiteralNode(null);
    public static final LiteralNode TRUE = new LiteralNode(Boolean.TRUE);
    public static final LiteralNode FALSE = new LiteralNode(Boolean.FALSE);
    /**
     * Keyed by exact boxed value, so 1 as an Integer and 1L as a Long land in different maps.
     */
    private static final Map<String, IdentifierNode> sIdentifierCache = new ConcurrentHashMap<>();
    private static final Map<String, LiteralNode> sLiteralCache = new ConcurrentHashMap<>();
    private static final Map<Integer, LiteralNode> sIntLiteralCache = new ConcurrentHashMap<>();
    private static final Map<Long, LiteralNode> sLongLiteralCache = new ConcurrentHashMap<>();
    private static final Map<Double, LiteralNode> sDoubleLiteralCache = new ConcurrentHashMap<>();

    public static IdentifierNode createIdentifier(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82313")) {
            return (IdentifierNode) change.ipc$dispatch("82313", new Object[]{name});
        }
        // Get then put: after the first call for a name, later calls return that same
        // IdentifierNode. A null name throws, since ConcurrentHashMap rejects null keys.
        IdentifierNode node = sIdentifierCache.get(name);
        if (node == null) {
            node = new IdentifierNode(name);
            sIdentifierCache.put(name, node);
        }
        return node;
    }

    public static LiteralNode createLiteralNode(Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82351")) {
            return (LiteralNode) change.ipc$dispatch("82351", new Object[]{value});
        }
        // The runtime class of value picks the cache, so value must be non-null;
        // createLiteralNode(5) takes the Integer branch.
        return createLiteralNode(value, value.getClass());
    }

    public static LiteralNode createLiteralNode(Object value, Class<?> clz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82364")) {
            return (LiteralNode) change.ipc$dispatch("82364", new Object[]{value, clz});
        }
        // Primitive and boxed class objects both select a branch, since a caller may pass
        // int.class with an Integer value; the value is cast to the boxed type, so a mismatched
        // value throws ClassCastException. Classes outside these four skip caching.
        if (clz == Long.class || clz == long.class) {
            Long key = (Long) value;
            LiteralNode node = sLongLiteralCache.get(key);
            if (node == null) {
                node = createLiteralNodeInternal(value, clz);
                sLongLiteralCache.put(key, node);
            }
        } else if (clz == Integer.class || clz == int.class) {
            Integer key = (Integer) value;
            LiteralNode node = sIntLiteralCache.get(key);
            if (node == null) {
                node = createLiteralNodeInternal(value, clz);
                sIntLiteralCache.put(key, node);
            }
        } else if (clz == Double.class || clz == double.class) {
            Double key = (Double) value;
            LiteralNode node = sDoubleLiteralCache.get(key);
            if (node == null) {
                node = createLiteralNodeInternal(value, clz);
                sDoubleLiteralCache.put(key, node);
            }
        } else if (clz == String.class) {
            String key = (String) value;
            LiteralNode node = sLiteralCache.get(key);
            if (node == null) {
                node = createLiteralNodeInternal(value, clz);
                sLiteralCache.put(key, node);
            }
        }

        // Each branch only fills its map when the key is missing; the node returned here is a new
        // LiteralNode built from value and clz.
        return new LiteralNode(value, clz);
    }

    private static LiteralNode createLiteralNodeInternal(Object value, Class<?> clz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82389")) {
            return (LiteralNode) change.ipc$dispatch("82389", new Object[]{value, clz});
        }
        return new LiteralNode(value, clz);
    }


    public static KeyValueListNode createKeyValueListNode(Map keyValueList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82324")) {
            return (KeyValueListNode) change.ipc$dispatch("82324", new Object[]{keyValueList});
        }
        return new KeyValueListNode(keyValueList);
    }

    @SuppressWarnings("unchecked")
    public static ExpressionListNode createExpressionListNode(
        List expressionNodeList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82303")) {
            return (ExpressionListNode) change.ipc$dispatch("82303", new Object[]{expressionNodeList});
        }
        // Stores the list as given, so the node and the caller share it.
        return new ExpressionListNode(expressionNodeList);
    }

    public static ExpressionListNode createLiteralExpressionListNode(Object... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82332")) {
            return (ExpressionListNode) change.ipc$dispatch("82332", new Object[]{params});
        }
        ExpressionListNode listNode;

        // Null or empty params give a node over Collections.emptyList(), whose add throws
        // UnsupportedOperationException.
        if (params != null && params.length > 0) {
            List<ExpressionNode> ptList = new ArrayList<>();
            for (Object obj : params) {
                // Existing nodes pass through, null maps to the shared NULL literal, and any other
                // object becomes a fresh uncached LiteralNode of its runtime class; params (1,
                // null, "a") give [Integer literal 1, NULL, String literal "a"].
                if (obj instanceof ExpressionNode) {
                    ptList.add((ExpressionNode) obj);
                    continue;
                }
                if (obj == null) {
                    ptList.add(NULL);
                    continue;
                }
                LiteralNode node = createLiteralNodeInternal(obj, obj.getClass());
                ptList.add(node);
            }
            listNode = createExpressionListNode(ptList);
        } else {
            listNode = new ExpressionListNode(Collections.<ExpressionNode>emptyList());
        }

        return listNode;
    }
}
