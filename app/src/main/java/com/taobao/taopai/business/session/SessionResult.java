/*
 * Builds and checks the extras that a capture or publish session hands back to its caller. Builder
 * gathers values from launch parameters, the project, the session, upload info and durations into
 * one Bundle, and get() returns it. sanitizeResult checks a returned Intent: the video file, the
 * cover image, the JSON image list and the mission id. Each failure is reported through the
 * Tracker together with a JSON dump of the Intent's extras, and only a bad video or cover path is
 * also removed. copy moves a fixed set of extras from an Intent into a WVResult.
 */
package com.taobao.taopai.business.session;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.ErrorCode;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.media.android.MediaMetadataSupport;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionResult {

    /**
     * These are the two values setFileResource stores under "fileSource".
     */
    static final String SOURCE_TYPE_IMPORT = "import";
    static final String SOURCE_TYPE_RECORD = "record";

    // ~~ 上行
    /**
     * 会话ID
     */
    static final String KEY_TP_RETURN_MISSION_ID = "missionId";
    /**
     * 发布视频id
     */
    static final String KEY_TP_RETURN_VIDEO_FILE_ID="fileId";
    /**
     * 发布视频地址
     */
    static final String KEY_TP_RETURN_VIDEO_FILE_URL="fileURL";
    /**
     * 发布视频秒数
     */
    public static final String KEY_TP_RETURN_DURATION_S="duration";
    /**
     * 发布视频毫秒数
     */
    public static final String KEY_DURATION_MS="duration_ms";
    /**
     * 视频vid
     */
    static final String KEY_TP_RETURN_VIDEO_VIDEO_ID="videoId";
    /**
     * 音乐路径
     */
    static final String KEY_TP_RETURN_MUSIC_PATH="musicPath";
    /**
     * 发布失败错误信息
     */
    public static final String MESSAGE_FAILURE = "publish error";
    /**
     * 绑定状态
     */
    public static final String KEY_BIND_STATE = "bindState";
    /**
     * lshoot materialId
     */
    public static final String KEY_TP_RETURN_MATERIAL_ID = "materialId";
    /**
     * launch uri
     */
    static final String KEY_LAUNCH_URI = "launchUri";
    /**
     * lshoot fileSource
     */
    static final String KEY_TP_RETURN_FILE_SOURCE_TYPE = "fileSource";

    public static String getVideoPath(Bundle result) {
        return result.getString("videoURL");
    }

    public static String getVideoCoverPath(Bundle result) {
        return result.getString("coverImage");
    }

    /**
     * When an int extra is missing, 0 is written. When a string extra is missing, null is passed
     * through.
     */
    public static void copy(Intent source, WVResult target) {
        target.addData("fileId", source.getStringExtra("fileId"));
        target.addData("fileURL", source.getStringExtra("fileURL"));
        target.addData("videoId", source.getStringExtra("videoId"));
        target.addData("height", source.getIntExtra("height", 0));
        target.addData("width", source.getIntExtra("width", 0));
        target.addData("duration", source.getIntExtra("duration", 0));
        target.addData("duration_ms", source.getIntExtra("duration_ms", 0));

        target.addData("message", source.getStringExtra("message"));

        copyString(target, source, "launchUri");
        copyString(target, source, "missionId");
        copyString(target, source, "fileSource");
        copyString(target, source, "bindState");
    }

    private static void copyString(WVResult target,
        Intent source, String name)
    {
        target.addData(name, source.getStringExtra(name));
    }

    /**
     * The checks run in a fixed order: video and cover, then the image list, then the mission id.
     * Each one reports on its own, so one bad input can lead to several messages.
     */
    public static void sanitizeResult(@NonNull Intent intent, @NonNull Tracker tracker) {
        sanitizeVideoResult(intent, tracker);
        sanitizeImageResult(intent, tracker);
        sanitizeSessionMetadata(intent, tracker);
    }

    private static void sanitizeSessionMetadata(Intent intent, Tracker tracker) {
        String missionId = intent.getStringExtra(KEY_TP_RETURN_MISSION_ID);
        // A missing or empty missionId is only reported. The extra is left as it is.
        if (TextUtils.isEmpty(missionId)) {
            sendMessage(tracker, "MISSING_SESSION_ID", intent);
        }
    }

    private static void sanitizeVideoResult(Intent intent, Tracker tracker) {
        sanitizeVideoPath(intent, "videoURL", "INVALID_RESULT_VIDEO", tracker);
        sanitizeImagePath(intent, "coverImage", "INVALID_RESULT_VIDEO_POSTER", tracker);
    }

    /**
     * 检查图片
     */
    private static void sanitizeImagePath(Intent intent, String key,
        @ErrorCode String code, Tracker tracker)
    {
        String path = intent.getStringExtra(key);
        // A missing or empty path is not an error here. Nothing is reported and nothing is
        // removed.
        if (TextUtils.isEmpty(path))
            return;

        try {
            verifyImagePath(path);
        } catch (Throwable e) {
            // The extras dump is passed to the tracker as a lambda, not as a string built in
            // advance.
            tracker.sendMessage(code, "", e,
                () -> JSON.toJSONString(toMap(intent)));

            // Drops the bad path so that readers of this key get null instead of a file that
            // cannot be used.
            intent.removeExtra(key);
        }
    }

    /**
     * 检查视频
     */
    private static void sanitizeVideoPath(
        @NonNull Intent intent, String key,
        @NonNull @ErrorCode String code,
        @NonNull Tracker tracker)
    {
        final String path = intent.getStringExtra(key);
        if (TextUtils.isEmpty(path))
            return;

        try {
            verifyVideoPath(path);
        } catch (Throwable e) {
            sendMessage(tracker, code, e, intent);

            intent.removeExtra(key);
        }
    }

    private static void sanitizeImageResult(Intent intent, Tracker tracker) {
        String paths = intent.getStringExtra("IMAGE_PATH");
        if (TextUtils.isEmpty(paths))
            return;
        Image[] items;
        try {
            // The string must be a JSON array of Image. A parse failure or a null result ends the
            // check with no report.
            items = JSON.parseObject(paths, Image[].class);
            if (null == items)
                return;
        } catch (Throwable e) {
            return;
        }
        // Each non-null image is checked on its own, so two bad images give two
        // INVALID_RESULT_IMAGE reports. The IMAGE_PATH extra itself is never changed.
        for (int i = 0; i < items.length; ++i) {
            Image image = items[i];
            if (null != image) {
                try {
                    verifyImagePath(image.getPath());
                } catch (Throwable e) {
                    sendMessage(tracker,
                        "INVALID_RESULT_IMAGE", e, intent);
                }
            }
        }
    }

    private static void verifyImagePath(String path)
        throws Throwable
    {
        File file = new File(path);
        // A path that is missing or points to a directory fails here, before any decoding is
        // tried.
        if (false == file.isFile())
            throw new FileNotFoundException(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads the image size without loading pixels. A file that cannot
        // be decoded, or a zero-sized image, gives a size that is not positive and so fails.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            throw new RuntimeException("invalid image size: "+options.outWidth+"x"+options.outHeight);
    }

    private static void verifyVideoPath(String path)
        throws Throwable
    {
        File videoFile = new File(path);
        if (false == videoFile.isFile())
            throw new FileNotFoundException(path);

        // Only a negative duration is rejected, so a video of zero length passes.
        long durationMillis = MediaMetadataSupport.getDurationMillis(path);
        if (durationMillis < 0)
            throw new RuntimeException("invalid video duration: "+durationMillis);
    }

    /**
     * All extras are nested under one "extras" key. An Intent with no extras gives an empty map.
     */
    private static Map<String, Object> toMap(@NonNull Intent intent) {
        Map<String, Object> data = new HashMap<>(1);
        Bundle extras = intent.getExtras();
        if (null != extras) {
            data.put("extras", toMap(extras));
        }
        return data;
    }

    private static Map<String, Serializable> toMap(@NonNull Bundle extras) {
        Map<String, Serializable> data = new HashMap<>(extras.size());
        for (String key : extras.keySet()) {
            // Every value is cast to Serializable. A value of any other type makes the cast throw
            // ClassCastException.
            data.put(key, (Serializable)extras.get(key));
        }
        return data;
    }

    private static void sendMessage(Tracker tracker, @ErrorCode String code, Intent intent) {
        // With no real error to report, a new RuntimeException supplies a stack trace from the
        // place of the call.
        sendMessage(tracker, code, new RuntimeException(), intent);
    }

    private static void sendMessage(
        Tracker tracker,
        @ErrorCode String code, Throwable throwable,
        Intent intent)
    {
        tracker.sendMessage(code, "", throwable,
            () -> JSON.toJSONString(toMap(intent)));
    }

    /**
     * Setters write into one shared Bundle and return this so calls can be chained. A later call
     * overwrites an earlier value for the same key. For example, setUploadInfo with a local path
     * replaces the videoURL set by setProject.
     */
    public static class Builder {

        private final Bundle result = new Bundle();

        /**
         * Returns the live Bundle, not a copy, so setter calls made after this still change what
         * the caller holds.
         */
        public Bundle get() {
            return this.result;
        }

        /**
         * A null params object changes nothing. videoURL is written only when it is non-null, so
         * an existing path is not cleared. The other strings are written even when they are null.
         */
        public Builder setProject(TaopaiParams params) {
            if (null == params)
                return this;

            result.putString("launchUri", params.uri);
            result.putString("selected_pose_id", params.selectedPoseId);
            if (null != params.videoPath) {
                this.result.putString("videoURL", params.videoPath);
            }
            this.result.putString("coverImage", params.coverImagePath);
            this.result.putString("coverUrl", params.coverImageCdnUrl);
            this.result.putString("materialId", params.materialId);

            TaopaiParams.RecordingGuide guide = params.getRecordingGuide();
            if (null != guide) {
                this.result.putInt("index", guide.index);
            }
            return this;
        }

        /**
         * The session must have a project. This calls the Project overload of setProject, which
         * adds music and size rather than launch parameters.
         */
        public Builder setSession(SessionClient session) {
            Project project = session.getProject();
            this.setMissionId(session.getId());
            this.setFileResource(project);

            return this.setProject(project);
        }

        public SessionResult.Builder setVideoPath(String videoPath) {
            this.result.putString("videoURL", videoPath);
            // The value from getVideoDuration is divided by 1,000,000 and rounded to the nearest
            // whole number. For example, 15,600,000 gives 15.6, which is stored as 16.
            this.result.putInt("duration", (int)Math.round(TPVideoUtil.getVideoDuration(videoPath) * 1.0 /1000000));
            return this;
        }

        public SessionResult.Builder setError(String message) {
            this.result.putString("message", message);
            return this;
        }

        /**
         * A null throwable leaves any earlier message in place. A throwable with no message stores
         * null.
         */
        public SessionResult.Builder setError(Throwable throwable) {
            if (null != throwable) {
                this.result.putString("message", throwable.getMessage());
            }
            return this;
        }

        public SessionResult.Builder setUploadInfo(@Nullable ShareVideoInfo info) {
            if (null != info) {
                // Only a non-null local path replaces videoURL. The three ids are written even
                // when they are null.
                if (null != info.mLocalVideoPath) {
                    this.result.putString("videoURL", info.mLocalVideoPath);
                }
                this.result.putString("fileId", info.fileId);
                this.result.putString("fileURL", info.fileUrl);
                this.result.putString("videoId", info.videoId);
            }
            return this;
        }

        public Builder setFileId(String fileId) {
            result.putString("fileId", fileId);
            return this;
        }

        /**
         * The milliseconds value is always stored. The seconds key is set only when the flag is
         * true, using durationMillis divided by 1000 through MathUtil.divRound.
         */
        public SessionResult.Builder setDurationMillis(int durationMillis, boolean isSetDurationS) {
            setDurationMillis(durationMillis);
            if (isSetDurationS) {
               setDuration(MathUtil.divRound(durationMillis, 1000));
            }
            return this;
        }

        public SessionResult.Builder setDurationMillis(int durationMillis) {
            result.putInt(KEY_DURATION_MS, durationMillis);
            return this;
        }

        /**
         * The value is stored as it is under the seconds key "duration". setDurationMillis(int,
         * true) passes a value that is already divided by 1000.
         */
        public SessionResult.Builder setDuration(int durationMillis) {
            result.putInt(KEY_TP_RETURN_DURATION_S, durationMillis);
            return this;
        }

        /**
         * project must be non-null, because its height and width are read in every case.
         */
        public Builder setProject(Project project) {
            final AudioTrack audioTrackElement
                = ProjectCompat.getAudioTrack(project);

            // musicPath and musicStartMs are written only for a non-empty audio track. Otherwise
            // any earlier values stay.
            if (!ProjectCompat.isEmpty(audioTrackElement)) {
                this.result.putString("musicPath", audioTrackElement.getPath());
                float musicStartMs = ProjectCompat.getAudioTimeRangeStartMillis(audioTrackElement);
                this.result.putFloat("musicStartMs", musicStartMs);
            }

            this.result.putInt("height", project.getHeight());
            this.result.putInt("width", project.getWidth());
            return this;
        }

        public Builder setMissionId(String missionId) {
            result.putString("missionId", missionId);
            return this;
        }

        /**
         * The source is taken from the video track at index 0: a non-empty original path means
         * import, otherwise record. With no such track, the first image track found is checked the
         * same way. With neither kind of track, the source falls back to import.
         */
        public Builder setFileResource(Project project) {
            Document document = project.getDocument();
            VideoTrack imageTrackElement = ProjectCompat.getVideoTrackByIndex(project,0);
            String sourceType = null;
            if (null != imageTrackElement) {
                if (!TextUtils.isEmpty(imageTrackElement.getOriginalPath())) {
                    sourceType = SOURCE_TYPE_IMPORT;
                } else {
                    sourceType = SOURCE_TYPE_RECORD;
                }
            } else {
                //图片格式
                ImageTrack imageTrack = ProjectCompat.findByType(document.getDocumentElement(), ImageTrack.class);
                if (null != imageTrack) {
                    if (!TextUtils.isEmpty(imageTrack.getOriginalPath())) {
                        sourceType = SOURCE_TYPE_IMPORT;
                    } else {
                        sourceType = SOURCE_TYPE_RECORD;
                    }
                } else {
                    sourceType = SOURCE_TYPE_IMPORT;
                }
            }
            result.putString("fileSource", sourceType);
            return this;
        }
    }
}
