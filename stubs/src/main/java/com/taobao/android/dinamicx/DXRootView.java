// Stand-in for the DinamicX template engine's root view (com.taobao.android.dinamicx.DXRootView): only the members
// that the program calls. The engine is not here: the view is an empty frame that holds whatever is put in it.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DXRootView extends FrameLayout {

    public DXRootView(Context context) {
        super(context);
    }

    public DXRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
