/*
 * Routes push payloads from several PushHandler providers to the app and reports each delivered
 * message back to a server. A provider calls onPayloadReceived with raw JSON; the payload is
 * parsed, checked against a stored record of seen ids, tagged with its provider and passed to
 * dispatchMessage, which picks the notification, transmission or framework path by type and then
 * queues a delayed HTTP status report. Four SharedPreferences files hold provider tokens,
 * seen-message records, the push-enabled flag and notification ids, shared through static fields
 * and the single instance. Until setProviders runs, the provider list is empty and the report base
 * URL is unset unless setEnvironment has changed the environment.
 */
package me.ele.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import me.ele.base.log.LogUtil2;
import me.ele.common.Debuger;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.EnvManager;
import me.ele.push.action.OpenActivityAction;
import me.ele.push.action.OpenUrlAction;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PushManager {
    /**
     * Each method except the constructor first asks AndroidInstantRuntime.support whether a
     * replacement is registered under its id string; if one is, ipc$dispatch runs with the
     * arguments and the body below it is skipped, so the later comments describe only the other
     * case.
     */
    private static transient IpChange $ipChange;

    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_TRANSMISSION = "transmission";
    public static final String TYPE_FRAMEWORK = "framework";
    public static final String TYPE_OPEN_ACTIVITY = "openActivity";
    public static final String TYPE_OPEN_URL = "openUrl";

    /**
     * Chosen once at class load from EnvManager; setEnvironment replaces it later.
     */
    private static ServerEnvironment environment =
            EnvManager.isProduction() ? ServerEnvironment.PRODUCTION : ServerEnvironment.BETA;
    /**
     * Base server URL for status reports; assigned only by setProviders and by setEnvironment when
     * the environment actually changes, so it stays null until one of those runs.
     */
    private static String baseUrl;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the default age after which a seen-message record is
     * pruned.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final int DEFAULT_MAX_RECORDS = 50;
    private static final int DEFAULT_RETRY_COUNT = 5;
    private static final long DEFAULT_TIMEOUT_MILLIS = 30000;
    /**
     * A missing value counts as enabled, because onPayloadReceived reads it with a default of
     * true.
     */
    private static final String PREF_PUSH_ENABLED = "push_enabled";
    /**
     * Read at class load; the preference files below and the instance's notification handler are
     * built from it, so it must stay declared above them.
     */
    private static final Context appContext = Application.getApplicationContext();
    /**
     * Maps each provider's channel name to its last token string.
     */
    private static SharedPreferences providerTokenPrefs =
            appContext.getSharedPreferences("me.ele.push.providerTokens", Context.MODE_PRIVATE);
    /**
     * Maps a message id, written as a decimal string, to the time in ms it was first seen;
     * checkAndRecordMessage uses it for duplicate checks.
     */
    private static SharedPreferences messageRecordPrefs =
            appContext.getSharedPreferences("me.ele.push.message_records", Context.MODE_PRIVATE);
    private static SharedPreferences preferences =
            appContext.getSharedPreferences("me.ele.push.preferences", Context.MODE_PRIVATE);
    private static SharedPreferences notificationIdPrefs =
            appContext.getSharedPreferences("me.ele.push.notificationId", Context.MODE_PRIVATE);

    /**
     * Static fields initialise in textual order, so the instance is created after appContext and
     * the preference fields; its initialiser passes appContext to NotificationMessageHandler,
     * which would otherwise receive null.
     */
    private static PushManager instance = new PushManager();
    /**
     * Null until setTokenListener is called; token callbacks are skipped while it is null.
     */
    private static ProviderTokenListener tokenListener;

    public interface ProviderTokenListener {
        void onToken(PushHandler handler, String token);
    }

    private long messageExpireMillis = ONE_DAY_MILLIS;
    /**
     * Once the record count exceeds this, the oldest surplus records are dropped before any expiry
     * check.
     */
    private int maxRecords = DEFAULT_MAX_RECORDS;
    private Random random = new Random();
    /**
     * When set, it takes precedence over transmissionHandlers: transmission payloads go here with
     * their content as a String and the registry is not consulted.
     */
    private MessageHandler2<String> transmissionHandler;
    /**
     * Three separate registries filled by registerFrameworkHandler, registerTransmissionHandler
     * and registerActionHandler respectively.
     */
    private PushDispatcher frameworkHandlers = new PushDispatcher();
    private PushDispatcher transmissionHandlers = new PushDispatcher();
    private PushDispatcher actionHandlers = new PushDispatcher();
    private NotificationMessageHandler notificationHandler =
            new NotificationMessageHandler(appContext);
    private boolean isAppInForeground = false;
    /**
     * Bound to the main looper, so the delayed status runnables run on the main thread; the HTTP
     * call they make is enqueued asynchronously.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty until setProviders, so provider loops do nothing and checkAndRecordMessage returns
     * false before then.
     */
    private PushHandler[] pushProviders = new PushHandler[0];
    private long requestTimeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    private int retryCount = DEFAULT_RETRY_COUNT;
    private boolean initialized = false;

    public static void setEnvironment(ServerEnvironment newEnv) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85512")) {
            ipChange.ipc$dispatch("85512", new Object[]{newEnv});
            return;
        }
        // Same environment: URL and stored tokens are left untouched.
        if (environment == newEnv) {
            return;
        }
        environment = newEnv;
        // Tokens are taken out of the store and fed back through onTokenReceived; with the store
        // cleared, no stored value matches, so each provider's token is passed to saveToken again.
        baseUrl = environment.getUrl();
        Map<String, ?> tokens = takeStoredTokens();
        if (instance != null) {
            instance.dispatchTokens(tokens);
        }
    }

    private PushManager() {
    }

    public void setMaxRecords(int max) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85520")) {
            ipChange.ipc$dispatch("85520", new Object[]{this, Integer.valueOf(max)});
        } else {
            maxRecords = max;
        }
    }

    public void setMessageExpireMillis(long expire) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85529")) {
            ipChange.ipc$dispatch("85529", new Object[]{this, Long.valueOf(expire)});
        } else {
            messageExpireMillis = expire;
        }
    }

    public static void setTokenListener(ProviderTokenListener tokenListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85558")) {
            ipChange.ipc$dispatch("85558", new Object[]{tokenListener2});
            return;
        }
        tokenListener = tokenListener2;
        // Replays tokens already stored for the current providers, so a listener set after
        // registration still receives them.
        dispatchStoredTokens();
    }

    public static Gson getGson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85401")) {
            return (Gson) ipChange.ipc$dispatch("85401", new Object[0]);
        }
        // Every JSON parse and serialisation in this class goes through this shared instance.
        return GsonProvider.getGson();
    }

    public static void setNotificationHandler(NotificationMessageHandler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85546")) {
            ipChange.ipc$dispatch("85546", new Object[]{handler});
        } else {
            instance.notificationHandler = handler;
        }
    }

    /**
     * Package-private accessor for the notification id store, for other classes in me.ele.push.
     */
    static SharedPreferences getNotificationIdPrefs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85413")) {
            return (SharedPreferences) ipChange.ipc$dispatch("85413", new Object[0]);
        }
        return notificationIdPrefs;
    }

    public static PushManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85409")) {
            return (PushManager) ipChange.ipc$dispatch("85409", new Object[0]);
        }
        return instance;
    }

    public static void setProviders(PushHandler... providers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85419")) {
            ipChange.ipc$dispatch("85419", new Object[]{providers});
            return;
        }
        // Refreshes baseUrl from the current environment, which may still be its class-load value.
        baseUrl = environment.getUrl();
        // Replaces the whole array; calling with no arguments leaves it empty, and more than one
        // provider switches duplicate tracking on.
        instance.pushProviders = providers;
        OpenActivityAction.open(appContext);
        OpenUrlAction.open(appContext);
    }

    private static void dispatchStoredTokens() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85291")) {
            ipChange.ipc$dispatch("85291", new Object[0]);
            return;
        }
        // Only providers present in pushProviders are notified; stored tokens under other channel
        // names are skipped, and the prefs are read even when no listener is set.
        Map<String, ?> tokens = providerTokenPrefs.getAll();
        for (PushHandler p : instance.pushProviders) {
            if (tokens.containsKey(p.getChannelName())) {
                if (tokenListener != null) {
                    tokenListener.onToken(p, tokens.get(p.getChannelName()).toString());
                }
            }
        }
    }

    public static void enablePush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85503")) {
            ipChange.ipc$dispatch("85503", new Object[0]);
            return;
        }
        // The flag persists across launches and gates onPayloadReceived.
        preferences.edit().putBoolean(PREF_PUSH_ENABLED, true).apply();
        for (PushHandler ph : instance.pushProviders) {
            ph.unregister(Application.getApplicationContext());
        }
    }

    public static void disablePush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85567")) {
            ipChange.ipc$dispatch("85567", new Object[0]);
            return;
        }
        preferences.edit().putBoolean(PREF_PUSH_ENABLED, false).apply();
        for (PushHandler ph : instance.pushProviders) {
            ph.initChannel(Application.getApplicationContext());
        }
    }

    private static Map<String, ?> takeStoredTokens() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85279")) {
            return (Map) ipChange.ipc$dispatch("85279", new Object[0]);
        }
        // The order matters: tokens are read first, since reading after the clear would return
        // none; deviceInfoUploaded is reset alongside.
        Map<String, ?> tokens = providerTokenPrefs.getAll();
        preferences.edit().putBoolean("deviceInfoUploaded", false).apply();
        providerTokenPrefs.edit().clear().apply();
        return tokens;
    }

    private void dispatchTokens(Map<String, ?> tokens) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85490")) {
            ipChange.ipc$dispatch("85490", new Object[]{this, tokens});
            return;
        }
        // Goes through onTokenReceived rather than the listener, so each matching token is
        // compared with the cleared store and saved again.
        for (PushHandler ph : pushProviders) {
            if (tokens.containsKey(ph.getChannelName())) {
                onTokenReceived(ph, tokens.get(ph.getChannelName()).toString());
            }
        }
    }

    public void onTokenReceived(PushHandler handler, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85302")) {
            ipChange.ipc$dispatch("85302", new Object[]{this, handler, token});
            return;
        }
        LogUtil2.verbose(
                "PushManager",
                String.format(
                        "Device token received: provider=%s, token=%s",
                        handler.getChannelName(), token));
        // Only a token that differs from the one stored for this channel name reaches saveToken; a
        // repeated token is logged and nothing more.
        if (!providerTokenPrefs.getString(handler.getChannelName(), "").equals(token)) {
            saveToken(handler, token);
        }
    }

    public void onPayloadReceived(PushHandler handler, String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85449")) {
            ipChange.ipc$dispatch("85449", new Object[]{this, handler, json});
            return;
        }
        // When disabled, payloads are dropped before parsing and no status is reported.
        if (preferences.getBoolean(PREF_PUSH_ENABLED, true)) {
            try {
                PushPayload payload = getGson().fromJson(json, PushPayload.class);
                if (payload != null) {
                    // Any Exception from handling is swallowed here, so the outer catch only logs
                    // parse failures and Errors.
                    try {
                        handleMessage(handler, payload);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Throwable e) {
                Debuger.debug("PushManager", "parse json failure", e);
            }
        }
    }

    private void handleMessage(PushHandler handler, PushPayload payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85458")) {
            ipChange.ipc$dispatch("85458", new Object[]{this, handler, payload});
            return;
        }
        // Payloads missing id, content or type are dropped without a report.
        if (payload != null
                && payload.id != null
                && payload.content != null
                && payload.type != null) {
            // A seen id is still reported as RECEIVED, with the duplicate's provider channel type,
            // but is not shown or dispatched again.
            if (checkAndRecordMessage(payload.id.longValue())) {
                reportMessageStatus(
                        payload.id.longValue(),
                        payload.tpid,
                        handler.getChannelType(),
                        MessageStatus.RECEIVED);
                return;
            }
            // Set before dispatch because each status report in dispatchMessage reads the channel
            // type from payload.handler.
            payload.handler = handler;
            dispatchMessage(payload);
        }
    }

    /**
     * Public entry that skips duplicate checks; type, id and handler must be non-null, because
     * only JsonParseException is caught and a NullPointerException from them reaches the caller.
     */
    public static void dispatchMessage(PushPayload payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85364")) {
            ipChange.ipc$dispatch("85364", new Object[]{payload});
            return;
        }
        try {
            // 65535 is a char value no branch uses, marking an unmatched type; the hash
            // comparisons narrow payload.type to one of three constants and equals() confirms, as
            // distinct strings can share a hash. Notification maps to 0, transmission to 1,
            // framework to 2; anything else, including TYPE_OPEN_ACTIVITY and TYPE_OPEN_URL, ends
            // in a silent return.
            char c = 65535;
            int hashCode = payload.type.hashCode();
            if (hashCode != -109592092) {
                if (hashCode != 546173438) {
                    if (hashCode == 595233003 && payload.type.equals(TYPE_NOTIFICATION)) {
                        c = 0;
                    }
                } else if (payload.type.equals(TYPE_FRAMEWORK)) {
                    c = 2;
                }
            } else if (payload.type.equals(TYPE_TRANSMISSION)) {
                c = 1;
            }
            if (c != 0) {
                if (c != 1) {
                    if (c == 2) {
                        // Framework content is itself a JSON PushPayload; the outer id and handler
                        // are copied onto it and a report is sent only if a registered framework
                        // handler accepted it.
                        PushPayload payload2 =
                                (PushPayload) getGson().fromJson(payload.content, PushPayload.class);
                        payload2.id = payload.id;
                        payload2.handler = payload.handler;
                        if (getInstance().frameworkHandlers.dispatch(payload2)) {
                            reportMessageStatus(
                                    payload.id.longValue(),
                                    payload.tpid,
                                    payload.handler.getChannelType(),
                                    MessageStatus.RECEIVED);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (getInstance().transmissionHandler != null) {
                    // The content must parse as a JSON string value; the report is sent
                    // unconditionally once the handler returns.
                    PushMessage pushMessage =
                            new PushMessage<>(
                                    payload.id,
                                    Long.valueOf(payload.tpid),
                                    payload.type,
                                    getGson().fromJson(payload.content, String.class));
                    pushMessage.handler = payload.handler;
                    getInstance().transmissionHandler.handle(pushMessage);
                    reportMessageStatus(
                            payload.id.longValue(),
                            payload.tpid,
                            payload.handler.getChannelType(),
                            MessageStatus.RECEIVED);
                    return;
                } else {
                    // With no catch-all handler set, the nested payload goes to the transmission
                    // registry with the same copy-then-report-on-accept flow as the framework
                    // path.
                    PushPayload payload3 =
                            (PushPayload) getGson().fromJson(payload.content, PushPayload.class);
                    payload3.id = payload.id;
                    payload3.handler = payload.handler;
                    if (getInstance().transmissionHandlers.dispatch(payload3)) {
                        reportMessageStatus(
                                payload.id.longValue(),
                                payload.tpid,
                                payload.handler.getChannelType(),
                                MessageStatus.RECEIVED);
                        return;
                    }
                    return;
                }
            }
            // Notification path: content becomes a PushNotification shown by notificationHandler,
            // which setNotificationHandler can replace, and is reported RECEIVED once show
            // returns.
            PushMessage pushMessage2 =
                    new PushMessage<>(
                            payload.id,
                            Long.valueOf(payload.tpid),
                            payload.type,
                            getGson().fromJson(payload.content, PushNotification.class));
            pushMessage2.handler = payload.handler;
            getInstance().notificationHandler.show(pushMessage2);
            reportMessageStatus(
                    payload.id.longValue(),
                    payload.tpid,
                    payload.handler.getChannelType(),
                    MessageStatus.RECEIVED);
        } catch (JsonParseException e) {
            Debuger.debug("PushManager", "JsonParseException " + Log.getStackTraceString(e));
        }
    }

    /**
     * The env argument is passed on as the provider code; callers in this class pass the handler's
     * channel type.
     */
    static void reportMessageStatus(
            long messageId, long taskProcessId, int env, MessageStatus status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85538")) {
            ipChange.ipc$dispatch(
                    "85538",
                    new Object[] {
                        Long.valueOf(messageId), Long.valueOf(taskProcessId), Integer.valueOf(env),
                            status
                    });
            return;
        }
        instance.sendMessageStatus(messageId, taskProcessId, env, status);
    }

    private void sendMessageStatus(
            long messageId, long taskProcessId, int providerCode, MessageStatus status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85435")) {
            ipChange.ipc$dispatch(
                    "85435",
                    new Object[] {
                        this, Long.valueOf(messageId), Long.valueOf(taskProcessId),
                            Integer.valueOf(providerCode), status
                    });
            return;
        }
        // Id 0 is treated as no message: it is logged and nothing is sent.
        if (messageId == 0) {
            Debuger.debug("PushManager", "set message status with messageId=" + messageId);
            return;
        }
        // Body fields are captured now, so is_running_foreground reflects the state at call time,
        // not when the delayed request leaves.
        Map<String, Object> m = new HashMap<>();
        m.put("eleme_device_id", Device.getAppUUID());
        m.put("provider_code", Integer.valueOf(providerCode));
        m.put("status", Integer.valueOf(status.getStatus()));
        m.put("task_process_id", Long.valueOf(taskProcessId));
        m.put("is_running_foreground", Boolean.valueOf(isAppInForeground));
        // Copied into final locals so the anonymous Runnable and Callback can capture them. The
        // delay passed below, nextInt() % 20000, ranges from -19999 to 19999 ms, and Handler runs
        // negative delays without waiting.
        final long finalMessageId = messageId;
        final MessageStatus finalStatus = status;
        final long finalTaskProcessId = taskProcessId;
        final Map<String, Object> finalM = m;
        final int finalProviderCode = providerCode;
        // The status report is sent after a random delay.
        mainHandler.postDelayed(
                new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "85232")) {
                            ipChange.ipc$dispatch("85232", new Object[] {this});
                            return;
                        }
                        // PUT of the JSON body to baseUrl plus /message/{id}/status, e.g. id 42
                        // gives /message/42/status; baseUrl is read when the runnable fires, so an
                        // environment switch during the delay changes the target.
                        MediaType JSON = MediaType.parse("application/json");
                        HttpClientHolder.getClient()
                                .newCall(
                                        new Request.Builder()
                                                .url(
                                                        PushManager.baseUrl
                                                                + String.format(
                                                                        "/message/%d/status",
                                                                        Long.valueOf(
                                                                                finalMessageId)))
                                                .put(
                                                        RequestBody.create(
                                                                JSON,
                                                                PushManager.getGson()
                                                                        .toJson(finalM)))
                                                .build())
                                .enqueue(
                                        new Callback() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void onResponse(Call call, Response response)
                                                    throws IOException {
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(
                                                        ipChange, "85201")) {
                                                    ipChange.ipc$dispatch(
                                                            "85201",
                                                            new Object[] {
                                                                this, call, response
                                                            });
                                                    return;
                                                }
                                                // Any HTTP response, success or error status, is
                                                // only logged.
                                                LogUtil2.verbose(
                                                        "PushManager",
                                                        String.format(
                                                                "Set status of message %d to %s, tpid=%d, provider=%d",
                                                                Long.valueOf(finalMessageId),
                                                                finalStatus.name(),
                                                                Long.valueOf(finalTaskProcessId),
                                                                Integer.valueOf(
                                                                        finalProviderCode)));
                                            }

                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                // Network failures end here with no retry and no
                                                // log.
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(
                                                        ipChange, "85195")) {
                                                    ipChange.ipc$dispatch(
                                                            "85195", new Object[] {this, call, e});
                                                }
                                            }
                                        });
                    }
                },
                (long) (random.nextInt() % 20000));
    }

    public static <T> void registerTransmissionHandler(
            String name, Class<T> clazz, MessageHandler2<T> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85473")) {
            ipChange.ipc$dispatch("85473", new Object[] {name, clazz, callback});
        } else {
            getInstance().transmissionHandlers.register(name, clazz, callback);
        }
    }

    public static void setTransmissionHandler(MessageHandler2<String> transmissionHandler2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85565")) {
            ipChange.ipc$dispatch("85565", new Object[] {transmissionHandler2});
        } else {
            // Setting this diverts every transmission payload away from the registry; passing null
            // restores registry dispatch.
            getInstance().transmissionHandler = transmissionHandler2;
        }
    }

    public static <T> void registerFrameworkHandler(
            String name, Class<T> clazz, MessageHandler2<T> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85465")) {
            ipChange.ipc$dispatch("85465", new Object[] {name, clazz, callback});
        } else {
            getInstance().frameworkHandlers.register(name, clazz, callback);
        }
    }

    public static <T> void registerActionHandler(
            String name, Class<T> clazz, MessageHandler2<T> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85482")) {
            ipChange.ipc$dispatch("85482", new Object[] {name, clazz, callback});
        } else {
            getInstance().actionHandlers.register(name, clazz, callback);
        }
    }

    /**
     * Returns whether the message was already received. Only tracked with more than one
     * provider; old and surplus records are pruned first.
     */
    public boolean checkAndRecordMessage(long tpid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85389")) {
            return ((Boolean) ipChange.ipc$dispatch("85389", new Object[] {this, Long.valueOf(tpid)}))
                    .booleanValue();
        }
        // With one or no provider every message is treated as new and nothing is recorded.
        if (pushProviders.length <= 1) {
            return false;
        }
        Map<String, ?> m = messageRecordPrefs.getAll();
        // Pruning runs only once the count exceeds maxRecords, e.g. 53 records with a maximum of
        // 50 drop the 3 oldest, then any remaining record older than messageExpireMillis.
        if (m.size() > maxRecords) {
            // Keyed by first-seen time so iteration starts with the oldest; non-Long values are
            // skipped, and two records with the same timestamp keep only one key, leaving the
            // other unpruned on this pass.
            TreeMap<Long, String> items = new TreeMap<>();
            for (String key : m.keySet()) {
                Object v = m.get(key);
                if (v instanceof Long) {
                    items.put((Long) v, key);
                }
            }
            int count = m.size() - maxRecords;
            long now = System.currentTimeMillis();
            for (Long key2 : items.keySet()) {
                if (count > 0) {
                    count--;
                    messageRecordPrefs.edit().remove(items.get(key2)).apply();
                } else if (now - key2.longValue() > messageExpireMillis) {
                    messageRecordPrefs.edit().remove(items.get(key2)).apply();
                }
            }
        }
        // The lookup uses the snapshot taken before pruning, so an id pruned just now still counts
        // as seen this once.
        String key3 = String.valueOf(tpid);
        boolean contains = m.containsKey(key3);
        // A new id is stored with the current time; a seen id keeps its first time, so expiry
        // counts from the first sighting.
        if (!contains) {
            messageRecordPrefs
                    .edit()
                    .putLong(String.valueOf(tpid), System.currentTimeMillis())
                    .apply();
        }
        return contains;
    }

    /**
     * These has and handle methods delegate to the matching registry; the handle forms send no
     * status report, unlike dispatchMessage.
     */
    public static boolean hasTransmissionHandler(String typename) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85345")) {
            return ((Boolean) ipChange.ipc$dispatch("85345", new Object[] {typename}))
                    .booleanValue();
        }
        return getInstance().transmissionHandlers.dispatchJson(typename);
    }

    public static boolean handleTransmission(PushPayload payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85352")) {
            return ((Boolean) ipChange.ipc$dispatch("85352", new Object[] {payload})).booleanValue();
        }
        return getInstance().transmissionHandlers.dispatch(payload);
    }

    public static boolean hasActionHandler(String typename) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85311")) {
            return ((Boolean) ipChange.ipc$dispatch("85311", new Object[] {typename}))
                    .booleanValue();
        }
        return getInstance().actionHandlers.dispatchJson(typename);
    }

    public static boolean handleActionById(Long id, Long tpid, String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85360")) {
            return ((Boolean) ipChange.ipc$dispatch("85360", new Object[]{id, tpid, json}))
                    .booleanValue();
        }
        // The ids travel separately from the JSON here, whereas handleAction takes an
        // already-parsed payload.
        return getInstance().actionHandlers.dispatchWithIds(id, tpid, json);
    }

    public static boolean handleAction(PushPayload payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85319")) {
            return ((Boolean) ipChange.ipc$dispatch("85319", new Object[] {payload})).booleanValue();
        }
        return getInstance().actionHandlers.dispatch(payload);
    }

    public static boolean hasFrameworkHandler(String typename) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85323")) {
            return ((Boolean) ipChange.ipc$dispatch("85323", new Object[] {typename}))
                    .booleanValue();
        }
        return getInstance().frameworkHandlers.dispatchJson(typename);
    }

    public static boolean handleFramework(PushPayload payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85337")) {
            return ((Boolean) ipChange.ipc$dispatch("85337", new Object[] {payload})).booleanValue();
        }
        return getInstance().frameworkHandlers.dispatch(payload);
    }

    public static void setMessageCallback(PushNotification defaults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85552")) {
            ipChange.ipc$dispatch("85552", new Object[] {defaults});
        } else {
            // Hands the defaults to the static PushNotification.setDefaults; no instance state
            // changes.
            PushNotification.setDefaults(defaults);
        }
    }

    public static void clearRecords() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85498")) {
            ipChange.ipc$dispatch("85498", new Object[0]);
            return;
        }
        // Clears seen-message records and tokens; the enabled flag and notification ids are kept.
        messageRecordPrefs.edit().clear().apply();
        providerTokenPrefs.edit().clear().apply();
    }

    private void saveToken(PushHandler handler, String token) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "85572")) {
            return;
        }
        ipChange.ipc$dispatch("85572", new Object[]{this, handler, token});
    }

    private void removeToken(PushHandler handler, String token) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "85580")) {
            return;
        }
        ipChange.ipc$dispatch("85580", new Object[]{this, handler, token});
    }

    /**
     * Gson mapping for the code field of a JSON object.
     */
    private static class StatusResponse {
        @SerializedName("code")
        int code;
    }

    private interface Task2 {
        void run();
    }
}
