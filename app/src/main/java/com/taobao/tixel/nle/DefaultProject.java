/*
 * Holds one editing project: a Tixel document, an optional root track group, a working folder with
 * a derived cache subfolder, and encoding settings, and can join the document's video tracks into
 * one snapshot video. getSnapshotVideoTrack walks the document and turns each VideoTrack into a
 * MediaSegment sorted by in point. It then builds a lazy, cached RxJava Single that reuses or
 * produces an MP4 in the cache folder, named from an MD5 of the segments. The last segment array
 * and its Single are kept, so repeated calls with unchanged segments share one join. setProjectDir
 * must run before the folder-based methods, which read the folder it stores.
 */
package com.taobao.tixel.nle;

import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterators;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

public class DefaultProject implements Project {
    /**
     * When set and reporting support for a method's id, each method forwards its arguments to this
     * object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Subfolder name under the project folder that setProjectDir assigns to cacheDir; snapshot
     * videos are written there.
     */
    static final String PROJECT_CACHE_DIR = "cache";
    /**
     * Snapshot files are named prefix + hash + suffix, with "_temp" added to the hash while a join
     * is still writing.
     */
    static final String SNAPSHOT_VIDEO_PREFIX = "snapshot-video-";
    static final String VIDEO_SUFFIX = ".mp4";

    /**
     * Never null, because the constructor substitutes a fresh document for a null argument.
     */
    private final DefaultTixelDocument doc;

    /**
     * Stored, returned and written by fillSessionData; getSnapshotVideoTrack reads the document
     * element instead of this field.
     */
    private DefaultTrackGroup rootTrack;

    private File dir;

    /**
     * Derived from dir in setProjectDir and null whenever dir is null; it is not created on disk
     * here.
     */
    private File cacheDir;

    private int videoEncodeQuality;
    private int audioSampleRate;

    /**
     * Segments of the last snapshot job, compared with Arrays.equals to decide whether
     * snapshotVideoJob can be reused; all three snapshot fields are replaced together.
     */
    private transient MediaSegment[] snapshotSegments;
    private transient Single<VideoTrack> snapshotVideoJob;
    /**
     * Track emitted by snapshotVideoJob, kept so a reused job still receives the current mute and
     * volume.
     */
    private transient VideoTrack snapshotVideoTrack;

    static {
        ReportUtil.addClassCallTime(-1060317896);
        ReportUtil.addClassCallTime(-2123592870);
    }

    public DefaultProject(DefaultTixelDocument doc) {
        this.doc = doc == null ? new DefaultTixelDocument(null) : doc;
    }

