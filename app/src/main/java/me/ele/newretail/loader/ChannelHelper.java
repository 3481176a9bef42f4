/*
 * Reads channel context from the foreground activity and stamps it onto list data models. The
 * getters ask ActivityTracker for the current activity and read from it only when it implements
 * ChannelActivity. The fill methods write into each model's fields object and never overwrite a
 * key that is already present.
 */
package me.ele.newretail.loader;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.model.ListDataModel;
import me.ele.newretail.common.biz.api.ChannelActivity;

public class ChannelHelper {
    private static transient IpChange $ipChange;

    /**
     * Returns "" when there is no current activity, or when it does not implement
     * ChannelActivity.
     */
    public static String getCurrentChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4750")) {
            return (String) ipChange.ipc$dispatch("4750", new Object[0]);
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity instanceof ChannelActivity) {
            return ((ChannelActivity) activity).getChannel();
        }
        return "";
    }

    /**
     * Same lookup as getCurrentChannel but returns the activity's click source, with "" as the
     * fallback.
     */
    public static String getCurrentClickFrom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4757")) {
            return (String) ipChange.ipc$dispatch("4757", new Object[0]);
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity instanceof ChannelActivity) {
            return ((ChannelActivity) activity).getClickFrom();
        }
        return "";
    }

    /**
     * Writes the same channel under both "channel" and "ut_channel", each only when that key is
     * absent, so values already in the fields win. Models whose fields object is null are skipped.
     * A null or empty list does nothing. A null channel is still written.
     */
    public static void fillChannel(List<ListDataModel> models, String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4766")) {
            ipChange.ipc$dispatch("4766", new Object[]{models, channel});
        } else if (!CollectionUtils2.isEmpty(models)) {
            for (ListDataModel model : models) {
                JSONObject extraData = model.getFields();
                if (!(extraData == null || extraData.containsKey("channel"))) {
                    extraData.put("channel", channel);
                }
                if (!(extraData == null || extraData.containsKey("ut_channel"))) {
                    extraData.put("ut_channel", channel);
                }
            }
        }
    }

    /**
     * Unlike fillChannel, this does nothing when key or value is empty, so an empty value is never
     * stored. Existing keys are kept here as well.
     */
    public static void fillField(List<ListDataModel> models, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4780")) {
            ipChange.ipc$dispatch("4780", new Object[]{models, key, value});
        } else if (!CollectionUtils2.isEmpty(models) && !StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(value)) {
            for (ListDataModel model : models) {
                JSONObject extraData = model.getFields();
                if (!(extraData == null || extraData.containsKey(key))) {
                    extraData.put(key, value);
                }
            }
        }
    }
}
