/*
 * Shared single-thread executor: submitted tasks run one at a time, in submission order, on a
 * thread named AltriaXExecutor.
 */
package me.ele.altriax.launcher.log;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackgroundExecutor2 {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "AltriaXExecutor");
        }
    });
}
