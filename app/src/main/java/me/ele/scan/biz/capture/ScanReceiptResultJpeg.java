/*
 * Holds the most recent processed JPEG bytes of a receipt capture in one process-wide instance and
 * pushes each new result to registered listeners through MainHandler2. updateResult stores the
 * bytes in an atomic reference and then hands them to the nested dispatcher, which calls every
 * listener in registration order; getResultBytes reads the stored array back and initDispatcher
 * returns the dispatcher used for registration. The static preProcessResultBytes turns camera
 * bytes into an upright, portrait, ratio-cropped JPEG: decode, rotate by the given rotation,
 * rotate a further 90 degrees if still landscape, crop centrally towards the reference ratio, then
 * compress with limits taken from ScanConfig.
 */
package me.ele.scan.biz.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.scan.util.camera.ExifRotation;
import me.ele.scan.camera.config.Thumbnails;
import me.ele.scan.biz.config.ScanConfig;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;
import me.ele.scan.thread.MainHandler2;

/**
 * 主要保存结果, 传递结果
 */
public final class ScanReceiptResultJpeg {
    /**
     * When set and the runtime reports support for a method's key, every method here forwards its
     * arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ScanReceiptCaptureResult";

    /**
     * Keeps the array reference passed to updateResult, not a copy, so getResultBytes on any
     * thread sees the latest stored array.
     */
    private final AtomicReference<byte[]> resultBytes = new AtomicReference<>();

    private final ResultDispatcher dispatcher = new ResultDispatcher();

    static {
        ReportUtil.addClassCallTime(1474959120);
    }

    /**
     * Only LazyHolder calls this, so getInstance always yields the single instance.
     */
    private ScanReceiptResultJpeg() {
    }

