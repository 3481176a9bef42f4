/*
 * Runs simple HTTP GET and POST requests off the main thread and reports each outcome back on the
 * main thread, either as parsed JSON or as an error code. getRequest and postRequest queue a task
 * on a one-thread executor, so requests run one at a time in the order they are queued. Each task
 * calls doGet or doPost, which build the connection, read the body through is2String and hand the
 * result to onSuccess or onFailure. Those two post the Callback call to a Handler bound to the
 * main Looper. The executor and the handler are static and shared by every caller of the class.
 */
package me.ele.im.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.im.base.log.EIMLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key, that method passes
     * its arguments to ipc$dispatch and returns without running its own body; every method and
     * anonymous class below starts with this check.
     */
    private static transient IpChange $ipChange;

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds, so a request can
     * wait up to 10 s to connect and then up to 10 s for data.
     */
    private static final int TIMEOUT_IN_MILLIONS = 10000;

    private static final String PARAMETERS_SEPARATOR = "&";
    private static final String EQUAL_SIGN = "=";
    private static final String URL_AND_PARA_SEPARATOR = "?";

    /**
     * Core and maximum size 1 with an unbounded queue: there is one worker thread, so a slow
     * request delays every request queued after it, and queued tasks are not rejected for
     * capacity.
     */
    private static Executor executor;

    /**
     * Bound to the main Looper, so Callback methods run on the main thread no matter which thread
     * finished the request.
     */
    private static Handler dispatchHandler;

    static {
        dispatchHandler = new Handler(Looper.getMainLooper());
        executor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private static transient IpChange $ipChange;

                    @Override
                    public Thread newThread(@NonNull Runnable r) {


                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "75416")) {
                            return (Thread) change.ipc$dispatch("75416", new Object[]{this, r});
                        }
                        // Places the thread in the security manager's group when one is installed,
                        // otherwise in the group of the thread that caused the pool to create it.
                        SecurityManager s = System.getSecurityManager();
                        ThreadGroup group = (s != null) ? s.getThreadGroup() :
                                Thread.currentThread().getThreadGroup();

                        // A stack size of 0 lets the VM choose its default, and the fixed name
                        // makes the worker easy to spot in thread dumps.
                        Thread t = new Thread(group, r, "EIM-HttpUtil-thread", 0);

                        // A new thread inherits daemon status and priority from its creator, so
                        // both are reset explicitly here.
                        if (t.isDaemon()) {
                            t.setDaemon(false);
                        }
                        t.setPriority(Thread.NORM_PRIORITY);
                        return t;
                    }
                });
    }


    /**
     * Receives the outcome of a request on the main thread. onFailure gets the HTTP status and
     * reason phrase for a non-200 reply, or -1 with the exception message when the request or the
     * JSON parse throws. onSuccess gets the body parsed as a JSONObject.
     */
    public interface Callback {
        void onFailure(int code, String msg);

        void onSuccess(JSONObject response);
    }


    /**
     * Queues a GET with params appended to the URL's query string and no extra headers, then
     * returns at once; the result arrives later through callback.
     */
    public static void getRequest(final String httpUrl, final Map<String, String> paramsMap, final Callback callback) {

        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75257")) {
            $ipChange.ipc$dispatch("75257", new Object[]{httpUrl, paramsMap, callback});
            return;
        }

        executor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {


                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "75435")) {
                    change.ipc$dispatch("75435", new Object[]{this});
                    return;
                }
                doGet(httpUrl, paramsMap, null, callback);
            }
        });
    }

    /**
     * Queues a POST with params sent as a JSON object body, then returns at once; the result is
     * reported through callback in the same way as getRequest.
     */
    public static void postRequest(final String httpUrl, final Map<String, String> paramsMap, final Callback callback) {
        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75313")) {
            $ipChange.ipc$dispatch("75313", new Object[]{httpUrl, paramsMap, callback});
            return;
        }

        executor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {


                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "75405")) {
                    change.ipc$dispatch("75405", new Object[]{this});
                    return;
                }
                doPost(httpUrl, paramsMap, null, callback);
            }
        });
    }

    /**
     * @param url      完整的url
     * @param params   get参数
     */
    private static void doGet(String url, final Map<String, String> params, Map<String, String> headers, Callback callback) {
        HttpURLConnection conn = null;
        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75211")) {
            $ipChange.ipc$dispatch("75211", new Object[]{url, params, headers, callback});
            return;
        }
        try {
            // Builds the query string first. If the result is malformed, new URL throws, and the
            // catch turns that into onFailure(-1, ...).
            url = getUrl(url, params);

            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setDoInput(true);
            if (headers != null) {
                setHeader(conn, headers);
            }

            conn.connect();
            int responseCode = conn.getResponseCode();

            // Only 200 counts as success. Any other status, including other 2xx codes, goes to
            // onFailure with the server's reason phrase.
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                String response = is2String(is);
                // onSuccess parses the body before posting it. If the body is not a JSON object,
                // the JSONException lands in the catch below and the caller sees onFailure(-1)
                // instead of onSuccess.
                onSuccess(response, callback);
            } else {
                onFailure(responseCode, conn.getResponseMessage(), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(-1, e.getMessage(), callback);
        } finally {
            // conn is still null if creating the URL or opening the connection failed, hence the
            // check; disconnect releases the connection after both success and failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void doPost(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        HttpURLConnection conn = null;
        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75231")) {
            $ipChange.ipc$dispatch("75231", new Object[]{url, params, headers, callback});
            return;
        }
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            // Declares a JSON body. setHeader runs after this line, so an entry in the headers map
            // could replace it.
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            if (headers != null) {
                setHeader(conn, headers);
            }

            // The body is written after connect; the exchange is completed and the reply is read
            // when getResponseCode is called below.
            conn.connect();

            // With null params no body is written. An empty map still serialises to "{}", which is
            // not empty, so that body is sent.
            if (params != null) {
                String postStr = getPostBodyFormParamMap(params);
                if (!TextUtils.isEmpty(postStr)) {
                    EIMLogUtil.d("HttpUtil", "post body -> " + postStr);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                    writer.write(postStr);
                    // Closing the writer flushes the UTF-8 bytes into the connection's output
                    // stream before the response is requested.
                    writer.close();
                }
            }

            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                String response = is2String(is);
                onSuccess(response, callback);
            } else {
                onFailure(responseCode, conn.getResponseMessage(), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onFailure(-1, e.getMessage(), callback);

        } finally {

            if (conn != null) {
                conn.disconnect();
            }

        }

    }

    private static void onSuccess(String response, final Callback callback) throws JSONException {
        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75310")) {
            $ipChange.ipc$dispatch("75310", new Object[]{response, callback});
            return;
        }

        // Parsing happens on the worker thread, so a bad body fails there, and only the finished
        // object crosses to the main thread.
        final JSONObject jsonObject = new JSONObject(response);
        dispatchHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "75202")) {
                    change.ipc$dispatch("75202", new Object[]{this});
                    return;
                }
                callback.onSuccess(jsonObject);
            }
        });
    }

    private static void onFailure(final int errCode, final String errMsg, final Callback callback) {
        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75301")) {
            $ipChange.ipc$dispatch("75301", new Object[]{errCode, errMsg, callback});
            return;
        }

        dispatchHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {


                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "75448")) {
                    change.ipc$dispatch("75448", new Object[]{this});
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });
    }

    private static String is2String(InputStream is) throws IOException {
        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75291")) {
            return (String) $ipChange.ipc$dispatch("75291", new Object[]{is});
        }
        // Decodes with the platform default charset and ignores any charset the response declares.
        // Every line, the last one included, gets a trailing newline, so a body of {} comes back
        // as {} followed by a newline.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line).append("\n");
        }
        return sb.toString();
    }

    private static void setHeader(HttpURLConnection conn, Map<String, String> header) {

        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75317")) {
            $ipChange.ipc$dispatch("75317", new Object[]{conn, header});
            return;
        }

        // Each entry replaces any earlier value for that header name, including the Content-Type
        // set in doPost.
        if (header != null) {

            Set<Map.Entry<String, String>> entrys = header.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String getUrl(String url, final Map<String, String> params) {
        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75265")) {
            return (String) $ipChange.ipc$dispatch("75265", new Object[]{url, params});
        }
        if (params != null) {
            // A URL that already has a query gets & so the new pairs extend it; otherwise ? starts
            // a query. Keys and values are appended as given, in the map's iteration order.
            url = url.contains(URL_AND_PARA_SEPARATOR) ? url + PARAMETERS_SEPARATOR : url + URL_AND_PARA_SEPARATOR;

            StringBuilder sb = new StringBuilder(url);
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                sb.append(entry.getKey()).append(EQUAL_SIGN)
                        .append(entry.getValue()).append(PARAMETERS_SEPARATOR);
            }

            url = sb.toString();
            url = url.substring(0, url.length() - 1);
        }

        return url;
    }

    private static String getPostBodyFormParamMap(Map<String, String> params) {
        IpChange $ipChange = HttpUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75248")) {
            return (String) $ipChange.ipc$dispatch("75248", new Object[]{params});
        }

        // Serialises the map as a flat JSON object of string values, for example {a=1} becomes
        // {"a":"1"}.
        return new JSONObject(params).toString();
    }
}
