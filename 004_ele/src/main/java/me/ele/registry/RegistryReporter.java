/*
 * Posts a JSON device report to a registry endpoint at a fixed interval, while the app is in the
 * foreground. start builds one reporter and registers a ForegroundTracker with the application.
 * Foreground starts a single-thread scheduler, and background shuts it down. Each run gets a
 * ReportPayload from the provider, serializes it through toString, and sends it with
 * RegistryUtils.post.
 */
package me.ele.registry;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public class RegistryReporter {

    private static final String VERSION_PATH_FORMAT = "api/registry/apps/%s/versions/%s";

    public static void start(RegistryConfig config, InputStream stream, long interval, DeviceInfoProvider provider) {
        Application app = RegistryUtils.currentApplication();
        // Falls back to the application found by reflection. If that is null, the overload below
        // returns without reporting.
        start(app, config, stream, interval, provider);
    }

    public static void start(Application app, RegistryConfig config, InputStream stream, long interval, DeviceInfoProvider provider) {
        // config is dereferenced right after this check, so it must be non-null even though it
        // isn't tested.
        if (app == null || provider == null) {
            return;
        }

        final RegistryReporter reporter = new RegistryReporter(
                buildUrl(app, config.host),
                stream,
                interval,
                provider);

        // report only while the app is in the foreground
        app.registerActivityLifecycleCallbacks(new ForegroundTracker() {
            @Override
            public void onForeground() {
                reporter.startScheduler();
            }

            @Override
            public void onBackground() {
                reporter.stopScheduler();
            }
        });
    }

    private static URL buildUrl(Context context, String host) {
        URL url = null;
        Pair<String, String> packageInfo = RegistryUtils.getPackageVersion(context);
        if (packageInfo != null) {
            try {
                String path = String.format(VERSION_PATH_FORMAT, packageInfo.first, packageInfo.second);
                // For package a.b at version 2.1, the path api/registry/apps/a.b/versions/2.1 is
                // appended to the host without escaping. A missing package or a malformed URL
                // leaves the endpoint null, and post then returns -1 without sending anything.
                url = new URL(Uri.parse(host).buildUpon().appendEncodedPath(path).build().toString());
            } catch (MalformedURLException ex) {
            }
        }
        return url;
    }

    private final URL endpoint;
    private final SSLSocketFactory socketFactory;
    private final long intervalSeconds;
    private final DeviceInfoProvider infoProvider;

    private ScheduledThreadPoolExecutor scheduler;

    private RegistryReporter(URL endpoint, InputStream stream, long interval, DeviceInfoProvider infoProvider) {
        this.endpoint = endpoint;
        // Built once and shared by every post. It is null when the certificates can't be read, and
        // post then keeps the connection's default factory.
        this.socketFactory = RegistryUtils.createSocketFactory(stream);
        this.intervalSeconds = interval;
        this.infoProvider = infoProvider;
    }

    private void startScheduler() {
        // Stopping first keeps at most one executor alive, even if onForeground fires twice in a
        // row.
        stopScheduler();

        scheduler = new ScheduledThreadPoolExecutor(1);
        // The initial delay of 0 sends a report as soon as the app comes to the foreground. With
        // an interval of 60, later runs follow at 60 s, 120 s and so on. The interval must be
        // positive, or scheduleAtFixedRate throws.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonString = infoProvider.provideInfo().toString();
                    RegistryUtils.post(endpoint, socketFactory, jsonString);
                } catch (Exception e) {
                    // Catching every exception keeps the task running, because an exception thrown
                    // from a fixed-rate task cancels all later runs.
                    e.printStackTrace();
                }
            }
        }, 0, intervalSeconds, TimeUnit.SECONDS);
    }

    private void stopScheduler() {
        if (scheduler != null) {
            // shutdownNow interrupts a running post and drops queued runs. Nulling the field lets
            // the next start create a fresh executor.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public interface DeviceInfoProvider {
        ReportPayload provideInfo() throws Exception;
    }
}
