/*
 * Reads a local video's width, height, duration and rotation through MediaMetadataRetriever,
 * rejects files whose duration is missing or whose size is not positive, and sorts the frame's
 * aspect ratio into a numeric type. The values are packed into a VideoInfo, or null is returned
 * when the file is unreadable or fails a check.
 */
package com.taobao.taopai.business.util;

import android.media.MediaMetadataRetriever;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPVideoUtil;

/**
 * 本地视频信息补全，以及通用的校验
 */
public class CompletionUtils {
    private static transient IpChange $ipChange;

    private static final String TAG = "CompletionUtils";

    static {
        ReportUtil.addClassCallTime(-864134383);
    }

    public static VideoInfo CompletionVideoInfo(String filePath) {
        IpChange ipChange = $ipChange;
        // When this check succeeds, the call is answered by the dispatched handler and the body
        // below does not run.
        if(AndroidInstantRuntime.support(ipChange,"132469")){
            return (VideoInfo) ipChange.ipc$dispatch("132469", new Object[]{filePath});
        }

        // These defaults double as failure markers: a failed read leaves duration at -1 or the
        // size at 0, and the checks below turn either into a null result.
        long duration = -1;
        int width = 0;
        int height = 0;
        int orientation = 0;

        //读取本地视频信息
        if (!TPVideoUtil.videoIsReadable(filePath)) {
            return null;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();

        try {
            media.setDataSource(filePath);
            String widthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            width = Integer.parseInt(widthStr);
            height = Integer.parseInt(heightStr);
            // Width and height are parsed before duration, so if either fails to parse, duration
            // is never assigned and stays -1.
            duration = Long.parseLong(durationStr);

            com.taobao.taopai.logging.Log.e(TAG, "doInBackground: local=" + durationStr);

            // Rotation is read last, so a missing rotation value throws only after size and
            // duration are set, and orientation alone stays 0.
            String videoOrientation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            orientation = Integer.parseInt(videoOrientation);
        } catch (Exception e) {
            com.taobao.taopai.logging.Log.e(TAG, "", e);
        } finally {
            //重要!释放
            try {
                // Release runs even when reading failed. A failure from release is swallowed so it
                // cannot replace the result.
                media.release();
            } catch (Exception e) {
                // Ignored;
            }
        }
        //检查视频
        if (duration < 0) {
            com.taobao.taopai.logging.Log.fw(TAG, "Local video %s with duration=%d not in [%d, inf]", filePath, duration, 0);
            return null;
        }

        // ratioType stays -1 when the aspect ratio matches none of the three targets below.
        int ratioType = -1;
        if (width <= 0 || height <= 0) {
            com.taobao.taopai.logging.Log.fw(TAG, "Local video with size=%dx%d not support", width, height);
            return null;
        }

        //尺寸校验，后本地化横竖屏
        if (Math.abs((width * 1.0 / height) - 1 / 1.0) < 0.023) {//如果宽高度差接近 1:1
            ratioType = 2;
        } else if (Math.abs((width * 1.0 / height) - 9 / 16.0) < 0.023) {//如果宽高度差接近 9:16
            ratioType = 1;
            if (orientation == 90 || orientation == 270) {
                ratioType = 4;
            }
        } else if (Math.abs((width * 1.0 / height) - 16 / 9.0) < 0.023) {//如果宽高度差接近 16:9
            ratioType = 4;
            if (orientation == 90 || orientation == 270) {
                ratioType = 1;
            }
        }

        VideoInfo videoInfo = new VideoInfo(filePath);
        videoInfo.setDuration(duration);
        videoInfo.setWidth(width);
        videoInfo.setHeight(height);
        videoInfo.setRatioType(ratioType);
        // Width and height are stored as read, without rotation applied; only ratioType takes the
        // rotation into account.
        videoInfo.setRotation(orientation);

        return videoInfo;
    }
}
