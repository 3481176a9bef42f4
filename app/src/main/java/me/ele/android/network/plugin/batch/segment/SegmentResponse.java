/*
 * Holds one segment's status code and typed body. The CODE_KEY and BODY_KEY constants name the raw
 * JSON keys that SegmentDeserializer reads and also mark these fields, which it locates by those
 * annotation values and sets reflectively.
 */
package me.ele.android.network.plugin.batch.segment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SegmentResponse<T> {
    private static transient IpChange $ipChange;
    public static final String CODE_KEY = "code";
    public static final String BODY_KEY = "body";
    static {
        ReportUtil.addClassCallTime(-717927520);
    }

    /**
     * Changing these annotation values breaks the reflective lookup in
     * SegmentDeserializer.initFields.
     */
    @SerializedName(CODE_KEY)
    private int code;

    @SerializedName(BODY_KEY)
    private T body;

    public SegmentResponse() {
    }

    public SegmentResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public static <T> SegmentResponse<T> of(final T body) {
        if (AndroidInstantRuntime.support($ipChange, "112415")) {
            return (SegmentResponse) $ipChange.ipc$dispatch("112415", new Object[]{body});
        }
        // Built this way the code is 0, which lies outside the [200, 300) success range used when
        // parsing.
        return new SegmentResponse(0, body);
    }

    public int getCode() {
        if (AndroidInstantRuntime.support($ipChange, "112409")) {
            return ((Integer) $ipChange.ipc$dispatch("112409", new Object[]{this})).intValue();
        }
        return code;
    }

    public T getBody() {
        if (AndroidInstantRuntime.support($ipChange, "112404")) {
            return (T) $ipChange.ipc$dispatch("112404", new Object[]{this});
        }
        return body;
    }

}
