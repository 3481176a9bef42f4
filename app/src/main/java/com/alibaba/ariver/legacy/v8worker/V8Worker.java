/*
 * getJsApiHandler returns null, typed as Object rather than as a handler.
 */
package com.alibaba.ariver.legacy.v8worker;

public class V8Worker {

    public Object getJsApiHandler() { return null; }
}
