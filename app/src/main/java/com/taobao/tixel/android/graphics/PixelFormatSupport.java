package com.taobao.tixel.android.graphics;

import android.graphics.PixelFormat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The pixel format support.
 */
public class PixelFormatSupport
{
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2057703838);
    }

    /**
     * @param format The pixel format, see {@link PixelFormat}.
     * @return  Return the number of bytes for each pixel of this format, return 0 for unsupported formats.
     */
    public static int getBytesPerPixel(int format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179833")) {
            return (Integer) change.ipc$dispatch("179833", new Object[]{format});
        }
        // For example, a 100-pixel row of RGBA_8888 takes 400 bytes. Callers must treat 0 as
        // unsupported rather than multiply by it.
        switch (format) {
        case PixelFormat.RGBA_8888:
        case PixelFormat.RGBX_8888:
            return 4;
        case PixelFormat.A_8:
        case PixelFormat.L_8:
        case PixelFormat.RGB_332:
            return 1;
        default:
            return 0;
        }
    }
}
