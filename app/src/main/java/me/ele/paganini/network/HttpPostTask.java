/*
 * Sends a JSON POST request and records the outcome in a map supplied by the caller, not in the
 * return value. call() opens the connection with 5-second connect and read timeouts and adds each
 * "name=value" header, plus two token entries when NativeApi.a(203) is true. It then writes the
 * body and reads either the input stream or the error stream, depending on the status. After
 * closing the streams it stores "httpCode" and either "content" or "error" in the shared map; both
 * return paths give "--".
 */
package me.ele.paganini.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.ele.base.log.LogUtil2;
import me.ele.paganini.engine.NativeApi;
import me.ele.paganini.utils.ConfigHolder;

public final class HttpPostTask implements Callable<String> {
    final String url;
    final String body;
    final String[] headers;
    /**
     * call() fills this map in place, so the caller reads status and body from it once the task
     * has run.
     */
    final HashMap result;

    HttpPostTask(String url, String body, String[] hs, HashMap result) {
        this.url = url;
        this.body = body;
        this.headers = hs;
        this.result = result;
    }

    @Override
    public String call() {
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;
        InputStreamReader in = null;
        // Stays 0 if an exception occurs before a response code is read, so the map then gets
        // "httpCode" = "0" and an error entry.
        int code = 0;
        try {
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setUseCaches(false);
            String send = null;
            if (body != null) {
                send = body;
            }
            urlConnection.setDoOutput(true);
            urlConnection.addRequestProperty("Content-Type", "application/json");

            String[] realHeaders = headers;
            if (NativeApi.a(203)) {
                List<String> headersList = new ArrayList<>();
                for (int i = 0; i < headers.length; i++) {
                    headersList.add(headers[i]);
                }
                if (ConfigHolder.a() != null) {
                    headersList.add("pf-token=" + ConfigHolder.a());
                }
                if (ConfigHolder.b() != null) {
                    headersList.add("pf-sesson=" + ConfigHolder.b());
                }
                // When no token entries were added, the list fits into the original headers array
                // and that array is reused; otherwise toArray allocates a larger array.
                realHeaders = headersList.toArray(realHeaders);
            }

            // each header is given as "name=value"
            if (realHeaders.length > 0) {
                for (String head : realHeaders) {
                    // Splits on the first '=' only, so "pf-token=a=b" gives the name "pf-token"
                    // and the value "a=b"; entries without '=' are skipped.
                    int position = head.indexOf("=");
                    if (position != -1) {
                        urlConnection.addRequestProperty(head.substring(0, position), head.substring(position + 1, head.length()));
                    }
                }
            }
            urlConnection.setRequestMethod("POST");
            urlConnection.connect();
            OutputStreamWriter outStream = new OutputStreamWriter(urlConnection.getOutputStream());
            outStream.write(send);
            outStream.flush();
            code = urlConnection.getResponseCode();
            // Any status other than 200, including other 2xx codes, is read from the error stream
            // and ends up under "error".
            if (code == 200) {
                in = new InputStreamReader(urlConnection.getInputStream());
            } else {
                in = new InputStreamReader(urlConnection.getErrorStream());
            }

            bufferedReader = new BufferedReader(in);
            // The body is collected only when NativeApi.c returns null for this key or the URL
            // contains "isaac"; otherwise sb stays empty. Lines are joined with no separator.
            if (NativeApi.c("networkSwitchResponsePost") == null || url.contains("isaac")) {
                for (String str = null; (str = bufferedReader.readLine()) != null; ) {
                    if (str instanceof String) {
                        sb.append(str);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("Paganini", "network post request failed: " + url);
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
        // The status is stored as a decimal string, for example 404 becomes "404".
        result.put("httpCode", code + "");
        if (code == 200) {
            result.put("content", sb.toString());
        } else {
            // An "error" entry already in the map is kept, so the first error written wins.
            if (result.get("error") != null) {
                return "--";
            }
            result.put("error", sb.toString());
        }
        return "--";
    }
}
