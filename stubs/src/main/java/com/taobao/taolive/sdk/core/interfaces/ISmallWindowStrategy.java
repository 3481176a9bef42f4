// Stand-in for the live SDK's floating-window click callback (com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy).
package com.taobao.taolive.sdk.core.interfaces;

import android.view.View;

/** Decides what a click on the floating live window does. */
public interface ISmallWindowStrategy {

    void onSmallWindowClick(View view, String info, String extra, String detail);
}
