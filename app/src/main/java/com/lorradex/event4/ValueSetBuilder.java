/*
 * Builds ValueSet instances backed by an Android SparseArray keyed by int, with typed put methods
 * that box values and a build step that wraps the same array in a ChainedValueSet. Reads on that
 * set look in the local array first and fall back to an optional parent set when the entry is
 * null, which gives layered values where the child overrides the parent. Stored Supplier objects
 * are resolved on each typed read, so values can be computed lazily. A separate function maps a
 * stored type class to a zero or false default.
 */
package com.lorradex.event4;

import android.annotation.TargetApi;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.lorradex.annotation.VersionInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(value = {0,1,684,23})
public class ValueSetBuilder {
    // Optional parent handed to every set built afterwards; it is passed by reference, so later
    // changes in the parent show through.
    public ValueSet parent;
    public final SparseArray<Object> array;

    public static final ValueSet EMPTY = createWithCapacity(0).build();

    private ValueSetBuilder(SparseArray<Object> array) {
        // A null array from wrap() becomes a new empty one, so the array field is never null.
        this.array = array == null ? new SparseArray<>() : array;
    }

    public final static ValueSetBuilder create() {
        return new ValueSetBuilder(new SparseArray<>());
    }

    public final static ValueSetBuilder createWithCapacity(int capacity) {
        return new ValueSetBuilder(new SparseArray<>(capacity));
    }

    // Uses the given array directly rather than copying it, so puts through this builder and the
    // caller's own changes to the array touch the same data.
    public final static ValueSetBuilder wrap(SparseArray<Object> array) {
        return new ValueSetBuilder(array);
    }

    // Like all put methods, this replaces any existing entry for the key; the value is stored as
    // given, so a Supplier is kept and evaluated only when read.
    public ValueSetBuilder putObject(int key, Object value) {
        array.put(key, value);
        return this;
    }

    public ValueSetBuilder putString(int key, String value) {
        array.put(key, value);
        return this;
    }

    // Stores a boxed Integer, which only intValue reads back; for example putInt(5, 3) followed by
    // longValue(5) yields the default 0 because the entry is not a Long.
    public ValueSetBuilder putInt(int key, int value) {
        array.put(key, value);
        return this;
    }

    public ValueSetBuilder putDouble(int key, double value) {
        array.put(key, value);
        return this;
    }

    public ValueSetBuilder putBoolean(int key, boolean value) {
        array.put(key, value);
        return this;
    }

    public ValueSetBuilder putLong(int key, long value) {
        array.put(key, value);
        return this;
    }

    public ValueSetBuilder putFloat(int key, float value) {
        array.put(key, value);
        return this;
    }

    public ValueSet build() {
        // Passes this builder's array itself, not a copy, so further put calls on the builder also
        // change sets already built from it.
        return new ChainedValueSet(array, parent);
    }

    @TargetApi(24)
    @VersionInfo(value = {0,1,684,126})
    public final static class DefaultValueFunction<T, R> implements Function<T, R> {

        private DefaultValueFunction() {
        }

        // Returns a boxed zero or false for the primitive or wrapper class found at the key below,
        // and null for any other class, a non-SparseArray argument or a missing class entry.
        public R apply(T t) {
            R r = null;
            if (t instanceof SparseArray) {
                SparseArray array = (SparseArray) t;
                // the expected value class is stored under this key
                Class<?> type = (Class<?>) array.get(-99999985);
                if (type == boolean.class || type == Boolean.class) {
                    r = (R) Boolean.FALSE;
                } else if (type == int.class || type == Integer.class) {
                    r = (R) Integer.valueOf(0);
                } else if (type == long.class || type == Long.class) {
                    r = (R) Long.valueOf(0);
                } else if (type == double.class || type == Double.class) {
                    r = (R) Double.valueOf(0);
                } else if (type == float.class || type == Float.class) {
                    r = (R) Float.valueOf(0);
                }
            }
            return r;
        }
    }

    public final static Function<SparseArray<Object>, Object> defaultValueFunction = new DefaultValueFunction<>();

    @VersionInfo(value = {0,1,684,147})
    public final static class ChainedValueSet implements ValueSet {
        public ValueSet parent;
        public final SparseArray<Object> array;
        public int cachedSize = -1;

        private ChainedValueSet(SparseArray<Object> array, ValueSet parent) {
            this.array = array;
            this.parent = parent;
        }

        public double doubleValue(int key) {
            Object var = array.get(key);
            // The parent is consulted only when the local entry is null, so a local value of the
            // wrong type hides the parent's value instead of falling through.
            if (var == null && parent != null) {
                return parent.doubleValue(key);
            }
            if (var instanceof Supplier) {
                var = ((Supplier<?>) var).get();
            }
            // No default overload exists here, so a non-Double entry, including a stored Float or
            // Integer, yields 0.
            return var instanceof Double ? ((Double) var).doubleValue() : 0d;
        }

        public String stringValue(int key) {
            return this.stringValue(key, null);
        }

