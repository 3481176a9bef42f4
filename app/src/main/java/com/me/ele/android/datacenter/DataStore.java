/*
 * Holds key to object data in a map, with a separate set of keys marked as persistent.
 * onSaveInstanceState copies only the persistent, non-null entries into a nested Bundle under
 * DATA_STORE_OUT_STATE_KEY, picking a typed Bundle put for each value. onCreate reads that nested
 * Bundle back and stores every entry again as persistent. A value survives this round trip only
 * when saveToBundle has a branch that matches its type. Before running its own body, each method
 * asks AndroidInstantRuntime.support about its id and, when that returns true, forwards itself and
 * its arguments to $ipChange.ipc$dispatch.
 */
package com.me.ele.android.datacenter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DataStore {
    /**
     * Static, so it is shared by every instance. When support() returns true for a method's id,
     * that method dispatches through this field and skips its own body.
     */
    private transient static IpChange $ipChange;

    /**
     * onSaveInstanceState writes under this key and onCreate reads from it, so the two stay
     * paired.
     */
    protected static final String DATA_STORE_OUT_STATE_KEY = "DataStoreOutStateKey";

    // 数据存储对象
    protected HashMap<String, Object> mData = new HashMap<>();
    // 持久化数据的key
    protected HashSet<String> persistKeys = new HashSet<>();

    static {
        ReportUtil.addClassCallTime(2146177313);
    }

    /**
     * 初始化时回调，恢复数据
     */
    public void onCreate(Bundle savedInstanceState) {
        if (!AndroidInstantRuntime.support($ipChange, "155186")) {
            // With no saved state, or no nested bundle under the key, nothing is restored and any
            // existing mData entries stay as they are.
            if (savedInstanceState == null) {
                return;
            }

            Bundle bundle = savedInstanceState.getBundle(DATA_STORE_OUT_STATE_KEY);
            if (bundle == null) {
                return;
            }

            Set<String> keys = bundle.keySet();
            if (keys == null || keys.isEmpty()) {
                return;
            }

            for (String key : keys) {
                // Each restored key is marked persistent again, so it is saved on the next
                // onSaveInstanceState. A restored value replaces any entry already stored under
                // the same key.
                putData(key, bundle.get(key), true);
            }
        } else {
            $ipChange.ipc$dispatch("155186", new Object[]{this, savedInstanceState});
        }
    }

    /**
     * 保存数据的时候回调
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (!AndroidInstantRuntime.support($ipChange, "155195")) {
            // The field is protected and not final, so it is checked here. clear() empties it but
            // does not null it.
            if (persistKeys == null) {
                return;
            }

            Bundle bundle = new Bundle();
            // A key marked persistent whose value is absent or null is skipped. A bundle is always
            // written, even when it is empty, and it replaces any earlier one under the key.
            for (String key : persistKeys) {
                Object item = mData.get(key);
                if (item == null) {
                    continue;
                }
                // 处理数据
                saveToBundle(key, item, bundle);
            }

            outState.putBundle(DATA_STORE_OUT_STATE_KEY, bundle);
        } else {
            $ipChange.ipc$dispatch("155195", new Object[]{this, outState});
        }
    }

    /**
     * 清楚所有数据
     */
    public void clear() {
        if (!AndroidInstantRuntime.support($ipChange, "155151")) {
            // Both collections are cleared together, so no persistent key is left naming data that
            // is gone.
            mData.clear();
            persistKeys.clear();
        } else {
            $ipChange.ipc$dispatch("155151", new Object[]{this});
        }
    }

    /**
     * 获取数据对象
     */
    public Object getData(@NonNull String key) {
        if (!AndroidInstantRuntime.support($ipChange, "155166")) {
            // Returns null both for a missing key and for a key stored with a null value.
            return mData.get(key);
        } else {
            return (Object) $ipChange.ipc$dispatch("155166", new Object[]{this, key});
        }
    }

    /**
     * 存入数据对象
     *
     * @param key       key
     * @param value     数据对象
     * @param isPersist 是否持久化
     */
    public void putData(@NonNull String key, Object value, boolean isPersist) {
        if (!AndroidInstantRuntime.support($ipChange, "155201")) {
            mData.put(key, value);
            // The flag is set on every put, so putData(key, v, false) unmarks a key that was
            // persistent before.
            setPersist(key, isPersist);
        } else {
            $ipChange.ipc$dispatch("155201", new Object[]{this, key, value, new Boolean(isPersist)});
        }
    }

    /**
     * 当前数据是否持久化
     *
     * @param key key
     */
    public boolean isPersist(String key) {
        // Returns false when persistKeys is null.
        return AndroidInstantRuntime.support($ipChange, "155174") ? ((Boolean) $ipChange.ipc$dispatch("155174", new Object[]{this, key})).booleanValue() : persistKeys != null && persistKeys.contains(key);
    }

    /**
     * 设置数据是否持久化
     *
     * @param key       key值
     * @param isPersist 是否持久化
     */
    protected void setPersist(String key, boolean isPersist) {
        if (AndroidInstantRuntime.support($ipChange, "155223")) {
            $ipChange.ipc$dispatch("155223", new Object[]{this, key, new Boolean(isPersist)});
            return;
        }
        // Null or empty keys are never marked persistent. putData still stores them in mData, so
        // putData("", x, true) keeps x but isPersist("") returns false.
        if (!(key == null || key.length() == 0)) {
            if (isPersist) {
                persistKeys.add(key);
            } else {
                persistKeys.remove(key);
            }
        }
    }

    /**
     * 存储数据到bundle
     *
     * @param key    key
     * @param item   数据
     * @param bundle 目标bundle
     */
    protected void saveToBundle(@NonNull String key, @NonNull Object item, @NonNull Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "155210")) {
            $ipChange.ipc$dispatch("155210", new Object[]{this, key, item, bundle});
        } else if (item instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) item);
        } else if (item instanceof boolean[]) {
            bundle.putBooleanArray(key, (boolean[]) item);
        } else if (item instanceof Bundle) {
            bundle.putBundle(key, (Bundle) item);
        } else if (item instanceof Byte) {
            bundle.putByte(key, (Byte) item);
        } else if (item instanceof byte[]) {
            bundle.putByteArray(key, (byte[]) item);
        } else if (item instanceof Character) {
            bundle.putChar(key, (Character) item);
        } else if (item instanceof char[]) {
            bundle.putCharArray(key, (char[]) item);
        } else if (item instanceof String) {
            bundle.putString(key, (String) item);
        } else if (item instanceof String[]) {
            bundle.putStringArray(key, (String[]) item);
        } else if (item instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) item);
        } else if (item instanceof CharSequence[]) {
            bundle.putCharSequenceArray(key, (CharSequence[]) item);
        } else if (item instanceof Double) {
            bundle.putDouble(key, (Double) item);
        } else if (item instanceof double[]) {
            bundle.putDoubleArray(key, (double[]) item);
        } else if (item instanceof Float) {
            bundle.putFloat(key, (Float) item);
        } else if (item instanceof float[]) {
            bundle.putFloatArray(key, (float[]) item);
        } else if (item instanceof Integer) {
            bundle.putInt(key, (Integer) item);
        } else if (item instanceof int[]) {
            bundle.putIntArray(key, (int[]) item);
        } else if (item instanceof Long) {
            bundle.putLong(key, (Long) item);
        } else if (item instanceof long[]) {
            bundle.putLongArray(key, (long[]) item);
        } else if (item instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) item);
        } else if (item instanceof Parcelable[]) {
            bundle.putParcelableArray(key, (Parcelable[]) item);
        } else if (item instanceof Short) {
            bundle.putShort(key, (Short) item);
        } else if (item instanceof short[]) {
            bundle.putShortArray(key, (short[]) item);
        } else if (item instanceof ArrayList) {
            ArrayList list = (ArrayList) item;
            // 列表元素类型由第一个元素决定
            Object o = list.isEmpty() ? null : list.get(0);
            if (o instanceof String) {
                bundle.putStringArrayList(key, list);
            } else if (o instanceof CharSequence) {
                bundle.putCharSequenceArrayList(key, list);
            } else if (o instanceof Integer) {
                bundle.putIntegerArrayList(key, list);
            } else if (o instanceof Parcelable) {
                bundle.putParcelableArrayList(key, list);
            }
        } else if (item instanceof SparseArray) {
            SparseArray array = (SparseArray) item;
            // A SparseArray is saved only when its first value is Parcelable. An empty array is
            // dropped.
            Object o2 = array.size() > 0 ? array.valueAt(0) : null;
            if (o2 instanceof Parcelable) {
                bundle.putSparseParcelableArray(key, array);
            }
        } else if (item instanceof Serializable) {
            // Serializable is the last fallback, for types no earlier branch handles.
            bundle.putSerializable(key, (Serializable) item);
        }
    }
}
