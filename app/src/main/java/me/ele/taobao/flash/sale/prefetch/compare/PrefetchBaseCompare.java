/*
 * Decides whether a live business request can reuse a queued prefetch request. compare rejects the
 * pair when either builder is missing, when their API names differ or when their API versions
 * differ; otherwise it hands the same result object to the subclass's compareDetails, whose return
 * value becomes the answer. isEmptyOrZero and isIgnoredValue normalize parameter text so that
 * absent values, the text "null" and numeric zero all count as unset. An Exception thrown during
 * compare is logged, and the result object as it stands at that moment is returned.
 */
package me.ele.taobao.flash.sale.prefetch.compare;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.taobao.flash.sale.log.Logger2;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;

//派生出来的相似度预请求队列比较工具
//带额外逻辑，可以自己继承后重写比较逻辑
public abstract class PrefetchBaseCompare implements MtopPrefetch.IPrefetchComparator {
    private static final String TAG = "ETPrefetchBaseCompare";
    @Override
    public MtopPrefetch.CompareResult compare(MtopBuilder request, MtopBuilder preRequest) {
        // A fresh result object is set and returned on each early exit, and is otherwise passed to
        // compareDetails, whose return value replaces it.
        MtopPrefetch.CompareResult compareResult = new MtopPrefetch.CompareResult();
        try {
            if (request == null || preRequest == null) {
                compareResult.setSame(false);
                return compareResult;
            }
            // A parameter map stays null when its builder carries no inner request, so later steps
            // check for null before reading it.
            Map<String, String> requestParams = null;
            Map<String, String> preRequestParams = null;
            if (null != request.request) {
                requestParams = request.request.dataParams;
            }
            if (null != preRequest.request) {
                preRequestParams = preRequest.request.dataParams;
            }
            Logger2.log(TAG, "request:业务请求, preRequest:预请求");
            String apiName = null, preRequestName = null;
            if (request.request != null) {
                apiName = request.request.getApiName();
            }
            if (preRequest.request != null) {
                preRequestName = preRequest.request.getApiName();
            }
            Logger2.log(TAG, "apiName:" + preRequestName);
            // TextUtils.equals treats two nulls as equal, so two builders that both lack an inner
            // request pass this name check.
            boolean isSameApi = TextUtils.equals(apiName, preRequestName);
            if (!isSameApi) {
                Logger2.log(TAG, "isSameApi 不一致, result.isSame: false, isSameApi:" + isSameApi + ", requestName:" + apiName + ", preRequestName:" + preRequestName);
                compareResult.setSame(false);
                return compareResult;
            }

            String requestVersion = null;
            String preRequestVersion = null;
            if (request.request != null) {
                // Versions are compared as text, so each side is turned into a string before
                // TextUtils.equals runs.
                requestVersion = String.valueOf(request.request.getVersion());
            }
            if (preRequest.request != null) {
                preRequestVersion = String.valueOf(preRequest.request.getVersion());
            }
            boolean isSameApiVersion = TextUtils.equals(requestVersion, preRequestVersion);
            if (!isSameApiVersion) {
                Logger2.log(TAG, "isSameApiVersion 不一致, result.isSame: false, isSameApiVersion:" + isSameApiVersion + ", requestVersion:" + requestVersion + ", preRequestVersion:" + preRequestVersion);
                compareResult.setSame(false);
                return compareResult;
            }

            String requestForceCancelPrefetch = null;
            String preRequestForceCancelPrefetch = null;
            if (requestParams != null) {
                // Map.get gives null for an absent key and String.valueOf turns that into the text
                // "null"; isEmptyOrZero then maps it back to null, so a missing flag and a flag of
                // "0" end up equal.
                requestForceCancelPrefetch = String.valueOf(requestParams.get("forceCancelPrefetch"));
            }
            if (preRequestParams != null) {
                preRequestForceCancelPrefetch = String.valueOf(preRequestParams.get("forceCancelPrefetch"));
            }
            if (isEmptyOrZero(requestForceCancelPrefetch)) {
                requestForceCancelPrefetch = null;
            }
            if (isEmptyOrZero(preRequestForceCancelPrefetch)) {
                preRequestForceCancelPrefetch = null;
            }
            Logger2.log(TAG, "isSameForceCancelPrefetch 是否一致：" + TextUtils.equals(requestForceCancelPrefetch, preRequestForceCancelPrefetch)
                    + ", requestForceCancelPrefetch:" + requestForceCancelPrefetch + ", preRequestForceCancelPrefetch:" + preRequestForceCancelPrefetch);

            // Reached only once name and version match; the subclass decides the final same-or-not
            // outcome.
            compareResult = compareDetails(compareResult, request, preRequest);
        } catch (Exception e) {
            // Catching here means an Exception in any check still yields a result object for the
            // prefetch queue instead of propagating.
            Logger2.log(TAG, "error:" + e.getMessage());
        }
        return compareResult;
    }

    /**
     * Returns true for null, empty text, the text "null" and any numeric zero such as "0", "0.0"
     * or " -0 "; the ignored set is rebuilt on each call.
     */
    public boolean isEmptyOrZero(String value) {
        Set<String> ignoredValues = new HashSet<>();
        ignoredValues.add("null");
        return isIgnoredValue(value, ignoredValues);
    }

    public boolean isIgnoredValue(String value, Set<String> ignoredValues) {
        if (value == null || value.isEmpty()) return true;
        if (ignoredValues.contains(value)) return true;
        try {
            // From API 24 (N) the value is parsed with BigDecimal and compared exactly, so
            // "0.0000001" is not zero; on older versions it is parsed as a double and anything
            // within 1e-6 of zero counts, so the same text is treated as zero there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                BigDecimal bd = new BigDecimal(value.trim());
                return bd.compareTo(BigDecimal.ZERO) == 0;
            } else {
                double number = Double.parseDouble(value.trim());
                return Math.abs(number) < 1e-6;
            }
        } catch (Exception e) {
            // Text that is not a number, such as "abc" or a run of spaces that is empty after
            // trim, throws while parsing and is reported as not ignored.
            return false;
        }
    }

    /**
     * Called only after both builders are non-null and share API name and version; implementations
     * set the same flag on the given result and return it.
     */
    public abstract MtopPrefetch.CompareResult compareDetails(@NonNull MtopPrefetch.CompareResult compareResult, @NonNull MtopBuilder request, @NonNull MtopBuilder preRequest);
}
