/*
 * An exception that carries request details alongside its message: the error text, a location
 * string, an EXCEPTION_TYPE and the raw response body. StarSubscriber.onError reads the type
 * through getExceptionType when it gets one of these, unless an earlier check in that method
 * matches first.
 */
package me.ele.star.common.waimaihostutils.task.error;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.net.callback.EleNetCallBack.EXCEPTION_TYPE;

public class StarNetError extends Exception {
    public String mErrorString;
    public String mWhere;
    /**
     * Starts as NO_EXCEPTION. The short constructor sets it again to the same value, and the long
     * one overwrites it with whatever is passed, null included.
     */
    public EXCEPTION_TYPE mExceptionType = EXCEPTION_TYPE.NO_EXCEPTION;
    public String mResponseBody;

    /**
     * Message-only form: mWhere becomes an empty string rather than null, and there is no response
     * body, so getResponseBody returns null.
     */
    public StarNetError(String message) {
        super(message);
        InstantFixClassMap.get(14132, 70047);
        // mErrorString starts as the same text as getMessage. Later writes to this public field do
        // not change getMessage.
        mErrorString = message;
        mWhere = "";
        mExceptionType = EXCEPTION_TYPE.NO_EXCEPTION;
        mResponseBody = null;
    }

    /**
     * Every argument is stored as given with no checks, so a null where, type or body comes back
     * as null from the getters.
     */
    public StarNetError(String message, String netWhere, EXCEPTION_TYPE exceptionType, String responseBody) {
        super(message);
        InstantFixClassMap.get(14132, 70048);
        mErrorString = message;
        mWhere = netWhere;
        this.mExceptionType = exceptionType;
        this.mResponseBody = responseBody;
    }

    public String getErrorString() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14132, 70049);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70049, this);
        }
        return mErrorString;
    }

    public String getWhere() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14132, 70050);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70050, this);
        }
        return mWhere;
    }

    public void setWhere(String where) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14132, 70051);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70051, this, where);
            return;
        }
        this.mWhere = where;
    }

    public EXCEPTION_TYPE getExceptionType() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14132, 70052);
        if (incrementalChange != null) {
            return (EXCEPTION_TYPE) incrementalChange._access$dispatch(70052, this);
        }
        return mExceptionType;
    }

    public void setExceptionType(EXCEPTION_TYPE exceptionType) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14132, 70053);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70053, this, exceptionType);
            return;
        }
        this.mExceptionType = exceptionType;
    }

    public String getResponseBody() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14132, 70054);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(70054, this);
        }
        return mResponseBody;
    }

    public void setResponseBody(String responseBody) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14132, 70055);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70055, this, responseBody);
            return;
        }
        this.mResponseBody = responseBody;
    }

}
