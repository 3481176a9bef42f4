/*
 * Supplies the SDK's compliance details from a value set that the handler returns once during
 * construction. These cover app name and version, developer, privacy, permission,
 * function-description and registration data. Each getter reads one fixed key from that set and
 * never calls the handler again.
 */
package com.lorradex.adbridge;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.function.Function;

@VersionInfo(version = {0, 1, 1578, 23})
public class ComplianceInfoImpl implements ComplianceInfo {
    public com.bykv.vk.openvk.api.proto.ValueSet values;
    public final java.util.function.Function<SparseArray<Object>, Object> handler;

    public ComplianceInfoImpl(Function<SparseArray<Object>, Object> handler) {
        values = ValueSetBuilder.EMPTY;
        this.handler = handler == null ? com.lorradex.event4.ValueSetBuilder.defaultValueFunction : handler;
        {
            // ask the handler for the initial value set
            SparseArray<Object> req = new SparseArray<>();
            req.put(-99999987, -99999986);
            req.put(-99999985, android.util.SparseArray.class);
            Object result = this.handler.apply(req);
            // A non-SparseArray result, null included, leaves the empty set in place, and the
            // getters then read from it.
            if (result instanceof SparseArray) {
                this.values = ValueSetBuilder.wrap((SparseArray<Object>) result).build();
            }
        }
    }

    @Override
    public String getAppName() {
        return values.stringValue(250001);
    }

    @Override
    public String getAppVersion() {
        return values.stringValue(250002);
    }

    @Override
    public String getDeveloperName() {
        return values.stringValue(250003);
    }

    @Override
    public String getPrivacyUrl() {
        return values.stringValue(250004);
    }

    @Override
    public Map<String, String> getPermissionsMap() {
        return values.objectValue(250006, Map.class);
    }

    @Override
    public String getPermissionUrl() {
        // Keys do not follow declaration order. The permission URL is 250005 while the permissions
        // map above is 250006. Likewise, the registration URL uses 250009 and the registration
        // number uses 250008.
        return values.stringValue(250005);
    }

    @Override
    public String getFunctionDescUrl() {
        return values.stringValue(250007);
    }

    @Override
    public String getRegUrl() {
        return values.stringValue(250009);
    }

    @Override
    public String getRegNumber() {
        return values.stringValue(250008);
    }
}
