/*
 * Builds a layered scene graph for rendering: a SceneElement whose content is a root GroupElement
 * holding, in z-order, the master video texture, an effect group and a 2D drawing layer, with
 * text-line and image elements added after them as tracks are set. Text layouts are scaled by the
 * stored canvas size, so setCanvasSize must run before setTextList for text positions to be in
 * pixels. Each track setter first removes the elements it added on its previous call, then builds
 * new ones. release() frees the whole scene.
 */
package com.taobao.taopai.stage;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

/**
 * Composition layer filter
 *
 */
public class BeautyComposition {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    private static final String TAG = "Composition";

    /**
     * One rasterizer shared by every TextLineElement created in setTextList.
     */
    final TextRasterizer textRasterizer = new TextRasterizer();
    /**
     * These two lists track only the elements this class added to groupElement, so later calls
     * remove exactly those and leave the fixed layers in place.
     */
    final ArrayList<TextLineElement> textLineElements = new ArrayList<>();
    final ArrayList<TextureElement> imageElements = new ArrayList<>();
    final ColorFilterElement colorFilter = new ColorFilterElement();
    final SkinBeautifierElement skinBeautifier = new SkinBeautifierElement();
    final FaceShaperElement faceShaper = new FaceShaperElement();

    /**
     * With the default of 1, text placed before setCanvasSize keeps its raw fractional
     * coordinates, e.g. a left value of 0.25 stays 0.25 rather than becoming a pixel position.
     */
    private int canvasWidth = 1;
    private int canvasHeight = 1;



    final SceneElement scene = new SceneElement();
    final GroupElement groupElement = new GroupElement();
    final TextureElement masterVideoElement;
    final DrawingElement drawingElement;
    final GroupElement effectGroup;

    static {
        ReportUtil.addClassCallTime(933504055);
    }

    BeautyComposition() {

        // zOrder determined by this order
        {
            scene.setContent(groupElement);

            masterVideoElement = new TextureElement();
            masterVideoElement.setAlpha(Float.NaN);
            groupElement.addChild(masterVideoElement);

            effectGroup = new GroupElement();
            groupElement.addChild(effectGroup);

            drawingElement = new DrawingElement();
            groupElement.addChild(drawingElement);

            masterVideoElement.setAlpha(Float.NaN);
        }

    }

    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177390")){
            change.ipc$dispatch("177390", new Object[]{this, canvasWidth, canvasHeight});
            return ;
        }

        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;

        // Only the drawing layer is resized here; existing text elements keep their old layout
        // until setTextList runs again.
        this.drawingElement.setLayerSize(canvasWidth, canvasHeight);
    }


    public void setTextList(TextTrack[] textTracks, int shardMask) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177448")){
            change.ipc$dispatch("177448", new Object[]{this, textTracks, shardMask});
            return ;
        }


        // remove existing elements
        for (TextLineElement textLineElement : textLineElements) {
            groupElement.removeChild(textLineElement);
        }
        textLineElements.clear();
        if (null == textTracks) {
            return;
        }

        for (TextTrack textProperty : textTracks) {

            // A track is kept only if its shard mask shares at least one bit with the requested
            // mask; e.g. a track mask of 0b010 passes with a request of 0b011 but is skipped and
            // logged with 0b100.
            if ((textProperty.getShardMask() & shardMask) == 0) {
                Log.fv(TAG, "ignored masked TextElement: %s", textProperty.getName());
                continue;
            }

            TextLineElement textElement = new TextLineElement(textRasterizer);

            textElement.setText(textProperty.getText());
            textElement.setTextStyle(textProperty.getFontSize(), textProperty.getTextColor(), textProperty.getTypeface());
            groupElement.addChild(textElement);

            textElement.setInPoint(textProperty.getInPoint());
            textElement.setOutPoint(textProperty.getOutPoint());

            // Track edges are fractions of the canvas: left 0.1 and right 0.9 on a 1000-pixel-wide
            // canvas give 100 and 900.
            textElement.setLayout(
                    textProperty.getLeftValue() * canvasWidth,
                    textProperty.getTopValue() * canvasHeight,
                    textProperty.getRightValue() * canvasWidth,
                    textProperty.getBottomValue() * canvasHeight
            );
            textLineElements.add(textElement);
        }
    }

    public void setImageLayer(ImageTrack[] imageTracks) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177439")){
            change.ipc$dispatch("177439", new Object[]{this, imageTracks});
            return ;
        }


        // Same replace-all pattern as setTextList: passing null clears all image elements.
        for (TextureElement imageElement : imageElements) {
            groupElement.removeChild(imageElement);
        }
        imageElements.clear();
        if (null == imageTracks) {
            return;
        }
        for (ImageTrack projectProperty : imageTracks) {
            String assetPath = projectProperty.getPath();
            // Tracks with a null or empty path are skipped and get no element.
            if (TextUtils.isEmpty(assetPath)) {
                continue;
            }
            TextureElement imageElement = new TextureElement();
            groupElement.addChild(imageElement);
            imageElement.setBitmapPath(assetPath);
            // Unlike text, image size and position are passed through without scaling by the
            // canvas size.
            imageElement.setSize(projectProperty.getWidth(), projectProperty.getHeight());
            imageElement.setPosition(projectProperty.getPositionX(), projectProperty.getPositionY());
            imageElements.add(imageElement);
        }
    }

    public void setDrawing2D(Track drawing) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177408")){
            change.ipc$dispatch("177408", new Object[]{this, drawing});
            return ;
        }


        drawingElement.setDrawing(drawing);
        // A null track hides the layer instead of removing it, so its place in the z-order is
        // kept.
        drawingElement.setVisible(null != drawing);
    }

    public void release() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177374")){
            change.ipc$dispatch("177374", new Object[]{this});
            return ;
        }

        scene.release();
    }

}
