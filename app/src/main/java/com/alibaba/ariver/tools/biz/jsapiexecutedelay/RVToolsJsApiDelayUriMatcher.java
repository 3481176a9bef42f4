/*
 * Decides whether two page URIs count as the same page for the jsApi delay tools. Both URIs must
 * first give the same string from the helper that strips query and fragment. The query is then
 * scored either by shared parameter names or by equal values under shared names, as chosen by the
 * match mode read from the config service at construction. The score is a rounded percentage,
 * checked against the configured threshold when four or more keys are involved and against a fixed
 * 50 otherwise.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.util.Set;

@Keep
public class RVToolsJsApiDelayUriMatcher implements RVToolsUrlHelper.RVToolsUriMatcher {

    private static final String     LOG_TAG             = "RVTools_RVToolsJsApiDelayUriMatcher";

    /**
     * Config keys read once in the constructor: the mode string, and the threshold string, which
     * defaults to "60" and is parsed with 60 as fallback.
     */
    private static final String     WEAK_PAT_MODE       = "ta_rvtools_global_weak_pat_mode";
    private static final String     WEAK_PATT_SCORE     = "ta_rvtools_global_weak_pat_score";

    /**
     * Both stay null and 0 when no config service is available; a null mode sends isMatch to the
     * key-and-value branch, and a threshold of 0 lets any percentage pass once four or more keys
     * are involved.
     */
    private MatchMode               mMatchMode;
    private int                     mMatchScore;

    public RVToolsJsApiDelayUriMatcher() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            String modeStr = configService.getConfig(WEAK_PAT_MODE, "");
            mMatchMode = MatchMode.parseForm(modeStr);
            String score = configService.getConfig(WEAK_PATT_SCORE, "60");
            mMatchScore = RVToolsCommonUtil.safeParseInt(score, 60);
            RVLogger.d(LOG_TAG, "Match mode: " + mMatchMode.getMode() + ", match score: " + mMatchScore);
        }
    }

    @Override
    public boolean isMatch(Uri srcUri, Uri destUri) {
        String srcUriWithoutQAndF = RVToolsUrlHelper.getUriWithoutQueryAndFragment(srcUri);
        String destUriWithoutQAndF = RVToolsUrlHelper.getUriWithoutQueryAndFragment(destUri);
        // Differing base strings reject at once, so query scoring only ever compares URIs with the
        // same base.
        if (!TextUtils.equals(srcUriWithoutQAndF, destUriWithoutQAndF)) {
            return false;
        }

        if (mMatchMode == MatchMode.MATCH_KEY) {
            return matchUrlByKeyMode(srcUri, destUri);
        } else {
            return matchUrlByKeyValueMode(srcUri, destUri);
        }
    }

    private boolean matchUrlByKeyMode(Uri srcUri, Uri destUri) {
        Set<String> queryNames1 = srcUri.getQueryParameterNames();
        Set<String> queryNames2 = destUri.getQueryParameterNames();

        // Two query-less URIs match; if only one side has parameters, the other set is empty and
        // the score is 0%.
        if (queryNames1.size() == queryNames2.size() && queryNames1.size() == 0) {
            return true;
        }

        int matchedQueryKeyCount = 0;
        for (String queryName : queryNames1) {
            if (queryNames2.contains(queryName)) {
                matchedQueryKeyCount++;
            }
        }

        // Dividing by the larger set penalises extra keys on either side: {a,b,c} against {a,b,d}
        // gives 2 of 3, round(66.67)=67, which passes the under-four rule of 50.
        int queryKeyCount = queryNames1.size() > queryNames2.size() ? queryNames1.size() : queryNames2.size();
        int matchPercent = (int)Math.round(matchedQueryKeyCount * 100D / queryKeyCount);

        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedQueryKeyCount + ", queryKeyCount=" + queryKeyCount);

        // With five keys on the larger side and three shared, 60% meets the default threshold of
        // 60; smaller queries use the fixed 50 instead.
        if (queryKeyCount >= 4) {
            if (matchPercent >= mMatchScore) {
                return true;
            } else {
                return false;
            }
        } else {
            if (matchPercent >= 50) {
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean matchUrlByKeyValueMode(Uri srcUri, Uri destUri) {
        Set<String> queryNames1 = srcUri.getQueryParameterNames();
        Set<String> queryNames2 = destUri.getQueryParameterNames();

        // Unlike key mode, any difference in the number of names fails outright, and a name
        // missing on the other side fails inside the loop.
        if (queryNames1.size() != queryNames2.size()) {
            return false;
        }

        if (queryNames1.size() == 0) {
            return true;
        }

        int matchedQueryKeyCount = 0;

        for (String queryName : queryNames1) {
            if (!queryNames2.contains(queryName)) {
                return false;
            }

            String queryValue1 = srcUri.getQueryParameter(queryName);
            String queryValue2 = destUri.getQueryParameter(queryName);

            // getQueryParameter gives the first decoded value for a name, and two nulls count as
            // equal. With four keys, three agreeing values give 75% and pass the default 60, while
            // two give 50% and fail.
            if (TextUtils.equals(queryValue1, queryValue2)) {
                matchedQueryKeyCount++;
            }
        }

        int queryKeyCount = queryNames1.size();
        int matchPercent = (int)Math.round(matchedQueryKeyCount * 100D / queryKeyCount);

        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedQueryKeyCount + ", queryKeyCount=" + queryKeyCount);

        if (queryKeyCount >= 4) {
            if (matchPercent >= mMatchScore) {
                return true;
            } else {
                return false;
            }
        } else {
            if (matchPercent >= 50) {
                return true;
            } else {
                return false;
            }
        }
    }

    private enum MatchMode {
        /**
         * 只匹配 key
         */
        MATCH_KEY("key"),

        /**
         * 匹配 key 和 value
         */
        MATCH_KEY_VALUE("keyAndValue");

        private String  mode;

        MatchMode(String mode) {
            this.mode = mode;
        }

        public String getMode() {
            return mode;
        }

        /**
         * Case-insensitive: "key" or "k" selects key-only matching; every other string, including
         * the empty default, yields key-and-value.
         */
        public static MatchMode parseForm(String mode) {
            if ("key".equalsIgnoreCase(mode) || "k".equalsIgnoreCase(mode)) {
                return MATCH_KEY;
            }

            if ("keyAndValue".equalsIgnoreCase(mode) || "kv".equalsIgnoreCase(mode)) {
                return MATCH_KEY_VALUE;
            }

            return MATCH_KEY_VALUE;
        }
    }
}
