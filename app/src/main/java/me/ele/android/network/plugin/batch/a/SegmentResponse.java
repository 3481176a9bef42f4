/*
 * Wraps one segment's status code and a body of type T. Gson reads its fields by the keys CODE_KEY
 * and BODY_KEY. SegmentDeserializer uses the same constants to read raw segment JSON and to find
 * these fields reflectively, so renaming a key affects both paths.
 */
package me.ele.android.network.plugin.batch.a;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

/**
 * Segment 响应数据的包装
 */
public final class SegmentResponse<T> {
    private static transient IpChange $ipChange;

    public static final String CODE_KEY = "code";
    public static final String BODY_KEY = "body";

    @SerializedName(value = CODE_KEY)
    private int code;

    @SerializedName(value = BODY_KEY)
    private T body;

    /**
     * SegmentDeserializer needs this constructor: it creates instances with newInstance before
     * setting code and body reflectively.
     */
    public SegmentResponse() {
    }

    public SegmentResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    /**
     * 构建一个正常返回的 Response
     */
    public static <T> SegmentResponse<T> of(T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97468")) {
            return (SegmentResponse) change.ipc$dispatch("97468", new Object[]{data});
        }
        // A response built here gets code 0, not a 2xx value like those read from segment JSON.
        return new SegmentResponse<>(0, data);
    }

    public int getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97458")) {
            return (Integer) change.ipc$dispatch("97458", new Object[]{this});
        }
        return code;
    }

    public T getBody() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97447")) {
            return (T) change.ipc$dispatch("97447", new Object[]{this});
        }
        return body;
    }
}
