/*
 * Its one method, getBitmap, returns null as an untyped Object.
 */
package com.alibaba.triver.flutter.canvas.backend.image;

public class Image {

    public Object getBitmap() { return null; }
}
