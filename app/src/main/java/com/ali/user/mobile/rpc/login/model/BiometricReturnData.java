/*
 * Serializable biometric status returned by an RPC. It counts as valid only when its type is
 * exactly "fingerprint".
 */
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

public class BiometricReturnData implements Serializable {
    public String biometricType;
    public int    openStatus;
    public int    openDeviceCount; //开启的总设备数

    public boolean isValid() {
        return "fingerprint".equals(biometricType);
    }
}
