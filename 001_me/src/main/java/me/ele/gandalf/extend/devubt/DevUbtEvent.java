/*
 * Builds a developer-analytics event whose payload is the app package name plus a "dev_log" map of
 * device, network, session and caller data, serialized to JSON with a shared Gson instance.
 * Callers use the static of factories, which check their arguments, assemble the log map through
 * getDevLog and wrap it in a new event. The event declares the DEV_EVENT post policy and asks for
 * immediate sending only when the environment is in testing mode. A process-wide atomic counter
 * gives each event a sequence id that cycles through 0 to 10000.
 */
package me.ele.gandalf.extend.devubt;

import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.EnvManager;
import me.ele.gandalf.Gandalf;
import me.ele.gandalf.PostPolicy;
import me.ele.gandalf.extend.SimpleEvent;

public final class DevUbtEvent extends SimpleEvent {

    /**
     * Read by getAndroidID before it falls back to querying system settings.
     */
    private static String androidID = null;

    /**
     * Counter behind nextId, shared by all events; it is atomic so events built at the same time
     * on different threads do not get the same id.
     */
    private static final AtomicInteger id = new AtomicInteger(0);

    private static Gson GSON = new Gson();

    /**
     * Top-level payload written by serialize; the constructor puts exactly two keys into it,
     * app_id and dev_log.
     */
    private Map<String, Object> data = new HashMap<>();

    public static DevUbtEvent of(DevUbtType type, long userId, Map<String, Object> params) {
        // Rejects a null enum here so that getType is never called on null.
        if (type == null) {
            throw new NullPointerException("type == null");
        }

        return of(type.getType(), userId, params);
    }

    public static DevUbtEvent of(int type, long userId, Map<String, Object> params) {
        // Caller params are stored as they are under the "params" key, so null is rejected before
        // any log map is built.
        if (params == null) {
            throw new NullPointerException("params == null");
        }

        return new DevUbtEvent(getDevLog(type, userId, params));
    }

    private DevUbtEvent(Map<String, Object> devLog) {
        data.put("app_id", Application.getPackageName());
        data.put("dev_log", devLog);
    }

    @Override
    public boolean immediate() {
        return EnvManager.isTesting();
    }

    @Override
    public String serialize() {
        return GSON.toJson(data);
    }

    /**
     * Assembles a fresh map for each event: a random uuid, the start id, the next sequence id,
     * device and network details, the background flag and the caller's user id, type and params.
     * The whole map is also written to logcat under the GandalfLog tag.
     */
    private static Map<String, Object> getDevLog(int type, long userId, Map<String, Object> params) {
        Map<String, Object> devLog = new HashMap<>();
        devLog.put("uuid", UUID.randomUUID().toString());
        devLog.put("start_id", BaseValueProvider.startId());
        devLog.put("id", nextId());
        devLog.put("device_id", Device.getAppUUID());
        // The umid_token key is added only when the Gandalf singleton exists, so building an event
        // before that instance is available leaves the key out.
        if (Gandalf.getInstance() != null) {
            devLog.put("umid_token", Gandalf.getInstance().getUmidToken());
        }
        // The android_id key is left out whenever the lookup yields null.
        if (getAndroidID() != null) {
            devLog.put("android_id", getAndroidID());
        }
        devLog.put("channel", BaseValueProvider.channel());
        devLog.put("timestamp_ms", System.currentTimeMillis());
        devLog.put("client_version", Application.getVersionName());
        devLog.put("client_os", Device.getOSVersion());
        devLog.put("brand", Device.getBrand());
        devLog.put("model", Device.getModel());
        devLog.put("rooted", Device.rooted());
        devLog.put("longitude", null);
        devLog.put("latitude", null);
        devLog.put("is_wifi", Util.isWifi());
        devLog.put("carrier_name", Util.carrierName());
        devLog.put("iso_country_code", Util.iosCountryCode());
        devLog.put("mobile_country_code", Util.mcc());
        devLog.put("mobile_net_code", Util.mnc());
        devLog.put("network_type", Device.getNetworkTypeAsString());
        // The background state is stored as 1 or 0, not as a boolean.
        devLog.put("is_in_background", Gandalf.isInBackground() ? 1 : 0);
        devLog.put("user_id", userId);
        devLog.put("type", type);
        devLog.put("params", params);

        Log.d("GandalfLog", devLog.toString());

        return devLog;
    }

    /**
     * Uses the cached static value when it is set; otherwise it reads ANDROID_ID from the secure
     * settings. Any exception is printed and turned into null, so a failed lookup never stops an
     * event from being built.
     */
    private static String getAndroidID() {
        String androidID;
        if (DevUbtEvent.androidID != null) {
            androidID = DevUbtEvent.androidID;
        } else {
            try {
                androidID = Settings.Secure.getString(Application.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
                androidID = null;
            }
        }
        return androidID;
    }

    @Override
    public PostPolicy policy() {
        return PostPolicy.DEV_EVENT;
    }

    // Returns the current id and advances the counter, wrapping back to 0 after 10000.
    private static int nextId() {
        while (true) {
            int current = id.get();
            // Wraps modulo 10001. For example, when current is 10000, next is 10001 % 10001 = 0,
            // so the ids handed out run from 0 to 10000 inclusive.
            int next = (current + 1) % 10001;
            // If another thread changed the counter between get and this compare-and-set, the set
            // fails and the loop reads the value again, so each id is returned once per cycle.
            if (id.compareAndSet(current, next)) {
                return current;
            }
        }
    }
}
