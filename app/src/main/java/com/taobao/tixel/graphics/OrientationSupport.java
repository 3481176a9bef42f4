/*
 * Converts between rotation angles in degrees and the eight ExifInterface orientation codes, and
 * composes those codes. The codes split into four pure rotations and four mirrored ones, which
 * isMirrored tells apart. append and relativize read codes as degrees through the getRotation
 * helpers, work in degrees, and turn the result back into a code with rotate or
 * getOrientationByRotation. Every method is static and no state is kept.
 */
package com.taobao.tixel.graphics;

import android.media.ExifInterface;

public class OrientationSupport
{
    /**
     * Returns the pure rotation code for an angle. An angle that is not a multiple of 90 after
     * normalizing falls to ORIENTATION_NORMAL, so 45 gives NORMAL rather than the nearest
     * rotation.
     */
    public static int getOrientationByRotation(int rotation) {
        int orientation;
        // Java's remainder keeps the sign of the dividend, so the +360 and the second % bring any
        // int into 0..359 without overflow: -90 % 360 is -90, adding 360 gives 270, so the result
        // is ROTATE_270, and 450 becomes 90.
        switch ((rotation % 360 + 360) % 360) {
        case 90:
            orientation = ExifInterface.ORIENTATION_ROTATE_90;
            break;
        case 180:
            orientation = ExifInterface.ORIENTATION_ROTATE_180;
            break;
        case 270:
            orientation = ExifInterface.ORIENTATION_ROTATE_270;
            break;
        default:
            orientation = ExifInterface.ORIENTATION_NORMAL;
            break;
        }
        return orientation;
    }

    /**
     * Adds rotation degrees to orientation. Pure rotations step NORMAL, ROTATE_90, ROTATE_180,
     * ROTATE_270, and mirrored codes stay mirrored, so rotating never adds or removes a flip. A
     * turn that normalizes to 0 or to a value that is not a multiple of 90, and any code outside
     * the eight, return orientation unchanged.
     */
    public static int rotate(int orientation, int rotation)
    {
        int newOrientation = orientation;
        // This is the same normalization as getOrientationByRotation, so rotate(ROTATE_90, -90) is
        // handled as 270 and returns NORMAL.
        switch ((rotation % 360 + 360) % 360) {
            // Mirrored codes cycle FLIP_HORIZONTAL, TRANSVERSE, FLIP_VERTICAL, TRANSPOSE and back
            // to the start. The private rotate90 holds the same table.
            case 90:
                switch (orientation) {
                    default:
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        newOrientation = ExifInterface.ORIENTATION_NORMAL;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        newOrientation = ExifInterface.ORIENTATION_TRANSPOSE;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        newOrientation = ExifInterface.ORIENTATION_TRANSVERSE;
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        newOrientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        newOrientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                        break;
                }
                break;
            // Each rotation moves to its opposite, and each mirrored code swaps with its partner
            // (FLIP_VERTICAL with FLIP_HORIZONTAL, TRANSPOSE with TRANSVERSE), so applying this
            // twice restores the input.
            case 180:
                switch (orientation) {
                    default:
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        newOrientation = ExifInterface.ORIENTATION_NORMAL;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        newOrientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        newOrientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        newOrientation = ExifInterface.ORIENTATION_TRANSVERSE;
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        newOrientation = ExifInterface.ORIENTATION_TRANSPOSE;
                        break;
                }
                break;
            // Each mapping undoes the matching one in the 90 branch: 90 turns FLIP_HORIZONTAL into
            // TRANSVERSE, and 270 turns TRANSVERSE back.
            case 270:
                switch (orientation) {
                    default:
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        newOrientation = ExifInterface.ORIENTATION_NORMAL;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        newOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        newOrientation = ExifInterface.ORIENTATION_TRANSPOSE;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        newOrientation = ExifInterface.ORIENTATION_TRANSVERSE;
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        newOrientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        newOrientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                        break;
                }
                break;
        }
        return newOrientation;
    }

