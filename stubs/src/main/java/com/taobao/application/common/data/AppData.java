// Stand-in for the APM SDK's shared app facts (com.taobao.application.common.data): the store its helpers write to.
package com.taobao.application.common.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Facts about the running app (launch type, live activity count, device) that the APM helpers record. */
final class AppData {
    static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private AppData() {
    }
}
