/*
 * Rations sign-exempt requests per logged-in user per day. The state lives in a SharedPreferences
 * file named from TAG plus the user id. obtainExemptSign refuses while a stored server timestamp
 * lies in the future. Otherwise it resets the counter when the stored date is not today, then
 * grants and increments until the configured maximum is reached. afterFailedRequest records that
 * timestamp from a response header, so a failed request can block later grants until that second
 * has passed.
 */
package me.ele.warlock.extlink.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.account.AccountBridge;

// Per-user daily quota of sign-exempt requests, kept in SharedPreferences.
public class ExtlinkSignExempt {
    /**
     * When AndroidInstantRuntime reports support for this IpChange, each public method forwards
     * its call and arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String SIGN_TYPE_HEADER = "x-secext-sign-type";
    public static final String EMPTY_VALUE = "";
    private static final String TAG = "ExtlinkPageSign";
    private static final String SP_KEY_DATE = "exemptSignDate";
    private static final String SP_KEY_COUNT = "exemptSignCount";
    private static final String SP_KEY_TS = "exemptSignTS";

    private final AccountBridge accountService;
    /**
     * Read once from ExtlinkGuideConfig when the singleton is built, so later config changes are
     * not seen; a value of zero or less means no exemption is ever granted.
     */
    private final int maxExemptCount;

    public static ExtlinkSignExempt getInstance() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "") ? (ExtlinkSignExempt) change.ipc$dispatch("", new Object[0]) : SingletonHolder.INSTANCE;
    }

    private ExtlinkSignExempt() {
        this.accountService = (AccountBridge) BaseApplication.getInstance(AccountBridge.class);
        this.maxExemptCount = ExtlinkGuideConfig.getInstance().getExemptSignCount();
    }

    /**
     * Returns whether an exemption is granted plus a code: "1" not logged in, null while blocked
     * by the stored timestamp, "2" quota used up, "3" granted. Only the granting path consumes
     * quota.
     */
    public Pair<Boolean, String> obtainExemptSign() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Pair) change.ipc$dispatch("", new Object[]{this});
        }

        // user account
        if (!this.accountService.isLogin()) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "user not logined.");
            return new Pair<>(false, "1");
        }

        String accountSign = String.format("%s%s", TAG, this.accountService.getUserId());
        // Each user id gets its own preferences file, so each account keeps its own date, count
        // and timestamp.
        SharedPreferences sp = BaseApplication.get().getSharedPreferences(accountSign, Context.MODE_PRIVATE);

        // check exemptSignTS
        long exemptSignTS = sp.getLong(SP_KEY_TS, 0);
        // The stored value is in seconds, hence the division; the default 0 never blocks. Example:
        // a stored 500 with now at 400 refuses, while a stored 400 with now at 400 passes on.
        if (exemptSignTS > System.currentTimeMillis() / 1000) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "obtainExemptSign later than now.");
            return new Pair<>(false, null);
        }

        // check exemptSignDate
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayString = format.format(new Date());
        String lastExemptDate = sp.getString(SP_KEY_DATE, null);
        int consumedCount = 0;
        if (!TextUtils.equals(todayString, lastExemptDate)) {
            // A new day, or no stored date yet, rewrites the date and zeroes the count;
            // consumedCount keeps its local 0.
            sp.edit().putString(SP_KEY_DATE, todayString).putInt(SP_KEY_COUNT, 0).apply();
        } else {
            consumedCount = sp.getInt(SP_KEY_COUNT, 0);
        }

        // check max count.
        AppLogger.logInfo("eleme_extlink", TAG, true, "obtainExemptSign consumeCount: %s, maxCount: %s", String.valueOf(consumedCount), String.valueOf(this.maxExemptCount));
        if (consumedCount >= this.maxExemptCount) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "consumeCount is more than exemptSignCount.");
            return new Pair<>(false, "2");
        }

        // ok.
        sp.edit().putInt(SP_KEY_COUNT, ++consumedCount).apply();
        return new Pair<>(true, "3");
    }

    /**
     * Stores the first value of the response header under the key EMPTY_VALUE as the block-until
     * timestamp. An empty map, a missing list or an empty value returns early and leaves the old
     * timestamp in place.
     */
    public void afterFailedRequest(Map<String, List<String>> respHeaders) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, respHeaders});
            return;
        }

        // check responseHeaders
        if (CollectionUtils2.isEmpty(respHeaders)) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "afterFailedRequest respHeaders is empty.");
            return;
        }

        // check signTS is zero.
        List<String> signTSList = respHeaders.get(EMPTY_VALUE);
        if (CollectionUtils2.isEmpty(signTSList)) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "afterFailedRequest signTSList is empty.");
            return;
        }
        String signTS = signTSList.get(0);
        if (TextUtils.isEmpty(signTS)) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "afterFailedRequest signTS is empty.");
            return;
        }
        long signTSNum = 0;
        try {
            AppLogger.logInfo("eleme_extlink", TAG, true, "responseHeader %s: %s", EMPTY_VALUE, signTS);
            // For a non-numeric value signTSNum stays 0 and is still written below, which lifts
            // any existing block.
            signTSNum = Long.parseLong(signTS);
        } catch (NumberFormatException e) {
            AppLogger.logInfo("eleme_extlink", TAG, false, "afterFailedRequest signTSNum is invalid.");
        }

        // Uses the same per-user file name as obtainExemptSign, so the timestamp reaches the check
        // there.
        String accountSign = String.format("%s%s", TAG, this.accountService.getUserId());
        SharedPreferences sp = BaseApplication.get().getSharedPreferences(accountSign, Context.MODE_PRIVATE);
        sp.edit().putLong(SP_KEY_TS, signTSNum).apply();
    }

    /**
     * The holder class defers construction, and with it the account and config lookups, until the
     * first getInstance call; JVM class initialization runs it once.
     */
    private static final class SingletonHolder {
        private static final ExtlinkSignExempt INSTANCE = new ExtlinkSignExempt();
    }
}
