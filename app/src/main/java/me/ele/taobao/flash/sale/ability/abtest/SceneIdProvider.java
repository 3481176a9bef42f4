/*
 * Returns one of two fixed scene IDs, chosen by the same environment flag that picks the A/B X
 * store: "850532" when the flag is true, otherwise "850334".
 */
package me.ele.taobao.flash.sale.ability.abtest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.taobao.flash.sale.log.TrackUtils;

public class SceneIdProvider {
    private static transient IpChange $ipChange;
    public static final String defaultSceneId = "850334";
    public static final String alternateSceneId = "850532";

    public static String getSceneId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141225")) {
            return (String) change.ipc$dispatch("141225", new Object[0]);
        }
        return (TrackUtils.isEnabledByEnv() ? "850532" : "850334");
    }
}
