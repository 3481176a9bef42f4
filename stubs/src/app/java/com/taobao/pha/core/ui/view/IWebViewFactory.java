// Stand-in for the PHA container's web view factory (com.taobao.pha.core.ui.view.IWebViewFactory).
package com.taobao.pha.core.ui.view;

import android.content.Context;

/** Makes the web views that PHA pages show in; the host supplies it. */
public interface IWebViewFactory {
    IWebView createWebView(Context context, String url);
}
