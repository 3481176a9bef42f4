/*
 * Receives a weather response delivered as a widget event.
 */
package me.ele.android.widget.service;

import me.ele.android.widget.model.WeatherResponse;

public interface WidgetCallback {
    void onWidgetEvent(WeatherResponse event);
}
