/*
 * Adds home-page fields on top of the detail response. These are the style and scene strings,
 * paging state (pageNo, nextOffset, hasMore), display settings, and a city block with its own open
 * flag. The one method, cityInfo(), decides whether the city block is usable.
 */
package me.ele.warlock.o2olifecircle.net.response;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LifeHomePageLifeDynamicReponse extends LifeDynamicDetailReponse implements Serializable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1754055306);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String style;
    public String scene;

    public String rankId;

    public int pageNo;

    public int nextOffset;

    public String activityStage;

    public String backgroundColor;

    public int followNum;

    public boolean hasMore;

    public String travelType;

    public String pageVersion;

    public CityInfo cityInfo;
    public boolean cityOpen;

    /**
     * True only when cityInfo is non-null and its cityId is neither null nor zero length, since
     * TextUtils.isEmpty treats both as empty. A city object whose cityId is null returns false.
     * cityOpen is not consulted.
     */
    public boolean cityInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("df8344c4", new Object[]{this})).booleanValue();
        }
        return cityInfo != null && !TextUtils.isEmpty(cityInfo.cityId);
    }

    // Instant-reload super dispatch; no super calls are routed here, so every name fails.
    public static Object ipc$super(LifeHomePageLifeDynamicReponse reponse, String s, Object... os)
            throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()),
                "me/ele/warlock/o2olifecircle/net/response/LifeHomePageLifeDynamicReponse"));
    }

}
