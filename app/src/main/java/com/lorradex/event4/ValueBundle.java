/*
 * Collects int-keyed values through chained put calls and turns them into a PluginValueSet whose
 * typed getters read the local SparseArray first and ask an optional fallback set only when the
 * key is absent or maps to null. Getters unwrap Supplier values before checking the type, and they
 * return the caller's default unless the boxed type matches exactly. The built set holds the
 * builder's own SparseArray, so puts made after build, and remove calls on the set, change both. A
 * separate stateless factory maps a requested value type to its zero value.
 */
package com.lorradex.event4;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.lorradex.mt.ConfigHolder;
import com.lorradex.annotation.VersionInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 键值集合构造器，生成 PluginValueSet
 */
@VersionInfo(value = {0, 1, 684, 39})
public class ValueBundle {
    // Built without a fallback, so every getter returns its default and size is 0.
    public static final PluginValueSet EMPTY = ValueBundle.withCapacity(0).build();
    // One shared instance is enough because DefaultValueFactory holds no state.
    public static final Function<SparseArray<Object>, Object> DEFAULT_FACTORY = new DefaultValueFactory<>();
    public final SparseArray<Object> values;
    // Only withFallback sets this through a constructor. It stays null otherwise, which ends the
    // getters' lookup chain at the local array.
    public PluginValueSet fallback;

    private ValueBundle(SparseArray<Object> values, PluginValueSet fallback) {
        this.values = values;
        this.fallback = fallback;
    }

    private ValueBundle(SparseArray<Object> values) {
        // A null array is replaced so the getters never dereference null; the two-argument
        // constructor below does not do this.
        this.values = values == null ? new SparseArray<Object>() : values;
    }

    public static final ValueBundle create() {
        return new ValueBundle(new SparseArray<Object>());
    }

    public static final ValueBundle withCapacity(int capacity) {
        return new ValueBundle(new SparseArray<Object>(capacity));
    }

    public static final ValueBundle wrap(SparseArray<Object> values) {
        return new ValueBundle(values);
    }

    public static final ValueBundle withFallback(PluginValueSet fallback) {
        return new ValueBundle(new SparseArray<Object>(), fallback);
    }

    public ValueBundle put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueBundle put(int key, String value) {
        this.values.put(key, value);
        return this;
    }

    // The int is boxed to Integer, so only intValue reads it back; longValue or doubleValue on the
    // same key return their defaults.
    public ValueBundle put(int key, int value) {
        this.values.put(key, value);
        return this;
    }

    public ValueBundle put(int key, double value) {
        this.values.put(key, value);
        return this;
    }

    public ValueBundle put(int key, boolean value) {
        this.values.put(key, value);
        return this;
    }

    // A long argument such as 5L also resolves to this overload, because widening long to float is
    // the most specific match, and it is then stored as a Float. To make longValue work, pass a
    // boxed Long, which goes to the Object overload.
    public ValueBundle put(int key, float value) {
        this.values.put(key, value);
        return this;
    }

    public PluginValueSet build() {
        // The array is passed without copying, so the builder and every set built from it see the
        // same entries.
        return new ValueSetImpl(values, fallback);
    }

    @VersionInfo(value = {0, 1, 684, 241})
    public static final class ValueSetImpl implements PluginValueSet {
        public final SparseArray<Object> values;
        public PluginValueSet fallback;
        // -1 means the key union has not been counted yet. keys() sets it, and size() reads it
        // after that.
        public int cachedSize = -1;

        private ValueSetImpl(SparseArray<Object> values, PluginValueSet fallback) {
            this.values = values;
            this.fallback = fallback;
        }

        @Override
        public <T> T[] arrayValue(int key, Class<T> component) {
            // Supplier values are not unwrapped here. Example: a stored String[] requested with
            // CharSequence.class is returned, while an int[] requested with Integer.class gives
            // null because int.class is not assignable to Integer.
            Object value = values.get(key);
            if (value == null) {
                return fallback != null ? fallback.arrayValue(key, component) : null;
            }
            Class valueCls = value.getClass();
            return valueCls.isArray() && component.isAssignableFrom(valueCls.getComponentType()) ? (T[]) value : null;
        }

        @Override
        public <T> T objectValue(int key, Class<T> valueType) {
            Object value = values.get(key);
            if (value == null) {
                return fallback != null ? fallback.objectValue(key, valueType) : null;
            }
            // Only objectValue uses isDeferred. A value that is both a Supplier and a Function is
            // returned as the object itself rather than called.
            value = isDeferred(value) ? ((Supplier) value).get() : value;
            return valueType.isInstance(value) ? (T) value : null;
        }

        @Override
        public String stringValue(int key) {
            return stringValue(key, null);
        }

        @Override
        public int intValue(int key) {
            return intValue(key, 0);
        }

        @Override
        public boolean booleanValue(int key) {
            return booleanValue(key, false);
        }

        @Override
        public long longValue(int key) {
            return longValue(key, 0);
        }

        @Override
        public float floatValue(int key) {
            return floatValue(key, 0);
        }

        @Override
        public double doubleValue(int key) {
            Object value = values.get(key);
            if (value == null) {
                return fallback != null ? fallback.doubleValue(key) : 0;
            }
            // Any Supplier is invoked here. A stored Float or Integer is not widened, so put(k,
            // 2.5f) followed by doubleValue(k) returns 0.
            value = value instanceof Supplier ? ((Supplier) value).get() : value;
            return value instanceof Double ? (double) value : 0;
        }

