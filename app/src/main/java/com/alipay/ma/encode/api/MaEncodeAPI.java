/*
 * Produces a code image as a Bitmap: encodeMa2 logs the call and returns whatever
 * MaGenerator.facade builds from the given input parameters, unless a dispatcher held in $ipChange
 * takes the call instead.
 */
package com.alipay.ma.encode.api;

import android.graphics.Bitmap;

import com.alipay.ma.MaLogger;
import com.alipay.ma.encode.InputParameters.MaEncodeInputParameters;
import com.alipay.ma.encode.MaGenerator;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MaEncodeAPI {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MaEncodeAPI";

    static {
        ReportUtil.addClassCallTime(213276806);
    }

    public static Bitmap encodeMa2(MaEncodeInputParameters maEncodeInputParameters) {
        IpChange ipChange = $ipChange;
        // A non-null $ipChange makes instanceof true, so the call is forwarded with its method
        // descriptor and arguments and the body below is skipped.
        if (ipChange instanceof IpChange) {
            return (Bitmap) ipChange.ipc$dispatch("encodeMa2.(Lcom/alipay/ma/encode/InputParameters/MaEncodeInputParameters;)Landroid/graphics/Bitmap;", new Object[]{maEncodeInputParameters});
        }
        MaLogger.v(TAG, "encodeMa2");
        return MaGenerator.facade(maEncodeInputParameters);
    }
}
