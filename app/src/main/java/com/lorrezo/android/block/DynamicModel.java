/*
 * Holds the data for one dynamic block: its template, optional business JSON, a prebuilt MistItem
 * and shared values. Subclasses can override the display check and the native id.
 */
package com.lorrezo.android.block;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.Map;

public class DynamicModel {
    public static final String Native_Id_key = "nativeId";
    public MistItem mistItem;
    @Nullable
    public JSONObject bizData;
    @NonNull
    public TemplateModel templateModel;
    /**
     * Extra values passed along with the block; not read by the code here.
     */
    public Map<String,Object> mShareData = new HashMap<>();

    protected boolean fromCache = false;
    public boolean isFromCache() {
        return fromCache;
    }
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * 根据某些策略判断数据是否可以正常显示
     * @return 是否可以正常显示
     */
    public boolean isTemplateValid(boolean isTemplateInstallSuccess) {
        // The install flag is ignored; only templateModel.isLoaded() decides.
        return templateModel.isLoaded();
    }
    public String getNativeId() {
        if (null != templateModel.getTemplateConfig()) {
            // Returns null when the config lacks "nativeId", and "" only when there is no config
            // at all.
            return templateModel.getTemplateConfig().getString(Native_Id_key);
        }
        return "";
    }


    public String getBlockName(AbstractBlock block) {
        if (block instanceof TemplateBlock) {
            // Template blocks are named by class plus unique key, so two templates of the same
            // block class get distinct names.
            return block.getClass().getName() + '@' + templateModel.blockUniqueKey;
        } else {
            return block.getClass().getName();
        }
    }
}
