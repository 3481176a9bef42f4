package com.lorradex.rpv;

import java.util.Map;

/**
 * The material of an ad: texts, images, links and the app it promotes.
 */
public interface AdMedia {
    Map<String, String> getExtras();

    String getId();

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    int getType();

    String getVideoUrl();

    String getClickUrl();

    String getDeepLink();

    String getLandingUrl();

    String getPackageName();

    String getAppName();

    String getButtonText();

    String getSource();

    String getLogoUrl();

    String getTrackingUrl();
}
