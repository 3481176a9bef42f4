/*
 * Holds the settings of a video track on top of AbstractTrack: a volume, a mute flag, a local path
 * and an original path, each read and written through plain accessors. Under fastjson the class
 * carries the type name "video", and its class name is written on output, so a serialized track
 * can be read back as this class. Every accessor first asks AndroidInstantRuntime whether the
 * static IpChange hook handles its id. If it does, the call goes to the hook and the field is not
 * touched.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.VideoTrack;

@JSONType(typeName = DefaultVideoTrack.TYPE_NAME, serialzeFeatures = SerializerFeature.WriteClassName)
public final class DefaultVideoTrack extends AbstractTrack implements VideoTrack {
    /**
     * Shared by every instance; when a hook is present and supports a method id, that method hands
     * the whole call to it.
     */
    private static transient IpChange $ipChange;

    /**
     * Used as the fastjson type name in the class annotation, so changing it changes the name
     * written for every serialized video track.
     */
    static final String TYPE_NAME = "video";

    /**
     * <p>
     * The playback volume, defaults to {@code 1}.
     */
    private float volume = 1F;

    /**
     * <p>
     * the total playback is completely silent if the value is put true.
     */
    private boolean mute;

    /**
     * <p>
     * The local file path .
     *
     */

    private String localPath;
    /**
     * <p>
     * The original video path
     *
     */
    String originalPath;

    static {
        // Registers the class with ReportUtil once, when the class is first loaded; the numbers
        // are passed exactly as given.
        ReportUtil.addClassCallTime(364704975);
        ReportUtil.addClassCallTime(1900924383);
    }

    /**
     * The mute flag and the volume are separate fields, so muting leaves the stored volume intact
     * and unmuting restores it.
     */
    @Override
    public boolean isMute() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179654")) {
            return (Boolean) change.ipc$dispatch("179654", new Object[]{this});
        }
        return mute;
    }


    @Override
    public void setMute(boolean mute) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179662")) {
            change.ipc$dispatch("179662", new Object[]{this, mute});
            return;
        }
        this.mute = mute;
    }



    @Override
    public float getVolume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179646")) {
            return (Float) change.ipc$dispatch("179646", new Object[]{this});
        }
        return volume;
    }

    /**
     * The value is stored with no range check, so values above 1, negative values or NaN are kept
     * exactly as given.
     */
    @Override
    public void setVolume(float volume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179693")) {
            change.ipc$dispatch("179693", new Object[]{this, volume});
            return;
        }
        this.volume = volume;
    }

    /**
     * Returns localPath, the same field setPath writes; originalPath is kept apart and changes
     * only through setOriginalPath.
     */
    @Override
    public String getPath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179597")) {
            return (String) change.ipc$dispatch("179597", new Object[]{this});
        }
        return localPath;
    }

    @Override
    public void setPath(String localPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179683")) {
            change.ipc$dispatch("179683", new Object[]{this, localPath});
            return;
        }
        this.localPath = localPath;
    }

    @Override
    public String getOriginalPath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179581")) {
            return (String) change.ipc$dispatch("179581", new Object[]{this});
        }
        return originalPath;
    }

    /**
     * The field is package-private, so code in this package can also write it directly without
     * going through this setter.
     */
    @Override
    public void setOriginalPath(String originalPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179675")) {
            change.ipc$dispatch("179675", new Object[]{this, originalPath});
            return;
        }
        this.originalPath = originalPath;
    }



}
