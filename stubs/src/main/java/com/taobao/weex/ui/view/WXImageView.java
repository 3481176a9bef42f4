// Stand-in for the Weex SDK's image view (com.taobao.weex.ui.view): only the members that the program calls.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.ImageView;

/** The view behind a Weex image component. */
public class WXImageView extends ImageView {

    public WXImageView(Context context) {
        super(context);
    }
}
