/*
 * Reads the channel and clickFrom of the foreground activity, and copies values into the field
 * maps of page blocks wherever a key is missing. currentChannel and currentClickFrom fall back to
 * an empty string when the current activity is not a ChannelActivity. fillChannel and fillField
 * only add keys that are absent and never overwrite an existing entry.
 */
package me.ele.newretail.fetch;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.context.BlockState;
import me.ele.newretail.common.biz.api.ChannelActivity;

public class TrackContextHelper {

    private static transient IpChange $ipChange;

    /**
     * 获取当前 Activity 的频道，非 ChannelActivity 时返回空串
     */
    public static String currentChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9621")) {
            return (String) ipChange.ipc$dispatch("9621", new Object[0]);
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // A null current activity fails the instanceof check, so it also yields the empty string.
        return activity instanceof ChannelActivity ? ((ChannelActivity) activity).getChannel() : "";
    }

    /**
     * 获取当前 Activity 的 clickFrom，非 ChannelActivity 时返回空串
     */
    public static String currentClickFrom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9630")) {
            return (String) ipChange.ipc$dispatch("9630", new Object[0]);
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        return activity instanceof ChannelActivity ? ((ChannelActivity) activity).getClickFrom() : "";
    }

    /**
     * 为缺少 channel / ut_channel 字段的区块补上频道
     */
    public static void fillChannel(List<BlockState> blockStates, String currentChannel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9639")) {
            ipChange.ipc$dispatch("9639", new Object[]{blockStates, currentChannel});
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(blockStates)) {
            return;
        }
        // The two keys are checked separately: fields holding only channel "a" keep it and gain
        // ut_channel set to currentChannel. Blocks whose fields are null are skipped, and a key
        // that is already present is kept even when its value is null.
        for (BlockState blockState : blockStates) {
            JSONObject params = blockState.getFields();
            if (params != null && !params.containsKey("channel")) {
                params.put("channel", currentChannel);
            }
            if (params != null && !params.containsKey("ut_channel")) {
                params.put("ut_channel", currentChannel);
            }
        }
    }

    /**
     * 为缺少 key 字段的区块补上 value，key 或 value 为空时不处理
     */
    public static void fillField(List<BlockState> blockStates, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9651")) {
            ipChange.ipc$dispatch("9651", new Object[]{blockStates, key, value});
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(blockStates)) {
            return;
        }
        // Unlike fillChannel, this rejects an empty key or value up front, so the method writes
        // nothing when either is empty.
        if (StringUtils2.isEmpty(key) || StringUtils2.isEmpty(value)) {
            return;
        }
        for (BlockState blockState : blockStates) {
            JSONObject params = blockState.getFields();
            if (params != null && !params.containsKey(key)) {
                params.put(key, value);
            }
        }
    }

}
