/*
 * Implements the IMimeTypeMap lookups with the platform MimeTypeMap, so MIME type and extension
 * queries are answered from the platform's table. Each method first checks the static $ipChange
 * hook, which can accept the call and return its own result; otherwise the method forwards to the
 * platform.
 */
package com.uc.webview.export.internal.android;

import android.webkit.MimeTypeMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.interfaces.IMimeTypeMap;

public final class MimeTypeMapAdapter implements IMimeTypeMap {
    private static transient IpChange $ipChange;
    /**
     * @see android.webkit.MimeTypeMap
     */
    private MimeTypeMap mimeTypeMap;

    public MimeTypeMapAdapter() {
        // The singleton is fetched once per adapter and reused by the instance lookups below.
        this.mimeTypeMap = MimeTypeMap.getSingleton();
    }

    @Override
    public final String getFileExtensionFromUrlEx(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158476")) {
            return (String) change.ipc$dispatch("158476", new Object[]{this, url});
        }
        // This uses the static platform method rather than the stored instance, so the result does
        // not depend on mimeTypeMap; for example, a URL ending in "page.html" yields "html".
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    @Override
    public final boolean hasMimeType(String mimeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158509")) {
            return (Boolean) change.ipc$dispatch("158509", new Object[]{this, mimeType});
        }
        return mimeTypeMap.hasMimeType(mimeType);
    }

    @Override
    public final String getMimeTypeFromExtension(String extension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158483")) {
            return (String) change.ipc$dispatch("158483", new Object[]{this, extension});
        }
        // The platform returns null when its table has no type for the extension, and that null is
        // passed back as is.
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }

    @Override
    public final boolean hasExtension(String extension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158490")) {
            return (Boolean) change.ipc$dispatch("158490", new Object[]{this, extension});
        }
        return mimeTypeMap.hasExtension(extension);
    }

    @Override
    public final String getExtensionFromMimeType(String mimeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158466")) {
            return (String) change.ipc$dispatch("158466", new Object[]{this, mimeType});
        }
        return mimeTypeMap.getExtensionFromMimeType(mimeType);
    }
}
