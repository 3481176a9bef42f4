package com.lorradex.media;

import java.util.Map;

/**
 * The texts, links and extras of an ad's media.
 */
public interface AdMedia {
    String getBrand();

    String getCode();

    String getDesc();

    String getId();

    String getKey();

    int getLevel();

    String getMark();

    String getName();

    String getPath();

    String getSign();

    String getTag();

    String getText();

    String getType();

    String getUrl();

    String getValue();

    Map<String, String> getExtras();

    String getChannel();
}
