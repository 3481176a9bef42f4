// Stand-in for the mini-program container's nav bar: only the members that the program uses.
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;

/** One item of the container's nav bar: it gives its view and follows the page's life. */
public abstract class Action {

    public abstract View getView(Context context);

    /** The nav bar's style ("light" or "dark"). */
    public void setStyle(String style) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
