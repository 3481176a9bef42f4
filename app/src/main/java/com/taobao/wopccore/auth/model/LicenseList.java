package com.taobao.wopccore.auth.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The APIs an app key may call, grouped by license type; each API name maps to its "auth" flag.
 */
public class LicenseList {

    public String appKey;

    public String appKeyType;

    private final Map<String, Map<String, Boolean>> licenses = new HashMap<>();

    public void addLicense(String licenseType, Map<String, Boolean> typeLicenses) {
        if (licenseType == null || typeLicenses == null) {
            return;
        }
        Map<String, Boolean> existing = licenses.get(licenseType);
        if (existing == null) {
            licenses.put(licenseType, new HashMap<>(typeLicenses));
        } else {
            existing.putAll(typeLicenses);
        }
    }

    public boolean containsLicense(String licenseType, String name) {
        Map<String, Boolean> typeLicenses = licenses.get(licenseType);
        return typeLicenses != null && typeLicenses.containsKey(name);
    }

    /** True when the API's "auth" flag is set, so the user must be asked first. */
    public boolean needShowAuthDialog(String licenseType, String name) {
        Map<String, Boolean> typeLicenses = licenses.get(licenseType);
        if (typeLicenses == null) {
            return false;
        }
        Boolean auth = typeLicenses.get(name);
        return auth != null && auth;
    }

    public boolean isEmpty() {
        return licenses.isEmpty();
    }
}
