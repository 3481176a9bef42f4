/*
 * Collects per-image edit state (crop, tags, pasters, filter, source path, graffiti and mosaic
 * strokes) into the track tree of a Project's Document, one DraftElement per image index.
 * adjustSize must run first so that each index passed to the setters exists in draftElements;
 * otherwise the list lookup throws. Each setter writes into that element's tracks or into a
 * track's extras map as JSON strings. complete then assembles every element's tracks into one
 * TrackGroup and installs it as the project's root track. In each public method, when the IpChange
 * hook reports support for the method's key, the call is handed to it and the local body is
 * skipped.
 */
package com.taobao.taopai.business.draft;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftHelper {
    private static transient IpChange $ipChange;

    /**
     * Supplies the Document whose createNode builds every track, and receives the finished root
     * track in complete.
     */
    @NonNull
    private Project project;
    /**
     * Position in this list is the draft index used by every setter, and complete emits the
     * elements in this order.
     */
    private ArrayList<DraftElement> draftElements = new ArrayList<>(16);

    static {
        ReportUtil.addClassCallTime(-713794376);
    }

    public DraftHelper(@NonNull Project project) {
        this.project = project;
    }

    /**
     * Only grows the list: with 2 elements and targetSize 5 it appends 3 new elements, while a
     * targetSize of 2 or less changes nothing, so existing draft data is never dropped.
     */
    public void adjustSize(int targetSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132377")) {
            ipChange.ipc$dispatch("132377", new Object[]{this, targetSize});
            return;
        }
        Document om = project.getDocument();
        int selfSize = draftElements.size();
        for (int i = 0; i < targetSize - selfSize; i++) {
            draftElements.add(new DraftElement(om));
        }
    }

    /**
     * 设置裁剪草稿信息
     *
     * @param index  草稿编号
     * @param matrix 裁剪矩阵
     * @param degree 渲染的角度
     * @param rect   裁剪框
     */
    public void setCropDraft(int index, Matrix matrix, int degree, RectF rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132415")) {
            ipChange.ipc$dispatch("132415", new Object[]{this, index, matrix, degree, rect});
            return;
        }
        DraftElement draftElement = draftElements.get(index);
        ImageTrack it = draftElement.imageTrack;
        if (it == null) {
            return;
        }
        // A null matrix returns before orientation or crop rect are touched, so the image track
        // keeps its previous crop state.
        if (matrix == null) {
            return;
        }
        it.setOrientation(degree);
        it.setCropRect(rect);
        // The matrix is wrapped in SerializableMatrix and stored as a JSON string under the matrix
        // key, replacing any earlier value for this image.
        SerializableMatrix serializableMatrix = new SerializableMatrix(matrix);
        String sm = JSON.toJSONString(serializableMatrix);
        Map<String, String> extras = getExtras(it);
        extras.put(DraftConstants.DRAFT_KEY_MATRIX, sm);
    }

    @NonNull
    public Map<String, String> getExtras(Track it) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132390")) {
            return (Map<String, String>) ipChange.ipc$dispatch("132390", new Object[]{this, it});
        }
        if (it.getExtras() == null) {
            it.setExtras(new HashMap<String, String>(16));
        }
        Map<String, String> extras = it.getExtras();
        return extras;
    }

    /**
     * 保存标签草稿信息
     *
     * @param index   草稿编号
     * @param manager 标签管理器
     */
    public void setTagDraft(int index, TagManager manager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132489")) {
            ipChange.ipc$dispatch("132489", new Object[]{this, index, manager});
            return;
        }
        if (manager == null) {
            return;
        }
        ImageTrack it = draftElements.get(index).imageTrack;
        if (it == null) {
            return;
        }
        JSONArray array = manager.saveToJson();
        // A null or empty tag array writes nothing, so a tag entry saved by an earlier call stays
        // in place.
        if (array != null && array.size() > 0) {
            getExtras(it).put(DraftConstants.DRAFT_KEY_TAG, array.toJSONString());
        }
    }

    /**
     * 保存贴图草稿信息
     *
     * @param index    草稿编号
     * @param paster   贴图元数据
     * @param scale    缩放比例
     * @param rotation 旋转角度
     * @param postion  显示位置
     */
    public void addPasterDraft(int index, Paster paster, float scale, float rotation, Point postion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132364")) {
            ipChange.ipc$dispatch("132364", new Object[]{this, index, paster, scale, rotation, postion});
            return;
        }
        DraftElement draftElement = draftElements.get(index);
        ArrayList<PasterTrack> lists = draftElement.pasterTrackList;
        // pasterTrackList is initialised when the element is created, so this early return only
        // matters if that field is later cleared to null.
        if (lists == null) {
            return;
        }
        PasterTrack pasterTrack = draftElement.document.createNode(PasterTrack.class);
        pasterTrack.setScale(scale);
        pasterTrack.setRotationZ(rotation, 3);
        pasterTrack.setPosition(postion);
        pasterTrack.setSourceUri(paster.getImgUrl());
        lists.add(pasterTrack);
    }

    /**
     * 保存滤镜draft信息
     *
     * @param index      草稿编号
     * @param filterRes1 滤镜数据
     */
    public void setFilterDraft(int index, FilterRes1 filterRes1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132428")) {
            ipChange.ipc$dispatch("132428", new Object[]{this, index, filterRes1});
            return;
        }
        DraftElement draftElement = draftElements.get(index);
        Map<String, String> extras = getExtras(draftElement.filterTrack);
        // Any earlier filter entry for this index is overwritten by the JSON form of filterRes1.
        extras.put(DraftConstants.DRAFT_KEY_FILTER_INFO, JSON.toJSONString(filterRes1));
    }

    /**
     * 保存编辑时候的原始图片路径
     *
     * @param index 草稿编号
     * @param localPath 本地路径
     */
    public void saveOriginalPhoto(int index, String localPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132397")) {
            ipChange.ipc$dispatch("132397", new Object[]{this, index, localPath});
            return;
        }
        // An empty path or a path to a file that does not exist is ignored, leaving the image
        // track's path unchanged.
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        File it = new File(localPath);
        if (!it.exists()) {
            return;
        }
        DraftElement draftElement = draftElements.get(index);
        ImageTrack it1 = draftElement.imageTrack;
        it1.setPath(localPath);
    }

    /**
     * Each stroke becomes one PathShape2D appended to the element's graffiti track, painted with
     * the stroke paint's solid colour. Calling this again for the same index appends the strokes
     * again rather than replacing them.
     */
    public void setGraffitiDraft(int index, List<GraffitiFeature.Segment> segments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132449")) {
            ipChange.ipc$dispatch("132449", new Object[]{this, index, segments});
            return;
        }
        DraftElement draftElement = draftElements.get(index);
        DrawingTrack drawingTrack = draftElement.graffitiTrack;
        Document dom = project.getDocument();
        CanvasMake cm = dom.getFactory(CanvasMake.class);
        for (GraffitiFeature.Segment item : segments) {
            //忽略没有点数据的路径
            if (item.pointAndTimes == null) {
                continue;
            }
            // A stroke with two points packs into six floats: x0, y0, t0, x1, y1, t1.
            float[] floats = new float[item.pointAndTimes.size() * 3];
            //将点数据按x，y，time依次打包
            for (int i = 0; i < item.pointAndTimes.size(); i++) {
                floats[i * 3] = item.pointAndTimes.get(i).point.x;
                floats[i * 3 + 1] = item.pointAndTimes.get(i).point.y;
                floats[i * 3 + 2] = item.pointAndTimes.get(i).time;
            }
            Path2D p5 = cm.fromTimedPointArrayToPath2D(floats);
            PathShape2D path1 = dom.createNode(PathShape2D.class);
            Paint2D petPaint = cm.createSolidColor(item.paint.getColor());
            // 1：画笔，3：路径
            path1.setObjectProperty(1, petPaint);
            path1.setObjectProperty(3, p5);
            drawingTrack.appendChild(path1);
        }
    }

    /**
     * Works like setGraffitiDraft but appends to the mosaic track. The paint is a backdrop mosaic
     * rather than a colour, and the stroke width is stored on the shape.
     */
    public void setMosaicDraft(int index, List<MosaicFeature.MosaicSegment> segments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132462")) {
            ipChange.ipc$dispatch("132462", new Object[]{this, index, segments});
            return;
        }
        DraftElement draftElement = draftElements.get(index);
        DrawingTrack drawingTrack = draftElement.mosaicTrack;
        Document dom = project.getDocument();
        CanvasMake cm = dom.getFactory(CanvasMake.class);
        for (MosaicFeature.MosaicSegment item : segments) {
            if (item.pointAndTimes == null) {
                continue;
            }
            // Same x, y, time triple packing as the graffiti strokes, so three floats per point.
            float[] floats = new float[item.pointAndTimes.size() * 3];
            for (int i = 0; i < item.pointAndTimes.size(); i++) {
                floats[i * 3] = item.pointAndTimes.get(i).point.x;
                floats[i * 3 + 1] = item.pointAndTimes.get(i).point.y;
                floats[i * 3 + 2] = item.pointAndTimes.get(i).time;
            }
            Path2D p5 = cm.fromTimedPointArrayToPath2D(floats);
            PathShape2D path1 = dom.createNode(PathShape2D.class);
            Paint2D petPaint = cm.createBackdropMosaic();
            // 4：线宽，1：画笔，3：路径
            path1.setFloatProperty(4, item.paint.getStrokeWidth());
            path1.setObjectProperty(1, petPaint);
            path1.setObjectProperty(3, p5);
            drawingTrack.appendChild(path1);
        }
    }

    /**
     * A fresh root group is built on every call, and each element's group is appended in index
     * order. setRootTrack then replaces whatever root the project had.
     */
    public Project complete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132380")) {
            return (Project) ipChange.ipc$dispatch("132380", new Object[]{this});
        }
        TrackGroup rootTrack = project.getDocument().createNode(TrackGroup.class);
        for (DraftElement item : draftElements) {
            rootTrack.appendChild(item.complete());
        }
        project.setRootTrack(rootTrack);
        return project;
    }

    /**
     * Inner class, so each element is tied to the DraftHelper that created it. It owns one fixed
     * set of tracks for a single image, created up front so the setters can write into them at any
     * time before complete.
     */
    public class DraftElement {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1268425383);
        }

        /**
         * The two drawing tracks share a type and are told apart only by the names set here.
         */
        public DraftElement(Document doc1) {
            this.document = doc1;
            this.imageTrack = document.createNode(ImageTrack.class);
            this.rootTrack = document.createNode(TrackGroup.class);
            this.filterTrack = document.createNode(FilterTrack.class);
            this.graffitiTrack = document.createNode(DrawingTrack.class);
            graffitiTrack.setName(DraftConstants.DRAFT_KEY_GRAFFITI);

            this.mosaicTrack = document.createNode(DrawingTrack.class);
            mosaicTrack.setName(DraftConstants.DRAFT_KEY_MOSAIC);
        }

        /**
         * Filled by addPasterDraft, and its contents are appended between the image and graffiti
         * tracks.
         */
        private ArrayList<PasterTrack> pasterTrackList = new ArrayList<>(8);
        private final Document document;
        private final ImageTrack imageTrack;
        private final TrackGroup rootTrack;
        private final FilterTrack filterTrack;
        private final DrawingTrack graffitiTrack;
        private final DrawingTrack mosaicTrack;

        /**
         * Clearing rootTrack first means repeated calls rebuild the same children instead of
         * appending duplicates. The child order is filter, image, pasters in insertion order,
         * graffiti, then mosaic.
         */
        private TrackGroup complete() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132516")) {
                return (TrackGroup) ipChange.ipc$dispatch("132516", new Object[]{this});
            }
            ProjectCompat.clear(rootTrack);
            rootTrack.appendChild(filterTrack);

            rootTrack.appendChild(imageTrack);
            for (PasterTrack item : pasterTrackList) {
                rootTrack.appendChild(item);
            }
            rootTrack.appendChild(graffitiTrack);
            rootTrack.appendChild(mosaicTrack);
            return rootTrack;
        }
    }
}
