package com.taobao.taopai.camera;

import android.graphics.Matrix;

import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.graphics.OrientationSupport;

import java.util.Arrays;
import java.util.Comparator;

public class CameraUtil {
    /**
     * Compute the preview display orientation for the given display rotation.
     *
     * @param cameraOrientation camera sensor orientation in degrees
     * @param facing camera facing, 0 for the front-facing camera
     * @param displayRotation display rotation in degrees
     */
    public static int getDisplayOrientation(int cameraOrientation, int facing, int displayRotation) {
        final int degrees;
        if (0 != facing) {
            // Adding 360 keeps the sum non-negative for rotations up to 360. Example: sensor 90,
            // rotation 270 gives (90 + 360 - 270) % 360 = 180.
            degrees = (cameraOrientation + 360 - displayRotation) % 360;
        } else {
            // front-facing camera
            degrees = (720 - cameraOrientation - displayRotation) % 360;
        }

        return degrees;
    }

    /**
     * Compute picture orientation
     * 
     * @param cameraOrientant camera sensor orientation in degrees
     * @param displayRotation display rotation in degrees
     */
    public static int getPictureRotation(int cameraOrientant, int displayRotation) {
        // This uses the back-camera formula whatever the facing. Example: sensor 90, rotation 0
        // gives 90.
        return (cameraOrientant + 360 - displayRotation) % 360;
    }

    /**
     * Compute the matrix for rendering the camera preview buffer
     * 
     * <pre>
     * 
     * Points are translated so that the center of the preview buffer is the
     * origin, mirrored for the front-facing camera, rotated by the display
     * orientation and translated back, with width and height swapped when the
     * rotation is 90 or 270 degrees.
     * 
     * </pre>
     * 
     * @param matrix result matrix
     * @param width preview buffer width
     * @param height preview buffer height
     * @param cameraOrientation camera sensor orientation in degrees
     * @param facing camera facing, 0 for the front-facing camera
     * @param displayRotation display rotation in degrees
     */
    public static void postConcatPreviewDisplayMatrix(
        Matrix matrix,
        int width,
        int height,
        int cameraOrientation,
        int facing,
        int displayRotation)
    {

        // rotate to preview buffer
        {
            float cX = (width / 2.0f);
            float cY = (height / 2.0f);

            int degrees = getDisplayOrientation(cameraOrientation, facing, displayRotation);

            // Post-concatenation applies these steps to points in call order: centre to origin,
            // mirror, rotate, then move back. Reordering them changes the result.
            matrix.postTranslate(-cX, -cY);

            if (0 == facing) {
                // mirror the front-facing camera image
                matrix.postScale(-1, 1);
            }

            // rotate point in screen into preview buffer
            matrix.postRotate(degrees);

            // After a 90 or 270 rotation, the output is height wide and width tall. For example, a
            // 640x480 buffer moves back by (240, 320).
            if (90 == degrees || 270 == degrees) {
                // width and height are swapped by the rotation
                matrix.postTranslate(cY, cX);
            } else {
                matrix.postTranslate(cX, cY);
            }
        }

    }

    /**
     * The inverse of postConcatPreviewDisplayMatrix: maps points from the
     * preview display back into the preview data.
     */
    public static void postConcatDisplayToPreviewDataMatrix(
        Matrix matrix,
        int width,
        int height,
        int cameraOrientation,
        int facing,
        int displayRotation)
    {
        float cX = (width / 2.0f);
        float cY = (height / 2.0f);

        int degrees = getDisplayOrientation(cameraOrientation, facing, displayRotation);

        // This undoes the final translation of postConcatPreviewDisplayMatrix. The later steps run
        // that method's steps in reverse order.
        if (90 == degrees || 270 == degrees) {
            // width and height are swapped by the rotation
            matrix.postTranslate(-cY, -cX);
        } else {
            matrix.postTranslate(-cX, -cY);
        }

        // rotate point on the display back into the preview data
        matrix.postRotate(-degrees);

        if (0 == facing) {
            // mirror the front-facing camera image
            matrix.postScale(-1, 1);
        }

        matrix.postTranslate(cX, cY);
    }

    /**
     * Score a frame rate range, favouring a high maximum.
     * 
     * @param frameRate target frame rate
     * @param range [minimum, maximum] frame rate
     * @return score, higher is better
     */
    public static int scoreFrameRateRange(int frameRate, int range[]) {
        int min = range[0];
        int max = range[1];
        // focus on maximum FPS
        if (max >= frameRate) {
            // Range values share frameRate's units. Example: target 30000 with range [15000,
            // 30000] gives (15000 - 90000 + 180000) / 4 = 26250.
            return (min - max * 3 + frameRate * 6) / 4;
        }
        // if can't handle this FPS, then choose highest FPS we can do
        return (min * 3 + max - frameRate * 4) / 4;
    }

    public static int scoreFrameRateRange2(int frameRate, int range[]) {
        // minimum frame rate
        int min = range[0];
        // maximum frame rate
        int max = range[1];

        // focus on (minimum FPS and maximum FPS) and FPS close to preferred FPS
        if (max >= frameRate) {
            // Example for target 30000: [15000, 30000] gives 26250 and [30000, 30000] gives 22500.
            // A lower minimum scores higher.
            return (-min - max * 2 + frameRate * 6) / 4;
        }
        // if can't handle this FPS, then choose highest FPS we can do
        return (min * 3 + max - frameRate * 4) / 4;
    }

    public static int[] findBestFrameRateRange(final int fps, int[][] ranges) {
        // The clone is shallow, so sorting leaves the caller's order intact while sharing the
        // inner arrays. Empty ranges make ranges[0] throw.
        ranges = ranges.clone();
        // Converts frames per second to the range units, e.g. 30 becomes 30000.
        final int target = fps * 1000;


        /**
         * sort ranges by descending score, best first
         */
        Arrays.sort(ranges, new Comparator<int[]>()
        {
            @Override
            public int compare(int[] A, int[] B) {
                // Negating the difference sorts by descending score.
                return -(scoreFrameRateRange2(target, A) - scoreFrameRateRange2(target, B));
            }
        });


        return ranges[0];
    }

    public static int findFirst(int[] supportedValues, int... preferredValues) {
        for (int value : preferredValues) {
            if (ArrayUtil.contains(supportedValues, value)) {
                return value;
            }
        }
        // If no preferred value is supported, the last preferred value is still returned. An empty
        // preferredValues throws.
        return preferredValues[preferredValues.length - 1];
    }

    public static int getPreviewBufferOrientation(int facing, int orientation) {
        // base orientation 2 for the front-facing camera (facing 0), 1 otherwise
        int baseOrientationDisplayCentric =
            facing == 0 ? 2 : 1;
        return OrientationSupport.rotate(baseOrientationDisplayCentric, orientation);
    }

    public static boolean isSizeChanged(int[] previous, int[] current) {
        // Arrays.equals treats two nulls as equal. A null paired with an array counts as changed.
        return !Arrays.equals(previous, current);
    }
}
