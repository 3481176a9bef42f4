/*
 * Adapts an array-style file chooser answer to a single-Uri callback, so
 * WebChromeClientWrapper.chooseFile can offer an old-style upload request to the delegate's
 * onShowFileChooser.
 */
package com.uc.webview.export.internal.android;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;

final class FileChooserCallback implements ValueCallback<Uri[]> {
    final WebChromeClientCompatibility owner;

    final ValueCallback callback;

    static {
        ReportUtil.addClassCallTime(-1093013461);
        ReportUtil.addClassCallTime(2046855177);
    }

    FileChooserCallback(final WebChromeClientCompatibility owner, final ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(final Uri[] value) {
        // A null array is passed on as null; otherwise only the first Uri reaches the wrapped
        // callback and any further ones are dropped.
        callback.onReceiveValue(value == null?null:value[0]);
    }
}
