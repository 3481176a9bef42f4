/*
 * Builds and sends analytics events for a video recording page and its preview page. Each static
 * method makes a new property map from a TaopaiParams, usually biz type, biz scene and mission id,
 * adds event-specific values, and passes it to TPUTUtil.commit as a button event or to
 * TPUTUtil.utExposure as an exposure. onItemIdsError instead sends a numbered event through
 * AliMediaTrackUtils.commitEvent. The static mState string is shared by every method and instance:
 * setState writes it, and many events and getPageProperties read it, so it should be set before
 * events that report state. The constructor hands the recorder page name and SPM_CNT to
 * RecordPageTracker.
 */
package com.taobao.taopai.social;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/**
 * Subclass of RecordPageTracker whose only instance behaviour is adding the current state to page
 * properties; everything else is static and needs no instance.
 */
public class SocialRecordTracker extends RecordPageTracker {
    /**
     * Shared instance built with the recorder page name; the constructor is public, but all
     * instances read and write the same static mState.
     */
    public static final SocialRecordTracker TRACKER = new SocialRecordTracker();

    /**
     * Decimal text of the last value given to setState, such as "1"; it stays null until setState
     * runs. It is public and can also be written directly, which skips the int-to-text step.
     */
    public static String mState;

    public static final String RECORDER_PAGE_NAME = "Page_VideoRecording";
    public static final String PREVIEW_PAGE_NAME  = "Page_VideoPreview";
    public static final String SPM_CNT = "a211fk.12543806";
    public static final String PREVIEW_SPM_CNT = "a211fk.12474877";
    public static final String KEY_BIZ_CODE = "biz_code";
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_BIZ_SCENE = "biz_scene";
    public static final String KEY_STATE = "state";

    public static final String CT_BUTTON = "Button";


    /**
     * Binds this tracker to the recorder page and its spm value; the preview constants are not
     * passed here.
     */
    public SocialRecordTracker() {
        super(RECORDER_PAGE_NAME, SPM_CNT);
    }

    /**
     * The parameter shadows the static field, so the class-qualified name is needed to write the
     * field. Appending an empty string turns the int into text, for example 2 becomes "2".
     */
    public static void setState(int mState) {
        SocialRecordTracker.mState = mState + "";
    }

    /**
     * Adds the state only when one is set, so before setState runs the page properties have no
     * state key at all.
     */
    @Override
    protected void getPageProperties(Map<String, String> properties) {
        if (mState != null && !mState.equals("")) {
            properties.put(KEY_STATE, mState);
        }
    }