    @Override
    public TrackGroup getRootTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179450")) {
            return ((TrackGroup) change.ipc$dispatch("179450", new Object[]{this}));
        }
        return rootTrack;
    }

    @Override
    public void setRootTrack(TrackGroup trackGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179501")) {
            change.ipc$dispatch("179501", new Object[]{this, trackGroup});
            return;
        }
        // The cast accepts only DefaultTrackGroup or null; any other TrackGroup implementation
        // throws ClassCastException.
        this.rootTrack = (DefaultTrackGroup) trackGroup;
    }

    @Override
    public void setProjectDir(File fileDir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179499")) {
            change.ipc$dispatch("179499", new Object[]{this, fileDir});
            return;
        }
        this.dir = fileDir;
        this.cacheDir = fileDir != null ? new File(fileDir, PROJECT_CACHE_DIR) : null;
    }

    @Override
    public File getProjectDir() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179438")) {
            return ((File) change.ipc$dispatch("179438", new Object[]{this}));
        }
        return dir;
    }

    @Override
    public boolean hasProjectDir() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179482")) {
            return ((Boolean) change.ipc$dispatch("179482", new Object[]{this}));
        }
        // mkdirs returns false when the folder already exists, so isDirectory covers that case;
        // the result is false for a null dir or a failed create.
        return dir != null && (dir.mkdirs() || dir.isDirectory());
    }

    @Override
    public File getProjectCacheDir() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179435")) {
            return ((File) change.ipc$dispatch("179435", new Object[]{this}));
        }
        return cacheDir;
    }

    @Override
    public TixelDocument getDocument() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179417")) {
            return ((TixelDocument) change.ipc$dispatch("179417", new Object[]{this}));
        }
        return doc;
    }

    @Override
    public String getProjectName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179446")) {
            return ((String) change.ipc$dispatch("179446", new Object[]{this}));
        }
        // Uses Object.hashCode, so two instances with the same content get different names.
        return String.valueOf(this.hashCode());
    }

    @Override
    public int getWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179476")) {
            return ((Integer) change.ipc$dispatch("179476", new Object[]{this}));
        }
        return getDocument().getWidth();
    }

    @Override
    public int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179427")) {
            return ((Integer) change.ipc$dispatch("179427", new Object[]{this}));
        }
        return getDocument().getHeight();
    }

    @Override
    public int getAudioSampleRate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179412")) {
            return ((Integer) change.ipc$dispatch("179412", new Object[]{this}));
        }
        // Always 44100, whatever the document contains.
        return 44100;
    }

    @Override
    public boolean setUpWorkspace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179504")) {
            return ((Boolean) change.ipc$dispatch("179504", new Object[]{this}));
        }

        // Requires a non-null folder from setProjectDir. The mkdirs result is false for an
        // existing folder, so isDirectory decides the return value.
        dir.mkdirs();

        return dir.isDirectory();
    }

    @Override
    public void setVideoEncodeQuality(int mediumQuality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179506")) {
            change.ipc$dispatch("179506", new Object[]{this, mediumQuality});
            return;
        }
        this.videoEncodeQuality = mediumQuality;
    }

    @Override
    public int getVideoEncodeQuality() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179471")) {
            return ((Integer) change.ipc$dispatch("179471", new Object[]{this}));
        }
        return videoEncodeQuality;
    }

    public void fillSessionData(Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179393")) {
            change.ipc$dispatch("179393", new Object[]{this, bundle});
            return;
        }
        // Both overloads use the same two keys, so a receiver can read either form; both values
        // are Serializable, as these calls require.
        bundle.putSerializable("taopai_document", doc);
        bundle.putSerializable("taopai_root_track", this.rootTrack);
    }

    public void fillSessionData(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179405")) {
            change.ipc$dispatch("179405", new Object[]{this, intent});
            return;
        }
        intent.putExtra("taopai_document", doc).putExtra("taopai_root_track", this.rootTrack);
    }

    public Single<VideoTrack> getSnapshotVideoTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179463")) {
            return ((Single<VideoTrack>) change.ipc$dispatch("179463", new Object[]{this}));
        }
        // Reads the document's own element, not the rootTrack field.
        final TrackGroup rootTrack = getDocument().getDocumentElement();

        final ArrayList<MediaSegment> segments = new ArrayList<>();

        TrackGroup trackGroup = null;
        // Preorder visit: every VideoTrack at any depth becomes a segment, and trackGroup ends as
        // the TrackGroup parent of the last video track visited, which supplies volume and mute
        // below.
        Iterator<Node> iterator = NodeIterators.newDepthFirstPreorder(rootTrack);
        while (iterator.hasNext()) {
            Node node = iterator.next();
            if (node instanceof VideoTrack) {
                final VideoTrack videoTrack = (VideoTrack) node;
                segments.add(toMediaSegment(videoTrack));
                Node pnode = videoTrack.getParentNode();
                if (pnode instanceof TrackGroup) {
                    trackGroup = (TrackGroup) pnode;
                }
            }
        }

        // sort segments by in point
        final MediaSegment[] segmentArray = segments.toArray(new MediaSegment[0]);
        // Ascending by inPoint; Arrays.sort on objects is stable, so segments with equal in points
        // keep their preorder order.
        Arrays.sort(segmentArray, (Comparator<MediaSegment>) (o1, o2) -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "179487")) {
                return ((Integer) change1.ipc$dispatch("179487", new Object[]{o1, o2}));
            }
            if (o1.inPoint > o2.inPoint) {
                return 1;
            } else if (o1.inPoint < o2.inPoint) {
                return -1;
            } else {
                return 0;
            }
        });

        // Defaults used when no video track has a TrackGroup parent: full volume, not muted.
        float volume = 1.0f;
        if (trackGroup != null) {
            volume = trackGroup.getVolume();
        }
        boolean isMute = false;
        if (trackGroup != null) {
            isMute = trackGroup.isMute();
        }

        // Same segments as the previous call: keep the existing job, which may already have run,
        // and only push the new mute and volume onto its track. On the first call snapshotSegments
        // is null and never equals the new array.
        if (Arrays.equals(this.snapshotSegments, segmentArray)) {
            this.snapshotVideoTrack.setMute(isMute);
            this.snapshotVideoTrack.setVolume(volume);
            return this.snapshotVideoJob;
        }

        // A new track per new segment set, so a Single returned by an earlier call keeps emitting
        // its own track.
        final VideoTrack track = new DefaultVideoTrack();
        track.setMute(isMute);
        track.setVolume(volume);
        this.snapshotVideoTrack = track;

        // Nothing runs until subscription; cache() makes the hashing, file check and join happen
        // once and replays the same track or error to every later subscriber.
        this.snapshotVideoJob = Single.just(segmentArray)
            .flatMap((Function<MediaSegment[], SingleSource<VideoTrack>>) joinSegments -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "179491")) {
                    return ((SingleSource<VideoTrack>) change1.ipc$dispatch("179491", new Object[]{this, track, joinSegments}));
                }
                // The name depends only on segment content, so an identical set finds its earlier
                // file even from another instance using the same project folder.
                String segmentMD5 = getProjectMD5(joinSegments);
                String outputPath = getSnapshotVideoPath(segmentMD5);
                final File outputFile = new File(outputPath);
                // An existing final file counts as a finished join and is returned without joining
                // again.
                if (outputFile.exists()) {
                    track.setPath(outputPath);
                    return Single.just(track);
                }
                // Joining into a _temp file and renaming afterwards means the exists check above
                // only ever sees the final name once writing has finished.
                return MediaTasks.newJoinTask(getSnapshotVideoPath(segmentMD5 + "_temp"))
                    .append(joinSegments)
                    .toSingle()
                    .map(file -> {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "179496")) {
                            return ((VideoTrack) change2.ipc$dispatch("179496", new Object[]{outputFile, track, outputPath, file}));
                        }
                        // file is the temp path emitted by the join task; the track always gets
                        // the final path.
                        new File(file).renameTo(outputFile);
                        track.setPath(outputPath);
                        return track;
                    });
            })
            .cache();
        // Stored after the job is built so the next call compares against this set.
        this.snapshotSegments = segmentArray;
        return this.snapshotVideoJob;
    }

    private String getSnapshotVideoPath(int segmentMD5) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179455")) {
            return ((String) change.ipc$dispatch("179455", new Object[]{this, segmentMD5}));
        }
        File dirLocation = this.getProjectCacheDir();
        File outputFile = new File(dirLocation, SNAPSHOT_VIDEO_PREFIX + segmentMD5 + VIDEO_SUFFIX);
        String outputPath = outputFile.getAbsolutePath();
        return outputPath;
    }

    /**
     * Resolves under getProjectCacheDir; with a null cache folder, File treats the name as
     * relative to the working directory.
     */
    private String getSnapshotVideoPath(String segmentMD5) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179460")) {
            return ((String) change.ipc$dispatch("179460", new Object[]{this, segmentMD5}));
        }
        File dirLocation = this.getProjectCacheDir();
        File outputFile = new File(dirLocation, SNAPSHOT_VIDEO_PREFIX + segmentMD5 + VIDEO_SUFFIX);
        String outputPath = outputFile.getAbsolutePath();
        return outputPath;
    }

    private String getProjectMD5(MediaSegment[] segmentArray) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179440")) {
            return ((String) change.ipc$dispatch("179440", new Object[]{this, segmentArray}));
        }
        // Fields are concatenated per segment in sorted order with no separators, e.g. path
        // /a.mp4, startTime 0, inPoint 0, outPoint 2000000 give "/a.mp4002000000"; reordering
        // segments changes the hash.
        StringBuilder contentBuilder = new StringBuilder();
        for (MediaSegment segment : segmentArray) {
            contentBuilder.append(segment.path);
            contentBuilder.append(segment.startTime);
            contentBuilder.append(segment.inPoint);
            contentBuilder.append(segment.outPoint);
        }
        return this.computeMD5(contentBuilder.toString());
    }

    private String computeMD5(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179370")) {
            return ((String) change.ipc$dispatch("179370", new Object[]{this, str}));
        }
        try {
            // MD5 is required on every Java platform, so the checked exception is rethrown
            // unchecked instead of being declared.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return bytesToHexString(digest.digest(str.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String bytesToHexString(byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179359")) {
            return ((String) change.ipc$dispatch("179359", new Object[]{this, bytes}));
        }
        final StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x on a byte prints its unsigned value as two lowercase digits, e.g. -1 gives ff
            // and 10 gives 0a, so a 16-byte digest becomes 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static MediaSegment toMediaSegment(VideoTrack videoTrack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179511")) {
            return ((MediaSegment) change.ipc$dispatch("179511", new Object[]{videoTrack}));
        }
        // Values are scaled by 1,000,000 and truncated; startTime is the in point minus the
        // track's start time. Example: in 1.5, start 0.5, out 3.0 give inPoint 1500000, outPoint
        // 3000000, startTime 1000000.
        float in = videoTrack.getInPoint();
        float clipIn = videoTrack.getStartTime();
        float out = videoTrack.getOutPoint();

        MediaSegment sourceSegment = new MediaSegment();
        sourceSegment.inPoint = (long)(in * 1000000);
        sourceSegment.outPoint = (long)(out * 1000000);
        sourceSegment.startTime = (long)((in - clipIn) * 1000000);
        sourceSegment.path = videoTrack.getPath();
        return sourceSegment;
    }
}
