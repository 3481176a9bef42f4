/*
 * Builds a VideoInfo for a single local video from its file metadata on a background thread. The
 * task expects three parameters: the path, a Context, and a MediaStore video id string. Building
 * checks that the path is readable, then opens a MediaMetadataRetriever on the path, falling back
 * to the content URI for the id if that fails. It parses width, height, duration and rotation,
 * classifies the aspect ratio, and rejects videos with nonpositive dimensions or an empty file.
 * Any Throwable raised while building is logged, and the task then yields null.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPVideoUtil;

import java.io.File;

public class GetLocalVideoInfo extends AsyncTask<Object, Void, VideoInfo> {
    private static final String TAG = "TrackMetadata1";

    @Override
    protected VideoInfo doInBackground(Object... params) {
        // The casts are outside the try, so a parameter of the wrong type is not caught by it.
        String path = (String)params[0];
        Context context = (Context)params[1];
        String videoId = (String)params[2];
        VideoInfo vi = null;
        try {
            vi = doCreateVideoInfo(path, context, videoId);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
        return vi;
    }

    private VideoInfo doCreateVideoInfo(String path, Context context, String videoId) throws Throwable {
        VideoInfo videoInfo = null;

        // An unreadable path yields null before any metadata is read.
        if (false == TPVideoUtil.videoIsReadable(path)) {
            return videoInfo;
        }

        long size = new File(path).length();

        // parse meta data
        int width = 0;
        int height = 0;
        long duration = 0;
        int rotate = 0;
        int videoRatio = -1;
        // The loop makes exactly one pass. Its finally releases the retriever on every exit,
        // including the early null return.
        for (int i = 0; i < 1; ++ i) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // fall back to the content uri if the path cannot be opened
                if (!TextUtils.isEmpty(path)) {
                    // If opening the path throws and an id is given, the content URI
                    // EXTERNAL_CONTENT_URI/videoId is tried instead. Without an id, the exception
                    // is dropped here.
                    try {
                        retriever.setDataSource(path);
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(videoId)) {
                            retriever.setDataSource(context,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(videoId).build());
                        }
                    }
                } else if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoId)) {
                    retriever.setDataSource(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(videoId).build());
                }
                String sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Integer.parseInt and Long.parseLong throw NumberFormatException on null or
                // non-numeric metadata. That exception reaches doInBackground, which logs it and
                // returns null, so even missing rotation rejects the video.
                width = Integer.parseInt(sWidth);
                height = Integer.parseInt(sHeight);
                String sDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Long.parseLong(sDuration);
                String sRotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                rotate = Integer.parseInt(sRotate);

                // The classification matches LocalVideoScanner. For example, 1920x1080 gives about
                // 1.778, which is 16/9, so the type is 4, or 1 when rotation is 90 or 270.
                if (width > 0 && height > 0) {
                    final double EPS = 0.023;
                    double ratio = width * 1.0 / height;

                    // 180我们不认为是旋转
                    if (Math.abs(ratio - 1) < EPS) {
                        videoRatio = 2;
                    } else if (Math.abs(ratio - 9. / 16) < EPS) {
                        videoRatio = 1;
                        if (rotate == 90 || rotate == 270) {
                            videoRatio = 4;
                        }
                    } else if (Math.abs(ratio - 16. / 9) < EPS) {
                        videoRatio = 4;
                        if (rotate == 90 || rotate == 270) {
                            videoRatio = 1;
                        }
                    } else {
                        // not known ratio
                        videoRatio = -1;
                    }
                } else {
                    Log.fw(TAG, "Local video with size=%dx%d not support", width, height);
                    return null;
                }
            } finally {
                retriever.release();
            }
        }

        // filter file size is zero
        if (new File(path).length() == 0) {
            return null;
        }

        videoInfo = new VideoInfo(path);
        videoInfo.setTime(0);
        videoInfo.setDuration(duration);
        // The measured width and height are not stored and only feed the ratio type.
        videoInfo.setWidth(0);
        videoInfo.setHeight(0);
        videoInfo.setRatioType(videoRatio);
        videoInfo.setRotation(rotate);
        if(!TextUtils.isEmpty(videoId)) {
            // A non-numeric id throws NumberFormatException here, which doInBackground catches,
            // returning null.
            videoInfo.videoId = Long.parseLong(videoId);
        }
        return videoInfo;
    }
}
