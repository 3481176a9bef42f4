package me.ele.scan.util.camera;

import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Rotation of camera pictures: the matrix that turns a picture upright from its EXIF
 * orientation, and the rotation a capture needs for the device's orientation (for the usual
 * sensors, mounted at 90 degrees at the back and 270 at the front).
 */
public final class ExifRotation {

    static final int BACK_SENSOR_ORIENTATION = 90;
    static final int FRONT_SENSOR_ORIENTATION = 270;

    private ExifRotation() {
    }

    /**
     * Identity for ORIENTATION_NORMAL and for unknown values.
     */
    public static Matrix toMatrix(int exifOrientation) {
        Matrix matrix = new Matrix();
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                break;
            default:
                break;
        }
        return matrix;
    }

    public static Matrix getRotationMatrix(int exifOrientation) {
        return toMatrix(exifOrientation);
    }

    /**
     * Degrees (0, 90, 180 or 270) a capture is turned by for a device held at deviceOrientation
     * degrees; the device orientation is rounded to the nearest quarter turn.
     */
    public static int computeRotation(int deviceOrientation, boolean frontFacing) {
        int device = ((Math.round(deviceOrientation / 90f) * 90) % 360 + 360) % 360;
        return frontFacing
                ? (FRONT_SENSOR_ORIENTATION - device + 360) % 360
                : (BACK_SENSOR_ORIENTATION + device) % 360;
    }

    public static int getRotation(int deviceOrientation, boolean frontFacing) {
        return computeRotation(deviceOrientation, frontFacing);
    }
}
