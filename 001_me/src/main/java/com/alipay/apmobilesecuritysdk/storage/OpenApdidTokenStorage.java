/*
 * Persists per-key token strings, encrypted, in the private SharedPreferences file
 * "openapi_file_pri" under entry names formed by prefixing "openApi" to the caller's key. Saving
 * encrypts with SecurityUtils.getSeed() and loading decrypts with the same seed. Save, load and
 * clear are synchronized static methods sharing the class lock, so they do not interleave.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.crypto.SecurityUtils;
import com.alipay.security.mobile.module.localstorage.SharePreferenceStorage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OpenApdidTokenStorage {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(450317815);
    }

    public static synchronized void saveEncryptedToken(Context context, String key, String token) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157873")) {
            // Any Throwable from opening, encrypting or committing is swallowed, so the caller
            // gets no sign that nothing was stored.
            try {
                SharedPreferences.Editor edit = context.getSharedPreferences("openapi_file_pri", 0).edit();
                if (edit != null) {
                    // For key "abc" the entry is "openApiabc"; an existing entry under that name
                    // is overwritten.
                    edit.putString("openApi" + key, SecurityUtils.encrypt(SecurityUtils.getSeed(), token));
                    edit.commit();
                }
            } catch (Throwable unused) {
            }
        } else {
            ipChange.ipc$dispatch("157873", new Object[]{context, key, token});
        }
    }

    public static synchronized String loadDecryptedToken(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157892")) {
            String dataFromSharePreference = SharePreferenceStorage.getDataFromSharePreference(context, "openapi_file_pri", "openApi" + key, "");
            // A missing entry comes back as the "" default and returns here before any decryption.
            if (CommonUtils.isBlank(dataFromSharePreference)) {
                return "";
            }
            String decrypt = SecurityUtils.decrypt(SecurityUtils.getSeed(), dataFromSharePreference);
            // A blank decryption result also yields "", so callers cannot tell a missing token
            // from one that would not decrypt.
            if (CommonUtils.isBlank(decrypt)) {
                return "";
            }
            return decrypt;
        }
        return (String) ipChange.ipc$dispatch("157892", new Object[]{context, key});
    }

    public static synchronized void clearAllTokens(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157904")) {
            SharedPreferences.Editor edit = context.getSharedPreferences("openapi_file_pri", 0).edit();
            if (edit != null) {
                // Removes every entry in the file, not only "openApi"-prefixed ones; exceptions
                // here reach the caller.
                edit.clear();
                edit.commit();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("157904", new Object[]{context});
    }

    // Does nothing beyond the instant-run dispatch.
    public static void removeToken(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157913")) {
            ipChange.ipc$dispatch("157913", new Object[]{context, key});
        }
    }
}
