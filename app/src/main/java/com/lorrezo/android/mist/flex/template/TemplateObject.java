/*
 * A string-keyed map that either keeps entries in its inherited HashMap storage or forwards every
 * operation to a map given at construction; it is the object form used by TemplateDecoder and
 * TemplateEncoder. wrapped is fixed once built: null selects inherited storage, otherwise reads,
 * writes, views, toString, equals and hashCode all go to the wrapped map. containsExpressions is
 * raised by put and replace when a value is an ExpressionNode or a TemplateElement reporting
 * expressions. Once true it is never reset, and putAll, remove and clear do not touch it.
 */
package com.lorrezo.android.mist.flex.template;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 模版对象，其中可能包含有表达式的值。如对于表达式: "{"key": $B}",对应的模版对象则为{"key": 表达式($B)}.
 * <p>
 * 用于模版相关流程中，如编码{@link TemplateEncoder}/解码{@link TemplateDecoder}.
 *
 */
public class TemplateObject extends HashMap<String, Object> implements INodeTemplate, TemplateElement<String>, Serializable, Map<String, Object> {

    /**
     * A fixed serialVersionUID keeps the serialized form readable by code whose class details
     * differ.
     */
    private static final long serialVersionUID = -8547047899644570924L;
    /**
     * Package-visible so TemplateDecoder-side code in this package can read or set it directly.
     */
    boolean containsExpressions = false;
    /**
     * Null means entries live in this HashMap itself; non-null maps receive every call.
     */
    private final Map<String, Object> wrapped;

    public TemplateObject() {
        wrapped = null;
    }

    public TemplateObject(int initialCapacity) {
        super(initialCapacity);
        wrapped = null;
    }

    /**
     * Copying from another TemplateObject keeps its flag. Its own entries are copied shallowly,
     * but its wrapped map is shared, so writes through either object reach the same map. Any other
     * map is wrapped without copying and the flag starts false. A null map leaves wrapped null,
     * giving an empty object backed by its own storage.
     */
    public TemplateObject(Map<String, Object> map) {
        if (map instanceof TemplateObject) {
            final TemplateObject templateObject = ((TemplateObject) map);
            containsExpressions = templateObject.containsExpressions();
            if (templateObject.wrapped == null) {
                super.putAll(map);
                this.wrapped = null;
            } else {
                this.wrapped = templateObject.wrapped;
            }
        } else {
            this.wrapped = map;
        }
    }

    @Override
    public Object getValue() {
        // An object template has no single value; values are read by key through getValueAt.
        throw new RuntimeException("method getValue(void) not supported by " + this.getClass().getName());
    }

    @Override
    public Object getValueAt(String pos) {
        return get(pos);
    }

    @Override
    public Object put(String key, Object value) {
        // The flag is updated only while false, so an expression-free value added later never
        // lowers it.
        if (!containsExpressions) {
            if (value instanceof ExpressionNode) {
                containsExpressions = true;
            } else if (value instanceof TemplateElement) {
                containsExpressions = ((TemplateElement) value).containsExpressions();
            }
        }
        // The entry goes to the same storage that get and the views read from.
        return wrapped == null ? super.put(key, value) : wrapped.put(key, value);
    }

