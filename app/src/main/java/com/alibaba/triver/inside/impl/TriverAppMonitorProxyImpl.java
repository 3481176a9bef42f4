/*
 * An empty class with no fields, methods or supertype.
 */
package com.alibaba.triver.inside.impl;

public class TriverAppMonitorProxyImpl {
}
