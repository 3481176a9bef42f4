/*
 * Looks up the bucket for a code segment and point by activating them through UTABTest and reading
 * the string value of the "bucket" variation. A null or empty set, a missing variation or any
 * thrown Throwable all return an empty string.
 */
package com.taobao.taobaoavsdk.widget.extra;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ABTestAdapter;

public class TaobaoABTestAdapter implements ABTestAdapter {
    private static final String Tag = "TaobaoABTestAdapter";
    private static transient IpChange $ipChange;

    @Override // com.taobao.adapter.ABTestAdapter
    public String getBucket(String codeSegmentId, String pointId) {
        Variation variation;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176690")) {
            return (String) ipChange.ipc$dispatch("176690", new Object[]{this, codeSegmentId, pointId});
        }
        try {
            VariationSet set = UTABTest.activate(codeSegmentId, pointId);
            // The checks short-circuit in order, so getVariation is only called on a non-null,
            // non-empty set.
            if (!(set == null || set.size() <= 0 || (variation = set.getVariation("bucket")) == null)) {
                return variation.getValueAsString("bucket");
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }
}
