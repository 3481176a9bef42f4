package com.ralrolia.android.ltracker.logtools.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrolia.android.ltracker.thread.SubHandler;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Single shared instance. request only queues a message; the POST runs later, when the SubHandler
 * delivers it to RequestCallback.
 */
public enum HttpRequest {

    instance;

    private final String KEY_REQUEST_URL = "_request_url_";
    private final String KEY_REQUEST_PARAMS = "_request_params_";
    private SubHandler subHandler;

    HttpRequest(){
        subHandler = SubHandler.get("ltracker_tools", new RequestCallback());
    }

    /**
     * 请求
     * @param url
     * @param params
     * @param listener
     */
    public void request(String url, Map<String, String> params, IRequestListener listener) {

        // A blank url is dropped here, so the listener is never called for it.
        if (StringUtils.isBlank(url)) {
            return;
        }

        // The listener travels as message.obj; the url and encoded params travel in the Bundle set
        // below.
        Message message = subHandler.getHandler().obtainMessage(0, listener);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_REQUEST_URL, url);
        // formatRequestParams never returns null, so requestImpl always gets a body string,
        // possibly empty.
        bundle.putString(KEY_REQUEST_PARAMS, formatRequestParams(params));
        message.setData(bundle);
        message.sendToTarget();

    }

    private void requestImpl(String url, String params, IRequestListener listener) {

        if (StringUtils.isBlank(url)) {
            return;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        DataOutputStream outStream = null;
        InputStreamReader in = null;
        BufferedReader bufferedReader = null;
        try {
            URL url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("scm-project", "baseproject");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            outStream = new DataOutputStream(conn.getOutputStream());
            String content = params;

            outStream.write(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder responseText = new StringBuilder();
            // The body is read only on 200. Any other status reaches the listener with an empty
            // content string.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                in = new InputStreamReader(is);
                bufferedReader = new BufferedReader(in);
                String line = "";

                while (null != (line = bufferedReader.readLine())) {
                    responseText.append(line).append("\n");
                }
                in.close();

            }
            // If anything above throws, it is only printed and the listener is not called.
            if (listener != null) {
                listener.onResponse(conn.getResponseCode(), conn.getResponseMessage(), responseText.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (Throwable e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds a form body of key=value pairs joined by '&', with each side URL-encoded. For
     * example, {a=1, b=2} gives "a=1&b=2". Pair order follows the map's key iteration. A null or
     * empty map gives "".
     */
    private String formatRequestParams(Map<String, String> sources) {
        if (sources != null && !sources.isEmpty()) {
            StringBuilder sb = new StringBuilder("");
            int index = 0;
            for (String key : sources.keySet()){
                if (index++ > 0) {
                    sb.append("&");
                }
                sb.append(LTrackerUtils.urlEncode(key));
                sb.append("=");
                sb.append(LTrackerUtils.urlEncode(sources.get(key)));
            }
            return sb.toString();
        }


        return "";
    }

    /**
     * Unpacks the url, params and listener that request packed into the message.
     */
    public class RequestCallback implements Handler.Callback {

        private RequestCallback() {}

        @Override
        public boolean handleMessage(Message message) {

            if (message != null && message.getData() != null) {
                Bundle bundle = message.getData();

                String url = bundle.getString(KEY_REQUEST_URL);
                String params = bundle.getString(KEY_REQUEST_PARAMS);
                IRequestListener listener = null;
                if (message.obj instanceof IRequestListener) {
                    listener = (IRequestListener) message.obj;
                }

                requestImpl(url, params, listener);

            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }

}
