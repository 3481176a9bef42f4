/*
 * Filter entry read from sticker JSON. Its file location is kept both as a transient File and as
 * the serializable string pathStr, so the location survives serialization.
 */
package com.taobao.taopai.business.beautysticker.json;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

public class FilterData1 implements Serializable {
    static final FilterData1[] ARRAY = new FilterData1[0];

    public int[] params;

    public String pathStr;

    public boolean skipFace;

    public String img;

    @JSONField(serialize = false)
    public transient File path;

    public String getRes() {
        return getPath() != null ? getPath().getAbsolutePath() : null;
    }

    public int[] getParams() {
        return params;
    }

    public boolean isSkipFace() {
        return skipFace;
    }

    @JSONField(serialize = false)
    public File getPath() {
        // When the transient path is unset, for example after deserialization, a new File is built
        // from pathStr. The result is null if both are empty.
        if (path == null && !TextUtils.isEmpty(this.pathStr)) {
            return new File(this.pathStr);
        }
        return path;
    }

    @JSONField(serialize = false)
    @Keep
    public void setPath(File file) {
        // Passing null clears path but keeps the previous pathStr, so getPath then rebuilds the
        // old location.
        this.path = file;
        if (file != null) {
            this.pathStr = file.getAbsolutePath();
        }
    }
}
