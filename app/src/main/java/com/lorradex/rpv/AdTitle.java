package com.lorradex.rpv;

/**
 * A titled entry of an ad: name, link, text, type and extra.
 */
public interface AdTitle {
    String getName();

    String getUrl();

    String getText();

    int getType();

    String getExtra();
}
