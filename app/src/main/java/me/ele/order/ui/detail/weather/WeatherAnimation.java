/*
 * Contract for weather effects: setTime supplies the elapsed milliseconds, then draw renders that
 * frame.
 */
package me.ele.order.ui.detail.weather;

import android.graphics.Canvas;

public interface WeatherAnimation {

    void draw(Canvas canvas);

    void setTime(long elapsed);
}
