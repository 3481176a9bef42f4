/*
 * finish takes any object and returns null without using it.
 */
package com.alibaba.triver.flutter.canvas.backend.image;

public class Response {

    public Object finish(Object p0) { return null; }
}
