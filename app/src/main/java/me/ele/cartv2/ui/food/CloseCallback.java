/*
 * A callback fired when a view is closed, receiving optional extra information.
 */
package me.ele.cartv2.ui.food;

import android.view.View;

public interface CloseCallback {

    void onClose(View view, Object extInfo);
}
