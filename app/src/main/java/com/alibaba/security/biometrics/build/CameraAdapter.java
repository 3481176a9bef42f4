package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.security.biometrics.camera.size.AspectRatio;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

/**
 * The type Camera adapter.
 */
public abstract class CameraAdapter implements CameraController {

    /**
     * The constant MIN_SIDE.
     */
    public static final int MIN_SIDE = 300;

    /**
     * The constant MAX_SIDE.
     */
    public static final int MAX_SIDE = 540;

    /**
     * The TAG.
     */
    public static final String TAG = "CameraAdapter";

    /**
     * The Context.
     */
    public final Context context;

    /**
     * The Params.
     */
    public ALBiometricsParams params;

    /**
     * Camera info
     */
    public Point pictureSize;

    /**
     * The Preview size.
     */
    public Point previewSize;

    /**
     * 获取帧方向.
     */
    public int frameRotation;

    /**
     * The Callback.
     */
    public FrameCallback callback;

    /**
     * The Opened.
     */
    public volatile boolean opened = false;

    /**
     * The Display rotation.
     */
    public int displayRotation;

    /**
     * The Handler.
     */
    public MainHandler handler;

    /**
     * The Frame data.
     */
    public byte[] frameData;

    /**
     * The Size comparator.
     */
    public Comparator<Point> sizeComparator;

    /**
     * Instantiates a new Camera adapter.
     *
     * @param context the context
     * @param params  the params
     */
    public CameraAdapter(Context context, ALBiometricsParams params) {
        this.context = context;
        this.params = params;
        // The handler is bound to the main looper, so success and error notifications run on the
        // main thread whichever thread posts them.
        this.handler = new MainHandler(this);
        // The default comparator ranks sizes by distance to 640x480. It is used by
        // selectSizeByRatio.
        this.sizeComparator = new SizeDistanceComparator(640, 480);
    }

    /**
     * Select preview size by aspect point.
     *
     * @param sizes the sizes
     * @return the point
     */
    private Point selectPreviewSizeByAspect(List<Point> sizes) {
        AspectRatioGroups groups = new AspectRatioGroups();
        for (Point size : sizes) {

            groups.add(new Size2(size.x, size.y));
        }
        // Prefer sizes of the DEFAULT aspect ratio. If none exist, fall back to the ratio picked
        // by findDefaultRatio.
        SortedSet<Size2> sizeGroup = groups.getSizes(AspectRatio.DEFAULT);
        if (sizeGroup == null) {
            sizeGroup = groups.getSizes(findDefaultRatio(groups));
        }
        // Returns the first size whose shorter side is within [MIN_SIDE, MAX_SIDE], else the last
        // size of the set. It is null only for an empty set.
        Size2 size = findSizeInRange(sizeGroup, MAX_SIDE, MIN_SIDE);
        if (size == null) {
            // Retry accepting any shorter side up to MAX_SIDE.
            size = findSizeInRange(sizeGroup, MAX_SIDE, 0);
        }
        return new Point(size.getWidth(), size.getHeight());
    }

    @Override
    public void setPreviewCallback(final FrameCallback p) {
        // Ignored while the camera is open, so the callback cannot be swapped mid-session. The
        // callback is set before openCamera so that notifications from opening reach it.
        if (opened) {
            return;
        }
        this.callback = p;
        openCamera();
    }

    @Override
    public void startPreview() {
        // Only acts while open: it closes the camera, then clears the callback so notifiers still
        // queued on the handler deliver nothing.
        if (!opened) {
            return;
        }
        closeCamera();
        this.callback = null;
        this.opened = false;
    }

    @Override
    public Point getPreviewSize() {
        return previewSize;
    }

    @Override
    public int getOrientation() {
        return frameRotation;
    }

    @Override
    public byte[] captureFrame() {
        // Returns the array last passed to dispatchFrame, not a copy. It is null until the first
        // frame is dispatched.
        return frameData;
    }

    /**
     * 通知外部已经拍摄成功了。
     */
    public void notifySuccess() {
        // Posted to the main handler. The callback is looked up when the notifier runs.
        handler.post(new SuccessNotifier(this));
    }

    /**
     * 实际的错误通知由主线程进行派发。
     *
     * @param error the error
     * @param msg   the msg
     */
    public void notifyError(int error, String msg) {
        handler.post(new ErrorNotifier(this, error, msg));
    }

