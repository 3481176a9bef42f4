/*
 * Keeps the pay-code session state for the process in one lazily built singleton: an Alipay uid,
 * an auth token, auth business data, an auth Alipay account, a first-image flag, and a short-lived
 * timed value. Each string and flag setter writes into its AtomicReference and then calls persist,
 * which rebuilds a JSON object from all of them, encrypts it through SecurityGuardManager and
 * stores it in Hawk under "data". On the first getInstance call the constructor runs
 * loadFromStorage, which reverses that path: read, decrypt, parse, then feed each field back
 * through its setter. The timed value lives only in memory; updateCacheEntry stamps it and
 * getFreshPendingValue ages it out against an Orange config interval.
 */
package me.ele.epaycodelib.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.epaycodelib.PayCodeLog;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.log.sls.LogRecord;

public class PayCodeCache {
    // Holds a pending value with the time it was set, and the last committed one.
    public static class TimedValue {
        private String committedValue;
        private String pendingValue;
        /**
         * Uptime in ms of the latest setPendingValue; getFreshPendingValue reads it directly to
         * age the pending value.
         */
        private long timestampMillis;
        private static transient IpChange $ipChange;

        public TimedValue(String value) {
            setPendingValue(value);
        }

        public void setPendingValue(String pendingValue) {
            IpChange ipChange = $ipChange;
            // When AndroidInstantRuntime.support accepts this hook id, the whole call is handed to
            // ipc$dispatch and the body below is skipped; every method here opens with the same
            // guard.
            if (AndroidInstantRuntime.support(ipChange, "28276")) {
                ipChange.ipc$dispatch("28276", this, pendingValue);
                return;
            }
            this.pendingValue = pendingValue;
            this.recordTimestamp();
        }

