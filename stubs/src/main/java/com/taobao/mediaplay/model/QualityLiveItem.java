// Stand-in for the media player SDK's type of the same name (com.taobao.mediaplay.model): only the members that the program uses.
package com.taobao.mediaplay.model;

import java.io.Serializable;

/** The stream addresses of one quality (definition) of a live, as handed to the player. */
public class QualityLiveItem implements Serializable {
    public String name;
    public String definition;
    public String flvUrl;
    public String hlsUrl;
    public String h265Url;
    public String artpUrl;
    public String replayUrl;
    public String videoUrl;
    public String wholeH265FlvUrl;
    public String wholeH265ArtpUrl;
}
