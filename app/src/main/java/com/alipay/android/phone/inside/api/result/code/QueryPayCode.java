/*
 * Fixed set of result codes for a payment query, each a shared constant whose value is its name,
 * with a lookup from result text to constant.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class QueryPayCode extends ResultCode {
    public static final QueryPayCode AUTH_INVALID = new QueryPayCode("AUTH_INVALID");
    public static final QueryPayCode INNER_EX = new QueryPayCode("INNER_EX");
    public static final QueryPayCode PARAMS_ILLEGAL = new QueryPayCode("PARAMS_ILLEGAL");
    public static final QueryPayCode QUERY_EXPIRED = new QueryPayCode("QUERY_EXPIRED");
    public static final QueryPayCode QUERY_FAILED = new QueryPayCode("QUERY_FAILED");
    public static final QueryPayCode QUERY_IGNORE = new QueryPayCode("QUERY_IGNORE");
    public static final QueryPayCode QUERY_UNKNOWN = new QueryPayCode("QUERY_UNKNOWN");
    public static final QueryPayCode SUCCESS = new QueryPayCode("SUCCESS");

    protected QueryPayCode(String value) {
        super(value);
    }

    /** The code with this value, or null. */
    public static QueryPayCode parse(String value) {
        // Checks all eight constants in order and returns the matching shared instance, so results
        // can be compared with ==.
        for (QueryPayCode code : new QueryPayCode[]{AUTH_INVALID, INNER_EX, PARAMS_ILLEGAL, QUERY_EXPIRED, QUERY_FAILED, QUERY_IGNORE, QUERY_UNKNOWN, SUCCESS}) {
            // Case-sensitive; a null value matches no constant since none holds null, so it falls
            // through to null.
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
