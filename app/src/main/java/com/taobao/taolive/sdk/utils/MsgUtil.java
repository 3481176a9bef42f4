package com.taobao.taolive.sdk.utils;

import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.message.ShareGoodMessage;
import com.taobao.taolive.sdk.stability.XJSON;

/**
 * Helpers for the live room's messages.
 */
public class MsgUtil {

    /** Reads a LiveItem from a shared goods message by its field names. */
    public static LiveItem parseLiveItem(ShareGoodMessage msg) {
        return XJSON.parseObject(XJSON.toJSONString(msg), LiveItem.class);
    }
}
