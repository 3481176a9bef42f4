package com.alipay.android.phone.bluetoothsdk.peripheral;

import java.util.List;

/**
 * A characteristic to add to the peripheral's service: its UUID and its property names
 * ("read", "write", "notify", "write_no_response").
 */
public class CharacteristicInfo {
    public String id;
    public List<String> properties;
}
