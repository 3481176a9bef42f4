/*
 * Appends the share-channel query parameter to a link. appendTagToUrl logs its input, returns
 * empty input untouched and otherwise rebuilds the URI with the chosen ShareChannel's string value
 * appended, logging the result.
 */
package me.ele.marketing.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 链接跟踪工具类。
 * <p>
 * 按分享渠道在链接后追加 {@code _ltraffic_share} 参数。
 */
public final class LTrafficUtils {

    private static final String TAG = "LTrafficUtils";

    private static final boolean LOG_ENABLED = true;

    private static final String QUERY_KEY = "_ltraffic_share";

    private LTrafficUtils() {
    }

    @Nullable
    public static String appendTagToUrl(
            @Nullable String url, ShareChannel type) {
        logInfo("---[appendTagToUrl]--------------------------------------------------------------------");
        logInfo("---[appendTagToUrl]---url----------" + url);
        logInfo("---[appendTagToUrl]---type---------" + type);
        if (TextUtils.isEmpty(url)) {
            logWarn("---[LTrafficUtils]---url-is-empty---");
            // Null or empty input is returned as is, so null stays null.
            return url;
        }
        try {
            // The parameter is appended even if one is already present, and Uri.Builder encodes
            // the value; e.g. "a?x=1" with WEIXIN_SESSION becomes
            // "a?x=1&_ltraffic_share=weixin_session".
            url = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter(QUERY_KEY, type.value)
                    .build()
                    .toString();
        } catch (final Throwable e) {
            // On failure, including a null type whose value lookup throws, the original url is
            // returned unchanged.
            logWarn("---[appendTagToUrl]---error--------" + e);
        }
        logInfo("---[appendTagToUrl]---urlWithTag---" + url);
        return url;
    }

    // region ///////// log

    private static void logInfo(@NonNull final String text) {
        if (!LOG_ENABLED) return;
        LogUtils2.info(TAG, text);
    }

    private static void logWarn(@NonNull final String text) {
        if (!LOG_ENABLED) return;
        LogUtils2.warn(TAG, text);
    }

    // endregion ///////// log

    public enum ShareChannel {

        WEIXIN_SESSION("weixin_session"),
        WEIXIN_TIMELINE("weixin_timeline"),
        QQ_SESSION("qq_session"),
        QZONE("qzone"),
        DINGDING("dingding"),
        WEIBO("weibo"),
        CLIPBOARD("clipboard"),
        ALIPAY("alipay"),
        ;

        /**
         * Sent verbatim as the query parameter value.
         */
        private final String value;

        ShareChannel(@NonNull final String value) {
            this.value = value;
        }
    }

}
