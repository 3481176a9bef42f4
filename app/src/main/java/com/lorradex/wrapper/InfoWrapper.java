/*
 * Adapts an AdMedia to the TipItem type by forwarding each accessor to the held media. When the
 * media is null, the String accessors return an empty string, getType returns 0 and getExtras
 * returns null. PlayerWrapper builds one of these for each media entry it exposes, including a
 * null current or default media.
 */
package com.lorradex.wrapper;

import com.lorradex.rpv.AdMedia;
import com.lorradex.vp.TipItem;
import com.lorradex.zs.VersionInfo;

import java.util.Map;

@VersionInfo(version = {0, 1, 265, 218})
public class InfoWrapper extends TipItem {
    // The field is public and reassignable, and each getter reads whatever media is held at call
    // time, so replacing it changes every later result.
    public AdMedia info;

    // A null media is accepted here; it is only checked inside each getter.
    public InfoWrapper(AdMedia media) {
        info = media;
    }
    @Override
    public Map<String, String> getExtras() {
        if(info != null){
            // Unlike the String getters, the missing-media case here yields null rather than an
            // empty map, so callers must null-check the extras.
            return info.getExtras();
        }
        return null;
    }

    @Override
    public String getId() {
        if(info != null){
            // The guard covers only the media itself. A media that returns null for a field passes
            // that null straight through, so an empty string is not guaranteed.
            return info.getId();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if(info != null){
            return info.getTitle();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if(info != null){
            return info.getDescription();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if(info != null){
            return info.getIconUrl();
        }
        return "";
    }

    @Override
    public String getImageUrl() {
        if(info != null){
            return info.getImageUrl();
        }
        return "";
    }

    @Override
    public int getType() {
        if(info != null){
            return info.getType();
        }
        return 0;
    }

    @Override
    public String getVideoUrl() {
        if(info != null){
            return info.getVideoUrl();
        }
        return "";
    }

    @Override
    public String getClickUrl() {
        if(info != null){
            return info.getClickUrl();
        }
        return "";
    }

    @Override
    public String getDeepLink() {
        if(info != null){
            return info.getDeepLink();
        }
        return "";
    }

    @Override
    public String getPackageName() {
        if(info != null){
            return info.getPackageName();
        }
        return "";
    }

    @Override
    public String getAppName() {
        if(info != null){
            return info.getAppName();
        }
        return "";
    }

    @Override
    public String getButtonText() {
        if(info != null){
            return info.getButtonText();
        }
        return "";
    }

    @Override
    public String getSource() {
        if(info != null){
            return info.getSource();
        }
        return "";
    }

    @Override
    public String getLogoUrl() {
        if(info != null){
            return info.getLogoUrl();
        }
        return "";
    }

    @Override
    public String getLandingUrl() {
        if(info != null){
            return info.getLandingUrl();
        }
        return "";
    }

    @Override
    public String getTrackingUrl() {
        if(info != null){
            return info.getTrackingUrl();
        }
        return "";
    }
}
