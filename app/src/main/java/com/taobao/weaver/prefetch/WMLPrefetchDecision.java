/*
 * Holds one prefetch decision, which starts as NOT_SUPPORTED with no external key.
 */
package com.taobao.weaver.prefetch;

public class WMLPrefetchDecision {
    /**
     * 是不是应该预拉取
     */
    public PrefetchType status = PrefetchType.NOT_SUPPORTED;
    public String externalKey = null;
}
