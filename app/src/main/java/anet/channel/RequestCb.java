package anet.channel;

import java.util.List;
import java.util.Map;

import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;

/**
 * Progress of one request on a session: the status line and headers, each piece of the body, and
 * the end with its result code and statistics.
 */
public interface RequestCb {

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceive(ByteArray data, boolean isComplete);

    void onFinish(int code, String message, RequestStatistic statistic);
}
