/*
 * A serializable popup setup: title, height, top margin, close and bottom tracking, bottom action
 * and an input flag.
 */
package me.ele.search.biz.model;

import java.io.Serializable;

public class PopupConfig implements Serializable {
    public String title;
    public int height;
    public TrackInfoEntity closeTrack;
    public TrackInfoEntity bottomTrack;
    public String bottomActionTitle;
    public int topMargin;
    public String bottomActionScheme;
    public boolean input;
}
