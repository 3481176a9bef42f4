/*
 * Provides replacement getters for device identifiers: serial, IMEI, MEID, IMSI, ICCID, MAC
 * addresses, Android ID and OAID. Each getter makes the matching platform call, stores the
 * returned value in a sensitive PrivacyEvent and passes that event to the shared PrivacyManager.
 * Most getters first check the manager's restricted option and, when it is set, return an empty,
 * null or fixed value without calling the platform. The telephony and serial getters memoize
 * through the private Cache, keyed by a name per API and slot; the hardware address and Android ID
 * use their own static fields, and the Wi-Fi MAC is read fresh on each call. All state is static,
 * so results are shared by every caller and every manager, interface or resolver passed in.
 */
package p.r.o.x.y;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.openid.OpenDeviceId;

import java.net.NetworkInterface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.privacycheck.PrivacyEvent;
import me.ele.privacycheck.PrivacyManager;
import me.ele.privacycheck.PrivacyUtils;
import me.ele.q.annotation.Keep2;
import me.ele.q.annotation.MethodBinding;

@Keep2
public class PrivacyDevice {

    /**
     * A zero-length array used only as an identity sentinel meaning "not read yet".
     * getHardwareAddress compares by reference, so any array the platform returns, even an empty
     * one, counts as a cached result.
     */
    private static final byte[] DEFAULT_MAC_ADDRESS = new byte[0];
    private static final PrivacyManager sPrivacyManager = PrivacyManager.getInstance();
    /**
     * Memoizes the string getters. Entries are never removed here, so a stored value lasts for the
     * life of the process.
     */
    private static final Cache sCache = new Cache();

    /**
     * Shared by getSecureString and getSystemString, so a value read through one can be returned
     * by the other.
     */
    private static String sAndroidId = null;
    /**
     * Holds the sentinel until the first unrestricted read, then the platform's array or null;
     * after that it is not re-read.
     */
    private static byte[] sHardwareAddress = DEFAULT_MAC_ADDRESS;

