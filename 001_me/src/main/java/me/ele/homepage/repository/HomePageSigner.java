/*
 * Decides whether a home page request may skip signing, using per-user SharedPreferences that hold
 * a daily usage count and an earliest-allowed time. checkExemptSign applies config switches, login
 * state, that time and a daily quota, and returns a flag plus a code. updateSignTimestamp stores
 * the time read from response headers, which blocks exemption until it passes. Both methods name
 * the preferences file from the current user id, so they share state only for the same user.
 * Config is read once, when the lazy singleton is built.
 */
package me.ele.homepage.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.account.AccountBridge;

public class HomePageSigner {
    public static final String SIGN_TYPE_HEADER = "x-secext-sign-type";
    public static final String RETRY_TS_HEADER = "bx-signwl-retry-ts";
    private static final String SHARED_PREFS_PREFIX = "HomePageSign";
    private static final String KEY_EXEMPT_DATE = "exemptSignDate";
    private static final String KEY_EXEMPT_COUNT = "exemptSignCount";
    private static final String KEY_EXEMPT_SIGN_TS = "exemptSignTS";
    private final AccountBridge accountService;
    private final int maxExemptCount;
    private final boolean exemptSignEnabled;
    private final boolean exemptSignRefreshEnabled;

    public static HomePageSigner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns a grant flag and a code: null when a switch is off or the stored time is still
     * ahead, "1" when logged out, "2" when the daily quota is spent, "3" when granted.
     */
    @NonNull
    public Pair<Boolean, String> checkExemptSign(@NonNull RequestParams2 params) {
        if (!exemptSignEnabled) {
            Log.i("HomePageSign", "exemptSign is false.");
            return new Pair<>(false, null);
        }

        // Non-preload (refresh) requests also need the refresh switch on.
        if (!params.preload && !exemptSignRefreshEnabled) {
            Log.i("HomePageSign", "exemptSignRefresh is false.");
            return new Pair<>(false, null);
        }

        if (!accountService.isLogin()) {
            Log.i("HomePageSign", "The user isn't logged.");
            return new Pair<>(false, "1");
        }

        String userId = accountService.getUserId();
        // For example, user id 42 gives the file name HomePageSign42.
        String sharedCacheName = String.format("%s%s", SHARED_PREFS_PREFIX, userId);
        SharedPreferences sharedPreferences = BaseApplication.get().getSharedPreferences(sharedCacheName,
                Context.MODE_PRIVATE);
        // the stored timestamp is in seconds
        if (sharedPreferences.getLong(KEY_EXEMPT_SIGN_TS, 0L) > System.currentTimeMillis() / 1000L) {
            Log.i("HomePageSign", "exemptSignTS later than now.");
            return new Pair<>(false, null);
        }

        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int exemptCount;
        // The first call on a new local day resets the count to 0 before checking it.
        if (!TextUtils.equals(currentDate, sharedPreferences.getString(KEY_EXEMPT_DATE, null))) {
            sharedPreferences.edit().putString(KEY_EXEMPT_DATE, currentDate).putInt(KEY_EXEMPT_COUNT, 0).apply();
            exemptCount = 0;
        } else {
            exemptCount = sharedPreferences.getInt(KEY_EXEMPT_COUNT, 0);
        }
        Log.i("HomePageSign", "The user [%s] exemptSign %s times, preload: %s.", userId, exemptCount, params
                .preload);

        // With maxExemptCount 3, the counts 0, 1 and 2 are granted and the fourth call that day
        // gets "2"; a limit of 0 or less never grants.
        if (exemptCount >= maxExemptCount) {
            Log.i("HomePageSign", "The user [%s] can't exemptSign.");
            return new Pair<>(false, "2");
        }

        // The count grows only on a grant; apply writes in the background, so the value is cached
        // in memory before it reaches disk.
        sharedPreferences.edit().putInt(KEY_EXEMPT_COUNT, exemptCount + 1).apply();
        Log.i("HomePageSign", "The user [%s] hit exemptSign.", userId);
        return new Pair<>(true, "3");
    }

    public void updateSignTimestamp(Map<String, List<String>> headers) {
        if (CollectionUtils2.isEmpty(headers)) {
            return;
        }

        // Only the first value of the header is used; a missing or empty value leaves the stored
        // time unchanged.
        List<String> retryTsValue = headers.get(RETRY_TS_HEADER);
        if (CollectionUtils2.isEmpty(retryTsValue)) return;

        String retryPluginValue = retryTsValue.get(0);
        if (TextUtils.isEmpty(retryPluginValue)) return;

        // An unparsable value stores 0, which clears any earlier block.
        long exemptSignTS = 0L;
        try {
            exemptSignTS = Long.parseLong(retryPluginValue);
        } catch (NumberFormatException ignored) {}

        String sharedCacheName = String.format("%s%s", SHARED_PREFS_PREFIX, accountService.getUserId());
        BaseApplication.get().getSharedPreferences(sharedCacheName, Context.MODE_PRIVATE).edit()
                .putLong(KEY_EXEMPT_SIGN_TS, exemptSignTS).apply();
    }

    private HomePageSigner() {
        HomePageTrace.begin("HomePageSign<init>");
        accountService = HomePageUtils.getCachedInstance(AccountBridge.class);
        exemptSignEnabled = HomePageApmConfig2.getInstance().isExemptSign();
        exemptSignRefreshEnabled = HomePageApmConfig2.getInstance().isExemptSignRefresh();
        maxExemptCount = HomePageApmConfig2.getInstance().getExemptSignCount();
        HomePageTrace.end();
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that once
     * even across threads.
     */
    private static final class InstanceHolder {
        private static final HomePageSigner INSTANCE = new HomePageSigner();
    }
}
