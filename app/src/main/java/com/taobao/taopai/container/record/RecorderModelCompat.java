/*
 * Routes recorder control commands into the recording session. Each response method takes one
 * incoming value and pushes it into the RecorderModel, the camera client, the session's Project,
 * the clip manager or the music player. The collaborators are fixed by the constructor and shared
 * by every method. mPasterId is written later, inside an asynchronous sticker-parse callback.
 * Every method first asks AndroidInstantRuntime whether $ipChange supports that method's id
 * string; if so, it hands its arguments to ipc$dispatch and returns that result without running
 * its own body. responseReset chains several response methods to restore the defaults from
 * TaopaiParams.
 */
package com.taobao.taopai.container.record;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.api.assets.AssetDescriptor;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.util.ArrayList;
import java.util.Map;

public class RecorderModelCompat {
    /**
     * Consulted at the start of every method; when support returns true for a method's id, the
     * dispatch result replaces the method body entirely.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is loaded, registering it with ReportUtil.
        ReportUtil.addClassCallTime(384324739);
    }

    public String getPasterId() {
        if (AndroidInstantRuntime.support($ipChange, "138937")) {
            return (java.lang.String) $ipChange.ipc$dispatch("138937",
                    new java.lang.Object[] { this });
        }

        // Returns the tid of the last sticker that parsed successfully; it stays null until then,
        // and clearing the paster does not reset it.
        return mPasterId;
    }

    private TaopaiParams mParams;
    private CameraClient mCameraClient;
    private SessionClient mSessionClient;
    private TPClipManager mClipManager;
    private RecorderModel mRecorderModel;
    private MusicPlayerManager mMusicManager;
    private CustomModuleManager mCustomModuleManager;
    /**
     * Package-private and null until setRecorderModelOperation is called; responseRecordState
     * ignores every state while it is null.
     */
    RecorderModelOperation recorderModelOperation;
    private String mPasterId;


    /**
     * Stores the collaborators without checking them. Only responseFlash, onPasterItemUpdate and
     * doApplyCaptureMode test any of them for null, so the other methods need non-null
     * collaborators.
     */
    public RecorderModelCompat(TaopaiParams taopaiParams, RecorderModel recorderModel,
                               CameraClient cameraClient, SessionClient sessionClient,
                               TPClipManager tpClipManager, MusicPlayerManager musicPlayerManager,
                               CustomModuleManager customModuleManager) {
        mParams = taopaiParams;
        mRecorderModel = recorderModel;
        mCameraClient = cameraClient;
        mSessionClient = sessionClient;
        mClipManager = tpClipManager;
        mMusicManager = musicPlayerManager;
        mCustomModuleManager = customModuleManager;
    }



    public RecorderModel getmRecorderModel() {
        if (AndroidInstantRuntime.support($ipChange, "138983")) {
            return (com.taobao.taopai.business.record.RecorderModel) $ipChange.ipc$dispatch("138983",
                    new java.lang.Object[] { this });
        }

        return mRecorderModel;
    }

    public CameraClient getmCameraClient() {
        if (AndroidInstantRuntime.support($ipChange, "138961")) {
            return (com.taobao.tixel.api.android.camera.CameraClient) $ipChange.ipc$dispatch("138961",
                    new java.lang.Object[] { this });
        }

        return mCameraClient;
    }

    public void responseTimer(Boolean selfTimerOpen) {
        if (AndroidInstantRuntime.support($ipChange, "139202")) {
            $ipChange.ipc$dispatch("139202",
                    new java.lang.Object[] { this, selfTimerOpen });
            return;
        }

        mRecorderModel.setSelfTimeOpen(selfTimerOpen);
    }

    public void responseRatio(Integer ratioMode) {
        if (AndroidInstantRuntime.support($ipChange, "139124")) {
            $ipChange.ipc$dispatch("139124",
                    new java.lang.Object[] { this, ratioMode });
            return;
        }

        mRecorderModel.setVideoAspectRatioMode(ratioMode);
    }

    public void responseSpeed(Integer operation) {
        if (AndroidInstantRuntime.support($ipChange, "139170")) {
            $ipChange.ipc$dispatch("139170",
                    new java.lang.Object[] { this, operation });
            return;
        }

        mRecorderModel.setVideoSpeedLevel(operation);
    }

    public void responseFlash(Boolean openFlash) {
        if (AndroidInstantRuntime.support($ipChange, "139083")) {
            $ipChange.ipc$dispatch("139083",
                    new java.lang.Object[] { this, openFlash });
            return;
        }

        // Without a camera client the flash request is dropped and the model's flashlight flag is
        // left unchanged.
        if (mCameraClient != null) {
            mCameraClient.setFlashlight(openFlash);
            mRecorderModel.setFlashlightOn(openFlash);
        }
    }

