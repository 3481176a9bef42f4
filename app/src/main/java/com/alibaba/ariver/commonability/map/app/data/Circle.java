/*
 * Circle data: centre latitude and longitude, radius, stroke and fill colour strings, and an
 * untyped stroke width.
 */
package com.alibaba.ariver.commonability.map.app.data;

public class Circle {

    public double latitude;

    public double longitude;

    public String color;

    public String fillColor;

    public Object strokeWidth;

    public double radius;
}
