/*
 * Stand-in for the maker's network client SDK's DegradableNetwork: sends plain HTTP requests through
 * the interceptors of InterceptorManager and answers them from the folder that NetworkSdkSetting
 * documents; no request leaves the machine. Asynchronous listeners are told on the given handler, else
 * on a worker thread.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import anet.channel.bytes.ByteArray;
import anet.channel.request.BodyEntry;
import anet.channel.request.ByteArrayEntry;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpUrl;
import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anetwork.channel.statist.StatisticData;

public class DegradableNetwork implements Network {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "anet-request");
        t.setDaemon(true);
        return t;
    });

    public DegradableNetwork(Context context) {
        NetworkSdkSetting.init(context);
    }

    @Override
    public Response syncSend(Request request, Object context) {
        Collector collector = new Collector();
        send(request, collector);
        return collector.response;
    }

    @Override
    public Future<Response> asyncSend(final Request request, final Object context, final Handler handler,
                                      final NetworkListener listener) {
        return CompletableFuture.supplyAsync(() -> {
            Collector collector = new Collector();
            send(request, collector);
            notifyListener(collector, context, handler, listener);
            return collector.response;
        }, EXECUTOR);
    }

    @Override
    public Connection getConnection(Request request, Object context) {
        return new LocalConnection(syncSend(request, context));
    }

    private static void notifyListener(final Collector c, final Object context, Handler handler, final NetworkListener listener) {
        if (listener == null) {
            return;
        }
        Runnable task = () -> {
            NetworkResponse r = c.response;
            if (listener instanceof NetworkCallBack.ResponseCodeListener) {
                ((NetworkCallBack.ResponseCodeListener) listener).onResponseCode(r.getStatusCode(),
                        r.getConnHeadFields() == null ? Collections.<String, List<String>>emptyMap() : r.getConnHeadFields(), context);
            }
            byte[] body = r.getBytedata();
            if (listener instanceof NetworkCallBack.InputStreamListener && body != null) {
                ((NetworkCallBack.InputStreamListener) listener).onInputStreamGet(new LocalInputStream(body), context);
            }
            if (listener instanceof NetworkCallBack.ProgressListener && body != null && body.length > 0) {
                ((NetworkCallBack.ProgressListener) listener).onDataReceived(new Progress(body), context);
            }
            if (listener instanceof NetworkCallBack.FinishListener) {
                c.finishEvent.setContext(context);
                ((NetworkCallBack.FinishListener) listener).onFinished(c.finishEvent, context);
            }
        };
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    /** Hands the request along the interceptors; the last step answers it from the folder. */
    private static void send(Request request, Callback callback) {
        anet.channel.request.Request netRequest = toNetRequest(request);
        new LocalChain(0, netRequest, callback).proceed(netRequest, callback);
    }

    private static anet.channel.request.Request toNetRequest(Request request) {
        anet.channel.request.Request.Builder b = new anet.channel.request.Request.Builder()
                .setUrl(request.getUrlString())
                .setMethod(request.getMethod())
                .setBizId(request.getBizId())
                .setSeq(request.getSeqNo())
                .setConnectTimeout(request.getConnectTimeout())
                .setReadTimeout(request.getReadTimeout());
        if (request.getHeaders() != null) {
            for (Header h : request.getHeaders()) {
                b.addHeader(h.getName(), h.getValue());
            }
        }
        BodyEntry body = request.getBodyEntry();
        if (body == null && request instanceof RequestImpl && !"GET".equalsIgnoreCase(request.getMethod())
                && request.getParams() != null && !request.getParams().isEmpty()) {
            ByteArrayEntry form = new ByteArrayEntry(((RequestImpl) request).encodeParams().getBytes());
            form.setContentType("application/x-www-form-urlencoded");
            body = form;
        }
        return b.setBody(body).build();
    }

    private static final class LocalChain implements Interceptor.Chain {
        private final int index;
        private final anet.channel.request.Request request;
        private final Callback callback;

        LocalChain(int index, anet.channel.request.Request request, Callback callback) {
            this.index = index;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public anet.channel.request.Request request() {
            return request;
        }

        @Override
        public Callback callback() {
            return callback;
        }

        @Override
        public Future proceed(anet.channel.request.Request next, Callback nextCallback) {
            if (index < InterceptorManager.getSize()) {
                return InterceptorManager.getInterceptor(index).intercept(new LocalChain(index + 1, next, nextCallback));
            }
            answer(next, nextCallback);
            return CompletableFuture.completedFuture(null);
        }
    }

    /** Answers one request from the response folder (see NetworkSdkSetting), through the callback. */
    public static void answer(anet.channel.request.Request request, Callback callback) {
        long start = System.currentTimeMillis();
        HttpUrl url = request.getHttpUrl();
        File dir = NetworkSdkSetting.getResponseDir();
        File hostDir = dir == null || url == null ? null : new File(dir, url.host());
        int code;
        String desc;
        byte[] body = null;
        Map<String, List<String>> headers = new HashMap<>();
        if (hostDir == null || !hostDir.isDirectory()) {
            code = ErrorConstant.ERROR_NO_NETWORK;
            desc = ErrorConstant.getErrMsg(code);
        } else {
            String path = url.path();
            File file = new File(hostDir, path.endsWith("/") ? path + "index" : path);
            if (file.isDirectory()) {
                file = new File(file, "index");
            }
            if (file.isFile()) {
                try {
                    body = Files.readAllBytes(file.toPath());
                    code = 200;
                    desc = "OK";
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    headers.put("Content-Type", Collections.singletonList(type == null ? "application/octet-stream" : type));
                    headers.put("Content-Length", Collections.singletonList(String.valueOf(body.length)));
                } catch (Exception e) {
                    code = ErrorConstant.ERROR_IO_EXCEPTION;
                    desc = ErrorConstant.getErrMsg(code);
                }
            } else {
                code = 404;
                desc = "Not Found";
            }
        }
        if (code > 0) {
            callback.onResponseCode(code, headers);
        }
        if (body != null && body.length > 0) {
            callback.onDataReceiveSize(0, body.length, ByteArray.wrap(body));
        }
        DefaultFinishEvent event = new DefaultFinishEvent(code, desc, request);
        StatisticData stat = event.getStatisticData();
        stat.host = url == null ? null : url.host();
        stat.resultCode = code;
        stat.isRequestSuccess = code == 200;
        stat.isSSL = url != null && "https".equalsIgnoreCase(url.scheme());
        stat.totalSize = body == null ? 0 : body.length;
        stat.oneWayTime_ANet = System.currentTimeMillis() - start;
        callback.onFinish(event);
    }

    /** Gathers what the chain reports into a response. */
    private static final class Collector implements Callback {
        final NetworkResponse response = new NetworkResponse();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        DefaultFinishEvent finishEvent;

        @Override
        public void onResponseCode(int code, Map<String, List<String>> headers) {
            response.setStatusCode(code);
            response.setConnHeadFields(headers);
        }

        @Override
        public void onDataReceiveSize(int index, int total, ByteArray data) {
            if (data != null) {
                body.write(data.getBuffer(), 0, data.getDataLength());
            }
        }

        @Override
        public void onFinish(DefaultFinishEvent event) {
            finishEvent = event;
            response.setStatusCode(event.getHttpCode());
            response.setDesc(event.getDesc());
            response.setStatisticData(event.getStatisticData());
            if (body.size() > 0) {
                response.setBytedata(body.toByteArray());
            }
        }
    }

    private static final class Progress implements NetworkEvent.ProgressEvent {
        private final byte[] data;

        Progress(byte[] data) {
            this.data = data;
        }

        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public int getFragmentIndex() {
            return 0;
        }

        @Override
        public int getSize() {
            return data.length;
        }

        @Override
        public int getTotal() {
            return data.length;
        }

        @Override
        public byte[] getBytedata() {
            return data;
        }

        @Override
        public String getDesc() {
            return "";
        }
    }

    private static final class LocalInputStream implements ParcelableInputStream {
        private final byte[] data;
        private int pos;

        LocalInputStream(byte[] data) {
            this.data = data == null ? new byte[0] : data;
        }

        @Override
        public int available() {
            return data.length - pos;
        }

        @Override
        public int read(byte[] buffer) {
            return readBytes(buffer, 0, buffer.length);
        }

        @Override
        public int readBytes(byte[] buffer, int offset, int count) {
            if (pos >= data.length) {
                return -1;
            }
            int n = Math.min(count, data.length - pos);
            System.arraycopy(data, pos, buffer, offset, n);
            pos += n;
            return n;
        }

        @Override
        public int length() {
            return data.length;
        }

        @Override
        public void close() {
            pos = data.length;
        }
    }

    private static final class LocalConnection implements Connection {
        private final Response response;

        LocalConnection(Response response) {
            this.response = response;
        }

        @Override
        public int getStatusCode() {
            return response.getStatusCode();
        }

        @Override
        public String getDesc() {
            return response.getDesc();
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return response.getConnHeadFields() == null ? new HashMap<>() : response.getConnHeadFields();
        }

        @Override
        public ParcelableInputStream getInputStream() {
            return new LocalInputStream(response.getBytedata());
        }

        @Override
        public StatisticData getStatisticData() {
            return response.getStatisticData();
        }

        @Override
        public void cancel() {
        }
    }
}
