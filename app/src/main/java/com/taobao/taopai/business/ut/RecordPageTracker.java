/*
 * Turns user actions on the video-recording screen into analytics events. Most methods fill a
 * fresh TPUTUtil.CommonMap with event fields and pass it to TPUTUtil.commit for clicks, or to
 * TPUTUtil.utExposure for items shown on screen. Others hand off to the inherited sendButton,
 * onButtonHit and sendMessage, which report under the page name and code given to ActivityTracker.
 * Many methods copy the same four business fields from TaopaiParams: bizType as biz_type, bizScene
 * as biz_scene, umiMissionId as umiPubSession and missionId as missionID. The class keeps no
 * mutable state, so its methods can be called in any order.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;
import java.util.Map;

/**
 * Passes a page name and page code to ActivityTracker, so every inherited sendButton or
 * onButtonHit call from here is reported under that page.
 */
public class RecordPageTracker extends ActivityTracker {

    private static final String TAG = "VideoRecord";

    /**
     * Shared instance used by callers such as onAudioCaptureNotReady's counterpart in
     * MediaModuleTracker; the public constructor still allows other instances with the same page
     * settings.
     */
    public static final RecordPageTracker TRACKER = new RecordPageTracker();

    public static final String PROBLEM_SPM_CNT = "a211fk.10471546";
    public static final String RECORD_SPM_CNT = "a211fk.13204005";

    public RecordPageTracker() {
        super("Page_VideoRecording", RECORD_SPM_CNT);
    }

    /**
     * Lets a subclass reuse all these event methods while reporting under its own page name and
     * page code.
     */
    protected RecordPageTracker(String pageName, String pageSpmCnt) {
        super(pageName, pageSpmCnt);
    }

    public void onBackButtonClick() {
        sendButton("VideoRecording_Cancel");
    }

    /**
     * Sends the same event name as onBackButtonClick, so the recorded data cannot tell the
     * on-screen back button from the hardware back key.
     */
    public void onCancelByBackKey() {
        sendButton("VideoRecording_Cancel");
    }

    /**
     * Goes through sendButton with the page settings, while onRecordReturn sends the same event
     * name through TPUTUtil.commit with a channel field.
     */
    public void onConfirmCancel() {
        sendButton("VideoRecording_Return");
    }

    public void materialRecordTagExpose() {
        TPUTUtil.commit("VideoRecording", "Button", "ShowTag", new TPUTUtil.CommonMap());
    }

