/*
 * Converts dp values to pixels by passing them to the kernel's dimension utility.
 */
package com.alibaba.ariver.zebra.internal;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;

public class ZebraDisplay {

    public static int dp2px(Context context, float dpValue) {
        return DimensionUtil.dip2px(context, dpValue);
    }
}
