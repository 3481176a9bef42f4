/*
 * Stand-in for Weex 1.x's WXException: thrown when a module or component can't be registered.
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