    public void responseChangeCamera(Integer id) {
        if (AndroidInstantRuntime.support($ipChange, "139027")) {
            $ipChange.ipc$dispatch("139027",
                    new java.lang.Object[] { this, id });
            return;
        }

        // An id of 0 selects facing 0, but only when the device reports a front-facing camera;
        // otherwise nothing changes. Any other id selects facing 1 unconditionally. In both cases
        // the camera is given the value read back from the model, so the two stay in agreement.
        if (id == 0) {
            if (mCameraClient.hasFrontFacingCamera()) {
                mRecorderModel.setCameraLensFacing(0);
                mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
            }
        } else {
            mRecorderModel.setCameraLensFacing(1);
            mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
        }
    }

    public void responseSwitchCamera() {
        if (AndroidInstantRuntime.support($ipChange, "139195")) {
            $ipChange.ipc$dispatch("139195",
                    new java.lang.Object[] { this });
            return;
        }

        // The model toggles first and the camera is then given the model's value, so the model
        // stays the source of the current facing.
        mRecorderModel.switchCameraLensFacing();
        mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
    }

    public void responseSupportRatio(ArrayList<Integer> ratiosList) {
        if (AndroidInstantRuntime.support($ipChange, "139178")) {
            $ipChange.ipc$dispatch("139178",
                    new java.lang.Object[] { this, ratiosList });
            return;
        }

        // Copies the elements into a new list, so later changes to the caller's list do not reach
        // the model.
        ArrayList<Integer> supportRatioList = new ArrayList<>();
        for (int index = 0; index < ratiosList.size(); index++) {
            supportRatioList.add(ratiosList.get(index));
        }

        mRecorderModel.setRatioSupported(supportRatioList);
    }

    public void responseChangeFilter(Object item) {
        if (AndroidInstantRuntime.support($ipChange, "139031")) {
            $ipChange.ipc$dispatch("139031",
                    new java.lang.Object[] { this, item });
            return;
        }

        // A null item falls back to the filter manager's filterNone. Any other item is cast to
        // FilterRes1, and a different type throws ClassCastException.
        if (item == null) {
            mRecorderModel.setFilter(mRecorderModel.getFilterManager().filterNone);
        } else {
            FilterRes1 filterRes1 = (FilterRes1) item;
            mRecorderModel.setFilter(filterRes1);
        }
    }

