package com.lorradex.info;

import java.util.Map;

/**
 * The info of an ad as AdInfoProvider reads it: brand, code, texts, links and extras.
 */
public interface AdInfo2 {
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
