/*
 * Turns named lifecycle events from native code into typed callbacks. nDispatchNativeEvent parses
 * the result string once into a CanvasCommonResult and routes it by event name to one of five
 * handlers that subclasses implement.
 */
package com.alibaba.mobile.canvas.view;

import android.text.TextUtils;

/**
 * A CanvasRenderListener is invoked when an important event happens in the Canvas.
 */
public abstract class CanvasRenderListener {
    /**
     * Names compared with the event name in nDispatchNativeEvent; any other name is ignored with
     * no callback.
     */
    public static final  String EVENT_CANVAS_INIT = "onCanvasInit";
    public static final  String EVENT_CANVAS_SURFACE_AVAILABLE = "onCanvasSurfaceAvailable";
    public static final  String EVENT_CANVAS_SURFACE_CHANGE = "onCanvasSurfaceChange";
    public static final  String EVENT_CANVAS_SURFACE_DESTROY = "onCanvasSurfaceDestroy";
    public static final  String EVENT_CANVAS_DESTROY = "onCanvasDestroy";

    public void nDispatchNativeEvent(String eventName, String resultString) {
        // Parsing happens before the name is checked, so even an unmatched event has its string
        // parsed.
        CanvasCommonResult canvasResult = CanvasCommonResult.parseFromNativeString(resultString);
        if (TextUtils.equals(eventName, EVENT_CANVAS_INIT)) {
            onCanvasInit(canvasResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_SURFACE_AVAILABLE)) {
            onCanvasSurfaceAvailable(canvasResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_SURFACE_CHANGE)) {
            // Width and height are always passed as 0 here, so any size has to be read from the
            // result.
            onCanvasSurfaceSizeChanged(0, 0, canvasResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_SURFACE_DESTROY)) {
            onCanvasSurfaceDestroyed(canvasResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_DESTROY)) {
            onCanvasDestroyed(canvasResult);
        }
    }

    public abstract void onCanvasInit(CanvasCommonResult result);
    
    public abstract void onCanvasSurfaceAvailable(CanvasCommonResult surface);
    
    public abstract void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result);
    
    public abstract void onCanvasSurfaceDestroyed(CanvasCommonResult result);
    
    /**
     * Left non-abstract with an empty body, so subclasses may skip overriding it.
     */
    public void onCanvasDestroyed(CanvasCommonResult result) {
    };
}
