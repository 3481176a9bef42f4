/*
 * A weather animation: setTime gives elapsed milliseconds, then draw3 paints that frame.
 */
package me.ele.order.ui.detail.weather.render;

import android.graphics.Canvas;

public interface Renderer {
    void draw3(Canvas canvas);

    void setTime(long time);
}
