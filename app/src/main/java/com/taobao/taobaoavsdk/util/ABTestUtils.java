package com.taobao.taobaoavsdk.util;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;

import me.ele.base.log.Logger2;

public class ABTestUtils {
    /**
     * Get Experiment Variant.
     *
     * @param abPointId component activated in the UT AB-Test SDK
     * @param experimentId module activated in the UT AB-Test SDK
     * @param parameterKey parameter Name
     * @return the variation value, or an empty string if none is found or activation fails
     */
    public static String getVariant(String abPointId, String experimentId, String parameterKey) {
        // Any Throwable from activation or lookup is logged and swallowed, so callers always get a
        // string.
        try {
            VariationSet set = UTABTest.activate(abPointId, experimentId);
            if (set != null && set.size() > 0) {
                Variation variation = set.getVariation(parameterKey);
                if (variation != null) {
                    return variation.getValueAsString(parameterKey);
                }
            }
        } catch (Throwable e) {
            Logger2.error("ABTestUtils", "ABTestAdapter get VariationSet Failed");
            e.printStackTrace();
        }
        // Empty string covers a null set, an empty set, a missing variation and a failure alike.
        return "";
    }
}
