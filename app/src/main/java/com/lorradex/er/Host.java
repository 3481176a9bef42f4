package com.lorradex.er;

import android.content.Context;
import android.os.Handler;

import com.quatabex.manifest.PackageManifest;

import java.util.concurrent.ExecutorService;

/**
 * The program that loads the ad SDK, as the SDK sees it: its context, version and state, its
 * threads, and the manifest of the SDK package it loaded. The host sets it on {@link RuntimeHub}.
 */
public interface Host {

    Context getContext();

    int getVersion();

    // 1 once the host has the SDK ready.
    int getStatus();

    Handler getMainHandler();

    Handler getHandler();

    ExecutorService getPriorityExecutor();

    ExecutorService getBackgroundExecutor();

    PackageManifest getManifest();
}
