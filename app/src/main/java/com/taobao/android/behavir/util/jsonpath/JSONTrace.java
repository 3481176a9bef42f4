/*
 * Walks a tree of fastjson JSONObject and JSONArray containers. parse finds the chain of
 * containers from the root down to the one that directly holds a target instance, matched by
 * reference. remove deletes, in place, each array element or object entry whose value is in the
 * given set, at any depth.
 */
package com.taobao.android.behavir.util.jsonpath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class JSONTrace {

    public static ArrayList<JSON> parse(JSON json, Object target) {
        ArrayList<JSON> path = new ArrayList<>();
        findPath(json, target, path);
        return path;
    }

    public static void remove(JSON json, Set<?> targets) {
        removeMatches(json, targets);
    }

    /**
     * The path works as a stack: a container is pushed before its children are searched and popped
     * when none of them matches. For root {"a":[X]} with target X, the result is [root, the
     * array]. If the root itself is the target, the path stays empty.
     */
    static boolean findPath(Object node, Object target, ArrayList<JSON> path) {
        if (node == target) {
            return true;
        } else if (node instanceof JSONArray) {
            path.add((JSONArray) node);
            for (Object value : ((JSONArray) node)) {
                if (findPath(value, target, path)) {
                    return true;
                }
            }
            path.remove(path.size() - 1);
        } else if (node instanceof JSONObject) {
            path.add((JSONObject) node);
            for (Object value : ((JSONObject) node).values()) {
                if (findPath(value, target, path)) {
                    return true;
                }
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    static boolean removeMatches(Object node, Set<?> targets) {
        if (node instanceof JSONArray) {
            Iterator<Object> iterator = ((JSONArray) node).iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                if (targets.contains(value)) {
                    // Removing through the iterator changes the container while it is walked. A
                    // matched value is dropped without looking inside it.
                    iterator.remove();
                } else {
                    removeMatches(value, targets);
                }
            }
        } else if (node instanceof JSONObject) {
            // Removing through the values iterator drops the whole key and value entry from the
            // object. Set membership follows the given set's own rules, so an identity set matches
            // only the same instances.
            Iterator<Object> iterator = ((JSONObject) node).values().iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                if (targets.contains(value)) {
                    iterator.remove();
                } else {
                    removeMatches(value, targets);
                }
            }
        }
        return false;
    }
}
