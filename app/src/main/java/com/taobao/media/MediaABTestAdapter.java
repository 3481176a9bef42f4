/*
 * Reports which A/B experiment bucket applies for a page and experiment name. It activates the
 * experiment through UTABTest and reads the "bucket" variation as a string, implementing
 * ABTestAdapter on top of UT's abtest library.
 */
package com.taobao.media;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ABTestAdapter;

/**
 * UT abtest 接口
 */
public class MediaABTestAdapter implements ABTestAdapter {
    private static transient IpChange $ipChange;

    private static final String Tag = "MediaABTestAdapter";

    @Override
    public String getBucket(String page, String expName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176443")) {
            return (String) change.ipc$dispatch("176443", new Object[]{this, page, expName});
        }
        // An empty variation set, a missing "bucket" variation and any thrown error all fall
        // through to the empty string, so a caller cannot tell these cases apart.
        try {
            VariationSet variationSet = UTABTest.activate(page,expName);
            if (variationSet != null && variationSet.size()>0){
                Variation variation = variationSet.getVariation("bucket");
                if (variation != null){
                    return variation.getValueAsString("bucket");
                }
            }
        } catch (Throwable throwable) {
        }
        return "";
    }
}
