/*
 * Contract for weather overlays that paint themselves onto a supplied canvas.
 */
package me.ele.order.ui.detail.weather.filter;

import android.graphics.Canvas;

public interface WeatherFilter {
    void draw(Canvas canvas);
}
