/*
 * A RelativeLayout overlay for the code-scanning screen. It inflates a finder frame, a scan-ray
 * view and a torch button, and reacts to decode callbacks from the scan engine. Frame proportion
 * drives a one-shot auto zoom, and average gray shows or hides the torch button; both forward work
 * to the attached ToolsCaptureActivity. getScanRect maps the ray view's screen position into
 * preview coordinates and stores a centred region that getScanRegion later hands out, so
 * getScanRect must run first. attachActivity must precede the engine callbacks. Album pictures are
 * decoded off the UI thread, and the static parseResult turns engine results into JSON.
 */
package me.ele.component.barcode.scan.widget.ma;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.barcode.scan.as.tool.ToolsCaptureActivity;
import me.ele.component.barcode.scan.config.CompatibleConfig;
import me.ele.component.barcode.scan.thread.ScanEnvironment;
import me.ele.component.barcode.scan.image.BitmapLoader;
import me.ele.component.barcode.scan.widget.ScaleFinderView;
import me.ele.component.barcode.scan.widget.ScanRayView;
import me.ele.component.barcode.scan.widget.TorchView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three listener interfaces are wired in init: zoom gestures come from scaleFinderView and
 * torch clicks from torchView. The engine's decode-info calls arrive through IOnMaSDKDecodeInfo
 * once this view is registered with it.
 */
public class ToolScanTopView extends RelativeLayout implements IOnMaSDKDecodeInfo, ScaleFinderView.ZoomListener, TorchView.TorchListener {
    /**
     * Each method first passes this field and its own id to AndroidInstantRuntime.support; when
     * that reports a handler, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange = null;
    public static final String TAG = "ToolScanTopView";
    /**
     * Auto-zoom progress. It stays 0 until auto zoom fires and sets it to 2; a later manual revert
     * sets 3, and a manual zoom sets 4. Any value above 1 makes onGetMaProportion return early, so
     * auto zoom happens at most once until something resets it to 0.
     */
    private int autoZoomState;
    /**
     * Created lazily on the first proportion callback and reused afterwards.
     */
    private CompatibleConfig compatibleConfig;
    private Runnable hideTorchRunnable;
    /**
     * Set by attachActivity and cleared by detachActivity; zoom, torch and album work reach the
     * activity through this field.
     */
    private ToolsCaptureActivity mActivity;
    /**
     * Written by getScanRect in preview coordinates, as left/top/right/bottom, and read by
     * getScanRegion; it stays null until getScanRect has run.
     */
    private Rect mFinalRect;
    protected TopViewCallback mTopViewCallback;
    private ScaleFinderView scaleFinderView;
    private ScanRayView scanRayView;
    private Runnable showTorchRunnable;
    private TorchView torchView;
    /**
     * Average-gray bounds for onGetAvgGray: below 70 shows the torch button, above 140 hides it,
     * and 70 to 140 inclusive leaves it unchanged.
     */
    private int low_threshold = 70;
    private int high_threshold = 140;
    /**
     * Counts in-range proportion frames. Nothing in this class resets it, so the five frames that
     * trigger auto zoom need not be consecutive.
     */
    private int frameNum = 0;

    static {
        ReportUtil.addClassCallTime(1390485452);
        ReportUtil.addClassCallTime(-2061356256);
        ReportUtil.addClassCallTime(-5944316);
        ReportUtil.addClassCallTime(1700251991);
    }

    /**
     * Within this class only isTorchOn, onAlbumRequested and onScanResultsReceived are called.
     */
    public interface TopViewCallback {
        void onAutoZoomChanged(boolean z);

        void onScanResultsReceived(MaScanResult[] maScanResultArr);

        boolean isTorchOn();

        void onAlbumRequested();

        void onFlashAvailabilityChanged(boolean z);

        void onScanStopped();

        void onTorchStateChanged(boolean z);

        void onViewReady();

        void onZoomReset();
    }

    /**
     * The one- and two-argument constructors chain into this one, so the layout is inflated
     * exactly once per instance.
     */
    public ToolScanTopView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public ToolScanTopView(Context context) {
        this(context, null);
    }

