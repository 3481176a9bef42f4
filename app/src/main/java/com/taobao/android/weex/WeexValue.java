package com.taobao.android.weex;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a value passed
 * between scripts and Java. WeexValueImpl holds and converts it.
 */
public interface WeexValue {
    enum Type {
        UNDEFINED, NULL, BOOL, INT, LONG, DOUBLE, STRING, OBJECT, ARRAY, ARRAY_BUFFER
    }

    Type getType();

    boolean isNull();

    Object toJavaObject();

    boolean toBool();

    int toInt();

    long toLong();

    double toDouble();

    String toStringValue();

    JSONObject toJSONObjectOrNull();

    JSONArray toJSONArrayOrNull();

    byte[] toArrayBuffer();
}
