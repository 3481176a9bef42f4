/*
 * Shared base for camera capture adapters, where subclasses supply openCamera, closeCamera,
 * startPreview and isCameraOpened. startCamera resets the frame counter, stores the listener and
 * calls openCamera; subclasses then push frames into onFrameData, which records the latest frame
 * and forwards it to the listener. notifySuccess and notifyError post status to the main thread,
 * and stopCamera closes the camera and drops the listener. Size helpers pick a preview size either
 * by short side near 480 (chooseBestSize) or by aspect ratio after sorting by distance to 640x480
 * (chooseSizeByRatio), and adjustSize can swap 720x540 for 640x480.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.alibaba.security.realidentity.service.camera.PreviewSize;
import com.alibaba.security.realidentity.service.camera.size.AspectRatio;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * @Description: 相机采集模块抽象类，提供了常用功能的实现
 */
public abstract class AbstractCameraAdapter implements CameraService {

    /**
     * Checked at the top of every method; when it is set and supports the method's key, the call
     * is forwarded to it instead of running the body.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "CameraAdapter";

    /**
     * Inclusive bounds on a size's short side for the first pass of findClosestSize.
     */
    public static final int MAX_SHORT_SIDE = 540;
    public static final int MIN_SHORT_SIDE = 300;
    /**
     * Short side that findClosestSize tries to get closest to.
     */
    public static final int REFERENCE_SHORT_SIDE = 480;

    /**
     * Bound to the main looper, so listener callbacks from notifySuccess and notifyError run on
     * the UI thread whatever thread reports them.
     */
    private final Handler mainHandler;

    public final Context context;
    // 采集回调
    public CameraListener callback;

    // 相机是否正在采集
    public volatile boolean running = false;
    public int cameraFacing;

    /**
     * Sorts candidates by distance to 640x480 in chooseSizeByRatio.
     */
    private final Comparator<Point> sizeComparator;
    public RPBizConfig bizConfig;
    // 预览尺寸
    public Point previewSize;
    public Point pictureSize;
    /**
     * Number of frames forwarded since the last startCamera.
     */
    public int frameCount;

    public int displayRotation;

    /**
     * 最近一帧的旋转角度
     */
    private int frameRotation;

    /**
     * 最近一帧的数据
     */
    private byte[] frameData;

    public AbstractCameraAdapter(Context context, RPBizConfig bizConfig) {
        this.context = context;
        frameCount = 0;
        this.bizConfig = bizConfig;
        mainHandler = new Handler(Looper.getMainLooper());
        sizeComparator = new SizeComparator(640, 480);
    }

    @Override
    public void startCamera(CameraListener callback) {
        // When AndroidInstantRuntime.support accepts this key, ipc$dispatch handles the call and
        // the body below is skipped; every method here uses the same pattern.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87613")) {
            change.ipc$dispatch("87613", new Object[]{this, callback});
            return;
        }
        //防止多次调用导致出错(重复打开相机等)
        if (running) {
            return;
        }

        // Reset here so the count covers only the new session.
        frameCount = 0;

