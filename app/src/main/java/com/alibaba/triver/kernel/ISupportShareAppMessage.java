package com.alibaba.triver.kernel;

import com.alibaba.fastjson.JSONObject;

/** A render that can say what its page shares: the share info for a share source. */
public interface ISupportShareAppMessage {

    JSONObject getShareInfo(String from);
}
