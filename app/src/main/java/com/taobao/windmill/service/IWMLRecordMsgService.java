package com.taobao.windmill.service;

import android.content.Context;

/** Records what the message channels cost, for the host's logs. */
public interface IWMLRecordMsgService {

    /** One message posted at startTime (uptime millis) that took cost millis to deliver. */
    void recordMessageCost(Context context, long startTime, long cost);
}
