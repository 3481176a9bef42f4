/*
 * Carries two transfer switches and converts them to and from JSON under the keys encrypt and
 * wait_io. parse and toString use the same keys, so text produced by toString parses back to the
 * same flags.
 */
package com.lorradex.config4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 1624, 23})
public class TransferOptions {

    private transient static IpChange $ipChange;

    // These defaults match the fallbacks in parse: encrypt off, waitIo on.
    public boolean encrypt = false;
    public boolean waitIo = true;

    public static TransferOptions parse(String string) {
        if (AndroidInstantRuntime.support($ipChange, "215075")) {
            return (TransferOptions) $ipChange.ipc$dispatch("215075", new Object[]{string});
        }
        TransferOptions opt = new TransferOptions();
        // Null or empty text returns the defaults without invoking the JSON parser.
        if (TextUtils.isEmpty(string)) {
            return opt;
        }

        // Failures are swallowed, keeping any fields already set. Valid JSON without wait_io still
        // gives waitIo true.
        try {
            JSONObject optJson = new JSONObject(string);
            opt.encrypt = optJson.optBoolean("encrypt", false);
            opt.waitIo = optJson.optBoolean("wait_io", true);
        } catch (Throwable ignore) {
        }
        return opt;
    }

    @Override
    @NonNull
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "215067")) {
            return (String) $ipChange.ipc$dispatch("215067", new Object[]{this});
        }
        try {
            JSONObject optJson = new JSONObject();
            optJson.put("encrypt", encrypt);
            optJson.put("wait_io", waitIo);
            return optJson.toString();
        } catch (Throwable ignore) {
            return "";
        }
    }
}