    public ToolScanTopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void attachActivity(ToolsCaptureActivity toolsCaptureActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104856")) {
            ipChange.ipc$dispatch("104856", new Object[]{this, toolsCaptureActivity});
            return;
        }
        this.mActivity = toolsCaptureActivity;
    }

    public void detachActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104857")) {
            ipChange.ipc$dispatch("104857", new Object[]{this});
            return;
        }
        this.mActivity = null;
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104873")) {
            ipChange.ipc$dispatch("104873", new Object[]{this, context});
            return;
        }
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_ma_tool_top, this, true);
        this.scaleFinderView = (ScaleFinderView) findViewById(R.id.scale_finder_view);
        this.scaleFinderView.setOnZoomOperatedListener(this);
        this.scanRayView = (ScanRayView) findViewById(R.id.scan_ray_view);
        // The ray view is given the finder view so the two can stay linked.
        this.scanRayView.setFinderView(this.scaleFinderView);
        this.torchView = (TorchView) findViewById(R.id.torch_view);
        this.torchView.setOnTorchClickListener(this);
    }

    public void onStartScan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104906")) {
            ipChange.ipc$dispatch("104906", new Object[]{this});
        } else {
            this.scanRayView.startScaleAnimation();
        }
    }

    public float getCropWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104859")) {
            return ((Float) ipChange.ipc$dispatch("104859", new Object[]{this})).floatValue();
        }
        // This is 1.1 times the ray view's width, e.g. 800 px gives 880; it is 0 before the view
        // has been laid out.
        return ((float) this.scanRayView.getWidth()) * 1.1f;
    }

    /**
     * Returns null when the camera is null, or when reading its preview size throws or yields
     * null; otherwise it delegates with the preview size as a Point.
     */
    public Rect getScanRect(Camera camera, int screenWidth, int screenHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104862")) {
            return (Rect) ipChange.ipc$dispatch("104862", new Object[]{this, camera, Integer.valueOf(screenWidth), Integer.valueOf(screenHeight)});
        } else if (camera == null) {
            return null;
        } else {
            Camera.Size size = null;
            try {
                size = camera.getParameters().getPreviewSize();
            } catch (Exception e) {
            }
            if (size == null) {
                return null;
            }
            return getScanRect(new Point(size.width, size.height), screenWidth, screenHeight);
        }
    }

    /**
     * The point holds the preview width and height. The returned Rect carries left, top, width and
     * height in its four fields, not right and bottom; the centred left/top/right/bottom form is
     * kept in mFinalRect.
     */
    public Rect getScanRect(Point point, int screenWidth, int screenHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104865")) {
            return (Rect) ipChange.ipc$dispatch("104865", new Object[]{this, point, Integer.valueOf(screenWidth), Integer.valueOf(screenHeight)});
        }
        int[] location = new int[2];
        this.scanRayView.getLocationOnScreen(location);
        Rect rayRect = new Rect(location[0], location[1], location[0] + this.scanRayView.getWidth(), location[1] + this.scanRayView.getHeight());
        // the preview is rotated against the screen, so x and y are swapped
        double ratioY = ((double) point.y) / ((double) screenWidth);
        double ratioX = ((double) point.x) / ((double) screenHeight);
        // A 5% margin of the ray view is added on each side, e.g. 40 px for an 800 px view.
        int marginX = (int) (((double) this.scanRayView.getWidth()) * 0.05d);
        int marginY = (int) (((double) this.scanRayView.getHeight()) * 0.05d);
        // With the ray at (140,600) and 800x800 in size, and both ratios 1, this gives previewRect
        // (560,100,1440,980). Screen top and bottom become preview left and right, and screen left
        // and right become preview top and bottom.
        Rect previewRect = new Rect((int) (((double) (rayRect.top - marginY)) * ratioX), (int) (((double) (rayRect.left - marginX)) * ratioY), (int) (((double) (rayRect.bottom + marginY)) * ratioX), (int) (((double) (rayRect.right + marginX)) * ratioY));
        // Left and top are clamped to at least 0. Width and height are stored in the right and
        // bottom fields, capped at the preview width and height, so the example becomes
        // (560,100,880,880).
        Rect clampedRect = new Rect(previewRect.left < 0 ? 0 : previewRect.left, previewRect.top < 0 ? 0 : previewRect.top, previewRect.width() > point.x ? point.x : previewRect.width(), previewRect.height() > point.y ? point.y : previewRect.height());
        this.mFinalRect = new Rect(previewRect.left < 0 ? 0 : previewRect.left, previewRect.top < 0 ? 0 : previewRect.top, previewRect.width() <= screenWidth ? previewRect.width() : screenWidth, previewRect.height() <= screenHeight ? previewRect.height() : screenHeight);
        // align to multiples of 4 and make the region square
        Rect scanRect = new Rect((clampedRect.left / 4) * 4, (clampedRect.top / 4) * 4, (clampedRect.right / 4) * 4, (clampedRect.bottom / 4) * 4);
        int max = Math.max(scanRect.right, scanRect.bottom);
        // Offset is half the size difference, rounded down to a multiple of 4. For 880x800 it is
        // (80/8)*4 = 40, and the square becomes 880x880 with its top moved up by 40 so it grows
        // evenly around the original.
        int offset = (Math.abs(scanRect.right - scanRect.bottom) / 8) * 4;
        if (scanRect.right > scanRect.bottom) {
            scanRect = new Rect(scanRect.left, scanRect.top - offset, max, max);
        } else {
            scanRect = new Rect(scanRect.left - offset, scanRect.top, max, max);
        }
        // Converts width and height back into right and bottom coordinates; the example gives
        // (560,100,1440,980).
        this.mFinalRect = new Rect(scanRect.left, scanRect.top, scanRect.left + scanRect.right, scanRect.top + scanRect.bottom);
        // dx and dy are the preview space left over after the region's right edge plus its left
        // offset. Shifting by half of each centres the region: in the example dx = (1920-560)-1440
        // = -80, so left becomes 520 and right 1400.
        int dx = (point.x - this.mFinalRect.left) - this.mFinalRect.right;
        int dy = (point.y - this.mFinalRect.top) - this.mFinalRect.bottom;
        this.mFinalRect.left += dx / 2;
        this.mFinalRect.right = (dx / 2) + this.mFinalRect.right;
        this.mFinalRect.top += dy / 2;
        this.mFinalRect.bottom = (dy / 2) + this.mFinalRect.bottom;
        MPaasLogger.d(TAG, new String[]{"getScanRegion(" + "left:", String.valueOf(this.mFinalRect.left), ", " + "top:", String.valueOf(this.mFinalRect.top), ", " + "right:", String.valueOf(this.mFinalRect.right), ", " + "bottom:", String.valueOf(this.mFinalRect.bottom)});
        MPaasLogger.d(TAG, new String[]{"getScanRect(" + "left:", String.valueOf(scanRect.left), ", " + "top:", String.valueOf(scanRect.top), ", " + "right:", String.valueOf(scanRect.right), ", " + "bottom:", String.valueOf(scanRect.bottom)});
        return scanRect;
    }

    /**
     * Returns null before getScanRect has run, when left or top is 0 or less, or when the
     * rectangle is empty; otherwise it returns the stored rectangle itself.
     */
    public Rect getScanRegion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104870")) {
            return (Rect) ipChange.ipc$dispatch("104870", new Object[]{this});
        } else if (this.mFinalRect == null) {
            return null;
        } else {
            if (this.mFinalRect.left <= 0 || this.mFinalRect.top <= 0 || this.mFinalRect.right <= this.mFinalRect.left || this.mFinalRect.bottom <= this.mFinalRect.top) {
                return null;
            }
            return this.mFinalRect;
        }
    }

    public void setTopViewCallback(TopViewCallback topViewCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105023")) {
            ipChange.ipc$dispatch("105023", new Object[]{this, topViewCallback});
            return;
        }
        this.mTopViewCallback = topViewCallback;
    }

    @Override // com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo
    public void onGetMaProportion(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104882")) {
            // Runs only while an activity is attached and not finishing.
            ipChange.ipc$dispatch("104882", new Object[]{this, Float.valueOf(f)});
        } else if (this.mActivity != null && !this.mActivity.isFinishing()) {
            Log.d(TAG, "The ma proportion is " + f);
            if (this.compatibleConfig == null) {
                this.compatibleConfig = new CompatibleConfig();
            }
            if (!this.compatibleConfig.isSupported()) {
                return;
            }
            // Stops once auto zoom has fired (2) or the user has reverted (3) or set (4) the zoom.
            if (this.autoZoomState > 1) {
                return;
            }
            boolean outOfRange = false;
            // A proportion counts only strictly between 0.05 and 0.4; 0.05 and 0.4 themselves are
            // out of range.
            if (((double) f) <= 0.05d || ((double) f) >= 0.4d) {
                outOfRange = true;
            }
            if (!outOfRange) {
                this.frameNum++;
                if (this.frameNum >= 5) {
                    this.autoZoomState = 2;
                    // Smaller codes get more zoom: f = 0.2 gives 75 - 15 = 60, and f = 0.39 gives
                    // 45.75, truncated to 45.
                    final int zoom = (int) (75.0f - (f * 75.0f));
                    // The zoom is posted to the UI thread because this callback comes from the
                    // engine, and it reaches the activity through the private int
                    // startContinuousZoom.
                    this.mActivity.runOnUiThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(521691481);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "105103")) {
                                ipChange.ipc$dispatch("105103", new Object[]{this});
                                return;
                            }
                            ToolScanTopView.this.startContinuousZoom(zoom);
                        }
                    });
                    return;
                }
            }
            // Reached when the proportion is out of range or fewer than five frames have counted,
            // so the state returns to idle while frameNum keeps its count.
            this.autoZoomState = 0;
        }
    }

    /**
     * Forwards a zoom target to the activity's onScanProgress; it does nothing when no activity is
     * attached.
     */
    private void startContinuousZoom(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105039")) {
            ipChange.ipc$dispatch("105039", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        if (this.mActivity != null) {
            this.mActivity.onScanProgress(i);
        }
    }

    @Override // com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo
    public void onGetAvgGray(int avgGray) {
        Runnable runnable;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104878")) {
            ipChange.ipc$dispatch("104878", new Object[]{this, Integer.valueOf(avgGray)});
        } else if (avgGray != 0) {
            if (avgGray < this.low_threshold) {
                // Each runnable is created once and then reused on every later dark or bright
                // frame.
                if (this.showTorchRunnable == null) {
                    this.showTorchRunnable = new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(521691482);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "105112")) {
                                ipChange.ipc$dispatch("105112", new Object[]{this});
                            } else {
                                ToolScanTopView.this.showTorch();
                            }
                        }
                    };
                }
                runnable = this.showTorchRunnable;
            } else if (avgGray <= this.high_threshold) {
                return;
            } else {
                if (this.hideTorchRunnable == null) {
                    this.hideTorchRunnable = new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(521691483);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "105088")) {
                                ipChange.ipc$dispatch("105088", new Object[]{this});
                            } else {
                                ToolScanTopView.this.hideTorch();
                            }
                        }
                    };
                }
                runnable = this.hideTorchRunnable;
            }
            this.mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * This and the next three engine callbacks have no local body, so their values are dropped
     * unless a dispatch handler is present.
     */
    @Override // com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo
    public void onGetRecognizeStage(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104891")) {
            ipChange.ipc$dispatch("104891", new Object[]{this, Integer.valueOf(i)});
        }
    }

    @Override // com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo
    public void onGetMaProportionAndSource(float f, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104889")) {
            ipChange.ipc$dispatch("104889", new Object[]{this, Float.valueOf(f), Integer.valueOf(i)});
        }
    }

    @Override // com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo
    public void onGetWhetherFrameBlur(float f, float f2, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104892")) {
            ipChange.ipc$dispatch("104892", new Object[]{this, Float.valueOf(f), Float.valueOf(f2), Boolean.valueOf(z)});
        }
    }

    @Override // com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo
    public void onGetWhetherFrameBlurSVM(boolean z, long j, long j2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104898")) {
            ipChange.ipc$dispatch("104898", new Object[]{this, Boolean.valueOf(z), Long.valueOf(j), Long.valueOf(j2)});
        }
    }

    /**
     * A torch-button click asks the callback for the real torch state and redraws the button from
     * it; without a callback nothing changes.
     */
    @Override
    public void onTorchStateSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104911")) {
            ipChange.ipc$dispatch("104911", new Object[]{this});
        } else if (this.mTopViewCallback != null) {
            onTorchState(this.mTopViewCallback.isTorchOn());
        }
    }

    private void onTorchState(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104908")) {
            ipChange.ipc$dispatch("104908", new Object[]{this, Boolean.valueOf(z)});
        } else if (this.torchView != null) {
            this.torchView.showTorchState(z);
        }
    }

    /**
     * Runs on the UI thread when frames are dark.
     */
    public void showTorch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105034")) {
            ipChange.ipc$dispatch("105034", new Object[]{this});
        } else if (this.torchView != null) {
            this.torchView.showTorch();
        }
    }

    /**
     * The button is reset only when no activity is attached or the activity reports the torch off,
     * so it stays visible while the torch is lit.
     */
    public void hideTorch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104872")) {
            ipChange.ipc$dispatch("104872", new Object[]{this});
        } else if ((this.mActivity == null || !this.mActivity.isTorchOn()) && this.torchView != null) {
            this.torchView.resetState();
        }
    }

    /**
     * This only forwards the request; the picked image comes back through onPictureSelected.
     */
    public void onAlbumClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104876")) {
            ipChange.ipc$dispatch("104876", new Object[]{this});
        } else if (this.mTopViewCallback != null) {
            this.mTopViewCallback.onAlbumRequested();
        }
    }

    /**
     * Does nothing without an attached activity. Otherwise loading and decoding run on
     * ScanEnvironment's executor.
     */
    public void onPictureSelected(final Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104902")) {
            ipChange.ipc$dispatch("104902", new Object[]{this, uri});
        } else if (this.mActivity != null) {
            ScanEnvironment.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(521691484);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "105061")) {
                        ipChange.ipc$dispatch("105061", new Object[]{this});
                        return;
                    }
                    Bitmap bitmap = BitmapLoader.loadBitmap(ToolScanTopView.this.mActivity, uri);
                    // The picture engine runs on the loaded bitmap with arguments 4 and false.
                    MultiMaScanResult result = new MaPictureEngineServiceImpl().processMultiMa(bitmap, 4, false);
                    // Results are delivered on this worker thread, not the UI thread, and only
                    // when both the result and its list are non-null.
                    if (ToolScanTopView.this.mTopViewCallback != null && result != null && result.maScanResults != null) {
                        ToolScanTopView.this.mTopViewCallback.onScanResultsReceived(result.maScanResults);
                    }
                }
            });
        }
    }

    @Override // me.ele.component.barcode.scan.widget.ScaleFinderView.ZoomListener
    public void onZoomReverted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104913")) {
            ipChange.ipc$dispatch("104913", new Object[]{this});
            return;
        }
        if (this.autoZoomState != 0) {
            this.autoZoomState = 3;
        }
        if (this.mActivity != null) {
            this.mActivity.resetZoom();
        }
    }

    /**
     * Same rule as onZoomReverted, with state 4. The float is truncated, so 2.9 becomes zoom 2.
     */
    @Override // me.ele.component.barcode.scan.widget.ScaleFinderView.ZoomListener
    public void setZoom(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105029")) {
            ipChange.ipc$dispatch("105029", new Object[]{this, Float.valueOf(f)});
            return;
        }
        if (this.autoZoomState != 0) {
            this.autoZoomState = 4;
        }
        if (this.mActivity != null) {
            this.mActivity.setZoom((int) f);
        }
    }

    @Override // me.ele.component.barcode.scan.widget.ScaleFinderView.ZoomListener
    public void startContinuousZoom(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105045")) {
            ipChange.ipc$dispatch("105045", new Object[]{this, Float.valueOf(f)});
        } else if (this.mActivity != null) {
            this.mActivity.onScanProgress((int) f);
        }
    }

    /**
     * Builds one JSON object per recognised code but returns only the first in the array.
     */
    public static JSONObject parseResult(BQCScanResult[] results) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104916")) {
            return (JSONObject) ipChange.ipc$dispatch("104916", new Object[]{results});
        }
        JSONArray array = new JSONArray();
        // A null or empty array yields a single object holding a fixed message under "text".
        if (results == null || results.length == 0) {
            JSONObject object = new JSONObject();
            try {
                object.put("text", "未识别到任何码");
                array.put(object);
            } catch (Exception e) {
            }
        } else {
            for (BQCScanResult result : results) {
                try {
                    if (result instanceof MultiMaScanResult) {
                        // Each inner result becomes its own object. A null inner list throws
                        // inside the try, is logged, and adds nothing.
                        for (MaScanResult maResult : ((MultiMaScanResult) result).maScanResults) {
                            JSONObject object = new JSONObject();
                            object.put("type", maResult.type.toString());
                            object.put("text", maResult.text);
                            // Only QR codes get the extra fields; this branch also adds charset,
                            // which the single-result branch below leaves out.
                            if (maResult.type == MaScanType.QR) {
                                object.put("version", maResult.version);
                                object.put("level", String.valueOf(maResult.ecLevel));
                                object.put("bitErrors", maResult.bitErrors);
                                object.put("strategy", maResult.strategy);
                                object.put("charset", maResult.charset);
                                if (maResult.rect != null) {
                                    object.put("rect", maResult.rect.toString());
                                }
                            }
                            array.put(object);
                        }
                    } else if (result instanceof MaScanResult) {
                        MaScanResult maResult = (MaScanResult) result;
                        JSONObject object = new JSONObject();
                        object.put("type", maResult.type.toString());
                        object.put("text", maResult.text);
                        if (maResult.type == MaScanType.QR) {
                            object.put("version", maResult.version);
                            object.put("level", String.valueOf(maResult.ecLevel));
                            object.put("bitErrors", maResult.bitErrors);
                            object.put("strategy", maResult.strategy);
                            if (maResult.rect != null) {
                                object.put("rect", maResult.rect.toString());
                            }
                        }
                        array.put(object);
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("result", "未识别到码");
                        array.put(object);
                    }
                } catch (Exception e) {
                    MPaasLogger.e(TAG, new String[]{e.getMessage()});
                }
            }
        }
        try {
            // If nothing was added, e.g. every result failed or a multi-result list was empty,
            // getJSONObject(0) throws and null is returned.
            return array.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
