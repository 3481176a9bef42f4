package com.lorradex.bf;

/**
 * An ad entry with its name, link (and backup link), text, type and extra.
 */
public interface AdInfo {
    String getName();

    String getUrl();

    String getBackupUrl();

    String getText();

    int getType();

    String getExtra();
}
