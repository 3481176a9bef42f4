// Stand-in for the PHA container's web resource request (com.taobao.pha.core.ui.view.IWebResourceRequest).
package com.taobao.pha.core.ui.view;

import android.net.Uri;

import java.util.Map;

/** A request that a web view makes. */
public interface IWebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
