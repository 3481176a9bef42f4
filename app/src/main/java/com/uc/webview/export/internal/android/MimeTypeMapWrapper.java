/*
 * Implements IMimeTypeMap on top of android.webkit.MimeTypeMap, converting between URLs, file
 * extensions and MIME types. The constructor caches the platform singleton, and every lookup
 * except the URL one goes through that cached instance.
 */
package com.uc.webview.export.internal.android;

import android.webkit.MimeTypeMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.interfaces.IMimeTypeMap;

public final class MimeTypeMapWrapper implements IMimeTypeMap {
    private static transient IpChange $ipChange;

    /**
     * This field is filled once in the constructor from MimeTypeMap.getSingleton and is not
     * changed afterwards.
     */
    private MimeTypeMap mimeTypeMap;

    static {
        ReportUtil.addClassCallTime(-1093013466);
        ReportUtil.addClassCallTime(215466458);
    }

    public MimeTypeMapWrapper() {
        mimeTypeMap = MimeTypeMap.getSingleton();
    }

    /**
     * 根据URL获得文件扩展名
     */
    @Override
    public final String getFileExtensionFromUrlEx(String url) {
        IpChange change = $ipChange;
        // As in each method here, ipc$dispatch answers instead when AndroidInstantRuntime.support
        // accepts $ipChange for the key.
        if (AndroidInstantRuntime.support(change, "152783")) {
            return (String) change.ipc$dispatch("152783", new Object[]{this, url});
        }
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /**
     * 根据MIME获得扩展名
     */
    @Override
    public final String getExtensionFromMimeType(final String mimeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152772")) {
            return (String) change.ipc$dispatch("152772", new Object[]{this, mimeType});
        }
        // Returns null when the MIME type is not registered; for example, image/png gives png.
        return mimeTypeMap.getExtensionFromMimeType(mimeType);
    }

    /**
     * 根据扩展名获得MIME
     */
    @Override
    public final String getMimeTypeFromExtension(final String extension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152798")) {
            return (String) change.ipc$dispatch("152798", new Object[]{this, extension});
        }
        // This is the reverse lookup: png gives image/png, and an unknown extension gives null.
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }

    /**
     * 是否包含指定扩展名
     */
    @Override
    public final boolean hasExtension(final String extension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152811")) {
            return (Boolean) change.ipc$dispatch("152811", new Object[]{this, extension});
        }
        return mimeTypeMap.hasExtension(extension);
    }

    /**
     * 是否包含指定MIME
     */
    @Override
    public final boolean hasMimeType(final String mimeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152822")) {
            return (Boolean) change.ipc$dispatch("152822", new Object[]{this, mimeType});
        }
        return mimeTypeMap.hasMimeType(mimeType);
    }
}
