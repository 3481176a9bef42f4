// Stand-in for the PHA container's web resource answer (com.taobao.pha.core.ui.view.IWebResourceResponse).
package com.taobao.pha.core.ui.view;

import java.io.InputStream;
import java.util.Map;

/** A resource that a web view's request is answered with. */
public interface IWebResourceResponse {
    String getMimeType();

    String getEncoding();

    int getStatusCode();

    String getReasonPhrase();

    Map<String, String> getResponseHeaders();

    InputStream getData();
}
