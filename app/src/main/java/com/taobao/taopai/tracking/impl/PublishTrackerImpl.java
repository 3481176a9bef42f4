/*
 * Reports publishing and media uploads as three independent begin/end pairs of mission actions:
 * publish, image upload and video upload. Each begin opens its action and the matching success or
 * failed call closes it, success adding a result map and failure passing false with the throwable.
 * All pairs share the one mission created from the session bootstrap.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.Track;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PublishTrackerImpl implements PublishTracker {

    private static final String PUBLISH = "publish";
    private static final String UPLOAD_IMAGE = "uploadImage";
    private static final String UPLOAD_VIDEO = "uploadVideo";

    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_VIDEO_URL = "videoUrl";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_MEDIA_TRACK = "mediaTrack";
    private static final String KEY_FILE_ID = "fileId";
    private static final String KEY_FILE_SIZE = "fileSize";
    private TixelMission mTixelMission;

    /**
     * The mission is created once, so begin and end calls for each action must go through this
     * same instance.
     */
    public PublishTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void publishBegin() {
        mTixelMission.functionStart(PUBLISH);
    }

    @Override
    public void publishSuccess(String videoId) {
        Map<String, Object> result = new HashMap<>();
        // Only the video id is reported for a successful publish.
        result.put(KEY_VIDEO_ID, videoId);
        mTixelMission.functionEnd(PUBLISH, result);
    }

    @Override
    public void publishFailed(Throwable throwable) {
        mTixelMission.functionEnd(PUBLISH, false, throwable);
    }

    @Override
    public void uploadImageBegin(String filePath) {
        mTixelMission.functionStart(UPLOAD_IMAGE);
    }

    @Override
    public void uploadImageSuccess(String filePath, String imageUrl) {
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_IMAGE_URL, imageUrl);
        try {
            // File.length returns 0 for a missing file, so a wrong path reports size 0 rather than
            // failing; the catch still guards against exceptions such as a null path.
            long length = new File(filePath).length();
            result.put(KEY_FILE_SIZE, length);
        } catch (Exception e) {
            // the file size is optional; report without it
        }
        mTixelMission.functionEnd(UPLOAD_IMAGE, result);
    }

    @Override
    public void uploadImageFailed(Throwable throwable) {
        mTixelMission.functionEnd(UPLOAD_IMAGE, false, throwable);
    }

    @Override
    public void uploadVideoBegin(String fileName) {
        mTixelMission.functionStart(UPLOAD_VIDEO);
    }

    @Override
    public void uploadVideoSuccess(String filePath, String videoUrl, String fileId) {

        // Media metadata is read from the local file, so the file must still exist when this runs
        // to report its track.
        Track track = TrackingSupport.getMediaMetadata(filePath);
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_MEDIA_TRACK, track);
        result.put(KEY_FILE_ID, fileId);
        result.put(KEY_VIDEO_URL, videoUrl);
        // The map holds three entries: track, file id and video url, any of which may be null.
        mTixelMission.functionEnd(UPLOAD_VIDEO, result);
    }

    @Override
    public void uploadVideoFailed(Throwable throwable) {
        mTixelMission.functionEnd(UPLOAD_VIDEO, false, throwable);
    }
}
