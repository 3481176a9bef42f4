/*
 * Implements the exported MIME-type lookups on top of the platform MimeTypeMap singleton.
 * Extension-to-type and type-to-extension queries use the singleton instance fetched when the
 * adapter is built, while extracting an extension from a URL uses the platform's static helper. No
 * state is kept beyond that instance, and each method returns the platform's answer unchanged.
 */
package com.uc.webview.internal.android;

import android.webkit.MimeTypeMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.internal.interfaces.IMimeTypeMap;

public final class MimeTypeMapAdapter implements IMimeTypeMap {
    private static transient IpChange $ipChange;
    /**
     * Fetched once in the field initializer and reused by all instance lookups below.
     */
    private MimeTypeMap delegate = MimeTypeMap.getSingleton();

    @Override
    public final String getFileExtensionFromUrlEx(String str) {

        IpChange $ipChange = MimeTypeMapAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236075")) {
            // A static helper, so delegate is not used here; the extension is taken from the URL
            // text, for example "png" from a URL ending in "image.png".
            return MimeTypeMap.getFileExtensionFromUrl(str);
        }
        return (String) $ipChange.ipc$dispatch("236075", new Object[]{this, str});

    }

    @Override
    public final boolean hasMimeType(String str) {

        IpChange $ipChange = MimeTypeMapAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236112")) {
            // Answers whether the platform table knows the MIME type given in str.
            return this.delegate.hasMimeType(str);
        }
        return ((Boolean) $ipChange.ipc$dispatch("236112", new Object[]{this, str})).booleanValue();

    }

    @Override
    public final String getMimeTypeFromExtension(String str) {

        IpChange $ipChange = MimeTypeMapAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236091")) {
            return this.delegate.getMimeTypeFromExtension(str);
        }
        return (String) $ipChange.ipc$dispatch("236091", new Object[]{this, str});

    }

    @Override
    public final boolean hasExtension(String str) {

        IpChange $ipChange = MimeTypeMapAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236101")) {
            return this.delegate.hasExtension(str);
        }
        return ((Boolean) $ipChange.ipc$dispatch("236101", new Object[]{this, str})).booleanValue();

    }

    @Override
    public final String getExtensionFromMimeType(String str) {

        IpChange $ipChange = MimeTypeMapAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236064")) {
            return this.delegate.getExtensionFromMimeType(str);
        }
        return (String) $ipChange.ipc$dispatch("236064", new Object[]{this, str});

    }
}
