/*
 * Loads three native libraries in a fixed order, pexwebp, then pexgif, then pexcore, as a startup
 * task reached through a single lazily created instance. Each load runs inside its own
 * AltriaXTrace section named after the library file.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.StartupTask;

public class PhenixBaseSoInitTask extends StartupTask {

    private static PhenixBaseSoInitTask instance;

    public static PhenixBaseSoInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PhenixBaseSoInitTask(application, "InitPhenixBaseSo");
        }
        return instance;
    }

    private PhenixBaseSoInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        AltriaXTrace.beginSection("libpexwebp.so");
        try {
            System.loadLibrary("pexwebp");
        } catch (Exception e) {

        }
        // Each endSection comes after its try block, so every section is closed before the next
        // one opens and the three sections stay side by side rather than nested.
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("libpexgif.so");
        try {
            System.loadLibrary("pexgif");
        } catch (Exception e) {

        }
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("libpexcore.so");
        try {
            System.loadLibrary("pexcore");
        } catch (Exception e) {

        }
        AltriaXTrace.endSection();
    }
}
