/*
 * Holds one upgrade flag and converts it to and from JSON under the key boost_can_upgrade. Each
 * method first offers its call to the $ipChange hook.
 */
package com.lorradex.config4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 1624, 21})
public class BoostConfig {
    private transient static IpChange $ipChange;
    // Starts true, so a fresh instance, null or empty text, and unparseable text all leave
    // upgrading allowed.
    public boolean boostCanUpgrade = true;

    public static BoostConfig parse(String string) {
        if (AndroidInstantRuntime.support($ipChange, "215098")) {
            return (BoostConfig) $ipChange.ipc$dispatch("215098", new Object[]{string});
        }

        BoostConfig boostConfig = new BoostConfig();

        if (TextUtils.isEmpty(string)) {
            return boostConfig;
        }

        // A parse error is swallowed and the default stays. optBoolean also falls back to true
        // when the key is absent.
        try {
            JSONObject json = new JSONObject(string);
            boostConfig.boostCanUpgrade = json.optBoolean("boost_can_upgrade", true);
        } catch (Throwable ignore) {
        }
        return boostConfig;
    }

    public boolean canUpgrade() {
        return (Boolean) (AndroidInstantRuntime.support($ipChange, "215109") ? $ipChange.ipc$dispatch("215109", new Object[]{this}) : this.boostCanUpgrade);
    }

    @Override
    @NonNull
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "215088")) {
            return (String) $ipChange.ipc$dispatch("215088", new Object[]{this});
        }
        try {
            JSONObject json = new JSONObject();
            json.put("boost_can_upgrade", boostCanUpgrade);
            return json.toString();
        } catch (Throwable ignore) {
        }
        // Reached only if building the JSON throws, so callers get an empty string instead of an
        // exception.
        return "";
    }

}
