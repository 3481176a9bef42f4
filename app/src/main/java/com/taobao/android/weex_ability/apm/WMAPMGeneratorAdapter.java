/*
 * Gives the Weex framework a new WeexAPMAdapter monitor for every page; the page name is ignored.
 */
package com.taobao.android.weex_ability.apm;

import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;

public class WMAPMGeneratorAdapter implements IApmGenerator {
    @Override
    public IWMApmMonitorAdapter generateApmInstance(String pageName) {
        return new WeexAPMAdapter();
    }
}
