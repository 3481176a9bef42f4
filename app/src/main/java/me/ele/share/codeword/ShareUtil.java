/*
 * Static helpers for share passwords and the epwd check. One pair of methods saves the password
 * this app last shared in SharedPreferences and compares a given password against it. regexCheck
 * tests content against the regexes from ShareConfig's current check config.
 */
package me.ele.share.codeword;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.share.clipboard.TextTokenChecker;

import java.util.regex.Pattern;

import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.share.util.LogHelper;

public class ShareUtil {
    /**
     * SharedPreferences key shared by isMySelfLastSharePassword and updateLastSharePassword; both
     * must use it for the comparison to work.
     */
    public static final String CODE_WORD_LAST_SHARE_PASSWORD = "last_share_password";
    /**
     * Not final, so it can be flipped to silence logV, logI and logW, which each check it before
     * logging.
     */
    private static boolean LOG = true;
    private static String TAG = "ShareUtil";
    private static transient IpChange $ipChange;

    /**
     * 前一次分享的口令是否是自己的口令
     *
     * @param context  上下文
     * @param password 当前的口令
     * @return true or false
     */
    public static boolean isMySelfLastSharePassword(Context context, String password) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43279"))
            return (Boolean) change.ipc$dispatch("43279", new Object[]{context, password});

        logV("---[isMySelfLastSharePassword]---------------------------------------------------------");
        logV("---[isMySelfLastSharePassword]---context---" + context);
        logV("---[isMySelfLastSharePassword]---text------" + password);

        //取出上一次分享的口令并判断，如果是上次口令，过滤掉
        String lastSharePassword = SharedPreferencesUtils2.getString(CODE_WORD_LAST_SHARE_PASSWORD, context);

        // An empty or null password always returns false, even if the stored value is also empty.
        if (StringUtils2.isNotEmpty(password)) {
            if (StringUtils2.equalsIgnoreNull(password, lastSharePassword)) {
                logI("---[isMySelfLastSharePassword]---return-true---");
                return true;
            }
        }
        return false;
    }

    /**
     * 更新最近分享的口令
     *
     * @param context  上下文
     * @param password 本次分享的口令
     */
    public static void updateLastSharePassword(Context context, String password) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43323")) {
            change.ipc$dispatch("43323", new Object[]{context, password});
            return;
        }
        logV("---[updateLastSharePassword]-----------------------------------------------------------");
        logV("---[updateLastSharePassword]---context---" + context);
        logV("---[updateLastSharePassword]---text------" + password);
        // Overwrites the previous value, so only the most recent shared password is remembered.
        SharedPreferencesUtils2.putString(CODE_WORD_LAST_SHARE_PASSWORD, password, context);
    }

    /**
     * 是否符合淘口令检查正则
     * 配置中的任一正则在内容中找到匹配即返回 true
     *
     * @param content 内容
     * @return true 表示匹配
     */
    public static boolean regexCheck(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43312"))
            return (Boolean) change.ipc$dispatch("43312", new Object[]{content});

        logI("---[regexCheck]------------------------------------------------------------------------");
        logI("---[regexCheck]---content---" + content);

        TextTokenChecker.ShareReflowBizConfig config = ShareConfig.instance().getEpwdCheck();
        logI("---[regexCheck]---config----" + config);

        // Reads the config on every call, so it uses whatever ShareConfig loaded at construction.
        // The patterns are compiled on each call, and an invalid regex throws
        // PatternSyntaxException to the caller.
        for (String regex : config.list) {
            if (StringUtils2.isNotEmpty(regex)) {
                // regexs 不为空字符串时才进行正则
                if (Pattern.compile(regex).matcher(content).find()) {
                    // 正则匹配包含 pattern
                    return true;
                }
            }
        }
        // Also returned when every configured regex is empty or none match.
        return false;
    }

    private static void logV(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43295")) {
            change.ipc$dispatch("43295", new Object[]{message});
            return;
        }
        // Early return when LOG is false; logI and logW use the same gate.
        if (!LOG) {
            return;
        }
        LogHelper.logVerbose(TAG, message);
    }

    private static void logI(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43287")) {
            change.ipc$dispatch("43287", new Object[]{message});
            return;
        }
        if (!LOG) {
            return;
        }
        LogHelper.logInfo(TAG, message);
    }

    private static void logW(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43304")) {
            change.ipc$dispatch("43304", new Object[]{message});
            return;
        }
        if (!LOG) {
            return;
        }
        LogHelper.logWarn(TAG, message);
    }

}
