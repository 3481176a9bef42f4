// Stand-in for the video SDK's pushed message (com.taobao.avplayer.core.model.DWPowerMessageObj): only the members that the program reads.
package com.taobao.avplayer.core.model;

/** One message pushed on a topic: its type and its body. */
public class DWPowerMessageObj {
    public int type;
    /** The body of the message; its text is JSON. */
    public Object data;
}
