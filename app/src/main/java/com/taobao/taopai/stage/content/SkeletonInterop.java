/*
 * Bridges face landmark and skeleton data to native methods. The public entry points check sizes
 * or pull the storage and count from a ResourceView, then hand ByteBuffers with their current
 * positions, or float arrays, to the matching native method. The constants give the sizes these
 * checks and callers rely on: point counts, 4x4 float matrix bytes and the bone slots in a face
 * rig.
 */
package com.taobao.taopai.stage.content;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class SkeletonInterop {
    private static transient IpChange $ipChange;

    /**
     * 106 points of two floats give 212 floats, or 848 bytes. A 4x4 float matrix takes 64 bytes,
     * so the 16 matrices of a face rig take 1024 bytes.
     */
    public static final int ST106_ARRAY_LENGTH = 106 * 2;
    public static final int ST106_BYTE_SIZE = 106 * 2 * Float.BYTES;
    public static final int ST106_POINT_COUNT = 106;
    public static final int BU114_POINT_COUNT = 114;
    public static final int MAT4_SIZE = 16 * Float.BYTES;
    public static final int FACE_RIG1_BONE_COUNT = 16;
    public static final int FACE_RIG1_DATA_SIZE = FACE_RIG1_BONE_COUNT * MAT4_SIZE;
    /**
     * Bone slot indices 0 to 6 within the 16 matrices of a face rig.
     */
    public static final int FACE_RIG1_FOREHEAD = 0;
    public static final int FACE_RIG1_EYE = 1;
    public static final int FACE_RIG1_NOSE = 2;
    public static final int FACE_RIG1_EAR = 3;
    public static final int FACE_RIG1_MOUTH = 4;
    public static final int FACE_RIG1_CHIN = 5;
    public static final int FACE_RIG1_SHOULDER = 6;

    static {
        ReportUtil.addClassCallTime(-1886646525);
    }

    /**
     * Arrays shorter than 212 floats throw IndexOutOfBoundsException before the native call;
     * longer arrays are passed whole.
     */
    public static void mirrorFace(float[] points) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177570")) {
            change.ipc$dispatch("177570", new Object[]{points});
            return;
        }
        if (points.length < ST106_ARRAY_LENGTH) {
            throw new IndexOutOfBoundsException();
        }
        nMirrorFace(points);
    }

    /**
     * The storage comes through getStorage, so it is cleared and its position is 0. pointCount is
     * passed into the stride parameter of the overload below, and the view's record count into its
     * count parameter.
     */
    public static void createFaceRig1(ResourceView areableFaceInfoResource, ByteBuffer points, int pointCount, boolean leftHanded, ByteBuffer output) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177508")) {
            change.ipc$dispatch("177508", new Object[]{areableFaceInfoResource, points, pointCount, leftHanded, output});
            return;
        }
        createFaceRig1(areableFaceInfoResource.getStorage(), points, pointCount, areableFaceInfoResource.getCount(), leftHanded, output);
    }

    /**
     * A count of zero or less throws IllegalArgumentException before any buffer is read.
     */
    public static void createFaceRig1(ByteBuffer arena, ByteBuffer points, int stride, int count, boolean leftHanded, ByteBuffer output) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177516")) {
            change.ipc$dispatch("177516", new Object[]{arena, points, stride, count, leftHanded, output});
            return;
        }
        if (count <= 0) {
            throw new IllegalArgumentException();
        }
        // For example, with count 3 and stride 1024, points needs at least 2*1024 + 1024 = 3072
        // bytes remaining, or BufferOverflowException is thrown.
        if (points.remaining() < (count - 1) * stride + FACE_RIG1_DATA_SIZE) {
            throw new BufferOverflowException();
        }
        // Each buffer is passed with its current position, because the native side takes the start
        // offsets as separate arguments; no buffer position is changed here.
        nCreateFaceRig1(
                arena, arena.position(),
                points, points.position(),
                stride, count, leftHanded,
                output, output.position()
        );
    }

    /**
     * The float view starts at the current position of matrices, its own position is set to
     * MAT4_SIZE * index floats, and outMat4.length floats are copied. Too few remaining floats
     * throw BufferUnderflowException; the position of matrices is not moved.
     */
    public static void getBone(ByteBuffer matrices, int index, float[] outMat4) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177553")) {
            change.ipc$dispatch("177553", new Object[]{matrices, index, outMat4});
            return;
        }
        FloatBuffer fb = matrices.asFloatBuffer();
        fb.position(MAT4_SIZE * index);
        fb.get(outMat4);
    }

    /**
     * getStorage clears the storage, so the native side reads from its start. A view with null
     * storage, such as EMPTY or a closed one, throws NullPointerException at storage.position().
     */
    public static void transformFace(ResourceView face, boolean leftHanded, ByteBuffer dst) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177578")) {
            change.ipc$dispatch("177578", new Object[]{face, leftHanded, dst});
            return;
        }
        final ByteBuffer storage = face.getStorage();
        nTransformFace(storage, storage.position(), face.getCount(), leftHanded, dst, dst.position());
    }

    /**
     * Forwards the buffer unchecked, and pixelHeight goes into the native method's stride
     * parameter.
     */
    public static void fromST106ToBU114(ByteBuffer mappedBuffer, int pixelHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177540")) {
            change.ipc$dispatch("177540", new Object[]{mappedBuffer, pixelHeight});
            return;
        }
        nST106ToBU114(mappedBuffer, pixelHeight);
    }

    private static native void nMirrorFace(float[] points);

    /**
     * The native side takes each buffer with an explicit start position and the same stride, count
     * and handedness arguments as the public overload above.
     */
    private static native void nCreateFaceRig1(
            ByteBuffer arena, int arenaPosition,
            ByteBuffer points, int pointsPosition,
            int stride, int count, boolean leftHanded,
            ByteBuffer dst, int dstPosition);

    private static native void nTransformFace(
            ByteBuffer arena, int arenaPosition, int count, boolean leftHanded,
            ByteBuffer output, int outputPosition);

    private static native void nST106ToBU114(ByteBuffer points, int stride);
}
