package me.ele;

import java.io.Serializable;

/**
 * One home-page entrance cell: title (with its colour), description, icon and image, and the
 * link it opens.
 */
public class EntranceData implements Serializable {

    private String title;
    private String titleColor;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private String url;
    private boolean available;

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAvailable() {
        return available;
    }
}
