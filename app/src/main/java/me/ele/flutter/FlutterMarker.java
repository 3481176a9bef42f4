/*
 * Declares an empty public class with no fields or methods.
 */
package me.ele.flutter;

public class FlutterMarker {
}
