/*
 * Reads the streams of a media file, or a single MediaFormat, and turns them into a track group
 * for tracking reports. Both public entry points build their tracks through toTrack, which maps
 * each format to an audio or a video track that carries a TrackMetadata1.
 */
package com.taobao.taopai.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultAudioTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.IOException;

/**
 * Describes media files and formats as track trees for the tracking reports: one track per media
 * stream, its size, rate and duration in its TrackMetadata1.
 */
public class TrackingSupport {

    /**
     * A group with a track for each stream of the file, or null when the file can't be read.
     */
    @Nullable
    public static Track getMediaMetadata(String path) {
        // The extractor is released in the finally block, so it is freed on success and on the
        // null return alike.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            DefaultTrackGroup group = new DefaultTrackGroup();
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                AbstractTrack track = toTrack(extractor.getTrackFormat(i));
                // The cast holds because toTrack sets a TrackMetadata1 on every track it builds.
                TrackMetadata1 metadata = (TrackMetadata1) track.getMetadata();
                // rawIndex keeps the extractor's own stream index, and every track of the file
                // gets the same fileSize.
                metadata.rawIndex = i;
                metadata.fileSize = new File(path).length();
                group.appendChild(track);
            }
            return group;
        } catch (IOException | RuntimeException e) {
            // A failure anywhere, including in the middle of the loop, gives null rather than a
            // partial group.
            return null;
        } finally {
            extractor.release();
        }
    }

    /**
     * A group with one track that describes the format.
     */
    public static TrackGroup toTrackTree(MediaFormat format) {
        DefaultTrackGroup group = new DefaultTrackGroup();
        group.appendChild(toTrack(format));
        return group;
    }

    private static AbstractTrack toTrack(MediaFormat format) {
        // The empty default keeps mime non-null, so the startsWith test below can't throw.
        String mime = MediaFormatSupport.getMediaType(format, "");
        TrackMetadata1 metadata = new TrackMetadata1();
        metadata.name = mime;
        metadata.bitRate = MediaFormatSupport.getBitrate(format, 0);
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            // KEY_DURATION is in microseconds and is turned into seconds here, so 2,500,000
            // becomes 2.5.
            metadata.duration = format.getLong(MediaFormat.KEY_DURATION) / 1000000f;
        }
        AbstractTrack track;
        // Every format without the audio prefix becomes a video track, including one whose mime is
        // empty.
        if (mime.startsWith(MediaFormatSupport.MIMETYPE_AUDIO_PREFIX)) {
            track = new DefaultAudioTrack();
            metadata.sampleRate = MediaFormatSupport.getAudioSampleRate(format, 0);
        } else {
            track = new DefaultVideoTrack();
            metadata.width = MediaFormatSupport.getWidth(format, 0);
            metadata.height = MediaFormatSupport.getHeight(format, 0);
            // The frame rate is read only when the key is present, because getInteger fails on a
            // missing key.
            if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                metadata.frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            }
            metadata.totalFrame = MediaFormatSupport.getFrameCount(format, 0);
        }
        track.setMetadata(metadata);
        return track;
    }
}
