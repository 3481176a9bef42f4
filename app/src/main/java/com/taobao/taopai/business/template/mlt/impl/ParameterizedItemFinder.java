/*
 * Walks an MLT template tree once to collect its video clips with their start times, durations and
 * animation tracks, plus the last audio track, face filter and table filter it meets. find seeds a
 * root ProducerInfo and starts the visit. Playlists and tractors push a child ProducerInfo for
 * each child producer, visit it, then pop, so current holds the timing context of the producer
 * being visited. Playlists place children one after another by adding each child's duration into
 * the parent, while tractors start every track at the parent's offset and take the longest track
 * as the parent's duration. Offsets are kept in frames and converted to seconds with the document
 * frame rate only when a clip is built.
 */
package com.taobao.taopai.business.template.mlt.impl;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTMediaType;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistEntryElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

public class ParameterizedItemFinder extends AbstractMLTVisitor {
    
    private static final String TAG = "MLT";
    
    /**
     * Runtime patch hook: each method first asks AndroidInstantRuntime whether a patch is
     * registered under its id and, if so, returns the patched result instead of running the body
     * below.
     */
    private static transient IpChange $ipChange;

    private static final AnimationTrack[] EMPTY_TRACK_ARRAY = new AnimationTrack[]{ };

    static {
        ReportUtil.addClassCallTime(680802889);
    }

    private MLTDocumentElement doc;

    /**
     * Saved contexts of enclosing producers; push stores the current one here and pop restores it,
     * so pushes and pops must pair up around each child visit.
     */
    private final Stack<ProducerInfo> stack = new Stack<>();

    /**
     * Clips in visit order; find copies them into an array and sorts it by start time before
     * returning.
     */
    private final ArrayList<VideoClip> clips = new ArrayList<>();

    /**
     * Timing and animation context of the producer being visited; its parent link lets
     * getParentProducer find the enclosing container.
     */
    private ProducerInfo current;

    private final AssetProvider assets;

    /**
     * Frames per second copied from the document in find; every frame count is divided by it, so a
     * zero rate yields infinite or NaN times.
     */
    private float frameRate;

    private AudioTrack audioTrack;
    
    public ParameterizedItemFinder(AssetProvider assets) {
        this.assets = assets;
    }

    public MLTGLTableFilterElement getGLTableFilterElement() {
        if (AndroidInstantRuntime.support($ipChange, "175148")) {
            return (MLTGLTableFilterElement) $ipChange.ipc$dispatch("175148", new Object[]{this});
        }

        return mGLTableFilterElement;
    }

    private  MLTGLTableFilterElement mGLTableFilterElement;

    public MLTGLFaceFilterElement getPasterElement() {
        if (AndroidInstantRuntime.support($ipChange, "175158")) {
            return (MLTGLFaceFilterElement) $ipChange.ipc$dispatch("175158", new Object[]{this});
        }

        return pasterElement;
    }

    private MLTGLFaceFilterElement pasterElement;

    /**
     * The getters read fields filled in during the walk, so call them after find. The root context
     * starts with zero in offset and duration, so top-level clips are timed from the start of the
     * document.
     */
    public VideoClip[] find(MLTDocumentElement doc, MLTProducer self) {
        if (AndroidInstantRuntime.support($ipChange, "175138")) {
            return (VideoClip[]) $ipChange.ipc$dispatch("175138", new Object[]{this, doc, self});
        }

        this.doc = doc;
        this.frameRate = doc.frameRate;
        stack.clear();
        clips.clear();
        current = new ProducerInfo();
        current.self = self;
        self.accept(this);
        VideoClip[] clips = this.clips.toArray(new VideoClip[0]);
        Arrays.sort(clips, new Comparator<VideoClip>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1416548502);
                ReportUtil.addClassCallTime(-2099169482);
            }

