/*
 * Presents an AdInfo as an AdTitle, passing through the name, text, type and extra, and choosing
 * the URL with a backup fallback. With no config, the String getters return null and getType
 * returns 0.
 */
package com.lorradex.wrapper;

import android.text.TextUtils;

import com.lorradex.bf.AdInfo;
import com.lorradex.rpv.AdTitle;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 265, 39})
public class ResolvedInfo implements AdTitle {
    public AdInfo config;

    public ResolvedInfo(AdInfo data) {
        config = data;
    }
    @Override
    public String getName() {
        if (config != null){
            return config.getName();
        }
        return null;
    }

    @Override
    public String getUrl() {
        if (config != null){
            // Falls back to the backup URL when the primary one is empty
            if(TextUtils.isEmpty(config.getUrl())){
                // TextUtils.isEmpty treats both null and "" as empty, so either one selects the
                // backup. The backup itself is returned unchecked and may also be empty.
                return config.getBackupUrl();
            }
            return config.getUrl();
        }
        return null;
    }

    @Override
    public String getText() {
        if (config != null){
            return config.getText();
        }
        return null;
    }

    @Override
    public int getType() {
        if (config != null){
            return config.getType();
        }
        return 0;
    }

    @Override
    public String getExtra() {
        if (config != null){
            return config.getExtra();
        }
        return null;
    }
}
