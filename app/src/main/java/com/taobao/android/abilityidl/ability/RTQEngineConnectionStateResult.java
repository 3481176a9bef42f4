package com.taobao.android.abilityidl.ability;

/**
 * A change of the engine's connection: "CONNECTED" or "DISCONNECTED", and the engine's reason code.
 */
public class RTQEngineConnectionStateResult {
    public String state;
    public Integer reasonCode;
}
