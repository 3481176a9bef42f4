/*
 * Forwards log lines to a validation server, inside a session that it first obtains over HTTP.
 * init registers an upload listener that splits each uploaded request body on the log separator
 * and passes each line to report on the singleton. updateSessionUrl starts a background request
 * whose JSON reply supplies the session id and the server URL. report posts each line on an
 * executor thread, and a failed post goes into a persistent queue whose sender replays entries
 * through the same trySend path. report only sends while the static enabled flag is false and all
 * three session strings are non-empty, so init and a session must come first.
 */
package me.ele.UBTValidator;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import me.ele.LogUtils;
import me.ele.PersistentQueue;
import me.ele.gandalf.GandalfConstants;
import me.ele.gandalf.GandalfUploader;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验码上报
 *
 */

public class UbtReporter {
    private final Context context;
    private final ExecutorService executor;
    private final PersistentQueue<RequestPayload> queue;
    private String sessionUrl = "";
    private String serverUrl = "";
    private OkHttpClient client = null;
    private Thread sessionThread = null;
    private String sessionId = "";
    /**
     * Static, so every instance shares it; it is set true once a session reply has been parsed and
     * cleared by reset.
     */
    private static boolean sessionReady = false;

    /**
     * Reporting requires this to be false; setDisabled stores the negation of its argument here,
     * so setDisabled(true) turns reporting on.
     */
    private static boolean enabled = true;
    private static String TAG = "UBTValidatorReporter";

    public static UbtReporter getInstance() {
        return instance;
    }

    /**
     * Assigned by init; getInstance returns null until then.
     */
    public static UbtReporter instance = null;

    /**
     * Throws on a null context; the instance keeps only the application context.
     */
    public static synchronized void init(Context context) {
        if (context != null) {
            GandalfUploader.setUploadListener(new GandalfUploader.UploadListener() {
                @Override
                public void onUpload(RequestBody requestBody, Headers headers, String responseString) {

                    // The listener fires for every upload but forwards only after a session reply
                    // was parsed and while enabled is false; report checks the remaining
                    // conditions.
                    if (!enabled && sessionReady) {
                        Buffer buffer = new Buffer();
                        try {
                            requestBody.writeTo(buffer);
                            // Example: a body holding two lines joined by the separator yields two
                            // calls to report, one per line.
                            String[] logs = buffer.readUtf8().split(GandalfConstants.LOG_SEPARATOR);
                            for (int index = 0; index < logs.length; index++) {
                                String log = logs[index];
                                UbtReporter.getInstance().report(log);
                            }
                        } catch (IOException e) {
                            LogUtils.log("Gandalf", "", e);
                        }
                    }
                }
            });

            instance = new UbtReporter(context.getApplicationContext());

        } else {
            throw new RuntimeException("context should not be null");
        }

    }

    /**
     * Builds the executor, the persistent queue and an HTTP client with a 15-second connect
     * timeout; no session is requested here.
     */
    public UbtReporter(Context context) {
        this.context = context;
        executor = NetworkUtils.createExecutor();
        queue = PersistentQueue.create(this.context, "UBTValidator", 20, new PersistentQueue.Converter<RequestPayload>() {
            @Override
            public RequestPayload from(byte[] bytes) throws IOException {
                // Bytes are decoded with the default charset, the same one the OutputStreamWriter
                // in toStream uses.
                return RequestPayload.fromJson(new String(bytes));
            }

            @Override
            public void toStream(RequestPayload object, OutputStream outputStream) throws IOException {
                String json = RequestPayload.toJson(object);
                // A payload that fails to serialise writes nothing to the stream.
                if (json != null) {
                    Writer writer = new OutputStreamWriter(outputStream);
                    writer.write(json);
                    // Closing the writer flushes the JSON and also closes the queue's stream.
                    writer.close();
                }
            }
        }, new PersistentQueue.Sender<RequestPayload>() {
            @Override
            public int send(List<RequestPayload> objects) throws Exception {
                // Returns how many payloads were sent before the first failure
                int sentIndex = objects.size();
                // Example: with five payloads where the third fails, the loop stops at i = 2 and
                // returns 2.
                for (int i = 0; i < sentIndex; i++) {
                    RequestPayload requestPayload = objects.get(i);
                    if (!trySend(requestPayload.headers, requestPayload.params)) {
                        sentIndex = i;
                        break;
                    }
                }

                return sentIndex;
            }
        });

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        this.client = builder.build();
    }

