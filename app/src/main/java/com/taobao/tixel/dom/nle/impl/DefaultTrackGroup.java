/*
 * Acts as a track that contains other tracks, and also carries mute and volume settings for that
 * content. fastjson serializes it as "track". The children are found by iterating the group itself
 * and are exposed to JSON as the "tracks" list. setTracks appends each listed track through
 * appendChild, so reading JSON rebuilds the children in list order. Circular-reference detection
 * is turned off, so repeated objects are written out in full instead of as reference markers.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * TrackGroup can contain other contents.
 */
@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName, SerializerFeature.DisableCircularReferenceDetect}, typeName = "track")
public class DefaultTrackGroup extends AbstractTrack implements TrackGroup {

    private static transient IpChange $ipChange;

    static final String TYPE_NAME = "track";
    /**
     * Parameters of the audio track group.
     */
    private boolean mute;
    // Mute starts false and volume is set to 1 by the constructor. Neither setter clamps or
    // otherwise checks the value it is given.
    private float volume;

    static {
        ReportUtil.addClassCallTime(-1164468429);
        ReportUtil.addClassCallTime(371750979);
    }

    public DefaultTrackGroup() {
        // Overrides Java's default of 0, so a new group starts with volume 1.
        this.volume = 1;
    }

    @Override
    public void setMute(boolean mute) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179834")) {
            change.ipc$dispatch("179834", new Object[]{this, mute});
            return;
        }
        this.mute = mute;
    }

    @Override
    public boolean isMute() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179827")) {
            return (Boolean) change.ipc$dispatch("179827", new Object[]{this});
        }
        return mute;
    }

    @Override
    public float getVolume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179796")) {
            return (Float) change.ipc$dispatch("179796", new Object[]{this});
        }
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179876")) {
            change.ipc$dispatch("179876", new Object[]{this, volume});
            return;
        }
        this.volume = volume;
    }


    @JSONField(name = "tracks")
    public List<AbstractTrack> getTracks() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179767")) {
            return (List) change.ipc$dispatch("179767", new Object[]{this});
        }
        // Builds a new list on each call, casting every child to AbstractTrack, so a child of any
        // other type throws ClassCastException. Changing the returned list does not change the
        // group.
        ArrayList<AbstractTrack> list = new ArrayList<>();
        for (Node node : this) {
            list.add((AbstractTrack) node);
        }
        return list;
    }

    public void setTracks(List<AbstractTrack> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179864")) {
            change.ipc$dispatch("179864", new Object[]{this, list});
            return;
        }
        // A null list leaves the group unchanged.
        if (null == list) {
            return;
        }

        // New tracks are appended after any children the group already has. Existing children are
        // not cleared first.
        for (AbstractTrack track : list) {
            appendChild(track);
        }
    }

}
