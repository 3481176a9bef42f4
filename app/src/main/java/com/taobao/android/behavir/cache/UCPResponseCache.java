/*
 * Declares a public class with no fields or methods, so it only has Java's implicit no-argument
 * constructor and holds no state.
 */
package com.taobao.android.behavir.cache;

public class UCPResponseCache {
}
