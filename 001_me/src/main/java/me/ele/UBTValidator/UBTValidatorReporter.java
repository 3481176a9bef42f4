/*
 * Forwards tracking payloads uploaded through Gandalf to a validation server tied to a session.
 * init installs a Gandalf upload listener and creates the singleton, and setSessionUrl then
 * fetches a session id and server URL on a background thread. Once reporting is enabled and the
 * session is known, report posts each payload piece on the executor. A piece whose post fails goes
 * into an UploadQueue, whose uploader replays entries in order. setEnabled(false) clears the
 * session state so nothing more is reported.
 */
package me.ele.UBTValidator;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import me.ele.common.Debuger;
import me.ele.gandalf.Gandalf;
import me.ele.gandalf.RequestBodyFactory;
import me.ele.upload.UploadQueue;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class UBTValidatorReporter {
    private static String TAG = "UBTValidatorReporter";

    private final Context mContext;
    private final ExecutorService mExecutor;
    private final UploadQueue<ReportEntry> mUploadQueue;
    public static UBTValidatorReporter sInstance = null;
    /**
     * Reporting stays off until setEnabled(true) is called; being static, it applies to whatever
     * instance sInstance holds.
     */
    private static boolean sDisabled = true;
    /**
     * Set by the session thread after a successful response and cleared by reset; the Gandalf
     * listener ignores uploads while it is false.
     */
    private static boolean sSessionReady = false;
    private String mSessionUrl = "";
    private String mServerUrl = "";
    private String mSessionId = "";
    private OkHttpClient mHttpClient = null;
    private Thread mSessionThread = null;

    public UBTValidatorReporter(Context context) {
        mContext = context;
        mExecutor = ExecutorFactory.newExecutor();
        // Entries are stored as the JSON text from ReportEntry.serialize and read back with
        // ReportEntry.parse. An entry that serializes to null writes nothing to the stream.
        mUploadQueue = UploadQueue.create(mContext, "UBTValidator", 5, new UploadQueue.Converter<ReportEntry>() {
            @Override
            public ReportEntry from(byte[] data) throws IOException {
                return ReportEntry.parse(new String(data));
            }

            @Override
            public void toStream(ReportEntry reportEntry, OutputStream os) throws IOException {
                String jsonString = ReportEntry.serialize(reportEntry);
                if (jsonString == null) {
                    return;
                }
                Writer write = new OutputStreamWriter(os);
                write.write(jsonString);
                write.close();
            }
        }, new UploadQueue.Uploader<ReportEntry>() {
            @Override
            public int upload(List<ReportEntry> data) throws Exception {
                // Sends entries front to back, stops at the first failure and returns how many
                // were sent. For example, with three entries where the second fails, it returns 1.
                int i = 0, size = data.size();
                while (i < size) {
                    ReportEntry entry = data.get(i);
                    if (!trySend(entry.extras, entry.params)) {
                        break;
                    }
                    i++;
                }
                return i;
            }
        });
        final OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        // Only the connect timeout is set, to 15 seconds; the other timeouts keep the OkHttp
        // defaults.
        newBuilder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        mHttpClient = newBuilder.build();
    }

    public synchronized static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("context should not be null");
        }
        // The listener calls getInstance, so it relies on sInstance being assigned below before
        // any upload arrives; each init call replaces the instance.
        Gandalf.setUploadListener(new Gandalf.UploadListener() {
            @Override
            public void onUpload(RequestBody body, Headers headers, String prefix) {
                if (sDisabled || !sSessionReady) return;
                Buffer buffer = new Buffer();
                try {
                    body.writeTo(buffer);
                    String dataStr = buffer.readUtf8();
                    String splitStr = RequestBodyFactory.DIVIDER;
                    // The body is one UTF-8 string of items joined by RequestBodyFactory.DIVIDER.
                    // split treats DIVIDER as a regular expression, and each piece is reported on
                    // its own.
                    String[] items = dataStr.split(splitStr);
                    for (int i = 0; i < items.length; i++) {
                        String item = items[i];
                        UBTValidatorReporter.getInstance().report(item);
                    }
                } catch (IOException exception) {
                    Debuger.debug("Gandalf", "", exception);
                }
            }
        });
        sInstance = new UBTValidatorReporter(context.getApplicationContext());
    }

    public static UBTValidatorReporter getInstance() {
        return sInstance;
    }

    public void setSessionUrl(String sessionUrl) {
        // Starts a session request right away with the new URL; the session id and server URL
        // arrive later on another thread.
        mSessionUrl = sessionUrl;
        requestSession();
    }

    public void reset() {
        mSessionUrl = "";
        mServerUrl = "";
        mSessionId = "";
        // Clearing the URLs and the id makes canReport false until setSessionUrl fetches a new
        // session.
        sSessionReady = false;
    }

    public void requestSession() {
        if (mSessionThread != null && mSessionThread.isAlive()) {
            mSessionThread.interrupt();
            mSessionThread.start();
        } else {
            mSessionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The response must contain both session_id and server_url. If either is
                        // missing, getString throws a JSONException, which is only logged, and
                        // sSessionReady is not set.
                        Request request = new Request.Builder().url(mSessionUrl).build();
                        Response response = mHttpClient.newCall(request).execute();
                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);
                        else {
                            String respData = response.body().string();
                            JSONObject jsonObj;
                            jsonObj = new JSONObject(respData);
                            mSessionId = jsonObj.getString("session_id");
                            mServerUrl = jsonObj.getString("server_url");
                            sSessionReady = true;
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, e.toString(), e);
                    } catch (IOException e) {
                        Log.d(TAG, e.toString(), e);
                    }
                }
            });
            mSessionThread.start();
        }
    }

    public static void setEnabled(Boolean isEnabled) {
        sDisabled = !isEnabled;
        if (!isEnabled && sInstance != null) {
            sInstance.reset();
        }
    }

    public void report(String reportContent) {
        if (canReport()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("session_id", mSessionId);
            params.put("content", reportContent);
            enqueue(params);
        }
    }

    public boolean canReport() {
        // Every condition must hold: reporting is not disabled, and the server URL, session URL
        // and session id are all non-empty. For example, after reset all three strings are empty,
        // so reports are dropped.
        boolean canReport = !sDisabled && !mServerUrl.isEmpty() && !mSessionUrl.isEmpty() && !mSessionId.isEmpty();
        return canReport;
    }

    private void enqueue(final Map<String, String> params) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // extras starts empty and is stored together with params, so a retry from the
                // queue sends the same data.
                final Map<String, String> extras = new HashMap<String, String>();
                if (!trySend(extras, params)) {
                    mUploadQueue.add(new ReportEntry(extras, params));
                }
            }
        });
    }

    private boolean trySend(Map<String, String> extras, Map<String, String> params) {
        boolean isSuccess = false;
        try {
            // Any exception from postReport counts as a failed send, so enqueue queues the entry,
            // or the uploader's replay stops there.
            isSuccess = postReport(mServerUrl, extras, params);
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }
        return isSuccess;
    }

    public boolean postReport(String uri, Map<String, String> extras, Map<String, String> params) {
        if (uri.isEmpty()) return false;
        JSONObject jsonObj = new JSONObject();
        String strEntity = "";
        boolean isSuccess = false;

        try {
            jsonObj.put("session_id", params.get("session_id"));
            // content must itself be a JSON object string; it is nested as an object, not as a
            // string.
            jsonObj.put("content", new JSONObject(params.get("content")));
            strEntity = jsonObj.toString();
        } catch (JSONException ex) {
            Log.d(TAG, ex.toString());
            // Returning true treats content that is not valid JSON as delivered, so it is never
            // queued and a replay moves past it.
            return true;
        }

        RequestBody body = RequestBody.create(MediaType.parse("JSON"), strEntity.getBytes());
        try {
            Request request = new Request.Builder()
            .url(mServerUrl)
            .method("POST", body)
            .addHeader("content-type", "application/json")
            .post(body)
            .build();
            Response response = mHttpClient.newCall(request).execute();
            // A non-2xx response becomes an IOException that is logged, so the method returns
            // false.
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);
            else {
                isSuccess = response.isSuccessful();
            }
        } catch (IOException e) {
            Log.d(TAG, e.toString());
        }
        return isSuccess;
    }
}
