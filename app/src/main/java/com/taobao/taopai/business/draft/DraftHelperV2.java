/*
 * Collects the edits made to each image (crop, tags, stickers, filter, graffiti and mosaic
 * strokes, custom drafts) as tracks in the project's document. The caller first sizes the list
 * with adjustSize, then each setter writes into the DraftElement at a resource index and appends
 * the matching prebuilt track to that element's root group. complete() then gathers every
 * element's root group under one new TrackGroup and installs it as the project's root track. All
 * nodes are created from the project's document.
 */
package com.taobao.taopai.business.draft;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiView;
import com.taobao.taopai.container.image.impl.module.mosaic.MosaicView;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the draft state of edited images as tracks of the project's document.
 */

public class DraftHelperV2 {

    /**
     * One element per edited resource, addressed by resourceIndex; the list only grows, through
     * adjustSize.
     */
    private ArrayList<DraftElement> draftElements = new ArrayList<DraftElement>(16);

    private Project project;

    public DraftHelperV2(@NonNull Project project) {
        this.project = project;
    }

    /**
     * Only adds elements, never removes them: with 3 elements and size 5, two are added, while a
     * size of 2 changes nothing. Every index-based method below relies on this having been called
     * first, otherwise get throws IndexOutOfBoundsException.
     */
    public void adjustSize(int size) {
        TixelDocument document = project.getDocument();
        int i = size - draftElements.size();

        for (int j = 0; j < i; j++) {
            DraftElement element = new DraftElement(document);
            draftElements.add(element);
        }
    }

    /**
     * Passes the root and paster groups to ProjectCompat.clear and drops pending pasters; the
     * element's final track objects are kept, so extras written earlier on them survive and later
     * setters append the same objects again.
     */
    public void reset(int resourceIndex) {
        DraftElement element = draftElements.get(resourceIndex);
        ProjectCompat.clear(element.rootTrack);
        ProjectCompat.clear(element.pasterGroup);
        element.pasterTrackList.clear();
    }

    public void setCropDraft(int resourceIndex, Matrix matrix, int orientation, RectF cropRect) {
        ImageTrack imageTrack = draftElements.get(resourceIndex).imageTrack;
        if (imageTrack == null) {
            return;
        }

        // A null matrix leaves the track untouched, including orientation and crop rect, since
        // those are set only after this check.
        if (matrix == null) {
            return;
        }

        // Crop state goes on the image track, but the track is not appended to the root here; it
        // joins the tree only through setTagDraft or saveOriginalPhoto.
        imageTrack.setOrientation(orientation);
        imageTrack.setCropRect(cropRect);
        SerializableMatrix m = new SerializableMatrix(matrix);
        Map<String, String> extras = getExtras(imageTrack);
        // The matrix is stored as JSON text of a SerializableMatrix, because extras hold only
        // strings.
        extras.put("draft_key_matrix", JSON.toJSONString(m));
    }

    @NonNull
    public Map<String, String> getExtras(Track track) {
        // Creates the extras map on first use so callers can put into the result without a null
        // check.
        if (track.getExtras() == null) {
            track.setExtras(new HashMap<String, String>(16));
        }

        return track.getExtras();
    }

    public void setTagDraft(int resourceIndex, TagManager tagManager) {
        if (tagManager == null) {
            return;
        }
        ImageTrack imageTrack = draftElements.get(resourceIndex).imageTrack;
        if (imageTrack == null) {
            return;
        }

        JSONArray jsonArray = tagManager.saveToJson();
        // Tags are stored only when saveToJson yields a non-empty array, yet the image track is
        // appended below in either case.
        if (jsonArray != null && jsonArray.size() > 0) {
            Map<String, String> extras = getExtras(imageTrack);
            extras.put("draft_key_tag", jsonArray.toJSONString());
        }
        draftElements.get(resourceIndex).appendImageTrack();
    }