    /**
     * 先按边长范围筛选候选尺寸，筛选不到时逐步放宽，
     * 再按宽高比排序取第一个。
     *
     * @param sizes the sizes
     * @return the point
     */
    private Point selectClosestAspectSize(List<Point> sizes) {
        if (sizes == null) {
            return null;
        }
        // Tiers: shorter side in [300, 540], then any shorter side up to 540, then every size. A
        // non-null empty list reaches get(0) and throws IndexOutOfBoundsException.
        List<Point> legalSizes = new LinkedList<>();
        legalSizes.addAll(filterSizesInRange(sizes, MAX_SIDE, MIN_SIDE));
        if (legalSizes.size() == 0) {
            legalSizes.addAll(filterSizesInRange(sizes, MAX_SIDE, 0));
        }
        if (legalSizes.size() == 0) {
            legalSizes.addAll(sizes);
        }
        // Target ratio 0 ranks sizes by short/long side ratio, smallest first, so the widest shape
        // wins: 960x540 (0.5625) sorts before 640x480 (0.75). Sizes with a zero side sort first.
        Collections.sort(legalSizes, new AspectRatioComparator(0));
        return legalSizes.get(0);
    }

    /**
     * Dispatch frame.
     *
     * @param data     the data
     * @param rotation the rotation
     */
    public void dispatchFrame(byte[] data, int rotation) {
        // Rotation and data are stored before the callback so that getOrientation and captureFrame
        // match the frame being delivered. previewSize must be set once the camera is open.
        if (callback != null && opened) {
            this.frameRotation = rotation;
            this.frameData = data;
            callback.onFrame(data, previewSize.x, previewSize.y, rotation);
        }
    }

    /**
     * Record the camera session related fields.
     *
     * @return the config
     */
    @Override
    public PreviewSizeConfig getCameraSession() {

        // pictureSize and previewSize must both be set, otherwise this throws
        // NullPointerException.
        PreviewSizeConfig config = new PreviewSizeConfig();
        config.mPictureWidth = pictureSize.x;
        config.mPictureHeight = pictureSize.y;
        config.mPreviewWidth = previewSize.x;
        config.mPreviewHeight = previewSize.y;
        return config;
    }

    /**
     * Select preview size point.
     *
     * @param sizes the sizes
     * @return the point
     */
    public Point selectPreviewSize(List<Point> sizes) {
        if (params.cameraPreviewSizeSwitch) {
            return selectPreviewSizeByAspect(sizes);
        } else {
            return selectClosestAspectSize(sizes);
        }
    }

    /**
     * Find default ratio aspect ratio.
     *
     * @param groups the groups
     * @return the aspect ratio
     */
    private AspectRatio findDefaultRatio(AspectRatioGroups groups) {
        AspectRatio target = null;
        // Returns DEFAULT if present, otherwise the last ratio in iteration order. It returns null
        // when there are no ratios.
        for (AspectRatio ratio : groups.getRatios()) {
            target = ratio;
            if(AspectRatio.DEFAULT.equals(ratio)){
                break;
            }
        }
        return target;
    }

    /**
     * Find size in range.
     *
     * @param set the set
     * @param max the max
     * @param min the min
     * @return the size 2
     */
    private Size2 findSizeInRange(SortedSet<Size2> set, int max, int min) {
        Size2 min2 = null;
        for (Size2 size : set) {
            min2 = size;
            if (Math.min(min2.getWidth(), min2.getHeight()) <= max &&
                    Math.min(min2.getWidth(), min2.getHeight()) >= min) {
                break;
            }
        }
        return min2;
    }