        public String stringValue(int key, String defValue) {
            Object var = array.get(key);
            if (var == null && parent != null) {
                return parent.stringValue(key, defValue);
            }

            if (var instanceof Supplier) {
                var = ((Supplier<?>) var).get();
            }
            return var instanceof String ? var.toString() : defValue;
        }

        public boolean booleanValue(int key) {
            return this.booleanValue(key, false);
        }

        public boolean booleanValue(int key, boolean defValue) {
            Object var = array.get(key);
            if (var == null && parent != null) {
                return parent.booleanValue(key, defValue);
            }
            if (var instanceof Supplier) {
                var = ((Supplier<?>) var).get();
            }
            return var instanceof Boolean ? ((Boolean) var).booleanValue() : defValue;
        }

        public int intValue(int key) {
            return this.intValue(key, 0);
        }

        public int intValue(int key, int defValue) {
            Object var = array.get(key);
            if (var == null && parent != null) {
                return parent.intValue(key, defValue);
            }
            if (var instanceof Supplier) {
                var = ((Supplier<?>) var).get();
            }
            return var instanceof Integer ? ((Integer) var).intValue() : defValue;
        }

        public long longValue(int key) {
            return this.longValue(key, 0);
        }

        public long longValue(int key, long defValue) {
            Object var = array.get(key);
            if (var == null && parent != null) {
                return parent.longValue(key, defValue);
            }
            if (var instanceof Supplier) {
                var = ((Supplier<?>) var).get();
            }
            return var instanceof Long ? ((Long) var).longValue() : defValue;
        }

        public float floatValue(int key) {
            return this.floatValue(key, 0f);
        }

        public float floatValue(int key, float defValue) {
            Object var = array.get(key);
            if (var == null && parent != null) {
                return parent.floatValue(key, defValue);
            }
            if (var instanceof Supplier) {
                var = ((Supplier<?>) var).get();
            }
            return var instanceof Float ? ((Float) var).floatValue() : defValue;
        }

        public <T> T[] arrayValue(int key, Class<T> elementType) {
            // Array entries are not resolved through Supplier; the stored object must itself be an
            // array whose component type is assignable to elementType, e.g. a String[] satisfies
            // Object.class, otherwise null is returned.
            Object array = this.array.get(key);
            if (array == null && parent != null) {
                return parent.arrayValue(key, elementType);
            }
            if (array == null) {
                return null;
            }

            Class<?> cls = array.getClass();
            return cls.isArray() && elementType.isAssignableFrom(cls.getComponentType()) ? (T[]) array : null;
        }

        public <T> T objectValue(int key, Class<T> type) {
            Object var = this.array.get(key);

            if (var == null && parent != null) {
                return parent.objectValue(key, type);
            }

            if (var instanceof Supplier) {
                var = ((Supplier<?>) var).get();
            }
            // isInstance is false for null, so a missing key with no parent, or a Supplier
            // returning null, gives null.
            return type.isInstance(var) ? (T) var : null;
        }

        public void remove(int key) {
            // Removes only the local entry, so a value for the same key in the parent becomes
            // visible again.
            this.array.remove(key);
        }

        public boolean containsKey(int key) {
            // True when either the local array or any ancestor holds the key; a key stored with a
            // null value still counts here, although the getters would fall back to the parent.
            int index = this.array.indexOfKey(key);
            if (index < 0 && parent != null && parent.containsKey(key)) {
                return true;
            }
            return index >= 0;
        }

        public Set<Integer> keys() {
            final int N = this.array.size();
            // Union of local and parent keys, so a key present in both counts once; the resulting
            // count is recorded in cachedSize.
            final Set<Integer> set = new HashSet<>();
            for (int i = 0; i < N; i++) {
                set.add(this.array.keyAt(i));
            }
            if (parent != null) {
                set.addAll(parent.keys());
            }
            cachedSize = set.size();
            return set;
        }

        public boolean isEmpty() {
            return this.size() <= 0;
        }

        public int size() {
            // The count is computed once by keys() and then reused, so it reflects the keys
            // present at the most recent keys() call.
            if (cachedSize < 0) {
                keys();
            }
            return cachedSize;
        }

        public SparseArray<Object> sparseArray() {
            // Builds a new flattened copy with parent entries first and local entries written over
            // them, so parent {1:a,2:b} and local {2:c} give {1:a,2:c}.
            SparseArray<Object> array = new SparseArray<>();
            if (parent != null) {
                SparseArray<Object> _tmp = parent.sparseArray();
                if (_tmp != null && _tmp.size() > 0) {
                    for (int i = 0; i < _tmp.size(); i++) {
                        array.put(_tmp.keyAt(i), _tmp.valueAt(i));
                    }
                }
            }
            // override the attributes
            if (this.array != null && this.array.size() > 0) {
                for (int i = 0; i < this.array.size(); i++) {
                    array.put(this.array.keyAt(i), this.array.valueAt(i));
                }
            }
            return array;
        }

    }
}