    @Nullable
    @Override
    public Object replace(@NonNull String key, @NonNull Object value) {
        if (!containsExpressions) {
            if (value instanceof ExpressionNode) {
                containsExpressions = true;
            } else if (value instanceof TemplateElement) {
                containsExpressions = ((TemplateElement) value).containsExpressions();
            }
        }

        // Map.replace is used only from API 26. Below that, and for wrapped maps that are neither
        // a HashMap nor a JSONObject over a HashMap, the final put runs, which inserts the key
        // even when it was absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (wrapped == null) {
                try {
                    // If the inherited replace throws, the error is logged at level 6 and the
                    // value is stored with put instead.
                    return super.replace(key, value);
                } catch (Throwable e) {
                    ExpressionContext.getLogger().log(6, "error occur while TemplateObject call super.replace.", e);
                    return super.put(key, value);
                }
            } else if (wrapped instanceof HashMap) {
                try {
                    return wrapped.replace(key, value);
                } catch (Throwable e) {
                    ExpressionContext.getLogger().log(6, "error occur while TemplateObject call wrapper.replace. (a)", e);
                    return wrapped.replace(key, value);
                }
            } else if (wrapped instanceof JSONObject && ((JSONObject)wrapped).getInnerMap() instanceof HashMap) {
                try {
                    return wrapped.replace(key, value);
                } catch (Throwable e) {
                    ExpressionContext.getLogger().log(6, "error occur while TemplateObject call wrapper.replace. (b)", e);
                    return wrapped.put(key, value);
                }
            }
        }

        return wrapped == null ? super.put(key, value) : wrapped.put(key, value);
    }

    @Override
    public boolean containsExpressions() {
        return containsExpressions;
    }

    @Override
    public int size() {
        // This and the following Map methods read from the wrapped map when one is set, otherwise
        // from inherited storage. Views come from that map, so edits through them change the same
        // storage.
        return wrapped == null ? super.size() : wrapped.size();
    }

    @Override
    public boolean isEmpty() {
        return wrapped == null ? super.isEmpty() : wrapped.isEmpty();
    }

    @Override
    public boolean containsKey(@Nullable Object key) {
        return wrapped == null ? super.containsKey(key) : wrapped.containsKey(key);
    }

    @Override
    public boolean containsValue(@Nullable Object value) {
        return wrapped == null ? super.containsValue(value) : wrapped.containsValue(value);
    }

    @Override
    @Nullable
    public Object get(@Nullable Object key) {
        return wrapped == null ? super.get(key) : wrapped.get(key);
    }

    @Nullable
    @Override
    public Object remove(@Nullable Object key) {
        // Removing an expression value leaves containsExpressions true.
        return wrapped == null ? super.remove(key) : wrapped.remove(key);
    }

    @Override
    public void putAll(@NonNull Map<? extends String, ?> m) {
        if (wrapped == null) {
            // Bulk insert does not inspect values, so containsExpressions is unchanged even if m
            // holds expression nodes.
            super.putAll(m);
        } else {
            wrapped.putAll(m);
        }
    }

    @Override
    public void clear() {
        if (wrapped == null) {
            super.clear();
        } else {
            wrapped.clear();
        }
    }

    @NonNull
    @Override
    public Set<String> keySet() {
        return wrapped == null ? super.keySet() : wrapped.keySet();
    }

    @NonNull
    @Override
    public Collection<Object> values() {
        return wrapped == null ? super.values() : wrapped.values();
    }

    @NonNull
    @Override
    public Set<Entry<String, Object>> entrySet() {
        return wrapped == null ? super.entrySet() : wrapped.entrySet();
    }

    @Override
    public Object clone() {
        // A wrapped HashMap or JSONObject is cloned shallowly and the copy is wrapped. No branch
        // carries over containsExpressions, so every clone starts with the flag false.
        if (wrapped instanceof HashMap) {
            return new TemplateObject((Map<String, Object>) ((HashMap) wrapped).clone());
        } else if (wrapped instanceof JSONObject) {
            return new TemplateObject((Map<String, Object>) ((JSONObject)wrapped).clone());
        } else {
            // Own storage or another wrapped map type is copied into a new object with its own
            // storage, sized to the current entry count.
            TemplateObject clone = new TemplateObject(this.size());
            clone.putAll(this);
            return clone;
        }
    }

    @Override
    public String toString() {
        return wrapped == null ? super.toString() : wrapped.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so a plain Map or a subclass is never equal to this
        // object.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TemplateObject other = (TemplateObject) o;
        if (this.wrapped == null) {
            if (other.wrapped == null) {
                // Both the flag and the entries must match, comparing whichever storage each side
                // uses; a wrapped object and an unwrapped one with the same entries and flag are
                // equal.
                return containsExpressions == other.containsExpressions && super.equals(other);
            } else {
                return containsExpressions == other.containsExpressions && super.equals(other.wrapped);
            }
        } else {
            if (other.wrapped == null) {
                return containsExpressions == other.containsExpressions && this.wrapped.equals(other);
            } else {
                return containsExpressions == other.containsExpressions && this.wrapped.equals(other.wrapped);
            }
        }
    }

    @Override
    public int hashCode() {
        if (this.wrapped == null) {
            int result = 1;

            // Gives the same value as Objects.hash in the other branch, so equal objects hash
            // alike whichever storage they use. With the flag false (Boolean hash 1237) and entry
            // hash h, this is 31 * (31 + 1237) + h = 39308 + h.
            for (Object element : new Object[]{containsExpressions, super.hashCode()}) {
                result = 31 * result + (element != null ? element.hashCode() : 0);
            }

            return result;
        } else {
            return Objects.hash(containsExpressions, wrapped);
        }
    }
}
