/*
 * Sends the container's HTTP requests through the anetwork DegradableNetwork stack on the NETWORK
 * executor. Two pseudo headers, method and body, are pulled out of the header map and become the
 * request method and body. A positive timeout header sets both the connect and read timeouts. Each
 * request also gets an Accept-Language built from the device locale and the WebView cookies for
 * its URL. A fresh NetCallback per request buffers the response, relays status, headers and
 * progress, and hands over the full body on finish.
 */
package me.ele.eriver.kit_windmill.service;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.webkit.CookieManager;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.taobao.windmill.bundle.AliWML;
import com.taobao.windmill.service.IWMLHttpService;
import com.taobao.windmill.service.WMLHttpServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WMLTBHttpServiceImpl extends WMLHttpServiceImpl {

    @Override
    public void sendRequest(final String url, final Map<String, String> headers, final IWMLHttpService.OnHttpListener httpListener) {

        // All work, onHttpStart included, runs on the network pool, so the listener is called off
        // the caller's thread.
        ExecutorUtils.execute(ExecutorType.NETWORK/*网络线程池*/, new Runnable() {
            @Override
            public void run() {

                if (httpListener != null) {
                    httpListener.onHttpStart();
                }

                //初始化Request对象
                Request request = new RequestImpl(url);

                //设置业务线标识
                request.setBizId("windmill");

                String method = "";
                String body = "";
                if (headers != null) {
                    // remove changes the caller's map so method and body are not copied as headers
                    // in the loop below; with a null map both stay empty, giving a GET with no
                    // body.
                    method = headers.remove("method");
                    body = headers.remove("body");
                    for (String key : headers.keySet()) {
                        request.addHeader(key, headers.get(key));
                    }
                }

                request.addHeader("Accept-Language", getLanguageString());
                //设置请求类型
                request.setMethod(TextUtils.isEmpty(method) ? "GET" : method);
                //设置文本编码格式
                request.setCharset("UTF-8");

                //设置重试次数
                request.setRetryTime(2);
                // The default is 15000 ms. A timeout header of "3000" gives 3000, while an empty,
                // zero or negative value keeps 15000.
                int timeout = 15000;
                if (headers != null && headers.containsKey("timeout") && !TextUtils.isEmpty(headers.get("timeout")) && (Integer.parseInt(headers.get("timeout")) > 0)) {
                    timeout = Integer.parseInt(headers.remove("timeout"));
                }
                //设置请求的读取数据超时
                request.setReadTimeout(timeout);
                //设置HTTP连接超时
                request.setConnectTimeout(timeout);
                //设置KeepCookie属性，使请求附加上请求域的Cookie信息
                request.setExtProperty("KeepCustomCookie", "true");
                // The cookies come from the WebView CookieManager for this exact URL.
                request.addHeader("Cookie", CookieManager.getInstance().getCookie(url));
                // An empty body is not attached; a non-empty one is sent as its bytes in the
                // platform default charset.
                if (!TextUtils.isEmpty(body)) {
                    request.setBodyEntry(new ByteArrayEntry(body.getBytes()));
                }
                //发起请求
                DegradableNetwork network = new DegradableNetwork(AliWML.getInstance().getApplicationContext());
                // The other two arguments are null; the one callback object serves as finish,
                // progress and response-code listener at once.
                network.asyncSend(request, null, null, new NetCallback(httpListener));
            }
        });
    }

    /**
     * Builds a quality-weighted list: the language-country tag first, then the bare language at
     * q=0.8, then en-US and en. For en-US this gives en-US,en;q=0.8,en-US;q=0.5,en;q=0.3, and for
     * zh-CN it gives zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3.
     */
    private String getLanguageString() {
        String localeString;
        try {
            Locale locale;
            // API 24 and later reads the first entry of the user's locale list; older versions use
            // the JVM default locale.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }

            localeString = locale.getLanguage() + "-" + locale.getCountry();

            if ("zh".equals(locale.getLanguage())) {
                localeString += ",zh;q=0.8" + ",en-US;q=0.5,en;q=0.3";
            } else {
                localeString += "," + locale.getLanguage() + ";q=0.8" + ",en-US;q=0.5,en;q=0.3";
            }
        } catch (Exception e) {
            // Any exception falls back to a fixed zh-CN list.
            localeString = "zh-CN,zh;q=0.8" +
                    ",en-US;q=0.5,en;q=0.3";
        }


        return localeString;
    }


    /**
     * One instance is used per request. Its buffer collects the body across onDataReceived calls
     * and is closed and dropped in onFinished, so an instance cannot serve a second request.
     */
    class NetCallback implements NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener, NetworkCallBack.ResponseCodeListener {
        private IWMLHttpService.OnHttpListener onHttpListener;

        private ByteArrayOutputStream mByteArrayOutputStream;

        /**
         * Callback 构造函数
         */
        public NetCallback(IWMLHttpService.OnHttpListener onHttpListener) {
            this.onHttpListener = onHttpListener;
            mByteArrayOutputStream = new ByteArrayOutputStream();
        }

        /**
         * 响应接收Header以及状态码
         *
         * @param code      响应的状态码
         * @param headers   响应的Header
         * @param userCtx   用户自定义上下文，发起调用时传入
         * @return true 继续接收数据，false 停止接收数据
         *
         */
        @Override
        public boolean onResponseCode(int code, Map<String, List<String>> headers, Object userCtx) {
            // A null header map is replaced by an empty one so the listener never receives null.
            if (headers == null) {
                headers = new HashMap<String, List<String>>();
            }
            if (onHttpListener != null) {
                onHttpListener.onHeadersReceived(code, headers);
            }
            return true;
        }

        /**
         * 接收数据
         *
         * @param progressEvent 数据包封装类，可获取返回数据字节数组
         * @param userCtx       用户自定义上下文，发起调用时传入
         *
         */
        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object userCtx) {
            if (progressEvent == null) {
                return;
            }

            // Progress reports the cumulative byte count so far, not the size of this chunk.
            mByteArrayOutputStream.write(progressEvent.getBytedata(), 0, progressEvent.getSize());
            if (onHttpListener != null) {
                onHttpListener.onHttpResponseProgress(mByteArrayOutputStream.size());
            }

        }

        /**
         * 响应结束
         *
         * @param finishEvent 结束包的封装类
         * @param obj         用户自定义上下文，发起调用时传入
         *
         */
        @Override
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object obj) {
            //响应返回码
            String responseCode = String.valueOf(finishEvent.getHttpCode());
            // The whole buffered body is delivered once, with the HTTP code passed as a string.
            byte[] data = mByteArrayOutputStream.toByteArray();
            if (onHttpListener != null) {
                //请求结束
                onHttpListener.onHttpFinish(responseCode, data);
            }

            if (mByteArrayOutputStream != null) {
                try {
                    mByteArrayOutputStream.close();
                    mByteArrayOutputStream = null;
                } catch (IOException e) {

                }
            }
        }
    }
}
