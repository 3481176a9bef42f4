/*
 * Posts device information to the registry on a timer while the app is in the foreground. start
 * resolves the Application, builds the endpoint from the host and the app's package name and
 * version, and registers lifecycle callbacks that call schedule when the app comes forward and
 * cancel when it goes back. schedule replaces any running executor with a new single-thread one
 * that posts a fresh DeviceInfo2 from the supplier at a fixed rate. The executor field is the only
 * mutable state, and only schedule and cancel change it.
 */
package me.ele.registry;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public class RegistryReporter {

    private static transient IpChange $ipChange;
    /**
     * Filled with the package name, then the version name. Package a.b at version 1.2 gives
     * api/registry/apps/a.b/versions/1.2, which is appended to the host.
     */
    private static final String API_PATH = "api/registry/apps/%s/versions/%s";

    private final URL url;
    private final SSLSocketFactory socketFactory;
    /**
     * Period between posts, in seconds.
     */
    private final long interval;
    private final DeviceInfoSupplier supplier;
    private ScheduledThreadPoolExecutor executor;

    /**
     * Called on the executor thread for every post, so each post carries current data. A thrown
     * exception skips only that post.
     */
    public static interface DeviceInfoSupplier {

        DeviceInfo2 get() throws Exception;
    }

    public static void start(
            Environment2 parameters, InputStream cacert,
            long interval, DeviceInfoSupplier supplier) {
        if (AndroidInstantRuntime.support($ipChange, "234924")) {
            $ipChange.ipc$dispatch("234924", new Object[]{parameters, cacert, new Long(interval), supplier});
            return;
        }
        // Resolved by reflection. If it comes back null, the other overload does nothing.
        Application application = RegistryUtils.currentApplication();
        start(application, parameters, cacert, interval, supplier);
    }

    public static void start(
            Application application, Environment2 parameters,
            InputStream cacert, long interval, DeviceInfoSupplier supplier) {
        if (AndroidInstantRuntime.support($ipChange, "234938")) {
            $ipChange.ipc$dispatch("234938", new Object[]{application, parameters, cacert, new Long(interval), supplier});
            return;
        }
        // With a null application or supplier, nothing is registered and no report is sent. The
        // reporter is still created when buildUrl returns null, and postJson then returns -1 on
        // each tick without connecting.
        if (application != null && supplier != null) {
            final RegistryReporter reporter = new RegistryReporter(buildUrl(application, parameters.host),
                    cacert, interval, supplier);

            application.registerActivityLifecycleCallbacks(new AppForegroundCallbacks() {
                @Override
                public void onForeground() {
                    if (AndroidInstantRuntime.support($ipChange, "235009")) {
                        $ipChange.ipc$dispatch("235009", new Object[]{this});
                        return;
                    }
                    reporter.schedule();
                }

                @Override
                public void onBackground() {
                    if (AndroidInstantRuntime.support($ipChange, "235001")) {
                        $ipChange.ipc$dispatch("235001", new Object[]{this});
                        return;
                    }
                    reporter.cancel();
                }
            });
        }
    }

    private static URL buildUrl(Context context, String host) {
        if (AndroidInstantRuntime.support($ipChange, "234909")) {
            return (URL) $ipChange.ipc$dispatch("234909", new Object[]{context, host});
        }
        // A null pair from getAppInfo, or a URL that fails to parse, yields a null URL.
        Pair info = RegistryUtils.getAppInfo(context);
        if (info == null) {
            return null;
        } else {
            try {
                // appendEncodedPath adds the formatted path without escaping it, so its slashes
                // stay path separators.
                Uri reportUri = Uri.parse(host).buildUpon().appendEncodedPath(
                        String.format(
                                API_PATH, info.first, info.second)
                ).build();
                return new URL(reportUri.toString());
            } catch (MalformedURLException ignored) {
                return null;
            }
        }
    }

    private RegistryReporter(URL url, InputStream cacert, long interval, DeviceInfoSupplier supplier) {
        this.url = url;
        // Null when the certificate stream cannot be turned into a TLS context. postJson then
        // keeps the connection's default socket factory.
        this.socketFactory = RegistryUtils.createSocketFactory(cacert);
        this.interval = interval;
        this.supplier = supplier;
    }


    private void schedule() {
        if (AndroidInstantRuntime.support($ipChange, "234954")) {
            $ipChange.ipc$dispatch("234954", new Object[]{this});
            return;
        }
        // Stops any earlier executor first, so repeated foreground events never leave two timers
        // posting.
        cancel();
        executor = new ScheduledThreadPoolExecutor(1);
        // An initial delay of 0 sends the first post as soon as the app comes forward.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "235021")) {
                    $ipChange.ipc$dispatch("235021", new Object[]{this});
                    return;
                }
                // Catching here keeps reporting alive: if a task run by scheduleAtFixedRate
                // throws, its later runs are suppressed. The returned response code is not
                // checked.
                try {
                    RegistryUtils.postJson(url, socketFactory, supplier.get().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }

    private void cancel() {
        if (AndroidInstantRuntime.support($ipChange, "234963")) {
            $ipChange.ipc$dispatch("234963", new Object[]{this});
            return;
        }
        if (executor != null) {
            // shutdownNow stops future runs and interrupts a post in progress. Clearing the field
            // tells schedule and cancel that nothing is running.
            executor.shutdownNow();
            executor = null;
        }
    }

}
