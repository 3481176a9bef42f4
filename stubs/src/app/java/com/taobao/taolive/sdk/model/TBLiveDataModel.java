// Stand-in for the live SDK's room data model (com.taobao.taolive.sdk.model.TBLiveDataModel).
package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.Map;

/** What the room knows about the live it shows: the detail, its chat room and the start parameters. */
public class TBLiveDataModel {
    public VideoInfo mVideoInfo;
    public ChatRoomInfo mRoomInfo;
    public FandomInfo mFandomInfo;
    public Map<String, String> mInitParams;
    public String mRawData;
}
