/*
 * Receives tracked events as a listener, turns each one into log text with Log, and posts that
 * text to its own SubHandler. The handler's callback then sends each text to the validation
 * endpoint as a form-encoded POST carrying validateId, logText and logType=UT. This keeps network
 * work off the thread that dispatches events. The constructor must create the SubHandler before
 * any event arrives, and destroy clears and quits that handler.
 */
package com.ralrolia.android.ltracker.logvalidate;

import android.os.Handler;
import android.os.Message;

import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ralrolia.android.ltracker.logbuilder.Log;
import com.ralrolia.android.ltracker.thread.SubHandler;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ValidateTask extends LTrackerListener {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-649226195);
    }

    private String validateId;
    private String uploadUrl;
    private final String UPLOADURL_FORMAT = "https:%s/bdi.omni/api/v1/check/insertRtLog";

    public ValidateTask(String validateId, String uploadUrl) {
        this.validateId = validateId;
        this.uploadUrl = uploadUrl;
        // The handler is looked up by the listener name, and its messages are handled by
        // TaskCallback.
        subHandler = SubHandler.get(listenerName(), new TaskCallback());
    }

    /**
     * Runs for each message on the SubHandler's thread and uploads any message whose payload is a
     * String.
     */
    public class TaskCallback implements Handler.Callback {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-99386335);
            ReportUtil.addClassCallTime(-1043440182);
        }

        private TaskCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (boolean) ipChange.ipc$dispatch("282a8c1d", new Object[]{this, msg});
            }
            // Messages with a null or non-String obj are ignored. Returning false lets the
            // Handler's own handleMessage run as well.
            if (msg != null && msg.obj instanceof String) {
                commitLog((String) msg.obj);
            }
            return false;
        }
    }

    @Override
    public String listenerName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("30d6fa", new Object[]{this});
        }
        // The same name keys the SubHandler and is what ValidateManager passes when unregistering.
        return "ltracker_validate";
    }

    @Override
    public void onEventDispatch(String model, String item, String page, String event, String point, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d5b38137", new Object[]{this, model, item, page, event, point, properties});
            return;
        }
        // Only the log text is built on the dispatching thread; the upload is deferred to the
        // handler.
        Log logBuilder = new Log(model, item, page, event, point, properties);
        String logContent = logBuilder.getContent();
        sendLogMessage(logContent);
    }

    private SubHandler subHandler;

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("89c49781", new Object[]{this});
            return;
        }
        if (subHandler != null) {
            subHandler.clear();
            subHandler.quit();
            // Setting the handler to null makes a second destroy do nothing.
            subHandler = null;
        }
    }

    private void commitLog(String logContent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d75855e", new Object[]{this, logContent});
            return;
        }
        DataOutputStream dos = null;
        HttpURLConnection conn = null;
        try {

            // Each key and value is URL-encoded in UTF-8. For example, validateId "a b" with log
            // "x=1" gives "validateId=a+b&logText=x%3D1&logType=UT".
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("validateId", "UTF-8"))
                    .append("=").append(URLEncoder.encode(validateId, "UTF-8"))
                    .append("&").append(URLEncoder.encode("logText", "UTF-8"))
                    .append("=").append(URLEncoder.encode(logContent, "UTF-8"))
                    .append("&").append(URLEncoder.encode("logType", "UTF-8"))
                    .append("=").append(URLEncoder.encode("UT", "UTF-8"));
            URL url = new URL(String.format(UPLOADURL_FORMAT, uploadUrl));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5 * 1000);
            conn.addRequestProperty("Charset", "UTF-8");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.addRequestProperty("scm-project", "baseproject");
            conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            dos = new DataOutputStream(conn.getOutputStream());

            dos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            // getResponseCode sends the request and waits for the reply, bounded by the 5-second
            // connect and read timeouts. A non-200 code is simply dropped, and the response body
            // is only touched on 200.
            int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                conn.getInputStream().close();
            }
        } catch (Throwable e) {
            // Any failure is only printed. That log line is lost and is not retried.
            e.printStackTrace();
        } finally {
            // Errors from flush or close are swallowed so that disconnect below still runs.
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (Throwable e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void sendLogMessage(String content) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("9775621c", new Object[]{this, content});
            return;
        }
        Handler handler = subHandler.getHandler();
        // Each log is queued as a message with what 0 and the text as obj, which TaskCallback then
        // picks up.
        handler.obtainMessage(0, content).sendToTarget();
    }

    /**
     * Every call throws InstantReloadException, naming the method and its hash code.
     */
    public static Object ipc$super(ValidateTask task, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/ralrolia/android/ltracker/logvalidate/ValidateTask"));
    }
}