    public void addPasterDraft(int resourceIndex, Paster paster, float zoom, float rotation, Point position) {
        DraftElement element = draftElements.get(resourceIndex);
        ArrayList<PasterTrack> pasterTrackList = element.pasterTrackList;
        if (pasterTrackList == null) {
            return;
        }

        Document document = element.document;
        // Each call builds a new PasterTrack from the document and queues it in the element's
        // list; appendPaster then moves the queue into the paster group.
        PasterTrack pasterTrack = document.createNode(PasterTrack.class);
        pasterTrack.setScale(zoom);
        pasterTrack.setRotationZ(rotation, 3);
        pasterTrack.setPosition(position);
        pasterTrack.setSourceUri(paster.getImgUrl());

        pasterTrackList.add(pasterTrack);
        element.appendPaster();
    }

    public void setFilterDraft(int resourceIndex, FilterRes1 res) {
        Map<String, String> extras = getExtras(draftElements.get(resourceIndex).filterTrack);
        // The whole filter resource is serialized to JSON under draft_key_filter_info on the
        // element's filter track.
        extras.put("draft_key_filter_info", JSON.toJSONString(res));
        draftElements.get(resourceIndex).appendFilter();
    }

    /**
     * Shorthand that always targets the first element.
     */
    public void setGraffitiDraft(List<GraffitiView.Segment> segmentList) {
        setGraffitiDraft(0, segmentList);
    }

    public void saveOriginalPhoto(int resourceIndex, String path){
        // A null or empty path returns early, so the image track is neither updated nor appended.
        if (TextUtils.isEmpty(path)){
            return;
        }
        draftElements.get(resourceIndex).imageTrack.setPath(path);
        draftElements.get(resourceIndex).appendImageTrack();
    }

    public void setGraffitiDraft(int resourceIndex, List<GraffitiView.Segment> segmentList) {
        DrawingTrack trackElement = draftElements.get(resourceIndex).graffitiTrack;
        Document document = project.getDocument();
        CanvasMake canvasMake = document.getFactory(CanvasMake.class);
        // Each segment becomes one PathShape2D on the graffiti track; with an empty list the track
        // is still appended, just without shapes.
        for (GraffitiView.Segment segment : segmentList) {
            // Segments without points are skipped rather than producing an empty path.
            if (segment.pointAndTimes == null) {
                continue;
            }

            // x, y and time for each point
            float[] ops = new float[segment.pointAndTimes.size() * 3];
            for (int i = 0; i < segment.pointAndTimes.size(); i++) {
                ops[i * 3] = segment.pointAndTimes.get(i).point.x;
                ops[i * 3 + 1] = segment.pointAndTimes.get(i).point.y;
                ops[i * 3 + 2] = segment.pointAndTimes.get(i).time;
            }
            Path2D path2D = canvasMake.fromTimedPointArrayToPath2D(ops);

            PathShape2D pathShape2D = document.createNode(PathShape2D.class);
            // Property 1 carries the paint and property 3 the path, the same slots the mosaic
            // method fills.
            pathShape2D.setObjectProperty(1, canvasMake.createSolidColor(segment.paint.getColor()));
            pathShape2D.setObjectProperty(3, path2D);
            trackElement.appendChild(pathShape2D);
        }
        draftElements.get(resourceIndex).appendGraffiti();
    }

    public void setMosaicDraft(List<MosaicView.MosaicSegment> segmentList) {
        setMosaicDraftV2(0, segmentList);
    }


    /**
     * Mirrors setGraffitiDraft, but fills with a backdrop mosaic paint instead of the segment's
     * colour and records the stroke width in float property 0x4.
     */
    public void setMosaicDraftV2(int resourceIndex, List<MosaicView.MosaicSegment> segmentList) {
        DrawingTrack trackElement = draftElements.get(resourceIndex).mosaicTrack;
        Document document = project.getDocument();
        CanvasMake canvasMake = document.getFactory(CanvasMake.class);
        for (MosaicView.MosaicSegment segment : segmentList) {
            if (segment.pointAndTimes == null) {
                continue;
            }

            // x, y and time for each point
            float[] ops = new float[segment.pointAndTimes.size() * 3];
            for (int i = 0; i < segment.pointAndTimes.size(); i++) {
                ops[i * 3] = segment.pointAndTimes.get(i).point.x;
                ops[i * 3 + 1] = segment.pointAndTimes.get(i).point.y;
                ops[i * 3 + 2] = segment.pointAndTimes.get(i).time;
            }
            Path2D path2D = canvasMake.fromTimedPointArrayToPath2D(ops);

            PathShape2D pathShape2D = document.createNode(PathShape2D.class);
            Paint2D solidColor = canvasMake.createBackdropMosaic();
            pathShape2D.setFloatProperty(0x4, segment.paint.getStrokeWidth());
            pathShape2D.setObjectProperty(1, solidColor);
            pathShape2D.setObjectProperty(3, path2D);
            trackElement.appendChild(pathShape2D);
        }
        draftElements.get(resourceIndex).appendMosaic();
    }