        public void commit() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28283")) {
                ipChange.ipc$dispatch("28283", this);
                return;
            }
            // A null pending value leaves the committed value untouched, so repeated commits after
            // expiry change nothing.
            if (pendingValue != null) {
                committedValue = pendingValue;
                pendingValue = null;
            }
        }

        private void recordTimestamp() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28280")) {
                ipChange.ipc$dispatch("28280", this);
                return;
            }
            // uptimeMillis does not advance during deep sleep, so time the device spends asleep
            // does not count toward the refresh interval.
            timestampMillis = SystemClock.uptimeMillis();
        }
    }

    /**
     * The JVM builds this instance, and so runs loadFromStorage, once, on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        static final PayCodeCache instance = new PayCodeCache();
    }

    private PayCodeCache() {
        // Instance field initializers run before this body whatever their position in the class,
        // so the AtomicReferences and cachePayload already exist here; restoring goes through the
        // public setters, so each restored field also triggers persist.
        loadFromStorage();
    }

    private static transient IpChange $ipChange;
    public static PayCodeCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28139")) {
            return (PayCodeCache)ipChange.ipc$dispatch("28139", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    public String getAlipayUid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28114")) {
            return (String)ipChange.ipc$dispatch("28114", this);
        }
        return alipayUid.get();
    }

    public void setAlipayUid(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28242")) {
            ipChange.ipc$dispatch("28242", this, value);
            return;
        }
        alipayUid.set(value);
        // Only the uid is also handed to PayCodeLog.
        PayCodeLog.setAlipayUid(value);
        persist();
    }

    public String getAuthToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28135")) {
            return (String)ipChange.ipc$dispatch("28135", this);
        }
        return authToken.get();
    }

    public void setAuthToken(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28251")) {
            ipChange.ipc$dispatch("28251", this, value);
            return;
        }
        authToken.set(value);
        persist();
    }

    public void setAuthBizData(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28248")) {
            ipChange.ipc$dispatch("28248", this, value);
            return;
        }
        authBizData.set(value);
        persist();
    }

    public String getAuthBizData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28129")) {
            return (String)ipChange.ipc$dispatch("28129", this);
        }
        return authBizData.get();
    }

    public void setAuthAlipayAccount(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28246")) {
            ipChange.ipc$dispatch("28246", this, value);
            return;
        }
        authAlipayAccount.set(value);
        persist();
    }

    public String getAuthAlipayAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28124")) {
            return (String)ipChange.ipc$dispatch("28124", this);
        }
        String account = authAlipayAccount.get();
        // Null and empty both come back as "", so callers never get null here; persist then treats
        // "" as absent.
        return TextUtils.isEmpty(account) ? "" : account;
    }

    public boolean hasAuthToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28228")) {
            return ((Boolean)ipChange.ipc$dispatch("28228", this)).booleanValue();
        }
        return !TextUtils.isEmpty(getAuthToken());
    }

    public void setFirstPayCodeImg(boolean firstImg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28255")) {
            ipChange.ipc$dispatch("28255", this, firstImg);
            return;
        }
        firstPayCodeImg.set(firstImg);
        persist();
    }

    public boolean isFirstPayCodeImg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28231")) {
            return ((Boolean)ipChange.ipc$dispatch("28231", this)).booleanValue();
        }
        return firstPayCodeImg.get();
    }

    public void clearCacheEntry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28109")) {
            ipChange.ipc$dispatch("28109", this);
            return;
        }
        // Drops the pending and committed values together; nothing is persisted, since the timed
        // value is held only in memory.
        cacheEntry.set(null);
    }

    public void updateCacheEntry(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28260")) {
            ipChange.ipc$dispatch("28260", this, value);
            return;
        }
        // An existing entry is reused so its committed value survives; only the first call, or the
        // first after clearCacheEntry, builds a new one.
        TimedValue entry = cacheEntry.get();
        if (entry == null) {
            entry = new TimedValue(value);
            cacheEntry.set(entry);
        } else {
            entry.setPendingValue(value);
        }
    }

    // Returns the pending value while it is younger than the configured refresh
    // interval (seconds); otherwise commits it and returns null.
    public String getFreshPendingValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28149")) {
            return (String)ipChange.ipc$dispatch("28149", this);
        }
        TimedValue entry = cacheEntry.get();
        if (entry != null) {
            long duration = SystemClock.uptimeMillis() - entry.timestampMillis;
            // The interval arrives from Orange as a string in seconds, default "60"; a value
            // Integer.valueOf rejects is logged and leaves configDuration at 60.
            String value = OrangeConfig.getInstance().getConfig("pay_code", "refreshInterval", "60");
            int configDuration = 60;
            try {
                configDuration = Integer.valueOf(value);
                PayCodeLog.logInfo("ConfigDuration Success " + configDuration);
            } catch (Throwable t) {
                PayCodeLog.logException("ConfigDuration Error " + configDuration, t);
            }

            PayCodeLog.logInfo("duration " + duration);
            // With 60: a value set at uptime 10,000 ms and read at 50,000 gives 40,000 < 60,000,
            // so it is returned; read at 80,000 gives 70,000, so it is committed and null
            // returned. The timestamp is not reset, so later calls keep returning null until
            // updateCacheEntry stamps a new value.
            if (duration < configDuration * 1000) {
                return entry.pendingValue;
            }
            entry.commit();
        }
        return null;
    }

    public String getCommittedValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28146")) {
            return (String)ipChange.ipc$dispatch("28146", this);
        }
        TimedValue entry = cacheEntry.get();
        if (entry != null) {
            // Stays null until a getFreshPendingValue call has found the pending value expired and
            // committed it.
            return entry.committedValue;
        }
        return null;
    }

    private SecurityGuardManager securityGuardManager;

    private void ensureSecurityGuard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28093")) {
            ipChange.ipc$dispatch("28093", this);
            return;
        }
        // Fetched on the first encrypt or decrypt and reused afterwards.
        if (securityGuardManager == null) {
            securityGuardManager = SecurityGuardManager.getInstance(BaseApplication.get());
        }
    }

    private String encryptValue(String src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28155")) {
            return (String)ipChange.ipc$dispatch("28155", this, src);
        }
        // Null and empty input pass through unchanged; any exception from the security component
        // is logged and becomes null.
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        try {
            ensureSecurityGuard();
            return securityGuardManager.getDynamicDataEncryptComp()
                    .dynamicEncryptDDp(src);
        } catch (Throwable t) {
            PayCodeLog.logException("getSecurityValue error", t);
            return null;
        }
    }

    private String decryptValue(String src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28236")) {
            return (String)ipChange.ipc$dispatch("28236", this, src);
        }
        // A null from a failed decrypt makes loadFromStorage stop as if nothing were stored.
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        try {
            ensureSecurityGuard();
            return securityGuardManager.getDynamicDataEncryptComp()
                    .dynamicDecryptDDp(src);
        } catch (Throwable t) {
            PayCodeLog.logException("parseSecurityValue error", t);
            return null;
        }
    }

    private final AtomicReference<String> alipayUid = new AtomicReference<>();
    private final AtomicReference<String> authToken = new AtomicReference<>();
    private final AtomicReference<String> authBizData = new AtomicReference<>();
    private final AtomicReference<String> authAlipayAccount = new AtomicReference<>();
    private final AtomicReference<Boolean> firstPayCodeImg = new AtomicReference<>(true);
    private final AtomicReference<TimedValue> cacheEntry = new AtomicReference<>();

    /**
     * Reused across persist calls; keys for empty fields are removed each time so values cleared
     * since the last write do not linger.
     */
    private final JSONObject cachePayload = new JSONObject();

    public void persist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28238")) {
            ipChange.ipc$dispatch("28238", this);
            return;
        }
        String val = getAlipayUid();
        if (!TextUtils.isEmpty(val)) {
            cachePayload.put("alipayUid", val);
        } else {
            cachePayload.remove("alipayUid");
        }
        val = getAuthToken();
        if (!TextUtils.isEmpty(val)) {
            cachePayload.put("authToken", val);
        } else {
            cachePayload.remove("authToken");
        }
        val = getAuthBizData();
        if (!TextUtils.isEmpty(val)) {
            cachePayload.put("authBizData", val);
        } else {
            cachePayload.remove("authBizData");
        }
        val = getAuthAlipayAccount();
        if (!TextUtils.isEmpty(val)) {
            cachePayload.put("authAlipayAccount", val);
        } else {
            cachePayload.remove("authAlipayAccount");
        }
        // The flag is written on every call, so a payload produced here always carries it.
        cachePayload.put("isFirstPayCodeImg", isFirstPayCodeImg());

        // On encryption failure encryptValue returns null, and that null is what reaches Hawk.put.
        Hawk.put("data", encryptValue(cachePayload.toJSONString()));
    }

    private void loadFromStorage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28223")) {
            ipChange.ipc$dispatch("28223", this);
            return;
        }
        String data = Hawk.get("data");
        // No stored blob, or one that decrypts to nothing, leaves every field at its initial
        // value.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String src = decryptValue(data);
        if (TextUtils.isEmpty(src)) {
            return;
        }
        try {
            JSONObject object = JSON.parseObject(src);
            setAlipayUid(object.getString("alipayUid"));
            setAuthToken(object.getString("authToken"));
            setAuthBizData(object.getString("authBizData"));
            setAuthAlipayAccount(object.getString("authAlipayAccount"));
            // fastjson getBoolean returns null for a missing key; unboxing that into
            // setFirstPayCodeImg throws, which lands in the catch below like a malformed payload.
            setFirstPayCodeImg(object.getBoolean("isFirstPayCodeImg"));
        } catch (Throwable t) {
            // resetAll goes through the setters, each of which persists, so the stored blob is
            // rewritten from the resulting state rather than kept unreadable.
            resetAll();
            PayCodeLog.logException("parseObject error", t);
            // The decrypted payload holds auth tokens, so only its length is reported.
            SlsTracker.getInstance().track((LogRecord) SlsEvent
                    .newBuilder("pay_code", "init_local")
                    .put("_json", src.length())
                    .put("exception", t.toString())
                    .put("error_msg", "缓存初始化失败。")
                    .build());
        }
    }

    public void resetAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28101")) {
            ipChange.ipc$dispatch("28101", this);
            return;
        }
        // Each setter here persists in turn; the first-image flag returns to its initial true and
        // the in-memory timed value is dropped.
        setAuthBizData(null);
        setAlipayUid(null);
        setAuthToken(null);
        clearCacheEntry();
        setFirstPayCodeImg(true);
    }

}