    public void updateResult(byte[] newRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104423")) {
            change.ipc$dispatch("104423", new Object[]{this, newRes});
            return;
        }
        // Stored before dispatching, so a listener reading getResultBytes from its callback sees
        // this array or a newer one; null is stored and dispatched like any other value.
        resultBytes.set(newRes);
        dispatcher.dispatchAsync(newRes);
    }

    public byte[] getResultBytes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104407")) {
            return (byte[]) change.ipc$dispatch("104407", new Object[]{this});
        }
        return resultBytes.get();
    }

    /**
     * Returns the same dispatcher on every call whatever context is passed.
     */
    public ResultDispatcher initDispatcher(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104410")) {
            return (ResultDispatcher) change.ipc$dispatch("104410", new Object[]{this, context});
        }
        BuildVariant.isDebuggable(context);
        return dispatcher;
    }


    /**
     * Fans one byte array out to its listeners; the list lives only in this object, which the
     * singleton owns, so it is shared by every caller.
     */
    public static final class ResultDispatcher {
        private static transient IpChange $ipChange;

        private final List<ResultListener> listeners = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(-1566128573);
        }

        private ResultDispatcher() {
        }

        private void dispatchAsync(byte[] bytes) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "104392")) {
                change.ipc$dispatch("104392", new Object[]{this, bytes});
                return;
            }
            // The lambda captures this call's array, so listeners receive exactly these bytes even
            // if resultBytes is replaced before the dispatch runs.
            MainHandler2.getInstance().runNowOrPost(() -> dispatch(bytes));
        }

        private void dispatch(byte[] bytes) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "104386")) {
                change.ipc$dispatch("104386", new Object[]{this, bytes});
                return;
            }
            // addListener does not check for duplicates, so a listener added twice is called twice
            // per result; removeListener drops only its first occurrence.
            for (ResultListener listener : listeners) {
                listener.onResult(bytes);
            }
        }

        public void addListener(ResultListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "104384")) {
                change.ipc$dispatch("104384", new Object[]{this, listener});
                return;
            }
            // Dropping null here keeps dispatch from ever calling onResult on a null listener.
            if (listener == null) {
                return;
            }
            listeners.add(listener);
        }

        public void removeListener(ResultListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "104388")) {
                change.ipc$dispatch("104388", new Object[]{this, listener});
                return;
            }
            if (listener == null) {
                return;
            }
            listeners.remove(listener);
        }


        public interface ResultListener {
            void onResult(byte[] bytes);
        }
    }


    /**
     * originBytes must be non-null and decodable, because its length and the decoded bitmap's size
     * are read without checks; only a failed compression leads to a null return.
     */
    @Nullable
    public static byte[] preProcessResultBytes(
            Size corSize,
            byte[] originBytes,
            final int cameraRotation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104417")) {
            return (byte[]) change.ipc$dispatch("104417", new Object[]{corSize, originBytes, cameraRotation});
        }

        logInfo("preProcessResultBytes",
                LogEntry.of("bytes.length", originBytes.length),
                LogEntry.of("orientation", cameraRotation));

        ///////////////////
        // origin bitmap
        ///////////////////
        Bitmap originBmp = BitmapFactory.decodeByteArray(originBytes, 0, originBytes.length);

        logInfo("preProcessResultBytes",
                LogEntry.of("originBmp.width", originBmp.getWidth()));
        logInfo("preProcessResultBytes",
                LogEntry.of("originBmp.height", originBmp.getHeight()));

        ///////////////////
        // 根据 Exif rotation 进行调整
        ///////////////////
        Matrix matrix = ExifRotation.getRotationMatrix(cameraRotation);
        // Filtering is enabled so rotations other than multiples of 90 degrees are smoothed.
        Bitmap bmpByExif = Bitmap.createBitmap(originBmp, 0, 0,
                originBmp.getWidth(), originBmp.getHeight(),
                matrix, true);


        logInfo("preProcessResultBytes",
                LogEntry.of("bmpByExif.width", bmpByExif.getWidth()),
                LogEntry.of("bmpByExif.height", bmpByExif.getHeight()));

        ///////////////////
        // 处理 bmpByRotation, 看是否适合做旋转
        ///////////////////

        // 只要看输出的图片是否是横竖屏的图片, 就是为了确定是否要进行 90 度调整
        boolean needRotation90 = bmpByExif.getHeight() != Math.max(bmpByExif.getWidth(), bmpByExif.getHeight());

        logInfo("preProcessResultBytes", LogEntry.of("needRotation90", needRotation90));

        // True only when the rotated image is wider than tall; a further 90-degree turn then makes
        // it portrait, for example 1920x1080 becomes 1080x1920, while square images stay as they
        // are.
        if (needRotation90) {
            matrix = new Matrix();
            matrix.postRotate(90F);
            bmpByExif = Bitmap.createBitmap(
                    bmpByExif, 0, 0,
                    bmpByExif.getWidth(), bmpByExif.getHeight(), matrix, true);
        }
        logInfo("preProcessResultBytes",
                LogEntry.of("bmpByRotation90.width", bmpByExif.getWidth()),
                LogEntry.of("bmpByRotation90.height", bmpByExif.getHeight()));


        ///////////////////
        // 根据参考尺寸进行调整
        ///////////////////
        float referWidthF = corSize.getWidth();
        // The reference ratio is normalised to at most 1, and after the step above the bitmap
        // ratio is at most 1 as well.
        float referHeightF = corSize.getHeight();
        float bmpWidthF = bmpByExif.getWidth();
        float bmpHeightF = bmpByExif.getHeight();

        float referPortraitRatio;
        if (referWidthF < referHeightF) {
            referPortraitRatio = referWidthF / referHeightF;
        } else {
            referPortraitRatio = referHeightF / referWidthF;
        }
        float bmpPortraitRatio = bmpWidthF / bmpHeightF;

        logInfo("preProcessResultBytes",
                LogEntry.of("referWidthF", referWidthF),
                LogEntry.of("referHeightF", referHeightF),
                LogEntry.of("bmpWidthF", bmpWidthF),
                LogEntry.of("bmpHeightF", bmpHeightF),
                LogEntry.of("referPortraitRatio", referPortraitRatio),
                LogEntry.of("bmpPortraitRatio", bmpPortraitRatio)
        );

        // Math.round maps these ratios to 0 below 0.5 and to 1 from 0.5 up, so a crop happens only
        // when the two ratios fall on different sides of 0.5: reference 0.4615 against bitmap
        // 0.5625 crops, reference 0.667 against bitmap 0.5625 leaves the bitmap as it is.
        if (Math.round(referPortraitRatio) != Math.round(bmpPortraitRatio)) {
            //
            // bmpPortraitRatio < referPortraitRatio 时 bmp 偏高了, 掐头去尾
            // 一直保持宽度不变, 改变高度
            //
            if (referPortraitRatio > bmpPortraitRatio) {

                // Example: a 900x1920 bitmap (0.469) with reference 0.5625 gives a height of
                // round(900 / 0.5625) = 1600 and an offset of round((1920 - 1600) / 2) = 160,
                // cutting equal bands from top and bottom.
                int bmpHeightByReferRatio = Math.round(bmpByExif.getWidth() / referPortraitRatio);
                int delta = Math.round((bmpByExif.getHeight() - bmpHeightByReferRatio) / 2F);

                logInfo("preProcessResultBytes",
                        LogEntry.of("bmpHeightByReferRatio", bmpHeightByReferRatio),
                        LogEntry.of("delta", delta)
                );

                bmpByExif = Bitmap.createBitmap(bmpByExif, 0, delta,
                        bmpByExif.getWidth(), bmpHeightByReferRatio);
            } else {
                // 一直保持高度不变, 改变宽度
                int bmpWidthByReferRatio = Math.round(bmpByExif.getHeight() * referPortraitRatio);
                // Example: a 1080x1920 bitmap with reference 0.4615 gives a width of round(1920 *
                // 0.4615) = 886 and an offset of round((1080 - 886) / 2) = 97, trimming both sides
                // equally.
                int delta = Math.round((bmpByExif.getWidth() - bmpWidthByReferRatio) / 2F);

                logInfo("preProcessResultBytes",
                        LogEntry.of("bmpWidthByReferRatio", bmpWidthByReferRatio),
                        LogEntry.of("delta", delta)
                );
                bmpByExif = Bitmap.createBitmap(bmpByExif, delta, 0,
                        bmpWidthByReferRatio, bmpByExif.getHeight());
            }
        }

        logInfo("preProcessResultBytes",
                LogEntry.of("bmpBySize.width", bmpByExif.getWidth()),
                LogEntry.of("bmpBySize.height", bmpByExif.getHeight())
        );

        ///////////////////
        // 处理压缩
        ///////////////////
        int bytesMaxThreshold = ScanConfig.getInstance().getJpegMaxBytes();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        int quality = ScanConfig.getInstance().getJpegQuality();

        logInfo("preProcessResultBytes",
                LogEntry.of("bytesMaxThreshold", bytesMaxThreshold),
                LogEntry.of("format", format),
                LogEntry.of("quality", quality));

        // Both the size limit and the starting quality come from ScanConfig, and a null result is
        // treated as failure below.
        byte[] shrunkenBytes = Thumbnails.shrinkBitmap(bmpByExif, bytesMaxThreshold, format, quality);

        ///////////////////
        // 处理调整后的结果
        ///////////////////
        if (shrunkenBytes == null) {
            // Failure is reported through the error log and the method returns null, as its
            // @Nullable annotation declares.
            logError("preProcessResultBytes", "Thumbs.shrink fail, return null");
            return null;
        }

        logInfo("preProcessResultBytes", LogEntry.of("shrunkenBytes.length", shrunkenBytes.length));

        return shrunkenBytes;
    }

    /**
     * LazyHolder is initialised on first access, and the JVM runs that class initialisation only
     * once even under concurrent callers, so the instance is created lazily without explicit
     * locking.
     */
    public static ScanReceiptResultJpeg getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104413")) {
            return (ScanReceiptResultJpeg) change.ipc$dispatch("104413", new Object[0]);
        }
        return LazyHolder.INSTANCE;
    }


    private static final class LazyHolder {
        private static final ScanReceiptResultJpeg INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1979857804);
            INSTANCE = new ScanReceiptResultJpeg();
        }

        // prohibit instantiation
        private LazyHolder() {
            // Also blocks reflective instantiation, since the holder only exists to carry the
            // static instance.
            throw new AssertionError("No ScanReceiptResultJpeg.LazyHolder instances for you!");
        }
    }

    /**
     * Logs a plain message at error level under this class's tag, used for the failed-compression
     * path.
     */
    private static void logError(String method, @NonNull final String error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104405")) {
            change.ipc$dispatch("104405", new Object[]{method, error});
            return;
        }
        ScanLogger.error(TAG, method, error);
    }

    /**
     * Forwards entries at verbose level under this class's tag, which differs from the class name.
     */
    private static void logInfo(String method, final LogEntry entry, final LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104426")) {
            change.ipc$dispatch("104426", new Object[]{method, entry, others});
            return;
        }
        ScanLogger.verbose(TAG, method, entry, others);
    }
}
