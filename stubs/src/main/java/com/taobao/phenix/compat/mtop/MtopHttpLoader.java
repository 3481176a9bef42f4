// Stand-in for the image loader's network bridge (com.taobao.phenix.compat.mtop.MtopHttpLoader): only the members that the program calls. The gateway network is not had here, so images are fetched with a plain HTTP request.
package com.taobao.phenix.compat.mtop;

import android.content.Context;

import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.network.HttpCodeResponseException;
import com.taobao.phenix.loader.network.HttpLoader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Fetches an image URL on a background thread and hands the body to the callback. */
public class MtopHttpLoader implements HttpLoader {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private volatile int connectTimeout = 15000;
    private volatile int readTimeout = 15000;

    public MtopHttpLoader(Context context) {
    }

    @Override
    public void connectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    @Override
    public void readTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    @Override
    public Future<?> load(final String url, Map<String, String> extras, final FinishCallback callback) {
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scheme-relative URLs ("//host/path") are fetched over http.
                    String target = url != null && url.startsWith("//") ? "http:" + url : url;
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setConnectTimeout(connectTimeout);
                    connection.setReadTimeout(readTimeout);
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        callback.onFinished(new ResponseData(connection.getInputStream(), connection.getContentLength()));
                    } else {
                        callback.onError(new HttpCodeResponseException(code));
                    }
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        });
    }
}
