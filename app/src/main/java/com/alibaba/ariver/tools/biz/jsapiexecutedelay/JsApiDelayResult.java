package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

/**
 * An immutable answer to a delay lookup, built only through the two factories. notDelay carries -1
 * as its delay, so callers check isNeedDelay or a positive delay before waiting.
 */
public class JsApiDelayResult {

    private boolean needDelay;

    private long delayTimeInMills;

    private JsApiDelayResult(boolean needDelay, long delayTimeInMills) {
        this.needDelay = needDelay;
        this.delayTimeInMills = delayTimeInMills;
    }

    /**
     * needDelay accepts any value, including 0 or a negative one; the interceptor skips those.
     */
    public static JsApiDelayResult needDelay(long delayTimeInMills) {
        return new JsApiDelayResult(true, delayTimeInMills);
    }

    public static JsApiDelayResult notDelay() {
        return new JsApiDelayResult(false, -1);
    }

    public boolean isNeedDelay() {
        return needDelay;
    }

    public long getDelayTimeInMills() {
        return delayTimeInMills;
    }

}
