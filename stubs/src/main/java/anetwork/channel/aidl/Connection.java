/*
 * Stand-in for the maker's network client SDK's Connection: an opened exchange whose status, headers and body are read from it.
 */
package anetwork.channel.aidl;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import anetwork.channel.statist.StatisticData;

public interface Connection {

    int getStatusCode() throws RemoteException;

    String getDesc() throws RemoteException;

    Map<String, List<String>> getConnHeadFields() throws RemoteException;

    ParcelableInputStream getInputStream() throws RemoteException;

    StatisticData getStatisticData() throws RemoteException;

    void cancel() throws RemoteException;
}
