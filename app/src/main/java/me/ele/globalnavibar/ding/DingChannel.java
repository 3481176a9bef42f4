package me.ele.globalnavibar.ding;

/**
 * One channel (a grid cell of the home page) that can be pinned: what the ding dialogs list and
 * DingManager builds from the ding states and the server's cells.
 */
public class DingChannel {
    public String id;
    public String key;
    public String bizCode;
    public String name;
    public String title;
    public String type;
    public String label;
    public String iconUrl;
    public String imageUrl;
    public String promotionText;
    public String promotionIconUrl;
    public String promotionDefaultImg;
    /** A fixed channel is never replaced by a newly pinned one. */
    public boolean fixed;
    public boolean hidden;
    public boolean selectable;
    public boolean selected;
    public boolean primary;
    public boolean placeholder;
    public boolean isPlaceholder;
    public boolean isStatic;
    public boolean canReplaced;
    public boolean leastUsed;
    public boolean showLessUse;
}
