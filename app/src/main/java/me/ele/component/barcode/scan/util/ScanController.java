/*
 * Drives a barcode scan service from one background thread, so callers on any thread can issue
 * commands without blocking. The constructor starts a HandlerThread, and every public method
 * except quitThread posts a Runnable to its Handler, so field writes and scan-service calls run
 * one at a time in posting order. A typical order is setup, setScanService, registerEngine,
 * setScanType, then enableScan or pauseScan, and finally reset or release and quitThread. The
 * state field records the last step that ran.
 */
package me.ele.component.barcode.scan.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.component.barcode.scan.widget.ScanType;

public class ScanController {

    /**
     * Each method and Runnable first checks AndroidInstantRuntime.support with its own key string;
     * when it reports true, the arguments go through ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Supplies the engine callback that registerEngine passes to the scan service; only
     * ScanType.SCAN_MA is ever requested here.
     */
    public interface EngineCallbackProvider {

        BQCScanEngine.EngineCallback createCallback(ScanType scanType);
    }

    /**
     * Set only on the handler thread: 0 after construction or reset, 1 once a service is set, 5
     * after setScanType, 4 after enableScan, 6 after pauseScan.
     */
    private int state = 0;
    private Context context;
    private Handler handler;
    private MPaasScanService scanService;
    /**
     * The second constructor argument is the android.os.Process thread priority for the worker;
     * the thread name shows up in thread dumps.
     */
    private HandlerThread thread = new HandlerThread("Scan-Recognized", 10);
    private EngineCallbackProvider engineProvider;
    private MediaPlayer player;

    /**
     * Runs on the calling thread, not through the queue, and HandlerThread.quit drops messages
     * still pending, so a release or reset posted just before may never run.
     */
    public void quitThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134336")) {
            ipChange.ipc$dispatch("134336", new Object[]{this});
        } else {
            this.thread.quit();
        }
    }

    /**
     * start must come before getLooper, which waits until the new thread has prepared its Looper;
     * the Handler then delivers every posted Runnable to that thread.
     */
    public ScanController() {
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /**
     * The service is stored on the handler thread, so it must be posted before registerEngine,
     * setScanType, enableScan or pauseScan, whose Runnables dereference scanService when they run.
     */
    public void setScanService(final MPaasScanService service) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134351")) {
            ipChange.ipc$dispatch("134351", new Object[]{this, service});
        } else {
            this.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134383")) {
                        ipChange.ipc$dispatch("134383", new Object[]{this});
                    } else {
                        ScanController.this.scanService = service;
                        ScanController.this.state = 1;
                    }
                }
            });
        }
    }

    /**
     * Registration is skipped silently when no provider is set, so setup must be posted first and
     * release must not have run yet; the play argument is not read in the posted body.
     */
    public void registerEngine(final boolean play) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134344")) {
            ipChange.ipc$dispatch("134344", new Object[]{this, play});
        } else {
            this.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134306")) {
                        ipChange.ipc$dispatch("134306", new Object[]{this});
                    } else if (!(ScanController.this.engineProvider == null)) {
                        // A fresh MaEngineService is created only to obtain the engine class that
                        // the scan service registers under the SCAN_MA type.
                        MaEngineService maEngine = new MaEngineService();
                        ScanController.this.scanService.regScanEngine(ScanType.SCAN_MA.toBqcScanType(), maEngine.getEngineClazz(), ScanController.this.engineProvider.createCallback(ScanType.SCAN_MA));
                    }
                }
            });
        }
    }


    /**
     * Posted after setScanType in a typical flow, so recognition begins with the engine type
     * already chosen; state becomes 4.
     */
    public void enableScan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134341")) {
            ipChange.ipc$dispatch("134341", new Object[]{this});
        } else {
            this.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134363")) {
                        ipChange.ipc$dispatch("134363", new Object[]{this});
                    } else {
                        ScanController.this.state = 4;
                        ScanController.this.scanService.setScanEnable(true);
                    }
                }
            });
        }
    }

    /**
     * ScanType is converted to the service's own type constant with toBqcScanType, and engineType
     * is passed through unchanged.
     */
    public void setScanType(final ScanType type, final BQCCameraParam.MaEngineType engineType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134356")) {
            ipChange.ipc$dispatch("134356", new Object[]{this, type, engineType});
        } else {
            this.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                     // state is written before the service call, so it changes to 5 even if
                     // setScanType throws.
                     IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "134262")) {
                ipChange.ipc$dispatch("134262", new Object[]{this});
                } else {
                                ScanController.this.state = 5;
                ScanController.this.scanService.setScanType(type.toBqcScanType(), engineType);
                }
                }
            });
        }
    }

    /**
     * Disables recognition without unregistering the engine or dropping the service, so a later
     * enableScan resumes with the same setup.
     */
    public void pauseScan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134339")) {
            ipChange.ipc$dispatch("134339", new Object[]{this});
        } else {
            this.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134324")) {
                        ipChange.ipc$dispatch("134324", new Object[]{this});
                    } else {
                        ScanController.this.state = 6;
                        ScanController.this.scanService.setScanEnable(false);
                    }
                }
            });
        }
    }

    /**
     * Clears only context, provider and player; scanService and state stay as they are, and after
     * this registerEngine does nothing until setup is posted again.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134346")) {
            ipChange.ipc$dispatch("134346", new Object[]{this});
        } else {
            this.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134377")) {
                        ipChange.ipc$dispatch("134377", new Object[]{this});
                    } else {
                        ScanController.this.context = null;
                        ScanController.this.engineProvider = null;
                        // The null check lets release be posted more than once, since player is
                        // set to null after it is released.
                        if (ScanController.this.player != null) {
                            ScanController.this.player.release();
                            ScanController.this.player = null;
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns state to 0 but keeps the service, engine registration, context and provider.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134349")) {
            ipChange.ipc$dispatch("134349", new Object[]{this});
        } else {
            this.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134268")) {
                        ipChange.ipc$dispatch("134268", new Object[]{this});
                    } else {
                        ScanController.this.state = 0;
                    }
                }
            });
        }
    }

    /**
     * Both values are stored on the handler thread, so a registerEngine posted after this call is
     * guaranteed to see the provider.
     */
    public void setup(final Context context, final EngineCallbackProvider provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134354")) {
            ipChange.ipc$dispatch("134354", new Object[]{this, context, provider});
        } else {
            this.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134331")) {
                        ipChange.ipc$dispatch("134331", new Object[]{this});
                    } else {
                        ScanController.this.context = context;
                        ScanController.this.engineProvider = provider;

                    }
                }
            });
        }
    }
}