    @SuppressLint({"HardwareIds", "MissingPermission", "NewApi"})
    @MethodBinding(version = 184, implementation = Build.class)
    public static String getSerial() {
        // The restriction check comes before the cache lookup, so while restricted even a
        // previously cached serial is hidden and "" is returned.
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        // The creator runs only on a cache miss, so the event below is dispatched once per stored
        // value rather than once per call.
        return sCache.get("serial", () -> {
            // The platform is queried only below API level 29. From 29 on, the creator returns ""
            // with no call and no event, and that "" is cached like any other value.
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("serialno")
                        .setApi("java.lang.String android.os.Build.getSerial()").setSensitive(true);
                String result = null;
                // There is no catch here. An exception from the platform call propagates to
                // Cache.get, which prints it and returns null without caching, so the next call
                // tries again.
                try {
                    result = Build.getSerial();
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    /**
     * Follows the same pattern as getSerial, cached under "deviceId". The manager argument is used
     * only on a miss, so a later call with a different TelephonyManager gets the first cached
     * value.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @MethodBinding(version = 182)
    public static String getDeviceId(TelephonyManager manager) {
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        return sCache.get("deviceId", () -> {
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("imei")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getDeviceId()")
                        .setSensitive(true);
                String result = null;
                try {
                    result = manager.getDeviceId();
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    @SuppressLint({"HardwareIds", "MissingPermission", "NewApi"})
    @MethodBinding(version = 182)
    public static String getDeviceId(TelephonyManager manager, int slotIndex) {
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        // The key is slot-specific: slotIndex 1 gives "deviceId_1", so each slot is cached
        // separately and apart from the no-argument overload's "deviceId" entry.
        return sCache.get("deviceId_" + slotIndex, () -> {
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("imei")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getDeviceId(int)")
                        .setSensitive(true);
                String result = null;
                try {
                    result = manager.getDeviceId(slotIndex);
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    @MethodBinding(version = 182)
    public static String getImei(TelephonyManager manager) {
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        // "imei" and "deviceId" are separate cache keys, so each may query the platform once even
        // though both events carry the "imei" type.
        return sCache.get("imei", () -> {
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("imei")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getImei()")
                        .setSensitive(true);
                String result = null;
                try {
                    result = manager.getImei();
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    @MethodBinding(version = 182)
    public static String getImei(TelephonyManager manager, int slotIndex) {
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        return sCache.get("imei_" + slotIndex, () -> {
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("imei")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getImei(int)")
                        .setSensitive(true);
                String result = null;
                try {
                    result = manager.getImei(slotIndex);
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @MethodBinding(version = 182)
    public static String getSubscriberId(TelephonyManager manager) {
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        // A null return from getSubscriberId is not stored, so every later call queries the
        // platform and dispatches an event again until a non-null value arrives.
        return sCache.get("subscriberId", () -> {
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("imsi")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getSubscriberId()")
                        .setSensitive(true);
                String result = null;
                try {
                    result = manager.getSubscriberId();
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    @MethodBinding(version = 182)
    public static String getMeid(TelephonyManager manager) {
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        return sCache.get("meid", () -> {
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("meid")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getMeid()")
                        .setSensitive(true);
                String result = null;
                try {
                    result = manager.getMeid();
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    @MethodBinding(version = 182)
    public static String getMeid(TelephonyManager manager, int slotIndex) {
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        // The key is "meid_" plus the slot, kept apart from the plain "meid" entry, with the same
        // version gate and caching as the other slot overloads.
        return sCache.get("meid_" + slotIndex, () -> {
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("meid")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getMeid(int)")
                        .setSensitive(true);
                String result = null;
                try {
                    result = manager.getMeid(slotIndex);
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @MethodBinding(version = 182)
    public static String getSimSerialNumber(TelephonyManager manager) {
        if (sPrivacyManager.getOptions().isRestricted()) {
            return "";
        }
        return sCache.get("simSerialNumber", () -> {
            if (Build.VERSION.SDK_INT < 29) {
                PrivacyEvent.Builder builder = new PrivacyEvent.Builder("iccid")
                        .setApi("java.lang.String android.telephony.TelephonyManager.getSimSerialNumber()")
                        .setSensitive(true);
                String result = null;
                try {
                    result = manager.getSimSerialNumber();
                    builder.setDetailValue(result);
                    return result;
                } finally {
                    sPrivacyManager.dispatchEvent(builder.build());
                }
            } else {
                return "";
            }
        });
    }

    @MethodBinding(version = 182)
    public static byte[] getHardwareAddress(NetworkInterface instance) {
        // When restricted this returns null rather than an array, and it leaves the cached field
        // untouched.
        if (sPrivacyManager.getOptions().isRestricted()) {
            return null;
        }
        // Any value other than the sentinel (including null after a failure) is cached
        if (sHardwareAddress != DEFAULT_MAC_ADDRESS) {
            return sHardwareAddress;
        }

        // This is reached only while the field still holds the sentinel, so the event is normally
        // dispatched just on the first unrestricted call.
        PrivacyEvent.Builder builder = new PrivacyEvent.Builder("mac")
                .setApi("byte[] java.net.NetworkInterface.getHardwareAddress()").setSensitive(true);
        try {
            // The address comes from whichever interface is passed on that first call. Later calls
            // with other interfaces get this same array object, which is returned directly to
            // every caller.
            sHardwareAddress = instance.getHardwareAddress();
            builder.setDetailValue(
                    PrivacyUtils.bytesToHex(sHardwareAddress, ":"));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure stores null, which differs from the sentinel, so the read is not retried
            // and later unrestricted calls return null.
            sHardwareAddress = null;
        } finally {
            sPrivacyManager.dispatchEvent(builder.build());
        }

        return sHardwareAddress;
    }

    @MethodBinding(version = 182)
    public static String getMacAddress(WifiInfo instance) {
        // This default is returned when restricted. It is also kept if the platform call throws,
        // because mac is reassigned only when getMacAddress returns.
        String mac = "02:00:00:00:00:00";
        if (sPrivacyManager.getOptions().isRestricted()) {
            return mac;
        }

        PrivacyEvent.Builder builder = new PrivacyEvent.Builder("mac")
                .setApi("java.lang.String android.net.wifi.WifiInfo.getMacAddress()").setSensitive(true);
        try {
            // The result is not cached: every unrestricted call queries WifiInfo and dispatches an
            // event, and a null return is passed through as null.
            mac = instance.getMacAddress();
            builder.setDetailValue(mac);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sPrivacyManager.dispatchEvent(builder.build());
        }

        return mac;
    }

    @MethodBinding(version = 184, implementation = Settings.Secure.class, since = "getString")
    public static String getSecureString(ContentResolver resolver, String name) {
        // Only the "android_id" name is tracked. TextUtils.equals treats a null name as a
        // mismatch, so null and every other name go straight to the platform with no event.
        if (TextUtils.equals(name, "android_id")) {
            // The cached value is used only when restricted and already read. When unrestricted,
            // every call re-reads and dispatches an event; when restricted with nothing cached, it
            // still reads.
            if (sAndroidId != null && sPrivacyManager.getOptions().isRestricted()) {
                return sAndroidId;
            }

            PrivacyEvent.Builder builder = new PrivacyEvent.Builder("android_id")
                    .setApi("java.lang.String android.provider.Settings$Secure.getString(" +
                            "android.content.ContentResolver, java.lang.String)")
                    .setSource(name).setSensitive(true);

            try {
                sAndroidId = Settings.Secure.getString(resolver, name);
                builder.setDetailValue(sAndroidId);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure stores "", so a later restricted call returns "" without retrying.
                sAndroidId = "";
            } finally {
                sPrivacyManager.dispatchEvent(builder.build());
            }

            return sAndroidId;
        }

        return Settings.Secure.getString(resolver, name);
    }

    @MethodBinding(version = 184, implementation = Settings.System.class, since = "getString")
    public static String getSystemString(ContentResolver resolver, String name) {
        // Handles "android_id" like getSecureString but reads Settings.System, and it overwrites
        // the same shared sAndroidId field.
        if (TextUtils.equals(name, "android_id")) {
            if (sAndroidId != null && sPrivacyManager.getOptions().isRestricted()) {
                return sAndroidId;
            }

            PrivacyEvent.Builder builder = new PrivacyEvent.Builder("android_id")
                    .setApi("java.lang.String android.provider.Settings$System.getString(" +
                            "android.content.ContentResolver, java.lang.String)")
                    .setSource(name).setSensitive(true);

            try {
                sAndroidId = Settings.System.getString(resolver, name);
                builder.setDetailValue(sAndroidId);
            } catch (Exception e) {
                e.printStackTrace();
                sAndroidId = "";
            } finally {
                sPrivacyManager.dispatchEvent(builder.build());
            }

            return sAndroidId;
        }

        return Settings.System.getString(resolver, name);
    }

    @MethodBinding(version = 184, implementation = OpenDeviceId.class)
    public static String getOAID(Context context) {
        // This test is the reverse of the other getters: unrestricted calls go straight to
        // OpenDeviceId with no event or caching, and only restricted calls take the recorded path
        // below.
        if (!sPrivacyManager.getOptions().isRestricted()) {
            return OpenDeviceId.getOAID(context);
        }

        PrivacyEvent.Builder builder = new PrivacyEvent.Builder("ali_oaid")
                .setApi("java.lang.String com.alibaba.openid.OpenDeviceId.getOAID(" +
                        "android.content.Context)").setSensitive(true);
        String result = null;
        try {
            // Nothing is caught, so an exception from getOAID reaches the caller after the finally
            // block has dispatched the event without a detail value.
            result = OpenDeviceId.getOAID(context);
            builder.setDetailValue(result);
        } finally {
            sPrivacyManager.dispatchEvent(builder.build());
        }

        return result;
    }

    /**
     * A string-only memo table. Its private constructor limits creation to PrivacyDevice, which
     * holds the single instance in sCache.
     */
    public static class Cache {

        /**
         * The map is public and mutable, so other code can read or clear entries directly;
         * ConcurrentHashMap allows concurrent gets and puts.
         */
        public Map<String, String> map = new ConcurrentHashMap<>();

        private Cache() {}

        /**
         * Supplies the value on a miss. It may throw, because get catches any Exception.
         */
        public interface Creator {

            String create();
        }

        /**
         * Lookup and store are separate steps, so two threads missing the same key at once may
         * each run the creator and dispatch an event; the later put wins.
         */
        public String get(String key, Creator creator) {
            String value = map.get(key);
            if (value == null) {
                try {
                    // Any Exception from the creator is printed and swallowed, which leaves value
                    // null.
                    value = creator.create();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ConcurrentHashMap rejects null values
                if (value != null) {
                    map.put(key, value);
                }
            }

            // Returns null when the creator threw or returned null. The getters pass that straight
            // through, so they can return null even though they return "" in other cases.
            return value;
        }
    }

}
