package com.taobao.monitor.terminator.collector;

import java.util.Map;

/**
 * Receives what each collector of a chain gathered, then the end of the chain.
 */
public interface Call {
    void onCall(String name, Map<String, Object> info);

    void onCompleted();
}
