// Stand-in for the web view SDK's interface of the same name (com.uc.webview.export.internal.interfaces): the SDK is not had here;
// the program's WebStorage forwards to it.
package com.uc.webview.export.internal.interfaces;

import android.webkit.ValueCallback;

import java.util.Map;

/** The kernel's web storage of origins. */
public interface IWebStorage {
    void getOrigins(ValueCallback<Map> callback);

    void getUsageForOrigin(String origin, ValueCallback<Long> callback);

    void getQuotaForOrigin(String origin, ValueCallback<Long> callback);

    void setQuotaForOrigin(String origin, long quota);

    void deleteOrigin(String origin);

    void deleteAllData();
}
