/*
 * On the launcher's timeout callback, this queues a one-time batch of deferred startup jobs on
 * TaskCoordinator and then calls SplashLaunchMonitor. The jobs load retail data and preload shops,
 * both by reflection through PrivacyApi. They also set up the disk manager, optionally download
 * high-resolution resources, load the home experiment and record the version code. A static flag
 * limits the batch to one run per process, while the monitor call runs on every timeout. Failures
 * are caught and logged or dropped, so none leave the callback.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.SplashLaunchMonitor;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.TimeoutListener;
import me.ele.base.BaseApplication;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.task.TaskCoordinator;
import me.ele.flags.BuildFlags;
import me.ele.service.cart.control.HomeExperimentService;

import p.r.o.x.y.PrivacyApi;

public class BootFinishTask extends TraceHelper implements TimeoutListener {
    private final String tag = "BootFinishDelegateX";

    /**
     * Static, so the once-only guard is shared by every BootFinishTask instance in the process.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    public BootFinishTask(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onTimeout() {
        try {
            // compareAndSet flips false to true atomically, so only the first caller schedules the
            // jobs. Later or concurrent calls go straight to the launch monitor.
            if (started.compareAndSet(false, true)) {
                TaskCoordinator.execute(new LaunchRunnable("BootFinishDelegateX#initNewRetailLoad") {
                    @Override
                    public void runTask() {
                        loadRetailData();
                    }
                });
                TaskCoordinator.execute(new LaunchRunnable("BootFinishDelegateX#initShopLoad") {
                    @Override
                    public void runTask() {
                        preloadShop();
                    }
                });
                TaskCoordinator.execute(new LaunchRunnable("BootFinishDelegateX#initDiskDetect") {
                    @Override
                    public void runTask() {
                        DiskManagerDelegate.getInstance(context).initDiskManager((Application) context);
                    }
                });
                // Scheduled only when BuildFlags.isDelResolutionRes() returns true.
                if (BuildFlags.isDelResolutionRes()) {
                    TaskCoordinator.execute(new LaunchRunnable("BootFinishDelegateX#initResDownload") {
                        @Override
                        public void runTask() {
                            HighResResourceDelegate.downloadResources(context, false);
                        }
                    });
                }

                TaskCoordinator.execute(new LaunchRunnable("BootFinishDelegateX#loadHomeExperiment") {
                    @Override
                    public void runTask() {
                        // The service lookup may return null, in which case the experiment load is
                        // skipped.
                        HomeExperimentService obj = BaseApplication.getInstance(HomeExperimentService.class);
                        if (obj != null) {
                            obj.loadExperiment();
                        }
                    }
                });

                TaskCoordinator.execute(new LaunchRunnable("BootFinishDelegateX#writeVersionCode") {
                    @Override
                    public void runTask() {
                        writeVersionCode();
                    }
                });
            }
        } catch (Exception e) {
        }
        // This has its own try so it still runs if scheduling above throws. It sits outside the
        // guard, so it runs on every onTimeout call.
        try {
            SplashLaunchMonitor.getInstance().monitorLaunch();
        } catch (Exception e) {
        }
    }

    // Update Version Code
    private void writeVersionCode() {
        try {
            int currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            SharedPreferences sp = context.getSharedPreferences("me_ele_runtime_permission", Context.MODE_PRIVATE);
            // -1 is the default when nothing is stored yet. For example, stored 120 and installed
            // 121 writes 121, while equal values skip the write.
            int lastVersionCode = sp.getInt("last_version_code", -1);
            if (lastVersionCode != currentVersionCode) {
                sp.edit().putInt("last_version_code", currentVersionCode).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package prints the stack trace and leaves the stored value unchanged.
            e.printStackTrace();
        }
    }

    private void loadRetailData() {
        try {
            // The retail helper is found by name at runtime, so a build without it only logs
            // ClassNotFoundException.
            Class<?> retailClz = Class.forName("me.ele.newretail.boot.RetailInitHelper");
            Method m = retailClz.getDeclaredMethod("getRetailData");
            m.setAccessible(true);
            // getRetailData is called with no arguments through PrivacyApi, with the Class object
            // passed as receiver. Each reflection failure gets its own debug log, and the
            // Throwable catch covers anything else, including errors.
            PrivacyApi.invoke(m, retailClz);
        } catch (ClassNotFoundException e) {
            TLog.logd("launcher", tag, "initNewRetailLoad ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            TLog.logd("launcher", tag, "initNewRetailLoad NoSuchMethodException");
        } catch (IllegalAccessException e) {
            TLog.logd("launcher", tag, "initNewRetailLoad IllegalAccessException");
        } catch (InvocationTargetException e) {
            TLog.logd("launcher", tag, "initNewRetailLoad InvocationTargetException");
        } catch (Throwable e) {
            TLog.logd("launcher", tag, "initNewRetailLoad Throwable");
        }
    }

    private void preloadShop() {
        try {
            Class<?> wmClass = Class.forName("me.ele.android.wm_framework.utils.WMPreLoader");
            Method m = wmClass.getDeclaredMethod("preLoader", String.class);
            m.setAccessible(true);
            // Same reflective pattern as loadRetailData, with the fixed string BootFinishDelegateX
            // as preLoader's single argument. Failures are logged under initShopLoad.
            PrivacyApi.invoke(m, wmClass, "BootFinishDelegateX");
        } catch (ClassNotFoundException e) {
            TLog.logd("launcher", tag, "initShopLoad ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            TLog.logd("launcher", tag, "initShopLoad NoSuchMethodException");
        } catch (IllegalAccessException e) {
            TLog.logd("launcher", tag, "initShopLoad IllegalAccessException");
        } catch (InvocationTargetException e) {
            TLog.logd("launcher", tag, "initShopLoad InvocationTargetException");
        } catch (Throwable e) {
            TLog.logd("launcher", tag, "initShopLoad Throwable");
        }
    }
}
