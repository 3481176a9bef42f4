/*
 * Adapts an AdTitle to the StepItem type by forwarding each getter to the held title. When the
 * title is null, it returns an empty string, or -1 for getType.
 */
package com.lorradex.wrapper;

import com.lorradex.rpv.AdTitle;
import com.lorradex.vp.StepItem;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 265, 91})
public class ItemWrapper extends StepItem {
    public AdTitle info;

    public ItemWrapper(AdTitle info) {
        this.info = info;
    }

    @Override
    public String getName() {
        if(info != null){
            return info.getName();
        }
        return "";
    }

    @Override
    public String getUrl() {
        if(info != null){
            return info.getUrl();
        }
        return "";
    }

    @Override
    public String getText() {
        if(info != null){
            return info.getText();
        }
        return "";
    }

    @Override
    public int getType() {
        if(info != null){
            return info.getType();
        }
        // -1 marks a missing title here, unlike the 0 that ResolvedInfo returns when its config is
        // missing.
        return -1;
    }

    @Override
    public String getExtra() {
        if(info != null){
            return info.getExtra();
        }
        return "";
    }
}
