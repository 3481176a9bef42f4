/*
 * Reshapes a face in the camera image by drawing a triangle mesh produced by the native
 * PortraitBeauty shaper over the input texture. Key points come in through updateKeyPoints, which
 * runs the shaper and fills the shared outData model. Shape strengths from updateFaceShape go to
 * the same shaper. onDrawColorImage then uploads outData's vertex positions, texture coordinates
 * and indices into three GL buffers and draws them as triangles. The buffer names are created in
 * onInit, so it must run on the GL thread before any draw, and onDestroy frees both the shaper and
 * the buffers.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;
import android.util.Log;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.face3d.PortraitBeauty;
import com.taobao.android.face3d.PortraitBeautyModel;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class AliFaceTransformTriangleFilter extends CaptureBaseFilter {
    private static final String TAG = "FaceShaper";
    /**
     * Parameter indices forwarded to the shaper; updateFaceShape reads faceShape at each of them,
     * so the caller's array needs at least 19 entries because the highest index is 18.
     */
    public static final int[] SHAPE_TYPE = new int[]{1,2,3,4,8,18};
    /**
     * Sticky failure flag: once set, ensureFaceShaper never tries again. It is set on a null path,
     * a failed init or a thrown error, but not when the path is merely not a directory yet, so
     * that case is retried on each draw.
     */
    private boolean faceShaperFailed;

    private final File modelPath;

    private PortraitBeauty portraitBeauty;

    private FloatBuffer positionBuffer = null;

    private FloatBuffer textureBuffer = null;

    private ShortBuffer elementBuffer = null;

    protected int[] elementIds = new int[1];
    protected int[] srcVboIds = new int[1];
    protected int[] dstVboIds = new int[1];

    /**
     * Written by beautyInterface on every key-point update and read by the next draw; one instance
     * is reused for all frames.
     */
    private final PortraitBeautyModel outData = new PortraitBeautyModel();

    /**
     * Last accepted key points; null means there was no usable input, and onDrawColorImage then
     * draws nothing.
     */
    protected float[] positionArray;

    public AliFaceTransformTriangleFilter(File modelPath) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 positionMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = positionMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        this.modelPath = modelPath;
        // Loading the shaper early is not fatal if it fails; drawing calls ensureFaceShaper again
        // unless the failure was sticky.
        ensureFaceShaper();
    }

    @Override
    public void onInit() {
        // Buffer names need a current GL context, which is why they are created here and not in
        // the constructor.
        GLES20.glGenBuffers(1, dstVboIds, 0);
        GLES20.glGenBuffers(1, srcVboIds, 0);
        GLES20.glGenBuffers(1, elementIds, 0);

        super.onInit();
    }

    // Passes the values at the SHAPE_TYPE indices to the shaper, each with its index as the parameter type.
    public void updateFaceShape(float[] faceShape) {
        // Without a shaper the values are dropped, not stored, so shape settings sent before the
        // model loads have no effect.
        if (portraitBeauty != null) {
            for (int index : SHAPE_TYPE) {
                float value = faceShape[index];
                portraitBeauty.SetFaceParam(value, index);
            }
        }
    }

    @Override
    public void updateKeyPoints(float[] positionArray) {
        // A null or empty array, or a missing shaper, clears positionArray, which skips the mesh
        // draw for following frames.
        if (positionArray != null && positionArray.length > 0 && portraitBeauty != null) {
            this.positionArray = positionArray;
            // The shaper writes the warped mesh into outData, which onDrawColorImage reads later.
            portraitBeauty.beautyInterface(positionArray, outData);
        } else {
            this.positionArray = null;
        }
    }

    /**
     * Keeps the direct buffer while the float count is unchanged and allocates a new one when it
     * changes; for example 200 floats need 200 * 4 = 800 bytes.
     */
    public void updatePositionFloatBuffer(float[] vertices, int offset, int morphingShapeNumbers, int[] vertexVbo) {
        if (positionBuffer == null && vertices != null) {
            positionBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        } else if (vertices != null && positionBuffer.capacity() != vertices.length) {
            positionBuffer.clear();
            positionBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        // put needs offset plus vertices.length to fit in the capacity; onDrawColorImage always
        // passes offset 0.
        positionBuffer.position(offset);
        positionBuffer.put(vertices);
        positionBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexVbo[0]);
        // Uploads the whole buffer, capacity * 4 bytes, so a 200-float buffer sends 800 bytes to
        // the bound VBO.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, positionBuffer.capacity() * 4 , positionBuffer, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Same sizing and upload rules as the position buffer, applied to texture coordinates.
     */
    public void updateTexturePositionFloatBuffer(float[] vertices, int offset, int morphingShapeNumbers, int[] vertexVbo) {
        if (textureBuffer == null && vertices != null) {
            textureBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        } else if (vertices != null && textureBuffer.capacity() != vertices.length) {
            textureBuffer.clear();
            textureBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        textureBuffer.position(offset);
        textureBuffer.put(vertices);
        textureBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexVbo[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, textureBuffer.capacity() * 4 , textureBuffer, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Same pattern with 2-byte shorts for the element buffer; the return value is the index count
     * that glDrawElements uses.
     */
    private int updateShortBuffer(short[] textVertexIndices, int offset, int indicesNumbers, int[] textVertexTriangleIndices) {
        if (elementBuffer == null && textVertexIndices != null) {
            elementBuffer = ByteBuffer.allocateDirect(textVertexIndices.length * 2)
                    .order(ByteOrder.nativeOrder())
                    .asShortBuffer();
        } else if (textVertexIndices != null && elementBuffer.capacity() != textVertexIndices.length) {
            elementBuffer.clear();
            elementBuffer = ByteBuffer.allocateDirect(textVertexIndices.length * 2)
                    .order(ByteOrder.nativeOrder())
                    .asShortBuffer();
        }
        elementBuffer.position(offset);
        elementBuffer.put(textVertexIndices);
        elementBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, textVertexTriangleIndices[0]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, elementBuffer.capacity() * 2, elementBuffer, GLES20.GL_STATIC_DRAW);

        // After reallocation the capacity equals the array length, so this count matches the
        // uploaded data.
        return textVertexIndices.length;
    }

    @Override
    public void onDrawColorImage() {
        // Without a loaded shaper there is no mesh, so nothing is drawn.
        if (!ensureFaceShaper()) {
            return;
        }


        if (positionArray != null) {
            float[] textureCoordinates = outData.getTextureCoordinates();
            float[] vertexCoordinates = outData.getVertexCoordinates();
            short[] indices = outData.getIndices();

            if (mGLAttribPosition != -1) {
                updatePositionFloatBuffer(vertexCoordinates, 0, vertexCoordinates.length, dstVboIds);
                GLES20.glEnableVertexAttribArray(mGLAttribPosition);
                // Two floats per vertex with an 8-byte stride from offset 0, so the vertex array
                // holds x, y pairs.
                GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 8, 0);
                // Unbinding is safe because glVertexAttribPointer has already recorded the buffer
                // for this attribute.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }

            if (mGLAttribTextureCoordinate != -1) {
                updateTexturePositionFloatBuffer(textureCoordinates, 0, textureCoordinates.length, srcVboIds);
                GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
                GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }

            int indicesNumbers = updateShortBuffer(indices, 0, indices.length, elementIds);
            // Reads indices from the element buffer still bound by updateShortBuffer; every three
            // form one triangle, so 300 indices draw 100 triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indicesNumbers, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }

    }

    /**
     * Returns true only when a shaper is loaded and ready; creates it on first use.
     */
    private boolean ensureFaceShaper() {
        if (faceShaperFailed) {
            return false;
        }
        if (modelPath == null) {
            faceShaperFailed = true;
            return false;
        }
        if (portraitBeauty != null) {
            return true;
        }
        // Returns without setting the failure flag, so a model directory that appears later can
        // still be loaded.
        if (!modelPath.isDirectory()) {
            return false;
        }
        try {
            final PortraitBeauty shaper = new PortraitBeauty();
            // A shaper whose init fails is destroyed at once and is never stored.
            if (!shaper.init(modelPath.getPath())) {
                shaper.destroy();
                faceShaperFailed = true;
                return false;
            }
            portraitBeauty = shaper;
        } catch (Throwable e) {
            Log.e(TAG, "face shaper not initialized", e);
            faceShaperFailed = true;
            return false;
        }
        return portraitBeauty != null;
    }

    private void releaseBuffers() {
        if (positionBuffer != null) {
            positionBuffer.clear();
            positionBuffer = null;
        }

        if (textureBuffer != null) {
            textureBuffer.clear();
            textureBuffer = null;
        }

        if (elementBuffer != null) {
            elementBuffer.clear();
            elementBuffer = null;
        }
    }

    @Override
    public void onDestroy() {
        if (portraitBeauty != null) {
            portraitBeauty.destroy();
            portraitBeauty = null;
        }
        releaseBuffers();

        // Each name is zeroed after deletion so the arrays no longer hold deleted buffer ids.
        GLES20.glDeleteBuffers(1, dstVboIds, 0);
        dstVboIds[0] = 0;
        GLES20.glDeleteBuffers(1, srcVboIds, 0);
        srcVboIds[0] = 0;
        GLES20.glDeleteBuffers(1, elementIds, 0);
        elementIds[0] = 0;

        super.onDestroy();
    }
}
