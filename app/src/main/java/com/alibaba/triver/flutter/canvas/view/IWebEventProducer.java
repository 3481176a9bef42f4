/*
 * Binds touch events on a target view, with an option to disable scrolling, and unbinds them.
 */
package com.alibaba.triver.flutter.canvas.view;

import android.view.View;

public interface IWebEventProducer {

    boolean bindTouchEvent(View targetView, boolean disableScroll);

    void unbindTouchEvent(View targetView);

    public class WebEventHandler {
    }
}
