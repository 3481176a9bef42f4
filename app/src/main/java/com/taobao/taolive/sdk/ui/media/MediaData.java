package com.taobao.taolive.sdk.ui.media;

import com.taobao.taolive.sdk.model.common.QualitySelectItem;

import java.io.Serializable;
import java.util.ArrayList;

/** What a live-room player plays: the room, its anchor and the stream addresses per quality. */
public class MediaData implements Serializable {

    public String liveId;
    public String anchorId;
    public boolean h265;
    public boolean rateAdapte;
    public boolean edgePcdn;
    public String mediaSourceType;
    public String mediaConfig;
    public ArrayList<QualitySelectItem> liveUrlList;
}
