/*
 * Sets up the recording session from an Intent and tells custom modules about the video it holds.
 * For an Intent, the session client is initialized, the last video track of its project is
 * registered with the clip manager, and a state update with the track path and clip list goes to
 * the custom module manager. Params that are not an Intent are ignored.
 */
package com.taobao.taopai.container.plugin.imp;

import android.content.Intent;
import android.util.ArrayMap;

import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.Map;

public class SessionClientPlugin implements IPlugin {
    public static String PLUGIN_SESSIONCLIENT = "plugin_sessionClient";

    private SessionClient mSessionClient;

    private TPClipManager mClipManager;

    private CustomModuleManager mCustomModuleManager;

    public SessionClientPlugin(SessionClient sessionClient, TPClipManager tpClipManager, CustomModuleManager customModuleManager) {
        mSessionClient = sessionClient;
        mClipManager = tpClipManager;
        mCustomModuleManager = customModuleManager;
    }

    @Override
    public String getName() {
        return PLUGIN_SESSIONCLIENT;
    }

    @Override
    public void excute(Object params, PluginCallback callback) {
        if (params instanceof Intent) {
            mSessionClient.initialize((Intent) params);
            // 生成tpVideo和clip
            TrackGroup videoTrackGroup = ProjectCompat.getVideoTrackGroup(mSessionClient.getProject());
            // A project with no video track group, or a group with no last child, ends the call
            // before the clip manager or modules are touched.
            if (videoTrackGroup != null) {
                VideoTrack track = (VideoTrack) videoTrackGroup.getLastChild();
                if (track == null) {
                    return;
                }
                mClipManager.addTPVideoBean(track.getPath());
                // The clip list is read after the new video is added, so the update already
                // includes it.
                Map<String, Object> data = new ArrayMap<>();
                data.put("path", track.getPath());
                data.put("clip", mClipManager.getCloneClipList());
                mCustomModuleManager.updateState("record_state_video_extra_add", data);
            }
        }
    }

}
