/*
 * Stand-in for the maker's network client SDK's NetworkEvent: the events an asynchronous send reports.
 */
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

public interface NetworkEvent {

    interface FinishEvent {
        int getHttpCode();

        String getDesc();

        StatisticData getStatisticData();
    }

    interface ProgressEvent {
        int getIndex();

        int getFragmentIndex();

        int getSize();

        int getTotal();

        byte[] getBytedata();

        String getDesc();
    }
}
