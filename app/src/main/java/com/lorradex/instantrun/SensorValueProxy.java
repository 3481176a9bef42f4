package com.lorradex.instantrun;

import java.util.function.Function;

/**
 * A FunctionHandler received across a Function: it keeps the Function that answers for it.
 */
public class SensorValueProxy implements FunctionHandler {
    public volatile Function function;

    public SensorValueProxy(Function function) {
        this.function = function;
    }
}
