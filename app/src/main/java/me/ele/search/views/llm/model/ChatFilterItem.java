/*
 * A serializable chat filter option with text, icon, keyword and tracking data; the transient
 * isExposed is left out when serialized.
 */
package me.ele.search.views.llm.model;

import java.io.Serializable;

import me.ele.search.biz.model.TrackInfoEntity;

public class ChatFilterItem implements Serializable {
    public boolean isSelected;
    public String text;
    public String icon;
    public String keyword;
    public TrackInfoEntity trackInfo;
    public transient boolean isExposed;
}
