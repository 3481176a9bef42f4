// Stand-in for the UC web view SDK's embed view (com.uc.webview.export.extension): only the members that the program calls.
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.view.View;

/** A native view that the UC web view lays into the page. */
public interface IEmbedView {

    View getView();

    /** A picture of the view, for when the page is captured. */
    Bitmap getSnapShot();
}
