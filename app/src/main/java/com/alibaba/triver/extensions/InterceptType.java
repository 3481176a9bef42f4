/*
 * Three constants, ACCESS, FULL_INTERCEPT and ONLY_EVENT, with no fields or methods.
 */
package com.alibaba.triver.extensions;

public enum InterceptType {
    ACCESS, FULL_INTERCEPT, ONLY_EVENT;

}
