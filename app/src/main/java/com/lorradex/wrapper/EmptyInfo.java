/*
 * Supplies an AdMedia whose accessors all report nothing: each String and the extras map come back
 * null, and the type comes back 0. Callers that receive it must handle null fields themselves.
 * InfoWrapper is different and turns a missing media into empty strings.
 */
package com.lorradex.wrapper;

import com.lorradex.rpv.AdMedia;
import com.lorradex.zs.VersionInfo;

import java.util.Map;

@VersionInfo(version = {0, 1, 265, 21})
public class EmptyInfo implements AdMedia {
    @Override
    public Map<String, String> getExtras() {
        // This returns null, not an empty map, so iterating the result without a check throws a
        // NullPointerException.
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public int getType() {
        // The type is 0, which matches InfoWrapper's fallback when it holds no media, so both
        // blank cases report the same type.
        return 0;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getClickUrl() {
        return null;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getLandingUrl() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getTrackingUrl() {
        return null;
    }
}
