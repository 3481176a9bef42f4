/*
 * Static lookups over the track tree of a Tixel document, for callers holding a Project or a
 * document. Most searches are recursive depth-first walks over child nodes that return the first
 * match. The "active" variants also take a bit mask and skip any track, together with its subtree,
 * whose shard mask shares no bit with it. Several helpers find a marker track and return or clone
 * its parent group, and getSnapshotVideoTrack hands off to DefaultProject. No state is kept; each
 * call rereads the document.
 */
package com.taobao.tixel.nle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterators;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.nle.impl.DefaultDrawingTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ProjectCompat {
    /**
     * When set and reporting support for a method's id, each method forwards its arguments to this
     * object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(383835227);
    }

    public static VideoTrack findFirstVideoTrack(Document doc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179327")) {
            return ((VideoTrack) change.ipc$dispatch("179327", new Object[]{doc}));
        }
        // First VideoTrack anywhere below the document element in preorder, or null.
        return findByType(doc.getDocumentElement(), VideoTrack.class);
    }

    public static <T extends Track> T findActiveTrackByType(final Track track, final Class<T> type, final int shardMask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179313")) {
            return ((T) change.ipc$dispatch("179313", new Object[]{track, type, shardMask}));
        }
        // Children are visited in order, each searched fully before its next sibling; non-Track
        // children and their subtrees are ignored. Example: mask 0b10 skips a child with shard
        // mask 0b01 even if a descendant has 0b10, but accepts a child with 0b11.
        NodeList<? extends Node> nodeList = track.getChildNodes();
        for (Node node : nodeList) {
            if (node instanceof Track) {
                Track current = (Track)node;
                if ((current.getShardMask() & shardMask) == 0) {
                    continue;
                }
                // The mask is checked before the type, so a track of the wanted type only counts
                // when it is active; the start track itself is never tested.
                if (type.isInstance(current)) {
                    return (T)current;
                }
                current = findActiveTrackByType(current, type, shardMask);
                if (current != null) {
                    return (T)current;
                }
            }
        }
        return null;
    }

    public static Track findTrackByName(final Document doc, final String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179332")) {
            return ((Track) change.ipc$dispatch("179332", new Object[]{doc, name}));
        }
        // Casts the document element to Track, so other element types throw ClassCastException.
        return findTrackByName((Track) doc.getDocumentElement(), name);
    }

    public static Track findTrackByName(Track parent, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179338")) {
            return ((Track) change.ipc$dispatch("179338", new Object[]{parent, name}));
        }
        NodeList<? extends Node> nodeList = parent.getChildNodes();
        for (Node node : nodeList) {
            if (node instanceof Track) {
                Track current = (Track)node;
                String trackName = current.getName();
                // name.equals means a track with a null name never matches; the first match in
                // preorder wins, and the parent itself is never tested.
                if (name.equals(trackName)) {
                    return current;
                }
                current = findTrackByName(current, name);
                if (null != current) {
                    return current;
                }
            }
        }
        return null;
    }

    public static <T extends Track> T findByType(final Node node, final Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179321")) {
            return ((T) change.ipc$dispatch("179321", new Object[]{node, type}));
        }
        // Unlike findActiveTrackByType, there is no mask filter and recursion enters every child
        // node, Track or not; the start node itself is not tested.
        NodeList<? extends Node> nodeList = node.getChildNodes();
        for (Node current : nodeList) {
            if (type.isInstance(current)) {
                return (T)current;
            }

            Track match = findByType(current, type);
            if (match != null) {
                return (T)match;
            }
        }

        return null;
    }

    public static Single<VideoTrack> getSnapshotVideoTrack(Project project) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179402")) {
            return ((Single<VideoTrack>) change.ipc$dispatch("179402", new Object[]{project}));
        }
        // Only DefaultProject can build a snapshot; any other Project implementation throws
        // ClassCastException.
        DefaultProject defaultProject = (DefaultProject) project;
        return defaultProject.getSnapshotVideoTrack();
    }

    @Nullable
    public static AudioTrack getSnapshotAudioTrack(Project project, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179397")) {
            return ((AudioTrack) change.ipc$dispatch("179397", new Object[]{project, index}));
        }
        final TixelDocument doc = project.getDocument();
        final TrackGroup rootTrack = (TrackGroup) doc.getDocumentElement();

        // index is used as the shard mask, so it is a bit set rather than a position: 1 accepts
        // bit 0, 3 accepts bit 0 or bit 1.
        AudioTrack track = findActiveTrackByType(rootTrack, AudioTrack.class, index);
        // A track with a null or empty path counts as absent, so callers get null instead of a
        // track with nothing to play.
        if (isEmpty(track)) {
            return null;
        }
        return track;
    }

    public static TrackGroup cloneAnimationTrackGroup(Project project) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179293")) {
            return ((TrackGroup) change.ipc$dispatch("179293", new Object[]{project}));
        }
        return cloneAnimationTrackGroup(project.getDocument());
    }

    public static TrackGroup cloneAnimationTrackGroup(Document document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179309")) {
            return ((TrackGroup) change.ipc$dispatch("179309", new Object[]{document}));
        }
        // The first DefaultDrawingTrack marks the animation group; its parent, which must be a
        // TrackGroup, is cloned with cloneNode(true), and the clone is returned.
        DefaultDrawingTrack localTrack = findByType(document.getDocumentElement(), DefaultDrawingTrack.class);

        if (localTrack == null) {
            return null;
        }

        return (TrackGroup) localTrack.getParentNode().cloneNode(true);
    }


    public static StickerTrack getActiveStickerTrack(Project project, int currentMask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179353")) {
            return ((StickerTrack) change.ipc$dispatch("179353", new Object[]{project, currentMask}));
        }
        final TixelDocument doc = project.getDocument();
        final TrackGroup rootTrack = (TrackGroup) doc.getDocumentElement();

        // First active StickerTrack under the document element, or null.
        return findActiveTrackByType(rootTrack, StickerTrack.class, currentMask);
    }

    @Nullable
    public static FilterTrack getActiveFilter(final TixelDocument doc, final int currentMask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179347")) {
            return ((FilterTrack) change.ipc$dispatch("179347", new Object[]{doc, currentMask}));
        }
        final TrackGroup rootTrack = (TrackGroup) doc.getDocumentElement();

        // First active FilterTrack under the document element, or null.
        return findActiveTrackByType(rootTrack, FilterTrack.class, currentMask);
    }

    @Nullable
    public static TextTrack[] getTextTrackArray(TixelDocument doc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179406")) {
            return ((TextTrack[]) change.ipc$dispatch("179406", new Object[]{doc}));
        }
        // The first TextTrack's parent is taken as the text group and all its children are
        // returned; each child must be a TextTrack, or the array store throws ArrayStoreException.
        TextTrack textTrack= findByType(doc.getDocumentElement(), TextTrack.class);
        if (textTrack != null) {
            TrackGroup group = (TrackGroup) textTrack.getParentNode();
            return toChildArray(group, new TextTrack[0]);
        }
        return null;
    }

    private static<T extends Track> T[] toChildArray(TrackGroup group, T[] type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179425")) {
            return ((T[]) change.ipc$dispatch("179425", new Object[]{group, type}));
        }
        NodeList<? extends Node> list = group.getChildNodes();
        // The argument only supplies the runtime element type; copyOf returns an array of that
        // type sized to the child count, which the loop then fills in order.
        T[] array = Arrays.copyOf(type, list.getLength());
        int i = 0;
        for (Node node : list) {
            array[i++] = (T) node;
        }
        return array;
    }

    public static ImageTrack[] getImageTrackList(Project project, int currentMask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179386")) {
            return ((ImageTrack[]) change.ipc$dispatch("179386", new Object[]{project, currentMask}));
        }
        final ArrayList<ImageTrack> tracks = new ArrayList<>();
        // Unlike findActiveTrackByType, ancestors' masks are not checked: every ImageTrack in the
        // tree with a shared mask bit is collected in preorder, and the array is empty when none
        // match.
        Iterator<Node> iterator = NodeIterators.newDepthFirstPreorder(project.getDocument().getDocumentElement());
        while (iterator.hasNext()) {
            Node node = iterator.next();
            if (node instanceof ImageTrack) {
                ImageTrack imageTrack = (ImageTrack) node;
                if ((imageTrack.getShardMask() & currentMask) != 0) {
                    tracks.add(imageTrack);
                }
            }
        }

        return tracks.toArray(new ImageTrack[0]);
    }

    private static boolean isEmpty(@Nullable AudioTrack track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179413")) {
            return ((Boolean) change.ipc$dispatch("179413", new Object[]{track}));
        }
        if (track == null) {
            return true;
        }
        if (TextUtils.isEmpty(track.getPath())) {
            return true;
        }
        return false;
    }

    public static boolean isMute(VideoTrack videoTrack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179418")) {
            return ((Boolean) change.ipc$dispatch("179418", new Object[]{videoTrack}));
        }
        // Muted if the track or any enclosing TrackGroup is muted; the upward walk stops at the
        // first ancestor that is not a TrackGroup.
        if (videoTrack.isMute()) {
            return true;
        }

        Node node = videoTrack.getParentNode();
        while (node instanceof TrackGroup) {
            if (((TrackGroup) node).isMute()) {
                return true;
            }
            node = node.getParentNode();
        }

        return false;
    }

    @Nullable
    public static TrackGroup getEffectTrackGroup(Project project, int currentMask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179376")) {
            return ((TrackGroup) change.ipc$dispatch("179376", new Object[]{project, currentMask}));
        }
        // Group holding the first active EffectTrack, or null when none is active; the parent is
        // cast to TrackGroup.
        EffectTrack effectTrack = findActiveTrackByType(project.getDocument().getDocumentElement(), EffectTrack.class, currentMask);
        return effectTrack != null ? (TrackGroup) effectTrack.getParentNode() : null;
    }

    public static TrackGroup getEditableMaterialTrackGroup(Project project, int currentMask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179363")) {
            return ((TrackGroup) change.ipc$dispatch("179363", new Object[]{project, currentMask}));
        }
        // Same pattern as getEffectTrackGroup, keyed on the first active EditableMaterialTrack.
        EditableMaterialTrack track = findActiveTrackByType(project.getDocument().getDocumentElement(), EditableMaterialTrack.class, currentMask);
        return track != null ? (TrackGroup) track.getParentNode() : null;
    }
}
