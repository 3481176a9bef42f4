package com.taobao.android.weex;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the factory of
 * values, implemented by WeexValueFactoryImpl.
 */
public interface WeexValueFactory {
    WeexValue ofUndefined();

    WeexValue ofNull();

    WeexValue ofInt(int v);

    WeexValue ofLong(long v);

    WeexValue ofDouble(double v);

    WeexValue ofBool(boolean v);

    WeexValue ofString(String v);

    WeexValue ofObject(JSONObject v);

    WeexValue ofArray(JSONArray v);

    WeexValue ofArrayBuffer(byte[] v);

    WeexValue convert(Object jsValue);
}
