// Stand-in for the weex engine's recorder factory (com.taobao.android.weex_framework.performance.IApmGenerator).
package com.taobao.android.weex_framework.performance;

/** Makes a performance recorder for a page. */
public interface IApmGenerator {
    IWMApmMonitorAdapter generateApmInstance(String pageName);
}
