/*
 * Unwraps the response envelope: fastjson maps the JSON key result onto the inner
 * MergePayMtopResponse, which MergePayMtop's converter extracts once available() passes.
 */
package me.ele.epay.impl.mtop;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.epay.observer.DataAvailability;

public class MergePayMtopResponseWrap implements DataAvailability {

    @JSONField(name = "result")
    private MergePayMtopResponse mergePayMtopResponse;

    /**
     * False when result is absent, or when the inner response has no orders or no button url.
     */
    @Override
    public boolean available() {
        return mergePayMtopResponse != null && mergePayMtopResponse.available();
    }

    public MergePayMtopResponse getMergePayMtopResponse() {
        return mergePayMtopResponse;
    }

    public void setMergePayMtopResponse(MergePayMtopResponse mergePayMtopResponse) {
        this.mergePayMtopResponse = mergePayMtopResponse;
    }
}