        @Override
        public String stringValue(int key, String defVal) {
            Object value = values.get(key);
            if (value == null) {
                return fallback != null ? fallback.stringValue(key, defVal) : defVal;
            }
            value = value instanceof Supplier ? ((Supplier) value).get() : value;
            return value instanceof String ? value.toString() : defVal;
        }

        @Override
        public int intValue(int key, int defVal) {
            Object value = values.get(key);
            if (value == null) {
                return fallback != null ? fallback.intValue(key, defVal) : defVal;
            }
            value = value instanceof Supplier ? ((Supplier) value).get() : value;
            // A Long or Short under this key yields defVal, because the check accepts only an
            // Integer box.
            return value instanceof Integer ? (Integer) value : defVal;
        }

        @Override
        public boolean booleanValue(int key, boolean defVal) {
            Object value = values.get(key);
            if (value == null) {
                return fallback != null ? fallback.booleanValue(key, defVal) : defVal;
            }
            value = value instanceof Supplier ? ((Supplier) value).get() : value;
            return value instanceof Boolean ? (Boolean) value : defVal;
        }

        @Override
        public long longValue(int key, long defVal) {
            Object value = values.get(key);
            if (value == null) {
                return fallback != null ? fallback.longValue(key, defVal) : defVal;
            }
            value = value instanceof Supplier ? ((Supplier) value).get() : value;
            return value instanceof Long ? (Long) value : defVal;
        }

        @Override
        public float floatValue(int key, float defVal) {
            Object value = values.get(key);
            if (value == null) {
                return fallback != null ? fallback.floatValue(key, defVal) : defVal;
            }
            value = value instanceof Supplier ? ((Supplier) value).get() : value;
            return value instanceof Float ? (Float) value : defVal;
        }

        @Override
        public boolean containsKey(int key) {
            // SparseArray.indexOfKey still finds keys stored with a null value, so these report
            // true without checking the fallback, even though the getters would consult the
            // fallback for them.
            int index = values.indexOfKey(key);
            if (index < 0) {
                if (fallback != null) {
                    return fallback.containsKey(key);
                }
            }
            return index >= 0;
        }

        @Override
        public Set<Integer> keys() {
            int size = values.size();
            // A set merges keys present in both layers. Example: local {1,2} and fallback {2,3}
            // give {1,2,3}, size 3.
            Set<Integer> ret = new HashSet<>();
            for (int i = 0; i < size; i++) {
                ret.add(values.keyAt(i));
            }
            if (fallback != null) {
                ret.addAll(fallback.keys());
            }
            // The count is stored as a side effect, so size() only has to call keys() once.
            cachedSize = ret.size();
            return ret;
        }

        @Override
        public boolean isEmpty() {
            return size() <= 0;
        }

        @Override
        public int size() {
            // The first call computes the count through keys(). Later calls return the stored
            // number without rescanning either layer.
            if (cachedSize < 0) {
                keys();
            }
            return cachedSize;
        }

        @Override
        public SparseArray<Object> sparseArray() {
            SparseArray<Object> sa = new SparseArray<>();
            if (fallback != null) {
                // Fallback entries are copied first so that local entries written afterwards
                // overwrite them. Example: fallback {5:"a"} and local {5:"b"} yield {5:"b"}.
                SparseArray<Object> fb = fallback.sparseArray();
                if (fb != null && fb.size() > 0) {
                    for (int i = 0; i < fb.size(); i++) {
                        sa.put(fb.keyAt(i), fb.valueAt(i));
                    }

                }
            }

            if (values != null && values.size() > 0) {
                for (int i = 0; i < values.size(); i++) {
                    sa.put(values.keyAt(i), values.valueAt(i));
                }
            }
            return sa;
        }

        @Override
        public void remove(int key) {
            // Only the local array is changed, so a getter for the same key can still return the
            // fallback's value.
            values.remove(key);
        }

        // 是否为需要延迟取值的 Supplier
        private boolean isDeferred(Object value) {
            // Inside the configured range, a ValueSet that also implements Supplier is kept as a
            // plain object instead of being called.
            if (isInRange()) {
                return value instanceof Supplier && !(value instanceof Function) && !(value instanceof ValueSet);
            }
            return value instanceof Supplier && !(value instanceof Function);
        }

        private boolean isInRange() {
            // The lower bound is inclusive and the upper bound is exclusive: a count of 6803 is in
            // range and 7000 is not. The count is read twice, once per bound.
            return ConfigHolder.getInstance().getCount() >= 6803 && ConfigHolder.getInstance().getCount() < 7000;
        }
    }

    @VersionInfo(value = {0, 1, 684, 33})
    public static final class DefaultValueFactory<T, R> implements Function<T, R> {

        private DefaultValueFactory() {}

        @Override
        public R apply(T src) {
            // Any input other than a SparseArray yields null.
            if (src instanceof SparseArray) {
                SparseArray ctx = (SparseArray) src;
                // 该键保存所请求的值类型
                Class valueType = (Class) ctx.get(-99999985);
                // Primitive and boxed classes are treated alike. Example: Long.class or long.class
                // gives 0L, while String.class or a missing entry gives null.
                return (R) ((valueType == boolean.class || valueType == Boolean.class) ? Boolean.FALSE :
                        (valueType == int.class || valueType == Integer.class) ? (Object) 0 :
                                (valueType == long.class || valueType == Long.class) ? (Object) 0L :
                                        (valueType == double.class || valueType == Double.class) ? (Object) 0.0 :
                                                (valueType == float.class || valueType == Float.class) ? (Object) 0.0F : null);

            }
            return null;
        }
    }

}
