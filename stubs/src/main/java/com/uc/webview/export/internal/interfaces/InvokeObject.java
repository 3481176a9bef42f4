// Stand-in for the web view SDK's interface of the same name (com.uc.webview.export.internal.interfaces): the SDK is not had here;
// the program's JS interfaces implement it.
package com.uc.webview.export.internal.interfaces;

/** An object whose methods the kernel calls by number. */
public interface InvokeObject {
    Object invoke(int method, Object[] args);
}
