/*
 * Lets a class supply its spma string through a single getter.
 */
package me.ele.base.utils;

public interface SpmaProvider {

    /**
     * 返回spma
     */
    String getSpma();
}
