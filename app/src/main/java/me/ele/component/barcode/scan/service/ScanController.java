/*
 * Drives a barcode scan service from one background thread. Each public method except stopThread
 * posts its work to a single HandlerThread, so the steps run one at a time in the order they were
 * called, and the fields are written only on that thread. A usual order is attachScanService and
 * attachContext, then registerScanEngine, setScanType and enableScan, later disableScan,
 * resetState and release, and last stopThread. Each engine step records a numeric state value. The
 * provider given to attachContext builds the engine callback that registerScanEngine passes to the
 * scan service.
 */
package me.ele.component.barcode.scan.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.barcode.scan.widget.ScanType;

public class ScanController {

    /**
     * When this field holds an object that supports a method's id string, that method forwards its
     * arguments to the object's ipc$dispatch and returns without running its own body. Every
     * method and posted Runnable in this class starts with that check.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1937739980);
    }

    private MPaasScanService scanService;

    private HandlerThread scanThread;

    private Handler handler;

    // 当前扫码流程所处的状态
    private int state = 0;

    private MediaPlayer mediaPlayer;

    private Context hostContext;

    private EngineCallbackProvider callbackProvider;

    public ScanController() {
        // The thread must be started before getLooper is called, because the Looper only exists
        // once the thread runs. Background priority keeps scan bookkeeping off the calling thread.
        scanThread = new HandlerThread("Scan-Recognized",
                Process.THREAD_PRIORITY_BACKGROUND);
        scanThread.start();
        // All later posts go through this handler, so queued steps run serially on the scan thread
        // and never overlap.
        handler = new Handler(scanThread.getLooper());
    }

    public void stopThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104036")) {
            change.ipc$dispatch("104036", new Object[]{this});
            return;
        }
        // Looper quit discards messages still queued, so a step posted just before this call, such
        // as release, may never run. Posts made after the quit are not delivered.
        scanThread.quit();
    }

    /**
     * Stores the service and sets state to 1 on the scan thread. registerScanEngine, enableScan,
     * setScanType and disableScan all dereference scanService there, so this must be posted before
     * any of them.
     */
    public void attachScanService(final MPaasScanService service) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104075")) {
            change.ipc$dispatch("104075", new Object[]{this, service});
            return;
        }
        handler.post(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1847684519);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104154")) {
                    change.ipc$dispatch("104154", new Object[]{this});
                    return;
                }
                scanService = service;
                state = 1;
            }
        });
    }

    /**
     * Registers the MA engine class with the scan service under the SCAN_MA scan type. It uses a
     * callback built by the attached provider for that type.
     */
    public void registerScanEngine(boolean isHardwareMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104056")) {
            change.ipc$dispatch("104056", new Object[]{this, isHardwareMode});
            return;
        }
        handler.post(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1847684518);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104109")) {
                    change.ipc$dispatch("104109", new Object[]{this});
                    return;
                }
                // If no provider has come from attachContext, registration is skipped without
                // error. For the engine to be registered, attachContext must be posted before this
                // call.
                if (callbackProvider == null) {
                    return;
                }
                // A fresh MaEngineService is created here only to obtain its engine class for the
                // registration.
                MaEngineService maEngineService = new MaEngineService();
                ScanController.this.scanService.regScanEngine(ScanType.SCAN_MA.toBqcScanType(), maEngineService.getEngineClazz(),
                        callbackProvider.createEngineCallback(ScanType.SCAN_MA));
            }
        });
    }

    /**
     * Sets state 4 and turns recognition on in the attached scan service.
     */
    public void enableScan() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104047")) {
            change.ipc$dispatch("104047", new Object[]{this});
            return;
        }
        handler.post(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1847684517);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104181")) {
                    change.ipc$dispatch("104181", new Object[]{this});
                    return;
                }
                state = 4;
                scanService.setScanEnable(true);
            }
        });
    }

    /**
     * The parameters are final so the posted Runnable can read them when it runs later. That
     * Runnable sets state 5 and passes the converted scan type and the engine type to the service.
     */
    public void setScanType(final ScanType scanType, final BQCCameraParam.MaEngineType engineType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104088")) {
            change.ipc$dispatch("104088", new Object[]{this, scanType, engineType});
            return;
        }
        handler.post(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1847684516);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104195")) {
                    change.ipc$dispatch("104195", new Object[]{this});
                    return;
                }
                state = 5;
                scanService.setScanType(scanType.toBqcScanType(), engineType);
            }
        });
    }

    /**
     * Sets state 6 and turns recognition off. The service stays attached, so enableScan can turn
     * recognition back on later.
     */
    public void disableScan() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104040")) {
            change.ipc$dispatch("104040", new Object[]{this});
            return;
        }
        handler.post(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1847684515);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104125")) {
                    change.ipc$dispatch("104125", new Object[]{this});
                    return;
                }
                state = 6;
                scanService.setScanEnable(false);
            }
        });

    }

    /**
     * Drops the context and callback provider, and frees the media player if one exists.
     * scanService and the thread are left in place, so stopThread is still needed afterwards.
     */
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104061")) {
            change.ipc$dispatch("104061", new Object[]{this});
            return;
        }
        handler.post(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1847684514);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104166")) {
                    change.ipc$dispatch("104166", new Object[]{this});
                    return;
                }
                hostContext = null;
                callbackProvider = null;
                // Because the field is nulled after release, a second release call skips the
                // player instead of releasing it twice.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    /**
     * Only returns state to 0. The service, context and callback provider are kept.
     */
    public void resetState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104067")) {
            change.ipc$dispatch("104067", new Object[]{this});
            return;
        }
        handler.post(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1847684513);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104142")) {
                    change.ipc$dispatch("104142", new Object[]{this});
                    return;
                }
                state = 0;
            }
        });
    }

    /**
     * Assigned on the scan thread so that a registerScanEngine posted after this call finds the
     * provider.
     */
    public void attachContext(final Context context, final EngineCallbackProvider callbackProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104083")) {
            change.ipc$dispatch("104083", new Object[]{this, context, callbackProvider});
            return;
        }
        handler.post(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1847684512);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "104190")) {
                    change.ipc$dispatch("104190", new Object[]{this});
                    return;
                }
                // The ScanController.this qualifier is needed here because the parameters context
                // and callbackProvider shadow the fields.
                ScanController.this.hostContext = context;
                ScanController.this.callbackProvider = callbackProvider;
            }
        });
    }

    /**
     * Implemented by the host to build an engine callback for a given scan type.
     * registerScanEngine calls it once per registration.
     */
    public static interface EngineCallbackProvider {

        BQCScanEngine.EngineCallback createEngineCallback(ScanType scanType);
    }
}
