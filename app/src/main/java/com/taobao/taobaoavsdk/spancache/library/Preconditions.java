/*
 * Returns a non-null reference unchanged so the check can sit inline; null throws
 * NullPointerException.
 */
package com.taobao.taobaoavsdk.spancache.library;

final class Preconditions {

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
