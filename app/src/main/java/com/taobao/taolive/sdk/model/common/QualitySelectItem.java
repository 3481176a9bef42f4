/*
 * Holds one quality's stream addresses, one field per protocol or codec. The converter binds
 * liveUrlList entries to it, and any address the JSON lacks stays null.
 */
package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** The stream addresses of one quality (definition) of a live. */
public class QualitySelectItem implements INetDataObject {
    public String name;
    public String definition;
    public String flvUrl;
    public String hlsUrl;
    public String h265Url;
    public String artpUrl;
    public String bfrtcUrl;
    public String rtcLiveUrl;
    public String replayUrl;
    public String videoUrl;
    public String wholeH265FlvUrl;
    public String wholeH265ArtpUrl;
}
