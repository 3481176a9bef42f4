/*
 * Runs input frames through a fixed chain of GL processors for skin beautifying, face reshaping
 * and optional color-table filtering, and exposes the controls as layers. Callers get layers
 * through getLayer to set the input texture, its size, face data and parameters; those setters
 * only record state or forward it to the filters. initialize sets up every processor at the output
 * size. Each renderTo call then pushes the recorded input texture and face points through the
 * chain and draws the result into the given output texture or framebuffer. release frees the chain
 * and the output filter.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.taobao.android.alimedia.alibeautyfilter.ALiBeautyGroupFilter;
import com.taobao.android.alimedia.alibeautyfilter.AliShapeBeautyGroupFilter;
import com.taobao.android.alimedia.filter.AMColorTableGroupFilter;
import com.taobao.android.alimedia.filter.CaptureOESFilter;
import com.taobao.android.alimedia.sticker.AMOutputFilter;
import com.taobao.android.alimedia.util.DirectorySupport;
import com.taobao.android.alimedia.util.FaceDataUtil;
import com.taobao.android.alimedia.util.GlCoordinateUtil;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.Objects;

public class DefaultEngine implements ConfiguredComposition, ConfiguredCompositor {

    private static final String TAG = "DefaultEngine";

    /**
     * Used both as the asset folder the model is copied from and as the subpath of the cache
     * directory it is copied to.
     */
    private static final String FACE3D_MODEL_PATH = "taopai/face3d";

    public static final String FACE3D_ASSET_MODEL_PATH = FACE3D_MODEL_PATH;

    /**
     * Name of the temporary sibling directory handed to the copy task alongside the final model
     * directory.
     */
    private static final String TEMP_SUFFIX = ".tmp";

    private final AMProcessorChainContext mChainContext;

    private final AMBeautyProcessor mAMAliBeautifyProcessor;
    private final AMBeautyProcessor mAMAliShapeBeautifyProcessor;

    private final AMFilterProcessor mAMFilterProcessor;

    private final AMOutputFilter outputFilter;

    private final AMOesProcessor mAMOESFilterProcessor;

    private final ALiBeautyGroupFilter aLiBeautyGroupFilter;

    private final AliShapeBeautyGroupFilter aliShapeBeautyGroupFilter;

    /**
     * Built once in the constructor; its head is the OES processor only when
     * CREATE_FLAG_EXTERNAL_TEXTURE is set.
     */
    private final AMImageProcessorChain<AMProcessImageData, AMProcessImageData> mAMProcessorChain;

    /**
     * Null unless CREATE_FLAG_FILTER was given, and getLayer then returns no color table layer.
     */
    @Nullable
    private final AMColorTableGroupFilter mColorTableFilter;

    /**
     * Input state recorded by backgroundTextureLayer and read on every renderTo; until setTexture
     * is called, the name and target stay 0.
     */
    private int inputTextureName;

    private float[] inputTextureMatrix;

    private int inputTextureTarget;

    /**
     * Both stay 0 until setSize is called, and while inputWidth is 0 renderTexture skips the
     * output draw.
     */
    private int inputWidth, inputHeight;

    /**
     * Reused for every frame rather than allocated per call, so a field not reassigned in
     * renderTexture keeps the previous frame's value.
     */
    AMProcessImageData processData = new AMProcessImageData();

    /**
     * Face points converted by FaceDataUtil from the latest face shaper data; null until
     * setFaceData is first called, and attached to each frame as processData.faces.
     */
    float[] faces;

    private final FloatBuffer dataBuffer;

    private final TextureLayer backgroundTextureLayer = new TextureLayer() {

        @Override
        public void setTexture(int name, int target, @Nullable float[] matrix) {
            inputTextureName = name;
            inputTextureTarget = target;
            inputTextureMatrix = matrix;
        }

        @Override
        public void setSize(int width, int height) {
            inputWidth = width;
            inputHeight = height;
        }

        @Override
        public void setCameraData(byte[] data, int width, int height, boolean isYuv) {

        }

        @Override
        public void setEnabled(boolean enabled) {

        }
    };

    private final ColorTableFilterLayer filterLayer = new ColorTableFilterLayer() {

        private String colorTablePath;

        @Override
        public void setColorTablePath(String absolutePath) {
            // Objects.equals handles null on either side; an unchanged path returns early so
            // setLookupResPath is not called again.
            if (Objects.equals(colorTablePath, absolutePath)) {
                return;
            }
            // The path is remembered even when no color table filter exists.
            colorTablePath = absolutePath;
            if (mColorTableFilter != null) {
                mColorTableFilter.setLookupResPath(absolutePath);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Toggles the whole filter processor, which stays in the chain whether or not a color
            // table filter was added to it.
            if (mAMFilterProcessor != null) {
                mAMFilterProcessor.enableFilter(enabled);
            }
        }
    };


    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {


        @Override
        public void setBeautifierParameterSet(float[] parameterSet) {
            if (aLiBeautyGroupFilter != null) {
                aLiBeautyGroupFilter.updateBeautyData(parameterSet);
            }

        }

        @Override
        public void setEnabled(boolean enabled) {
            if (mAMAliBeautifyProcessor != null) {
                mAMAliBeautifyProcessor.enableBeauty(enabled);
            }

        }
    };

    private final FaceShaperLayer faceShaperLayer = new FaceShaperLayer() {


        @Override
        public void setFaceData(int width, int height, GeometryData<FaceDataLayout> data) {
            // Keeps the raw data and converts it right away at the given size; the next renderTo
            // picks up the resulting faces array.
            faceData = data;
            updateFaces(width, height, faceData);
        }

        @Override
        public void setShaperParameterSet(float[] parameterSet) {
            if (aliShapeBeautyGroupFilter != null) {
                aliShapeBeautyGroupFilter.updateFaceShape(parameterSet);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (mAMAliShapeBeautifyProcessor != null) {
                mAMAliShapeBeautifyProcessor.enable(enabled);
            }

        }
    };

    /**
     * Collects constructor options; options default to 0, meaning no flags, and a null face shaper
     * model path makes the constructor copy the bundled model into the cache.
     */
    public static class Builder {

        private Context context;
        private int options;
        private File faceShaperModelPath;

        public Builder setFaceShaperModelPath(File faceShaperModelPath) {
            this.faceShaperModelPath = faceShaperModelPath;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOptions(int options) {
            this.options = options;
            return this;
        }

        public DefaultEngine get() {
            return new DefaultEngine(this);
        }
    }

    private GeometryData<FaceDataLayout> faceData;

    /**
     * Bit flags combined with OR; for example 0x06 selects external texture input and color table
     * filtering without debug.
     */
    public static final int CREATE_FLAG_DEBUG = 0x01;

    public static final int CREATE_FLAG_EXTERNAL_TEXTURE = 0x02;

    public static final int CREATE_FLAG_FILTER = 0x04;

    /**
     * Selects external OES texture input only, with debug and filtering off.
     */
    public DefaultEngine(Context context) {
        this(context, CREATE_FLAG_EXTERNAL_TEXTURE);
    }

    public DefaultEngine(Context context, int flags) {
        this(new Builder()
            .setContext(context)
            .setOptions(flags)
        );
    }

    public DefaultEngine(Builder builder) {
        final int flags = builder.options;
        final Context context = builder.context;
        File faceShaperModelPath = builder.faceShaperModelPath;

        // Without an explicit path, the model is copied from assets in the background, so the
        // returned cache directory may not be filled yet when the shaper filter receives it.
        if (null == faceShaperModelPath) {
            faceShaperModelPath = copyFaceShaperModelAsync(context);
        }

        // Example: flags 0x05 give debug true, useExternalTexture false and useFilter true.
        final boolean debug = 0 != (flags & CREATE_FLAG_DEBUG);
        final boolean useExternalTexture = 0 != (flags & CREATE_FLAG_EXTERNAL_TEXTURE);
        final boolean useFilter = 0 != (flags & CREATE_FLAG_FILTER);

        mChainContext = new AMProcessorChainContext(debug);

        mAMAliBeautifyProcessor = new AMBeautyProcessor(context);
        mAMAliShapeBeautifyProcessor = new AMBeautyProcessor(context);
        mAMFilterProcessor = new AMFilterProcessor(context);


        mAMOESFilterProcessor = new AMOesProcessor(context);
        // The OES processor is always created and given its capture filter, even when the chain
        // leaves it out.
        mAMOESFilterProcessor.addFilter(new CaptureOESFilter());


        aLiBeautyGroupFilter = new ALiBeautyGroupFilter(context);
        mAMAliBeautifyProcessor.addFilter(aLiBeautyGroupFilter);

        aliShapeBeautyGroupFilter = new AliShapeBeautyGroupFilter(faceShaperModelPath);
        mAMAliShapeBeautifyProcessor.addFilter(aliShapeBeautyGroupFilter);

        outputFilter = new AMOutputFilter();


        // External (OES) input needs a conversion stage before the beauty processors
        mAMProcessorChain = ((useExternalTexture) ? AMImageProcessorChain.head(mAMOESFilterProcessor)
            .next(mAMAliBeautifyProcessor).next(mAMAliShapeBeautifyProcessor)
            : AMImageProcessorChain.head(mAMAliBeautifyProcessor).next(
                mAMAliShapeBeautifyProcessor))
            .next(mAMFilterProcessor).build();


        // Vertex positions shared by every chain pass and by the output draw.
        dataBuffer = GlCoordinateUtil.createSquareVtx();

        // The filter processor joins the chain in every case; only with CREATE_FLAG_FILTER does it
        // hold a color table filter.
        mColorTableFilter = useFilter ? new AMColorTableGroupFilter(context) : null;

        if (useFilter) {
            mAMFilterProcessor.addFilter(mColorTableFilter);
        }
    }

    @Override
    public void renderTo(int outputTextureName, int outputTextureTarget) {

        // Arguments are positional: inputWidth fills the textureHeight parameter and inputHeight
        // fills textureWidth.
        renderTexture(inputTextureName, inputTextureTarget, outputTextureName, outputTextureTarget,
            dataBuffer, inputWidth, inputHeight, inputTextureMatrix);
    }

    private AMProcessImageData renderTexture(int inputTextureName, int inputTextureTarget,
                                             int outputTextureName, int outputTextureTarget,
                                             FloatBuffer posBuffer, int textureHeight,
                                             int textureWidth, float[] cameraMatrix) {
        processData.previewImgW = textureWidth;
        processData.previewImgH = textureHeight;
        processData.floatBuffer = posBuffer;
        processData.textureId = inputTextureName;
        processData.cameraMatrix = cameraMatrix;

        processData.faces = faces;

        // The display flag is set false for OES input and true for a 2D texture; any other target,
        // including 0 before setTexture, leaves the value from the previous frame.
        if (inputTextureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            processData.display = false;
        } else if (inputTextureTarget == GLES20.GL_TEXTURE_2D) {
            processData.display = true;
        }

        // The chain returns the data whose textureId holds the processed result.
        AMProcessImageData imageData = mAMProcessorChain.process(mChainContext, processData);

        // Output is drawn only once a positive size is known. A TEXTURE_2D target is attached as
        // the color buffer and becomes the returned textureId, and a FRAMEBUFFER target is bound
        // and drawn into. Any other target gets no draw.
        if (null != outputFilter && textureHeight > 0) {

            if (outputTextureTarget == GLES20.GL_TEXTURE_2D) {
                outputFilter.setColorBuffer(textureHeight, textureWidth, outputTextureName);
                outputFilter.onDraw(imageData.textureId, posBuffer);
                imageData.textureId = outputTextureName;
            } else if (outputTextureTarget == GLES20.GL_FRAMEBUFFER) {
                outputFilter.activeFramebuffer(textureHeight, textureWidth, outputTextureName);
                outputFilter.onDraw(imageData.textureId, posBuffer);
            }
        }
        return imageData;
    }

    @Override
    public void initialize(int outputWidth, int outputHeight) {

        // Each processor and the output filter are initialised and sized to the output dimensions;
        // the OES processor is set up whether or not it is in the chain.
        mAMFilterProcessor.init();
        mAMFilterProcessor.onSizeChange(outputWidth, outputHeight);

        mAMOESFilterProcessor.init();
        mAMOESFilterProcessor.onSizeChange(outputWidth, outputHeight);

        mAMAliBeautifyProcessor.init();
        mAMAliBeautifyProcessor.onSizeChange(outputWidth, outputHeight);

        mAMAliShapeBeautifyProcessor.init();
        mAMAliShapeBeautifyProcessor.onSizeChange(outputWidth, outputHeight);


        outputFilter.init();
        outputFilter.onSizeChange(outputWidth, outputHeight);
    }

    @Override
    public void release() {
        // Releasing the chain covers the processors linked into it; the output filter sits outside
        // the chain and is destroyed separately.
        mAMProcessorChain.release();

        outputFilter.destroy();
    }

    private void updateFaces(int width, int height, GeometryData data) {
        from(data, width, height);
    }

    private void from(GeometryData<FaceDataLayout> faceData, int width, int height) {
        // Passes the current array along with the new data and stores whatever array comes back.
        faces = FaceDataUtil.fromFaceData(faceData, faces, width, height);
    }

    @Override
    public <T extends Layer> T getLayer(Class<T> type) {
        // Matches the requested class by identity, so any other class, including a subtype, gets
        // null; the color table layer is returned only when a color table filter was created.
        if (TextureLayer.class == type) {
            return (T) backgroundTextureLayer;
        }

        if (FaceShaperLayer.class == type) {
            return (T) this.faceShaperLayer;
        }

        if (SkinBeautifierLayer.class == type) {
            return (T) this.skinBeautifierLayer;
        }

        if (ColorTableFilterLayer.class == type && null != this.mColorTableFilter) {
            return (T) this.filterLayer;
        }

        return null;
    }

    // Copies the bundled model assets in the background; the returned directory exists once the copy is done
    private static File copyFaceShaperModelAsync(Context context) {

        // If the cache directory already exists, no copy is started and the directory is returned
        // as is.
        final File destDir = DirectorySupport.findCachePath(context, FACE3D_MODEL_PATH);

        if (!destDir.exists()) {
            final AssetManager assets = context.getAssets();
            // The temporary directory sits beside destDir under the same parent, named by
            // TEMP_SUFFIX.
            final File tempDir = new File(destDir.getParentFile(), TEMP_SUFFIX);

            InitializeFaceModelDir task = new InitializeFaceModelDir(assets, FACE3D_MODEL_PATH,
                destDir, tempDir);
            // Runs on AsyncTask's shared thread pool, so the constructor does not wait for the
            // copy.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        }

        return destDir;
    }

    @Override
    public ConfiguredComposition getComposition() {
        // The engine implements both interfaces, so it serves as its own composition.
        return this;
    }
}
