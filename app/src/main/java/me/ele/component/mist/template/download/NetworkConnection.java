/*
 * Adapts the downloader's DLConnection protocol onto the anetwork channel: openConnection builds a
 * request and a degradable network client, addRequestProperty adds headers to that request,
 * connect obtains the remote Connection, and the getters read status, headers and body from it.
 * Calls must follow this order, because request, network and connection stay null until their
 * setup step runs. The body stream is fetched once and cached, so the length query and the
 * returned input stream share it. Header and error-text lookups catch every failure and return
 * empty text instead.
 */
package me.ele.component.mist.template.download;

import android.os.RemoteException;

import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.download.protocol.DLConfig;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.util.Dlog;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.annotation.Nullable;

import me.ele.apm.span.PageTracker;

public class NetworkConnection implements DLConnection {
    private static final String TAG = "Anet";
    private DegradableNetwork network;
    private Request request;
    private Connection connection;
    private ParcelableInputStream inputStream;

    @Override
    public void openConnection(URL url, DLConfig config) throws IOException {
        request = new RequestImpl(url);
        // Asks the channel for up to three retries.
        request.setRetryTime(3);
        request.setFollowRedirects(DLConfig.REDIRECTABLE);
        request.setReadTimeout(config.getReadTimeout());
        request.setConnectTimeout(config.getConnectTimeout());
        request.setBizId(config.getBizId());
        attachTraceContext(request);  //设置 trace  id
        network = new DegradableNetwork(Configuration.sContext);
    }

    @Override
    public void addRequestProperty(String k, String v) {
        request.addHeader(k, v);
    }

    @Override
    public void connect() throws IOException {
        connection = network.getConnection(request, null);
    }

    @Override
    public int getStatusCode() throws Exception {
        return connection.getStatusCode();
    }

    @Override
    public String getHeaderField(String key) {
        try {
            Object value = connection.getConnHeadFields().get(key);
            // A missing header yields an empty string, not null, so callers can compare without a
            // null check; any failure, including calling this before connect, also yields an empty
            // string.
            return value == null ? "" : value.toString();

        } catch (Throwable t) {
            Dlog.e(TAG, "get header field", t);
            return "";
        }

    }

    @Override
    public DLInputStream getInputStream() throws IOException {
        try {
            return new NetworkInputStream(getCachedInputStream());

        } catch (RemoteException e) {
            Dlog.e(TAG, "getInputStream", e);
            // The RemoteException is logged and replaced by an IOException carrying only the tag,
            // which fits the interface's declared exception type.
            throw new IOException(TAG);
        }
    }

    /**
     * The stream is fetched on the first call and reused afterwards, so getDownloadLength and
     * getInputStream see the same remote stream instead of asking the connection twice.
     */
    private ParcelableInputStream getCachedInputStream() throws RemoteException {
        if (inputStream == null) {
            this.inputStream = connection.getInputStream();
        }
        return inputStream;
    }

    @Override
    public long getDownloadLength() {
        try {
            return getCachedInputStream().length();
        } catch (RemoteException e) {
            Dlog.e(TAG, "getDownloadLength", e);
            // A remote failure reports a length of 0 instead of throwing.
            return 0;
        }
    }

    @Override
    public String getErrorMsg() {
        try {
            // Builds text such as "404\n" then the description line, then one "key:value" line for
            // each response header.
            StringBuilder buff = new StringBuilder();
            buff.append(connection.getStatusCode()).append("\n");
            buff.append(connection.getDesc()).append("\n");
            Map headers = connection.getConnHeadFields();
            for (Object key : headers.keySet()) {
                buff.append(key).append(":").append(headers.get(key)).append("\n");
            }
            return buff.toString();
        } catch (Throwable t) {
            Dlog.e(TAG, "getErrorMsg", t);
            return "";
        }
    }

    @Override
    public void disConnect() {
        try {
            connection.cancel();
        } catch (RemoteException e) {
            // Cancel failures are only printed, so disconnecting never raises a RemoteException to
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * Copies the current page span's trace context onto the request and labels it as a mist
     * template download; with no span, or if the tracer throws, the request goes out untagged and
     * the download is unaffected.
     */
    private static void attachTraceContext(@Nullable Request request) {
        if (request == null) {
            return;
        }
        try {
            FalcoBusinessSpan span = PageTracker.getCurrentSpan();
            if (span != null) {
                Map<String, String> map = FalcoGlobalTracer.get().injectContextToMap(span.context());
                request.setExtProperty("ele-network-type", "download mist template");
                request.setTraceContext(map);
            }
        } catch (Exception e) {
        }
    }
}
