/*
 * Static helpers that read and change a project's TixelDocument, which is a tree of tracks under
 * one root TrackGroup. The document holds video clips laid end to end in a named video group, one
 * music AudioTrack, named filter, sticker, effect, text, image and animation children, and beauty
 * and face-shaping tracks, plus per-track and per-document metadata. Most getters find a child by
 * name or type and create and attach it when it is missing, so even reading can change the
 * document. Each video clip's timing uses inPoint and outPoint on the timeline and startTime,
 * which is the timeline time of the clip's content time zero. After edits, sequenceVideoTrackList
 * packs the clips back to back and updates the document duration.
 */
package com.taobao.taopai.business.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.json.Metadata1;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.android.MediaMetadataSupport;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ProjectCompat {
    /**
     * Patch hook checked at the top of every method here: when AndroidInstantRuntime.support
     * accepts the hook for the method's string key, the arguments are boxed into an Object array,
     * sent to ipc$dispatch, and that result is returned instead of running the body below.
     */
    private static transient IpChange $ipChange;
    /**
     * Names used as keys by setNamedChild and getChildTrackByName under the document root; lookups
     * compare names exactly, so a child whose name differs in any character is not found and a
     * second one is created.
     */
    public static final String ANIMATION_TRACK_GROUP_NAME = "animation-group";
    public static final String BACKGROUND_IMAGE_NAME = "background-image";
    public static final String EDITOR_FILTER_TRACK_NAME = "editor-filter";
    public static final String EFFECT_HISTORY_TRACK_GROUP_NAME = "effect-history-group";
    /**
     * Audio type values kept in TrackMetadata1.audioType: getAudioType returns -1 (NONE_MUSIC) for
     * a null track, isSimpleMusic tests for 0 (SIMPLE_MUSIC), and isAudioTrackReadOnly tests for 1
     * (EFFECT_MUSIC).
     */
    public static final int EFFECT_MUSIC = 1;
    public static final String EFFECT_OVERLAY_TRACK_GROUP_NAME = "effect-overlay-group";
    /**
     * The literal "effect-group" used by pushEffectTrack, popEffectTrack and getEffectTrack is the
     * same string as this constant, so changing one without the others splits the lookups.
     */
    public static final String EFFECT_TRACK_GROUP_NAME = "effect-group";
    private static final String IMAGE_SUFFIX_APNG = ".apng";
    private static final String IMAGE_SUFFIX_JPEG = ".jpg";
    public static final String IMAGE_TRACK_GROUP_NAME = "image-group";
    public static final int NONE_MUSIC = -1;
    /**
     * Each player mode is the bitwise complement of a set of shard bits: EDIT is ~(65536|131072),
     * EDIT_EFFECT is ~(65536|131072|262144), and EXPORT, IMAGE_EDIT and PREVIEW are all ~131072,
     * so the modes differ only in which SHARD_BIT values they clear.
     */
    public static final int PLAYER_MODE_EDIT = -196609;
    public static final int PLAYER_MODE_EDIT_EFFECT = -458753;
    public static final int PLAYER_MODE_EXPORT = -131073;
    public static final int PLAYER_MODE_IMAGE_EDIT = -131073;
    public static final int PLAYER_MODE_PREVIEW = -131073;
    public static final String RECORDER_FILTER_TRACK_NAME = "recorder-filter";
    /**
     * Shard bits are the single bits 1<<16 to 1<<19; the SHARD_MASK constants reuse these values,
     * and the face shaper, skin beautifier, recorder filter and recorder sticker masks all equal
     * SHARD_BIT_RECORDER_ONLY (131072).
     */
    public static final int SHARD_BIT_EFFECT = 262144;
    public static final int SHARD_BIT_PENDING_EFFECT = 524288;
    public static final int SHARD_BIT_RECORDER_ONLY = 131072;
    public static final int SHARD_BIT_TEXT = 65536;
    public static final int SHARD_MASK_EFFECT = 262144;
    public static final int SHARD_MASK_FACE_SHAPER = 131072;
    public static final int SHARD_MASK_PENDING_EFFECT = 524288;
    public static final int SHARD_MASK_RECORDER_FILTER = 131072;
    public static final int SHARD_MASK_RECORDER_STICKER = 131072;
    public static final int SHARD_MASK_SKIN_BEAUTIFIER = 131072;
    public static final int SHARD_MASK_TEXT = 65536;
    public static final int SIMPLE_MUSIC = 0;
    public static final String STICKER_TRACK_GROUP_NAME = "sticker-group";
    private static final String TAG = "ProjectCompat";
    public static final String TEXT_TRACK_GROUP_NAME = "text-group";
    public static final String VIDEO_TRACK_GROUP_NAME = "video-group";

    static {
        ReportUtil.addClassCallTime(-735232132);
    }

    /**
     * Builds the cover image file in the process cache "poster" directory, named from
     * project.hashCode() plus ".apng" or ".jpg", so repeated calls for the same project object
     * return the same path.
     */
    public static File getVideoCoverPath(Context context, Project project, boolean isApng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175934")) {
            return (File) ipChange.ipc$dispatch("175934", new Object[]{context, project, Boolean.valueOf(isApng)});
        }
        // mkdirs makes sure the directory exists before the path is handed out; its boolean result
        // is ignored, so an existing directory is not an error.
        File dir = DirectoryLayout.getProcessCacheDirByType(context, "poster");
        dir.mkdirs();
        return new File(dir, project.hashCode() + (isApng ? IMAGE_SUFFIX_APNG : IMAGE_SUFFIX_JPEG));
    }

    /**
     * Only the document canvas changes; existing clips, their metadata width and height, and the
     * document duration stay as they are.
     */
    public static void setVideoSize(Project project, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177324")) {
            ipChange.ipc$dispatch("177324", new Object[]{project, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        TixelDocument document = project.getDocument();
        document.setCanvasSize(width, height);
    }

    /**
     * Returns the raw canvas width and height as a pair, not a reduced ratio; a 720 by 1280 canvas
     * comes back as (720, 1280).
     */
    public static Pair<Integer, Integer> getVideoAspect(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175928")) {
            return (Pair) ipChange.ipc$dispatch("175928", new Object[]{project});
        }
        TixelDocument document = project.getDocument();
        return new Pair<>(Integer.valueOf(document.getWidth()), Integer.valueOf(document.getHeight()));
    }

    /**
     * Copies the editor filter's metadata into a new FilterRes1. getEditorFilter creates the track
     * when it is missing, so on a fresh document this call adds an "editor-filter" track, and the
     * result carries that new metadata's values.
     */
    public static FilterRes1 getFilter(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175657")) {
            return (FilterRes1) ipChange.ipc$dispatch("175657", new Object[]{project});
        }
        FilterTrack track = getEditorFilter(project);
        TrackMetadata1 metadata = getMetadata(track);
        FilterRes1 filterRes = new FilterRes1();
        filterRes.filterIndex = metadata.index;
        filterRes.tid = getTrackTid(track);
        filterRes.name = metadata.name;
        filterRes.logo = metadata.coverURL;
        filterRes.dir = metadata.dir;
        filterRes.dirPath = metadata.dirPath;
        filterRes.position = metadata.position;
        return filterRes;
    }

    /**
     * Same copy as getFilter but from the recorder filter track, and position is not copied; the
     * recorder track is created with the recorder shard mask if missing.
     */
    public static FilterRes1 getRecordFilter(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175781")) {
            return (FilterRes1) ipChange.ipc$dispatch("175781", new Object[]{project});
        }
        FilterTrack track = getRecorderFilter(project);
        TrackMetadata1 metadata = getMetadata(track);
        FilterRes1 filterRes = new FilterRes1();
        filterRes.filterIndex = metadata.index;
        filterRes.tid = getTrackTid(track);
        filterRes.name = metadata.name;
        filterRes.logo = metadata.coverURL;
        filterRes.dir = metadata.dir;
        filterRes.dirPath = metadata.dirPath;
        return filterRes;
    }

    /**
     * A null filter resets the editor filter track rather than removing it; see set(FilterTrack,
     * FilterRes1).
     */
    public static void setFilter(Project project, FilterRes1 filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176728")) {
            ipChange.ipc$dispatch("176728", new Object[]{project, filter});
            return;
        }
        set(getEditorFilter(project), filter);
    }

    /**
     * Project overload that delegates to the document version; it never returns null because the
     * track is created on demand.
     */
    @NonNull
    private static FilterTrack getEditorFilter(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175588")) {
            return (FilterTrack) ipChange.ipc$dispatch("175588", new Object[]{project});
        }
        return getEditorFilter(project.getDocument());
    }

    /**
     * Finds the root child named "editor-filter", or creates a FilterTrack, names it and appends
     * it to the root. Unlike the recorder filter, the new track gets no shard mask here.
     */
    @NonNull
    static FilterTrack getEditorFilter(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175594")) {
            return (FilterTrack) ipChange.ipc$dispatch("175594", new Object[]{document});
        }
        TrackGroup group = document.getDocumentElement();
        FilterTrack track = (FilterTrack) getChildTrackByName(group, EDITOR_FILTER_TRACK_NAME);
        if (track == null) {
            track = (FilterTrack) document.createNode(FilterTrack.class);
            setNamedChild(group, EDITOR_FILTER_TRACK_NAME, track);
        }
        return track;
    }

    /**
     * Reads metadata.index from the editor filter; on a document without one, the track is created
     * first and the index comes from its fresh metadata.
     */
    public static int getEditorFilterIndex(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175605")) {
            return ((Integer) ipChange.ipc$dispatch("175605", new Object[]{project})).intValue();
        }
        return getMetadata(getEditorFilter(project.getDocument())).index;
    }

    /**
     * Like getEditorFilterIndex but returns the stored name, which is null until set() or other
     * code writes it.
     */
    public static String getEditorFilterName(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175612")) {
            return (String) ipChange.ipc$dispatch("175612", new Object[]{project});
        }
        return getMetadata(getEditorFilter(project.getDocument())).name;
    }

    /**
     * Passing null resets the recorder filter track in place; otherwise the FilterRes1 fields are
     * copied into its metadata and content directory.
     */
    public static void setRecorderFilter(Project project, FilterRes1 filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177022")) {
            ipChange.ipc$dispatch("177022", new Object[]{project, filter});
            return;
        }
        set(getRecorderFilter(project), filter);
    }

    /**
     * Public entry to the recorder filter; always returns an attached track, creating it on first
     * use.
     */
    @NonNull
    public static FilterTrack getRecorderFilter(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175789")) {
            return (FilterTrack) ipChange.ipc$dispatch("175789", new Object[]{project});
        }
        return getRecorderFilter(project.getDocument());
    }

    /**
     * The recorder shard mask is applied only when the track is created here; an existing
     * "recorder-filter" track keeps whatever mask it already has.
     */
    @NonNull
    private static FilterTrack getRecorderFilter(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175797")) {
            return (FilterTrack) ipChange.ipc$dispatch("175797", new Object[]{document});
        }
        TrackGroup group = document.getDocumentElement();
        FilterTrack track = (FilterTrack) getChildTrackByName(group, RECORDER_FILTER_TRACK_NAME);
        if (track == null) {
            FilterTrack track2 = (FilterTrack) document.createNode(FilterTrack.class);
            track2.setShardMask(SHARD_MASK_RECORDER_FILTER);
            setNamedChild(group, RECORDER_FILTER_TRACK_NAME, track2);
            return track2;
        }
        return track;
    }

    /**
     * Index of the recorder filter from its metadata; like the editor variant, the call creates
     * the track if absent.
     */
    public static int getRecorderFilterIndex(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175806")) {
            return ((Integer) ipChange.ipc$dispatch("175806", new Object[]{project})).intValue();
        }
        return getMetadata(getRecorderFilter(project.getDocument())).index;
    }

    /**
     * Null routes to reset; otherwise index, name, cover URL, dir, dirPath and position go into
     * the track metadata and dir also becomes the track's content directory. The colour palette
     * path and weight are left untouched on this path.
     */
    private static void set(FilterTrack track, FilterRes1 filterRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176321")) {
            ipChange.ipc$dispatch("176321", new Object[]{track, filterRes});
        } else if (filterRes == null) {
            reset(track);
        } else {
            TrackMetadata1 metadata = getMetadata(track);
            metadata.index = filterRes.filterIndex;
            metadata.name = filterRes.name;
            metadata.coverURL = filterRes.logo;
            metadata.dir = filterRes.dir;
            metadata.dirPath = filterRes.dirPath;
            metadata.position = filterRes.position;
            track.setContentDir(filterRes.dir);
        }
    }

    /**
     * Clears the palette path, restores weight to 1.0 and sets the metadata index to 0; name, dir,
     * cover URL and tid in the metadata are kept.
     */
    private static void reset(FilterTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176261")) {
            ipChange.ipc$dispatch("176261", new Object[]{track});
            return;
        }
        track.setColorPalettePath(null);
        track.setWeight(1.0f);
        getMetadata(track).index = 0;
    }

    /**
     * A filter counts as empty when null or when its colour palette path is null or empty;
     * isTrivial uses this to decide whether the editor filter changes the video.
     */
    private static boolean isEmpty(@Nullable FilterTrack filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176014")) {
            return ((Boolean) ipChange.ipc$dispatch("176014", new Object[]{filter})).booleanValue();
        } else if (filter == null) {
            return true;
        } else {
            return TextUtils.isEmpty(filter.getColorPalettePath());
        }
    }

    /**
     * Project overload of getAudioTrack; never null because the document version creates the
     * track.
     */
    @NonNull
    public static AudioTrack getAudioTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175400")) {
            return (AudioTrack) ipChange.ipc$dispatch("175400", new Object[]{project});
        }
        return getAudioTrack(project.getDocument());
    }

    /**
     * Returns the first AudioTrack among the root's direct children, or creates one and appends
     * it. Because a track always exists after this call, callers such as hasAudioTrack test its
     * path instead of its presence.
     */
    @NonNull
    public static AudioTrack getAudioTrack(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175412")) {
            return (AudioTrack) ipChange.ipc$dispatch("175412", new Object[]{document});
        }
        TrackGroup group = document.getDocumentElement();
        AudioTrack audio = (AudioTrack) getDirectChildTrackByType(group, AudioTrack.class);
        if (audio == null) {
            AudioTrack audio2 = (AudioTrack) document.createNode(AudioTrack.class);
            group.appendChild(audio2);
            return audio2;
        }
        return audio;
    }

    /**
     * Puts the given track in place of the root's first AudioTrack child, keeping its position, or
     * appends it when there is none.
     */
    private static void setAudioTrackVerbatim(Project project, @NonNull AudioTrack audioTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176534")) {
            ipChange.ipc$dispatch("176534", new Object[]{project, audioTrack});
            return;
        }
        setDirectChildTrackByType(project.getDocument().getDocumentElement(), AudioTrack.class, audioTrack);
    }

    /**
     * Builds a replacement music track from a file path, a start offset in milliseconds and an id,
     * keeping the volume of the current music track.
     */
    public static void setAudioTrack(Project project, String path, long start, String musicId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176435")) {
            ipChange.ipc$dispatch("176435", new Object[]{project, path, Long.valueOf(start), musicId});
            return;
        }
        // The new track is created before the former one is read; if the root has no AudioTrack
        // yet, getAudioTrack attaches an empty one, and that one's volume is copied.
        AudioTrack track = createAudioTrack(project);
        AudioTrack former = getAudioTrack(project);
        setAudioType(track, 0);
        setPath(track, path);
        setTrackTid(track, musicId);
        track.setVolume(former.getVolume());
        // The start is converted from milliseconds to seconds, 2500 becoming 2.5. The end is the
        // new track's metadata duration, which none of the steps above sets, so the range is kept
        // only when that duration exceeds the start; otherwise setAudioTimeRange clears the time
        // edit.
        setAudioTimeRange(track, ((float) start) / 1000.0f, getContentDuration(track));
        setAudioTrackVerbatim(project, track);
    }

    /**
     * Shorthand that starts the music at 0 seconds with no end, which leaves the track without a
     * time edit.
     */
    public static void setAudioTrack(Project project, MusicInfo musicInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176452")) {
            ipChange.ipc$dispatch("176452", new Object[]{project, musicInfo});
        } else {
            setAudioTrack(project, musicInfo, 0.0f);
        }
    }

    /**
     * Passes end 0 and scroll 0 on, so unless startTime is negative the start is not below the end
     * and no time range is stored.
     */
    public static void setAudioTrack(Project project, MusicInfo musicInfo, float startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176460")) {
            ipChange.ipc$dispatch("176460", new Object[]{project, musicInfo, Float.valueOf(startTime)});
        } else {
            setAudioTrack(project, musicInfo, startTime, 0.0f, 0.0f);
        }
    }

    /**
     * Null music clears the music slot by installing an empty AudioTrack. Otherwise a new track is
     * filled from the MusicInfo and swapped in for the current one, so any volume or range set on
     * the old track is dropped.
     */
    public static void setAudioTrack(Project project, MusicInfo musicInfo, float startTime, float endTime, float scrollsTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176472")) {
            ipChange.ipc$dispatch("176472", new Object[]{project, musicInfo, Float.valueOf(startTime), Float.valueOf(endTime), Float.valueOf(scrollsTime)});
        } else if (musicInfo == null) {
            clearAudioTrack(project);
        } else {
            AudioTrack track = createAudioTrack(project);
            // The volume is fixed at 0.5 for every new music track, regardless of the previous
            // track's volume.
            track.setVolume(0.5f);
            setAudioType(track, 0);
            setPath(track, musicInfo.filePath);
            // The times are in seconds; the range is stored only when start is below end, see
            // setAudioTimeRange.
            setAudioTimeRange(track, startTime, endTime);
            TrackMetadata1 metadata = getMetadata(track);
            metadata.name = musicInfo.name;
            metadata.tid = musicInfo.musicId;
            // MusicInfo duration is in milliseconds and the metadata holds seconds: 183000 becomes
            // 183.0.
            metadata.duration = ((float) musicInfo.duration) / 1000.0f;
            metadata.scrolls = scrollsTime;
            setAudioTrackVerbatim(project, track);
        }
    }

    /**
     * Stores a playback window in seconds as a TimeRangeTimeEdit. When start is not below end, the
     * time edit is removed, and the range getters then report 0 to the full content duration. For
     * example start 10, end 40 keeps seconds 10 to 40 of the music.
     */
    public static void setAudioTimeRange(AudioTrack track, float start, float end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176376")) {
            ipChange.ipc$dispatch("176376", new Object[]{track, Float.valueOf(start), Float.valueOf(end)});
        } else if (start >= end) {
            track.setTimeEdit(null);
        } else {
            // The time edit is made through Sessions.newInstance rather than document.createNode,
            // so it is not tied to this track's document.
            TimeRangeTimeEdit timeEdit = (TimeRangeTimeEdit) Sessions.newInstance(TimeRangeTimeEdit.class);
            timeEdit.setRangeStart(start);
            timeEdit.setRangeEnd(end);
            track.setTimeEdit(timeEdit);
        }
    }

    /**
     * Millisecond form of setAudioTimeRange: 1500 and 9000 become 1.5 and 9.0 seconds before the
     * same start-below-end check.
     */
    public static void setAudioTimeRangeMillis(AudioTrack track, float startInMillis, float endInMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176414")) {
            ipChange.ipc$dispatch("176414", new Object[]{track, Float.valueOf(startInMillis), Float.valueOf(endInMillis)});
            return;
        }
        setAudioTimeRange(track, startInMillis / 1000.0f, endInMillis / 1000.0f);
    }

    /**
     * Replaces the music track with a caller-built one after first installing an empty track; the
     * given track's volume is overwritten with 0.5 before it is attached.
     */
    public static void setAudioTrack(Project project, AudioTrack audioTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176517")) {
            ipChange.ipc$dispatch("176517", new Object[]{project, audioTrack});
            return;
        }
        clearAudioTrack(project);
        audioTrack.setVolume(0.5f);
        setAudioTrackVerbatim(project, audioTrack);
    }

    /**
     * Finds or creates the "sticker-group" child of the root; like the other named-group getters,
     * a missing group is created, named and appended.
     */
    @NonNull
    private static TrackGroup getStickerTrackGroup(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175886")) {
            return (TrackGroup) ipChange.ipc$dispatch("175886", new Object[]{document});
        }
        TrackGroup documentElement = document.getDocumentElement();
        TrackGroup group = (TrackGroup) getChildTrackByName(documentElement, STICKER_TRACK_GROUP_NAME);
        if (group == null) {
            group = (TrackGroup) document.createNode(TrackGroup.class);
            setNamedChild(documentElement, STICKER_TRACK_GROUP_NAME, group);
        }
        return group;
    }

    /**
     * Returns the first StickerTrack found anywhere under the root, searching depth first; null
     * when there is none, and nothing is created.
     */
    @Nullable
    public static StickerTrack getStickerTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175870")) {
            return (StickerTrack) ipChange.ipc$dispatch("175870", new Object[]{project});
        }
        return getStickerTrack(project.getDocument());
    }

    /**
     * Document form used by isTrivial; a sticker nested in any subgroup counts.
     */
    private static StickerTrack getStickerTrack(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175877")) {
            return (StickerTrack) ipChange.ipc$dispatch("175877", new Object[]{document});
        }
        return (StickerTrack) findByType(document.getDocumentElement(), StickerTrack.class);
    }

    /**
     * Installs a recorder-only sticker from a file with its tid and name, or removes the sticker
     * when path is null.
     */
    public static void setRecorderSticker(Project project, File path, String tid, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177055")) {
            ipChange.ipc$dispatch("177055", new Object[]{project, path, tid, name});
            return;
        }
        TixelDocument document = project.getDocument();
        StickerTrack sticker = null;
        if (path != null) {
            StickerTrack sticker2 = (StickerTrack) document.createNode(StickerTrack.class);
            sticker2.setPath(path);
            // 131072 is SHARD_BIT_RECORDER_ONLY, the same value as SHARD_MASK_RECORDER_STICKER.
            sticker2.setShardMask(131072);
            TrackMetadata1 metadata = getMetadata(sticker2);
            metadata.tid = tid;
            metadata.name = name;
            sticker = sticker2;
        }
        // setNodeChildByType replaces or removes the last StickerTrack among the root's direct
        // children, while getStickerTrack reads the first match anywhere in the tree.
        setNodeChildByType(document.getDocumentElement(), StickerTrack.class, sticker);
    }

    /**
     * Returns the "animation-group" root child or null; unlike most group getters it never creates
     * one, so null means no animation.
     */
    @Nullable
    private static TrackGroup getAnimationTrackGroup(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175343")) {
            return (TrackGroup) ipChange.ipc$dispatch("175343", new Object[]{document});
        }
        return (TrackGroup) getChildTrackByName(document.getDocumentElement(), ANIMATION_TRACK_GROUP_NAME);
    }

    /**
     * Installs the given group under the animation name, replacing any earlier one; null removes
     * it, which isTrivial treats as no animation.
     */
    private static void setAnimationTrackGroup(TixelDocument document, @Nullable TrackGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176366")) {
            ipChange.ipc$dispatch("176366", new Object[]{document, group});
        } else {
            setNamedChild(document.getDocumentElement(), ANIMATION_TRACK_GROUP_NAME, group);
        }
    }

    /**
     * Prepares a template preview: sets the canvas, rebuilds the clip list in array order, stores
     * the tags in document metadata and swaps in the animation group.
     */
    public static void setUpVideoPreview(Project project, String[] videoPaths, int width, int height, ArrayList<VideoTagInfo> videoTags, TrackGroup animationTrackGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177257")) {
            ipChange.ipc$dispatch("177257", new Object[]{project, videoPaths, Integer.valueOf(width), Integer.valueOf(height), videoTags, animationTrackGroup});
            return;
        }
        TixelDocument document = project.getDocument();
        document.setCanvasSize(width, height);
        // Clearing first resets the document duration to 0, which appendVideoTrack needs so the
        // first clip starts at timeline 0.
        clearVideoTrackList(project);
        for (String videoPath : videoPaths) {
            addClip(project, videoPath);
        }
        getMetadata(project).templateVideoTags = videoTags;
        setAnimationTrackGroup(document, animationTrackGroup);
    }

    /**
     * Project form of the document metadata getter; never null.
     */
    @NonNull
    private static Metadata1 getMetadata(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175695")) {
            return (Metadata1) ipChange.ipc$dispatch("175695", new Object[]{project});
        }
        return getMetadata(project.getDocument());
    }

    /**
     * Returns the document's Metadata1, or installs a new empty one when the document has none or
     * has metadata of another type, which is then dropped.
     */
    private static Metadata1 getMetadata(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175707")) {
            return (Metadata1) ipChange.ipc$dispatch("175707", new Object[]{document});
        }
        Metadata metadata = document.getMetadata();
        if (metadata instanceof Metadata1) {
            return (Metadata1) metadata;
        }
        Metadata1 metadata1 = new Metadata1();
        document.setMetadata(metadata1);
        return metadata1;
    }

    /**
     * Replaces every clip with the single video of a ParameterizedVideo and sets the canvas to
     * that video's width and height.
     */
    public static void setUpVideoCut(Project project, ParameterizedVideo video) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177249")) {
            ipChange.ipc$dispatch("177249", new Object[]{project, video});
            return;
        }
        String path = video.getPath();
        int width = video.getWidth();
        int height = video.getHeight();
        clearVideoTrackList(project);
        setVideoSize(project, width, height);
        addClip(project, path);
    }

    /**
     * Adds one clip from a file path: an empty track is appended to the video group, its path
     * fills the content duration from the file, and appendVideoTrack places it after the current
     * end of the timeline.
     */
    private static void addClip(Project project, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175282")) {
            ipChange.ipc$dispatch("175282", new Object[]{project, path});
            return;
        }
        VideoTrack clip = addVideoTrack(project);
        setPath(clip, path);
        appendVideoTrack(project, clip);
        // The raw index is the track count after appending, so the first clip added to an empty
        // group gets 1 and the third gets 3.
        setRawIndex(clip, getVideoTrackCount(project));
    }

    /**
     * Places a clip at the end of the timeline using the document duration as the end of the
     * previous clip. For a 5 s document and a 3 s clip, inPoint 5, outPoint 8, startTime 5 and the
     * document becomes 8 s. It assumes the clip's content duration was already set and that the
     * document duration matches the last clip's outPoint.
     */
    public static void appendVideoTrack(Project project, VideoTrack clip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175302")) {
            ipChange.ipc$dispatch("175302", new Object[]{project, clip});
            return;
        }
        TixelDocument document = project.getDocument();
        float duration = getContentDuration(clip);
        float documentDuration = document.getDuration();
        float trackDuration = documentDuration + duration;
        clip.setInPoint(documentDuration);
        clip.setOutPoint(trackDuration);
        // startTime equal to inPoint maps content time 0 to the clip's first timeline instant, so
        // the whole file plays from its beginning.
        clip.setStartTime(documentDuration);
        document.setDuration(trackDuration);
    }

    /**
     * Rebuilds the clip list from the beans in list order; each bean's videoTimes is taken as
     * milliseconds and converted to microseconds for the content duration, so the file is not
     * probed for its length.
     */
    public static void setClipList(Project project, List<TPVideoBean> videos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176598")) {
            ipChange.ipc$dispatch("176598", new Object[]{project, videos});
            return;
        }
        clearVideoTrackList(project);
        for (int i = 0; i < videos.size(); i++) {
            TPVideoBean bean = videos.get(i);
            VideoTrack clip = addVideoTrack(project);
            setPath(clip, bean.videoFile, TimeUnit.MILLISECONDS.toMicros(bean.videoTimes));
            appendVideoTrack(project, clip);
            // Here the raw index is the zero-based list position, 0 for the first bean.
            setRawIndex(clip, i);
        }
    }

    /**
     * Appends one clip at the end of the timeline with a caller-given content duration in
     * microseconds, and records index as its raw index without moving the track to that position.
     */
    public static void addClip(Project project, int index, String file, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175286")) {
            ipChange.ipc$dispatch("175286", new Object[]{project, Integer.valueOf(index), file, Long.valueOf(duration)});
            return;
        }
        VideoTrack track = addVideoTrack(project);
        setPath(track, file, duration);
        appendVideoTrack(project, track);
        setRawIndex(track, index);
    }

    /**
     * For each bean, removes the first clip whose path equals the bean's file, then packs the
     * remaining clips from timeline 0 and resets the document duration to the new end.
     */
    @Deprecated
    public static void removeMontageClips(Project project, List<TPVideoBean> videos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176200")) {
            ipChange.ipc$dispatch("176200", new Object[]{project, videos});
            return;
        }
        TixelDocument document = project.getDocument();
        TrackGroup videoTrackGroup = getVideoTrackGroup(document);
        for (TPVideoBean video : videos) {
            String filePath = video.videoFile;
            for (Node node : videoTrackGroup.getChildNodes()) {
                // Every child of the video group is cast to VideoTrack, so the group must hold
                // only video tracks.
                VideoTrack sliceTrack = (VideoTrack) node;
                if (TextUtils.equals(sliceTrack.getPath(), filePath)) {
                    videoTrackGroup.removeChild(sliceTrack);
                    break;
                }
            }
        }
        sequenceVideoTrackList(document, videoTrackGroup);
    }

    /**
     * Reads the publish options stored in document metadata; null when none were set.
     */
    public static PublishOptions1 getPublishOptions(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175767")) {
            return (PublishOptions1) ipChange.ipc$dispatch("175767", new Object[]{project});
        }
        return getMetadata(project).publishOptions;
    }

    /**
     * Stores the options object itself in the document metadata; later changes to the object are
     * seen by getPublishOptions.
     */
    public static void setPublishOptions(Project project, PublishOptions1 publishOptions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176965")) {
            ipChange.ipc$dispatch("176965", new Object[]{project, publishOptions});
        } else {
            getMetadata(project).publishOptions = publishOptions;
        }
    }

    /**
     * Flag set by setUserMedia and setFromLocalToPublish; false until one of them sets it, as for
     * any new boolean field.
     */
    public static boolean getFromLocalToPublish(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175667")) {
            return ((Boolean) ipChange.ipc$dispatch("175667", new Object[]{project})).booleanValue();
        }
        return getMetadata(project).fromLocalToPublish;
    }

    /**
     * Returns the stored ratio field written by setRatio; nothing here derives it from the canvas.
     */
    @Deprecated
    public static int getAspectRatioMode(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175356")) {
            return ((Integer) ipChange.ipc$dispatch("175356", new Object[]{project})).intValue();
        }
        return getMetadata(project).ration;
    }

    /**
     * Only records the value in metadata; the canvas size is not changed.
     */
    public static void setRatio(Project project, int ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176984")) {
            ipChange.ipc$dispatch("176984", new Object[]{project, Integer.valueOf(ratio)});
        } else {
            getMetadata(project).ration = ratio;
        }
    }

    /**
     * Stored in document metadata; setUserMedia also sets it to true.
     */
    public static void setFromLocalToPublish(Project project, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176736")) {
            ipChange.ipc$dispatch("176736", new Object[]{project, Boolean.valueOf(value)});
        } else {
            getMetadata(project).fromLocalToPublish = value;
        }
    }

    /**
     * Saving is on when there are no publish options; otherwise it follows options.saveToDCIM.
     */
    public static boolean isSaveEnabled(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176071")) {
            return ((Boolean) ipChange.ipc$dispatch("176071", new Object[]{project})).booleanValue();
        }
        PublishOptions1 options = getMetadata(project).publishOptions;
        return options != null ? options.saveToDCIM : true;
    }

    /**
     * Writes the face template id and name to the face shaper track metadata, creating that track
     * if needed, and keeps the whole SimpleFaceInfo in document metadata. faceInfo must be
     * non-null because its fields are read first.
     */
    public static void setFaceInfo(Project project, SimpleFaceInfo faceInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176710")) {
            ipChange.ipc$dispatch("176710", new Object[]{project, faceInfo});
            return;
        }
        FaceShaperTrack group = getFaceShaperTrack(project.getDocument());
        TrackMetadata1 metadata = getMetadata(group);
        metadata.tid = faceInfo.templateID;
        metadata.name = faceInfo.name;
        getMetadata(project).faceInfo = faceInfo;
    }

    /**
     * Returns the object last passed to setFaceInfo, or null.
     */
    public static SimpleFaceInfo getFaceInfo(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175643")) {
            return (SimpleFaceInfo) ipChange.ipc$dispatch("175643", new Object[]{project});
        }
        return getMetadata(project).faceInfo;
    }

    /**
     * Tags stored by setUpVideoPreview; the same list instance is returned.
     */
    public static ArrayList<VideoTagInfo> getTemplateVideoTags(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175899")) {
            return (ArrayList) ipChange.ipc$dispatch("175899", new Object[]{project});
        }
        return getMetadata(project).templateVideoTags;
    }

    /**
     * Reads the cutDelete flag from document metadata, written by setCutDelete.
     */
    public static boolean getCutDelete(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175525")) {
            return ((Boolean) ipChange.ipc$dispatch("175525", new Object[]{project})).booleanValue();
        }
        return getMetadata(project).cutDelete;
    }

    @Deprecated
    public static void setCutDelete(Project project, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176658")) {
            ipChange.ipc$dispatch("176658", new Object[]{project, Boolean.valueOf(value)});
            return;
        }
        getMetadata(project).cutDelete = value;
    }

    /**
     * The tag object stored by setActiveTag, or null.
     */
    public static TagInfo getActiveTag(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175340")) {
            return (TagInfo) ipChange.ipc$dispatch("175340", new Object[]{project});
        }
        return getMetadata(project).recordTagInfo;
    }

    /**
     * Stores the tag instance; isActiveTag later compares by identity, so the same object must be
     * kept.
     */
    public static void setActiveTag(Project project, TagInfo tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176341")) {
            ipChange.ipc$dispatch("176341", new Object[]{project, tag});
            return;
        }
        getMetadata(project).recordTagInfo = tag;
    }

    /**
     * Compares with != on references, so an equal but different TagInfo instance is not active.
     */
    public static boolean isActiveTag(Project project, TagInfo tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175998")) {
            return ((Boolean) ipChange.ipc$dispatch("175998", new Object[]{project, tag})).booleanValue();
        } else if (getMetadata(project).recordTagInfo != tag) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scales the 0 to 100 beauty values to 0 to 1 on the skin beautifier track: smooth skin 60
     * becomes 0.6 on attribute 1, whitening 30 becomes 0.3 on attribute 0. Null data changes
     * nothing and creates no track.
     */
    public static void setBeautyData(Project project, BeautyData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176572")) {
            ipChange.ipc$dispatch("176572", new Object[]{project, data});
        } else if (data != null) {
            SkinBeautifierTrack skinBeautifierTrack = getSkinBeautifierTrack(project.getDocument());
            skinBeautifierTrack.setAttribute(1, ((float) data.getSmoothSkin()) / 100.0f);
            skinBeautifierTrack.setAttribute(0, ((float) data.getSkinWhitening()) / 100.0f);
        }
    }

    /**
     * Reverses setBeautyData: attribute 1 times 100 goes into BeautyData slot 0 and attribute 0
     * times 100 into slot 15, so 0.6 and 0.3 come back as 60 and 30. The track is created if
     * absent.
     */
    public static BeautyData getBeautyData(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175450")) {
            return (BeautyData) ipChange.ipc$dispatch("175450", new Object[]{project});
        }
        SkinBeautifierTrack track = getSkinBeautifierTrack(project.getDocument());
        if (track == null) {
            return null;
        }
        BeautyData beautyData = new BeautyData();
        beautyData.setValueByIndex(track.getAttribute(1) * 100.0f, 0);
        beautyData.setValueByIndex(track.getAttribute(0) * 100.0f, 15);
        return beautyData;
    }

    /**
     * Turns the effect on by setting the shard mask to 131072 and off by setting it to 0; any
     * other mask bits are overwritten.
     */
    public static void setSkinBeautifierEnable(Project project, boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177208")) {
            ipChange.ipc$dispatch("177208", new Object[]{project, Boolean.valueOf(enable)});
        } else {
            getSkinBeautifierTrack(project.getDocument()).setShardMask(enable ? 131072 : 0);
        }
    }

    /**
     * True only when the mask equals 131072 exactly; a mask holding that bit plus others reads as
     * disabled.
     */
    public static boolean isSkinBeautifierEnable(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176088")) {
            return ((Boolean) ipChange.ipc$dispatch("176088", new Object[]{project})).booleanValue();
        }
        return getSkinBeautifierTrack(project.getDocument()).getShardMask() == 131072;
    }

    /**
     * Each ShapeData field from 0 to 100 is divided by 100 and written to a fixed face shaper
     * attribute index, e.g. thinFace 40 becomes 0.4 on attribute 2. Null data does nothing.
     * getShapeData must use the same index for each field or values swap on a round trip.
     */
    public static void setShapeData(Project project, ShapeData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177192")) {
            ipChange.ipc$dispatch("177192", new Object[]{project, data});
        } else if (data != null) {
            FaceShaperTrack track = getFaceShaperTrack(project.getDocument());
            track.setAttribute(1, data.shavedFace / 100.0f);
            track.setAttribute(2, data.thinFace / 100.0f);
            track.setAttribute(3, data.littleFace / 100.0f);
            track.setAttribute(8, data.bigEye / 100.0f);
            track.setAttribute(4, data.chin / 100.0f);
            track.setAttribute(9, data.canthus / 100.0f);
            track.setAttribute(10, data.eysSpan / 100.0f);
            track.setAttribute(12, data.canthus2 / 100.0f);
            track.setAttribute(14, data.shrinkNose / 100.0f);
            track.setAttribute(15, data.noseWing / 100.0f);
            track.setAttribute(16, data.noseHeight / 100.0f);
            track.setAttribute(18, data.mouth / 100.0f);
            track.setAttribute(20, data.mouthHeight / 100.0f);
            track.setAttribute(21, data.philtrum / 100.0f);
        }
    }

    /**
     * Reads the first FaceShaperTrack among the root's direct children without creating one,
     * returning null when absent; each attribute is multiplied by 100, so 0.4 on attribute 2
     * becomes thinFace 40.
     */
    public static ShapeData getShapeData(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175852")) {
            return (ShapeData) ipChange.ipc$dispatch("175852", new Object[]{project});
        }
        FaceShaperTrack track = (FaceShaperTrack) getDirectChildTrackByType(project.getDocument().getDocumentElement(), FaceShaperTrack.class);
        if (track == null) {
            return null;
        }
        ShapeData data = new ShapeData();
        data.shavedFace = track.getAttribute(1) * 100.0f;
        data.thinFace = track.getAttribute(2) * 100.0f;
        data.littleFace = track.getAttribute(3) * 100.0f;
        data.bigEye = track.getAttribute(8) * 100.0f;
        data.chin = track.getAttribute(4) * 100.0f;
        data.canthus = track.getAttribute(9) * 100.0f;
        data.eysSpan = track.getAttribute(10) * 100.0f;
        data.canthus2 = track.getAttribute(12) * 100.0f;
        data.shrinkNose = track.getAttribute(14) * 100.0f;
        data.noseWing = track.getAttribute(15) * 100.0f;
        data.noseHeight = track.getAttribute(16) * 100.0f;
        data.mouth = track.getAttribute(18) * 100.0f;
        data.mouthHeight = track.getAttribute(20) * 100.0f;
        data.philtrum = track.getAttribute(21) * 100.0f;
        return data;
    }

    /**
     * Same mask switch as the skin beautifier: 131072 on, 0 off, creating the track when missing.
     */
    public static void setFaceShaperEnable(Project project, boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176722")) {
            ipChange.ipc$dispatch("176722", new Object[]{project, Boolean.valueOf(enable)});
        } else {
            getFaceShaperTrack(project.getDocument()).setShardMask(enable ? 131072 : 0);
        }
    }

    /**
     * Enabled only when the mask is exactly 131072.
     */
    public static boolean isFaceShaperEnable(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176040")) {
            return ((Boolean) ipChange.ipc$dispatch("176040", new Object[]{project})).booleanValue();
        }
        return getFaceShaperTrack(project.getDocument()).getShardMask() == 131072;
    }

    /**
     * An audio track is empty when null or its path is null or empty; clearAudioTrack leaves such
     * a track in place.
     */
    public static boolean isEmpty(@Nullable AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176022")) {
            return ((Boolean) ipChange.ipc$dispatch("176022", new Object[]{track})).booleanValue();
        } else if (track == null || TextUtils.isEmpty(track.getPath())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Simple music needs a path and audio type 0; a null track gives type -1 and an effect track
     * type 1, both false.
     */
    public static boolean isSimpleMusic(@Nullable AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176079")) {
            return ((Boolean) ipChange.ipc$dispatch("176079", new Object[]{track})).booleanValue();
        } else if (!isEmpty(track) && getAudioType(track) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the music track has a file path; getAudioTrack creates an empty track first when
     * none exists.
     */
    public static boolean hasAudioTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175980")) {
            return ((Boolean) ipChange.ipc$dispatch("175980", new Object[]{project})).booleanValue();
        }
        return !isEmpty(getAudioTrack(project));
    }

    /**
     * Music is editable only when it is simple music; effect music (type 1) is not.
     */
    public static boolean hasEditableAudioTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175992")) {
            return ((Boolean) ipChange.ipc$dispatch("175992", new Object[]{project})).booleanValue();
        }
        return isSimpleMusic(getAudioTrack(project));
    }

    /**
     * The original audio of the clips is the video group's volume, not a per-clip value.
     */
    public static float getPrimaryTrackAudioVolume(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175760")) {
            return ((Float) ipChange.ipc$dispatch("175760", new Object[]{project})).floatValue();
        }
        return getVideoTrackGroup(project).getVolume();
    }

    public static void setPrimaryTrackAudioVolume(Project project, float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176935")) {
            ipChange.ipc$dispatch("176935", new Object[]{project, Float.valueOf(value)});
            return;
        }
        getVideoTrackGroup(project).setVolume(value);
    }

    /**
     * Music volume lives on the AudioTrack; getAudioTrack creates one if needed, and its volume is
     * whatever a new AudioTrack starts with.
     */
    public static float getMusicTrackAudioVolume(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175723")) {
            return ((Float) ipChange.ipc$dispatch("175723", new Object[]{project})).floatValue();
        }
        return getAudioTrack(project).getVolume();
    }

    /**
     * Changes volume on the current music track in place; a later setAudioTrack replaces the track
     * and resets the volume to 0.5 for MusicInfo sources.
     */
    public static void setMusicTrackAudioVolume(Project project, float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176790")) {
            ipChange.ipc$dispatch("176790", new Object[]{project, Float.valueOf(value)});
            return;
        }
        getAudioTrack(project).setVolume(value);
    }

    /**
     * Mute state of the whole video group, covering every clip's own sound.
     */
    public static boolean isPrimaryTrackAudioMute(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176062")) {
            return ((Boolean) ipChange.ipc$dispatch("176062", new Object[]{project})).booleanValue();
        }
        return getVideoTrackGroup(project).isMute();
    }

    public static void setPrimaryTrackAudioMute(Project project, boolean mute) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176915")) {
            ipChange.ipc$dispatch("176915", new Object[]{project, Boolean.valueOf(mute)});
            return;
        }
        getVideoTrackGroup(project).setMute(mute);
    }

    /**
     * Inverse of the mute flag: needing audio means the clips' sound is not muted.
     */
    @Deprecated
    public static boolean getNeedAudio(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175733")) {
            return ((Boolean) ipChange.ipc$dispatch("175733", new Object[]{project})).booleanValue();
        }
        return !isPrimaryTrackAudioMute(project);
    }

    /**
     * Sets mute to the opposite of needAudio on the video group.
     */
    @Deprecated
    public static void setNeedAudio(Project project, boolean needAudio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176830")) {
            ipChange.ipc$dispatch("176830", new Object[]{project, Boolean.valueOf(needAudio)});
        } else {
            setPrimaryTrackAudioMute(project, !needAudio);
        }
    }

    /**
     * Marks the project as a local upload and records the path that getTrivialPath and
     * isTrivial(Project, long) later read.
     */
    public static void setUserMedia(Project project, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177312")) {
            ipChange.ipc$dispatch("177312", new Object[]{project, path});
            return;
        }
        setFromLocalToPublish(project, true);
        getMetadata(project).trivialVideoPath = path;
    }

    /**
     * Clip audio is wanted by default only when no music file is set.
     */
    public static boolean getDefaultNeedAudio(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175533")) {
            return ((Boolean) ipChange.ipc$dispatch("175533", new Object[]{project})).booleanValue();
        }
        return !hasAudioTrack(project);
    }

    /**
     * True when the document would produce the source video unchanged: at most one clip, that clip
     * not clipped and starting at content time 0, clip audio not muted, no music path, no sticker,
     * no animation group, no effect children, no text tracks and an editor filter with no palette.
     * Several of the getters used create missing tracks, so the check can add empty groups to the
     * document.
     */
    public static boolean isTrivial(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176098")) {
            return ((Boolean) ipChange.ipc$dispatch("176098", new Object[]{project})).booleanValue();
        }
        TixelDocument document = project.getDocument();
        TrackGroup group = getVideoTrackGroup(document);
        // More than one clip means the videos are joined, so the result differs from any single
        // source.
        if (group.getChildNodes().getLength() > 1) {
            return false;
        }
        VideoTrack track = (VideoTrack) group.getFirstChild();
        // A clip marked clipped, or whose inPoint minus startTime is not 0, skips part of its
        // file; an empty group passes this test because the first child is null.
        if (track != null && (getMetadata(track).clipped || 0 != getVideoStartTimeUs(track))) {
            return false;
        }
        if (isPrimaryTrackAudioMute(project)) {
            return false;
        }
        if (!isEmpty(getAudioTrack(document))) {
            return false;
        }
        if (getStickerTrack(document) != null) {
            return false;
        }
        if (getAnimationTrackGroup(document) != null) {
            return false;
        }
        // The effect group may be missing, which counts the same as an empty one.
        TrackGroup group2 = getEffectTrack(document);
        if (group2 != null && group2.hasChildNodes()) {
            return false;
        }
        TrackGroup group3 = getTextTrackGroup(document);
        if (group3.hasChildNodes()) {
            return false;
        }
        if (!isEmpty(getEditorFilter(document))) {
            return false;
        }
        return true;
    }

    /**
     * Also requires the stored user media file to have a size above 0 and below trivialSize bytes;
     * a file of exactly trivialSize is rejected.
     */
    public static boolean isTrivial(Project project, long trivialSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176107")) {
            return ((Boolean) ipChange.ipc$dispatch("176107", new Object[]{project, Long.valueOf(trivialSize)})).booleanValue();
        }
        String trivial = getTrivialPath(project);
        long length = FileUtil.getFileSize(trivial);
        if (length <= 0) {
            return false;
        }
        if (length >= trivialSize) {
            return false;
        }
        if (!isEmpty(getAudioTrack(project))) {
            return false;
        }
        if (!isTrivial(project)) {
            return false;
        }
        return true;
    }

    /**
     * Start of the music window in milliseconds, or 0 when there is no music path.
     */
    @Deprecated
    public static int getAudioTimeRangeStartMillis(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175375")) {
            return ((Integer) ipChange.ipc$dispatch("175375", new Object[]{project})).intValue();
        }
        AudioTrack track = getAudioTrack(project);
        if (isEmpty(track)) {
            return 0;
        }
        return getAudioTimeRangeStartMillis(track);
    }

    /**
     * Read-only when the music track's audio type is 1, the EFFECT_MUSIC value.
     */
    public static boolean isAudioTrackReadOnly(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176008")) {
            return ((Boolean) ipChange.ipc$dispatch("176008", new Object[]{project})).booleanValue();
        }
        AudioTrack track = getAudioTrack(project);
        if (track != null && getAudioType(track) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Gives a new temporary .mp4 path inside the project directory; the file is not created here.
     */
    public static File newCaptureFilePath(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176136")) {
            return (File) ipChange.ipc$dispatch("176136", new Object[]{project});
        }
        return new File(project.getProjectDir(), TPFileUtils.getOutputFileName("temp", ".mp4"));
    }

    /**
     * Deletes each clip's file from disk, empties the video group and sets the duration to 0, then
     * clears temporary files in the project directory and deletes the project cache directory
     * recursively.
     */
    public static void reset(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176275")) {
            ipChange.ipc$dispatch("176275", new Object[]{project});
            return;
        }
        TrackGroup video_group = getVideoTrackGroup(project.getDocument());
        NodeList<? extends Node> children = video_group.getChildNodes();
        Iterator<? extends Node> it = children.iterator();
        // Paths are read before clearVideoTrackList drops the tracks, so this loop must stay
        // first.
        while (it.hasNext()) {
            VideoTrack track = (VideoTrack) it.next();
            new File(track.getPath()).delete();
        }
        clearVideoTrackList(project);
        File projectDir = project.getProjectDir();
        if (projectDir != null) {
            TPFileUtils.clearTempFiles(projectDir);
        }
        File projectCacheDir = project.getProjectCacheDir();
        if (projectDir != null) {
            TPFileUtils.deleteRecursive(projectCacheDir);
        }
    }

    /**
     * Names the merged output after the current time in milliseconds inside the process cache
     * "video" directory, which is created if needed; calls in the same millisecond give the same
     * name.
     */
    public static File createVideoOutputPath(Context context, Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175333")) {
            return (File) ipChange.ipc$dispatch("175333", new Object[]{context, project});
        }
        File dir = DirectoryLayout.getProcessCacheDirByType(context, "video");
        dir.mkdirs();
        return new File(dir, "tp_merge_" + System.currentTimeMillis() + "-v1.mp4");
    }

    /**
     * Fills an existing audio track from MusicInfo: the content duration is measured from the file
     * in milliseconds, with 0 when it cannot be read, and the type is set to simple music.
     */
    public static void set(AudioTrack track, MusicInfo musicInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176328")) {
            ipChange.ipc$dispatch("176328", new Object[]{track, musicInfo});
            return;
        }
        getMetadata(track).name = musicInfo.name;
        setPath(track, musicInfo.filePath);
        setContentDurationMillis(track, MediaMetadataSupport.getDurationMillis(musicInfo.filePath, 0L));
        setAudioType(track, 0);
        setTrackTid(track, musicInfo.musicId);
        setAudioTypeId(track, musicInfo.type);
        getMetadata(track).coverURL = musicInfo.logo;
    }

    /**
     * Builds a MusicInfo from a track. The duration is probed from the file only when the metadata
     * duration is 0, otherwise taken from metadata, and the scroll and time range are given in
     * milliseconds. With no time edit, in is 0 and out is the content duration.
     */
    public static MusicInfo toMusicInfo(AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177574")) {
            return (MusicInfo) ipChange.ipc$dispatch("177574", new Object[]{track});
        }
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.filePath = track.getPath();
        musicInfo.musicId = getTrackTid(track);
        musicInfo.name = getMetadata(track).name;
        musicInfo.logo = getMetadata(track).coverURL;
        musicInfo.type = getAudioType(track);
        if (getMetadata(track).duration == 0.0f) {
            musicInfo.duration = MediaMetadataSupport.getDurationMillis(track.getPath(), 0L);
        } else {
            musicInfo.duration = getContentDurationMillis(track);
        }
        MusicInfo.MusicAttr musicAttr = new MusicInfo.MusicAttr();
        musicAttr.scroll = getScrollMillis(track);
        musicAttr.in = getAudioTimeRangeStartMillis(track);
        musicAttr.out = getAudioTimeRangeEndMillis(track);
        musicInfo.musicAttr = musicAttr;
        return musicInfo;
    }

    /**
     * Each call makes a new session document and creates the track in it, so the track does not
     * belong to any project's document.
     */
    @Deprecated
    public static AudioTrack createAudioTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175324")) {
            return (AudioTrack) ipChange.ipc$dispatch("175324", new Object[0]);
        }
        return (AudioTrack) Sessions.newDocument().createNode(AudioTrack.class);
    }

    /**
     * Builds a detached track holding only path, file size, name and music id from MusicInfo.
     */
    @Deprecated
    public static AudioTrack toAudioTrack(MusicInfo musicInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177562")) {
            return (AudioTrack) ipChange.ipc$dispatch("177562", new Object[]{musicInfo});
        }
        AudioTrack track = createAudioTrack();
        setPath(track, musicInfo.filePath);
        TrackMetadata1 metadata = getMetadata(track);
        metadata.name = musicInfo.name;
        metadata.tid = musicInfo.musicId;
        return track;
    }

    /**
     * Converts milliseconds to the seconds held in metadata: 1500 becomes 1.5.
     */
    public static void setScrollMillis(AudioTrack track, float scrolls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177179")) {
            ipChange.ipc$dispatch("177179", new Object[]{track, Float.valueOf(scrolls)});
            return;
        }
        setScroll(track, scrolls / 1000.0f);
    }

    /**
     * Converts back to milliseconds and truncates, so 1.5 gives 1500 and 0.0019 gives 1.
     */
    public static int getScrollMillis(AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175844")) {
            return ((Integer) ipChange.ipc$dispatch("175844", new Object[]{track})).intValue();
        }
        return (int) (getScroll(track) * 1000.0f);
    }

    /**
     * Shows or hides an overlay over the effect group. With an overlay, the current effect group's
     * mask becomes 0. With null, it goes back to 262144 (SHARD_BIT_EFFECT). The overlay is then
     * installed under the overlay name, replacing any earlier one, or removed when null.
     */
    public static void setEffectTrackOverlay(Project project, TrackGroup overlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176702")) {
            ipChange.ipc$dispatch("176702", new Object[]{project, overlay});
            return;
        }
        TixelDocument document = project.getDocument();
        TrackGroup root = document.getDocumentElement();
        TrackGroup effectTrackGroup = getEffectTrack(document);
        if (effectTrackGroup != null) {
            effectTrackGroup.setShardMask(overlay == null ? 262144 : 0);
        }
        setNamedChild(root, EFFECT_OVERLAY_TRACK_GROUP_NAME, overlay);
    }

    /**
     * Finds or creates the history group with shard mask 0; a mask is set only when the group is
     * created here.
     */
    private static TrackGroup getEffectTrackHistory(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175636")) {
            return (TrackGroup) ipChange.ipc$dispatch("175636", new Object[]{document});
        }
        TrackGroup group = document.getDocumentElement();
        TrackGroup history = (TrackGroup) getChildTrackByName(group, EFFECT_HISTORY_TRACK_GROUP_NAME);
        if (history == null) {
            TrackGroup history2 = (TrackGroup) document.createNode(TrackGroup.class);
            history2.setShardMask(0);
            setNamedChild(group, EFFECT_HISTORY_TRACK_GROUP_NAME, history2);
            return history2;
        }
        return history;
    }

    /**
     * Appends the current effect group to the history group, then installs the new overlay under
     * the effect name with mask 262144. Null as the overlay means no current effect after the
     * push.
     */
    public static void pushEffectTrack(Project project, @Nullable TrackGroup overlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176156")) {
            ipChange.ipc$dispatch("176156", new Object[]{project, overlay});
            return;
        }
        TixelDocument document = project.getDocument();
        TrackGroup documentElement = document.getDocumentElement();
        TrackGroup history = getEffectTrackHistory(document);
        TrackGroup currentTrack = (TrackGroup) getChildTrackByName(documentElement, "effect-group");
        if (currentTrack != null) {
            history.appendChild(currentTrack);
        }
        if (overlay != null) {
            overlay.setShardMask(262144);
        }
        setNamedChild(documentElement, "effect-group", overlay);
    }

    /**
     * Takes the last group in history as the current effect, gives it mask 262144 and installs it
     * under the effect name. With an empty history, the current effect group is removed.
     */
    public static void popEffectTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176143")) {
            ipChange.ipc$dispatch("176143", new Object[]{project});
            return;
        }
        TixelDocument document = project.getDocument();
        TrackGroup documentElement = document.getDocumentElement();
        TrackGroup history = getEffectTrackHistory(document);
        TrackGroup previousTrack = null;
        if (history.hasChildNodes()) {
            previousTrack = (TrackGroup) history.getLastChild();
        }
        if (previousTrack != null) {
            previousTrack.setShardMask(262144);
        }
        setNamedChild(documentElement, "effect-group", previousTrack);
    }

    /**
     * Removes the first child that already has the name, then names the new child and appends it
     * at the end, so a replaced child moves to the end of the root's list. Null just removes.
     */
    private static void setNamedChild(TrackGroup parent, String name, @Nullable Track child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176816")) {
            ipChange.ipc$dispatch("176816", new Object[]{parent, name, child});
            return;
        }
        Track existing = getChildTrackByName(parent, name);
        if (existing != null) {
            parent.removeChild(existing);
        }
        if (child != null) {
            child.setName(name);
            parent.appendChild(child);
        }
    }

    /**
     * Returns the current effect group or null; it is never created here.
     */
    @Nullable
    public static TrackGroup getEffectTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175620")) {
            return (TrackGroup) ipChange.ipc$dispatch("175620", new Object[]{project});
        }
        return getEffectTrack(project.getDocument());
    }

    /**
     * Document form used by isTrivial and setEffectTrackOverlay.
     */
    @Nullable
    private static TrackGroup getEffectTrack(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175628")) {
            return (TrackGroup) ipChange.ipc$dispatch("175628", new Object[]{document});
        }
        return (TrackGroup) getChildTrackByName(document.getDocumentElement(), "effect-group");
    }

    /**
     * Sets the path and records the file size; File.length returns 0 for a missing file, and a
     * null path makes the File constructor throw, which is caught and logged after the path is
     * already set.
     */
    public static void setPath(AudioTrack track, String file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176870")) {
            ipChange.ipc$dispatch("176870", new Object[]{track, file});
            return;
        }
        track.setPath(file);
        try {
            getMetadata(track).fileSize = new File(file).length();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Probes the file's duration in milliseconds, 0 when unknown, and passes it on in
     * microseconds: 4200 ms becomes 4200000 µs.
     */
    public static void setPath(VideoTrack track, String file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176893")) {
            ipChange.ipc$dispatch("176893", new Object[]{track, file});
            return;
        }
        setPath(track, file, TimeUnit.MILLISECONDS.toMicros(MediaMetadataSupport.getDurationMillis(file, 0L)));
    }

    /**
     * Sets the path, the content duration in seconds (4200000 µs gives 4.2), and the probed width,
     * height and file size, each 0 when unavailable.
     */
    public static void setPath(VideoTrack track, String file, long contentDurationUs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176901")) {
            ipChange.ipc$dispatch("176901", new Object[]{track, file, Long.valueOf(contentDurationUs)});
            return;
        }
        track.setPath(file);
        setContentDurationUs(track, contentDurationUs);
        TrackMetadata1 metadata = getMetadata(track);
        metadata.width = MediaMetadataSupport.getWidth(file, 0);
        metadata.height = MediaMetadataSupport.getHeight(file, 0);
        metadata.duration = ((float) contentDurationUs) / 1000000.0f;
        try {
            metadata.fileSize = new File(file).length();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Null-tolerant read of the metadata tid.
     */
    @Nullable
    public static String getTrackTid(@Nullable Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175914")) {
            return (String) ipChange.ipc$dispatch("175914", new Object[]{track});
        } else if (track == null) {
            return null;
        } else {
            return getMetadata(track).tid;
        }
    }

    /**
     * The track is dereferenced through getMetadata, so it must not be null despite the
     * annotation.
     */
    public static void setTrackTid(@Nullable Track track, String tid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177236")) {
            ipChange.ipc$dispatch("177236", new Object[]{track, tid});
        } else {
            getMetadata(track).tid = tid;
        }
    }

    /**
     * Returns the track's TrackMetadata1, or installs a new one when the track has none or has
     * metadata of another type, which is then dropped. Every per-track helper here relies on this.
     */
    @NonNull
    public static TrackMetadata1 getMetadata(@NonNull Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175716")) {
            return (TrackMetadata1) ipChange.ipc$dispatch("175716", new Object[]{track});
        }
        Metadata metadata = track.getMetadata();
        if (metadata instanceof TrackMetadata1) {
            return (TrackMetadata1) metadata;
        }
        TrackMetadata1 metadata1 = new TrackMetadata1();
        track.setMetadata(metadata1);
        return metadata1;
    }

    /**
     * 0 for a null track, otherwise the stored type id.
     */
    public static int getAudioTypeId(@Nullable AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175430")) {
            return ((Integer) ipChange.ipc$dispatch("175430", new Object[]{track})).intValue();
        } else if (track == null) {
            return 0;
        } else {
            return getMetadata(track).audioTypeId;
        }
    }

    public static void setAudioTypeId(@NonNull AudioTrack track, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176555")) {
            ipChange.ipc$dispatch("176555", new Object[]{track, Integer.valueOf(type)});
        } else {
            getMetadata(track).audioTypeId = type;
        }
    }

    /**
     * -1 for a null track, which matches NONE_MUSIC.
     */
    private static int getAudioType(@Nullable AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175423")) {
            return ((Integer) ipChange.ipc$dispatch("175423", new Object[]{track})).intValue();
        } else if (track == null) {
            return -1;
        } else {
            return getMetadata(track).audioType;
        }
    }

    public static void setAudioType(@NonNull AudioTrack track, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176544")) {
            ipChange.ipc$dispatch("176544", new Object[]{track, Integer.valueOf(type)});
        } else {
            getMetadata(track).audioType = type;
        }
    }

    /**
     * The length of the source media in seconds from metadata, as set by setPath or
     * setContentDuration; not the span the track covers on the timeline.
     */
    public static float getContentDuration(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175474")) {
            return ((Float) ipChange.ipc$dispatch("175474", new Object[]{track})).floatValue();
        }
        return getMetadata(track).duration;
    }

    /**
     * Seconds to microseconds by float multiply and truncation: 4.2 gives about 4200000.
     */
    public static long getContentDurationUs(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175513")) {
            return ((Long) ipChange.ipc$dispatch("175513", new Object[]{track})).longValue();
        }
        return (long) (getContentDuration(track) * 1000000.0f);
    }

    /**
     * Seconds to milliseconds, truncated: 4.2 gives 4200.
     */
    public static int getContentDurationMillis(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175495")) {
            return ((Integer) ipChange.ipc$dispatch("175495", new Object[]{track})).intValue();
        }
        return (int) (getContentDuration(track) * 1000.0f);
    }

    /**
     * Microseconds to seconds: 2500000 becomes 2.5.
     */
    public static void setContentDurationUs(Track track, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176646")) {
            ipChange.ipc$dispatch("176646", new Object[]{track, Long.valueOf(duration)});
            return;
        }
        setContentDuration(track, ((float) duration) / 1000000.0f);
    }

    /**
     * Milliseconds to seconds: 2500 becomes 2.5.
     */
    public static void setContentDurationMillis(Track track, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176621")) {
            ipChange.ipc$dispatch("176621", new Object[]{track, Long.valueOf(duration)});
            return;
        }
        setContentDuration(track, ((float) duration) / 1000.0f);
    }

    /**
     * Only changes metadata; inPoint and outPoint of a placed clip stay as they are.
     */
    public static void setContentDuration(Track track, float duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176605")) {
            ipChange.ipc$dispatch("176605", new Object[]{track, Float.valueOf(duration)});
            return;
        }
        getMetadata(track).duration = duration;
    }

    /**
     * The flag isTrivial reads; the window form of setVideoTimeRange sets it on every clip.
     */
    public static void setVideoClipped(VideoTrack track, boolean clipped) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177316")) {
            ipChange.ipc$dispatch("177316", new Object[]{track, Boolean.valueOf(clipped)});
            return;
        }
        getMetadata(track).clipped = clipped;
    }

    /**
     * Timeline span of the track: an inPoint of 2 and an outPoint of 5 give 3 seconds, whatever
     * its content duration.
     */
    public static float getDuration(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175555")) {
            return ((Float) ipChange.ipc$dispatch("175555", new Object[]{track})).floatValue();
        }
        return track.getOutPoint() - track.getInPoint();
    }

    /**
     * Timeline span in microseconds, truncated.
     */
    public static long getDurationUs(VideoTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175583")) {
            return ((Long) ipChange.ipc$dispatch("175583", new Object[]{track})).longValue();
        }
        return (long) (getDuration(track) * 1000000.0f);
    }

    /**
     * Timeline span in milliseconds, truncated.
     */
    public static int getDurationMillis(VideoTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175566")) {
            return ((Integer) ipChange.ipc$dispatch("175566", new Object[]{track})).intValue();
        }
        return (int) (getDuration(track) * 1000.0f);
    }

    /**
     * Reads the raw index written by setRawIndex.
     */
    public static int getRawIndex(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175772")) {
            return ((Integer) ipChange.ipc$dispatch("175772", new Object[]{track})).intValue();
        }
        return getMetadata(track).rawIndex;
    }

    /**
     * Only stores the number; the track's place in the group is unchanged.
     */
    public static void setRawIndex(Track track, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177015")) {
            ipChange.ipc$dispatch("177015", new Object[]{track, Integer.valueOf(index)});
            return;
        }
        getMetadata(track).rawIndex = index;
    }

    /**
     * Whole seconds rounded to nearest with a floor of 1: 0.4 s gives 1 and 2.5 s gives 3.
     */
    public static long getDurationS(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175577")) {
            return ((Long) ipChange.ipc$dispatch("175577", new Object[]{project})).longValue();
        }
        return Math.max(Math.round(project.getDocument().getDuration()), (long) 1);
    }

    /**
     * Truncates to milliseconds: 1.2345 s gives 1234.
     */
    public static int getInPointMillis(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175687")) {
            return ((Integer) ipChange.ipc$dispatch("175687", new Object[]{track})).intValue();
        }
        return (int) (track.getInPoint() * 1000.0f);
    }

    /**
     * 1500 ms sets an inPoint of 1.5 s.
     */
    public static void setInPointMillis(Track track, int in) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176751")) {
            ipChange.ipc$dispatch("176751", new Object[]{track, Integer.valueOf(in)});
            return;
        }
        track.setInPoint(((float) in) / 1000.0f);
    }

    /**
     * OutPoint in milliseconds, truncated.
     */
    public static int getOutPointMillis(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175739")) {
            return ((Integer) ipChange.ipc$dispatch("175739", new Object[]{track})).intValue();
        }
        return (int) (track.getOutPoint() * 1000.0f);
    }

    /**
     * OutPoint in microseconds, truncated.
     */
    public static long getOutPointUs(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175744")) {
            return ((Long) ipChange.ipc$dispatch("175744", new Object[]{track})).longValue();
        }
        return (long) (track.getOutPoint() * 1000000.0f);
    }

    /**
     * Milliseconds to seconds for the outPoint; nothing is re-sequenced.
     */
    public static void setOutPointMillis(Track track, int out) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176848")) {
            ipChange.ipc$dispatch("176848", new Object[]{track, Integer.valueOf(out)});
            return;
        }
        track.setOutPoint(((float) out) / 1000.0f);
    }

    /**
     * Reference points are positions along the concatenated full contents of all clips, written by
     * writeRelativeTimeRange and read by readRelativeTimeRange.
     */
    public static float getReferenceInPoint(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175813")) {
            return ((Float) ipChange.ipc$dispatch("175813", new Object[]{track})).floatValue();
        }
        return getMetadata(track).refInPoint;
    }

    public static void setReferenceInPoint(Track track, float time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177068")) {
            ipChange.ipc$dispatch("177068", new Object[]{track, Float.valueOf(time)});
            return;
        }
        getMetadata(track).refInPoint = time;
    }

    public static float getReferenceOutPoint(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175824")) {
            return ((Float) ipChange.ipc$dispatch("175824", new Object[]{track})).floatValue();
        }
        return getMetadata(track).refOutPoint;
    }

    public static void setReferenceOutPoint(Track track, float time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177079")) {
            ipChange.ipc$dispatch("177079", new Object[]{track, Float.valueOf(time)});
            return;
        }
        getMetadata(track).refOutPoint = time;
    }

    /**
     * Scroll offset in seconds from metadata; MusicInfo paths store it via setScrollMillis.
     */
    public static float getScroll(Track track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175830")) {
            return ((Float) ipChange.ipc$dispatch("175830", new Object[]{track})).floatValue();
        }
        return getMetadata(track).scrolls;
    }

    public static void setScroll(Track track, float scrolls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177167")) {
            ipChange.ipc$dispatch("177167", new Object[]{track, Float.valueOf(scrolls)});
        } else {
            getMetadata(track).scrolls = scrolls;
        }
    }

    /**
     * Installs an empty new AudioTrack instead of removing the slot, so a music track always
     * remains and isEmpty reports true for it.
     */
    public static void clearAudioTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175310")) {
            ipChange.ipc$dispatch("175310", new Object[]{project});
            return;
        }
        AudioTrack track = createAudioTrack(project);
        setAudioTrackVerbatim(project, track);
    }

    /**
     * Content time at which the clip starts playing: inPoint 5 with startTime 3 gives 2, so the
     * first 2 seconds of the file are skipped.
     */
    public static float getVideoStartTime(VideoTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175947")) {
            return ((Float) ipChange.ipc$dispatch("175947", new Object[]{track})).floatValue();
        }
        return track.getInPoint() - track.getStartTime();
    }

    /**
     * Content start offset in microseconds.
     */
    public static long getVideoStartTimeUs(VideoTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175953")) {
            return ((Long) ipChange.ipc$dispatch("175953", new Object[]{track})).longValue();
        }
        return (long) (getVideoStartTime(track) * 1000000.0f);
    }

    /**
     * 0 when the track has no TimeRangeTimeEdit.
     */
    public static float getAudioTimeRangeStart(AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175373")) {
            return ((Float) ipChange.ipc$dispatch("175373", new Object[]{track})).floatValue();
        }
        TimeEdit timeEdit = track.getTimeEdit();
        if (timeEdit instanceof TimeRangeTimeEdit) {
            return ((TimeRangeTimeEdit) timeEdit).getRangeStart();
        }
        return 0.0f;
    }

    /**
     * Range start in milliseconds, truncated.
     */
    public static int getAudioTimeRangeStartMillis(AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175393")) {
            return ((Integer) ipChange.ipc$dispatch("175393", new Object[]{track})).intValue();
        }
        return (int) (getAudioTimeRangeStart(track) * 1000.0f);
    }

    /**
     * Falls back to the full content duration when no range is stored.
     */
    public static float getAudioTimeRangeEnd(AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175364")) {
            return ((Float) ipChange.ipc$dispatch("175364", new Object[]{track})).floatValue();
        }
        TimeEdit timeEdit = track.getTimeEdit();
        if (timeEdit instanceof TimeRangeTimeEdit) {
            return ((TimeRangeTimeEdit) timeEdit).getRangeEnd();
        }
        return getContentDuration(track);
    }

    /**
     * Range end in milliseconds, truncated.
     */
    public static int getAudioTimeRangeEndMillis(AudioTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175368")) {
            return ((Integer) ipChange.ipc$dispatch("175368", new Object[]{track})).intValue();
        }
        return (int) (getAudioTimeRangeEnd(track) * 1000.0f);
    }

    /**
     * Microsecond form of the single-clip range: 1000000 and 3000000 become 1 and 3 seconds.
     */
    public static void setVideoTimeRangeUs(TixelDocument document, TrackGroup videoTrackGroup, int videoTrackIndex, long startTime, long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177395")) {
            ipChange.ipc$dispatch("177395", new Object[]{document, videoTrackGroup, Integer.valueOf(videoTrackIndex), Long.valueOf(startTime), Long.valueOf(endTime)});
            return;
        }
        setVideoTimeRange(document, videoTrackGroup, videoTrackIndex, ((float) startTime) / 1000000.0f, ((float) endTime) / 1000000.0f);
    }

    /**
     * Trims one clip to content seconds start to end while keeping its inPoint. For an inPoint of
     * 4, start 1 and end 3, the outPoint becomes 6 and startTime 3, so content second 1 plays at
     * timeline 4. Later clips are then shifted to follow and the document duration updated. The
     * index must point to an existing child, since the result of item is dereferenced.
     */
    public static void setVideoTimeRange(TixelDocument document, TrackGroup videoTrackGroup, int videoTrackIndex, float startTime, float endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177346")) {
            ipChange.ipc$dispatch("177346", new Object[]{document, videoTrackGroup, Integer.valueOf(videoTrackIndex), Float.valueOf(startTime), Float.valueOf(endTime)});
            return;
        }
        VideoTrack track = (VideoTrack) videoTrackGroup.getChildNodes().item(videoTrackIndex);
        float contentStartTime = track.getInPoint();
        float contentEndTime = endTime - startTime + contentStartTime;
        track.setOutPoint(contentEndTime);
        track.setStartTime(contentStartTime - startTime);
        sequenceVideoTrackList(document, videoTrackGroup, track);
    }

    /**
     * Packs clips back to back starting after fromTrack, or from timeline 0 when it is null. Each
     * clip keeps its span and its content mapping, because inPoint, outPoint and startTime all
     * move by the same delta. For a clip at 5 to 9 with startTime 5 following one that ends at 3,
     * the delta is -2, giving 3 to 7 with startTime 3.
     */
    public static void sequenceVideoTrackList(@NonNull TrackGroup videoTrackGroup, @Nullable VideoTrack fromTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176282")) {
            ipChange.ipc$dispatch("176282", new Object[]{videoTrackGroup, fromTrack});
            return;
        }
        float nextInPoint = 0.0f;
        if (fromTrack != null) {
            nextInPoint = fromTrack.getOutPoint();
        }
        Node next = fromTrack == null ? videoTrackGroup.getFirstChild() : fromTrack.getNextSibling();
        while (next != null) {
            VideoTrack track = (VideoTrack) next;
            float inPoint = track.getInPoint();
            float outPoint = track.getOutPoint();
            float startTime = track.getStartTime();
            track.setInPoint(nextInPoint);
            float d = nextInPoint - inPoint;
            nextInPoint = outPoint + d;
            track.setOutPoint(nextInPoint);
            track.setStartTime(startTime + d);
            next = next.getNextSibling();
        }
    }

    /**
     * Packs the clips, then sets the document duration to the last clip's outPoint, or to 0 when
     * the group is empty.
     */
    private static void sequenceVideoTrackList(TixelDocument document, @NonNull TrackGroup videoTrackGroup, @Nullable VideoTrack fromTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176292")) {
            ipChange.ipc$dispatch("176292", new Object[]{document, videoTrackGroup, fromTrack});
            return;
        }
        sequenceVideoTrackList(videoTrackGroup, fromTrack);
        Track lastTrack = (Track) videoTrackGroup.getLastChild();
        document.setDuration(lastTrack != null ? lastTrack.getOutPoint() : 0.0f);
    }

    /**
     * Packs all clips from timeline 0.
     */
    private static void sequenceVideoTrackList(TixelDocument document, @NonNull TrackGroup videoTrackGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176302")) {
            ipChange.ipc$dispatch("176302", new Object[]{document, videoTrackGroup});
        } else {
            sequenceVideoTrackList(document, videoTrackGroup, null);
        }
    }

    /**
     * Cuts the joined clip list to a window that starts at startTime, where the endTime argument
     * is the window's length, as the wrappers below pass end minus start. Each clip gets startTime
     * equal to its offset in the joined content minus the window start, with inPoint and outPoint
     * clamped to 0 to endTime. Every clip is marked clipped, then all are packed. For clips of 4
     * and 6 seconds and a 3 to 8 window, the first spans 0 to 1 and the second 1 to 5, and the
     * document lasts 5 seconds. A clip outside the window ends up zero length.
     */
    static void setVideoTimeRange(TixelDocument document, TrackGroup videoTrackGroup, float startTime, float endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177355")) {
            ipChange.ipc$dispatch("177355", new Object[]{document, videoTrackGroup, Float.valueOf(startTime), Float.valueOf(endTime)});
            return;
        }
        float timelineStart = 0.0f;
        for (Node node : videoTrackGroup.getChildNodes()) {
            VideoTrack track = (VideoTrack) node;
            float trackStart = getContentDuration(track);
            float contentStartTime = timelineStart - startTime;
            track.setInPoint(MathUtils.clamp(contentStartTime, 0.0f, endTime));
            track.setStartTime(contentStartTime);
            timelineStart += trackStart;
            track.setOutPoint(MathUtils.clamp(timelineStart - startTime, 0.0f, endTime));
            setVideoClipped(track, true);
        }
        sequenceVideoTrackList(document, videoTrackGroup);
    }

    /**
     * Passes the start and the window length, end minus start, in seconds: 3000000 and 8000000
     * give 3 and 5.
     */
    public static void setVideoTimeRangeUs(TixelDocument document, TrackGroup videoTrackGroup, long startTime, long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177425")) {
            ipChange.ipc$dispatch("177425", new Object[]{document, videoTrackGroup, Long.valueOf(startTime), Long.valueOf(endTime)});
            return;
        }
        setVideoTimeRange(document, videoTrackGroup, ((float) startTime) / 1000000.0f, ((float) (endTime - startTime)) / 1000000.0f);
    }

    /**
     * Millisecond form of the same window, 3000 and 8000 becoming a start of 3 and a length of 5.
     */
    public static void setVideoTimeRangeMillis(TixelDocument document, TrackGroup videoTrackGroup, long startTime, long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177368")) {
            ipChange.ipc$dispatch("177368", new Object[]{document, videoTrackGroup, Long.valueOf(startTime), Long.valueOf(endTime)});
            return;
        }
        setVideoTimeRange(document, videoTrackGroup, ((float) startTime) / 1000.0f, ((float) (endTime - startTime)) / 1000.0f);
    }

    /**
     * Microsecond form of split: 2500000 becomes 2.5 seconds of content time.
     */
    public static void splitUs(Project project, TrackGroup videoTrackGroup, int trackIndex, long contentTimeUs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177452")) {
            ipChange.ipc$dispatch("177452", new Object[]{project, videoTrackGroup, Integer.valueOf(trackIndex), Long.valueOf(contentTimeUs)});
            return;
        }
        split(project, videoTrackGroup, trackIndex, ((float) contentTimeUs) / 1000000.0f);
    }

    /**
     * Splits one clip at a content time. The timeline time is contentTime plus startTime, and it
     * must lie strictly inside the clip, or the call only logs. For an inPoint of 2, an outPoint
     * of 8, startTime 1 and content time 4, the cut falls at 5. A deep clone covering 2 to 5 is
     * inserted before the original, which then covers 5 to 8, so the total length and the document
     * duration stay the same.
     */
    public static void split(Project project, TrackGroup videoTrackGroup, int trackIndex, float contentTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177441")) {
            ipChange.ipc$dispatch("177441", new Object[]{project, videoTrackGroup, Integer.valueOf(trackIndex), Float.valueOf(contentTime)});
            return;
        }
        VideoTrack track = (VideoTrack) videoTrackGroup.getChildNodes().item(trackIndex);
        float trackStartTime = track.getStartTime();
        float inPoint = track.getInPoint();
        float outPoint = track.getOutPoint();
        float absTime = contentTime + trackStartTime;
        if (absTime <= inPoint || outPoint <= absTime) {
            Log.fe(TAG, "split content time %.3f is not in range (%.3f, %.3f) startTime=%.3f", Float.valueOf(contentTime), Float.valueOf(inPoint), Float.valueOf(outPoint), Float.valueOf(trackStartTime));
            return;
        }
        VideoTrack newTrack = (VideoTrack) track.cloneNode(true);
        track.setInPoint(absTime);
        newTrack.setOutPoint(absTime);
        videoTrackGroup.insertBefore(newTrack, track);
    }

    /**
     * Turns a text track's timeline in and out points into reference points along the joined full
     * contents. A point inside a clip becomes the sum of the earlier clips' content durations plus
     * that point's content time in this clip (point minus startTime). A point that falls in no
     * clip, including one equal to the last outPoint, leaves the old reference in place.
     */
    public static void writeRelativeTimeRange(TextTrack textTrack, TrackGroup videoTrackGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177586")) {
            ipChange.ipc$dispatch("177586", new Object[]{textTrack, videoTrackGroup});
            return;
        }
        float absoluteInPoint = textTrack.getInPoint();
        float absoluteOutPoint = textTrack.getOutPoint();
        float timelineStart = 0.0f;
        for (Node node : videoTrackGroup.getChildNodes()) {
            VideoTrack track = (VideoTrack) node;
            float videoClipStartInPoint = track.getInPoint();
            float videoClipEndOutPoint = track.getOutPoint();
            if (videoClipStartInPoint <= absoluteInPoint && absoluteInPoint < videoClipEndOutPoint) {
                setReferenceInPoint(textTrack, (timelineStart + absoluteInPoint) - track.getStartTime());
            }
            if (videoClipStartInPoint <= absoluteOutPoint && absoluteOutPoint < videoClipEndOutPoint) {
                setReferenceOutPoint(textTrack, (timelineStart + absoluteOutPoint) - track.getStartTime());
            }
            timelineStart += getContentDuration(track);
        }
    }

    /**
     * Inverse of writeRelativeTimeRange after the clips have changed. It finds the clip whose
     * full-content span holds each reference point and maps it to that clip's startTime plus the
     * offset. A reference of 2 inside a 4 second first clip with startTime -1 gives timeline time
     * 1. Points outside every span leave the text times unchanged.
     */
    public static void readRelativeTimeRange(TextTrack textTrack, TrackGroup videoTrackGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176168")) {
            ipChange.ipc$dispatch("176168", new Object[]{textTrack, videoTrackGroup});
            return;
        }
        float referenceInPoint = getReferenceInPoint(textTrack);
        float referenceOutPoint = getReferenceOutPoint(textTrack);
        float timelineStart = 0.0f;
        for (Node node : videoTrackGroup.getChildNodes()) {
            VideoTrack track = (VideoTrack) node;
            float timelineEnd = timelineStart + getContentDuration(track);
            if (timelineStart <= referenceInPoint && referenceInPoint < timelineEnd) {
                textTrack.setInPoint(track.getStartTime() + (referenceInPoint - timelineStart));
            }
            if (timelineStart <= referenceOutPoint && referenceOutPoint < timelineEnd) {
                textTrack.setOutPoint(track.getStartTime() + (referenceOutPoint - timelineStart));
            }
            timelineStart = timelineEnd;
        }
    }

    /**
     * Project form; the group is created if missing.
     */
    public static TrackGroup getVideoTrackGroup(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175966")) {
            return (TrackGroup) ipChange.ipc$dispatch("175966", new Object[]{project});
        }
        return getVideoTrackGroup(project.getDocument());
    }

    /**
     * Creates a clip from a file, appends it and places it so content time 0 sits at startTime,
     * ending at startTime plus the probed duration. The document duration is not updated and no
     * packing is done, so callers must do that if needed.
     */
    public static VideoTrack addVideoTrack(Project project, String file, float startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175299")) {
            return (VideoTrack) ipChange.ipc$dispatch("175299", new Object[]{project, file, Float.valueOf(startTime)});
        }
        TixelDocument document = project.getDocument();
        TrackGroup videoTrackGroup = getVideoTrackGroup(project);
        VideoTrack sliceTrack = (VideoTrack) document.createNode(VideoTrack.class);
        setPath(sliceTrack, file);
        float contentDuration = getContentDuration(sliceTrack);
        sliceTrack.setStartTime(startTime);
        sliceTrack.setInPoint(startTime);
        sliceTrack.setOutPoint(contentDuration + startTime);
        videoTrackGroup.appendChild(sliceTrack);
        return sliceTrack;
    }

    /**
     * Template id stored in document metadata; nothing in this class sets it.
     */
    public static String getTemplateId(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175893")) {
            return (String) ipChange.ipc$dispatch("175893", new Object[]{project});
        }
        return getMetadata(project).templateId;
    }

    /**
     * Path written by setUserMedia, or null.
     */
    public static String getTrivialPath(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175924")) {
            return (String) ipChange.ipc$dispatch("175924", new Object[]{project});
        }
        return getMetadata(project).trivialVideoPath;
    }

    /**
     * Draft key held in document metadata.
     */
    public static String getDraftKey(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175550")) {
            return (String) ipChange.ipc$dispatch("175550", new Object[]{document});
        }
        return getMetadata(document).draftKey;
    }

    public static void setDraftKey(TixelDocument document, String draftKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176693")) {
            ipChange.ipc$dispatch("176693", new Object[]{document, draftKey});
        } else {
            getMetadata(document).draftKey = draftKey;
        }
    }

    /**
     * Removes children one at a time from the front until none are left; the group itself stays
     * attached.
     */
    public static void clear(TrackGroup trackGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175307")) {
            ipChange.ipc$dispatch("175307", new Object[]{trackGroup});
            return;
        }
        while (trackGroup.hasChildNodes()) {
            trackGroup.removeChild(trackGroup.getFirstChild());
        }
    }

    /**
     * Finds or creates the "video-group" root child; every clip helper goes through this, so the
     * group always exists after any clip operation.
     */
    public static TrackGroup getVideoTrackGroup(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175973")) {
            return (TrackGroup) ipChange.ipc$dispatch("175973", new Object[]{document});
        }
        TrackGroup documentElement = document.getDocumentElement();
        TrackGroup group = (TrackGroup) getChildTrackByName(documentElement, VIDEO_TRACK_GROUP_NAME);
        if (group == null) {
            group = (TrackGroup) document.createNode(TrackGroup.class);
            group.setName(VIDEO_TRACK_GROUP_NAME);
            setNamedChild(documentElement, VIDEO_TRACK_GROUP_NAME, group);
        }
        return group;
    }

    /**
     * Project form that discards the boolean result.
     */
    public static void removeVideoTrackByIndex(Project project, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176229")) {
            ipChange.ipc$dispatch("176229", new Object[]{project, Integer.valueOf(index)});
            return;
        }
        removeVideoTrackByIndex(project.getDocument(), index);
    }

    /**
     * Removes the clip at the index and packs the rest from timeline 0 with a new document
     * duration; when item returns null nothing changes and false is returned.
     */
    public static boolean removeVideoTrackByIndex(TixelDocument document, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176245")) {
            return ((Boolean) ipChange.ipc$dispatch("176245", new Object[]{document, Integer.valueOf(index)})).booleanValue();
        }
        TrackGroup videoTrackGroup = getVideoTrackGroup(document);
        Node sliceTrack = videoTrackGroup.getChildNodes().item(index);
        if (sliceTrack != null) {
            videoTrackGroup.removeChild(sliceTrack);
            sequenceVideoTrackList(document, videoTrackGroup);
        }
        if (sliceTrack != null) {
            return true;
        }
        return false;
    }

    /**
     * Appends an empty VideoTrack with no path or timing; callers such as addClip must then set
     * the path and call appendVideoTrack.
     */
    public static VideoTrack addVideoTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175300")) {
            return (VideoTrack) ipChange.ipc$dispatch("175300", new Object[]{project});
        }
        TixelDocument document = project.getDocument();
        VideoTrack sliceTrack = (VideoTrack) document.createNode(VideoTrack.class);
        getVideoTrackGroup(document).appendChild(sliceTrack);
        return sliceTrack;
    }

    /**
     * Number of direct children of the video group.
     */
    public static int getVideoTrackCount(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175961")) {
            return ((Integer) ipChange.ipc$dispatch("175961", new Object[]{project})).intValue();
        }
        return getVideoTrackGroup(project.getDocument()).getChildNodes().getLength();
    }

    /**
     * A project is empty when its video group has no clips, whatever other tracks exist.
     */
    public static boolean isEmpty(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176030")) {
            return ((Boolean) ipChange.ipc$dispatch("176030", new Object[]{project})).booleanValue();
        }
        return !getVideoTrackGroup(project.getDocument()).hasChildNodes();
    }

    /**
     * Removes every clip and sets the document duration to 0, which appendVideoTrack needs to
     * place the next clip at timeline 0.
     */
    public static void clearVideoTrackList(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175321")) {
            ipChange.ipc$dispatch("175321", new Object[]{project});
            return;
        }
        TixelDocument document = project.getDocument();
        clear(getVideoTrackGroup(document));
        document.setDuration(0.0f);
    }

    /**
     * Clip at the index in group order, cast to VideoTrack.
     */
    public static VideoTrack getVideoTrackByIndex(Project project, int videoTrackIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175954")) {
            return (VideoTrack) ipChange.ipc$dispatch("175954", new Object[]{project, Integer.valueOf(videoTrackIndex)});
        }
        return (VideoTrack) getVideoTrackGroup(project).getChildNodes().item(videoTrackIndex);
    }

    /**
     * Returns the key frame of the first clip at its content start offset in milliseconds, or null
     * when there are no clips. With an inPoint of 0 and startTime -2, the frame is taken at 2000
     * ms.
     */
    public static Bitmap getPosterImage(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175751")) {
            return (Bitmap) ipChange.ipc$dispatch("175751", new Object[]{document});
        }
        TrackGroup videoGroup = getVideoTrackGroup(document);
        if (!videoGroup.hasChildNodes()) {
            return null;
        }
        VideoTrack firstTrack = (VideoTrack) videoGroup.getFirstChild();
        float contentStartTime = firstTrack.getInPoint() - firstTrack.getStartTime();
        return MediaUtil.getKeyFrame(firstTrack.getPath(), (int) (1000.0f * contentStartTime), -1);
    }

    /**
     * Document duration in milliseconds, truncated.
     */
    public static int getDurationMillis(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175569")) {
            return ((Integer) ipChange.ipc$dispatch("175569", new Object[]{project})).intValue();
        }
        return (int) (project.getDocument().getDuration() * 1000.0f);
    }

    /**
     * Document duration in seconds as stored, kept in step with the clips by appendVideoTrack and
     * sequenceVideoTrackList.
     */
    public static float getDuration(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175561")) {
            return ((Float) ipChange.ipc$dispatch("175561", new Object[]{project})).floatValue();
        }
        return project.getDocument().getDuration();
    }

    /**
     * Linear scan that returns the first direct child with an equal name; Objects.equals lets
     * unnamed children be compared without error. Every child is cast to Track.
     */
    @Nullable
    public static Track getChildTrackByName(@NonNull Track track, @NonNull String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175457")) {
            return (Track) ipChange.ipc$dispatch("175457", new Object[]{track, name});
        }
        for (Node node : track.getChildNodes()) {
            Track child = (Track) node;
            if (Objects.equals(name, child.getName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the first direct child that is an instance of the class, including subclasses; only
     * direct children are looked at.
     */
    @Nullable
    private static <T extends Track> T getDirectChildTrackByType(@NonNull Track track, Class<T> klass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175545")) {
            return (T) ((Track) ipChange.ipc$dispatch("175545", new Object[]{track, klass}));
        }
        for (Node node : track.getChildNodes()) {
            if (klass.isInstance(node)) {
                return (T) ((Track) klass.cast(node));
            }
        }
        return null;
    }

    /**
     * Swaps the first matching direct child for the replacement in place, appends the replacement
     * when none matches, or removes the match when the replacement is null.
     */
    private static <T extends Track> void setDirectChildTrackByType(@NonNull Track parent, @NonNull Class<T> klass, @Nullable T replacement) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176672")) {
            ipChange.ipc$dispatch("176672", new Object[]{parent, klass, replacement});
            return;
        }
        Track existing = getDirectChildTrackByType(parent, klass);
        if (existing == null) {
            if (replacement != null) {
                parent.appendChild(replacement);
            }
        } else if (replacement != null) {
            parent.replaceChild(replacement, existing);
        } else {
            parent.removeChild(existing);
        }
    }

    /**
     * Copies the group's children as deep clones into an array of the given array's runtime type.
     * Arrays.copyOf resizes the array to the child count, so its size and contents do not matter.
     * A clone that is not of the element type throws ArrayStoreException.
     */
    public static <T> T[] toArrayCloned(TrackGroup group, T[] array) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177467")) {
            return (T[]) ((Object[]) ipChange.ipc$dispatch("177467", new Object[]{group, array}));
        }
        NodeList<? extends Node> tracks = group.getChildNodes();
        int i = 0;
        Object[] result = Arrays.copyOf(array, tracks.getLength());
        Iterator<? extends Node> it = tracks.iterator();
        while (it.hasNext()) {
            result[i] = it.next().cloneNode(true);
            i++;
        }
        return (T[]) result;
    }

    /**
     * The loop does not stop at a match, so the last matching direct child is the one replaced or
     * removed; with no match, a non-null replacement is appended.
     */
    public static <T extends Node> void setNodeChildByType(Node parent, Class<T> klass, T replacement) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176838")) {
            ipChange.ipc$dispatch("176838", new Object[]{parent, klass, replacement});
            return;
        }
        Node oldChild = null;
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (klass.isInstance(node)) {
                oldChild = node;
            }
        }
        if (oldChild != null) {
            if (replacement != null) {
                parent.replaceChild(replacement, oldChild);
            } else {
                parent.removeChild(oldChild);
            }
        } else if (replacement != null) {
            parent.appendChild(replacement);
        }
    }

    /**
     * Canvas width divided by height in float: 720 by 1280 gives 0.5625; a height of 0 gives
     * infinity or NaN.
     */
    public static float getAspectRatio(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175348")) {
            return ((Float) ipChange.ipc$dispatch("175348", new Object[]{project})).floatValue();
        }
        TixelDocument document = project.getDocument();
        return ((float) document.getWidth()) / ((float) document.getHeight());
    }

    /**
     * Only stores the speed level in metadata; no clip timing is changed.
     */
    public static void setVideoSpeedLevel(Project project, int targetSpeedLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177339")) {
            ipChange.ipc$dispatch("177339", new Object[]{project, Integer.valueOf(targetSpeedLevel)});
        } else {
            getMetadata(project).speedLevel = targetSpeedLevel;
        }
    }

    /**
     * Speed level stored in document metadata.
     */
    public static int getVideoSpeedLevel(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175944")) {
            return ((Integer) ipChange.ipc$dispatch("175944", new Object[]{project})).intValue();
        }
        return getMetadata(project).speedLevel;
    }

    /**
     * Project form; always returns an attached group.
     */
    @NonNull
    public static TrackGroup getTextTrackGroup(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175905")) {
            return (TrackGroup) ipChange.ipc$dispatch("175905", new Object[]{project});
        }
        return getTextTrackGroup(project.getDocument());
    }

    /**
     * Finds or creates the "text-group" root child; isTrivial fails as soon as it holds any child.
     */
    @NonNull
    public static TrackGroup getTextTrackGroup(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175912")) {
            return (TrackGroup) ipChange.ipc$dispatch("175912", new Object[]{document});
        }
        TrackGroup root = document.getDocumentElement();
        TrackGroup group = (TrackGroup) getChildTrackByName(root, TEXT_TRACK_GROUP_NAME);
        if (group == null) {
            group = (TrackGroup) document.createNode(TrackGroup.class);
            setNamedChild(root, TEXT_TRACK_GROUP_NAME, group);
        }
        return group;
    }

    /**
     * Appends the text track as given, without adopting it; it should come from createTextTrack on
     * the same project.
     */
    public static void addTextTrack(Project project, TextTrack newChild) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175295")) {
            ipChange.ipc$dispatch("175295", new Object[]{project, newChild});
            return;
        }
        getTextTrackGroup(project).appendChild(newChild);
    }

    /**
     * Removes the given track from the text group.
     */
    public static void removeTextTrack(Project project, TextTrack oldChild) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176222")) {
            ipChange.ipc$dispatch("176222", new Object[]{project, oldChild});
            return;
        }
        getTextTrackGroup(project).removeChild(oldChild);
    }

    /**
     * Empties the text group but keeps the group itself.
     */
    public static void clearTextTrackGroup(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175319")) {
            ipChange.ipc$dispatch("175319", new Object[]{project});
            return;
        }
        clear(getTextTrackGroup(project));
    }

    /**
     * Creates a detached text track carrying SHARD_MASK_TEXT; it is not shown until addTextTrack
     * attaches it.
     */
    public static TextTrack createTextTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175330")) {
            return (TextTrack) ipChange.ipc$dispatch("175330", new Object[]{project});
        }
        TextTrack newTrack = (TextTrack) project.getDocument().createNode(TextTrack.class);
        newTrack.setShardMask(SHARD_MASK_TEXT);
        return newTrack;
    }

    /**
     * Creates a detached AudioTrack in the project's document; setAudioTrackVerbatim or a caller
     * must attach it.
     */
    public static AudioTrack createAudioTrack(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175328")) {
            return (AudioTrack) ipChange.ipc$dispatch("175328", new Object[]{project});
        }
        return (AudioTrack) project.getDocument().createNode(AudioTrack.class);
    }

    /**
     * Finds the first FaceShaperTrack among the root's direct children, or creates one with mask
     * 131072 and appends it. The mask is applied only at creation.
     */
    @NonNull
    public static FaceShaperTrack getFaceShaperTrack(@NonNull TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175650")) {
            return (FaceShaperTrack) ipChange.ipc$dispatch("175650", new Object[]{document});
        }
        TrackGroup root = document.getDocumentElement();
        FaceShaperTrack track = (FaceShaperTrack) getDirectChildTrackByType(root, FaceShaperTrack.class);
        if (track == null) {
            FaceShaperTrack track2 = (FaceShaperTrack) document.createNode(FaceShaperTrack.class);
            track2.setShardMask(131072);
            root.appendChild(track2);
            return track2;
        }
        return track;
    }

    /**
     * Same lazy creation as the face shaper, for the skin beautifier, with mask 131072.
     */
    @NonNull
    public static SkinBeautifierTrack getSkinBeautifierTrack(@NonNull TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175864")) {
            return (SkinBeautifierTrack) ipChange.ipc$dispatch("175864", new Object[]{document});
        }
        TrackGroup root = document.getDocumentElement();
        SkinBeautifierTrack track = (SkinBeautifierTrack) getDirectChildTrackByType(root, SkinBeautifierTrack.class);
        if (track == null) {
            SkinBeautifierTrack track2 = (SkinBeautifierTrack) document.createNode(SkinBeautifierTrack.class);
            track2.setShardMask(131072);
            root.appendChild(track2);
            return track2;
        }
        return track;
    }

    /**
     * New empty session document, not tied to any project.
     */
    public static Document createDocument() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175329")) {
            return (Document) ipChange.ipc$dispatch("175329", new Object[0]);
        }
        return Sessions.newDocument();
    }

    /**
     * Finds or creates the "image-group" root child.
     */
    @NonNull
    private static TrackGroup getImageTrackGroup(TixelDocument document) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175674")) {
            return (TrackGroup) ipChange.ipc$dispatch("175674", new Object[]{document});
        }
        TrackGroup documentElement = document.getDocumentElement();
        TrackGroup group = (TrackGroup) getChildTrackByName(documentElement, IMAGE_TRACK_GROUP_NAME);
        if (group == null) {
            group = (TrackGroup) document.createNode(TrackGroup.class);
            setNamedChild(documentElement, IMAGE_TRACK_GROUP_NAME, group);
        }
        return group;
    }

    /**
     * Project form; always returns an attached group.
     */
    @NonNull
    public static TrackGroup getImageTrackGroup(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175681")) {
            return (TrackGroup) ipChange.ipc$dispatch("175681", new Object[]{project});
        }
        return getImageTrackGroup(project.getDocument());
    }

    /**
     * Adopts the track into the project's document before appending, so tracks made in another
     * document can be added.
     */
    public static void addImageTrack(Project project, ImageTrack newChild) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175291")) {
            ipChange.ipc$dispatch("175291", new Object[]{project, newChild});
            return;
        }
        TixelDocument document = project.getDocument();
        newChild = (ImageTrack) document.adoptNode(newChild);
        getImageTrackGroup(document).appendChild(newChild);
    }

    /**
     * Removes the given track from the image group.
     */
    public static void removeImageTrack(Project project, ImageTrack oldChild) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176192")) {
            ipChange.ipc$dispatch("176192", new Object[]{project, oldChild});
            return;
        }
        getImageTrackGroup(project.getDocument()).removeChild(oldChild);
    }

    /**
     * Empties the image group but keeps the group.
     */
    public static void clearImageTrackGroup(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175316")) {
            ipChange.ipc$dispatch("175316", new Object[]{project});
            return;
        }
        TrackGroup group = getImageTrackGroup(project.getDocument());
        clear(group);
    }

    public static void setLeftUNorm(TextTrack track, float left) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176769")) {
            ipChange.ipc$dispatch("176769", new Object[]{track, Float.valueOf(left)});
            return;
        }
        track.setLeft(left, 2);
    }

    public static void setRightUNorm(TextTrack track, float right) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177108")) {
            ipChange.ipc$dispatch("177108", new Object[]{track, Float.valueOf(right)});
            return;
        }
        track.setRight(right, 2);
    }

    public static void setTopUNorm(TextTrack track, float top) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177218")) {
            ipChange.ipc$dispatch("177218", new Object[]{track, Float.valueOf(top)});
            return;
        }
        track.setTop(top, 2);
    }

    public static void setBottomUNorm(TextTrack track, float bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176591")) {
            ipChange.ipc$dispatch("176591", new Object[]{track, Float.valueOf(bottom)});
            return;
        }
        track.setBottom(bottom, 2);
    }

    /**
     * Creates the "background-image" track once with mask 0 and puts it first among the root's
     * children; later calls only change its path.
     */
    public static void setBackgroundImage(Project project, String file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176564")) {
            ipChange.ipc$dispatch("176564", new Object[]{project, file});
            return;
        }
        TixelDocument document = project.getDocument();
        TrackGroup documentElement = document.getDocumentElement();
        ImageTrack track = (ImageTrack) getChildTrackByName(documentElement, BACKGROUND_IMAGE_NAME);
        if (track == null) {
            track = (ImageTrack) document.createNode(ImageTrack.class);
            track.setName(BACKGROUND_IMAGE_NAME);
            track.setShardMask(0);
            prependChild(documentElement, track);
        }
        track.setPath(file);
    }

    // Depth-first search for the first descendant of the given type.
    public static <T extends Track> T findByType(Node node, Class<T> klass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175334")) {
            return (T) ipChange.ipc$dispatch("175334", new Object[]{node, klass});
        }
        // Pre-order: each child is tested before its own subtree, so a match under an earlier
        // sibling wins over a direct child that comes later.
        for (Node child : node.getChildNodes()) {
            if (klass.isInstance(child)) {
                return (T) child;
            }
            T found = findByType(child, klass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Inserts before the current first child, or appends when the parent has no children, so the
     * node always ends up first.
     */
    public static void prependChild(Node parent, Node firstChild) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176150")) {
            ipChange.ipc$dispatch("176150", new Object[]{parent, firstChild});
            return;
        }
        Node beforeNode = parent.getFirstChild();
        if (beforeNode != null) {
            parent.insertBefore(firstChild, beforeNode);
        } else {
            parent.appendChild(firstChild);
        }
    }

    public static boolean isMusicPaster(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176051")) {
            return ((Boolean) ipChange.ipc$dispatch("176051", new Object[]{project})).booleanValue();
        }
        if (project != null) {
            return false;
        }
        return true;
    }
}
