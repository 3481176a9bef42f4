/*
 * Extends the block response with a list of sub-block ids and a check for whether that list has
 * entries; everything else is inherited.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class LifeDynamicDetailReponse extends LifeDynamicBlockReponse implements Serializable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1176156699);
        ReportUtil.addClassCallTime(1028243835);
    }

    public List<String> subBlockIds;

    /**
     * Returns false for a null or empty list and true once the list holds one id, even if that id
     * is null or blank, since only the list size is checked.
     */
    public boolean subBlockIds(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("2680bc56", new Object[]{this})).booleanValue();
        }
        return subBlockIds != null && !subBlockIds.isEmpty();
    }

    // Instant-reload super dispatch; no super calls are routed here, so every name fails.
    public static Object ipc$super(LifeDynamicDetailReponse reponse, String s, Object... os)
            throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "me/ele/warlock/o2olifecircle/net/response/LifeDynamicDetailReponse"));
    }
}
