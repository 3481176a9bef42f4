/*
 * Holds a skeleton template name, optional binding data and optional download fields. hasName()
 * decides whether AlscSkeletonView renders a template or falls back to its spinner.
 */
package me.ele.design.skeleton;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class SkeletonModel {
    @NonNull
    String name;
    @Nullable
    public JSONObject data;
    //--- 以下三个字段全部设置时才写入模板
    @Nullable
    public String md5;
    @Nullable
    public Integer version;
    @Nullable
    public String url;

    public SkeletonModel(@NonNull String templateName) {
        this.name = templateName;
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }

}
