/*
 * Holds a result payload made of a business success flag, result code, description, trace id and a
 * nested Result with a mutualAttention count. Each accessor first asks InstantFixClassMap for an
 * IncrementalChange under this class's id and the method's own id. When one is returned, the call
 * is forwarded to its _access$dispatch with the receiver and boxed arguments, and the field is not
 * touched. Otherwise the accessor reads or writes the field directly. The fields are public, so
 * callers can also bypass the accessors entirely.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class FollowResult {
    public boolean businessSuccess;

    public Result result;

    public String resultCode;

    public FollowResult() {
        InstantFixClassMap.get(10128, 49517);
    }

    /**
     * traceId and resultDesc are declared after the constructor, but they are ordinary instance
     * fields and start as null like the other references.
     */
    public String traceId;

    public String resultDesc;

    public boolean isBusinessSuccess() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49518);
        if (incrementalChange != null) {
            // The dispatched value is cast to Boolean and unboxed, so a null return from the
            // dispatch would throw NullPointerException here.
            return ((Boolean) incrementalChange._access$dispatch(49518, this)).booleanValue();
        }
        return this.businessSuccess;
    }

    public void setBusinessSuccess(boolean businessSuccess) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49519);
        if (incrementalChange != null) {
            // The primitive argument is boxed so it fits the Object arguments of the dispatch. The
            // early return keeps the field write from running as well.
            incrementalChange._access$dispatch(49519, this, new Boolean(businessSuccess));
            return;
        }
        this.businessSuccess = businessSuccess;
    }

    public Result getResult() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49520);
        if (incrementalChange != null) {
            return (Result) incrementalChange._access$dispatch(49520, this);
        }
        return this.result;
    }

    public void setResult(Result result) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49521);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(49521, this, result);
            return;
        }
        this.result = result;
    }

    public String getResultCode() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49522);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(49522, this);
        }
        return this.resultCode;
    }

    public void setResultCode(String resultCode) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49523);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(49523, this, resultCode);
            return;
        }
        this.resultCode = resultCode;
    }

    public String getTraceId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49524);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(49524, this);
        }
        return this.traceId;
    }

    public void setTraceId(String traceId) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49525);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(49525, this, traceId);
            return;
        }
        this.traceId = traceId;
    }

    public String getResultDesc() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49526);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(49526, this);
        }
        return this.resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10128, 49527);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(49527, this, resultDesc);
            return;
        }
        this.resultDesc = resultDesc;
    }

    /**
     * Result is a static nested class, so it can be created without a FollowResult instance; its
     * lookups use its own class id rather than the outer one.
     */
    public static class Result {
        public int mutualAttention;

        public Result() {
            InstantFixClassMap.get(10127, 49514);
        }

        public int getMutualAttention() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10127, 49515);
            if (incrementalChange != null) {
                // The value is cast to Number rather than Integer, so any numeric box the dispatch
                // returns is narrowed with intValue.
                return ((Number) incrementalChange._access$dispatch(49515, this)).intValue();
            }
            return this.mutualAttention;
        }

        public void setMutualAttention(int mutualAttention) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10127, 49516);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(49516, this, new Integer(mutualAttention));
                return;
            }
            this.mutualAttention = mutualAttention;
        }
    }
}
