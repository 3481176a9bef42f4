// Stand-in for the media player SDK's type of the same name (com.taobao.mediaplay.model): only the members that the program uses.
package com.taobao.mediaplay.model;

import java.io.Serializable;
import java.util.ArrayList;

/** What the player is told about a live: its ids, stream options and the list of qualities. */
public class MediaLiveInfo implements Serializable {
    public String liveId;
    public String anchorId;
    public boolean h265;
    public boolean rateAdapte;
    public boolean edgePcdn;
    public String mediaSourceType;
    public String mediaConfig;
    public ArrayList<QualityLiveItem> liveUrlList;
}
