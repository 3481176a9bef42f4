/*
 * Decides whether a homepage request may skip request signing, and records a server-sent retry
 * time that blocks skipping until it passes. The switches and the daily limit come from
 * HomePageApmConfig once, when the singleton is built. checkExemptSign keeps its state in a
 * SharedPreferences file per user, named from the prefix plus the user id: the last day seen, the
 * number of exemptions granted that day and the retry timestamp. storeRetryTimestamp writes that
 * timestamp into the same per-user file, and checkExemptSign reads it first on the next call.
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
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.account.AccountFacade;

/**
 * 首页请求签名豁免策略, 按用户和日期记录豁免次数
 */
public class HomePageSign {

    public static final String HEADER_SIGN_TYPE = "x-secext-sign-type";
    /**
     * Response header read by storeRetryTimestamp; only its first value is used.
     */
    public static final String HEADER_RETRY_TS = "bx-signwl-retry-ts";

    private static final String prefix = "HomePageSign";

    private static final String exemptSignDateKey = "exemptSignDate";
    private static final String exemptSignCountKey = "exemptSignCount";
    private static final String exemptSignTsKey = "exemptSignTS";

    private final AccountFacade account;

    private final boolean exemptEnabled;
    private final boolean exemptRefresh;
    private final int exemptLimit;

    /**
     * The holder class is initialised on the first call, so the config is read once and is not
     * reloaded if it changes later.
     */
    public static HomePageSign getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final HomePageSign INSTANCE = new HomePageSign();
    }

    private HomePageSign() {
        HomePageTrace.begin("HomePageSign<init>");
        account = HomePageUtils.getCachedInstance(AccountFacade.class);
        exemptEnabled = HomePageApmConfig.getInstance().isExemptSign();
        exemptRefresh = HomePageApmConfig.getInstance().isExemptSignRefresh();
        exemptLimit = HomePageApmConfig.getInstance().getExemptSignCount();
        HomePageTrace.end();
    }

    /**
     * 检查是否满足豁免调用签名用户态接口条件
     * 条件1 用户必须已登录
     * 条件2 登录用户当日调用签名接口未超过豁免次数
     */
    @NonNull
    public Pair<Boolean, String> checkExemptSign(@NonNull HomepageRequestParams params) {
        // The second element of the returned pair is a result tag: null when exemption is off,
        // refresh is not allowed or the retry window is active; "1" when not logged in; "2" when
        // the daily limit is used up; "3" on a granted exemption.
        if (!exemptEnabled) {
            Log.i(prefix, "exemptSign is false.");
            return new Pair<>(false, null);
        }

        // Preload requests pass this check; other requests are exempt only when the refresh switch
        // is on.
        if (!params.preload && !exemptRefresh) {
            Log.i(prefix, "exemptSignRefresh is false.");
            return new Pair<>(false, null);
        }

        if (!account.isLogin()) {
            Log.i(prefix, "The user isn't logged.");
            return new Pair<>(false, "1");
        }

        String userId = account.getUserId();
        String sharedPreferencesName = String.format(prefix + "%s", userId);
        SharedPreferences sharedPreferences = BaseApplication.get()
                .getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // 验证服务端签发时间限制
        long exemptSignTS = sharedPreferences.getLong(exemptSignTsKey, 0);
        // The stored value is in seconds, so it is compared with the current time in seconds. A
        // stored 0, the default or a failed parse, never blocks.
        if (exemptSignTS > (System.currentTimeMillis() / 1000)) {
            Log.i(prefix, "exemptSignTS later than now.");
            return new Pair<>(false, null);
        }

        // The day string is in the device's local time zone, so the counter resets at local
        // midnight.
        String now = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String today = sharedPreferences.getString(exemptSignDateKey, null);
        int todayExemptNum = 0;

        // On a new day the stored date is replaced and the count set back to 0. A first call with
        // no stored date takes this branch too.
        if (!TextUtils.equals(now, today)) {
            sharedPreferences.edit().putString(exemptSignDateKey, now).putInt(exemptSignCountKey, todayExemptNum).apply();
        } else {
            todayExemptNum = sharedPreferences.getInt(exemptSignCountKey, 0);
        }

        Log.i(prefix, "The user [%s] exemptSign %s times, preload: %s.", userId, todayExemptNum, params.preload);
        // With a limit of 3, calls see counts 0, 1 and 2, each is granted and stored as one more,
        // and the fourth sees 3 and is refused. A limit of 0 or less never grants.
        if (todayExemptNum>=exemptLimit) {
            Log.i(prefix, "The user [%s] can't exemptSign.");
            return new Pair<>(false, "2");
        } else {
            sharedPreferences.edit().putInt(exemptSignCountKey, todayExemptNum + 1).apply();
            Log.i(prefix, "The user [%s] hit exemptSign.", userId);
            return new Pair<>(true, "3");
        }
    }

    public void storeRetryTimestamp(Map<String, List<String>> headers) {
        // 记录服务端返回的重试时间戳(秒)
        if (CollectionUtils2.isMapEmpty(headers)) {
            return;
        }
        List<String> values = headers.get(HomePageSign.HEADER_RETRY_TS);
        if (CollectionUtils2.isCollectionEmpty(values)) {
            return;
        }
        String tts = values.get(0);
        if (TextUtils.isEmpty(tts)) {
            return;
        }
        // A value that is not a number is stored as 0, which removes any earlier block.
        long retryTs = 0;
        try {
            retryTs = Long.parseLong(tts);
        } catch (NumberFormatException e) {
            // 解析失败时按0处理
        }

        // Written under the user id of the moment, the same file checkExemptSign reads for that
        // user.
        String sharedPreferencesName = String.format(prefix + "%s", account.getUserId());
        SharedPreferences sharedPreferences = BaseApplication.get()
                .getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(exemptSignTsKey, retryTs).apply();
    }
}
