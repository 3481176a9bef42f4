/*
 * Wraps one script value in an immutable object whose type code decides which accessor has data.
 * Number factories fill both the long and the double slot, so getIntValue and getFloatValue both
 * answer for numbers. ofString, ofJSONStr and ofJSON turn null into a NILL value, so callers test
 * with isNill, not null. JSON is kept as text and parsed again on every getValue call.
 */
package com.taobao.android.weex_framework;

import com.alibaba.fastjson.JSON;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a value passed
 * between scripts and Java. It holds a number, a string, a boolean or JSON and converts between
 * them. Type codes: 0 nill, 2 int, 3 float, 4 string, 5 true, 6 false, 8 JSON.
 */
public class MUSValue {
    public static final int NILL = 0;
    public static final int INT = 2;
    public static final int FLOAT = 3;
    public static final int STRING = 4;
    public static final int TRUE = 5;
    public static final int FALSE = 6;
    /**
     * Type code 7, set only by ofFunction; getValue and convertToString give null for it and
     * convertToFloat gives 0.
     */
    public static final int FUNCTION = 7;
    public static final int JSON_TYPE = 8;

    private final int type;
    /**
     * For INT this is the value, for FLOAT its truncation toward zero (2.7 gives 2, -2.7 gives
     * -2), for FUNCTION the function id; 0 otherwise.
     */
    private final long intValue;
    /**
     * Double copy of numbers, so ofInt(3) reads back 3.0 here; 0 for values that are not numbers.
     */
    private final double floatValue;
    /**
     * Text of STRING and JSON_TYPE values only; the type code tells the two apart.
     */
    private final String stringValue;

    private MUSValue(int type, long intValue, double floatValue, String stringValue) {
        this.type = type;
        this.intValue = intValue;
        this.floatValue = floatValue;
        this.stringValue = stringValue;
    }

    public static MUSValue ofNill() {
        return new MUSValue(NILL, 0, 0, null);
    }

    public static MUSValue ofInt(long v) {
        return new MUSValue(INT, v, v, null);
    }

    public static MUSValue ofFloat(double v) {
        // The cast truncates and saturates, so ofFloat(1e30) stores Long.MAX_VALUE as its integer
        // part.
        return new MUSValue(FLOAT, (long) v, v, null);
    }

    public static MUSValue ofBool(boolean v) {
        return new MUSValue(v ? TRUE : FALSE, 0, 0, null);
    }

    public static MUSValue ofString(String v) {
        return v == null ? ofNill() : new MUSValue(STRING, 0, 0, v);
    }

    public static MUSValue ofJSONStr(String json) {
        return json == null ? ofNill() : new MUSValue(JSON_TYPE, 0, 0, json);
    }

    /** A JSONObject, JSONArray, Map or List, held as its JSON text. */
    public static MUSValue ofJSON(Object json) {
        // Serialized at once by fastjson, so later changes to the passed object do not reach this
        // value.
        return json == null ? ofNill() : ofJSONStr(JSON.toJSONString(json));
    }

    /** A JS function, held by the id under which the engine keeps it. */
    public static MUSValue ofFunction(int functionId) {
        return new MUSValue(FUNCTION, functionId, functionId, null);
    }

    public boolean isFunction() {
        return type == FUNCTION;
    }

    public int getFunctionId() {
        // Cast back from the long slot that ofFunction filled.
        return (int) intValue;
    }

    public static boolean isNill(MUSValue value) {
        return value == null || value.type == NILL;
    }

    public int getType() {
        return type;
    }

    public boolean isInt() {
        return type == INT;
    }

    public boolean isFloat() {
        return type == FLOAT;
    }

    public boolean isString() {
        return type == STRING;
    }

    public boolean isBool() {
        return type == TRUE || type == FALSE;
    }

    public boolean isJSON() {
        return type == JSON_TYPE;
    }

    public long getIntValue() {
        return intValue;
    }

    public double getFloatValue() {
        return floatValue;
    }

    public boolean getBoolValue() {
        // Only the TRUE code answers true; ofInt(1) or the string "true" read as false here.
        return type == TRUE;
    }

    public String getStringValue() {
        // Null for JSON values even though their text sits in the same field; getJSONStringValue
        // returns that text.
        return type == STRING ? stringValue : null;
    }

    public String getJSONStringValue() {
        return type == JSON_TYPE ? stringValue : null;
    }

    /** The held value as a Java object: Long, Double, String, Boolean, a parsed JSON value or null. */
    public Object getValue() {
        switch (type) {
            case INT:
                return intValue;
            case FLOAT:
                return floatValue;
            case STRING:
                return stringValue;
            case TRUE:
                return Boolean.TRUE;
            case FALSE:
                return Boolean.FALSE;
            case JSON_TYPE:
                // The stored text is parsed anew on each call, so every call returns a fresh
                // object.
                return JSON.parse(stringValue);
            default:
                return null;
        }
    }

    public float convertToFloat() {
        switch (type) {
            case INT:
                // Widening long to float can round large values: 16777217 reads as 16777216.
                return intValue;
            case FLOAT:
                return (float) floatValue;
            case STRING:
                // Whitespace is trimmed first, so " 1.5 " gives 1.5; text that is not a number
                // makes Float.parseFloat throw NumberFormatException.
                return Float.parseFloat(stringValue.trim());
            case TRUE:
                return 1;
            // FALSE, NILL, FUNCTION and JSON values all read as 0.
            default:
                return 0;
        }
    }

    public String convertToString() {
        switch (type) {
            case INT:
                return String.valueOf(intValue);
            case FLOAT:
                return String.valueOf(floatValue);
            case STRING:
            case JSON_TYPE:
                // JSON values return their raw text unchanged.
                return stringValue;
            case TRUE:
                return "true";
            case FALSE:
                return "false";
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        // For example ofInt(5) prints MUSValue{type=2, value=5}.
        return "MUSValue{type=" + type + ", value=" + convertToString() + "}";
    }
}
