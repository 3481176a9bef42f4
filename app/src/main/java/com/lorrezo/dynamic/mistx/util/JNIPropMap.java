/*
 * Empty class with no fields or methods of its own.
 */
package com.lorrezo.dynamic.mistx.util;

public class JNIPropMap {
}
