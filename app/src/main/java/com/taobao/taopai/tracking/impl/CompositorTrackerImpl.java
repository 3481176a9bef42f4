/*
 * Reports editor and compositor events for one session as tracking-mission calls: the constructor
 * creates the mission and decides which data collectors it gathers, the begin/end overrides
 * forward timed actions, and each remaining callback commits one fixed action key. All calls go to
 * the single mission created in the constructor.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;

public class CompositorTrackerImpl extends Tracker implements CompositorTracker {

    private TixelMission mTixelMission;

    public CompositorTrackerImpl(SessionClient sessionClient) {
        // The mission comes from the session's own bootstrap, so every event from this tracker is
        // tied to that session.
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
        mTixelMission.setNeedCompositorCollector(true);
        // The cast requires a DefaultSessionClient; any other SessionClient throws
        // ClassCastException here. Face data is collected only when the sub mission is RECORE,
        // while compositor data is always collected.
        if (SubMission.RECORE == ((DefaultSessionClient) sessionClient).getSubMission()) {
            mTixelMission.setNeedFaceCollector(true);
        }
    }

    @Override
    protected void guardedSendActionBegin(String action) {
        // Starts the timed action that the matching guardedSendActionEnd call with the same action
        // name closes.
        mTixelMission.functionStart(action);
    }

    @Override
    protected void guardedSendActionEnd(String action) {
        mTixelMission.functionEnd(action);
    }

    @Override
    public void onAddEffectTrack() {
        mTixelMission.commit("effect");
    }

    @Override
    public void onAddEditableMaterialTrack() {
        // The committed key is used exactly as spelled, so anything reading these events must
        // match "editablMaterial".
        mTixelMission.commit("editablMaterial");
    }

    @Override
    public void onAddCaption() {
        mTixelMission.commit("text");
    }

    @Override
    public void onAddFilter() {
        mTixelMission.commit("filter");
    }

    @Override
    public void onAddSticker() {
        mTixelMission.commit("sticker");
    }

    @Override
    public void updateBeautyData() {
        mTixelMission.commit("beauty");
    }

    @Override
    public void updateShapeData() {
        mTixelMission.commit("face");
    }

}
