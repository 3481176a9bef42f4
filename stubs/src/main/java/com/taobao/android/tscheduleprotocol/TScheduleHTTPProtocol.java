// Stand-in for the prefetch scheduler protocol's HTTP side (com.taobao.android.tscheduleprotocol.TScheduleHTTPProtocol).
package com.taobao.android.tscheduleprotocol;

import android.content.Context;

import java.util.Map;

/** Gives the headers that a mini-app document request carries. */
public interface TScheduleHTTPProtocol {
    Map<String, String> getHeaders(Context context, String ttid, String utdid);
}
