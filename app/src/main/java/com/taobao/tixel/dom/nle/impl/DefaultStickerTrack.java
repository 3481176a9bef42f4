/*
 * Stores a sticker track's file path as a string, plus public rotation and scale fields, and is
 * serialized by fastjson under the type name "sticker". Both setPath overloads write the same
 * field. The File overload stores the file's path string, so either form is read back as a string
 * through getPath.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "sticker")
public class DefaultStickerTrack extends AbstractTrack implements StickerTrack {

    private static transient IpChange $ipChange;

    static final String TYPE_NAME = "sticker";

    /**
     * Starts null and stays null until a setPath overload supplies a value. A null File also
     * resets it to null.
     */
    private String path;

    /**
     * Public and written by no method here, so it stays 0 unless a caller assigns it.
     */
    public float rotation;
    /**
     * Public and never allocated here, so it stays null unless a caller assigns an array.
     */
    public float[] scale;

    static {
        ReportUtil.addClassCallTime(1762448781);
        ReportUtil.addClassCallTime(600550045);
    }

    public DefaultStickerTrack() {
        this.path = null;
    }

    @Override
    public String getPath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179577")) {
            return (String) change.ipc$dispatch("179577", new Object[]{this});
        }
        return path;
    }

    @Override
    public void setPath(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179585")) {
            change.ipc$dispatch("179585", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    @Override
    public void setPath(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179604")) {
            change.ipc$dispatch("179604", new Object[]{this, file});
            return;
        }
        // A null File clears the path instead of throwing. Otherwise File.getPath keeps the path
        // as it was given, relative or absolute, without resolving it.
        this.path = (file != null ? file.getPath() : null);
    }
}
