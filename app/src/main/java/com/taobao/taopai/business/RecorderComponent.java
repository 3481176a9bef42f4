package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositionRecorder;
import java.io.File;

/**
 * The objects of the recorder page, made once for the page and shared by the getters and inject.
 */
public interface RecorderComponent {
    TaopaiParams getParams();

    CameraClient getCameraClient();

    Project getProject();

    File getProjectDir();

    TPClipManager getClipManager();

    FilterManager getFilterManager();

    RecorderModel getModel();

    MusicPlayerManager getMusicManager();

    void inject(TPRecordVideoActivity activity);

    Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory();

    interface Builder {
        Builder setActivity(BaseActivity baseActivity);

        Builder setCameraClient(CameraClient cameraClient);

        Builder setAudioCaptureDevice(AudioCaptureDevice audioCaptureDevice);

        Builder setProject(Project project);

        Builder setViewfinderMarginTop(int[] viewfinderMarginTop);

        Builder setCompositor(Compositor compositor);

        Builder setMediaRecorder(CompositionRecorder compositionRecorder);

        RecorderComponent get();
    }
}
