/*
 * Maps a message classification to the label used in push statistics: the marketing label for the
 * string "6", and the system label for anything else.
 */
package me.ele.component.push;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PushMessageTypes {

    private static transient /* synthetic */ IpChange $ipChange;

    final public static String POPOVER_TYPE = "popoverType";

    final public static String SUBJECT_TYPE = "subjectType";

    //按消息分类返回统计用的标签
    public static String getMessageLabel(Object msgClassification, String msgType) {
        // For POPOVER_TYPE both labels get the 消息 suffix; any other msgType, including null, gets
        // the bare labels. A non-String classification, such as a number, always counts as system.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45562")) {
            return (String) ipChange.ipc$dispatch("45562", new Object[]{msgClassification, msgType});
        }
        String label = "系统";
        String marketingLabel;
        if (POPOVER_TYPE.equals(msgType)) {
            marketingLabel = "营销" + "消息";
            label = "系统" + "消息";
        } else {
            marketingLabel = "营销";
        }

        //只区分营销和系统类型。其中6为营销类型，其他类型都为系统
        return msgClassification == null || !(msgClassification instanceof String) || !"6".equals(msgClassification)
                ? label : marketingLabel;
    }


}
