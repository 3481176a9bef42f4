/*
 * Provides blocking helpers for bringing up the tools WebSocket: looking up the server URL over
 * HTTP, and running the handshake on an open socket. Each starts asynchronous work, then waits on
 * a one-count latch held in a small holder object. It returns whatever the holder contains when
 * the latch opens or the wait times out. The URL lookup runs on the NETWORK executor and yields ""
 * on failure or timeout. The handshake registers a handler before sending, waits for the caller's
 * timeout, and then removes every HANDSHAKE handler, returning null when no reply arrived.
 */
package com.alibaba.ariver.tools.connect;

import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class ConnectHelper {
    private static final String LOG_TAG = "RVTools_ConnectHelper";

    /**
     * Blocks the caller for at most 3 seconds; the result starts as "", so a timeout returns an
     * empty string rather than null.
     */
    public static String requestWebSocketServerUrlSync() {
        long startTime = SystemClock.elapsedRealtime();
        final RequestWebSocketUrlResultHolder holder = new RequestWebSocketUrlResultHolder();
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                holder.url = getWebSocketServerUrl();
                holder.countDownLatch.countDown();
            }
        });
        // The HTTP connect timeout is 4000 ms, longer than this wait, so a slow connection can
        // make this method return "" while the request keeps running in the background.
        try {
            // 请求TinyWS地址 最多等待3s
            holder.countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long endTime = SystemClock.elapsedRealtime();
        RVLogger.d(LOG_TAG, "request web socket url cost: " + (endTime - startTime) + "ms");
        return holder.url;
    }

    /**
     * Sends a GET, reads the whole body into memory, parses it as JSON and returns its
     * "webSocketUrl" field. Any exception, whether from the network or from parsing, is printed
     * and yields "".
     */
    private static String getWebSocketServerUrl() {
        String fakeApi = "http://fakeapi.jsapi.example/ry";

        InputStream is = null;
        ByteArrayOutputStream bos = null;
        HttpURLConnection urlConn = null;

        try {
            URL url = new URL(fakeApi);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setConnectTimeout(4000);

            urlConn.connect();
            is = urlConn.getInputStream();
            bos = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            JSONObject objectRoot = JSON.parseObject(bos.toString());
            return objectRoot.getString("webSocketUrl");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (is != null) {
                IOUtils.closeQuietly(is);
            }
            if (bos != null) {
                IOUtils.closeQuietly(bos);
            }
        }
    }

    /**
     * 阻塞等待握手验证结果返回
     */
    @Nullable
    public static HandshakeResponse requestHandshakeSync(WebSocketWrapper socketWrapper,
                                                         HandshakeRequest shakeRequest, long timeoutMilliSec) {
        final HandleShakeResultHolder resultHolder = new HandleShakeResultHolder();

        // needKeep returns false here, unlike the persistent switch-mock handler, since only one
        // handshake reply is expected.
        socketWrapper.registerResponseHandler(MessageType.HANDSHAKE, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                RVLogger.d(LOG_TAG, "receive handle shake msg = " + message);
                resultHolder.handshakeResponse = HandshakeResponse.parseFrom(message);
                resultHolder.countDownLatch.countDown();
            }

            @Override
            public boolean needKeep() {
                return false;
            }

            @Override
            public void onWebSocketClose() {

            }
        });

        String msg = shakeRequest.toJsonString();
        RVLogger.d(LOG_TAG, "handshake request= " + msg);
        // The handler is registered before sending, so a reply that arrives immediately is not
        // missed.
        socketWrapper.sendMessage(msg);
        try {
            // 等待验证结果返回
            resultHolder.countDownLatch.await(timeoutMilliSec, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Interruption is only logged; await clears the thread's interrupt flag when it
            // throws, and it is not restored.
            RVLogger.e(LOG_TAG, "handleShake timeout, error msg:", e);
        }
        //无论结果返回与否，都清除HandShake的注册回调
        socketWrapper.removeAllResponseHandler(MessageType.HANDSHAKE);

        return resultHolder.handshakeResponse;
    }

    /**
     * The field is written on the socket's thread before countDown, and that countDown/await pair
     * publishes it to the waiting thread.
     */
    private static class HandleShakeResultHolder {
        CountDownLatch countDownLatch;
        HandshakeResponse handshakeResponse;

        private HandleShakeResultHolder() {
            countDownLatch = new CountDownLatch(1);
        }
    }


    private static class RequestWebSocketUrlResultHolder {
        CountDownLatch countDownLatch;
        String url;

        private RequestWebSocketUrlResultHolder() {
            countDownLatch = new CountDownLatch(1);
            // Preset to "" so a lookup that times out or never writes returns an empty string.
            url = "";
        }
    }
}
