/*
 * Declares a factory for the media objects a session needs: recorders, players, compositors,
 * exporters, thumbnailers, and camera and audio devices. Most methods take a SessionClient first,
 * so each object they return is created for that session. A session client itself also comes from
 * here, through createSessionClient. Poster images, thumbnails and video covers are returned as
 * RxJava Single values, and the deprecated video preview as a Completable. Several overloads are
 * marked deprecated alongside variants that take an image path or a Uri.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;

/**
 * 方便各个模块调用Session
 */
public interface SessionBootstrap {
	/**
	 * 初始化 Session 打点
	 */
	void setTrackerFactory(SessionTrackerFactory factory);

	/**
	 * 创建 CompositionRecorder
	 */
	CompositionRecorder createRecorder(SessionClient client);

	/**
	 * 创建 SessionClient
	 */
	SessionClient createSessionClient();

	/**
	 * Never null under its NonNull contract. SessionClient.setProject requires a non-null Project
	 * such as this one.
	 */
	@NonNull
	Project createProject();

	/**
	 * 创建 CompositingPlayer
	 */
	CompositingPlayer createPlayer(SessionClient client, SurfaceHolder holder);

	/**
	 * 创建离屏渲染
	 * deprecated
	 */
	@Deprecated
	Compositor createImageCompositor(@NonNull SessionClient client);

	/**
	 * 创建离屏渲染
	 */
	Compositor createImageCompositor(@NonNull SessionClient client, @Nullable String imagePath);

	/**
	 * 创建离屏渲染
	 * @param width 离屏buffer宽
	 * @param height 离屏buffer高
	 */
	@NonNull	
	Compositor createImageExporter(@NonNull SessionClient client, int width, int height, @Nullable String imagePath);

	/**
	 * 创建离屏渲染
	 * deprecated
	 * @param videoWidth 离屏buffer宽
	 * @param videoHeight 离屏buffer高
	 */
	@Deprecated
	Compositor createImageExporter(SessionClient client, int videoWidth, int videoHeight);

	/**
	 * 创建视频导出器
	 */
	CompositionExporter createExporter(SessionClient client, String imagePath);

	/**
	 * 创建视频导出器
	 */
	CompositionExporter createExporter(SessionClient client);

	/**
	 * Unlike most factories here, it takes an Android Context instead of a SessionClient. The
	 * given callback is handed to the camera client it creates.
	 */
	CameraClient newCameraClient(Context context, CameraClient.Callback callback, boolean b);

	/**
	 * 创建 TixelMission
	 */
	TixelMission createMission(SessionClient client);

    /**
     * 获取海报
     */
    Single<Bitmap> getPosterImage(SessionClient client);

    /**
	 * 获取预览视频缩略图
	 */
	Single<File> getThumbnail(SessionClient client, File file);

	/**
	 * 创建封面图
	 * @param duration 封面时间
	 */
	Single<File> createVideoCover(Project project, File targetFile, int duration, boolean forTimeline);

	/**
	 * 创建媒体合成任务构建器
	 */
	MediaJoinTaskBuilder createMediaTranscoder(SessionClient client);

	/**
	 * Returns only completion or error through the Completable, with no value, so callers can
	 * observe nothing beyond whether the preview step finished.
	 */
	@Deprecated
	Completable createVideoPreview(Project project, VideoView videoView);

	/**
	 * 创建时间轴缩略图
	 */
	TimelineThumbnailer createTimelineThumbnailer(SessionClient client, String backupPath, Uri data);

	/**
	 * 创建时间轴缩略图
	 * deprecated
	 * @param outputDir
	 */
	@Deprecated
	TimelineThumbnailer createTimelineThumbnailer(SessionClient client, String outputDir);

	/**
	 * 创建时间轴缩略图
	 */
	TimelineThumbnailer createTimelineThumbnailer(SessionClient client, Uri data);

	/**
	 * 创建时间轴缩略图
	 */
	TimelineThumbnailer createTimelineThumbnailer(SessionClient client);

	/**
	 * Creates a thumbnailer for the given session, separate from the timeline thumbnailers
	 * declared above.
	 */
	Thumbnailer createThumbnailer(SessionClient client);

	/**
	 * The caller supplies the Handler, and with it the Looper thread, that the device is given for
	 * media work.
	 */
	AudioCaptureDevice createAudioCaptureDevice(SessionClient client, Handler mediaHandler);

    /**
     * Like createImageCompositor, it returns a Compositor for the session, here with an extra call
     * string passed as given.
     */
    Compositor createCameraCompositor(SessionClient client, String call);
}
