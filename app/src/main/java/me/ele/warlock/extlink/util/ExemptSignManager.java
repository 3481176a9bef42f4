/*
 * Rations a daily number of sign exemptions per logged-in user and honours a server-sent timestamp
 * that defers further exemptions. obtainExemptSign opens a SharedPreferences file named from the
 * user id and refuses when the user is logged out or while the stored timestamp is still in the
 * future. Otherwise it resets the count when the stored day is not today and consumes one
 * exemption up to maxExemptCount. handleFailedResponse writes a timestamp taken from a response
 * header into that same per-user file, which makes later obtainExemptSign calls back off. The
 * class is a lazily created singleton.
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
import me.ele.service.account.AccountFacade;

/**
 * 页面级签名免验：按登录用户、按日统计免验次数，并记录服务端返回的免验时间戳。
 */
public class ExemptSignManager {

    /**
     * When AndroidInstantRuntime reports support for this hook, each method forwards its call
     * through ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    public static final String SIGN_TYPE_HEADER = "x-secext-sign-type";
    public static final String EMPTY_VALUE = "";

    private static final String LOG_TAG = "ExtlinkPageSign";
    private static final String KEY_EXEMPT_DATE = "exemptSignDate";
    private static final String KEY_EXEMPT_COUNT = "exemptSignCount";
    private static final String KEY_EXEMPT_TS = "exemptSignTS";

    private final AccountFacade accountService;
    /**
     * Read once when the singleton is built, so later changes to GuideConfig do not reach this
     * instance.
     */
    private final int maxExemptCount;

    private ExemptSignManager() {
        this.accountService = BaseApplication.getInstance(AccountFacade.class);
        this.maxExemptCount = GuideConfig.getInstance().getExemptSignCount();
    }

    public static ExemptSignManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExemptSignManager) ipChange.ipc$dispatch("", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Pair.second 为 null: 暂不满足可用条件
     * Pair.second 为 1: 未登录
     * Pair.second 为 2: 已达到最大请求数
     * Pair.second 为 3: 可用
     */
    public Pair<Boolean, String> obtainExemptSign() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Pair<Boolean, String>) ipChange.ipc$dispatch("", new Object[]{this});
        }
        // 未登录
        if (!this.accountService.isLogin()) {
            AppLogger.logInfo("eleme_extlink", "ExtlinkPageSign", true, "user not logined.");
            return new Pair<>(false, "1");
        }
        // 按登录用户存储签名免验次数
        String spName = String.format("ExtlinkPageSign%s", this.accountService.getUserId());
        SharedPreferences sp = BaseApplication.get().getSharedPreferences(spName, Context.MODE_PRIVATE);
        // The stored value is in seconds, since it is compared with currentTimeMillis()/1000. It
        // is 0 when absent, so a user with no recorded timestamp passes this check. Example: a
        // stored value 100 seconds ahead of now returns (false, null) until those seconds pass.
        long ts = sp.getLong(KEY_EXEMPT_TS, 0L);
        if (ts > System.currentTimeMillis() / 1000) {
            AppLogger.logInfo("eleme_extlink", "ExtlinkPageSign", true, "obtainExemptSign later than now.");
            return new Pair<>(false, null);
        }
        // 当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = sdf.format(new Date());
        int consumeCount;
        if (!TextUtils.equals(today, sp.getString(KEY_EXEMPT_DATE, null))) {
            // 非当日记录
            sp.edit()
                    .putString(KEY_EXEMPT_DATE, today)
                    .putInt(KEY_EXEMPT_COUNT, 0)
                    .apply();
            consumeCount = 0;
        } else {
            // 当日记录
            consumeCount = sp.getInt(KEY_EXEMPT_COUNT, 0);
        }
        AppLogger.logInfoFormat("eleme_extlink", "ExtlinkPageSign", true, "obtainExemptSign consumeCount: %s, maxCount: %s", new Object[]{String.valueOf(consumeCount), String.valueOf(maxExemptCount)});
        // 是否已达到单日最大请求数
        if (consumeCount >= maxExemptCount) {
            AppLogger.logInfo("eleme_extlink", "ExtlinkPageSign", true,
                    "consumeCount is more than exemptSignCount.");
            return new Pair<>(false, "2");
        }
        // 累计当前使用的总次数
        sp.edit()
                .putInt(KEY_EXEMPT_COUNT, consumeCount + 1)
                .apply();
        return new Pair<>(true, "3");
    }


    /**
     * Stores the first value of the looked-up response header as the deferral timestamp for the
     * current user id. An empty header map, an empty list or an empty value returns early and
     * leaves the stored timestamp unchanged.
     */
    public void handleFailedResponse(Map<String, List<String>> respHeaders) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, respHeaders});
            return;
        }

        if (CollectionUtils2.isMapEmpty(respHeaders)) {
            AppLogger.logInfo("eleme_extlink", "ExtlinkPageSign", true,
                    "afterFailedRequest respHeaders is empty.");
            return;
        }

        List<String> signTSList = respHeaders.get("");
        if (CollectionUtils2.isCollectionEmpty(signTSList)) {
            AppLogger.logInfo("eleme_extlink", "ExtlinkPageSign", true,
                    "afterFailedRequest signTSList is empty.");
            return;
        }

        String signTS = signTSList.get(0);
        if (TextUtils.isEmpty(signTS)) {
            AppLogger.logInfo("eleme_extlink", "ExtlinkPageSign", true,
                    "afterFailedRequest signTS is empty.");
            return;
        }

        // If parsing fails, 0 is still written below, which replaces any earlier timestamp with
        // one that obtainExemptSign treats as already passed.
        long signTSNum = 0;
        try {
            AppLogger.logInfoFormat("eleme_extlink", "ExtlinkPageSign", true,
                    "responseHeader %s: %s", new Object[]{"", signTS});
            signTSNum = Long.parseLong(signTS);
        } catch (NumberFormatException e) {
            AppLogger.logInfo("eleme_extlink", "ExtlinkPageSign", false,
                    "afterFailedRequest signTSNum is invalid.");
        }

        // 记录服务端返回的免验时间戳
        String spName = String.format("ExtlinkPageSign%s", this.accountService.getUserId());
        SharedPreferences sp = BaseApplication.get().getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit()
                .putLong(KEY_EXEMPT_TS, signTSNum)
                .apply();
    }

    private static final class InstanceHolder {
        private static final ExemptSignManager INSTANCE = new ExemptSignManager();
    }
}
