/*
 * Performs a GET request as a Callable and writes the outcome into a caller-supplied map,
 * following the POST task but without a body or content type. Headers are applied, the connection
 * is opened with 5-second timeouts, and the success or error stream is read unless the native GET
 * switch is set. After everything is closed, "httpCode" and either "content" or "error" are
 * stored; the returned "-" carries no result.
 */
package me.ele.paganini.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

import me.ele.base.log.LogUtil2;
import me.ele.paganini.engine.NativeApi;

public final class HttpGetTask implements Callable<String> {
    final String url;
    final String[] headers;
    final HashMap result;

    HttpGetTask(String url, String[] hs, HashMap result) {
        this.url = url;
        this.headers = hs;
        this.result = result;
    }

    @Override
    public String call() {
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;
        InputStreamReader in = null;
        // Kept when an exception occurs before a response code is read, so such failures show as
        // httpCode "-99999".
        int code = -99999;
        try {
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            String[] realHeaders = headers;

            // each header is given as "name=value"
            if (realHeaders != null) {
                for (String head : realHeaders) {
                    // Unlike the POST task, split("=") drops anything after a second '=', so
                    // "a=b=c" sends value "b"; "a=" splits to one element and is skipped.
                    String[] k = head.split("=");
                    if (k.length >= 2) {
                        urlConnection.addRequestProperty(k[0], k[1]);
                    }
                }
            }
            // Set before connect() so they apply to the connection attempt as well as the read.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            code = urlConnection.getResponseCode();
            if (code == 200) {
                in = new InputStreamReader(urlConnection.getInputStream());
            } else {
                in = new InputStreamReader(urlConnection.getErrorStream());
            }
            bufferedReader = new BufferedReader(in);
            // The body is read only when NativeApi.c returns null for the GET switch key;
            // otherwise an empty string is stored.
            if (NativeApi.c("networkSwitchResponseGet") == null) {
                for (String str = null; ((str = bufferedReader.readLine()) != null); ) {
                    if (str instanceof String) {
                        sb.append(str);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("Paganini","network get request failed: " + url );
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (in != null) {
                    in.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        result.put("httpCode", code + "");
        if (code == 200) {
            result.put("content", sb.toString());
        } else {
            // Keeps any earlier "error" entry already in the shared map.
            if (result.get("error") != null) {
                return "-";
            }
            result.put("error", sb.toString());
        }
        return "-";
    }
}
