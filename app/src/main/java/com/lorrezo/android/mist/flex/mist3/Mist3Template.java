/*
 * Holds a template byte payload with its version string and a dev flag. The static checkFormat
 * tests raw bytes for the header that the MistNative library recognizes, so bytes can be tested
 * before they are wrapped.
 */
package com.lorrezo.android.mist.flex.mist3;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.dynamic.mistx.MistNative;

import java.util.Arrays;

public class Mist3Template {
    private static transient IpChange $ipChange;

    @NonNull
    private final byte[] bytes;
    @NonNull
    private final String version;

    private final boolean isDev;

    public Mist3Template(@NonNull byte[] bytes, @NonNull String version, boolean isDev) {
        this.bytes = bytes;
        this.version = version;
        this.isDev = isDev;
    }

    @NonNull
    public byte[] getBytes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82051")) {
            return (byte[]) change.ipc$dispatch("82051", new Object[]{this});
        }
        return bytes;
    }

    @NonNull
    public String getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82056")) {
            return (String) change.ipc$dispatch("82056", new Object[]{this});
        }
        return version;
    }

    public boolean isDev() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82060")) {
            return (Boolean) change.ipc$dispatch("82060", new Object[]{this});
        }
        return isDev;
    }

    public static boolean checkFormat(byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82047")) {
            return (Boolean) change.ipc$dispatch("82047", new Object[]{bytes});
        }
        // The header size comes from the native side; null input, or input shorter than the
        // header, fails without a native check. Example: if the header size were 16, a 10-byte
        // array returns false, and a 100-byte array sends only its first 16 bytes to jni_IsMist3.
        int headerSize = MistNative.jni_Mist3HeaderSize();
        if (bytes == null || bytes.length < headerSize)
            return false;
        return MistNative.jni_IsMist3(Arrays.copyOf(bytes, headerSize));
    }
}