        // The listener must be stored before openCamera, because frames and status that openCamera
        // triggers read callback.
        this.callback = callback;
        openCamera();
    }

    @Override
    public int getFrameRotation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87681")) {
            return ((Integer) change.ipc$dispatch("87681", new Object[]{this})).intValue();
        }
        return frameRotation;
    }

    @Override
    public Point getPreviewSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87685")) {
            return (Point) change.ipc$dispatch("87685", new Object[]{this});
        }
        return previewSize;
    }

    @Override
    public void stopCamera() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87691")) {
            change.ipc$dispatch("87691", new Object[]{this});
            return;
        }
        if (!running) {
            return;
        }
        // Runs only while running is true; this class itself clears running only here.
        closeCamera();

        // Clearing the listener also silences any notify runnable still queued, since those read
        // callback when they run.
        callback = null;
        running = false;
    }

    @Override
    public Map<String, Object> getCameraParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87694")) {
            return (Map) change.ipc$dispatch("87694", new Object[]{this});
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        PreviewSize size = new PreviewSize();
        // previewSize must be assigned before this is called.
        size.width = previewSize.x;
        size.height = previewSize.y;
        params.put("previewSize", size);
        return params;
    }

    public void notifySuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87700")) {
            change.ipc$dispatch("87700", new Object[]{this});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "88378")) {
                    change.ipc$dispatch("88378", new Object[]{this});
                    return;
                }
                // Reads callback when the runnable executes, not when it was posted, so a
                // stopCamera in between means no callback.
                CameraListener listener = callback;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public void notifyError(final int code, final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87624")) {
            change.ipc$dispatch("87624", new Object[]{this, Integer.valueOf(code), message});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "86982")) {
                    change.ipc$dispatch("86982", new Object[]{this});
                    return;
                }
                CameraListener listener = callback;
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    public void onFrameData(byte[] bytes, int rotation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87638")) {
            change.ipc$dispatch("87638", new Object[]{this, bytes, Integer.valueOf(rotation)});
            return;
        }
        // Frames that arrive before start or after stop are dropped without being counted or
        // stored.
        if (callback != null && running) {
            frameCount++;
            frameRotation = rotation;
            // Keeps the caller's array reference, not a copy; getFrameData returns this same
            // array.
            frameData = bytes;
            CameraListener listener = callback;
            // Width and height come from previewSize, so a subclass must set previewSize to match
            // the frames it delivers.
            listener.onPreviewFrame(bytes, previewSize.x, previewSize.y, rotation);
        }
    }

    @Override
    public abstract boolean isCameraOpened();

    public abstract void openCamera();

    public abstract void closeCamera();

    public abstract void startPreview();

    public Point chooseBestSize(List<Point> imagesPreviewSizes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87648")) {
            return (Point) change.ipc$dispatch("87648", new Object[]{this, imagesPreviewSizes});
        }
        SizeCollection collection = new SizeCollection();
        for (Point size : imagesPreviewSizes) {
            collection.add(new Dimension2(size.x, size.y));
        }
        // Prefers sizes of the default aspect ratio; when none are grouped under it, falls back to
        // the ratio findAspectRatio picks.
        SortedSet<Dimension2> sizes = collection.getSizes(AspectRatio.DEFAULT);
        if (sizes == null) {
            sizes = collection.getSizes(findAspectRatio(collection));
        }

        // First pass keeps only short sides 300 to 540; findClosestSize returns the set's first
        // size when nothing is in range.
        Dimension2 size = findClosestSize(sizes, MAX_SHORT_SIDE, MIN_SHORT_SIDE);
        if (size == null) {
            // 无法得到300~540范围内的尺寸
            size = findClosestSize(sizes, MAX_SHORT_SIDE, 0);
        }
        return new Point(size.getWidth(), size.getHeight());
    }

    private AspectRatio findAspectRatio(SizeCollection sizes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87552")) {
            return (AspectRatio) change.ipc$dispatch("87552", new Object[]{this, sizes});
        }
        AspectRatio ratio = null;
        // Returns AspectRatio.DEFAULT if present, otherwise the last ratio iterated, or null when
        // there are none.
        for (AspectRatio candidate : sizes.getRatios()) {
            ratio = candidate;
            if (AspectRatio.DEFAULT.equals(candidate)) {
                break;
            }
        }
        return ratio;
    }

    /**
     * 在短边位于 [minShortSide, maxShortSide] 的尺寸中选择短边最接近 480 的尺寸，
     * 没有满足条件的尺寸时返回集合中的第一个
     */
    private Dimension2 findClosestSize(SortedSet<Dimension2> sizes, int maxShortSide, int minShortSide) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87568")) {
            return (Dimension2) change.ipc$dispatch("87568", new Object[]{this, sizes, Integer.valueOf(maxShortSide), Integer.valueOf(minShortSide)});
        }
        Dimension2 size = null;
        int delta = Integer.MAX_VALUE;
        // E.g. short sides 360, 600 and 720: 600 and 720 exceed 540 and are skipped, so 360 wins
        // with delta 120.
        for (Dimension2 next : sizes) {
            int shortSide = Math.min(next.getWidth(), next.getHeight());
            if (shortSide > maxShortSide || shortSide < minShortSide) {
                // 不满足最大最小边长的结果被排除
                continue;
            }
            int nextDelta = Math.abs(shortSide - REFERENCE_SHORT_SIDE);
            // Strict comparison, so when two sizes are equally far from 480 the one met first in
            // set order is kept.
            if (nextDelta < delta) {
                delta = nextDelta;
                size = next;
            }
        }
        if (size == null) {
            return sizes.first();
        }
        return size;
    }

    public static class SizeComparator implements Comparator {
        private static transient IpChange $ipChange;

        public int targetWidth;
        public int targetHeight;

        public SizeComparator(int width, int height) {
            this.targetWidth = width;
            this.targetHeight = height;
        }

        /**
         * Sums absolute differences in width and height from the target, ignoring a dimension
         * whose target is 0 or less. With target 640x480, 720x540 scores 80+60=140 and 640x360
         * scores 0+120=120, so 640x360 sorts first.
         */
        public int compareDistance(Point pointA, Point pointB) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "87441")) {
                return ((Integer) change.ipc$dispatch("87441", new Object[]{this, pointA, pointB})).intValue();
            }
            int distanceA = 0, distanceB = 0;
            if (targetWidth > 0) {
                distanceA += Math.abs(targetWidth - pointA.x);
                distanceB += Math.abs(targetWidth - pointB.x);
            }
            if (targetHeight > 0) {
                distanceA += Math.abs(targetHeight - pointA.y);
                distanceB += Math.abs(targetHeight - pointB.y);
            }
            // Negative means pointA is closer to the target than pointB.
            return distanceA - distanceB;
        }

        @Override
        public int compare(Object objA, Object objB) {
            return compareDistance((Point) objA, (Point) objB);
        }
    }

    public Point chooseSizeByRatio(List<Point> sizes, float R0, int minWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87656")) {
            return (Point) change.ipc$dispatch("87656", new Object[]{this, sizes, Float.valueOf(R0), Integer.valueOf(minWidth)});
        }
        if (sizes == null) {
            return null;
        }
        // 按照与 640x480 的距离从小到大排序
        Collections.sort(sizes, this.sizeComparator);
        // Index of the first size that is wide enough and matches the ratio; it equals the list
        // size when none does.
        int size = 0;
        for (Point point : sizes) {
            // E.g. R0 4/3 and minWidth 600: 640x480 passes, 640x360 fails the ratio, 480x360 fails
            // the width.
            if (point.x >= minWidth && isRatioMatch(point, R0)) {
                // 第一个满足其宽度不小于最小宽度并且宽高比匹配的尺寸
                break;
            }
            size++;
        }

        // 没找到满足条件的尺寸，使用最接近 640x480 的尺寸
        if (size == sizes.size()) {
            // Index 0 holds the size closest to 640x480 after the sort.
            size = 0;
        }
        return sizes.get(size);
    }

    private boolean isRatioMatch(Point size, float R0) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87601")) {
            return ((Boolean) change.ipc$dispatch("87601", new Object[]{this, size, Float.valueOf(R0)})).booleanValue();
        }
        // Tolerance is 0.05 on width divided by height: 720x540 gives 1.333 and matches R0 1.333;
        // 640x360 gives 1.778 and does not. A zero height yields Infinity or NaN, and neither
        // passes the check.
        float r = Math.abs((float) size.x / (float) size.y - R0);
        return r <= 0.05;
    }

    @Override
    public byte[] getFrameData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87666")) {
            return (byte[]) change.ipc$dispatch("87666", new Object[]{this});
        }
        return frameData;
    }

    /**
     * 强制修改分辨率
     */
    public Point adjustSize(Point point) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87671")) {
            return (Point) change.ipc$dispatch("87671", new Object[]{this, point});
        }
        // Only applies when a degrade config exists and requests the forced change.
        if (bizConfig != null && bizConfig.getDegradeConfig() != null && bizConfig.getDegradeConfig().isForceCameraSizeChange) {
            // Only an exact 720x540 is replaced; any other size, including 540x720, is returned
            // unchanged.
            if (point.x == 720 && point.y == 540) {
                // A new Point is created, so the caller's object is left unmodified.
                point = new Point();
                point.x = 640;
                point.y = 480;
            }
        }
        return point;
    }
}
