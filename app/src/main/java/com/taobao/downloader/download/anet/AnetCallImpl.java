/*
 * Connects the download protocol's call interface to the anet network library. newInstance must
 * run first: it builds the request from the URL and config and creates the network client that the
 * other methods use. Headers and extension properties may then be added before enqueue sends the
 * request asynchronously and keeps its future, which cancel later aborts. newInstance also copies
 * anet's range-boost switch and fragment size threshold into the global Configuration.
 */
package com.taobao.downloader.download.anet;

import anet.channel.AwcnConfig;
import anet.channel.util.HttpHelper;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.download.protocol.DLCallImpl;
import com.taobao.downloader.download.protocol.DLConfig;
import com.taobao.downloader.download.protocol.DLNetListener;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class AnetCallImpl implements DLCallImpl {
    private Future<Response> responseFuture;
    private DegradableNetwork network;
    private Request request;

    @Override
    public void newInstance(URL url, DLConfig config) {
        request = new RequestImpl(url);
        // The retry count is fixed at 3 and is not taken from the config.
        request.setRetryTime(3);
        request.setFollowRedirects(DLConfig.REDIRECTABLE);
        request.setReadTimeout(config.getReadTimeout());
        request.setConnectTimeout(config.getConnectTimeout());
        request.setBizId(config.getBizId());
        network = new DegradableNetwork(Configuration.sContext);
        // Any failure while reading AwcnConfig is swallowed, so Configuration keeps its previous
        // range-boost values and request setup still completes.
        try {
            Configuration.rangeBoostEnable = AwcnConfig.getRangeBoostOpen();
            Configuration.boostFileSize = AwcnConfig.getFragmentFileLengthThreshold();
        }catch (Throwable e){}
    }

    @Override
    public void addRequestHeader(String key, String value) {
        request.addHeader(key, value);
    }

    @Override
    public void setExtProperty(String key, String value) {
        request.setExtProperty(key, value);
    }

    @Override
    public void enqueue(DLNetListener listener) {
        // The listener is wrapped so anet callbacks reach it as protocol calls; the future is kept
        // so cancel can reach the request in flight.
        responseFuture = network.asyncSend(request, null, null, new AnetListenerAdapter(listener));
    }

    @Override
    public int getContentLength(Map<String, List<String>> headers) {
        return HttpHelper.parseContentLength(headers);
    }

    @Override
    public void cancel() {
        // Reading the field once means the null check and the cancel act on the same future;
        // before enqueue it is null and cancel does nothing.
        Future<Response> responseFuture = this.responseFuture;
        if (responseFuture != null) {
            responseFuture.cancel(true);
        }
    }
}
