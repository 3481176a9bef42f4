package com.lorradex.vp;

import java.util.Map;

/**
 * One tip of a container, shown from an ad's material. Subclasses supply the values.
 */
public abstract class TipItem {
    public abstract Map<String, String> getExtras();

    public abstract String getId();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract int getType();

    public abstract String getVideoUrl();

    public abstract String getClickUrl();

    public abstract String getDeepLink();

    public abstract String getPackageName();

    public abstract String getAppName();

    public abstract String getButtonText();

    public abstract String getSource();

    public abstract String getLogoUrl();

    public abstract String getLandingUrl();

    public abstract String getTrackingUrl();
}
