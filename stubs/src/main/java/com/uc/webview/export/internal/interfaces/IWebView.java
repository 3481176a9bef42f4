// Stand-in for the web view SDK's interface of the same name (com.uc.webview.export.internal.interfaces): the SDK is not had here;
// the program only passes kernel web views around by this type.
package com.uc.webview.export.internal.interfaces;

/** A web view of the kernel, behind the SDK's WebView. */
public interface IWebView {
}
