/*
 * Base type for compositors that joins the Composition0 and Compositor contracts and declares what
 * subclasses must implement: the realize/unrealize lifecycle, canvas pixel format, frame size and
 * extension creation. It also offers a static config switch that decides whether the race
 * compositor implementation is used.
 */
package com.taobao.taopai.stage;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.session.Composition0;

public abstract class AbstractCompositor implements Composition0, Compositor {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    public static final int SUPPORTED_CONTENT_BIT_SET = 3535;

    static {
        ReportUtil.addClassCallTime(986191418);
        ReportUtil.addClassCallTime(-1259605128);
        ReportUtil.addClassCallTime(-1418360888);
    }

    public static boolean useRaceForCompositor(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177138")){
            return (Boolean) change.ipc$dispatch("177138", new Object[0]);
        }
        // Reads the useRaceCompositorImpl key in the taopai namespace with an empty default; an
        // empty or missing value yields true, otherwise only the exact string "true" enables it,
        // so "TRUE" or "1" give false.
        String string = OrangeConfig.getInstance().getConfig("taopai", "useRaceCompositorImpl", "");
        if (TextUtils.isEmpty(string)) {
            return true;
        } else {
            return TextUtils.equals(string, "true");
        }
    }


    public abstract void realize();
    public abstract void unrealize();

    public abstract void setCanvasPixelFormat(int canvasPixelFormat);
    @Override
    @Deprecated
    public abstract void setVideoFrame(int width, int height);

    public abstract <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory);

}
