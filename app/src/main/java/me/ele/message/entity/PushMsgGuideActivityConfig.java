/*
 * Describes a push message guide: its title, description, bubble text, frequency, a list of switch
 * settings and a global fatigue config. isValid decides whether the config can be used.
 */
package me.ele.message.entity;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.message.config.GlobalFatigueConfig;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideActivityConfig implements IMTOPDataObject {

    //引导流程Id
    public long guideId;

    //引导弹窗标题
    public String guideTitle;

    //引导弹窗描述
    public String guideDesc;

    //引导气泡
    public String guideBubble;

    //引导频次
    public int guideFrequency;

    //开关配置列表 eq:2
    public List<GuideSwitchConfig> switchList;

    //全局疲劳度配置
    public GlobalFatigueConfig globalFatigueConfig;

    /**
     * Requires a non-empty title and a switch list of exactly two entries, so a list of one or
     * three fails. The description, bubble, frequency, fatigue config and the contents of each
     * switch entry are not checked, so null entries inside the list still pass.
     */
    public boolean isValid() {
        if (AndroidInstantRuntime.support($ipChange, "34220")) {
            return (boolean) $ipChange.ipc$dispatch("34220", new Object[]{this});
        }else {
            if (TextUtils.isEmpty(guideTitle)) {
                return false;
            }
            if (switchList == null || switchList.size() !=2){
                return false;
            }

            return true;
        }
    }


    /**
     * Plain holder for one switch in the guide, with no validation of its own; highLightList and
     * every text field may be null.
     */
    public static class GuideSwitchConfig {
        //开关名字
        public String switchName;

        //开关图片
        public String guideImg;

        //开关图片尺寸
        public String guideImgSize;

        //开关说明
        public String switchDesc;

        //开关奖励ID
        public String guideRewardId;

        //奖励类型
        public String guideRewardType;

        //文案高亮
        public List<String> highLightList;

    }

    private static transient IpChange $ipChange;
}
