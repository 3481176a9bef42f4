/*
 * Maps each kind of private data to the system permissions guarding it; LOCATION needs both fine
 * and coarse location before AliPrivacyCore reports it as GRANTED.
 */
package com.alibaba.wireless.aliprivacy;

import android.Manifest;

/** A kind of private data, with the system permissions that guard it. */
public enum AuthType {
    ALBUM(Manifest.permission.READ_EXTERNAL_STORAGE),
    CAMERA(Manifest.permission.CAMERA),
    CONTACTS(Manifest.permission.READ_CONTACTS),
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    MICROPHONE(Manifest.permission.RECORD_AUDIO);

    private final String[] permissions;

    AuthType(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        // Returns a copy so callers cannot change the enum's shared array.
        return permissions.clone();
    }
}
