/*
 * Overlays the scan preview with a zoomable finder view and a torch button, and reacts to
 * per-frame decode info from the scan engine. Code-size proportions drive a one-time automatic
 * zoom through the attached fragment on the UI thread. Average brightness shows or resets the
 * torch button. Album pictures are decoded in a background task and passed to the TopViewCallback.
 * The fragment set by attachActivity receives zoom and torch calls; the paths that check for it do
 * nothing after detachActivity clears it. parseResult turns scan results into one JSON object.
 */
package me.ele.scan.ui.view.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil;
import me.ele.component.barcode.scan.compat.FlashSupportChecker;
import me.ele.component.barcode.scan.helper.BitmapLoader;
import me.ele.component.barcode.scan.thread.ScanExecutor;
import me.ele.component.barcode.scan.widget.ScaleFinderView;
import me.ele.component.barcode.scan.widget.TorchView;
import me.ele.scan.ui.fragment.ScanCodeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 二维码操作上层View，主要做二维码的扫码操作相关点击处理，例如：TorchView
 */

public class ToolScanTopView extends RelativeLayout implements IOnMaSDKDecodeInfo,
        ScaleFinderView.OnZoomOperatedListener, TorchView.OnTorchClickListener {

    public static final String TAG = "ToolScanTopView";
    private ScaleFinderView scaleFinderView;
    private TorchView torchView;
    private ScanCodeFragment mActivity;
    /**
     * 缩放状态：0 初始，2 已开始自动缩放，3 缩放被还原，4 用户手动缩放
     */
    private int autoZoomState;
    private FlashSupportChecker compatibleConfig;
    /**
     * Average gray below 70 shows the torch button and above 140 resets it; values from 70 to 140
     * leave the button unchanged.
     */
    private int low_threshold = 70;
    private int high_threshold = 140;
    private Rect mFinalRect;

    /**
     * Both other constructors chain into this one, so init runs exactly once whichever constructor
     * is used.
     */
    public ToolScanTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ToolScanTopView(Context context) {
        this(context, null);
    }

    public ToolScanTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    //管理生命周期相关
    public void attachActivity(ScanCodeFragment activity) {
        mActivity = activity;
    }

    public void detachActivity() {
        mActivity = null;
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated children belong to this layout and the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_ma_tool_top, this, true);
        scaleFinderView = (ScaleFinderView) findViewById(R.id.scale_finder_view);
        scaleFinderView.setOnZoomOperatedListener(this);
        torchView = (TorchView) findViewById(R.id.torch_view);
        torchView.setOnTorchClickListener(this);
    }

    /**
     * Optional; every use is null-checked, so without a callback the torch sync, album opening and
     * picture results do nothing.
     */
    protected TopViewCallback mTopViewCallback;

    public void setTopViewCallback(TopViewCallback callback) {
        this.mTopViewCallback = callback;
    }


    /**
     * Counts in-range proportion frames across calls; it is not reset when a frame falls out of
     * range.
     */
    private int frameNum = 0;

    /**
     * Example: with proportion 0.2, the fifth in-range frame gives zoomValue (int)(75 - 15) = 60;
     * with 0.1 it gives (int)67.5 = 67.
     */
    public void onGetMaProportion(final float proportion) {
        if (mActivity == null || mActivity.getActivity().isFinishing()) {
            return;
        }
        LogUtil.verbose(TAG, "The ma proportion is " + proportion);
        // Created on first call and reused afterwards; devices it rejects never get an automatic
        // zoom.
        if (compatibleConfig == null) {
            compatibleConfig = new FlashSupportChecker();
        }
        if (!compatibleConfig.isModelAllowed()) {
            return;
        }
        // States 2, 3 and 4 all stop here, and none is ever lowered back to 0, so the automatic
        // zoom fires at most once and never overrides a user zoom.
        if (autoZoomState > 1) {
            return;
        }

        // A code smaller than 5% or at least 40% of the frame needs no zoom.
        if (proportion <= 0.05 || proportion >= 0.4) {
            autoZoomState = 0;
            return;
        }
        frameNum++;
        if (frameNum < 5) {
            autoZoomState = 0;
            return;
        }
        autoZoomState = 2;
        final int zoomValue = (int) (75 - proportion * 75);
        // The zoom goes through runOnUiThread so the fragment's progress view is updated on the
        // main thread.
        mActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startContinuousZoom(zoomValue);
            }
        });
    }

    @Override
    public void onGetMaProportionAndSource(float proportion, int previewDegree, boolean isVertical) {
        onGetMaProportion(proportion);
    }

    private void startContinuousZoom(int zoomValue) {
        if (mActivity != null) {
            mActivity.showCodeProgress(zoomValue);
        }
    }


    /**
     * Created lazily and reused so frequent brightness callbacks do not allocate a new Runnable
     * each time.
     */
    private Runnable showTorchRunnable;
    private Runnable hideTorchRunnable;

    /**
     * 可以用来判断是否亮度较暗
     *
     * @param gray 平均灰度
     */
    public void onGetAvgGray(final int gray) {
        // A gray of 0 is ignored; for example, 50 shows the torch button, 200 hides it, and 100
        // does nothing.
        if (gray != 0) {
            if (gray < low_threshold) {
                if (showTorchRunnable == null) {
                    showTorchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showTorch();
                        }
                    };
                }
                this.mActivity.getActivity().runOnUiThread(showTorchRunnable);
            } else if (gray > high_threshold) {
                if (hideTorchRunnable == null) {
                    hideTorchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            hideTorch();
                        }
                    };
                }
                this.mActivity.getActivity().runOnUiThread(hideTorchRunnable);

            }
        }
    }

    @Override
    public void onGetAvgGray(int gray, int sceneID) {
        onGetAvgGray(gray);
    }

    /**
     * This and the following engine callbacks are empty, and isFocusAreaChange always reports
     * false.
     */
    @Override
    public void updateDeviceInfo(ScanDeviceInfo scanDeviceInfo) {

    }


    @Override
    public boolean isFocusAreaChange() {
        return false;
    }

    @Override
    public void onGetMaPosition(int i, int i1, int i2) {

    }

    @Override
    public void onGetDiagnosedScanScene(Map<String, String> info) {

    }

    @Override
    public void onGetRecognizeStage(int stage) {

    }

    @Override
    public void onGetWhetherFrameBlur(float focusScore, float blurThreshold, boolean isBlur) {

    }

    @Override
    public void onGetWhetherFrameBlurSVM(boolean b, long l, long l1) {

    }

    @Override
    public void onLostMaPosition() {

    }

    @Override
    public void onGetOverExposurePosition(int i, int i1, int i2) {

    }

    @Override
    public void onTorchStateSwitch() {
        // The callback's torch state is the source of truth; the button is only redrawn to match
        // it.
        if (mTopViewCallback != null) {
            onTorchState(mTopViewCallback.isTorchOn());
        }

    }

    private void onTorchState(boolean isOpenTorch) {
        if (torchView != null) {
            torchView.showTorchState(isOpenTorch);
        }
    }

    public void showTorch() {
        if (torchView != null) {
            torchView.showTorch();
        }
    }

    public void hideTorch() {
        // While the fragment reports the torch as on, bright frames must not reset the button, or
        // the user could not see or switch off the lit torch.
        if (mActivity != null && mActivity.isTorchOn()) {
            return;
        }
        if (torchView != null) {
            torchView.resetState();
        }
    }

    public void onAlbumClicked() {
        if (mTopViewCallback != null) {
            mTopViewCallback.openAlbum();
        }
    }

    /**
     * 从相册选择了图片，在后台识别图片中的码
     */
    public void onPictureSelected(final Uri url) {
        if (mActivity != null) {
            // Loading and decoding run inside the executor task, and onScanResult is called from
            // that task rather than posted to the UI thread; a null result or result array reports
            // nothing.
            ScanExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = BitmapLoader.loadBitmap(mActivity.getActivity(), url);
                    MaPictureEngineServiceImpl service = new MaPictureEngineServiceImpl();
                    MultiMaScanResult multiMaScanResult = service.processMultiMa(bitmap, 4, false);
                    if (mTopViewCallback != null && multiMaScanResult != null && multiMaScanResult.maScanResults != null) {
                        mTopViewCallback.onScanResult(multiMaScanResult.maScanResults);
                    }

                }
            });
        }
    }

    @Override
    public void onZoomReverted() {
        // From state 0 the automatic zoom can still fire later; any other state becomes 3 and
        // blocks it.
        if (autoZoomState != 0) {
            autoZoomState = 3;
        }
        if (mActivity != null) {
            mActivity.resetZoom();
        }
    }

    /**
     * 用户自主调zoom的状态
     */
    @Override
    public void setZoom(float zoom) {
        // Same rule as onZoomReverted but marks state 4; the zoom is truncated, so 2.7 is passed
        // as 2.
        if (autoZoomState != 0) {
            autoZoomState = 4;
        }

        if (mActivity != null) {
            mActivity.setZoom((int) zoom);
        }
    }

    @Override
    public void startContinuousZoom(float zoom) {
        if (mActivity != null) {
            mActivity.showCodeProgress((int) zoom);
        }
    }

    /**
     * 解析扫码结果
     *
     * @param result 二维码结果数组
     * @return 第一个结果对应的JSONObject；扫描不到码的时候，返回的JSONObject里面有型如｛"text":"未识别到任何码"｝的描述；解析失败返回null
     */
    public static JSONObject parseResult(BQCScanResult[] result) {
        // Entries are collected here, but only the first one is returned at the end.
        JSONArray textList = new JSONArray();
        // A null or empty array yields a single placeholder object under the key "text".
        if (result == null || result.length == 0) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("text", "未识别到任何码");
                textList.put(obj);
            } catch (Exception ex) {
            }
        } else {
            for (BQCScanResult sr : result) {
                try {
                    JSONObject item = null;
                    if (sr instanceof MultiMaScanResult) {
                        MultiMaScanResult multi = (MultiMaScanResult) sr;
                        // Each code in a multi result becomes its own entry; an empty
                        // maScanResults array adds none.
                        for (MaScanResult sd : multi.maScanResults) {
                            item = new JSONObject();
                            item.put("type", sd.type.toString());
                            item.put("text", sd.text);
                            // Only QR codes carry version, error-correction level, bit errors,
                            // strategy and rect; the multi path also adds charset.
                            if (sd.type == MaScanType.QR) {
                                item.put("version", sd.version);
                                item.put("level", String.valueOf(sd.ecLevel));
                                item.put("bitErrors", sd.bitErrors);
                                item.put("strategy", sd.strategy);
                                item.put("charset", sd.charset);
                                if (sd.rect != null) {
                                    item.put("rect", sd.rect.toString());
                                }
                            }
                            textList.put(item);
                        }
                    } else if (sr instanceof MaScanResult) {
                        MaScanResult sd = (MaScanResult) sr;
                        item = new JSONObject();
                        item.put("type", sd.type.toString());
                        item.put("text", sd.text);
                        if (sd.type == MaScanType.QR) {
                            item.put("version", sd.version);
                            item.put("level", String.valueOf(sd.ecLevel));
                            item.put("bitErrors", sd.bitErrors);
                            item.put("strategy", sd.strategy);
                            if (sd.rect != null) {
                                item.put("rect", sd.rect.toString());
                            }
                        }
                        textList.put(item);
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("result", "未识别到码");
                        textList.put(obj);
                    }
                } catch (Exception ex) {
                    // A failing result is logged and skipped, and the loop continues with the next
                    // one.
                    MPaasLogger.e(TAG, ex.getMessage());
                }
            }

        }
        try {
            // If every entry failed, the list is empty, getJSONObject(0) throws, and null is
            // returned.
            return textList.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    public Rect getScanRegion() {
        if (mFinalRect == null) {
            return null;
        }
        // Returns the rect only if its left and top are positive and its width and height are
        // positive; otherwise null.
        if (mFinalRect.left > 0 && mFinalRect.top > 0 && mFinalRect.right > mFinalRect.left && mFinalRect.bottom > mFinalRect.top) {
            return mFinalRect;
        }
        return null;
    }

    /**
     * Within this view only isTorchOn, openAlbum and onScanResult are called.
     */
    public interface TopViewCallback {
        void onStartScan();

        void onStopScan();

        void setScanEnabled(boolean isOn);

        void setTorchState(boolean isOn);

        boolean isTorchOn();

        void openAlbum();

        void setAutoZoom(boolean autoZoom);

        void onCancel();

        void onScanResult(MaScanResult[] scanResult);
    }
}
