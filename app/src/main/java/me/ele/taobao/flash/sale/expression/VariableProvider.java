/*
 * Keeps variables in a nested map addressed by dot-separated paths such as "user.name", and lets
 * callers read, test, write, remove and list them. Each public path method trims the path, hands
 * it to a private walker that splits on dots and descends through nested maps, and logs and
 * swallows any exception, returning null, false or whatever was gathered. All methods share the
 * one variables map. When a write needs children under a key that holds a plain value, that value
 * moves under a "__value__" key, and reads unwrap it.
 */
package me.ele.taobao.flash.sale.expression;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.taobao.flash.sale.log.Logger2;

public abstract class VariableProvider {

    private static final String TAG = "ETVariableProvider";
    /**
     * Root of the tree: nested levels are Maps, and a Map containing "__value__" wraps a plain
     * value that later gained children.
     */
    private final Map<String, Object> variables = new HashMap<>();

    public VariableProvider() {
    }

    /**
     * putAll copies only top-level entries, so nested maps passed in stay shared with the caller.
     */
    public VariableProvider(Map<String, Object> initialVariables) {
        if (initialVariables != null) {
            this.variables.putAll(initialVariables);
        }
    }

    /**
     * Returns null for a blank path, a missing key, a stored null, or a walk through a non-map
     * value.
     */
    public Object getVariable(String path) {
        if (path == null || path.trim().isEmpty()) {
            return null;
        }

        try {
            // Only the ends are trimmed, so spaces beside dots stay part of the keys.
            Object value = resolvePath(variables, path.trim());
            Logger2.debug(TAG, "getVariable, path:" + path + ", value:" + value);
            return value;
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETVariableProvider: Error getting variable: " + path, e);
            return null;
        }
    }

    /**
     * A key stored with a null value reports false, the same as a missing one.
     */
    public boolean hasVariable(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }

        try {
            Object value = resolvePath(variables, path.trim());
            return value != null;
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETVariableProvider: Error checking variable existence: " + path, e);
            return false;
        }
    }

    /**
     * If traversal throws, the paths collected before the failure are still returned.
     */
    public Set<String> getAvailablePaths() {
        Set<String> paths = new HashSet<>();
        try {
            collectPaths(variables, "", paths);
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETVariableProvider: Error collecting available paths", e);
        }
        return paths;
    }

    public Set<String> getVariablePaths() {
        return getAvailablePaths();
    }

    public void setVariable(String path, Object value) {
        if (path == null || path.trim().isEmpty()) {
            return;
        }

        try {
            storePath(variables, path.trim(), value);
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETVariableProvider: Error setting variable: " + path, e);
        }
    }

    public void removeVariable(String path) {
        if (path == null || path.trim().isEmpty()) {
            return;
        }

        try {
            removePath(variables, path.trim());
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETVariableProvider: Error removing variable: " + path, e);
        }
    }

    public void clear() {
        variables.clear();
    }

    public void addVariables(Map<String, Object> newVariables) {
        if (newVariables != null) {
            variables.putAll(newVariables);
        }
    }

    @SuppressWarnings("unchecked")
    private Object resolvePath(Map<String, Object> root, String path) {
        if (root == null || path == null) {
            return null;
        }

        // String.split drops trailing empty parts, so "a." looks up "a", while "a..b" looks up an
        // empty-string key between them.
        String[] parts = path.split("\\.");
        Object current = root;

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];

            if (!(current instanceof Map)) {
                return null;
            }

            Map<String, Object> currentMap = (Map<String, Object>) current;

            // Unwraps a wrapped value: after setVariable("a", 5) and setVariable("a.b", 6),
            // getVariable("a") gives 5 and getVariable("a.b") gives 6.
            if (i == parts.length - 1) {
                Object value = currentMap.get(part);
                if (value instanceof Map) {
                    Map<String, Object> valueMap = (Map<String, Object>) value;
                    if (valueMap.containsKey("__value__")) {
                        return valueMap.get("__value__");
                    }
                }
                return value;
            } else {
                Object next = currentMap.get(part);
                if (next instanceof Map) {
                    Map<String, Object> nextMap = (Map<String, Object>) next;
                    // A wrapped map with no children left, as after removing "a.b" above, ends the
                    // walk with null.
                    if (nextMap.containsKey("__value__") && nextMap.size() == 1) {
                        return null;
                    }
                }
                current = next;
            }
        }

        return current;
    }

    @SuppressWarnings("unchecked")
    private void storePath(Map<String, Object> root, String path, Object value) {
        if (root == null || path == null) {
            return;
        }

        String[] parts = path.split("\\.");
        // A one-part path replaces the entry outright, so setVariable("a", 7) drops a wrapped map
        // and its children.
        if (parts.length == 1) {
            root.put(parts[0], value);
            return;
        }

        Map<String, Object> current = root;
        for (int i = 0; i < parts.length - 1; i++) {
            String part = parts[i];
            Object next = current.get(part);

            // Missing intermediate levels are created as empty maps.
            if (next == null) {
                next = new HashMap<String, Object>();
                current.put(part, next);
            } else if (!(next instanceof Map)) {
                // keep the plain value under "__value__" so children can be stored beside it
                Map<String, Object> wrappedMap = new HashMap<>();
                wrappedMap.put("__value__", next);
                current.put(part, wrappedMap);
                next = wrappedMap;
            }

            current = (Map<String, Object>) next;
        }

        // Overwrites any existing value under the last key.
        current.put(parts[parts.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private void removePath(Map<String, Object> root, String path) {
        if (root == null || path == null) {
            return;
        }

        String[] parts = path.split("\\.");
        Map<String, Object> current = root;

        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            // Stops without change if an intermediate key is missing or holds a plain value.
            if (!(next instanceof Map)) {
                return;
            }
            current = (Map<String, Object>) next;
        }

        // Only the last key goes; emptied parent maps stay, so removing "a.b" leaves "a" as an
        // empty map that is still listed.
        current.remove(parts[parts.length - 1]);
    }

    @SuppressWarnings("unchecked")
    private void collectPaths(Map<String, Object> current, String prefix, Set<String> paths) {
        if (current == null) return;

        for (Map.Entry<String, Object> entry : current.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // The wrapper key is internal and never listed as a path.
            if ("__value__".equals(key)) {
                continue;
            }

            String fullPath = prefix.isEmpty() ? key : prefix + "." + key;
            paths.add(fullPath);

            if (value instanceof Map) {
                Map<String, Object> valueMap = (Map<String, Object>) value;
                // A wrapped key is listed but not descended into, so in the example above "a" is
                // listed and "a.b" is not, although getVariable finds it.
                if (!valueMap.containsKey("__value__")) {
                    collectPaths(valueMap, fullPath, paths);
                }
            }
        }
    }

    /**
     * Behaves exactly like clear.
     */
    public void reset() {
        variables.clear();
    }

    /**
     * The total counts only top-level entries, not nested paths.
     */
    public String getDebugInfo() {
        return "ETVariableProvider Debug Info:\n" +
                "Total Variables: " + variables.size() + "\n" +
                "Available Paths: " + getAvailablePaths() + "\n";
    }

    public Map<String, Object> getVariables() {
        // A shallow copy: the top level is new, but nested maps are shared with the provider.
        return new HashMap<>(variables);
    }
}
