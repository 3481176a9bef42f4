/*
 * Receives raw JSON push messages from PushChannel providers and routes them by type to a
 * notification handler, a transmission callback or handler dispatchers. It reports delivery status
 * back to a server with a delayed HTTP PUT. A single instance is built in the static initializer
 * after four SharedPreferences stores are opened. Incoming text is dropped while push is disabled,
 * parsed into a PushPayload, checked for duplicates by message id when several providers are
 * active, then passed to routeMessage. Per-provider tokens are kept in preferences and replayed to
 * a TokenListener, or fed back through onTokenReceived when the environment changes. Until
 * setProviders is called the provider array is empty, so token replay does nothing and duplicate
 * checks are off.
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

import me.ele.base.log.Logger2;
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

public class PushManager2 {

    /**
     * Methods of this class first ask this dispatcher whether it supports their id; if it does,
     * they hand over their arguments, return its result and skip their own body. The private
     * constructor has no such check.
     */
    private static transient IpChange $ipChange;
    public static final String ACTION_OPEN_ACTIVITY = "openActivity";
    public static final String ACTION_OPEN_URL = "openUrl";
    /**
     * 86,400,000 ms is 24 hours; the constructor sets messageTtl to the same value.
     */
    private static final long MESSAGE_TTL_DEFAULT = 86400000;
    private static final int MAX_RECORDS_DEFAULT = 50;
    private static final int MAX_RETRIES_DEFAULT = 5;
    /**
     * 30,000 ms is 30 seconds.
     */
    private static final long REQUEST_TIMEOUT_DEFAULT = 30000;
    private static final String PUSH_ENABLED_KEY = "push_enabled";
    /**
     * Server root for status reports, copied from environment in setEnvironment and setProviders
     * and prefixed to "/message/<id>/status".
     */
    private static String baseUrl;
    /**
     * Chosen in the static initializer from EnvManager.isProduction, then replaced only through
     * setEnvironment.
     */
    private static PushEnvironment environment;
    private static final Context context;
    /**
     * Maps each provider name to its last known token; read by onTokenReceived and the replay
     * methods, cleared by drainStoredTokens and clearRecordsAndTokens.
     */
    private static SharedPreferences tokenPrefs;
    /**
     * Maps a message id, as a decimal string, to the time in milliseconds at which it was first
     * recorded; used only when more than one provider is active.
     */
    private static SharedPreferences messageRecordPrefs;
    /**
     * Holds the push_enabled flag checked on every incoming message and the deviceInfoUploaded
     * flag reset on an environment change.
     */
    private static SharedPreferences preferences;
    /**
     * Exposed to the package through getNotificationIdPrefs and not used elsewhere in this class.
     */
    private static SharedPreferences notificationIdPrefs;
    private static PushManager2 instance;
    private static TokenListener tokenListener;
    public static final String TYPE_FRAMEWORK = "framework";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_TRANSMISSION = "transmission";
    /**
     * When non-null, receives every transmission message in place of transmissionHandlers.
     */
    private ActionHandler<String> transmissionCallback;
    /**
     * Age in milliseconds past which a message record is pruned, checked only once the record
     * store holds more than maxRecords entries.
     */
    private long messageTtl;
    private int maxRecords;
    private Random random;
    private MessageDispatcher frameworkHandlers;
    private MessageDispatcher transmissionHandlers;
    private MessageDispatcher actionHandlers;
    private NotificationMessageHandler notificationHandler;
    /**
     * Sent as is_running_foreground in each status report; starts false.
     */
    private boolean foreground;
    /**
     * Status reports are scheduled on the main looper, and the HTTP call itself is then enqueued
     * to run off it.
     */
    private Handler mainHandler;
    /**
     * Active channels in the order given to setProviders; more than one entry turns on duplicate
     * detection in recordMessageOnce.
     */
    private PushChannel[] providers;
    private long requestTimeout;
    private int maxRetries;
    private boolean started;

    public static void setEnvironment(PushEnvironment pushEnvironment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69719")) {
            ipChange.ipc$dispatch("69719", new Object[]{pushEnvironment});
            return;
        }
        // Setting the current environment again changes nothing, and stored tokens stay in place.
        if (PushManager2.environment == pushEnvironment) {
            return;
        }
        PushManager2.environment = pushEnvironment;
        PushManager2.baseUrl = pushEnvironment.getUrl();
        // Tokens from the previous environment are read before the store is cleared.
        // onTokenReceived then finds no stored value and treats each token as new for the new
        // server.
        Map<String, ?> map = PushManager2.drainStoredTokens();
        if (PushManager2.instance != null) {
            PushManager2.instance.notifyTokens(map);
        }
    }

    /**
     * Private; the one instance is made at the end of the static initializer, because
     * NotificationMessageHandler needs the application context set there.
     */
    private PushManager2() {
        this.messageTtl = 86400000;
        this.maxRecords = 50;
        this.random = new Random();
        this.frameworkHandlers = new MessageDispatcher();
        this.transmissionHandlers = new MessageDispatcher();
        this.actionHandlers = new MessageDispatcher();
        this.notificationHandler = new NotificationMessageHandler(PushManager2.context);
        this.foreground = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.providers = new PushChannel[0];
        this.requestTimeout = 30000;
        this.maxRetries = 5;
        this.started = false;
    }

    public void setMaxRecords(int n) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69736")) {
            ipChange.ipc$dispatch("69736", new Object[]{this, n});
            return;
        }
        this.maxRecords = n;
    }

    public void setMessageTtl(long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69752")) {
            ipChange.ipc$dispatch("69752", new Object[]{this, new Long(l)});
            return;
        }
        this.messageTtl = l;
    }

    public static void setTokenListener(TokenListener tokenListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69803")) {
            ipChange.ipc$dispatch("69803", new Object[]{tokenListener});
            return;
        }
        PushManager2.tokenListener = tokenListener;
        // Replays tokens already stored, so a listener set after registration still learns the
        // current token of each provider.
        PushManager2.notifyStoredTokens();
    }

    static Gson getGson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69642")) {
            return (Gson)ipChange.ipc$dispatch("69642", new Object[0]);
        }
        return GsonProvider.getGson();
    }

    public static void setNotificationHandler(NotificationMessageHandler notificationMessageHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69785")) {
            ipChange.ipc$dispatch("69785", new Object[]{notificationMessageHandler});
            return;
        }
        // Replaces the handler built in the constructor; routeMessage reads this field on each
        // notification message.
        PushManager2.instance.notificationHandler = notificationMessageHandler;
    }

    static SharedPreferences getNotificationIdPrefs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69656")) {
            return (SharedPreferences)ipChange.ipc$dispatch("69656", new Object[0]);
        }
        return notificationIdPrefs;
    }

    public static PushManager2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69649")) {
            return (PushManager2)ipChange.ipc$dispatch("69649", new Object[0]);
        }
        return instance;
    }

    public static void setProviders(PushChannel ... pushChannelArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69662")) {
            ipChange.ipc$dispatch("69662", new Object[]{pushChannelArray});
            return;
        }
        // baseUrl is refreshed from the current environment, and the provider array is replaced as
        // a whole rather than appended to.
        PushManager2.baseUrl = environment.getUrl();
        PushManager2.instance.providers = pushChannelArray;
        // Both calls receive the application context captured in the static initializer.
        OpenActivityAction.register(context);
        OpenUrlAction.register(context);
    }

    private static void notifyStoredTokens() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69442")) {
            ipChange.ipc$dispatch("69442", new Object[0]);
            return;
        }
        Map<String, ?> map = tokenPrefs.getAll();
        for (PushChannel object : instance.providers) {
            // Only providers currently in the list that have a stored token are reported; entries
            // stored under other names are ignored, and nothing happens while no listener is set.
            if (!map.containsKey(object.getName()) || tokenListener == null) continue;
            tokenListener.onToken(object, map.get(object.getName()).toString());
        }
    }

    public static void enablePush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69703")) {
            ipChange.ipc$dispatch("69703", new Object[0]);
            return;
        }
        // onMessageReceived reads this flag with a default of true, so push counts as enabled
        // until disablePush writes false.
        preferences.edit().putBoolean("push_enabled", true).apply();
        for (PushChannel pushChannel : instance.providers) {
            pushChannel.stop(Application.getApplicationContext());
        }
    }

    public static void disablePush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69829")) {
            ipChange.ipc$dispatch("69829", new Object[0]);
            return;
        }
        // With false stored, onMessageReceived returns before parsing, so no message is recorded,
        // routed or acknowledged.
        preferences.edit().putBoolean("push_enabled", false).apply();
        for (PushChannel pushChannel : instance.providers) {
            pushChannel.refresh(Application.getApplicationContext());
        }
    }

    private static Map<String, ?> drainStoredTokens() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69431")) {
            return (Map)ipChange.ipc$dispatch("69431", new Object[0]);
        }
        // The stored tokens are read before the store is cleared. Resetting deviceInfoUploaded
        // goes with dropping the tokens tied to the old environment.
        Map<String, ?> map = tokenPrefs.getAll();
        preferences.edit().putBoolean("deviceInfoUploaded", false).apply();
        tokenPrefs.edit().clear().apply();
        return map;
    }

    private void notifyTokens(Map<String, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69692")) {
            ipChange.ipc$dispatch("69692", new Object[]{this, map});
            return;
        }
        for (PushChannel pushChannel : this.providers) {
            // Only names that match a current provider are fed back; each value is turned into a
            // string with toString.
            if (!map.containsKey(pushChannel.getName())) continue;
            this.onTokenReceived(pushChannel, map.get(pushChannel.getName()).toString());
        }
    }

    public void onTokenReceived(PushChannel pushChannel, String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69452")) {
            ipChange.ipc$dispatch("69452", new Object[]{this, pushChannel, string});
            return;
        }
        Logger2.debug("PushManager", String.format("Device token received: provider=%s, token=%s", pushChannel.getName(), string));
        // storeToken runs only when the token differs from the one stored under the provider's
        // name, so a repeated token causes no write.
        if (!tokenPrefs.getString(pushChannel.getName(), "").equals(string)) {
            this.storeToken(pushChannel, string);
        }
    }

    public void onMessageReceived(PushChannel pushChannel, String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69672")) {
            ipChange.ipc$dispatch("69672", new Object[]{this, pushChannel, string});
            return;
        }
        // The enabled check comes before any parsing, so disabled push costs no JSON work.
        if (!preferences.getBoolean("push_enabled", true)) {
            return;
        }
        // A failure while parsing the outer JSON is logged. Anything thrown during dispatch is
        // caught by the inner block and does not reach the logging catch.
        try {
            PushPayload pushPayload = PushManager2.getGson().fromJson(string, PushPayload.class);
            // Gson returns null for empty input, which ends the call here without dispatching.
            if (pushPayload != null) {
                try {
                    this.dispatchMessage(pushChannel, pushPayload);
                }
                catch (Exception exception) {
                    // failures while dispatching are ignored
                }
            }
        }
        catch (Throwable throwable) {
            Debuger.debug("PushManager", "parse json failure", throwable);
        }
    }

    private void dispatchMessage(PushChannel pushChannel, PushPayload pushPayload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69676")) {
            ipChange.ipc$dispatch("69676", new Object[]{this, pushChannel, pushPayload});
            return;
        }
        if (pushPayload == null) {
            return;
        }
        // A payload missing its id, content or type is dropped without a status report.
        if (pushPayload.messageId == null || pushPayload.content == null || pushPayload.type == null) {
            return;
        }
        // a message already delivered through another provider is only acknowledged
        if (this.recordMessageOnce(pushPayload.messageId)) {
            PushManager2.reportStatus(pushPayload.messageId, pushPayload.taskProcessId, pushChannel.getPriority(), MessageStatus.RECEIVED);
            return;
        }
        // The channel is attached so that later status reports carry its priority as
        // provider_code.
        pushPayload.provider = pushChannel;
        PushManager2.routeMessage(pushPayload);
    }

    public static void routeMessage(PushPayload pushPayload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69531")) {
            ipChange.ipc$dispatch("69531", new Object[]{pushPayload});
            return;
        }
        try {
            String string = pushPayload.type;
            // The hash code narrows the type and equals confirms it. For example "transmission"
            // gives n = 1; any unknown type leaves n at -1, so the second switch does nothing and
            // no status is sent.
            int n = -1;
            switch (string.hashCode()) {
                case 595233003: {
                    if (!string.equals(TYPE_NOTIFICATION)) break;
                    n = 0;
                    break;
                }
                case -109592092: {
                    if (!string.equals(TYPE_TRANSMISSION)) break;
                    n = 1;
                    break;
                }
                case 546173438: {
                    if (!string.equals(TYPE_FRAMEWORK)) break;
                    n = 2;
                }
            }
            switch (n) {
                case 0: {
                    // The content string is parsed a second time, as PushPayload2. RECEIVED is
                    // reported after the handler returns, whatever it did with the message.
                    PushMessage<PushPayload2> pushMessage = new PushMessage<PushPayload2>(pushPayload.messageId, Long.valueOf(pushPayload.taskProcessId), pushPayload.type, (PushPayload2)PushManager2.getGson().fromJson(pushPayload.content, PushPayload2.class));
                    pushMessage.provider = pushPayload.provider;
                    PushManager2.getInstance().notificationHandler.handle(pushMessage);
                    PushManager2.reportStatus(pushPayload.messageId, pushPayload.taskProcessId, pushPayload.provider.getPriority(), MessageStatus.RECEIVED);
                    break;
                }
                case 1: {
                    // A set callback gets the content parsed as a JSON string, and the registered
                    // transmission handlers are bypassed entirely.
                    if (PushManager2.getInstance().transmissionCallback != null) {
                        PushMessage<String> pushMessage = new PushMessage<String>(pushPayload.messageId, Long.valueOf(pushPayload.taskProcessId), pushPayload.type, (String)PushManager2.getGson().fromJson(pushPayload.content, String.class));
                        pushMessage.provider = pushPayload.provider;
                        PushManager2.getInstance().transmissionCallback.handle(pushMessage);
                        PushManager2.reportStatus(pushPayload.messageId, pushPayload.taskProcessId, pushPayload.provider.getPriority(), MessageStatus.RECEIVED);
                        break;
                    }
                    // Without a callback the content is itself a PushPayload envelope. The outer
                    // id and provider are copied in, and RECEIVED is sent only when the dispatcher
                    // reports that it handled the payload.
                    PushPayload pushPayload2 = PushManager2.getGson().fromJson(pushPayload.content, PushPayload.class);
                    pushPayload2.messageId = pushPayload.messageId;
                    pushPayload2.provider = pushPayload.provider;
                    if (!PushManager2.getInstance().transmissionHandlers.dispatch(pushPayload2)) break;
                    PushManager2.reportStatus(pushPayload.messageId, pushPayload.taskProcessId, pushPayload.provider.getPriority(), MessageStatus.RECEIVED);
                    break;
                }
                case 2: {
                    // Framework messages follow the same envelope and acknowledgement rule as
                    // transmission messages without a callback.
                    PushPayload pushPayload3 = PushManager2.getGson().fromJson(pushPayload.content, PushPayload.class);
                    pushPayload3.messageId = pushPayload.messageId;
                    pushPayload3.provider = pushPayload.provider;
                    if (!PushManager2.getInstance().frameworkHandlers.dispatch(pushPayload3)) break;
                    PushManager2.reportStatus(pushPayload.messageId, pushPayload.taskProcessId, pushPayload.provider.getPriority(), MessageStatus.RECEIVED);
                }
            }
        }
        catch (JsonParseException jsonParseException) {
            Debuger.debug("PushManager", "JsonParseException " + Log.getStackTraceString(jsonParseException));
        }
    }

    static void reportStatus(long l, long l2, int n, MessageStatus messageStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69766")) {
            ipChange.ipc$dispatch("69766", new Object[]{new Long(l), new Long(l2), new Integer(n), messageStatus});
            return;
        }
        // Here l is the message id, l2 the task process id and n the provider priority; all are
        // passed on unchanged.
        PushManager2.instance.postMessageStatus(l, l2, n, messageStatus);
    }

    private void postMessageStatus(final long l, final long l2, final int n, final MessageStatus messageStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69665")) {
            ipChange.ipc$dispatch("69665", new Object[]{this, new Long(l), new Long(l2), new Integer(n), messageStatus});
            return;
        }
        // A message id of zero is only logged, so no request is made for it.
        if (l == 0) {
            Debuger.debug("PushManager", "set message status with messageId=" + l);
            return;
        }
        // This map becomes the JSON body of the PUT; provider_code holds the provider priority
        // that callers pass in.
        final HashMap hashMap = new HashMap();
        hashMap.put("eleme_device_id", Device.getAppUUID());
        hashMap.put("provider_code", n);
        hashMap.put("status", messageStatus.getStatus());
        hashMap.put("task_process_id", l2);
        hashMap.put("is_running_foreground", this.foreground);
        // the report is sent after a random delay
        this.mainHandler.postDelayed(new Runnable(){
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "69395")) {
                    ipChange.ipc$dispatch("69395", new Object[]{this});
                    return;
                }
                // The URL is built when the task runs, using baseUrl at that time. For example, id
                // 42 gives baseUrl + "/message/42/status".
                String string = String.format("/message/%d/status", l);
                Request.Builder builder = new Request.Builder().url(baseUrl + string).put(RequestBody.create(MediaType.parse("application/json"), PushManager2.getGson().toJson(hashMap)));
                // onResponse only logs the status, message id, task process id and provider,
                // whatever the HTTP status code. onFailure runs only its dispatcher check.
                HttpClientHolder.getClient().newCall(builder.build()).enqueue(new Callback(){
                    private static transient IpChange $ipChange;

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "69911")) {
                            ipChange.ipc$dispatch("69911", new Object[]{this, call, response});
                            return;
                        }
                        Logger2.debug("PushManager", String.format("Set status of message %d to %s, tpid=%d, provider=%d", l, messageStatus.name(), l2, n));
                    }

                    @Override
                    public void onFailure(Call call, IOException iOException) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "69895")) {
                            ipChange.ipc$dispatch("69895", new Object[]{this, call, iOException});
                        }
                    }
                });
            }
        }, this.random.nextInt() % 20000);
    }

    public static <T> void registerTransmissionHandler(String string, Class<T> clazz, ActionHandler<T> actionHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69682")) {
            ipChange.ipc$dispatch("69682", new Object[]{string, clazz, actionHandler});
            return;
        }
        // Handlers registered here are consulted only while no transmissionCallback is set.
        PushManager2.getInstance().transmissionHandlers.register(string, clazz, actionHandler);
    }

    public static void setTransmissionCallback(ActionHandler<String> actionHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69818")) {
            ipChange.ipc$dispatch("69818", new Object[]{actionHandler});
            return;
        }
        // Passing null returns transmission messages to the registered transmissionHandlers, since
        // routeMessage checks this field on each message.
        PushManager2.getInstance().transmissionCallback = actionHandler;
    }

    public static <T> void registerFrameworkHandler(String string, Class<T> clazz, ActionHandler<T> actionHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69679")) {
            ipChange.ipc$dispatch("69679", new Object[]{string, clazz, actionHandler});
            return;
        }
        PushManager2.getInstance().frameworkHandlers.register(string, clazz, actionHandler);
    }

    public static <T> void registerActionHandler(String string, Class<T> clazz, ActionHandler<T> actionHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69689")) {
            ipChange.ipc$dispatch("69689", new Object[]{string, clazz, actionHandler});
            return;
        }
        // routeMessage never uses actionHandlers; it is reached only through hasActionHandler,
        // matchesActionHandler and canHandleAction.
        PushManager2.getInstance().actionHandlers.register(string, clazz, actionHandler);
    }

    /**
     * Records the message id and tells whether it was seen before. Only done when
     * more than one provider is active; old records are pruned by count and age.
     */
    public boolean recordMessageOnce(long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69627")) {
            return (Boolean)ipChange.ipc$dispatch("69627", new Object[]{this, new Long(l)});
        }
        // With one provider or none, nothing is recorded and every message counts as new.
        if (this.providers.length <= 1) {
            return false;
        }
        Map<String, ?> map = messageRecordPrefs.getAll();
        // Pruning starts only once the store holds more than maxRecords entries; below that,
        // records stay however old they are.
        if (map.size() > this.maxRecords) {
            // Records are sorted by receipt time, oldest first. Entries with the same timestamp
            // collapse to one key, and values that are not Long are skipped.
            TreeMap<Long, String> treeMap = new TreeMap<Long, String>();
            for (String key : map.keySet()) {
                Object value = map.get(key);
                if (!(value instanceof Long)) continue;
                treeMap.put((Long)value, key);
            }
            // For example, 53 records with maxRecords 50 give n = 3. The three oldest are removed,
            // then any remaining record older than messageTtl.
            int n = map.size() - this.maxRecords;
            long l2 = System.currentTimeMillis();
            for (Long l3 : treeMap.keySet()) {
                if (n > 0) {
                    --n;
                    messageRecordPrefs.edit().remove(treeMap.get(l3)).apply();
                    continue;
                }
                if (l2 - l3 <= this.messageTtl) continue;
                messageRecordPrefs.edit().remove(treeMap.get(l3)).apply();
            }
        }
        // The lookup uses the snapshot read before pruning, so removals made in this call do not
        // change the answer; a new id is stored with the current time.
        boolean bl = map.containsKey(String.valueOf(l));
        if (!bl) {
            messageRecordPrefs.edit().putLong(String.valueOf(l), System.currentTimeMillis()).apply();
        }
        return bl;
    }

    public static boolean hasTransmissionHandler(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69506")) {
            return (Boolean)ipChange.ipc$dispatch("69506", new Object[]{string});
        }
        // This and the following query methods forward to the matching dispatcher's dispatchJson,
        // dispatch or dispatchWithIds and return its boolean unchanged.
        return PushManager2.getInstance().transmissionHandlers.dispatchJson(string);
    }

    public static boolean canHandleTransmission(PushPayload pushPayload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69516")) {
            return (Boolean)ipChange.ipc$dispatch("69516", new Object[]{pushPayload});
        }
        return PushManager2.getInstance().transmissionHandlers.dispatch(pushPayload);
    }

    public static boolean hasActionHandler(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69468")) {
            return (Boolean)ipChange.ipc$dispatch("69468", new Object[]{string});
        }
        return PushManager2.getInstance().actionHandlers.dispatchJson(string);
    }

    public static boolean matchesActionHandler(Long l, Long l2, String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69523")) {
            return (Boolean)ipChange.ipc$dispatch("69523", new Object[]{l, l2, string});
        }
        return PushManager2.getInstance().actionHandlers.dispatchWithIds(l, l2, string);
    }

    public static boolean canHandleAction(PushPayload pushPayload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69475")) {
            return (Boolean)ipChange.ipc$dispatch("69475", new Object[]{pushPayload});
        }
        return PushManager2.getInstance().actionHandlers.dispatch(pushPayload);
    }

    public static boolean hasFrameworkHandler(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69485")) {
            return (Boolean)ipChange.ipc$dispatch("69485", new Object[]{string});
        }
        return PushManager2.getInstance().frameworkHandlers.dispatchJson(string);
    }

    public static boolean canHandleFramework(PushPayload pushPayload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69498")) {
            return (Boolean)ipChange.ipc$dispatch("69498", new Object[]{pushPayload});
        }
        return PushManager2.getInstance().frameworkHandlers.dispatch(pushPayload);
    }

    public static void setNotificationMessageCallback(PushPayload2 notificationStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69790")) {
            ipChange.ipc$dispatch("69790", new Object[]{notificationStrategy});
            return;
        }
        // The strategy goes to PushPayload2.setDefaults; no field of this class changes.
        PushPayload2.setDefaults(notificationStrategy);
    }

    public static void clearRecordsAndTokens() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69697")) {
            ipChange.ipc$dispatch("69697", new Object[0]);
            return;
        }
        // Unlike drainStoredTokens, this leaves deviceInfoUploaded as it is and replays no tokens.
        messageRecordPrefs.edit().clear().apply();
        tokenPrefs.edit().clear().apply();
    }

    private void storeToken(PushChannel pushChannel, String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69843")) {
            ipChange.ipc$dispatch("69843", new Object[]{this, pushChannel, string});
            return;
        }
    }

    private void removeToken(PushChannel pushChannel, String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69855")) {
            ipChange.ipc$dispatch("69855", new Object[]{this, pushChannel, string});
            return;
        }
    }

    static {
        // Runs on first use of the class, so the application context must already be available:
        // every preference store and the instance depend on it.
        environment = EnvManager.isProduction() ? PushEnvironment.PRODUCTION : PushEnvironment.BETA;
        context = Application.getApplicationContext();
        tokenPrefs = context.getSharedPreferences("me.ele.push.providerTokens", 0);
        messageRecordPrefs = context.getSharedPreferences("me.ele.push.message_records", 0);
        preferences = context.getSharedPreferences("me.ele.push.preferences", 0);
        notificationIdPrefs = context.getSharedPreferences("me.ele.push.notificationId", 0);
        // The instance is created last, after context and all preference stores are assigned.
        instance = new PushManager2();
    }

    private static class StatusResponse {
        /**
         * Maps the JSON field "code" onto this int.
         */
        @SerializedName(value="code")
        int code;
    }

    private static interface Task2 {
        public void execute();
    }

    /**
     * Called from notifyStoredTokens with a provider and its stored token converted to a string.
     */
    public static interface TokenListener {
        public void onToken(PushChannel pushChannel, String token);
    }

}
