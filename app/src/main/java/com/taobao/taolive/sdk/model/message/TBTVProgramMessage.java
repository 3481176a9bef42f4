package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/** Message of a TV room (type 1039) that switches to another programme: the programme now shown. */
public class TBTVProgramMessage implements INetDataObject {
    public VideoInfo.TBTVLiveDO liveDO;
}