    public void responseChangeMusic(Object item) {
        if (AndroidInstantRuntime.support($ipChange, "139039")) {
            $ipChange.ipc$dispatch("139039",
                    new java.lang.Object[] { this, item });
            return;
        }

        // Music lives on the session's Project, not in the recorder model. A null item removes the
        // audio track; otherwise the track's audio type is set to 0 before it is attached.
        Project project = mSessionClient.getProject();
        if (item == null) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack audioTrack = (AudioTrack) item;
            ProjectCompat.setAudioType(audioTrack, 0);
            ProjectCompat.setAudioTrack(project, audioTrack);
        }
    }

    public void responseChangePaster(Object item) {
        if (AndroidInstantRuntime.support($ipChange, "139040")) {
            $ipChange.ipc$dispatch("139040",
                    new java.lang.Object[] { this, item });
            return;
        }

        // Both branches forward to onPasterItemUpdate; a non-null item must be an AssetDescriptor
        // or the cast throws.
        if (item == null) {
            onPasterItemUpdate(null);
        } else {
            AssetDescriptor descriptor = (AssetDescriptor) item;
            onPasterItemUpdate(descriptor);
        }
    }

    public void onPasterItemUpdate(AssetDescriptor item) {
        if (AndroidInstantRuntime.support($ipChange, "139017")) {
            $ipChange.ipc$dispatch("139017",
                    new java.lang.Object[] { this, item });
            return;
        }

        // Clearing resets the model's sticker resources (when a model exists) and removes the
        // sticker ids recorded in the params.
        if (item == null) {
            if (mRecorderModel != null) {mRecorderModel.setStickerRes(null, null, null); }
            UgcExtraUtils.clearStickerIds(mParams);
        } else {
            // The HD choice is made once, before parsing starts, and is passed into the parser.
            boolean useHDSticker = checkIfUseHDSticker();
            // Parsing completes later, on the subscriber's callback. The model and mPasterId are
            // updated only when a sticker arrives and the model exists; a throwable is otherwise
            // ignored.
            JsonParse.parseStickerAsync(item.zipPath, useHDSticker).subscribe((sticker, throwable) -> {
                if (!AndroidInstantRuntime
                        .support($ipChange, "139000")) {
                    if (sticker != null) {
                        if (mRecorderModel != null) {
                            mRecorderModel.setStickerRes(sticker, item.tid, item.name);
                            mPasterId = item.tid;
                        }
                    }
                } else {
                    $ipChange.ipc$dispatch(
                            "139000", new java.lang.Object[] { this, item, sticker, throwable });
                }
            });

            // The sticker id is recorded at once, before parsing finishes and even if parsing
            // later fails; a null or empty tid is skipped.
            if (!TextUtils.isEmpty(item.tid)) {
                UgcExtraUtils.addStickerId(mParams, item.tid);
            }
        }
    }

    private boolean checkIfUseHDSticker() {
        if (AndroidInstantRuntime.support($ipChange, "138916")) {
            return ((java.lang.Boolean) $ipChange.ipc$dispatch("138916",
                    new java.lang.Object[] { this })).booleanValue();
        }

        // HD is used only when the enable string parses as true, the memory-level string is
        // non-empty, and the device level lies between 1 and the configured level. For example, a
        // configured "2" with deviceLevel 1 gives true, while deviceLevel 3 or 0 gives false.
        boolean useHDSticker = false;
        //首先判断是否启用高清贴纸
        try {
            String enableHDStickerStr = OrangeUtil.getEnableHDStickerStr();
            //再判断内存加载
            String HDMemLevelStr = OrangeUtil.getHDStickerMemLevelStr();

            if (!TextUtils.isEmpty(enableHDStickerStr) && Boolean.parseBoolean(enableHDStickerStr) && !TextUtils.isEmpty(HDMemLevelStr)) {
                AliHAHardware.MemoryInfo memoryInfo = AliHAHardware.getInstance().getMemoryInfo();
                // A non-numeric level string throws NumberFormatException. The empty catch below
                // absorbs it, like any other failure, and the result stays false.
                int HDMemLevel = Integer.parseInt(HDMemLevelStr);
                if (memoryInfo.deviceLevel <= HDMemLevel && memoryInfo.deviceLevel != 0) {
                    useHDSticker = true;
                }
            }

        } catch (Throwable e) {

        }
        return useHDSticker;
    }

    public void responseMaxTime(Integer millis) {
        if (AndroidInstantRuntime.support($ipChange, "139092")) {
            $ipChange.ipc$dispatch("139092",
                    new java.lang.Object[] { this, millis });
            return;
        }
        // Commits right after setting the value, so the new maximum duration is applied through
        // the model's commit.
        mRecorderModel.setMaxDurationMillis(millis);
        mRecorderModel.commit();
    }

    public void responseRecordMode(String recorderModel) {
        if (AndroidInstantRuntime.support($ipChange, "139132")) {
            $ipChange.ipc$dispatch("139132",
                    new java.lang.Object[] { this, recorderModel });
            return;
        }

        // Only the video and picture mode strings are handled; any other string leaves the state
        // unchanged. Switching to video is refused while the recorder is not ready, whereas
        // picture mode has no readiness check. The tracker receives 0 for video and 1 for picture
        // before the capture mode is applied.
        switch (recorderModel) {
            case TPRecordAction.RECORD_MODE_VIDEO:
                if (!mRecorderModel.isRecorderReady()) {
                    return;
                }
                mRecorderModel.setRecordMode(TPRecordAction.RECORD_MODE_VIDEO);
                SocialRecordTracker.setState(0);
                doApplyCaptureMode();
                break;
            case TPRecordAction.RECORD_MODE_PIC:
                mRecorderModel.setRecordMode(TPRecordAction.RECORD_MODE_PIC);
                SocialRecordTracker.setState(1);
                doApplyCaptureMode();
                break;
        }

    }

    public void doApplyCaptureMode() {
        if (AndroidInstantRuntime.support($ipChange, "138925")) {
            $ipChange.ipc$dispatch("138925",
                    new java.lang.Object[] { this });
            return;
        }

        if (mCameraClient != null) {
            // Any mode other than picture keeps the recording hint on. The session usage becomes
            // IMAGE_CAPTURE only in picture mode and VIDEO_CAPTURE otherwise.
            boolean playPreview = !TPRecordAction.RECORD_MODE_PIC.equals(mRecorderModel.getRecordMode());
            mCameraClient.setRecordingHint(playPreview);
        }
        if (mSessionClient != null) {
            boolean isCaptureMode = TPRecordAction.RECORD_MODE_PIC.equals(mRecorderModel.getRecordMode());
            mSessionClient.setUsageHint(isCaptureMode ? SessionUsage.IMAGE_CAPTURE : SessionUsage.VIDEO_CAPTURE);
        }
    }

    public void responseRecordState(String recorderState) {
        if (AndroidInstantRuntime.support($ipChange, "139143")) {
            $ipChange.ipc$dispatch("139143",
                    new java.lang.Object[] { this, recorderState });
            return;
        }

        if (recorderModelOperation != null) {
            // Start and pause both call the same toggle, so the callback's own state decides the
            // direction. State strings are matched exactly as spelled here, and unknown strings
            // are ignored.
            switch (recorderState) {
                case "record_cap_start":
                case "record_cap_pause":
                    recorderModelOperation.ontoggleRecorder();
                    break;
                case "record_cap_complate":
                    recorderModelOperation.onrecorderComplete();
                    break;
            }
        }
    }

    public void responseMuteMusic(Boolean mute) {
        if (AndroidInstantRuntime.support($ipChange, "139106")) {
            $ipChange.ipc$dispatch("139106",
                    new java.lang.Object[] { this, mute });
            return;
        }

        mRecorderModel.setMusicMutePreview(mute);
    }

    public void responseReset() {
        if (AndroidInstantRuntime.support($ipChange, "139160")) {
            $ipChange.ipc$dispatch("139160",
                    new java.lang.Object[] { this });
            return;
        }

        // Restores the default aspect ratio from the params. The lens is switched only when the
        // default facing differs from the current one, so a camera already at the default is left
        // alone. Then the sticker catalog's current metadata, a new audio track from the model and
        // filterNone are applied through the same response methods.
        responseRatio(mParams.defaultAspectRatio);
        if (mParams.getDefaultLensFacing() != mRecorderModel.getCameraLensFacing()) {
            responseSwitchCamera();
        }
        responseChangePaster(mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata());
        responseChangeMusic(mRecorderModel.newAudioTrack());
        responseChangeFilter(mRecorderModel.getFilterManager().filterNone);
    }

    public void responseSeekPlayer(int data) {
        if (AndroidInstantRuntime.support($ipChange, "139165")) {
            $ipChange.ipc$dispatch("139165",
                    new java.lang.Object[] { this, data });
            return;
        }

        // A value of 0 leaves the player untouched. Otherwise the in-point is the value plus the
        // recorded clip duration; for example, 500 with 3000 of clips sets 3500 before playback
        // starts.
        if (data != 0) {
            mMusicManager.setInPointMillis(data + mClipManager.getDuration());
            mMusicManager.recordStart();
        }
    }

    public void responseDeleteAllClip() {
        if (AndroidInstantRuntime.support($ipChange, "139052")) {
            $ipChange.ipc$dispatch("139052",
                    new java.lang.Object[] { this });
            return;
        }

        // Clears the clips first, so the count sent to the custom module reflects the emptied
        // list, and then flags the model's record list as changed.
        mClipManager.clear();
        mCustomModuleManager.updateState(TPRecordAction.RECORD_STATE_LIST_CHANGE,
                mClipManager.getClipCount());
        mRecorderModel.setRecordListChange();
    }

    public void responseDeleteLastClip() {
        if (AndroidInstantRuntime.support($ipChange, "139077")) {
            $ipChange.ipc$dispatch("139077",
                    new java.lang.Object[] { this });
            return;
        }

        // Guards against removing from an empty list. Unlike responseDeleteAllClip, this method
        // notifies neither the custom module nor the model.
        if (mClipManager.getClipCount() > 0) {
            mClipManager.removeLastClip();
        }
    }

    public void setRecorderModelOperation(RecorderModelOperation recorderModelOperation) {
        if (AndroidInstantRuntime.support($ipChange, "139208")) {
            $ipChange.ipc$dispatch("139208",
                    new java.lang.Object[] { this, recorderModelOperation });
            return;
        }

        // Replaces any earlier callback; passing null makes responseRecordState ignore all states
        // again.
        this.recorderModelOperation = recorderModelOperation;
    }


    /**
     * Callback that responseRecordState drives: one method for toggling recording and one for
     * completing it.
     */
    public interface RecorderModelOperation {
        void ontoggleRecorder();

        void onrecorderComplete();
    }

    public void addClip(String videoPath) {
        if (AndroidInstantRuntime.support($ipChange, "138914")) {
            $ipChange.ipc$dispatch("138914",
                    new java.lang.Object[] { this, videoPath });
            return;
        }

        // Adds the clip before building the notification, so the clip list sent out already
        // contains the new path. The custom module receives a map with "path" and "clip" keys.
        mClipManager.addTPVideoBean(videoPath);
        Map<String, Object> info = new ArrayMap<>();
        info.put("path", videoPath);
        info.put("clip", mClipManager.getCloneClipList());
        mCustomModuleManager.updateState(TPRecordAction.RECORD_STATE_VIDEO_EXTRA_ADD, info);
    }
}
