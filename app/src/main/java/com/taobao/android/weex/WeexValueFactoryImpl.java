/*
 * Singleton factory that forwards each value constructor and convert to the matching static method
 * on WeexValueImpl, keeping no state of its own. The object and array methods map to ofJSONObject
 * and ofJSONArray, taking fastjson JSONObject and JSONArray values.
 */
package com.taobao.android.weex;

import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexValueFactoryImpl implements WeexValueFactory {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final WeexValueFactoryImpl sWeexValueFactory = new WeexValueFactoryImpl();

    /**
     * Private, so the instance in sWeexValueFactory is the only one.
     */
    private WeexValueFactoryImpl() {

    }

    public static WeexValueFactoryImpl getInstance() {
        return sWeexValueFactory;
    }

    @Override
    public WeexValue ofUndefined() {
        return WeexValueImpl.ofUndefined();
    }

    @Override
    public WeexValue ofNull() {
        return WeexValueImpl.ofNull();
    }

    @Override
    public WeexValue ofInt(int v) {
        return WeexValueImpl.ofInt(v);
    }

    @Override
    public WeexValue ofLong(long v) {
        return WeexValueImpl.ofLong(v);
    }

    @Override
    public WeexValue ofDouble(double v) {
        return WeexValueImpl.ofDouble(v);
    }

    @Override
    public WeexValue ofBool(boolean v) {
        return WeexValueImpl.ofBool(v);
    }

    @Override
    public WeexValue ofString(String v) {
        return WeexValueImpl.ofString(v);
    }

    @Override
    public WeexValue ofObject(JSONObject v) {
        return WeexValueImpl.ofJSONObject(v);
    }

    @Override
    public WeexValue ofArray(JSONArray v) {
        return WeexValueImpl.ofJSONArray(v);
    }

    @Override
    public WeexValue ofArrayBuffer(byte[] v) {
        return WeexValueImpl.ofArrayBuffer(v);
    }

    @Override
    public WeexValue convert(Object jsValue) {
        // The object is handed over untouched, so which runtime types are accepted is decided
        // entirely by WeexValueImpl.convert.
        return WeexValueImpl.convert(jsValue);
    }
}
