/*
 * A class that declares no fields, no methods and no supertype.
 */
package com.alibaba.triver.flutter.canvas.backend;

public class OnConfigUpdateListener {
}
