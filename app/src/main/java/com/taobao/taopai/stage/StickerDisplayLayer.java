/*
 * Draws a face-tracking sticker over a video frame with OpenGL ES 2.0, using two pipelines: a
 * skeletal one that bends face-part layers with per-face bone matrices, and a plain image one for
 * screen-fixed overlay layers. setSticker builds a per-part trigger state, fills the overlay
 * uniform blocks and uploads the shared vertex buffer and textures. Each frame, doUpdateFace
 * triggers action parts and writes the bone uniforms, and doDraw then draws every active part once
 * per face, followed by the overlays. doCreate must run before setSticker and doUpdateFace, and
 * the layer size must be set before setSticker so the overlay layout uses the right dimensions.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBinding;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.stage.content.FaceActionDetector;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.stage.content.SkeletonInterop;
import com.taobao.taopai.stage.content.Sticker1Interop;
import com.taobao.taopai.stage.content.StickerLayer1;
import com.taobao.taopai.stage.util.FaceDataUtil;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.logging.Log;

import java.io.Closeable;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class StickerDisplayLayer implements Closeable {
    /**
     * Tracks whether one face-part layer is showing and how long it has been playing; layers
     * without an action are always active, while action layers wait for their detected action and
     * switch off after one full duration.
     */
    public static class PartState {
        StickerLayer1 layer;
        long startTime = 0;
        long currentTime = 0;
        private boolean active;
        
        public PartState(StickerLayer1 layer) {
            this.layer = layer;
            this.active = !layer.hasAction();
        }
        
        private boolean isPendingStart() {
            return active && 0 == startTime;
        }
        
        private void requestPendingStart() {
            active = true;
            startTime = 0;
        }
        
        void setParentTime(long time) {
            if (active) {
                // Elapsed time is the parent time minus startTime; for action layers, reaching
                // getDurationMillis() deactivates the part, so the next matching action can
                // trigger it again.
                this.currentTime = time - startTime;
                if (layer.hasAction()) {
                    if (currentTime >= layer.getDurationMillis()) {
                        active = false;
                    }
                }
            }
        }
        
        void setState(int state) {
            // An action that is already playing is not restarted; only an inactive part is
            // reactivated when its action bit appears in the detector state.
            if (layer.hasAction() && FaceActionDetector.hasBit(state, layer.action)) {
                if (!active) {
                    requestPendingStart();
                }
            }
        }
        
        long getCurrentTime() {
            return currentTime;
        }
        
        boolean isActive() {
            return active;
        }
    }
    
    private static final String TAG = "Sticker";
    
    private final AssetManager assets;
    
    private BufferFactory factory;
    
    private Pipeline pipeline;
    
    private PipelineBinding pipelineBinding;
    
    private Pipeline imagePipeline;
    
    private PipelineBinding imagePipelineBinding;
    
    private final ArrayList<PartState> partState = new ArrayList<>();
    
    private int faceCount;
    
    /**
     * Uniform block 0 holds two mat4 values of 64 bytes each: uMVP at byte 0 and uMatrixImage at
     * byte 64, which gives the 128-byte common block size.
     */
    private static final int U_MVP_OFFSET = 0;
    
    private static final int U_BONE_OFFSET = 0;
    
    private static final int U_IMAGE_MATRIX_OFFSET = 64;
    
    private static final int BLOCK_SIZE_COMMON = 128;
    
    private static final int BLOCK_BINDING_COMMON = 0;
    
    /**
     * 1024 bytes is 16 mat4 values of 64 bytes, matching the 16-entry uBoneList array; each face
     * gets one such block.
     */
    private static final int BLOCK_SIZE_BONE = 1024;
    
    private static final int BLOCK_BINDING_BONE = 1;
    
    /**
     * View Matrix
     */
    private final float lookAt[] = new float[16];

    /**
     * Projection Matrix
     */
    private final float proj[] = new float[16];

    /**
     * Model View Projection Matrix
     */
    private final float mvp[] = new float[16];
    
    /**
     * Receives the 16-float head rotation matrix for each face, written from its start in native
     * byte order.
     */
    private final ByteBuffer rotation = ByteBuffer.allocateDirect(2 * 16 * 4);
    
    /**
     * Native-order copy of displayData, passed to SkeletonInterop.transformFace to map face points
     * into layer space.
     */
    private final ByteBuffer display = ByteBuffer.allocateDirect(16 * 4);
    
    private final float displayData[] = new float[16];
    
    private final float scratchpad0[] = new float[16];
    
    private ArrayBuffer arrayBuffer;
    
    private ByteBuffer imageUniformBuffer;
    
    private Texture[] textureList;
    
    private Sticker1Interop interop;
    
    private int width;
    
    private int height;
    
    private long currentTime;
    
    private ByteBuffer boneUniformBuffer;
    
    public StickerDisplayLayer(AssetManager assets, BitmapLoader bitmapLoader) {
        this.assets = assets;
        factory = new BufferFactory(null, bitmapLoader);
    }
    
    public void setCurrentTime(long time) {
        currentTime = time;
    }
    
    public void setLayerSize(int w, int h) {
        width = w;
        height = h;
        configureCameraAndProjection();
    }
    
    public void doCreate() {
        ResourceResolver resolver = new ResourceResolver(assets);
        pipeline = new PipelineBuilder()
            .addVertexShader("SkeletalTexture2D.vsh")
            .addFragmentShader("Texture2D.fsh")
            .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
            .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 4 * 4 + 4 * 2, 0)
            .addAttrib("aTexCoords", 1, 2, GLES20.GL_FLOAT, 4 * 4 + 4 * 2, 4 * 2)
            .addAttrib("aBoneIndexList", 2, 1, GLES20.GL_FLOAT, 3 * 8, 2 * 8)
            .addAttrib("aBoneWeightList", 3, 1, GLES20.GL_FLOAT, 3 * 8, 2 * 8 + 4)
            .addUniform(0, "uMVP", GLES20.GL_FLOAT_MAT4, 1, U_MVP_OFFSET)
            .addUniform(0, "uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, U_IMAGE_MATRIX_OFFSET)
            .addUniform(1, "uBoneList", GLES20.GL_FLOAT_MAT4, 16, U_BONE_OFFSET)
            .doCreate(resolver);
        pipelineBinding = new PipelineBinding(pipeline);
        pipelineBinding.setSampler(0, Sampler.LINEAR_CLAMP_TO_EDGE);
        imagePipeline = new PipelineBuilder()
            .addVertexShader("Texture2D.vsh")
            .addFragmentShader("Texture2D.fsh")
            .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
            .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 4 * 4, 0)
            .addAttrib("aTexCoords", 1, 2, GLES20.GL_FLOAT, 4 * 4, 4 * 2)
            .addUniform(0, "uMVP", GLES20.GL_FLOAT_MAT4, 1, U_MVP_OFFSET)
            .addUniform(0, "uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, U_IMAGE_MATRIX_OFFSET)
            .doCreate(resolver);
        imagePipelineBinding = new PipelineBinding(imagePipeline);
        imagePipelineBinding.setSampler(0, Sampler.LINEAR_CLAMP_TO_EDGE);
    }
    
    public boolean isActive() {
        return null != interop;
    }
    
    private void configureCameraAndProjection() {
        if (0 == width || 0 == height) {
            return;
        }
        
        // The eye sits at distance scale in front of the layer centre. The near plane at scale/2
        // has a half-width of width/4, so at distance scale the half-width is width/2 and the z=0
        // plane fills the viewport exactly. Example: 720x1280 gives scale 2160, near 1080, far
        // 3240, and a frustum half-width of 180 that grows to 360 at z=0.
        int scale = 3 *  Math.min(width, height);

        Matrix.setLookAtM(lookAt, 0,
            width / 2, height / 2, scale,
            width / 2, height / 2, 0,
            0, 1, 0);

        Matrix.frustumM(proj, 0,
            -width / 4,
            width / 4,
            -height / 4,
            height / 4,
            scale / 2f,
            3f * scale / 2f
        );

        Matrix.multiplyMM(mvp, 0, proj, 0, lookAt, 0);
    }
    
    /**
     * Also resizes the layer. The matrix maps a point to centre + 1.1 * (p - centre) with y
     * mirrored; for example, with height 1280, y = 0 maps to 640 + 1.1 * 640 = 1344.
     */
    public void setFaceDisplayMatrix(int width, int height) {
        setLayerSize(width, height);
        Matrix.setIdentityM(displayData, 0);
        // flip
        Matrix.translateM(displayData, 0, width / 2, height / 2, 0);
        final float scale = 1.1f;
        Matrix.scaleM(displayData, 0, scale, scale, 1);
        Matrix.scaleM(displayData, 0, 1, -1, 1);
        Matrix.translateM(displayData, 0, -width / 2, -height / 2, 0);
        
        // Byte order must be native before the float view is taken, or the floats would be stored
        // in big-endian order.
        display.order(ByteOrder.nativeOrder());
        display.asFloatBuffer().put(displayData);
    }
    
    /**
     * Does nothing until a sticker is set. Blending uses GL_ONE with GL_ONE_MINUS_SRC_ALPHA, which
     * is over-compositing for colours that are already multiplied by alpha.
     */
    public void doDraw() {
        if (null == interop) {
            return;
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        int baseCommonOffset = 0;
        int baseBoneOffset = 0;
        int count2 = interop.getFacePartLayerCount();
        for (int i = 0; i < count2; ++i) {
            StickerLayer1 layer = interop.getFacePartLayer(i);
            // partState is filled in the same order as the face-part layers in setSticker, so
            // index i selects the state for layer i.
            PartState state = partState.get(i);
            state.setParentTime(currentTime);
            if (!state.isActive()) {
                continue;
            }
            // The animator plays on the part's own elapsed time and yields the first vertex of a
            // 4-vertex strip in the shared array buffer, plus an index into textureList.
            layer.animator.setCurrentPlayTime(state.getCurrentTime());
            int vertexIndex = (int) layer.animator.getAnimatedValue("vertexIndex");
            int textureIndex = (int) layer.animator.getAnimatedValue("textureIndex");
            
            for (int j = 0; j < faceCount; ++j) {
                // Moving the bone block offset by j * 1024 bytes points uBoneList at face j's 16
                // bone matrices, as laid out by doUpdateFace.
                baseBoneOffset = j * 1024;
                pipelineBinding.setUniformBufferOffset(1, baseBoneOffset);
                pipelineBinding.setTexture(0, textureList[textureIndex]);
                DrawPass.doBindPipeline(pipeline, pipelineBinding, arrayBuffer);
                
                GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLE_STRIP,
                    vertexIndex,
                    4
                );
            }
        }
        
        count2 = interop.getOverlayLayerCount();
        for (int i = 0; i < count2; ++i) {
            StickerLayer1 layer = interop.getOverlayLayer(i);
            // Overlays are not gated by face actions; they play on the layer clock directly.
            layer.animator.setCurrentPlayTime(currentTime);
            int vertexIndex = (int) layer.animator.getAnimatedValue("vertexIndex");
            int textureIndex = (int) layer.animator.getAnimatedValue("textureIndex");
            // Offset i * 128 selects overlay i's MVP and image matrix, as written by
            // doUpdateOverlayUniformBuffer.
            baseCommonOffset = i * 128;
            
            imagePipelineBinding.setUniformBufferOffset(0, baseCommonOffset);
            imagePipelineBinding.setTexture(0, textureList[textureIndex]);
            DrawPass.doBindPipeline(imagePipeline, imagePipelineBinding, arrayBuffer);
            
            GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_STRIP,
                vertexIndex,
                4
            );
        }
        
        GLES20.glDisable(GLES20.GL_BLEND);
    }
    
    /**
     * Allocates one 128-byte common block per overlay, sets each block's image matrix to identity
     * and its MVP to the layout that interop computes for the current width and height. With zero
     * overlays the buffer has zero length.
     */
    private void doUpdateOverlayUniformBuffer() {
        int count = interop.getOverlayLayerCount();
        ByteBuffer buffer = ByteBuffer.allocateDirect(count * BLOCK_SIZE_COMMON);
        buffer.order(ByteOrder.nativeOrder());
        imagePipelineBinding.setUniformBuffer(0, buffer);
        
        Matrix.setIdentityM(scratchpad0, 0);
        for (int i = 0; i < count; ++i) {
            imagePipelineBinding.putUniformData(0, i * BLOCK_SIZE_COMMON + U_IMAGE_MATRIX_OFFSET, scratchpad0);
        }
        
        for (int i = 0; i < count; ++i) {
            interop.getOverlayLayout(i, width, height, scratchpad0);
            imagePipelineBinding.putUniformData(0, i * BLOCK_SIZE_COMMON + U_MVP_OFFSET, scratchpad0);
        }
    }
    
    /**
     * Old textures are always released first. A null geometry buffer leaves the existing array
     * buffer in place, and a null image list leaves textureList null.
     */
    private void doSetStickerData(ByteBuffer buffer, File[] imageList) throws Exception {
        if (null != textureList) {
            for (Texture texture : textureList) {
                texture.close();
            }
            textureList = null;
        }
        
        if (null != buffer) {
            if (null != arrayBuffer) {
                // An existing array buffer is refilled in place rather than recreated.
                arrayBuffer.doUpdate(buffer, buffer.remaining(), GLES20.GL_DYNAMIC_DRAW);
            }
            else {
                arrayBuffer = factory.doCreateArrayBuffer(buffer);
            }
        }
        
        if (null != imageList) {
            int count = imageList.length;
            textureList = new Texture[count];
            for (int i = 0; i < count; ++i) {
                String path = imageList[i].getAbsolutePath();
                textureList[i] = factory.doCreateTexture(path);
                // A failed load is replaced by an empty Texture so that texture indices from the
                // animators still line up with the image list.
                if (null == textureList[i]) {
                    textureList[i] = new Texture();
                    Log.fw(TAG, "failed to load sticker texture: %s", path);
                }
            }
        }
    }
    
    public void setSticker(StickerRes1 sticker) throws Exception {
        // Clearing interop makes doDraw and isActive treat the layer as empty; the array buffer is
        // kept until close.
        if (null == sticker) {
            interop = null;
            doSetStickerData(null, null);
        }
        else {
            interop = new Sticker1Interop(sticker, sticker.dir);
            interop.initialize();
            
            int count = interop.getFacePartLayerCount();
            // One PartState is created per face-part layer, in layer order, because doDraw looks
            // up states by layer index.
            partState.clear();
            partState.ensureCapacity(count);
            for (int i = 0; i < count; ++i) {
                StickerLayer1 layer = interop.getFacePartLayer(i);
                partState.add(new PartState(layer));
            }
            
            // static overlay layers
            doUpdateOverlayUniformBuffer();
            
            doSetStickerData(interop.getGeometryData(), interop.getImageList());
        }
    }
    
    /**
     * If no faces are present, the method returns early and faceCount stays at zero or below, so
     * doDraw draws no face parts but still draws the overlays.
     */
    public void doUpdateFace(ResourceView resourceView, FaceActionDetector0 detector) {
        faceCount = resourceView.getCount();
        if (faceCount <= 0) {
            return;
        }
        
        // sample from the first face
        int state = detector.getFaceActionState(0);
        for (PartState part : partState) {
            part.setState(state);
        }
        
        // The buffer holds the 128-byte common block followed by one 1024-byte bone block per
        // face; for example, two faces need 128 + 2 * 1024 = 2176 bytes.
        int len = BLOCK_SIZE_COMMON + faceCount * BLOCK_SIZE_BONE;
        // The buffer is replaced only when it must grow, so the common block holds the mvp and
        // identity image matrix that were current at that allocation.
        if (null == boneUniformBuffer || boneUniformBuffer.capacity() < len) {
            boneUniformBuffer = ByteBuffer.allocateDirect(len);
            boneUniformBuffer.order(ByteOrder.nativeOrder());
            pipelineBinding.setUniformBuffer(0, boneUniformBuffer);
            pipelineBinding.putUniformData(0, 0, mvp);
            Matrix.setIdentityM(scratchpad0, 0);
            pipelineBinding.putUniformData(0, 64, scratchpad0);
            // The bone block is bound with the buffer positioned at 128, past the common block.
            boneUniformBuffer.position(128);
            pipelineBinding.setUniformBuffer(1, boneUniformBuffer);
        }
        
        SkeletonInterop.transformFace(resourceView, false, display);
        
        for (int i = 0; i < faceCount; ++i) {
            float yaw = FaceDataUtil.getYaw(resourceView, i);
            float pitch = FaceDataUtil.getPitch(resourceView, i);
            float roll = FaceDataUtil.getRoll(resourceView, i);
            Log.fv(TAG, "head pose %d: z=%.2f y=%.2f x=%.2f", i, roll, yaw, pitch);
            // The rotation is rebuilt from face i's yaw, pitch and roll before each createFaceRig1
            // call, which writes bones with a 1024-byte stride.
            GeometryUtil.setRotateEulerYXZ(scratchpad0, 0, pitch, yaw, roll);
            rotation.order(ByteOrder.nativeOrder());
            rotation.asFloatBuffer().put(scratchpad0);
            SkeletonInterop.createFaceRig1(resourceView, boneUniformBuffer, BLOCK_SIZE_BONE, true, rotation);
        }
    }
    
    @Override
    public void close() {
        // Releasing textures with null arguments cannot reach the geometry upload; any exception
        // is ignored so the array buffer is still closed.
        try {
            doSetStickerData(null, null);
        }
        catch (Exception ignore) {
            
        }
        if (null != arrayBuffer) {
            arrayBuffer.close();
            arrayBuffer = null;
        }
    }
}
