/*
 * Adds, removes, lists and toggles the visibility of text, image and sticker overlay tracks in a
 * Project document, keyed by the Decoration type strings. Each edit goes through ProjectCompat,
 * then tells the CompositorContext where the code asks for it (stickers on add, remove and clear;
 * text on visibility changes). It then fires a data-binding property change so bound views
 * refresh. Visibility is stored as a track's shard mask: writes use 1 for shown and 0 for hidden,
 * and reads count a track as shown when the compositor's maskCompare returns 1. A sticker is set
 * on the document root by type rather than added to a group, so listing stickers yields at most
 * one entry.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DecorationEditor extends BaseObservable implements IMediaEditor {
    private Project project;
    private CompositorContext mCompositor;
    private ImageEditCompat editCompat;

    /**
     * editCompat is assigned only when the compositor reports the IMAGE condition and stays null
     * otherwise, so any code that reads it must allow for null.
     */
    public DecorationEditor(Project project, CompositorContext compositor) {
        this.project = project;
        this.mCompositor = compositor;
        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE){
            editCompat = (ImageEditCompat) mCompositor.getComposotor();
        }
    }

    /**
     * Describes one overlay track: type is one of the TYPE_ constants, data is the track node, and
     * show is the wanted visibility, false by default.
     */
    public static class Decoration {
        public final static String TYPE_FONT = "type_font";
        public final static String TYPE_IMAGE = "type_image";
        public final static String TYPE_PASTER = "type_paster";

        public String type;
        public Track data;
        public boolean show = false;
    }

    /**
     * Switching on a null type throws NullPointerException, while an unknown type string matches
     * no case and does nothing. The property change is fired even when data is null or of the
     * wrong track class.
     */
    public void addDecoration(Decoration decoration) {
        // 11, 12 and 14 are the data-binding property ids for text, image and sticker decorations
        switch (decoration.type) {
            case Decoration.TYPE_FONT:
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    ProjectCompat.addTextTrack(project, (TextTrack) decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    ProjectCompat.addImageTrack(project, (ImageTrack) decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                if (decoration.data != null && decoration.data instanceof StickerTrack) {
                    // While recording, the sticker's mask is forced to bit 17 (1 << 17 = 131072),
                    // whatever show says; in other conditions show maps to 1 or 0 as for text and
                    // images.
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD){
                        decoration.data.setShardMask(1 << 17);
                    } else {
                        decoration.data.setShardMask(decoration.show ? 1 : 0);
                    }
                    ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(),StickerTrack.class,(StickerTrack) decoration.data);
                    mCompositor.stickerTrackChange();
                }
                notifyPropertyChanged(14);
                break;
        }
    }

    /**
     * Only the sticker type has an effect here: it asks the compositor to reload the sticker track
     * after the caller has changed it in place.
     */
    public void notifyDecoration(String type){
        switch (type) {
            case Decoration.TYPE_PASTER:
                mCompositor.stickerTrackChange();
                break;
        }
    }

    public void removeDecoration(Decoration decoration) {

        switch (decoration.type) {
            case Decoration.TYPE_FONT:
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    ProjectCompat.removeTextTrack(project, (TextTrack) decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    ProjectCompat.removeImageTrack(project, (ImageTrack) decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                if (decoration.data != null && decoration.data instanceof StickerTrack) {
                    // The sticker on the document is removed only when its path equals the path of
                    // the given track, so a track with another file leaves the current sticker in
                    // place.
                    if (ProjectCompat.getStickerTrack(project).getPath().equals(((StickerTrack) decoration.data).getPath())) {
                        ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(),StickerTrack.class,null);
                        mCompositor.stickerTrackChange();
                    }
                }
                notifyPropertyChanged(14);
                break;
        }
    }

    /**
     * Text and image tracks are cleared through their groups. The sticker is cleared by setting
     * the root's StickerTrack child to null, which is the same step removeDecoration uses.
     */
    public void clearDecorations(String type) {
        switch (type) {
            case Decoration.TYPE_FONT:
                ProjectCompat.clearTextTrackGroup(project);
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                ProjectCompat.clearImageTrackGroup(project);
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(),StickerTrack.class,null);
                mCompositor.stickerTrackChange();
                notifyPropertyChanged(14);
                break;
        }
    }

    /**
     * Builds new Decoration wrappers around the live track nodes on each call, so changing a
     * returned data object changes the project itself. An unknown type gives an empty list.
     */
    public List<Decoration> getDecorations(String type) {
        final List<Decoration> result = new ArrayList<>();
        switch (type) {
            case Decoration.TYPE_FONT:
                TrackGroup textTrackGroup = ProjectCompat.getTextTrackGroup(project);

                if (textTrackGroup != null) {
                    if (textTrackGroup.getChildNodes().getLength() > 0) {
                        for (Node node : textTrackGroup.getChildNodes()) {
                            // The cast assumes every child of the text group is a TextTrack; any
                            // other node type would throw ClassCastException.
                            TextTrack textTrack = (TextTrack) node;
                            Decoration decoration = new Decoration();
                            decoration.type = Decoration.TYPE_FONT;
                            decoration.data = textTrack;
                            // show comes from the compositor's judgement of the mask, not from the
                            // raw value, so a mask written as 1 reads back as shown only if
                            // maskCompare returns 1 for it.
                            decoration.show = mCompositor.maskCompare(textTrack.getShardMask()) == 1;
                            result.add(decoration);
                        }
                    }
                }

                break;
            case Decoration.TYPE_IMAGE:

                for (Node node : ProjectCompat.getImageTrackGroup(project).getChildNodes()) {
                    ImageTrack imageTrack = (ImageTrack) node;
                    Decoration decoration = new Decoration();
                    decoration.type = Decoration.TYPE_IMAGE;
                    decoration.data = imageTrack;
                    decoration.show = mCompositor.maskCompare(imageTrack.getShardMask()) == 1;
                    result.add(decoration);
                }

                break;
            case Decoration.TYPE_PASTER:

                StickerTrack stickerTrack = ProjectCompat.getStickerTrack(project);
                if (stickerTrack != null) {
                    Decoration decoration = new Decoration();
                    decoration.type = Decoration.TYPE_PASTER;
                    decoration.data = stickerTrack;
                    decoration.show = mCompositor.maskCompare(stickerTrack.getShardMask()) == 1;
                    result.add(decoration);
                }
                break;
        }
        return result;
    }

    /**
     * In the IMAGE condition the root comes from the image editor's own project and is null if
     * that editor or its project is missing. In any other condition it is this editor's project
     * root.
     */
    private TrackGroup getTrackGroup() {
        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            if (editCompat == null || editCompat.getProject() == null) {
                return null;
            }
            return editCompat.getProject().getDocument().getDocumentElement();
        } else {
            return project.getDocument().getDocumentElement();
        }
    }

    /**
     * Sets the mask to 1 or 0 directly. Only text triggers a compositor refresh here; image and
     * sticker masks change without a notice or a property change.
     */
    public void setDecorationRenderable(Decoration decoration, boolean renderable) {
        decoration.data.setShardMask(renderable ? 1 : 0);
        if (Decoration.TYPE_FONT.equals(decoration.type)) {
            mCompositor.textTrackChange();
        }
    }

    public void setDecorationGroupRenderable(String type, boolean renderable) {
        switch (type) {
            // Each text decoration already triggers textTrackChange in setDecorationRenderable,
            // and the loop is followed by one more call, so n text tracks give n + 1 refreshes.
            case Decoration.TYPE_FONT:
                List<Decoration> fontTracks = getDecorations(Decoration.TYPE_FONT);
                for (Decoration decoration : fontTracks) {
                    setDecorationRenderable(decoration, renderable);
                }
                mCompositor.textTrackChange();
                break;
            case Decoration.TYPE_IMAGE:
                List<Decoration> imageTracks = getDecorations(Decoration.TYPE_IMAGE);
                // The image and sticker branches always pass true, so the renderable argument only
                // affects text tracks.
                for (Decoration decoration : imageTracks) {
                    setDecorationRenderable(decoration, true);
                }
                break;
            case Decoration.TYPE_PASTER:
                List<Decoration> stickerTracks = getDecorations(Decoration.TYPE_PASTER);
                for (Decoration decoration : stickerTracks) {
                    setDecorationRenderable(decoration, true);
                }
                break;
        }
    }

    public CanvasMake getCanvasMake() {
        return project.getDocument().getFactory(CanvasMake.class);
    }

    /**
     * Sets the mask of every text, image and sticker track to 1, in that order. Only the text step
     * notifies the compositor.
     */
    @Override
    public void commit() {
        setDecorationGroupRenderable(Decoration.TYPE_FONT, true);
        setDecorationGroupRenderable(Decoration.TYPE_IMAGE, true);
        setDecorationGroupRenderable(Decoration.TYPE_PASTER, true);
    }

    @Override
    public String getType() {
        // Returns the fully qualified class name as this editor's type key.
        return DecorationEditor.class.getName();
    }

    public TextTrack createTextTrack() {
        return ProjectCompat.createTextTrack(project);
    }

    /**
     * The new node is created by the project document but not attached to it. Passing it to
     * addDecoration with TYPE_PASTER places it on the document. The tag is stored as the metadata
     * name, and both tid and tag may be null.
     */
    @NonNull
    public StickerTrack createStickerTrack(@NonNull File path, @Nullable String tid, @Nullable String tag) {
        StickerTrack stickerTrack = project.getDocument().createNode(StickerTrack.class);
        stickerTrack.setPath(path);
        TrackMetadata1 metadata1 = ProjectCompat.getMetadata(stickerTrack);
        metadata1.tid = tid;
        metadata1.name = tag;
        return stickerTrack;
    }

    /**
     * outPoint is taken in milliseconds and handed to ProjectCompat for the given track.
     */
    public void setTrackOutPointMillis(Track tack, int outPoint) {
        ProjectCompat.setOutPointMillis(tack, outPoint);

    }
}
