/*
 * Stand-in for the sign-in SDK's background runner (com.alipay.user.mobile.accountbiz.SecurityUtil):
 * runs each task off the caller's thread, one after another.
 */
package com.alipay.user.mobile.accountbiz;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SecurityUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void executeTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
