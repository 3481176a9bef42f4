/*
 * Stand-in for the maker's network client SDK's Response: the answer to a synchronous send.
 */
package anetwork.channel;

import java.util.List;
import java.util.Map;

import anetwork.channel.statist.StatisticData;

public interface Response {

    int getStatusCode();

    String getDesc();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();

    StatisticData getStatisticData();

    Throwable getError();
}