    /**
     *
     * @param childOrientation Orientation to be changed
     * @param baseOrientation Reference direction
     */
    public static int relativize(int childOrientation, int baseOrientation) {
        // Computes an orientation X from the child and the base; in every case traced below,
        // append(childOrientation, X) returns baseOrientation. X is a pure rotation when both
        // inputs have the same mirror status and a mirrored code when they differ, because the
        // first branch ends in getOrientationByRotation and the others in rotate from
        // FLIP_HORIZONTAL.
        boolean childFlip = isMirrored(childOrientation);
        boolean baseFlip = isMirrored(baseOrientation);
        int relativeOrientation;
        int newChildOrientation;
        // Only the degree difference matters here. Child ROTATE_90 with base ROTATE_270 gives 270
        // - 90 = 180, so ROTATE_180, and append(ROTATE_90, ROTATE_180) is ROTATE_270. Child
        // FLIP_HORIZONTAL (0) with base TRANSVERSE (90) gives ROTATE_90.
        if (childFlip == baseFlip) { // both flip or both rotate
            newChildOrientation = getRotationAfterHorizontalFlip(childOrientation);
            // The difference can be negative, for example 90 - 270 = -180, which
            // getOrientationByRotation normalizes to 180.
            relativeOrientation = getRotationAfterHorizontalFlip(baseOrientation) - newChildOrientation;
            return getOrientationByRotation(relativeOrientation);
        } else {
            // Flipping the mirrored child yields a pure rotation that getRotationFast can read.
            // Child TRANSPOSE with base NORMAL flips to ROTATE_90, 0 - 90 = -90, and
            // rotate(FLIP_HORIZONTAL, -90) gives TRANSPOSE; append(TRANSPOSE, TRANSPOSE) is
            // NORMAL.
            if (childFlip) { // and baseFlip == false
                newChildOrientation = getRotationFast(flipHorizontally(childOrientation));
                relativeOrientation = getRotationFast(baseOrientation) - newChildOrientation;
            } else { // and baseFlip == true
                // Flipping the plain child makes it mirrored, so both sides are read with
                // getRotationAfterHorizontalFlip. Child ROTATE_90 with base FLIP_HORIZONTAL gives
                // TRANSPOSE, read as 270; 0 - 270 normalizes to 90, the result is TRANSVERSE, and
                // append(ROTATE_90, TRANSVERSE) is FLIP_HORIZONTAL.
                newChildOrientation = getRotationAfterHorizontalFlip(flipHorizontally(childOrientation));
                relativeOrientation = getRotationAfterHorizontalFlip(baseOrientation) - newChildOrientation;
            }
        }
        // rotate normalizes a negative difference, and starting from FLIP_HORIZONTAL keeps the
        // result mirrored.
        return rotate(ExifInterface.ORIENTATION_FLIP_HORIZONTAL, relativeOrientation);
    }

    /**
     *
     * @param baseOrientation Base direction
     * @param childOrientation Affecting direction
     */
    public static int append(int baseOrientation, int childOrientation) {
        // A mirrored child equals rotate(FLIP_HORIZONTAL, r), with r from
        // getRotationAfterHorizontalFlip, so the base is flipped and then turned by r, while a
        // plain child only turns the base. append(NORMAL, TRANSVERSE) flips to FLIP_HORIZONTAL,
        // turns by 90 and returns TRANSVERSE; append(ROTATE_90, ROTATE_90) returns ROTATE_180.
        final int rotationDegree;
        if (isMirrored(childOrientation)) {
            rotationDegree = getRotationAfterHorizontalFlip(childOrientation);
            // The flip has to be applied here because rotate never changes mirror status.
            baseOrientation = flipHorizontally(baseOrientation);
        } else {
            rotationDegree = getRotationFast(childOrientation);
        }
        return rotate(baseOrientation, rotationDegree);
    }

