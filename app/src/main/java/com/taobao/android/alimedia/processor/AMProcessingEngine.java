/*
 * Draws a camera image through a compositor whose composition holds a texture background layer
 * plus skin-beautifier and face-shaper layers. The constructor takes the compositor's composition
 * once and looks up the layers, which later calls change before renderTexture draws the
 * composition into the viewport. The usage order is initGLWithPreview, which initializes the
 * compositor and records the preview size; then, per frame, camera or texture data, optional face
 * data and renderTexture; then release. Each method first checks for a registered replacement
 * under its id and, if one is present, forwards the call to it.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimedia.item.AMBeautyData;
import com.taobao.android.alimedia.item.AMShapeData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.stage.compat.Compositors;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

@Deprecated
public final class AMProcessingEngine {

    private static transient IpChange $ipChange;

    private final ConfiguredCompositor compositor;

    private final ConfiguredComposition composition;

    private final SkinBeautifierLayer skinBeautifierLayer;

    private final FaceShaperLayer faceShaperLayer;

    private final TextureLayer backgroundLayer;

    /**
     * Written by initGLWithPreview and read only by the one-argument setFaceData. Both values stay
     * 0 until initGLWithPreview runs.
     */
    private int previewWidth;

    private int previewHeight;

    static {
        ReportUtil.addClassCallTime(-1642874476);
    }

    public AMProcessingEngine(Context context) {
        // Builds a compositor from the context, then hands it to the compositor constructor so
        // both paths resolve the layers in the same way.
        this(Compositors.createCompositor(context, 0));
    }

    public AMProcessingEngine(ConfiguredCompositor compositor) {

        this.compositor = compositor;

        this.composition = compositor.getComposition();

        // Layers are resolved by class once and held for the engine's lifetime, so every later
        // call changes the same layer objects inside this composition.
        this.skinBeautifierLayer = composition.getLayer(SkinBeautifierLayer.class);
        this.faceShaperLayer = composition.getLayer(FaceShaperLayer.class);
        this.backgroundLayer = composition.getLayer(TextureLayer.class);
    }

    public ConfiguredCompositor getCompositor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178971")) {
            return (ConfiguredCompositor) change.ipc$dispatch("178971", new Object[]{this});
        }
        return this.compositor;
    }

    public ConfiguredComposition getComposition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178965")) {
            return (ConfiguredComposition) change.ipc$dispatch("178965", new Object[]{this});
        }
        return composition;
    }

    public void renderTexture(
        int textureId,
        int textureFormat,
        int viewportWidth, int viewportHeight,
        int textureWidth, int textureHeight,
        final float[] textureMatrix
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179004")) {
            change.ipc$dispatch("179004", new Object[]{this, textureId, textureFormat, viewportWidth,
                viewportHeight, textureWidth, textureHeight, textureMatrix});
            return;
        }

        // The background layer's size and texture are set before renderTo, so the render uses this
        // texture. The viewport size passed to renderTo is separate from the texture size and may
        // differ from it.
        backgroundLayer.setSize(textureWidth, textureHeight);
        backgroundLayer.setTexture(
            textureId,
            textureFormat,
            textureMatrix
        );

        compositor.renderTo(viewportWidth, viewportHeight);

    }

    public void setFaceData(GeometryData<FaceDataLayout> faceLayout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179054")) {
            change.ipc$dispatch("179054", new Object[]{this, faceLayout});
            return;
        }
        // Uses the size stored by initGLWithPreview. If this runs before that call, the face data
        // is passed with width and height 0.
        setFaceData(previewWidth, previewHeight, faceLayout);
    }

    public void setFaceData(int width, int height, GeometryData<FaceDataLayout> faceLayout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179068")) {
            change.ipc$dispatch("179068", new Object[]{this, width, height, faceLayout});
            return;
        }
        faceShaperLayer.setFaceData(width, height, faceLayout);
    }


    public void initGLWithPreview(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178986")) {
            change.ipc$dispatch("178986", new Object[]{this, width, height});
            return;
        }
        previewWidth = width;
        previewHeight = height;
        // The compositor is initialized at the same size that the one-argument setFaceData later
        // reuses.
        compositor.initialize(width, height);
    }

    public void updateCameraData(
        byte[] cameraData,
        int width, int height,
        boolean flipV
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179091")) {
            change.ipc$dispatch("179091", new Object[]{this, cameraData, width, height, flipV});
            return;
        }
        // Camera bytes go to the same background layer that renderTexture fills with a texture,
        // and flipV is passed through unchanged.
        backgroundLayer.setCameraData(
            cameraData,
            width, height, flipV
        );
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179000")) {
            change.ipc$dispatch("179000", new Object[]{this});
            return;
        }
        // The compositor is released first and then reported to Compositors, the factory the
        // context constructor uses to create it.
        compositor.release();

        Compositors.onCompositorReleased(compositor);
    }

    public void enableBeauty(boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178941")) {
            change.ipc$dispatch("178941", new Object[]{this, b});
        }
    }

    public void enableShapeBeauty(boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178950")) {
            change.ipc$dispatch("178950", new Object[]{this, b});
        }
    }

    public void updateBeautyData(@NonNull AMBeautyData item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179077")) {
            change.ipc$dispatch("179077", new Object[]{this, item});
        }
    }

    public void updateFaceShape(@NonNull AMShapeData item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179102")) {
            change.ipc$dispatch("179102", new Object[]{this, item});
        }
    }

}
