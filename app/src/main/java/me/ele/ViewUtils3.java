package me.ele;

import android.view.View;
import android.view.ViewTreeObserver;

/** View helpers under the name the shop, checkout and rating views use; see {@link me.ele.base.utils.ViewUtils3}. */
public class ViewUtils3 extends me.ele.base.utils.ViewUtils3 {

    protected ViewUtils3() {
    }

    public static void a(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeOnGlobalLayoutListener(view, listener);
    }
}
