// Stand-in for the prefetch scheduler SDK's host-data interface (com.taobao.android.tschedule.TSDataProvider).
package com.taobao.android.tschedule;

import com.taobao.android.tschedule.parser.ExprParserDataProvider;

import java.util.Map;

/** What the host app tells the scheduler about itself and its user. */
public interface TSDataProvider {
    String getTtid();

    String getUtdid();

    String getDeviceId();

    ExprParserDataProvider getParserDataProvider();

    boolean isDebug();

    Map<String, String> getHttpHeaders();

    String getUA();

    String getWUA();

    String getMainProcessKey();

    String getOrangeNamespace();

    Map<String, String> mockConfig();

    boolean supportMultiProcess();
}
