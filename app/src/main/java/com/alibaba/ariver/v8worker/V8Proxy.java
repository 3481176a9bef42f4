/*
 * getV8PluginNameList returns null, not an empty array, for any input, so callers must check for
 * null before iterating.
 */
package com.alibaba.ariver.v8worker;

import android.os.Bundle;

public class V8Proxy {

    public String[] getV8PluginNameList(String p0, Bundle p1) { return null; }
}
