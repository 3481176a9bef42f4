/*
 * Turns channel block fields into typed responses. Category tabs and a tab's sub-page each sit as
 * a JSON object under a fixed key in a BlockModel's fields; the parsers serialize that object back
 * to text and let fastjson bind it to a model class. isCategoryValid then decides whether a parsed
 * category response holds any tabs.
 */
package me.ele.foodchannel.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.BlockModel;
import me.ele.foodchannel.model.ChannelData;
import me.ele.foodchannel.model.ChannelResponse;

public class ChannelResponseParser {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(943543420);
    }

    public static boolean isCategoryValid(ChannelResponse channelResponse) {
        if (AndroidInstantRuntime.support($ipChange, "4095")) {
            return ((Boolean) $ipChange.ipc$dispatch("4095", new Object[]{channelResponse})).booleanValue();
        }
        // True only when the response, its data and a non-empty categoryTabs list are all present.
        return (channelResponse == null || channelResponse.data == null || !CollectionUtils2.isNotEmpty(channelResponse.data.categoryTabs)) ? false : true;
    }

    /**
     * Returns null when there are no fields, or when anything inside the try fails, such as a null
     * block, a missing "tabSubPageResponse" key (the toJSONString call then throws), a value that
     * is not a JSONObject, or a binding error.
     */
    public static PageResponse parsePageResponse(BlockModel blockModel) {
        if (AndroidInstantRuntime.support($ipChange, "4061")) {
            return (PageResponse) $ipChange.ipc$dispatch("4061", new Object[]{blockModel});
        }
        try {
            JSONObject fields = blockModel.getFields();
            if (fields == null) {
                return null;
            }
            return JSON.parseObject(((JSONObject) fields.get("tabSubPageResponse")).toJSONString(), PageResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Never returns null: a fresh ChannelResponse comes back even on failure, and success is set
     * to true only after parsing succeeds, so callers should check it or isCategoryValid. A null
     * block or missing key throws inside the try and is caught.
     */
    public static ChannelResponse parseCategoryResponse(BlockModel blockModel) {
        if (AndroidInstantRuntime.support($ipChange, "4078")) {
            return (ChannelResponse) $ipChange.ipc$dispatch("4078", new Object[]{blockModel});
        }
        ChannelResponse channelResponse = new ChannelResponse();
        try {
            channelResponse.data = JSON.parseObject(((JSONObject) blockModel.getFields().get("categoryTabResponse")).toJSONString(), ChannelData.class);
            channelResponse.success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelResponse;
    }
}