            @Override
            public int compare(VideoClip o1, VideoClip o2) {
                if (AndroidInstantRuntime.support($ipChange, "175109")) {
                    return (int) $ipChange.ipc$dispatch("175109", new Object[]{this, o1, o2});
                }

                // Ascending by start time: starts 1.5 and 2.0 differ by -0.5, giving -1; equal
                // starts give 0, and the stable Arrays.sort keeps their visit order.
                float v = (o1.defaultInPoint - o2.defaultInPoint);
                return 0 == v ? 0 : (v < 0 ? -1 : 1);
            }
        });
        return clips;
    }

    public AudioTrack getAudioTrack() {
        if (AndroidInstantRuntime.support($ipChange, "175145")) {
            return (AudioTrack) $ipChange.ipc$dispatch("175145", new Object[]{this});
        }

        return audioTrack;
    }

    /**
     * Makes a fresh context for a child producer, linked to the current one, which is saved on the
     * stack for pop; offsets and duration start at zero and animations at null.
     */
    private ProducerInfo push(MLTProducer self) {
        if (AndroidInstantRuntime.support($ipChange, "175165")) {
            return (ProducerInfo) $ipChange.ipc$dispatch("175165", new Object[]{this, self});
        }

        ProducerInfo parent = this.current;
        stack.push(parent);
        this.current = new ProducerInfo();
        this.current.parent = parent;
        this.current.self = self;
        return this.current;
    }

    /**
     * Tractor tracks pass true so every track starts at the same offset as the tractor instead of
     * zero.
     */
    private ProducerInfo push(MLTProducer self, boolean copyInOffset) {
        if (AndroidInstantRuntime.support($ipChange, "175167")) {
            return (ProducerInfo) $ipChange.ipc$dispatch("175167", new Object[]{this, self, copyInOffset});
        }

        ProducerInfo ctx = push(self);

        if (copyInOffset) {
            ctx.inOffset = ctx.parent.inOffset;
        }
        return ctx;
    }

    private void pop() {
        if (AndroidInstantRuntime.support($ipChange, "175164")) {
            $ipChange.ipc$dispatch("175164", new Object[]{this});
            return;
        }

        // Restores the enclosing context; a pop without a matching push throws
        // EmptyStackException.
        current = stack.pop();
    }

    private float getTime(float frames) {
        if (AndroidInstantRuntime.support($ipChange, "175161")) {
            return (float) $ipChange.ipc$dispatch("175161", new Object[]{this, frames});
        }

        // Converts frames to seconds, e.g. 50 frames at 25 fps gives 2.0.
        return frames / frameRate;
    }

    @Override
    public void visit(MLTGLFaceFilterElement element) {
        if (AndroidInstantRuntime.support($ipChange, "175168")) {
            $ipChange.ipc$dispatch("175168", new Object[]{this, element});
            return;
        }

        // Each face filter visited replaces the previous one, so only the last in the tree is
        // kept.
        pasterElement = element;
    }

    @Override
    public void visit(MLTGLTableFilterElement element) {
        if (AndroidInstantRuntime.support($ipChange, "175170")) {
            $ipChange.ipc$dispatch("175170", new Object[]{this, element});
            return;
        }

        // Each table filter visited replaces the previous one, so only the last in the tree is
        // kept.
        mGLTableFilterElement = element;
    }

    @Override
    public void visit(MLTBasicProducerElement element) {
        if (AndroidInstantRuntime.support($ipChange, "175171")) {
            $ipChange.ipc$dispatch("175171", new Object[]{this, element});
            return;
        }

        // An audio producer yields no clip; it only replaces the recorded audio track with one
        // carrying the element's type and resource id.
        if (MLTMediaType.audio == element.getMediaType()) {
            audioTrack = ProjectCompat.createAudioTrack();
            ProjectCompat.setAudioTypeId(audioTrack, element.attr.type);
            ProjectCompat.setTrackTid(this.audioTrack, element.attr.resourceId);
        }

        // Anything other than video stops here, including the audio case above.
        if (MLTMediaType.video != element.getMediaType())
            return;

        // Recorded on the context so the enclosing playlist or tractor can add or compare it when
        // laying out later siblings.
        current.duration = element.getDuration();

        final VideoClip clip = new VideoClip();
        // Start and length are stored in seconds; the in offset is the frame position accumulated
        // by the containers above.
        clip.defaultInPoint = getTime(current.inOffset);
        clip.defaultDuration = getTime(current.duration);
        clip.targetProducer = element;
        clip.resourceVideo = doc.resolvePath(element.getResource());

        // Only a clip whose enclosing context belongs to a playlist gets a target playlist and its
        // tag; otherwise both stay unset.
        final MLTProducer parent = this.getParentProducer();
        if (parent instanceof MLTPlaylistElement) {
            clip.targetPlaylist = (MLTPlaylistElement) parent;
            clip.tag = clip.targetPlaylist.getTag();
        }
        fillAnimationList(clip);

        clips.add(clip);
    }

    @NonNull
    private void fillAnimationList(VideoClip clip) {
        if (AndroidInstantRuntime.support($ipChange, "175129")) {
            $ipChange.ipc$dispatch("175129", new Object[]{this, clip});
            return;
        }

        // No animation filters reached this context: the clip gets an empty template array and no
        // parameter set.
        if (current.animations == null) {
            clip.animationParameterSetList = null;
            clip.animationList = AnimationTemplateModel.EMPTY_ARRAY;
            return;
        }

        final List<MLTAnimationFilterElement> animations = current.animations;
        // All animation tracks for this clip go into one track group of a new document.
        final Document document = ProjectCompat.createDocument();
        final TrackGroup trackGroup = document.createNode(TrackGroup.class);
        final ArrayList<AnimationTemplateModel> list = new ArrayList<>();
        for (MLTAnimationFilterElement entry : animations) {
            final String animationID = entry.getAnimationID();

            final AnimationTemplateModel template;
            // A template that fails to load is logged and skipped, so animationList can be shorter
            // than the filter list and holds only loaded templates, in the same order as the
            // tracks.
            try {
                template = this.assets.loadAnimationTemplateByID(animationID);
            } catch (Exception ex) {
                Log.e(TAG, "failed to load animation: " + animationID, ex);
                continue;
            }
            list.add(template);

            final AnimationTrack track = template.createParameterSet(document, entry.getParameters());

            // frame positions converted to seconds, relative to the clip's start
            track.setInPoint((entry.in + current.animationOffset) / frameRate - clip.defaultInPoint);
            // The offset moves filter frames into document time: in 10, out 35 and offset 50 at 25
            // fps with a clip start of 2.0 s give 0.4 s and 1.4 s.
            track.setOutPoint((entry.out + current.animationOffset) / frameRate - clip.defaultInPoint);

            trackGroup.appendChild(track);
        }
        clip.animationList = list.toArray(AnimationTemplateModel.EMPTY_ARRAY);
        clip.animationParameterSetList = trackGroup;
    }

    /**
     * Returns the producer of the enclosing context, or null at the root, which find creates
     * without a parent.
     */
    private MLTProducer getParentProducer() {
        if (AndroidInstantRuntime.support($ipChange, "175153")) {
            return (MLTProducer) $ipChange.ipc$dispatch("175153", new Object[]{this});
        }

        if (null == current.parent) {
            return null;
        } else {
            return current.parent.self;
        }
    }

    @Override
    public void visit(MLTPlaylistElement element) {
        if (AndroidInstantRuntime.support($ipChange, "175173")) {
            $ipChange.ipc$dispatch("175173", new Object[]{this, element});
            return;
        }

        // Children are laid end to end: each starts at the parent's in offset plus the durations
        // added so far. With parent in 0 and children of 50 and 30 frames, they start at 0 and 50
        // and the parent's duration grows by 80.
        final ProducerInfo parent = this.current;

        for (final MLTProducer producer : element.list) {
            final ProducerInfo child = push(producer);
            child.inOffset = parent.getOutOffset();

            // Animation filters on track 0 of the playlist apply to every entry, timed from the
            // playlist's own in offset; without any, entries inherit the enclosing animations and
            // offset unchanged.
            final ArrayList<MLTAnimationFilterElement> list = MLTUtil.findAnimationFilterByTrack(0, MLTAnimationFilterElement.class, element.filter);
            if (list.isEmpty()) {
                child.animations = parent.animations;
                child.animationOffset = parent.animationOffset;
            } else {
                child.animations = list;
                child.animationOffset = parent.inOffset;
            }

            producer.accept(this);
            pop();

            // Accumulating here is what makes the next entry's getOutOffset start after this one.
            parent.duration += child.duration;
        }
    }

    @Override
    public void visit(MLTPlaylistEntryElement element) {
        if (AndroidInstantRuntime.support($ipChange, "175175")) {
            $ipChange.ipc$dispatch("175175", new Object[]{this, element});
            return;
        }

        // Entries add no context of their own; the producer runs in the context the playlist
        // pushed for this entry.
        element.producer.accept(this);
    }

    @Override
    public void visit(MLTBlankElement element) {
        if (AndroidInstantRuntime.support($ipChange, "175176")) {
            $ipChange.ipc$dispatch("175176", new Object[]{this, element});
            return;
        }

        // A blank only occupies time, pushing later playlist entries back by its length without
        // producing a clip.
        current.duration = element.length;
    }

    @Override
    public void visit(MLTTrackElement element) {
        if (AndroidInstantRuntime.support($ipChange, "175177")) {
            $ipChange.ipc$dispatch("175177", new Object[]{this, element});
            return;
        }

        // The track is swapped out of the context for its producer, so clips below see that
        // producer, for example a playlist, as their parent.
        current.self = element.producer;
        element.producer.accept(this);
    }

    @Override
    public void visit(MLTTractorElement element) {
        if (AndroidInstantRuntime.support($ipChange, "175178")) {
            $ipChange.ipc$dispatch("175178", new Object[]{this, element});
            return;
        }

        // Tracks play in parallel: each starts at the tractor's offset and takes the animation
        // filters addressed to its index, and the tractor's duration becomes the longest track,
        // e.g. tracks of 100 and 75 frames give 100.
        final MLTProducer[] multitrack = element.multitrack;
        final MLTFilter[] filter = element.filter;

        float duration = 0;

        final ProducerInfo parent = current;

        for (int i = 0; i < multitrack.length; i++) {
            final ProducerInfo child = push(multitrack[i], true);

            child.animations = MLTUtil.findAnimationFilterByTrack(i, MLTAnimationFilterElement.class, filter);
            child.animationOffset = parent.inOffset;

            multitrack[i].accept(this);
            duration = Math.max(duration, child.duration);

            pop();
        }

        // Filters run in the tractor's own context, which is where face and table filters are
        // recorded.
        for (int i = 0; i < filter.length; i++) {
            filter[i].accept(this);
        }

        // Overwrites rather than adds, so an enclosing playlist sees the longest track as this
        // tractor's length.
        parent.duration = duration;
    }

    /**
     * Per-producer layout context; all offsets and durations are in frames, not seconds.
     */
    public static class ProducerInfo {
        private static transient IpChange $ipChange;

        public ProducerInfo parent;

        MLTProducer self;

        /**
         * Frame at which this producer starts within the document timeline.
         */
        float inOffset;

        /**
         * Length in frames, set by the visit of the producer itself or summed by a playlist over
         * its entries.
         */
        float duration;

        /**
         * Animation filters applying to clips under this context; null at the root or when
         * inherited from a context without any.
         */
        ArrayList<MLTAnimationFilterElement> animations;

        /**
         * Frame offset added to each filter's in and out points, since filter frames are relative
         * to the container that holds the filter.
         */
        float animationOffset;

        static {
            ReportUtil.addClassCallTime(-941010437);
        }

        ProducerInfo() {}

        public float getOutOffset() {
            if (AndroidInstantRuntime.support($ipChange, "175117")) {
                return (float) $ipChange.ipc$dispatch("175117", new Object[]{this});
            }

            // The frame just after this producer ends, used as the next playlist entry's in
            // offset.
            return inOffset + duration;
        }
    }

}
