/*
 * Reads typed settings through a single callback function. Each read method puts the setting key
 * at -99999987 and the expected class at -99999985 in a two-entry SparseArray, applies the
 * callback and casts the reply. A null callback is replaced by ValueBundle.DEFAULT_FACTORY, so
 * every read calls some function. BridgeRequest.getCallbackWrapper is one place that creates this
 * reader. Two reads do not cast the reply directly: they wrap it into an AdImageLoader or an
 * AdTarget for further queries.
 */
package com.lorradex.bridge4;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.adbridge.DataSource;
import com.lorradex.event4.ValueBundle;
import com.lorradex.media.AdImageLoader;
import com.lorradex.media.AdTarget;

import java.util.Map;
import java.util.function.Function;

/**
 * 用于读取sdk配置的封装类
 */
@VersionInfo(version = {0, 1, 997, 57})
public class SettingsReader {
    public final Function<SparseArray<Object>, Object> callback;

    // Replacing null here means no read method ever calls apply on a null reference.
    public SettingsReader(Function<SparseArray<Object>, Object> callback) {
        if (callback == null) {
            callback = ValueBundle.DEFAULT_FACTORY;
        }

        this.callback = callback;
    }

    // The reply is cast to Boolean and unboxed. A null reply throws NullPointerException and a
    // reply of another type throws ClassCastException, and the same holds for every read below
    // that returns a primitive.
    public boolean readEnabledFlag() {
        // Capacity 2 matches the two entries every request holds.
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266001);
        bundle.put(-99999985, boolean.class);
        return (Boolean) callback.apply(bundle);
    }

    public boolean readFlagTwo() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266002);
        bundle.put(-99999985, boolean.class);
        return (Boolean) callback.apply(bundle);
    }

    public boolean readFlagThree() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266003);
        bundle.put(-99999985, boolean.class);
        return (Boolean) callback.apply(bundle);
    }

    // float.class is requested, but the cast is to boxed Float, so the callback must return a
    // Float object.
    public float readFloatOne() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266004);
        bundle.put(-99999985, float.class);
        return (Float) callback.apply(bundle);
    }

    public boolean readFlagFour() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266005);
        bundle.put(-99999985, boolean.class);
        return (Boolean) callback.apply(bundle);
    }

    public Map<String, Object> readMap() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266006);
        bundle.put(-99999985, Map.class);
        // Raw, unchecked cast: the key and value types inside the map are not verified.
        return (Map) callback.apply(bundle);
    }

    public boolean readFlagFive() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266007);
        bundle.put(-99999985, boolean.class);
        return (Boolean) callback.apply(bundle);
    }

    public String readName() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266008);
        bundle.put(-99999985, String.class);
        return (String) callback.apply(bundle);
    }

    public boolean readFlagSix() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266009);
        bundle.put(-99999985, boolean.class);
        return (Boolean) callback.apply(bundle);
    }

    public AdImageLoader readNestedReader() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        // The 2661xx keys used here and in readNestedValue, readLabel and readCount are separate
        // from the 2660xx flag keys, and the methods are not in key order.
        bundle.put(-99999987, 266101);
        bundle.put(-99999985, Object.class);
        Object fun = callback.apply(bundle);
        AdImageLoader reader = null;
        // Any reply that is not a Function, including null, makes this method return null.
        if (fun instanceof Function) {
            reader = new AdImageLoader((Function) fun);
        }
        return reader;
    }

    public float readFloatTwo() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266010);
        bundle.put(-99999985, float.class);
        return (Float) callback.apply(bundle);
    }

    public float readFloatThree() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266011);
        bundle.put(-99999985, float.class);
        return (Float) callback.apply(bundle);
    }

    // Always builds an AdTarget, whatever DataSource.asFunction returns for the reply.
    public AdTarget readNestedValue() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266102);
        bundle.put(-99999985, Object.class);
        Object fun = callback.apply(bundle);
        Function<SparseArray<Object>, Object> pair = DataSource.asFunction(fun);
        return new AdTarget(pair);
    }

    public String readLabel() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266103);
        bundle.put(-99999985, String.class);
        // String reads do no unboxing, so a null reply is simply returned as null.
        return (String) callback.apply(bundle);
    }

    public int readCount() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 266104);
        bundle.put(-99999985, int.class);
        // int.class is requested, so the reply must be an Integer, and a null reply throws when
        // unboxed.
        return ((Integer) callback.apply(bundle));
    }
}
