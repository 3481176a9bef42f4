/*
 * Public-field payload for the guide bar, which a caller reads directly after isValid confirms it
 * has a title; the fatigue settings ride along as a nested object.
 */
package me.ele.message.entity;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.config.GlobalFatigueConfig;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideBarConfig implements IMTOPDataObject {

    private static transient IpChange $ipChange;

    public String guideDesc;

    public long guideId;

    public String guideImg;

    public String guideRewardId;

    public String guideRewardType;

    public String guideTitle;

    public int guideFrequency;

    public String switchName;

    public GlobalFatigueConfig globalFatigueConfig;

    /**
     * Valid only when guideTitle is neither null nor empty. No other field is checked, so a config
     * with a title but guideId 0 and no image still passes.
     */
    public boolean isValid() {
        if (!AndroidInstantRuntime.support($ipChange, "38707")) return !TextUtils.isEmpty(this.guideTitle);
        return ((Boolean)$ipChange.ipc$dispatch("38707", new Object[]{this})).booleanValue();
    }
}
