/*
 * Stand-in for the maker's network client SDK's ParcelableInputStream: the body of an answer, read in parts.
 */
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface ParcelableInputStream {

    int available() throws RemoteException;

    int read(byte[] buffer) throws RemoteException;

    int readBytes(byte[] buffer, int offset, int count) throws RemoteException;

    int length() throws RemoteException;

    void close() throws RemoteException;
}
