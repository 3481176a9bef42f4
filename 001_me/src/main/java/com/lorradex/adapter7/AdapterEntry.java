/*
 * Describes one ad platform by its name. It builds per-platform key strings from a one-letter
 * code, looks up that platform's adapter version, and holds a handler and a version string set
 * from outside. getCallback and getHandler return different functions: the first is looked up by
 * platform name on each call, and the second is whatever setCallback last stored.
 */
package com.lorradex.adapter7;

import android.util.SparseArray;

import com.lorradex.api.AdapterVersions;
import com.lorradex.ofo.Channel;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo({0, 1, 317, 23})
public class AdapterEntry implements Channel {
    public String platform;
    public Function<SparseArray<Object>, Object> handler;
    public String sdkVersion;

    public AdapterEntry(String platform) {
        this.platform = platform;
    }

    @Override
    public Function<SparseArray<Object>, Object> getCallback() {
        return NameValidator.findFunction(platform);
    }

    @Override
    public String getName() {
        // For example, "gdt" gives "g_class_name"; a platform outside the six in platformCode has
        // a null prefix, which concatenates to "null_class_name".
        return platformCode() + "_class_name";
    }

    @Override
    public String getTitle() {
        return platformCode() + "_adn_version";
    }

    @Override
    public String getTag() {
        String adapterVersion;
        // Only ks, gdt and xiaomi have a version lookup, so every other platform, including baidu,
        // unity and sigmob, gets null.
        switch (platform) {
            case "ks":
                adapterVersion = AdapterVersions.ksVersion();
                break;
            case "gdt":
                adapterVersion = AdapterVersions.gdtVersion();
                break;
            case "xiaomi":
                adapterVersion = AdapterVersions.xiaomiVersion();
                break;
            default:
                adapterVersion = null;
                break;
        }
        return adapterVersion;
    }

    // Single-letter prefix used to build the per-platform keys
    private String platformCode() {
        String letter;
        switch (platform) {
            case "gdt":
                letter = "g";
                break;
            case "ks":
                letter = "k";
                break;
            case "baidu":
                letter = "b";
                break;
            case "unity":
                letter = "u";
                break;
            case "xiaomi":
                letter = "x";
                break;
            case "sigmob":
                letter = "s";
                break;
            default:
                letter = null;
                break;
        }
        return letter;
    }

    @Override
    public void setCallback(Function<SparseArray<Object>, Object> callback) {
        this.handler = callback;
    }

    @Override
    public Function<SparseArray<Object>, Object> getHandler() {
        return handler;
    }

    @Override
    public void setName(String name) {
        // The value given to setName fills sdkVersion, and getName stays derived from the platform
        // code.
        sdkVersion = name;
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String getPlatform() {
        return platform;
    }
}
