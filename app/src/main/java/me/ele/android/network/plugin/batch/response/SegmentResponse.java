/*
 * A wrapper for one batch segment that holds its status code and typed body. CODE_KEY and BODY_KEY
 * name the JSON members and are also the SerializedName values ResponseDeserializer matches to
 * find these fields reflectively.
 */
package me.ele.android.network.plugin.batch.response;

import com.google.gson.annotations.SerializedName;

/**
 * Segment entry.
 */
public final class SegmentResponse<T> {

    public static final String CODE_KEY = "code";

    public static final String BODY_KEY = "body";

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

    public static <T> SegmentResponse<T> of(T body) {
        // The code is 0 here, which lies outside the 200 to 299 success range.
        return new SegmentResponse<T>(0, body);
    }

    /**
     * Status code of the segment.
     */
    public int getCode() {
        return code;
    }

    /**
     * Segment network body.
     */
    public T getBody() {
        return body;
    }
}
