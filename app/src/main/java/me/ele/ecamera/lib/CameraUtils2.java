/*
 * Picks camera preview and picture sizes from the lists a Camera.Parameters object reports, and
 * checks whether the camera permission is granted. Both size finders sort the supported list with
 * AreaComparator so that, among equally good candidates, the smaller size wins. Each public static
 * method first offers its arguments to the $ipChange dispatcher and returns that result when
 * support() accepts the key; otherwise it runs its own body.
 */
package me.ele.ecamera.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(382631221);
    }

    /**
     * Returns the preview size whose width, or height when degress is 90 or 270, is closest to
     * width. The list is sorted by ascending area, and the strict < keeps the first, smallest, of
     * tied sizes. Example: degress 90 and width 720 with sizes 1920x1080 and 1280x720 give
     * differences 360 and 0, so 1280x720 wins. An empty list yields null.
     */
    static public Camera.Size findBestPreviewSize(int degress,int width, Camera.Parameters parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119773")) {
            return (Camera.Size) change.ipc$dispatch("119773", new Object[]{degress, width, parameters});
        }
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Collections.sort(supportedPreviewSizes, new AreaComparator());

        int targetWidth = width;
        Camera.Size bestSize = null;

        int min_check = Integer.MAX_VALUE;
        for (Camera.Size s : supportedPreviewSizes) {
            int currAbs = s.width;
            // At 90 or 270 degrees the size's height is the dimension compared against width.
            if (degress == 90 || degress == 270) {
                currAbs = s.height;
            }
            int finalAbs = Math.abs(currAbs - targetWidth);
            if (finalAbs < min_check) {
                min_check = finalAbs;
                bestSize = s;
            }
        }
        return bestSize;
    }



    /**
     * Returns the picture size at least as wide as cameraRatio whose width-to-height ratio is
     * closest to cameraRatio's, or null if no size is that wide. Example: cameraRatio 1280x720
     * (1.78) against 1600x1200 (1.33) and 1920x1080 (1.78) picks 1920x1080 with difference 0.
     */
    static public Camera.Size findBestPictureSize(int degress, Camera.Size cameraRatio,Camera.Parameters parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119765")) {
            return (Camera.Size) change.ipc$dispatch("119765", new Object[]{degress, cameraRatio, parameters});
        }
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        // The list is sorted by descending area but walked from the end, so sizes are visited
        // smallest first and a tie in ratio difference keeps the smaller picture.
        Collections.sort(sizes, Collections.reverseOrder(new AreaComparator()));
        double diff = Double.MAX_VALUE;
        //横屏方向以width作为长宽比
        double cameraAspectRatio = (double) cameraRatio.width / cameraRatio.height;
        Camera.Size selectedSize = null;
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Camera.Size s = sizes.get(i);
            // Sizes narrower than the reference are never chosen, even when their ratio matches
            // exactly.
            if (s.width < cameraRatio.width) {
                continue;
            }
            double aspectRatio = (double) s.width / s.height;
            if (Math.abs(aspectRatio - cameraAspectRatio) < diff) {
                diff = Math.abs(aspectRatio - cameraAspectRatio);
                selectedSize = s;
            }
        }
        return selectedSize;
    }

    /**
     * Orders sizes by width times height, ascending; the private constructor means only
     * CameraUtils2 can create it.
     */
    public static class AreaComparator implements Comparator<Camera.Size> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-19379418);
            ReportUtil.addClassCallTime(-2099169482);
        }

        private AreaComparator() {}

        @Override
        public int compare(final Camera.Size lhs, final Camera.Size rhs) {
            return compareArea(lhs, rhs);
        }

        public int compareArea(final Camera.Size lhs, final Camera.Size rhs) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "119745")) {
                return (Integer) change.ipc$dispatch("119745", new Object[]{this, lhs, rhs});
            }
            // Areas are compared rather than subtracted, so the result is always -1, 0 or 1.
            final int area_left = lhs.width * lhs.height;
            final int area_right = rhs.width * rhs.height;
            if (area_left < area_right) {
                return -1;
            } else if (area_left > area_right) {
                return 1;
            }
            return 0;
        }
    }

    public static boolean hasCameraPermission(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119780")) {
            return (Boolean) change.ipc$dispatch("119780", new Object[]{context});
        }
        // Checks the calling process or this app itself; true only for PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
