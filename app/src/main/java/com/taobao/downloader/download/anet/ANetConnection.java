/*
 * Implements the downloader's blocking connection protocol on the network library. openConnection
 * builds the Request and DegradableNetwork, addRequestProperty adds headers, connect obtains a
 * Connection, and the getters then read status, headers, body and length from it. The calls must
 * come in that order, because fields set by earlier steps are used without null checks. The body
 * stream is fetched once and cached, so getInputStream and getDownloadLength share it. Remote
 * failures mostly become empty or zero results, but getInputStream rethrows as IOException.
 */
package com.taobao.downloader.download.anet;

import android.os.RemoteException;

import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.download.protocol.DLConfig;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.util.Dlog;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class ANetConnection implements DLConnection {

    private static final String TAG = "Downloader.Anet";

    private Request request;
    private DegradableNetwork network;
    private Connection connection;
    private ParcelableInputStream inputStream;

    @Override
    public void openConnection(URL url, DLConfig config) throws IOException {
        // Uses the same setup as the asynchronous path: 3 retries, the static redirect flag, and
        // timeouts and business id taken from config.
        request = new RequestImpl(url);
        request.setRetryTime(3);
        request.setFollowRedirects(DLConfig.REDIRECTABLE);
        request.setReadTimeout(config.getReadTimeout());
        request.setConnectTimeout(config.getConnectTimeout());
        request.setBizId(config.getBizId());
        network = new DegradableNetwork(Configuration.sContext);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        request.addHeader(key, value);
    }

    @Override
    public void connect() throws IOException {
        // Gets the Connection synchronously; every later getter depends on this field.
        connection = network.getConnection(request, null);
    }

    @Override
    public int getStatusCode() throws Exception {
        return connection.getStatusCode();
    }

    @Override
    public String getHeaderField(String key) {
        // Returns "" rather than null when the header is absent, or when the lookup throws,
        // including when connect was never called; those errors are logged.
        String value = "";
        try {
            Object headerValue = connection.getConnHeadFields().get(key);
            value = headerValue == null ? "" : headerValue.toString();
        } catch (Throwable e) {
            Dlog.e(TAG, "get header field", e);
        }
        return value;
    }

    @Override
    public DLInputStream getInputStream() throws IOException {
        try {
            // Each call wraps the same cached stream in a new ANetInputStream; a RemoteException
            // is logged and replaced by an IOException with the message "Anet".
            return new ANetInputStream(getOriInputStream());
        } catch (RemoteException e) {
            Dlog.e(TAG, "getInputStream", e);
            throw new IOException("Anet");
        }
    }

    private ParcelableInputStream getOriInputStream() throws RemoteException {
        // The stream is fetched lazily; if the connection returns null, the cache stays null and
        // the next call fetches again.
        if (inputStream == null) {
            inputStream = connection.getInputStream();
        }
        return inputStream;
    }

    @Override
    public long getDownloadLength() {
        // Stays 0 when the stream is null or the remote length call fails.
        long length = 0;
        try {
            ParcelableInputStream stream = getOriInputStream();
            if (stream == null) {
                Dlog.e(TAG, "getDownloadLength inputStream is null");
                return length;
            }
            length = stream.length();
        } catch (RemoteException e) {
            Dlog.e(TAG, "getDownloadLength", e);
        }
        return length;
    }

    @Override
    public String getErrorMsg() {
        try {
            // For status 404 with description "Not Found" and one header, the result has three
            // newline-ended lines: the code, the description, then "key:value".
            StringBuilder builder = new StringBuilder();
            builder.append(connection.getStatusCode()).append("\n");
            builder.append(connection.getDesc()).append("\n");
            Map headers = connection.getConnHeadFields();
            // A null header map throws away the status and description already built and returns
            // "".
            if (headers == null) {
                Dlog.e(TAG, "getErrorMsg headers is empty");
                return "";
            }
            Iterator iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                builder.append(key).append(":").append(headers.get(key)).append("\n");
            }
            return builder.toString();
        } catch (Throwable throwable) {
            Dlog.e(TAG, "getErrorMsg", throwable);
        }
        return "";
    }

    @Override
    public void disConnect() {
        try {
            // A RemoteException is only printed, so disConnect never throws it.
            connection.cancel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
