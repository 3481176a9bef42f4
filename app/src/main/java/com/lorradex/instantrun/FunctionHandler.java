package com.lorradex.instantrun;

/**
 * A handler that the device info proxies hand out (RemoteDeviceInfo.getHandler); across a Function
 * it travels as a SensorValueProxy. Its callers call no members yet.
 */
public interface FunctionHandler {
}
