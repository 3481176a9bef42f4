/*
 * Declares no fields, methods or supertype of its own.
 */
package com.alibaba.triver.extensions;

public class CustomServerMessageImpl {
}
