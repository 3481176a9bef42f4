// Stand-in for the web view SDK's interface of the same name (com.uc.webview.export.internal.interfaces): the SDK is not had here;
// the program's chrome-client adapters implement it.
package com.uc.webview.export.internal.interfaces;

import android.net.Uri;
import android.webkit.ValueCallback;

/** The old ways a page asks for a file: the chooser answers through the callback. */
public interface IOpenFileChooser {
    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooser(ValueCallback<Uri> uploadMsg);
}