    /**
     * Both select and params are dereferenced without checks, so neither may be null; the tag's
     * tag and desc fields become tagId and tagName.
     */
    public void materialRecordTagChange(TagInfo select, TaopaiParams params) {
        Map params2 = new TPUTUtil.CommonMap();
        params2.put("tagId", select.tag);
        params2.put("tagName", select.desc);
        params2.put("biz_type", params.bizType);
        params2.put("biz_scene", params.bizScene);
        params2.put("umiPubSession", params.umiMissionId);
        params2.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "SwitchTag", params2);
    }

    public void recordModeChange(String modeStr) {
        Map params = new TPUTUtil.CommonMap();
        params.put("mode", modeStr);
        TPUTUtil.commit("VideoRecording", "Button", "Switch", params);
    }

    public void filterEntryClicked() {
        TPUTUtil.commit("VideoRecording", "Button", "filterEntry", new TPUTUtil.CommonMap());
    }

    /**
     * Shares the Filter_Click event name with onfilterClick; this variant adds the four business
     * fields, the other sends only the filter name.
     */
    public void specificFilterSelected(String filterId, TaopaiParams params) {
        Map p = new TPUTUtil.CommonMap();
        p.put("FilterName", filterId);
        p.put("biz_type", params.bizType);
        p.put("biz_scene", params.bizScene);
        p.put("umiPubSession", params.umiMissionId);
        p.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "Filter_Click", p);
    }

    public void onfilterClick(String filterName) {
        Map params = new TPUTUtil.CommonMap();
        params.put("FilterName", filterName);
        TPUTUtil.commit("VideoRecording", "Button", "Filter_Click", params);
    }

    /**
     * Exposure events go through utExposure, which takes the full page name and an event name
     * rather than the controller/type/name triple used by commit.
     */
    public void filterContentExposure(String filterName) {
        Map params = new TPUTUtil.CommonMap();
        params.put("FilterName", filterName);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Filter_content_Exposure", params);
    }

    public void filterTabExposure(TaopaiParams bizParams) {
        Map params = new TPUTUtil.CommonMap();
        params.put("biz_type", bizParams.bizType);
        params.put("biz_scene", bizParams.bizScene);
        params.put("umiPubSession", bizParams.umiMissionId);
        params.put("missionID", bizParams.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Filter_Exposure", params);
    }

    public void specificBeautySelected(String beautyType, TaopaiParams params) {
        Map p = new TPUTUtil.CommonMap();
        p.put("type", beautyType);
        p.put("biz_type", params.bizType);
        p.put("biz_scene", params.bizScene);
        p.put("umiPubSession", params.umiMissionId);
        p.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "Beauty", p);
    }

    public void beautyTabExposure(TaopaiParams bizParams) {
        Map params = new TPUTUtil.CommonMap();
        params.put("biz_type", bizParams.bizType);
        params.put("biz_scene", bizParams.bizScene);
        params.put("umiPubSession", bizParams.umiMissionId);
        params.put("missionID", bizParams.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Beauty_Exposure", params);
    }

    public void specificFaceSelected(String faceType, TaopaiParams params) {
        Map p = new TPUTUtil.CommonMap();
        p.put("type", faceType);
        p.put("biz_type", params.bizType);
        p.put("biz_scene", params.bizScene);
        p.put("umiPubSession", params.umiMissionId);
        p.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "FaceBeauty", p);
    }

    public void faceTabExposure(TaopaiParams bizParams) {
        Map params = new TPUTUtil.CommonMap();
        params.put("biz_type", bizParams.bizType);
        params.put("biz_scene", bizParams.bizScene);
        params.put("umiPubSession", bizParams.umiMissionId);
        params.put("missionID", bizParams.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_FaceBeauty_Exposure", params);
    }

    public void onMusicEditPanel(TaopaiParams params) {
        Map map = new TPUTUtil.CommonMap();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "Musicedit", map);
    }

    public void musicConfirmClick(String musicId, String musicType) {
        Map params = new TPUTUtil.CommonMap();
        params.put("MusicID", musicId);
        params.put("Musicclassify", musicType);
        TPUTUtil.commit("VideoRecording", "Button", "UseMusic", params);
    }

    /**
     * 录制成功
     */
    public void onRecordComplete(TPClipManager clipManager, Project project, TaopaiParams params) {
        // Starts from the common parameters built from params and the project's audio track, then
        // adds record-specific fields; size is the number of clips currently held by clipManager.
        Map map = TPUTUtil.getCommonUtParams(params, ProjectCompat.getAudioTrack(project));
        map.put("spm-cnt", RECORD_SPM_CNT);
        map.put("size", "" + clipManager.getClipList().size());
        // The face, filter, speed and sticker fields are only added when a project exists; face
        // and EmojiID are further skipped when the project has no face info or no sticker track.
        if (null != project) {
            if (null != ProjectCompat.getFaceInfo(project)) {
                map.put("face", ProjectCompat.getFaceInfo(project).name);
            }
            map.put("FilterName", ProjectCompat.getEditorFilterName(project));
            map.put("variable", String.valueOf(ProjectCompat.getVideoSpeedLevel(project)));
            StickerTrack stickerTrack = ProjectCompat.getStickerTrack(project);
            if (stickerTrack != null) {
                // The sticker track's metadata tid is reported under EmojiID, the same key the
                // emoji panel events use for their ids.
                map.put("EmojiID", ProjectCompat.getMetadata(stickerTrack).tid);
            }
        }
        // Map.put replaces earlier values, so if the common parameters already hold any of these
        // four keys, the values from params win.
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        // record_time is left out entirely when no clip manager is given, rather than being
        // reported as zero.
        if (clipManager != null) {
            map.put("record_time", String.valueOf(clipManager.getDuration()));
        }
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Confirm", map);
    }

    public void onRecordReturn(TaopaiParams taopaiParams) {
        Map map = new TPUTUtil.CommonMap();
        // The only method here that tolerates a null TaopaiParams; with null it commits the event
        // with no channel field.
        if (taopaiParams != null) {
            map.put("channel", taopaiParams.bizScene);
        }
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Return", map);
    }

    public void onVideoAspectRatioChanged(int whichRatio) {
        Map map = new TPUTUtil.CommonMap();
        // Maps the ratio code to the reported value: 1 gives "1", 2 gives "2", 4 gives "0" and 8
        // gives "3". Any other code still commits the event, but without a Frameswitch field.
        switch (whichRatio) {
            case 1:
                map.put("Frameswitch", "1");
                break;
            case 2:
                map.put("Frameswitch", "2");
                break;
            case 4:
                map.put("Frameswitch", "0");
                break;
            case 8:
                map.put("Frameswitch", "3");
                break;
            default:
                break;
        }

        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Frame", map);
    }

    public void onSpeedChanged(int whichSpeed,TaopaiParams params) {
        Map map = new TPUTUtil.CommonMap();
        // The reported level is the speed index plus two, so an index of 0 is sent as "2" and an
        // index of -2 as "0".
        map.put("variable", "" + (whichSpeed+2));
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Speed", map);
    }

    public void onShowSettings() {
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_More", new TPUTUtil.CommonMap());
    }

    public void onToggleTimer(boolean on) {
        Map map = new TPUTUtil.CommonMap();
        // The flag is reported inverted: turning the timer on sends "0" and turning it off sends
        // "1".
        map.put("Countdownswitch", on ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Time", map);
    }

    public void onToggleFlashMode(boolean isOpening) {
        Map map = new TPUTUtil.CommonMap();
        // Same inverted encoding as the timer: opening the flash sends "0", closing it sends "1".
        map.put("state", isOpening ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Light", map);
    }

    public void onSwitchCamera(int toFacing) {
        // Only a toFacing of exactly 1 counts as the alternate facing; every other value, such as
        // 0 or 2, falls back to 0. The report is then inverted, so toFacing 1 sends "0" and
        // toFacing 0 sends "1".
        int newFacing = 0;
        if (1 == toFacing) {
            newFacing = 1;
        }
        Map map = new TPUTUtil.CommonMap();
        map.put("cameralens", newFacing != 0 ? "0" : "1");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_CameraLens", map);
    }

    public void onRecordStart(TaopaiParams params) {
        Map map = new TPUTUtil.CommonMap();
        // Start and stop share the VideoRecording_Recording event name and are told apart only by
        // state, "0" here and "1" in onRecordStop.
        map.put("state", "0");
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", map);
    }

    public void onRecordStop(TPClipManager clipManager, TaopaiParams params) {
        Map map = new TPUTUtil.CommonMap();
        map.put("state", "1");
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", map);
    }

    public void onRecordStopDurationLimitReached(TPClipManager clipManager) {
        Map map = new TPUTUtil.CommonMap();
        // Also sent as VideoRecording_Recording but with no state field; segment_time is the last
        // clip's time, or 0 when no clip manager is given.
        map.put("segment_time", String.valueOf(clipManager != null ? clipManager.getLastClipTime() : 0));
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", map);
    }

    public void onDeleteLastClip() {
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_delete", new TPUTUtil.CommonMap());
    }


    /**
     * Static, so it can be called without the tracker instance; uid is an empty string when no
     * login adapter is installed.
     */
    public static void onAccountLog() {
        Map map = new TPUTUtil.CommonMap();
        map.put("uid", TPAdapterInstance.mLoginAdapter != null ? TPAdapterInstance.mLoginAdapter.getUserId() : "");
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Home", map);
    }

    public void onEmoji(TaopaiParams params) {
        // Delegates to the inherited onButtonHit, which receives the business parameters rather
        // than this method building its own map.
        onButtonHit("VideoRecording_Emoji", params);
    }

    /**
     * Sent as an exposure when an emoji category is shown; onEmojiSelected sends the same fields
     * as a click event when it is picked.
     */
    public void onEmojiExposure(String emojiId, String emojiType, TaopaiParams params) {
        Map p = new TPUTUtil.CommonMap();
        p.put("EmojiID", emojiId);
        p.put("Emojiclassify", emojiType);
        p.put("biz_type", params.bizType);
        p.put("biz_scene", params.bizScene);
        p.put("umiPubSession", params.umiMissionId);
        p.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_VideoRecording_EmojiExposure", p);
    }

    public void onEmojiSelected(String emojiId, String emojiType, TaopaiParams params) {
        Map p = new TPUTUtil.CommonMap();
        p.put("EmojiID", emojiId);
        p.put("Emojiclassify", emojiType);
        p.put("biz_type", params.bizType);
        p.put("biz_scene", params.bizScene);
        p.put("umiPubSession", params.umiMissionId);
        p.put("missionID", params.missionId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_EmojiSelected", p);
    }

    /**
     * Item-level counterpart of onEmojiExposure: itemID identifies the single sticker within the
     * emoji category given by EmojiID.
     */
    public void onEmojiItemExposure(String emojiId, String emojiItemId, TaopaiParams params) {
        Map p = new TPUTUtil.CommonMap();
        p.put("EmojiID", emojiId);
        p.put("itemID", emojiItemId);
        p.put("biz_type", params.bizType);
        p.put("biz_scene", params.bizScene);
        p.put("umiPubSession", params.umiMissionId);
        p.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Emoji_item_Exposure", p);
    }

    public void onEmojiItemSelected(String emojiId, String emojiItemId, TaopaiParams params) {
        Map p = new TPUTUtil.CommonMap();
        p.put("EmojiID", emojiId);
        p.put("itemID", emojiItemId);
        p.put("biz_type", params.bizType);
        p.put("biz_scene", params.bizScene);
        p.put("umiPubSession", params.umiMissionId);
        p.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "Emoji_item_click", p);
    }

    public void onAREnter() {
        sendButton("VideoRecording_AR");
    }

    public void onARSelected(String templateName) {
        Map p = new TPUTUtil.CommonMap();
        p.put("TemplateID", templateName);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_ARSelected", p);
    }

    public void onARExposure(String templateName) {
        Map p = new TPUTUtil.CommonMap();
        p.put("TemplateID", templateName);
        // Although named as an exposure, this is committed as a button event through
        // TPUTUtil.commit, not through utExposure.
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_ARExposure", p);
    }

    public void onAddMusic() {
        sendButton("VideoRecording_Music");
    }

    public void onImportVideo() {
        sendButton("VideoRecording_Import");
    }

    public void onMediaJoinError(Throwable e) {
        // Only writes to the log; no analytics event is sent for a join failure.
        Log.e(TAG, "onMediaJoinError", e);
    }

    public void onCorruptedMediaFile(@NonNull TPVideoBean bean) {
        // The detail text is built inside a lambda handed to sendMessage; File.length returns 0
        // for a missing file, so a vanished clip shows up as flen=0 alongside its path, duration
        // and speed.
        sendMessage("ERROR_CORRUPTED_MEDIA_FILE", null, () -> {
            long flen = new File(bean.videoFile).length();
            return String.format("path=%s flen=%d dur=%d speed=%f", bean.videoFile, flen, bean.videoTimes, bean.timeScale);
        });
    }

    public void onAudioCaptureNotReady() {
        // Forwards to the media module's shared tracker, so this event is reported there instead
        // of under the recording page.
        MediaModuleTracker.TRACKER.onRecordAudioCaptureNotReady();
    }

    public void onAudioRecordConfigureFailed(MediaFormat audioFormat, Throwable e) {
    }

}
