/*
 * Runs each camera frame through a DefaultEngine composition of skin beautifier, face shaper,
 * color-table filter and background texture layers, and renders the result into a 2D texture and
 * framebuffer supplied by the caller. The constructor fetches the four layers once from the
 * engine's composition. onSurfaceChanged stores the surface size, sets the GL viewport and
 * initializes the engine. draw and setFaceData reuse that stored size, so onSurfaceChanged must
 * run before them. On each frame draw chooses between beauty mode and color-filter mode, and
 * release frees the engine.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.opengl.GLES20;

import com.taobao.android.alimedia.processor.DefaultEngine;
import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

public class SurfaceTextureRender{

    private static final String TAG = "Renderer";

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Shared read layout for face results: setFaceData hands it to GeometryData together with the
     * raw storage, so these field values must match the layout of the data ResourceView stores.
     */
    public static final FaceDataLayout ST_LAYOUT = new FaceDataLayout();
    static {
        ST_LAYOUT.stride = 1312;
        ST_LAYOUT.score = 16;
        ST_LAYOUT.landmark = 20;
        ST_LAYOUT.bounds = 0;
        ST_LAYOUT.orientation = 1292;
        ST_LAYOUT.visibility = 868;
    }

    /**
     * Owns every layer fetched below; release() frees it, and no layer should be used after that.
     */
    private final ConfiguredCompositor amProcessingEngine;

    /**
     * 美颜层
     */
    private final SkinBeautifierLayer beautifierLayer;
    /**
     * 脸型美化层
     */
    private final FaceShaperLayer faceShaperLayer;
    /**
     * 颜色表滤镜层
     */
    private final ColorTableFilterLayer colorTableFilterLayer;

    /**
     * 背景层,绘制输入视频帧纹理的层
     */
    private final TextureLayer backgroundTextureLayer;

    public SurfaceTextureRender(Context context){
        this.amProcessingEngine = new DefaultEngine(context,6);

        ConfiguredComposition composition = amProcessingEngine.getComposition();
        this.beautifierLayer = composition.getLayer(SkinBeautifierLayer.class);
        this.faceShaperLayer = composition.getLayer(FaceShaperLayer.class);
        this.colorTableFilterLayer = composition.getLayer(ColorTableFilterLayer.class);

        this.backgroundTextureLayer = composition.getLayer(TextureLayer.class);
    }

    public void release() {
        amProcessingEngine.release();
    }

    /**
     * Until this runs, mSurfaceWidth and mSurfaceHeight are 0, and draw and setFaceData would pass
     * a zero size to the layers.
     */
    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        if (null != amProcessingEngine) {
            amProcessingEngine.initialize(mSurfaceWidth, mSurfaceHeight);
        }
    }

    /**
     * 绘制背景视频数据
     *
     * @param mbEnableMakeShadow  是否开启美颜
     */
    public void draw(boolean mbEnableMakeShadow,
                     int textureId, int mExtOESHandle, int textureFrameBufferId, int mFrameTexture2D, float[] mTexMatrix,
                     BeautyComposition composition) {
        // Each branch sets the enabled flag of all three effect layers, so a mode switch fully
        // overrides the previous frame's state instead of leaving a layer on from the earlier
        // mode.
        if (mbEnableMakeShadow) {
            //开启美颜，化妆切换成必要的美颜美型效果
            colorTableFilterLayer.setEnabled(false);

            // 美颜功能
            SkinBeautifierElement skinBeautifier = composition.skinBeautifier;
            // The layer follows the element's flag, and parameters are pushed only while it is
            // enabled, so a disabled element keeps its previous parameter set untouched.
            beautifierLayer.setEnabled(skinBeautifier.enabled);
            if (skinBeautifier.enabled) {
                beautifierLayer.setBeautifierParameterSet(skinBeautifier.beautyData);
            }

            // 美型功能
            FaceShaperElement faceShaper = composition.faceShaper;
            faceShaperLayer.setEnabled(faceShaper.enabled);
            if (faceShaper.enabled) {
                faceShaperLayer.setShaperParameterSet(faceShaper.faceShape);
            }
        } else {
            //美颜不开启，切换到化妆模式
            ColorFilterElement colorFilter = composition.colorFilter;
            // Color-filter mode reads the palette path from composition on every frame, so
            // changing the path takes effect on the next draw.
            colorTableFilterLayer.setEnabled(true);
            colorTableFilterLayer.setColorTablePath(colorFilter.getColorPalettePath());

            // 禁用其它美颜层
            beautifierLayer.setEnabled(false);
            faceShaperLayer.setEnabled(false);
        }

        // The background layer is resized on every frame from the stored surface size, so a later
        // onSurfaceChanged is picked up without any extra call.
        backgroundTextureLayer.setSize(mSurfaceWidth, mSurfaceHeight);
        backgroundTextureLayer.setTexture(mExtOESHandle, textureId, mTexMatrix);
        // Renders only after all layer settings above are in place; the output goes to
        // mFrameTexture2D through textureFrameBufferId.
        amProcessingEngine.renderTo(mFrameTexture2D, textureFrameBufferId);
    }

    public void setFaceData(ResourceView resourceView) {
        // Wraps the face count and raw storage as geometry read with ST_LAYOUT, and scales it to
        // the current surface size for the face shaper.
        GeometryData geometryData = new GeometryData(resourceView.getCount(), resourceView.getStorage(), ST_LAYOUT);
        faceShaperLayer.setFaceData(mSurfaceWidth,mSurfaceHeight, geometryData);
    }

}
