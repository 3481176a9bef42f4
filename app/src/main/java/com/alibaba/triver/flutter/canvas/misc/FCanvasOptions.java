/*
 * Canvas settings with defaults: pixel ratio 1.0 and fixed default session and canvas ids, while
 * other fields start false or zero.
 */
package com.alibaba.triver.flutter.canvas.misc;

public class FCanvasOptions {
    public boolean enableJSI;
    public float devicePixelRatio = 1.0f;
    public String canvasSessionId = "DefaultCanvasSession";
    public String canvasId = "DefaultCanvas";
    public boolean offscreen;
    public int canvasWidth;
    public int canvasHeight;
}