    /**
     * Filter sizes in range list.
     *
     * @param sizes the sizes
     * @param max   the max
     * @param min   the min
     * @return the list
     */
    private List<Point> filterSizesInRange(List<Point> sizes, int max, int min) {
        List<Point> list = new ArrayList<>();
        // Null input yields an empty list, and the input order is kept.
        if (sizes != null) {
            for (Point p : sizes) {
                if (Math.min(p.x, p.y) <= max &&
                        Math.min(p.x, p.y) >= min) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * Select point.
     *
     * @param sizes      the sizes
     * @param ratio      the ratio
     * @param targetSize the target size
     * @return the point
     */
    public Point selectSizeByRatio(List<Point> sizes, float ratio, int targetSize) {
        if (sizes == null) {
            return null;
        }
        // Sorts the caller's list in place by distance to the comparator target, 640x480 by
        // default.
        Collections.sort(sizes, sizeComparator);
        int target = 0;
        for (Point p : sizes) {
            if (p.x >= targetSize && matchesAspectRatio(p, ratio)) {
                break;
            }
            target++;
        }
        // When no size has a width of at least targetSize and a matching ratio, the size closest
        // to the target is used. An empty list throws here.
        return sizes.get(target == sizes.size() ? 0 : target);
    }

    /**
     * Matches aspect ratio boolean.
     *
     * @param p     the p
     * @param ratio the ratio
     * @return the boolean
     */
    private boolean matchesAspectRatio(Point p, float ratio) {
        // Compares width/height only, with an absolute tolerance of 0.05. For ratio 1.333, 800x600
        // matches and 1280x720 (1.778) does not. A zero height gives infinity or NaN, which never
        // matches.
        return Math.abs((float) p.x / (float) p.y - ratio) <= 0.05;
    }

    /**
     * Open camera.
     */
    public abstract void openCamera();

    /**
     * Close camera.
     */
    public abstract void closeCamera();

    /**
     * Apply parameters.
     */
    public abstract void applyParameters();

    /**
     * The type Main handler.
     */
    public static class MainHandler extends Handler {

        /**
         * The Adapter.
         */
        public final CameraAdapter adapter;

        /**
         * Instantiates a new Main handler.
         *
         * @param adapter the adapter
         */
        public MainHandler(CameraAdapter adapter) {
            super(Looper.getMainLooper());
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

        }
    }

    /**
     * The type Aspect ratio comparator.
     */
    public class AspectRatioComparator implements Comparator {

        /**
         * The Target ratio.
         */
        public float targetRatio = -1;

        /**
         * Instantiates a new Aspect ratio comparator.
         *
         * @param ratio the ratio
         */
        public AspectRatioComparator(float ratio) {
            targetRatio = ratio;
        }

        /**
         * Compare aspect ratio int.
         *
         * @param p1 the p 1
         * @param p2 the p 2
         * @return the int
         */
        public int compareAspectRatio(Point p1, Point p2) {
            // A size with a zero side always ranks before the other, which avoids division by
            // zero.
            if (p1.x == 0 || p1.y == 0) {
                return -100000;
            }
            if (p2.x == 0 || p2.y == 0) {
                return 100000;
            }
            float difference1 = Math.min(Math.abs((p1.x * 1f) / (p1.y * 1f) - targetRatio), Math.abs((p1.y * 1f) / (p1.x * 1f) - targetRatio));
            float difference2 = Math.min(Math.abs((p2.x * 1f) / (p2.y * 1f) - targetRatio), Math.abs((p2.y * 1f) / (p2.x * 1f) - targetRatio));
            // Differences are scaled by 1000 and truncated, so ratios closer than 0.001 compare
            // equal.
            return (int) (difference1 * 1000 - difference2 * 1000);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareAspectRatio((Point) o1, (Point) o2);
        }
    }

    /**
     * The type Size distance comparator.
     */
    public class SizeDistanceComparator implements Comparator {

        /**
         * The Target width.
         */
        public int targetWidth = -1;
        /**
         * The Target height.
         */
        public int targetHeight = -1;


        /**
         * Instantiates a new Size distance comparator.
         *
         * @param width2  the width 2
         * @param height2 the height 2
         */
        public SizeDistanceComparator(int width2, int height2) {
            this.targetWidth = width2;
            this.targetHeight = height2;
        }

        /**
         * Compare to target int.
         *
         * @param lhs the lhs
         * @param rhs the rhs
         * @return the int
         */
        public int compareToTarget(Point lhs, Point rhs) {
            // Sums the absolute width and height differences, ignoring any axis whose target is 0
            // or less. For target 640x480, 800x600 scores 160+120=280.
            int lhsDelta = 0;
            int rhsDelta = 0;
            if (targetWidth > 0) {
                lhsDelta += Math.abs(targetWidth - lhs.x);
                rhsDelta += Math.abs(targetWidth - rhs.x);
            }
            if (targetHeight > 0) {
                lhsDelta += Math.abs(targetHeight - lhs.y);
                rhsDelta += Math.abs(targetHeight - rhs.y);
            }
            return lhsDelta - rhsDelta;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareToTarget((Point) o1, (Point) o2);
        }
    }
}