    /**
     * A click on the follow button on the recorder page. Unlike most events here, it carries no
     * mission id.
     */
    public static void clickFollowButton(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "ButtonSampleMode", properties);
    }

    /**
     * Exposure, not click, of the same follow button; it adds the mission id that the click event
     * leaves out.
     */
    public static void exposureFollowButton(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-ButtonSampleMode", properties);
    }

    /**
     * Import-button click. mState is added as is, with no null or empty check like the one in
     * getPageProperties.
     */
    public static void exportLocalVideo(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        properties.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Import", properties);
    }

    /**
     * Same shape as exportLocalVideo but under the Tool_Item event name.
     */
    public static void exportItem(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        properties.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_Item", properties);
    }

    /**
     * Delete, preview and confirm clicks on the recorder page carry biz and mission fields but no
     * state.
     */
    public static void deleteLastClip(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Delete", properties);
    }

    public static void recordPreview(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "RecordPreview", properties);
    }

    public static void recordDone(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Confirm", properties);
    }

    /**
     * Reports a frame-ratio switch together with the current state.
     */
    public static void switchRatio(int ratio, TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        properties.put(KEY_STATE, mState);

        // Maps the ratio code to a reported value: 4 gives "0", 2 gives "2", 1 gives "1", 8 gives
        // "3". Any other ratio adds no Frameswitch entry, but the event is still committed.
        switch (ratio) {
            case 4:
                properties.put("Frameswitch", "0");
                break;
            case 2:
                properties.put("Frameswitch", "2");
                break;
            case 1:
                properties.put("Frameswitch", "1");
                break;
            case 8:
                properties.put("Frameswitch", "3");
                break;
        }
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Frame", properties);
    }

    public static void recordCountdown(TaopaiParams params, int isCountdown) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        // Inverts the flag before reporting: 1 is sent as "0" and 0 as "1". Other inputs are not
        // clamped, so 2 would be sent as "-1".
        properties.put("Countdownswitch", String.valueOf(1 - isCountdown));
        properties.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Time", properties);
    }

    /**
     * Light-mode click. The mode number is stored both under light_switch and under the state key.
     */
    public static void changeLight(TaopaiParams params, int mode) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, params.bizType);
        map.put(KEY_BIZ_SCENE, params.bizScene);
        map.put("light_switch", String.valueOf(mode));
        // Here the state key takes the light mode, not mState, so this event never reports the
        // recording state.
        map.put(KEY_STATE, String.valueOf(mode));
        map.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Light", map);
    }

    /**
     * Reports a photo/video mode switch from the current mState.
     */
    public static void switchState(TaopaiParams params) {
        // With no state set, the method returns early and sends no event.
        if (mState == null || mState.equals("")) {
            return;
        }

        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        // Only "1" counts as photo; any other number means video. A non-numeric mState written
        // directly to the field makes parseInt throw NumberFormatException. setState only ever
        // stores digits, with a minus sign for negative values.
        properties.put("mode", Integer.parseInt(mState) == 1 ? "photo" : "video");
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Switch", properties);
    }

    /**
     * Photo-capture click, sent with the current state.
     */
    public static void takePic(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        properties.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Recording_takePic", properties);
    }

    /**
     * Reports a camera lens switch.
     */
    public static void changeCameraFront(TaopaiParams params, int front) {
        // Treats 1 as front and any other value as not front.
        int isFront = 1 == front ? 1 : 0;
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, params.bizType);
        map.put(KEY_BIZ_SCENE, params.bizScene);
        map.put("missionID", params.missionId);
        // XOR with 1 flips the flag, so front input 1 is sent as "0" and any other input as "1".
        map.put("cameralens", String.valueOf(isFront ^ 1));
        map.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_CameraLens", map);
    }

    /**
     * Entrance clicks for speed, filter, sticker tool, music and filter slide all share this
     * shape: biz fields, mission id and the current state, each under its own event name.
     */
    public static void onSpeedEntrance(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, params.bizType);
        map.put(KEY_BIZ_SCENE, params.bizScene);
        map.put("missionID", params.missionId);
        map.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Speed", map);
    }

    public static void onFilterClick(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, params.bizType);
        map.put(KEY_BIZ_SCENE, params.bizScene);
        map.put("missionID", params.missionId);
        map.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "filterEntry", map);
    }

    public static void onPasterClick(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, params.bizType);
        map.put(KEY_BIZ_SCENE, params.bizScene);
        map.put("missionID", params.missionId);
        map.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_MagicTool", map);
    }

    public static void onMusicClick(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, params.bizType);
        map.put(KEY_BIZ_SCENE, params.bizScene);
        map.put("missionID", params.missionId);
        map.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Music", map);
    }

    public static void onFilterSlide(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put(KEY_BIZ_TYPE, params.bizType);
        map.put(KEY_BIZ_SCENE, params.bizScene);
        map.put("missionID", params.missionId);
        map.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_FilterSlide", map);
    }

    /**
     * Exposure of the template picker; it carries no template id, unlike the two template events
     * below.
     */
    public static void exposureTemplateSelected(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-SampleSelect", properties);
    }

    /**
     * Click to record by following a chosen template. The given template id is sent under
     * template_id.
     */
    public static void immediateFollowRecorder(TaopaiParams params, String templateId) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        properties.put("template_id", templateId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "SampleFollow", properties);
    }

    /**
     * Exposure of template recording mode, sent with the same fields as the follow click but
     * through utExposure.
     */
    public static void exposureTemplateRecorder(TaopaiParams params, String templateId) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        properties.put("template_id", templateId);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-SampleMode", properties);
    }


    /**
     * Click that closes the template video; it sends biz fields and mission id only.
     */
    public static void closeTemplateVideo(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "CloseSampleVideo", properties);
    }

    /**
     * The boolean only chooses the event name, full or null. isSegment is sent separately as
     * segment_switch, so the two can disagree. No mission id is included.
     */
    public static void onTemplateSegmentClick(TaopaiParams params, boolean segmented, String templateId, int isSegment) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("template_id", templateId);
        properties.put("segment_switch", String.valueOf(isSegment));
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, segmented ? "SampleSegment_full" : "SampleSegment_null", properties);
    }

    /**
     * This event and the other edit-entrance events below are logged under the preview page name
     * instead of the recorder page.
     */
    public static void onEditClipEntrance(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "cut", properties);
    }

    public static void onEditMusicEntrance(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "music", properties);
    }

    public static void onEditEffectEntrance(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "duang", properties);
    }

    public static void onEditFilterEntrance(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "filterEntry", properties);
    }

    /**
     * Merges caller-supplied properties into the standard biz and mission fields for the preview
     * page's next button.
     */
    public static void onPreviewNextBtn(TaopaiParams params, Map<String, String> properties) {
        Map<String, String> params1 = new TPUTUtil.CommonMap<>();
        params1.put(KEY_BIZ_TYPE, params.bizType);
        params1.put(KEY_BIZ_SCENE, params.bizScene);
        params1.put("missionID", params.missionId);
        // putAll runs after the standard keys, so a caller entry named biz_type, biz_scene or
        // missionID replaces the value taken from params.
        params1.putAll(properties);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "next", params1);
    }

    public static void onEditCoverEntrance(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put("missionID", params.missionId);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "cover", properties);
    }

    /**
     * Pose-button exposure. Along with the usual fields it adds biz code, the current state, and
     * onionFittingScene under ugc_scene.
     */
    public static void exposurePoseButton(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put(KEY_BIZ_CODE, params.bizCode);
        properties.put("missionID", params.missionId);
        properties.put(KEY_STATE, mState);
        properties.put("ugc_scene", params.onionFittingScene);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-Pose", properties);
    }

    /**
     * Pose-button click. It carries the same extras as the exposure but leaves out the mission id.
     */
    public static void onPoseBtnClick(TaopaiParams params) {
        Map<String, String> properties = new TPUTUtil.CommonMap<>();
        properties.put(KEY_BIZ_TYPE, params.bizType);
        properties.put(KEY_BIZ_SCENE, params.bizScene);
        properties.put(KEY_BIZ_CODE, params.bizCode);
        properties.put(KEY_STATE, mState);
        properties.put("ugc_scene", params.onionFittingScene);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Pose", properties);
    }

    /**
     * Reports invalid item ids through AliMediaTrackUtils rather than TPUTUtil, with a fixed event
     * number and two null arguments. Each field is passed as a "key=value" string. String.format
     * renders a null field as the text "null", for example "itemId=null".
     */
    public static void onItemIdsError(TaopaiParams params) {
        AliMediaTrackUtils.commitEvent(RECORDER_PAGE_NAME, 19999, "ItemIdsInvalid", null, null,
                String.format("%s=%s", KEY_BIZ_TYPE, params.bizType),
                String.format("%s=%s", KEY_BIZ_SCENE, params.bizScene),
                String.format("%s=%s", KEY_BIZ_CODE, params.bizCode),
                String.format("%s=%s", "itemIds", params.itemIds),
                String.format("%s=%s", "itemId", params.itemId));
    }
}
