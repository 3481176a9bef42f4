package com.lorradex.bridge3;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A started image request. OptionsProxy (codes 1 isEnabled, 2 getKey, 3 getPriority, 4
 * getDuration, 5 getScaleType, 6 getTag, 7 getName, 8 getConfig) and ImageRequest2 name five of
 * the calls differently; each such name forwards to its partner, so an implementation overrides
 * one name of each pair.
 */
public interface Options2 {

    String getName();

    String getTag();

    ImageView.ScaleType getScaleType();

    default boolean isEnabled() {
        return cancel();
    }

    default boolean cancel() {
        return isEnabled();
    }

    default String getKey() {
        return getUrl();
    }

    default String getUrl() {
        return getKey();
    }

    default int getPriority() {
        return getPlaceholderId();
    }

    default int getPlaceholderId() {
        return getPriority();
    }

    default int getDuration() {
        return getErrorId();
    }

    default int getErrorId() {
        return getDuration();
    }

    default Bitmap.Config getConfig() {
        return getBitmapConfig();
    }

    default Bitmap.Config getBitmapConfig() {
        return getConfig();
    }
}