    /**
     * Pairs each code with its mirror: NORMAL with FLIP_HORIZONTAL, ROTATE_180 with FLIP_VERTICAL,
     * ROTATE_90 with TRANSPOSE, and ROTATE_270 with TRANSVERSE. Calling it twice on any of the
     * eight returns the input.
     */
    public static int flipHorizontally(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL: // 0
            // A code outside the eight is treated like NORMAL and comes back as FLIP_HORIZONTAL,
            // so a second call gives NORMAL rather than the original value.
            default:
                orientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // Y
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 180 Y
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180: // 180
                orientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE: // 90 Y
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90: // 90
                orientation = ExifInterface.ORIENTATION_TRANSPOSE;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE: // 270 Y
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270: // 270
                orientation = ExifInterface.ORIENTATION_TRANSVERSE;
                break;
        }
        return orientation;
    }

    /**
     * For a mirrored code, gives the r for which rotate(FLIP_HORIZONTAL, r) equals orientation:
     * TRANSVERSE gives 90 because rotate(FLIP_HORIZONTAL, 90) is TRANSVERSE. For pure rotations it
     * matches getRotationFast, and it differs from getRotationBeforeHorizontalFlip only on
     * TRANSPOSE and TRANSVERSE, where 90 and 270 swap.
     */
    public static int getRotationAfterHorizontalFlip(int orientation) {
        int rotationDegree;
        switch (orientation) {
            // NORMAL, FLIP_HORIZONTAL and unknown codes all give 0.
            default:
                rotationDegree = 0;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 180 Y
            case ExifInterface.ORIENTATION_ROTATE_180: // 180
                rotationDegree = 180;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE: // 270 Y
            case ExifInterface.ORIENTATION_ROTATE_90: // 90
                rotationDegree = 90;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE: // 90 Y
            case ExifInterface.ORIENTATION_ROTATE_270: // 270
                rotationDegree = 270;
                break;
        }
        return rotationDegree;
    }

    /**
     * For a mirrored code, gives the degrees of the pure rotation that flipHorizontally pairs it
     * with, so TRANSPOSE gives 90 through ROTATE_90. Pure rotations match getRotationFast, and
     * unknown codes give 0.
     */
    public static int getRotationBeforeHorizontalFlip(int orientation) {
        int rotationDegree;
        switch (orientation) {
            default:
                rotationDegree = 0;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 180 Y
            case ExifInterface.ORIENTATION_ROTATE_180: // 180
                rotationDegree = 180;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE: // 90 Y
            case ExifInterface.ORIENTATION_ROTATE_90: // 90
                rotationDegree = 90;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE: // 270 Y
            case ExifInterface.ORIENTATION_ROTATE_270: // 270
                rotationDegree = 270;
                break;
        }
        return rotationDegree;
    }

    /**
     * Get the angle of rotation. mirror returns 0.
     * @see #isMirrored(int)
     */
    public static int getRotationFast(int orientation) {
        // NORMAL, mirrored and unknown codes all give 0, so in this class it is called only on
        // codes already known not to be mirrored, either checked directly or after
        // flipHorizontally.
        int d;
        switch (orientation) {
            default:
                d = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                d = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                d = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                d = 270;
                break;
        }
        return d;
    }

    /**
     * Unknown codes count as not mirrored; append and relativize use this test to choose which
     * degree helper reads a code.
     */
    public static boolean isMirrored(int orientation) {
        return orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                || orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL
                || orientation == ExifInterface.ORIENTATION_TRANSPOSE
                || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
    }

    /**
     * Uses the same table as the 180 branch of rotate, and unknown codes come back unchanged.
     */
    private static int rotate180(int orientation) {
        switch (orientation) {
            default:
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                orientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                orientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                orientation = ExifInterface.ORIENTATION_TRANSVERSE;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                orientation = ExifInterface.ORIENTATION_TRANSPOSE;
                break;
        }
        return orientation;
    }

    /**
     * Uses the same table as the 270 branch of rotate.
     */
    private static int rotate270(int orientation) {
        switch (orientation) {
            default:
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // Y
                orientation = ExifInterface.ORIENTATION_TRANSPOSE;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 180 Y
                orientation = ExifInterface.ORIENTATION_TRANSVERSE;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                orientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                orientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                break;
        }
        return orientation;
    }

    /**
     * Uses the same table as the 90 branch of rotate.
     */
    private static int rotate90(int orientation) {
        switch (orientation) {
            default:
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // Y
                orientation = ExifInterface.ORIENTATION_TRANSVERSE;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 180 Y
                orientation = ExifInterface.ORIENTATION_TRANSPOSE;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                orientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                orientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                break;
        }
        return orientation;
    }

    /**
     * Returns true for exactly the four codes for which getRotationAfterHorizontalFlip gives 90 or
     * 270; unknown codes give false.
     */
    public static boolean shouldSwapWidthAndHeight(int orientation) {
        return orientation == ExifInterface.ORIENTATION_ROTATE_90
                || orientation == ExifInterface.ORIENTATION_ROTATE_270
                || orientation == ExifInterface.ORIENTATION_TRANSPOSE
                || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
    }
}
