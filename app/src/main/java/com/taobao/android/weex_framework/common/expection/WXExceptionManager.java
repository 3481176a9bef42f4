/*
 * Passes the current page's URL and version, as crash context, to the exception adapter from
 * WeexAdapterFactory.
 */
package com.taobao.android.weex_framework.common.expection;

import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;

import java.util.HashMap;
import java.util.Map;

public class WXExceptionManager {
    public static void setCrashInfo(String pageUrl,
                                    String pageVersion,
                                    String pageIdentifier) {
        final IWeex2ExceptionAdapter exceptionAdapter = WeexAdapterFactory
                .getExceptionAdapter();
        // With no adapter available, nothing is recorded.
        if(exceptionAdapter != null) {
            Map<String, String> params = new HashMap<>();
            // The adapter receives only these two keys, and pageVersion is sent under js_version.
            params.put("page_url", pageUrl);
            params.put("js_version", pageVersion);
            exceptionAdapter.setCrashInfo(params);
        }
    }
}