    /**
     * Always writes to the first element, adding a fresh DrawingTrack with the given name and a
     * TrackMetadata1 carrying the raw JSON directly under its root group.
     */
    public void setCustomDraft(String name, String draftJson) {
        DraftElement draftElement = draftElements.get(0);
        DrawingTrack drawingTrack = draftElement.createDrawTrack();

        drawingTrack.setName(name);
        TrackMetadata1 trackMetadata = new TrackMetadata1();
        trackMetadata.draftJson = draftJson;
        drawingTrack.setMetadata(trackMetadata);
        draftElement.rootTrack.appendChild(drawingTrack);
    }

    /**
     * Wraps every element's root group in list order under a new TrackGroup; each call builds a
     * new group and replaces the project's root track, returning the same project.
     */
    public Project complete() {
        TrackGroup trackGroup = project.getDocument().createNode(TrackGroup.class);
        for (DraftElement element : draftElements) {
            trackGroup.appendChild(element.complete());
        }
        project.setRootTrack(trackGroup);
        return project;
    }

    /**
     * Holds one resource's tracks; all are created up front from one document and reach the tree
     * only through the append methods.
     */
    public class DraftElement {

        private final Document document;

        /**
         * Pasters created by addPasterDraft wait here until appendPaster adds them to pasterGroup.
         */
        private ArrayList<PasterTrack> pasterTrackList = new ArrayList<PasterTrack>(8);

        private final TrackGroup rootTrack;

        private final TrackGroup pasterGroup;

        private final FilterTrack filterTrack;

        private final ImageTrack imageTrack;

        private final DrawingTrack graffitiTrack;

        private final DrawingTrack mosaicTrack;

        public DraftElement(Document document) {
            this.document = document;
            this.imageTrack = document.createNode(ImageTrack.class);
            this.rootTrack = document.createNode(TrackGroup.class);
            this.pasterGroup = document.createNode(TrackGroup.class);
            this.filterTrack = document.createNode(FilterTrack.class);
            this.graffitiTrack = document.createNode(DrawingTrack.class);
            // The graffiti and mosaic tracks share a type and are told apart only by these fixed
            // names.
            this.graffitiTrack.setName("draft_key_graffiti");
            this.mosaicTrack = document.createNode(DrawingTrack.class);
            this.mosaicTrack.setName("draft_key_mosaic");
        }

        /**
         * Returns the root group holding only the tracks appended so far; tracks never appended
         * are left out of the finished project.
         */
        private TrackGroup complete() {
            return rootTrack;
        }

        private void appendFilter() {
            rootTrack.appendChild(filterTrack);
        }

        private void appendGraffiti() {
            rootTrack.appendChild(graffitiTrack);
        }

        private void appendMosaic() {
            rootTrack.appendChild(mosaicTrack);
        }

        /**
         * Moves every queued paster into pasterGroup, then adds pasterGroup itself under the root
         * group.
         */
        private void appendPaster() {
            for(PasterTrack track:pasterTrackList){
                pasterGroup.appendChild(track);
            }

            rootTrack.appendChild(pasterGroup);
        }

        /**
         * Builds a bare DrawingTrack from the element's document; the caller names it and attaches
         * it.
         */
        private DrawingTrack createDrawTrack() {
            return document.createNode(DrawingTrack.class);
        }

        private void appendImageTrack() {
            rootTrack.appendChild(imageTrack);
        }
    }
}