    // Socket factory that uses the platform's default trust managers
    private static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory ret;
        // Any failure while building the TLS context yields null instead of an exception.
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            ret = sslContext.getSocketFactory();
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Stores the URL and immediately starts a new session request on a background thread.
     */
    public void updateSessionUrl(String sessionUrl) {

        this.sessionUrl = sessionUrl;
        requestSession();

    }

    /**
     * Empties the session strings, so canReport stays false until a new URL and session are set.
     */
    public void reset() {
        this.sessionUrl = "";
        this.serverUrl = "";
        this.sessionId = "";
        sessionReady = false;
    }

    public void requestSession() {

        // Interrupt a running request before starting a new one
        if (sessionThread != null && sessionThread.isAlive()) {
            sessionThread.interrupt();
        }
        sessionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A GET to sessionUrl; the reply must be a JSON object with string fields
                    // session_id and server_url.
                    Request request = new Request.Builder()
                            .url(UbtReporter.this.sessionUrl)
                            .build();
                    Response response = UbtReporter.this.client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseString = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseString);
                    // On a non-2xx status or unreadable JSON the catch blocks only log and leave
                    // sessionReady as it was; sessionId may already be updated if only server_url
                    // is missing.
                    UbtReporter.this.sessionId = jsonObject.getString("session_id");
                    UbtReporter.this.serverUrl = jsonObject.getString("server_url");
                    sessionReady = true;
                } catch (JSONException e) {
                    Log.d(TAG, e.toString(), e);
                } catch (IOException e) {
                    Log.d(TAG, e.toString(), e);
                }
            }
        });
        sessionThread.start();
    }

    /**
     * The parameter shadows the field: the field gets its negation, and passing false also clears
     * the session of an existing instance.
     */
    public static void setDisabled(Boolean enabled) {
        UbtReporter.enabled = !enabled;
        if (enabled == false && instance != null) {
            instance.reset();
        }
    }

    /**
     * The content string is later embedded as a JSON object, so it has to parse as one; see post2.
     */
    public void report(String content) {
        if (canReport()) {
            Map<String, String> payload = new HashMap<>();
            payload.put("session_id", this.sessionId);
            payload.put("content", content);
            sendAsync(payload);
        }
    }

    /**
     * All three strings start empty, and reset empties them again.
     */
    public boolean canReport() {
        return !enabled
                && !this.serverUrl.isEmpty()
                && !this.sessionUrl.isEmpty()
                && !this.sessionId.isEmpty()
                ;
    }

    /**
     * Runs on an executor thread so the network call does not block the caller; a failed post is
     * persisted with empty headers for the queue's sender to retry.
     */
    private void sendAsync(final Map<String, String> params) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<String, String>();
                if (!trySend(headers, params)) {
                    RequestPayload body = new RequestPayload(headers, params);
                    queue.add(body);
                }
            }
        });
    }

    /**
     * Any exception from the post, including a URL that cannot be parsed, is logged and counts as
     * a failure, so the caller queues the payload.
     */
    private boolean trySend(Map<String, String> headers, Map<String, String> params) {
        try {
            return post2(serverUrl, headers, params);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return false;
    }

    /**
     * Returns true on a 2xx reply and false on an empty URL or an I/O failure; the url argument
     * only gates on emptiness, and the request itself targets the serverUrl field, which trySend
     * passes in anyway.
     */
    public boolean post2(String url, Map<String, String> headers, Map<String, String> params) {
        if (url.isEmpty()) {
            return false;
        }
        try {
            String jsonRes = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("session_id", params.get("session_id"));
                // Example: params {session_id: "s1", content: "{\"k\":1}"} become
                // {"session_id":"s1","content":{"k":1}}, with content nested as an object rather
                // than a string.
                jsonObject.put("content", new JSONObject(params.get("content")));
                jsonRes = jsonObject.toString();
            } catch (JSONException e) {
                Log.d(TAG, e.toString());
                // Content that is not valid JSON counts as handled so it is not queued again
                return true;
            }

            RequestBody body = RequestBody.create(MediaType.parse("JSON"), jsonRes.getBytes());
            Request request = new Request.Builder()
                    .url(this.serverUrl)
                    .method("POST", body)
                    .addHeader("content-type", "application/json")
                    .post(body)
                    .build();
            Response response = this.client.newCall(request).execute();
            // A non-2xx status becomes an IOException, so it ends in the same false result as a
            // network error.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.isSuccessful();
        } catch (IOException e) {
            Log.d(TAG, e.toString());
        }
        return false;
    }

}
