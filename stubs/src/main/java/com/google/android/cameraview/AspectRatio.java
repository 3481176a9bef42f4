// Stand-in for the camera view library (com.google.android.cameraview), which no registry serves: no camera device is had here.
package com.google.android.cameraview;

/** A width to height ratio, kept in lowest terms. */
public final class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int a = Math.abs(x), b = Math.abs(y);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a == 0 ? new AspectRatio(x, y) : new AspectRatio(x / a, y / a);
    }
}
