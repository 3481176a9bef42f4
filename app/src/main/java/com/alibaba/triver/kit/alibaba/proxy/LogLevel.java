/*
 * Two public untyped fields, Debug and Error, that start out null.
 */
package com.alibaba.triver.kit.alibaba.proxy;

public class LogLevel {

    public Object Debug;

    public Object Error;
}
