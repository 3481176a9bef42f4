/*
 * Reads the channel and click-from values from the activity currently in front, and writes channel
 * or other key/value pairs into block model fields without overwriting keys that are already
 * there. The getters return an empty string whenever the front activity does not implement
 * ChannelSource.
 */
package me.ele.newretail.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.model.BlockModel;
import me.ele.newretail.common.biz.contract.ChannelSource;

public class ChannelHelper {
    /**
     * When set and supporting a method's id, the method hands its arguments to this object and
     * skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-284815068);
    }

    public static String getCurrentChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19571")) {
            return (String) ipChange.ipc$dispatch("19571", new Object[0]);
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // instanceof is also false for a null activity, so when no activity is tracked the result
        // is "" rather than an exception.
        return activity instanceof ChannelSource ? ((ChannelSource) activity).getChannel() : "";
    }

    public static String getCurrentClickFrom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19587")) {
            return (String) ipChange.ipc$dispatch("19587", new Object[0]);
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        return activity instanceof ChannelSource ? ((ChannelSource) activity).getClickFrom() : "";
    }

    /**
     * Writes the same channel under both "channel" and "ut_channel", and sets each key only if it
     * is missing. A block that already has "channel" but no "ut_channel" gets only the latter.
     * Unlike fillFieldIfAbsent, the channel value is not checked for emptiness.
     */
    public static void fillChannelFields(List<BlockModel> itemList, String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19591")) {
            ipChange.ipc$dispatch("19591", new Object[]{itemList, channel});
        } else if (!CollectionUtils2.isEmpty(itemList)) {
            for (BlockModel item : itemList) {
                JSONObject field = item.getFields();
                if (field != null && !field.containsKey("channel")) {
                    field.put("channel", (Object) channel);
                }
                if (field != null && !field.containsKey("ut_channel")) {
                    field.put("ut_channel", (Object) channel);
                }
            }
        }
    }

    public static void fillFieldIfAbsent(List<BlockModel> itemList, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19605")) {
            ipChange.ipc$dispatch("19605", new Object[]{itemList, key, value});
        } else if (!CollectionUtils2.isEmpty(itemList) && !StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(value)) {
            for (BlockModel item : itemList) {
                JSONObject field = item.getFields();
                if (field != null && !field.containsKey(key)) {
                    field.put(key, (Object) value);
                }
            }
        }
    }
}
