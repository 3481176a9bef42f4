/*
 * Defines a renderable element that takes attributes, measures itself within size limits, receives
 * its final layout and exposes its Android view.
 */
package com.lorrezo.dynamic.mistx.render;

import android.view.View;

import java.util.Map;

public interface RenderObject {

    void prepareMeasurement(Map<String, String> attributes);


    float[] performMeasurement(float maxHeight,
                               float minWidth);


    float performBaselineMeasurement(float maxHeight, float minWidth);


    void postLayout(float[] layout);


    View getViewReference();
}
